/*
 * Builds an account profile from a service JSON object. Plain fields are read with defaults, and
 * coded strings are mapped to the nested enums by private parse helpers. Nested objects become a
 * Shared summary, a list of associated UserData and a map of custom fields. Parsing can recurse:
 * associated users are UserData themselves, and Shared builds Vehicle lists whose owners and
 * operators are UserData again. Identity rests only on userId, which equals compares without case
 * and hashCode lowercases; isValid reports whether that id is present.
 */
package com.melriro.drivesync.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.utility.ImsText;
import com.melriro.utility.log.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserData account data/configuration.
 */

@SuppressWarnings("WeakerAccess")
public class UserData {

    private static final String logTag = "UserData";

    /**
     * Filled by the constructor with one recursively parsed UserData per element of
     * "associatedUsers"; stays empty when that array is absent.
     */
    public final List<UserData> associatedUsers = new ArrayList<>();

    /**
     * User defined fields.
     */
    public final Map<String, String> customFields = new HashMap<>();

    /**
     * Defaults to true when "activated" is absent.
     */
    public final boolean isActivated;
    public final String avatar;
    public final String firstName;
    public final String lastName;
    public final String userId;
    public final String displayName;

    /**
     * Unlike most string fields here, read with a null fallback, so it is null rather than empty
     * when "phone" is absent.
     */
    public final String phoneNumber;

    /**
     * Taken from the nested "account" object: null when that object is absent, and an empty string
     * when it exists without "accountId".
     */
    @Nullable
    public final String accountId;

    public final String email;

    /**
     * Never null, since unmatched or missing values map to UNKNOWN.
     */
    public final EnrollmentType enrollmentType;

    /**
     * The birthMonth value as a {@link java.util.Calendar} month (0 - 11)
     */
    public final int birthMonth;

    /**
     * The birthYear value as a {@link java.util.Calendar} year (0+)
     */
    public final int birthYear;

    /**
     * UNSPECIFIED unless the value is exactly "female" or "male"; matching is case-sensitive.
     */
    public final Gender gender;

    /**
     * The driverType of the driver
     */
    @Nullable
    public final DriverType driverType;

    /**
     * The MOBILE or OBD data collection type as configured.
     */
    public final DataSource dataCollectionType;

    /**
     * The service value "DETECTION" maps to TRAINED and "TRAINING" maps to LEARNING; anything else
     * gives UNKNOWN.
     */
    @Nullable
    public final DetectionState driverDetection;

    /**
     * Holds IMS, WTW or UNKNOWN, as produced by parseScoringType.
     */
    @Nullable
    public final ScoringType scoringType;

    /**
     * Null when "sharedInformation" is absent or is not an object.
     */
    @Nullable
    public final Shared sharedInformation;

    public final String city;

    public final String subdivision;

    public final String postalcode;

    public final String accountRole;

    public final String facebookInfo;

    public final String selfDescription;

    public final boolean isProfileShared;

    /**
     * Parses the text first, so malformed JSON fails with a JSONException before any field is set.
     */
    public UserData(String jsonData) throws JSONException {
        this(new JSONObject(jsonData));
    }

