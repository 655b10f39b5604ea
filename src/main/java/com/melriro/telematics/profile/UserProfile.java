/*
 * Holds one user's profile as parsed from a server JSON object, and derives display text from it:
 * display names, full name, initials and avatar data for BaseAvatarImageView. The JSONObject and
 * String constructors feed populateFromJson, which reads each key behind isNull checks so absent
 * or JSON-null keys keep field defaults, maps enum strings through enumOrDefault and builds nested
 * SharedInformation, CustomField and associated UserProfile objects. Several getters pass stored
 * text through TextUtils.decodeString, while setters store values unchanged. Equality and hashing
 * rest on userId alone, and the to*Local methods copy id, public display name, avatar and names
 * into the network layer's local models.
 */
package com.melriro.telematics.profile;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.Glide;
import com.norsatia.mobile.log.Log;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.network.api.logbook.model.LogbookUserLocal;
import com.melriro.telematics.network.api.userprofile.model.UserProfileLocal;
import com.melriro.telematics.network.api.vehicles.model.VehicleUserLocal;
import com.melriro.telematics.utils.TextUtils;
import com.melriro.telematics.views.BaseAvatarImageView;
import com.melriro.utility.ImsText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements Serializable, BaseAvatarImageView.AvatarInformation {

    /**
     * Fixed at 0 as the serialization stream version; changing it makes previously serialized
     * profiles fail to deserialize.
     */
    private static final long serialVersionUID = 0L;

    private static final String DATE_FORMAT = "yyyy-MM";

    // these keys are used to extract info from json responses //
    public static final String DISPLAY_NAME = "publicDisplayName";
    public static final String EMAIL = "email";
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String POSTAL_CODE = "postalcode";
    /**
     * Falls back to getName when getCanonicalName yields null; for this top-level class either
     * gives the package-qualified class name.
     */
    public static final String EXTRA_PROFILE = (UserProfile.class.getCanonicalName() != null) ? UserProfile.class.getCanonicalName() : UserProfile.class.getName();

    /**
     * The parser reads most keys as string literals equal to these constants, but reads the user
     * role, role names, associated users, account, account id, custom fields and activation id
     * through the constants, so renaming a key means changing both places.
     */
    private static final String USER_ID = "userId";
    private static String USE_INITIALS = "useInitials";
    private static final String ACCOUNTID = "accountId";
    private static final String ACCOUNT_ROLE = "accountRole";
    private static final String ASSOCIATED_USERS = "associatedUsers";
    private static final String CUSTOM_FIELDS = "customFields";
    private static final String ACTIVATION_ID = "activationId";
    private static final String ACCOUNT = "account";
    private static final String USER_ROLE = "userRole";
    private static final String ROLE_NAMES = "roleNames";
    private static final String DRIVER_TYPE = "driverType";
    private static final String DATA_COLLECTION_TYPE = "dataCollectionType";
    private static final String ENROLLMENT_TYPE = "enrollmentModelType";
    private static final String CITY = "city";
    private static final String SUBDIVISION = "subdivision";
    private static final String SCORING_TYPE = "scoringType";
    private static final String FACEBOOK_INFO = "facebookInfo";
    private static final String SHARED_USER_PROFILE = "shareUserProfile";
    private static final String DRIVER_PASSENGER_DETECTION_STATUS = "driverPassengerStatus";
    private static final String SELF_DESCRIPTION = "selfDescription";
    private static final String SHARED_INFORMATION = "sharedInformation";
    public static final String ACTIVATED = "activated";


    /**
     * Constant names must equal the server strings exactly, because enumOrDefault relies on
     * Enum.valueOf.
     */
    public enum DRIVER_PASSENGER_DETECTION_STATUS_ENUM {NOT_SET, TRAINING, DETECTION}

    public enum DRIVER_TYPE_ENUM {WEEKEND_DRIVER, OCCASIONAL_DRIVER, FREQUENT_DRIVER, COMMUTER, PROFESSIONAL_DRIVER}

    public enum DATA_COLLECTION_TYPE_ENUM {OBD, MOBILE, UNKNOWN}

    public enum SCORING_TYPE_ENUM {IMS, WTW, UNKNOWN}

    public enum ENROLLMENT_TYPE_ENUM {OBD, MOBILE_FLEXIBLE, MOBILE_WITH_VEHICLE_IDENTIFIER, UNKNOWN}

    // user fields //
    private String userId;
    private String firstName;
    private String lastName;
    private String publicDisplayName;
    private String email;
    private boolean activated;
    private String avatar;
    private boolean firstLogon;
    /**
     * Derived during parsing from accountRole, not read from a key of its own.
     */
    private boolean isUserPrimary;
    private String accountRole;
    /**
     * Derived during parsing from the first entry of userRole.roleNames.
     */
    private boolean isSecondaryDriver;
    /**
     * Null when the response lacks associatedUsers, empty when it holds an empty array.
     */
    private List<UserProfile> associatedUsers;
    /**
     * The enum fields start at UNKNOWN or NOT_SET, except driverType, which starts null and stays
     * null when the response has no recognized driverType.
     */
    private DATA_COLLECTION_TYPE_ENUM dataCollectionType = DATA_COLLECTION_TYPE_ENUM.UNKNOWN;
    private SCORING_TYPE_ENUM scoringType = SCORING_TYPE_ENUM.UNKNOWN;
    private ENROLLMENT_TYPE_ENUM enrollment_type = ENROLLMENT_TYPE_ENUM.UNKNOWN;
    private DRIVER_PASSENGER_DETECTION_STATUS_ENUM driver_passenger_detection_status = DRIVER_PASSENGER_DETECTION_STATUS_ENUM.NOT_SET;
    private String postalcode;
    private PaticipantStatus personalLeaderboardStatus;
    private DRIVER_TYPE_ENUM driverType;
    /**
     * Populated by setPhone, not by parsing; the response's phone key goes to phoneNumber, read
     * through getPhoneNumber, so the two getters can differ.
     */
    private String phone;
    private String secondaryPhone;
    /**
     * Null when the response had no customFields object; otherwise it holds one CustomField per
     * key.
     */
    public List<CustomField> customFields;
    private String accountId;
    private String activationId;
    private String selfDescription;
    private String address1;
    private String address2;
    private String city;
    private String subdivision;
    private String country;
    private String facebookInfo;
    private boolean shareUserProfile;
    private String phoneNumber;
    private SharedInformation sharedInformation;

    /**
     * Delegates with a null userId, so the result fails isValid and equals any other profile
     * without an id.
     */
    public UserProfile(String firstName, String lastName, String publicDisplayName, String email, boolean activated, String avatar) {
        this(null, firstName, lastName, publicDisplayName, email, activated, avatar);
    }

    /**
     * Returns the <code>publicDisplayName</code> if the app is set to show that as the user's
     * display name.  Otherwise, returns the full name.
     */
    public String getDisplayName(@NonNull Context context) {
        // Neither branch falls back to the other: an unset public name yields "", and the full
        // name is "" unless both first and last name are set.
        return TextUtils.decodeString(ProfileConfig.getInstance().useDisplayName(context) ? getPublicDisplayName() : getFullName());
    }


    public String getPublicDisplayName() {
        // Passes false, so an unset or empty public name gives "" rather than the full name.
        return getPublicDisplayName(false);
    }

    /**
     * Fields not passed here keep their defaults; activated comes from the argument, whereas JSON
     * parsing always sets it true.
     */
    public UserProfile(String userId, String firstName, String lastName, String publicDisplayName, String email, boolean activated, String avatar) {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.publicDisplayName = publicDisplayName;
        this.email = email;
        this.activated = activated;
        this.avatar = avatar;
    }

    /**
     * Ignores the app setting used by getDisplayName(Context) and has no full-name fallback; null
     * gives "", while an empty string still goes through decodeString.
     */
    public String getDisplayName() {
        if (publicDisplayName == null) {
            return "";
        } else {
            return TextUtils.decodeString(publicDisplayName);
        }
    }

    /**
     * Example: with names Ana and Lee and an empty public name, true gives the decoded "Ana Lee"
     * and false gives ""; a non-empty public name is decoded and returned whatever the flag.
     */
    public String getPublicDisplayName(boolean fallBackToFullName) {
        if (fallBackToFullName && (publicDisplayName == null || publicDisplayName.equals(""))) {
            return TextUtils.decodeString(getFullName());
        }
        if (publicDisplayName != null && !publicDisplayName.equals("")) {
            return TextUtils.decodeString(publicDisplayName);
        }
        return "";
    }

    /**
     * Leaves every field at its default, so userId is null and isValid is false.
     */
    UserProfile() {
    }

    /**
     * A JSONException inside populateFromJson is logged there, leaving the object partly filled
     * rather than throwing to the caller.
     */
    public UserProfile(JSONObject response) {
        populateFromJson(response);
    }

    /**
     * A null body, or text that does not parse as a JSON object, skips population and leaves every
     * field at its default instead of throwing.
     */
    public UserProfile(String jsonBody) {
        if (jsonBody != null) {
            try {
                populateFromJson(new JSONObject(jsonBody));
            } catch (JSONException e) {
                Log.e("Profile", "couldn't parse JSON data", e);
            }
        }
    }

    /**
     * isNull is true both for a missing key and for JSON null, so either yields null; any other
     * value comes back from optString as text, so the number 5 becomes "5".
     */
    @Nullable
    private String getStringOrNull(@NonNull JSONObject response, @NonNull String key) {
        if(response.isNull(key)) {
            return null;
        } else {
            return response.optString(key);
        }
    }

    /**
     * The constant of type named by value, or fallback for a value that this app version does not
     * know (valueOf needs an exact constant name), as for a missing value.
     */
    static <E extends Enum<E>> E enumOrDefault(@NonNull Class<E> type, @NonNull String value, E fallback) {
        // Example: DRIVER_TYPE_ENUM with "COMMUTER" gives COMMUTER, while "commuter" or "TRUCKER"
        // gives the fallback, since valueOf compares constant names exactly.
        try {
            return Enum.valueOf(type, value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /**
     * All reads share one try block, so a JSONException from any getX call, such as a userRole
     * object without roleNames, is logged and skips every later step: fields read earlier stay
     * set, while later ones such as accountId and activationId keep their defaults.
     */
    private void populateFromJson(JSONObject response) {
        // Fill in information from response //
        try {

            userId = getStringOrNull(response, "userId");
            firstName = getStringOrNull(response, "firstName");
            lastName = getStringOrNull(response, "lastName");
            postalcode = getStringOrNull(response, "postalcode");
            email = getStringOrNull(response, "email");
            avatar = getStringOrNull(response, "avatar");
            // Any parsed profile is marked activated; the response's activated key is not read.
            activated = true;
            publicDisplayName = getStringOrNull(response, "publicDisplayName");
            if (publicDisplayName == null){
                publicDisplayName = getStringOrNull(response, "publicDisplayName");
            }
            accountRole = getStringOrNull(response, "accountRole");
            // isUserPrimary follows from accountRole through ImsText.match against OWNER rather
            // than from a key of its own.
            isUserPrimary = ImsText.match(accountRole, "OWNER");
            phoneNumber = getStringOrNull(response, "phone");
            secondaryPhone = getStringOrNull(response, "secondaryPhone");
            city = getStringOrNull(response, "city");
            subdivision = getStringOrNull(response, "subdivision");

            // An unrecognised value keeps the field's default, as a missing one does.
            if (getStringOrNull(response, "driverType") != null) {
                // getString is reached only for a non-null value, and the current field value is
                // the fallback, so an unknown string such as "TRUCKER" leaves driverType null.
                driverType = enumOrDefault(DRIVER_TYPE_ENUM.class, response.getString("driverType"), driverType);

            }

            if (getStringOrNull(response, "dataCollectionType") != null) {
                dataCollectionType = enumOrDefault(DATA_COLLECTION_TYPE_ENUM.class, response.getString("dataCollectionType"), dataCollectionType);
            }

            if (getStringOrNull(response, "enrollmentModelType") != null) {
                enrollment_type = enumOrDefault(ENROLLMENT_TYPE_ENUM.class, response.getString("enrollmentModelType"), enrollment_type);
            }

            if (getStringOrNull(response, "driverPassengerStatus") != null) {
                driver_passenger_detection_status = enumOrDefault(DRIVER_PASSENGER_DETECTION_STATUS_ENUM.class, response.getString("driverPassengerStatus"), driver_passenger_detection_status);
            }

            if (getStringOrNull(response, "scoringType") != null) {
                scoringType = enumOrDefault(SCORING_TYPE_ENUM.class, response.getString("scoringType"), scoringType);
            }

            facebookInfo = getStringOrNull(response, "facebookInfo");
            selfDescription = getStringOrNull(response, "selfDescription");

            // Stays false when the key is absent or null; getBoolean also accepts the strings
            // "true" and "false", while any other value throws and ends parsing.
            if(!response.isNull("shareUserProfile")) {
                shareUserProfile = response.getBoolean("shareUserProfile");
            }

            if (!response.isNull("sharedInformation")) {
                sharedInformation = new SharedInformation(response.getJSONObject("sharedInformation"));
            }

            // is the user flagged as a secondary driver? //
            if(!response.isNull(USER_ROLE)) {
                // A userRole object must carry a roleNames array or getJSONArray throws; only
                // entry 0 is passed to ImsText.match, and later roles are ignored.
                JSONArray roleNames = response.getJSONObject(USER_ROLE).getJSONArray(ROLE_NAMES);
                // An empty roleNames array leaves isSecondaryDriver false.
                if(roleNames != null  &&  roleNames.length() > 0) {
                    isSecondaryDriver = ImsText.match(roleNames.getString(0), "ROLE_OPERATOR");
                }
            }

            if(!response.isNull(ASSOCIATED_USERS)) {
                associatedUsers = new ArrayList<>();
                JSONArray associatedUserObjects = response.getJSONArray(ASSOCIATED_USERS);
                for(int index = 0; index < associatedUserObjects.length(); ++index) {
                    JSONObject associatedUserObject = associatedUserObjects.getJSONObject(index);
                    // Each entry is parsed recursively through the JSONObject constructor, so
                    // nested associatedUsers are read too, and a parse failure inside one entry is
                    // logged there without stopping this loop.
                    associatedUsers.add(new UserProfile(associatedUserObject));
                }
            }

            if (!response.isNull(ACCOUNT)) {
                JSONObject accountResponse = response.getJSONObject(ACCOUNT);
                // accountId is cleared when the account object has no accountId, but left
                // untouched when the account key itself is missing.
                if (!accountResponse.isNull(ACCOUNTID)) {
                    accountId = accountResponse.getString(ACCOUNTID);
                } else {
                    accountId = null;
                }
            }

            if(!response.isNull(CUSTOM_FIELDS)) {
                customFields = new ArrayList<>();
                JSONObject customFieldsJsonObject = response.getJSONObject(CUSTOM_FIELDS);
                // Adds one CustomField per key of the customFields object, each value read with
                // getString.
                Iterator keysIterator = customFieldsJsonObject.keys();
                while (keysIterator.hasNext()) {
                    String key = (String) keysIterator.next();
                    customFields.add(new CustomField(key, customFieldsJsonObject.getString(key)));
                }
            }

            // Read last, so any earlier JSONException leaves activationId null.
            activationId = getStringOrNull(response, ACTIVATION_ID);

        } catch (JSONException e) {
            Log.e("Profile", "couldn't parse JSON data", e);
        }
    }

    /**
     * Equality depends only on userId: profiles with different names but the same id are equal,
     * and two profiles with null ids are equal as well; hashCode agrees by hashing userId or
     * returning 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UserProfile that = (UserProfile) o;

        if(this.userId != null) {
            return this.userId.equals(that.userId);
        } else {
            return that.userId == null;
        }
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountRole() {
        return accountRole;
    }

    public String getActivationId() {
        return activationId;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public List<UserProfile> getAssociatedUsers() {
        return associatedUsers;
    }

    @Override
    public String getAvatarUrlPath() {
        return avatar;
    }

    /**
     * Parsed and set values alike are stored undecoded; decoding happens here on each read.
     */
    public String getCity() {
        return TextUtils.decodeString(city);
    }

    public String getCountry() {
        return country;
    }


    public DATA_COLLECTION_TYPE_ENUM getDataCollectionType() {
        return dataCollectionType;
    }

    @Override
    public String getDisplayText(Context context) {
        return getInitials(context);
    }

    public DRIVER_PASSENGER_DETECTION_STATUS_ENUM getDriverPassengerDetectionStatus() {
        return driver_passenger_detection_status;
    }

    public DRIVER_TYPE_ENUM getDriverType() {
        return driverType;
    }

    public String getEmail() {
        return email;
    }

    public ENROLLMENT_TYPE_ENUM getEnrollmentType() {
        return enrollment_type;
    }

    public String getFacebookInfo() {
        return TextUtils.decodeString(facebookInfo);
    }

    public String getFirstName() {
        // Returns "" for a null name, so the to*Local methods never pass null for it.
        return (firstName != null) ? firstName : "";
    }

    public String getFullName() {
        // Needs both names: "Ana" with a null last name gives "", while "" with "Lee" gives "
        // Lee".
        return (firstName != null && lastName != null) ? (firstName + " " + lastName) : "";
    }

    /**
     * The branch depends on AppConfig's self-activation flag, not on the display-name setting used
     * by getDisplayName(Context). Letters keep their case; names Ana and null give "A", and no
     * names at all give "".
     */
    public String getInitials(Context context) {
        StringBuilder abbreviation = new StringBuilder();

        // if the self-activation UI is enabled and the user has entered a public display name,
        // grab the first letters of up to two of its words for the abbreviation
        if(AppConfig.getInstance(context).isSelfActivationUIEnabled() &&  (publicDisplayName != null) && publicDisplayName.trim().length() > 0) {
            // Leading and trailing spaces are dropped and runs of spaces act as one separator, so
            // " Road  Runner Fan" gives "RR". Only the first two words count.
            String[] words = publicDisplayName.trim().split(" +");
            for(int index = 0; index < Math.min(words.length, 2); ++index) {
                // Each word is non-empty after the trim and split, so charAt(0) always finds a
                // character; only spaces separate words, so a tab stays inside a word.
                abbreviation.append(words[index].charAt(0));
            }
        } else {
            // else, grab the first letters of the first and last names, if the user's name is
            // at least one character long
            if ((firstName != null) && firstName.length() > 0) {
                abbreviation.append(firstName.charAt(0));
            }
            if ((lastName != null) && lastName.length() > 0) {
                abbreviation.append(lastName.charAt(0));
            }
        }

        return abbreviation.toString();
    }

    public String getLastName() {
        return (lastName != null) ? lastName : "";
    }

    public PaticipantStatus getPersonalLeaderboardStatus() {
        return personalLeaderboardStatus;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPostalCode() {
        return postalcode;
    }

    /**
     * Unlike getPublicDisplayName, this treats an empty name as set and skips decodeString: ""
     * with fallback true gives "", and only null switches to getFullName.
     */
    public String getPublicDisplayNm(boolean fallBackToFullName) {
        if (fallBackToFullName && (publicDisplayName == null)) {
            return getFullName();
        }
        if (publicDisplayName != null) {
            return publicDisplayName;
        } else {
            return "";
        }
    }

    public SCORING_TYPE_ENUM getScoringType() {
        return scoringType;
    }

    public String getSecondaryPhone() {
        return secondaryPhone;
    }

    public String getSelfDescription() {
        return TextUtils.decodeString(selfDescription);
    }

    public SharedInformation getSharedInformation() {
        return sharedInformation;
    }

    public String getSubdivision() {
        return TextUtils.decodeString(subdivision);
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        return userId != null ? userId.hashCode() : 0;
    }

    public boolean isActivated() {
        return activated;
    }

    public boolean isDriverPassengerAlgorithmTrained() {
        // True only for DETECTION, while isUserInTraining is true only for TRAINING, so NOT_SET or
        // null makes both false.
        return ((driver_passenger_detection_status != null) && (driver_passenger_detection_status == DRIVER_PASSENGER_DETECTION_STATUS_ENUM.DETECTION));
    }

    public boolean isFirstLogon() {
        return firstLogon;
    }

    public boolean isSecondaryDriver() {
        return isSecondaryDriver;
    }

    public boolean isShareUserProfile() {
        return shareUserProfile;
    }

    public boolean isUserInTraining() {
        return ((driver_passenger_detection_status != null) && (driver_passenger_detection_status == DRIVER_PASSENGER_DETECTION_STATUS_ENUM.TRAINING));
    }

    public boolean isUserPrimary() {
        return isUserPrimary;
    }

    public boolean isValid() {
        // Profiles built without an id, or from a JSON string that failed to parse, are invalid.
        return userId != null && !userId.isEmpty();
    }

    public void prefetchAvatarImage(@NonNull Context context) {
        // Does nothing when ImsText.isNullOrEmpty accepts the avatar; otherwise Glide preloads the
        // URL while skipping its memory cache, so only Glide's disk cache can hold the fetched
        // image for a later load.
        if(!ImsText.isNullOrEmpty(avatar)) {
            Glide.with(context).load(avatar)
                    .skipMemoryCache(true)
                    .preload();
        }
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    @VisibleForTesting
    public void setAssociatedUsers(List<UserProfile> associatedUsers) {
        this.associatedUsers = associatedUsers;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDataCollectionType(DATA_COLLECTION_TYPE_ENUM dataCollectionType) {
        this.dataCollectionType = dataCollectionType;
    }

    public void setDriverPassengerDetectionStatus(DRIVER_PASSENGER_DETECTION_STATUS_ENUM driver_passenger_detection_status) {
        this.driver_passenger_detection_status = driver_passenger_detection_status;
    }

    public void setDriverType(DRIVER_TYPE_ENUM driverType) {
        this.driverType = driverType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @VisibleForTesting
    public void setEnrollmentType(ENROLLMENT_TYPE_ENUM enrollmentType) {
        this.enrollment_type = enrollmentType;
    }

    public void setFacebookInfo(String facebookInfo) {
        this.facebookInfo = facebookInfo;
    }

    public void setFirstLogon(boolean firstLogon) {
        this.firstLogon = firstLogon;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostalCode(String postalCode) {
        this.postalcode = postalCode;
    }

    /**
     * Stored as given; getters decode it, while getInitials reads this raw value.
     */
    public void setPublicDisplayName(String publicDisplayName) {
        this.publicDisplayName = publicDisplayName;
    }

    public void setScoringType(SCORING_TYPE_ENUM scoringType) {
        this.scoringType = scoringType;
    }

    public void setSelfDescription(String selfDescription) {
        this.selfDescription = selfDescription;
    }

    public void setShareUserProfile(boolean shareUserProfile) {
        this.shareUserProfile = shareUserProfile;
    }

    public void setSharedInformation(SharedInformation sharedInformation) {
        this.sharedInformation = sharedInformation;
    }

    public void setSubdivision(String subdivision) {
        this.subdivision = subdivision;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public LogbookUserLocal toLogbookUserLocal() {
        // Null public name and names become "" through the getters, while userId and avatar pass
        // through as stored and may be null.
        return new LogbookUserLocal(getUserId(), getPublicDisplayName(), getAvatarUrlPath(), getFirstName(), getLastName());
    }

    @Override
    public String toString() {
        // Includes only the id and names, leaving out email, phone and address fields.
        return "UserProfile{" +
                "userId='" + userId + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                '}';
    }

    public UserProfileLocal toUserProfileLocal() {
        // Passes the same five values, in the same order, as toLogbookUserLocal.
        return new UserProfileLocal(getUserId(), getPublicDisplayName(), getAvatarUrlPath(), getFirstName(), getLastName());
    }

    public VehicleUserLocal toVehicleUserLocal() {
        return new VehicleUserLocal(getUserId(), getPublicDisplayName(), getAvatarUrlPath(), getFirstName(), getLastName());
    }

    public enum Gender {
        UNSPECIFIED,
        MALE,
        FEMALE;

        /**
         * Matches by exact, case-sensitive equality with getServerValue, so "Male", null or any
         * unknown string gives UNSPECIFIED.
         */
        public static Gender fromServerValue(String serverValue) {
            for (Gender gender : Gender.values()) {
                if (gender.getServerValue().equals(serverValue)) {
                    return gender;
                }
            }
            return UNSPECIFIED;
        }

        /**
         * Return the localized string to display to the user.
         * @param context A {@link Context}.
         * @return The string.
         */
        public String getLocalizedName(Context context) {
            switch (this) {
                case UNSPECIFIED:
                    return context.getString(R.string.unspecified);
                case MALE:
                    return context.getString(R.string.male);
                case FEMALE:
                    return context.getString(R.string.female);
            }
            return null;
        }

        /**
         * Return the string that the server expects for this gender.
         * @return The server string.
         */
        public String getServerValue() {
            switch (this) {
                case UNSPECIFIED:
                    return "unspecified";
                case MALE:
                    return "male";
                case FEMALE:
                    return "female";
            }
            return null;
        }
    }

    /**
     * PARTICIPANT shows its empty label, so plain participants get no status text; INVITED and
     * ADMIN show localized resources instead of their labels.
     */
    public enum PaticipantStatus {
        PARTICIPANT(""),
        INVITED("Invited"),
        ADMIN("Admin");

        private String label;

        PaticipantStatus(String label) {
            this.label = label;
        }

        /**
         * Return the localized string to display to the user.
         * @param context A {@link Context}.
         * @return The string.
         */
        public String getLocalizedName(Context context) {
            switch (this) {
                case PARTICIPANT:
                    return label;
                case INVITED:
                    return context.getString(R.string.private_leaderboard_invited_title);
                case ADMIN:
                    return context.getString(R.string.admin);
                default:
                    return label;
            }
        }
    }
}