    public UserData(@Nullable JSONObject jsonReader) throws JSONException {

        // A null reader is turned into a JSONException, since every read below dereferences it.
        if (jsonReader == null) {
            throw new JSONException("Null JSONObject");
        }

        isActivated = jsonReader.optBoolean("activated", true);
        userId = jsonReader.optString("userId");
        firstName = jsonReader.optString("firstName");
        lastName = jsonReader.optString("lastName");
        avatar = jsonReader.optString("avatar");
        phoneNumber = jsonReader.optString("phone", null);
        email = jsonReader.optString("email");

        accountRole = jsonReader.optString("accountRole");

        city = jsonReader.optString("city");
        subdivision = jsonReader.optString("subdivision");
        postalcode = jsonReader.optString("postalcode");

        displayName = jsonReader.optString("displayName");
        facebookInfo = jsonReader.optString("facebookInfo");
        selfDescription = jsonReader.optString("selfDescription");
        isProfileShared = jsonReader.optBoolean("isProfileShared");

        Calendar calendarDate = parseBirthDate(jsonReader.optString("dateOfBirth"));

        // A missing or unparseable dateOfBirth leaves calendarDate null, so both birth fields fall
        // back to 0. For "1985-07" the month is 6, because Calendar months count from 0, and the
        // year is 1985.
        birthMonth = (calendarDate != null) ? calendarDate.get(Calendar.MONTH) : 0;
        birthYear = (calendarDate != null) ? calendarDate.get(Calendar.YEAR) :  0;

        gender = parseGenderValue(jsonReader.optString("gender"));

        driverType = parseDriverTypeValue(jsonReader.optString("driverType"));

        dataCollectionType = parseDataSource(jsonReader.optString("dataCollectionType"));

        enrollmentType = parseEnrollmentType(jsonReader.optString("enrollmentModelType"));

        driverDetection = parseDetectionState(jsonReader.optString("driverPassengerStatus"));

        scoringType = parseScoringType(jsonReader.optString("scoringType"));

        // optJSONObject returns null for a missing key, so each nested section below is optional.
        // The jsonObject variable is reused for three different sections.
        JSONObject jsonObject = jsonReader.optJSONObject("account");
        accountId = (jsonObject != null) ? jsonObject.optString("accountId") : null;

        jsonObject = jsonReader.optJSONObject("sharedInformation");
        sharedInformation = (jsonObject != null) ? new Shared(jsonObject) : null;

        // Each element must be an object, or getJSONObject throws. That exception, or one from a
        // nested UserData, aborts this whole constructor.
        JSONArray jsonArray = jsonReader.optJSONArray("associatedUsers");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject userReader = jsonArray.getJSONObject(i);
                associatedUsers.add(new UserData(userReader));
            }
        }

        jsonObject = jsonReader.optJSONObject("customFields");
        if (jsonObject != null) {
            // Keys come from the object's own iterator, so every key present is copied once. No
            // particular order is kept.
            Iterator<String> fieldNames = jsonObject.keys();
            while (fieldNames.hasNext()) {
                String propertyName = fieldNames.next();
                // Values are read with getString, so any failure surfaces as a JSONException.
                customFields.put(propertyName, jsonObject.getString(propertyName));
            }
        }
    }

    /**
     * Package-level wrapper that lets Shared reuse the private mapping. It returns null for values
     * it does not recognise.
     */
    static DriverType parseDriverType(String jsonValue) {
        return parseDriverTypeValue(jsonValue);
    }

    static Gender parseGender(String jsonValue) {
        return parseGenderValue(jsonValue);
    }

    @Nullable
    private static Calendar parseBirthDate(@Nullable String birthDate) {

        if (birthDate != null) {
            try {

                // Server birth date is saved as yyyy-MM
                String datePattern = "yyyy-MM";
                // A new formatter is made on each call. Only the year and month are read. The
                // formatter's own calendar is then set to the parsed instant and returned.
                DateFormat format = new SimpleDateFormat(datePattern, Locale.US);
                Calendar calendar = format.getCalendar();
                calendar.setTime(format.parse(birthDate));
                return calendar;

            } catch (Exception e) {
                // Any failure is logged and ends in null. This includes the empty string that
                // optString gives for a missing key.
                Log.Error(e, logTag, "Parse birth date " + birthDate);
            }
        }

        return null;
    }

    @NonNull
    private static DataSource parseDataSource(@Nullable String dataValue) {

        if (dataValue != null) {
            if (dataValue.equals("MOBILE")) {
                return DataSource.MOBILE;
            } else if (dataValue.equals("OBD")) {
                return DataSource.OBD;
            }
        }

        return DataSource.UNKNOWN;
    }

    @NonNull
    private static DetectionState parseDetectionState(@Nullable String jsonValue) {
        if (jsonValue != null) {
            if (jsonValue.equals("DETECTION")) {
                return DetectionState.TRAINED;
            } else if (jsonValue.equals("TRAINING")) {
                return DetectionState.LEARNING;
            }
        }
        return DetectionState.UNKNOWN;
    }

    @Nullable
    private static DriverType parseDriverTypeValue(@Nullable String jsonValue) {

        // Matching is exact and case-sensitive. Anything else, including an empty string, yields
        // null, so driverType can be null.
        if (jsonValue != null) {
            switch (jsonValue) {
                case "PROFESSIONAL_DRIVER": return DriverType.PROFESSIONAL;
                case "COMMUTER": return DriverType.COMMUTER;
                case "FREQUENT_DRIVER": return DriverType.FREQUENT;
                case "OCCASIONAL_DRIVER": return DriverType.OCCASIONAL;
                case "WEEKEND_DRIVER": return DriverType.WEEKEND;
            }
        }

        return null;
    }

    @NonNull
    private static EnrollmentType parseEnrollmentType(@Nullable String enrollmentValue) {

        if (enrollmentValue != null) {
            // Only three service values are recognised: "MOBILE_FLEXIBLE" and
            // "MOBILE_WITH_VEHICLE_IDENTIFIER" are renamed to MOBILE_FLEX and MOBILE_ID, and any
            // other value gives UNKNOWN.
            switch (enrollmentValue) {
                case "OBD":
                    return EnrollmentType.OBD;
                case "MOBILE_FLEXIBLE":
                    return EnrollmentType.MOBILE_FLEX;
                case "MOBILE_WITH_VEHICLE_IDENTIFIER":
                    return EnrollmentType.MOBILE_ID;
            }
        }

        return EnrollmentType.UNKNOWN;
    }

    @NonNull
    private static Gender parseGenderValue(@Nullable String jsonValue) {
        if (jsonValue != null) {
            if (jsonValue.equals("female")) {
                return Gender.FEMALE;
            } else if (jsonValue.equals("male")) {
                return Gender.MALE;
            }
        }

        return Gender.UNSPECIFIED;
    }

    @Nullable
    private static ScoringType parseScoringType(@Nullable String scoreValue) {
        if (scoreValue != null) {
            if (scoreValue.equals("IMS")) {
                return ScoringType.IMS;
            } else if (scoreValue.equals("WTW")) {
                return ScoringType.WTW;
            }
        }
        return ScoringType.UNKNOWN;
    }

    /**
     * Compare user id values.
     * @param that Object to compare with.
     * @return True when user values are equal.
     */
    @Override
    public boolean equals(Object that) {

        if (that instanceof UserData) {
            // Only userId takes part, compared through ImsText.matchNoCase; all other fields are
            // ignored.
            return ImsText.matchNoCase(userId, ((UserData) that).userId);
        }

        return false;
    }

    @Override
    public int hashCode() {

        if (userId != null) {
            // Lowercasing gives ids that differ only in case the same hash, in line with the
            // case-insensitive equals.
            return userId.toLowerCase().hashCode();
        }

        // A null userId hashes to 0.
        return 0;
    }

    public boolean isValid() {
        // True when userId is neither null nor empty, as judged by ImsText.isNullOrEmpty.
        return !ImsText.isNullOrEmpty(userId);
    }

    public enum DriverType {
        WEEKEND, OCCASIONAL, FREQUENT, COMMUTER, PROFESSIONAL;
    }

    public enum Gender {
        UNSPECIFIED, MALE, FEMALE
    }

    public enum DataSource {
        OBD, MOBILE, UNKNOWN
    }

    public enum EnrollmentType {
        OBD, MOBILE_FLEX, MOBILE_ID, UNKNOWN
    }

    public enum DetectionState {
        LEARNING, TRAINED, UNKNOWN
    }

    public enum ScoringType {
        IMS, WTW, UNKNOWN
    }

    /**
     * Public profile summary parsed from "sharedInformation". Numeric fields default to 0 when
     * absent, and both vehicle lists are non-null even when no vehicles are listed.
     */
    public static class Shared {

        public final String facebookInfo;
        public final String selfDescription;
        public final String city;
        public final String subdivision;
        public final int age;
        public final long activationDate;

        public final double totalDistance;
        public final double overallScore;
        public final double averageSpeed;
        public final DriverType driverType;
        public final Gender gender;
        public final List<Vehicle> vehiclesDriven;
        public final List<Vehicle> vehiclesOwned;

        public Shared(JSONObject jsonReader) throws JSONException {

            facebookInfo = jsonReader.optString("facebookInfo");
            selfDescription = jsonReader.optString("selfDescription");
            city = jsonReader.optString("city");
            subdivision = jsonReader.optString("subdivision");
            age = jsonReader.optInt("age", 0);
            activationDate = jsonReader.optLong("utcActivationDateInMillis", 0);

            totalDistance = jsonReader.optDouble("totalDistanceDriven", 0);
            overallScore = jsonReader.optDouble("overallScore", 0);
            averageSpeed = jsonReader.optDouble("averageDrivingSpeedPerHour", 0);
            // A missing or unrecognised driverType leaves this null, while gender falls back to
            // UNSPECIFIED.
            driverType = parseDriverType(jsonReader.optString("driverType"));
            gender = parseGender(jsonReader.optString("gender"));

            // The same "vehiclesByRole" object is read twice, once for the "OPERATOR" array and
            // once for the "OWNER" array.
            vehiclesDriven = parseVehicles(jsonReader.optJSONObject("vehiclesByRole"), "OPERATOR");
            vehiclesOwned = parseVehicles(jsonReader.optJSONObject("vehiclesByRole"), "OWNER");
        }

        private static List<Vehicle> parseVehicles(@Nullable JSONObject vehicleReader, @NonNull String role) throws JSONException {

            List<Vehicle> vehicles = new ArrayList<>();
            if (vehicleReader != null) {
                // A missing vehiclesByRole object or role array gives an empty list. A non-object
                // element, or a Vehicle constructor that throws, propagates the JSONException and
                // aborts Shared.
                JSONArray jsonArray = vehicleReader.optJSONArray(role);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        vehicles.add(new Vehicle(jsonArray.getJSONObject(i)));
                    }
                }
            }
            return vehicles;
        }
    }

}
