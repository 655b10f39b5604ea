/*
 * Holds the app's in-memory list of the user's vehicles as a lazily created singleton, filled from
 * server JSON and mirrored to a private file so it can be restored later. getInstance(String,
 * Context) parses a JSON array (full replace) or a single object (update one entry), then writes
 * the raw string back to disk unless readVehiclesFromFile is the caller. The selected vehicle is
 * cached in a field and its id is persisted in per-user shared preferences. The nested Vehicle
 * type is built from JSON or a Parcel and is serialized back to JSON, a Parcel or a logbook model.
 */
package com.melriro.telematics.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.norsatia.mobile.log.Log;
import com.google.gson.annotations.SerializedName;
import com.melriro.telematics.TelematicsApplication;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.network.api.logbook.model.LogbookVehicleLocal;
import com.melriro.telematics.preferences.DefaultPreferenceManager;
import com.melriro.telematics.profile.UserProfile;
import com.melriro.telematics.views.BaseAvatarImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.TestOnly;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Automobiles {
	/**
	 * Single shared instance; release() clears it so the next getInstance call starts with no
	 * vehicles.
	 */
	private static Automobiles instance = null;

	/**
	 * Shared array that several getters sort in place, so its order depends on which method ran
	 * last.
	 */
	private Vehicle[] vehicles;
	/**
	 * Cache of the selection; stays null until set or until getSelectedVehicle finds the id stored
	 * in preferences.
	 */
	private Vehicle selectedVehicle;

	/**
	 * Set to the current time on every getInstance(String, Context) call with non-null input,
	 * before parsing, so a failed parse still updates it.
	 */
	public long lastUpdateTime;

	public static Automobiles getInstance() {
		if (instance == null) {
			instance = new Automobiles();
		}
		
		return instance;
	}
	
	public Vehicle getVehicle(int index) {
		if (vehicles != null) {
			try {
				// Re-sorts the shared array in place by display name, replacing the owner-and-id
				// order set by parseVehicles, so index 0 means the alphabetically first vehicle at
				// the time of the call.
				Arrays.sort(vehicles, Comparator.comparing(Vehicle::getDisplayName));
			} catch (Exception e) {
				Log.e("Automobiles", "Unable to sort " + e);
			}
		}
		// An index past the end gives null, e.g. index 0 on an empty array.
		if (vehicles != null && vehicles.length > index) {
			return vehicles[index];
		}
		else {
			return null;
		}
	}
	
	public static Automobiles getInstance(String vehicles, Context context) {
		if (instance == null) {
			instance = new Automobiles();
		}
		
		// A null string only returns the instance; the stored vehicles, timestamp and file are
		// left unchanged.
		if (vehicles == null) { return instance; }				
		
		instance.lastUpdateTime = System.currentTimeMillis();
		instance.parseVehicles(context, vehicles);

		// saveToFile is false only while readVehiclesFromFile runs, which stops the string just
		// read from being written back to the file.
		if (saveToFile)
			saveVehicles(context, vehicles);

		return instance;
	}
	
	public Vehicle getVehicle(String vehicleId) {
		if (vehicles != null) {
			for (Vehicle v : vehicles) {
				// A null id, or an array with no match, gives null; the comparison is exact string
				// equality.
				if (v != null && vehicleId != null)
					if (v.getVehicleId().equals(vehicleId))
						return v;
			}
		}
		
		return null;
	}
		
	public Vehicle getVehicle() {
		return getVehicle(0);
	}
	
	private SharedPreferences getPreferences() {
		// Preferences are looked up by the current session's user id, so each user keeps a
		// separate selected-vehicle id.
		return DefaultPreferenceManager.getCustomSharedPreferences(TelematicsApplication.INSTANCE.getApplicationContext(), Session.getUserId());
	}

	private static Vehicle getDefaultVehicle(Context context) {
		// The context argument is not used; the result is the first vehicle in display-name order,
		// or null when there are none.
		return Automobiles.getInstance().getVehicle();
	}
		
	private static void saveVehicles(Context context, String vehicles) {
		Log.d("Automobiles", "saveVehicles " + vehicles);

		FileOutputStream fos = null;
		ObjectOutputStream os = null;
		try {
			String vehiclesStr = vehicles;
			// Mode 0 is Context.MODE_PRIVATE, which overwrites any earlier contents of the file.
			fos = context.openFileOutput("vehicles.txt", 0);
			os = new ObjectOutputStream(fos);
			// The string is stored through Java object serialization, so readVehiclesFromFile must
			// read it back with an ObjectInputStream.
			os.writeObject(vehiclesStr);
			os.close();
			fos.close();
		} catch (Exception e) {
			Log.e("Automobiles", "error when saving vehicles " + e);
		} finally {
			try {
				if (fos != null) {
					fos.close();
					if (os != null) {
						os.close();
					}
				}
			} catch (Exception e) {
				Log.e("Automobiles", "error when closing file " + e);
			}
		}
	}

	public static void clearFile(Context context) {
		Log.d("Automobiles", "clearFile");
		// Writes an empty string instead of deleting the file, so a later read still finds the
		// file and passes the empty string on to getInstance.
		saveVehicles(context, "");
	}

	private void parseVehicles(Context context, String vehicles) {
		JSONTokener tokener = new JSONTokener(vehicles);
		try {
			Object json = tokener.nextValue();
			// A single object is treated as an update: it replaces the entry with the same
			// vehicleId and is dropped when no entry matches or when no array has been loaded yet.
			if (json instanceof JSONObject) {
				JSONObject jObject = (JSONObject) json;
				if(this.vehicles != null) {
					Vehicle vehicle = new Vehicle(jObject);
					for(int i=0; i<this.vehicles.length; i++) {
						if(this.vehicles[i].getVehicleId().equals(vehicle.getVehicleId())) {
							this.vehicles[i] = vehicle;
							break;
						}
					}
				}
			} else if (json instanceof JSONArray) {
				// An array replaces the whole list; the new array is assigned only after every
				// element has been parsed, so a JSONException partway through leaves the earlier
				// list in place.
				JSONArray jsonArray = (JSONArray) json;
				List<Vehicle> vs = new ArrayList<Vehicle>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jObject = jsonArray.getJSONObject(i);
					vs.add(new Vehicle(jObject));
				}
				// Puts the current user's owned vehicles first, then orders by numeric id, highest
				// first; getVehicle and getVehicles later re-sort this by display name.
				Collections.sort(vs, getVehicleComparator(Session.getUserId(context)));
				this.vehicles = new Vehicle[jsonArray.length()];
				vs.toArray(this.vehicles);
			}
		} catch (JSONException e) {
			Log.e("Automobiles", "error parsing json string " + vehicles, e);
			// When Build.FINGERPRINT is "robolectric" the parse error is rethrown as a
			// RuntimeException instead of only being logged.
			if(Build.FINGERPRINT.equals("robolectric")) {
				throw new RuntimeException("Couldn't parse the vehicle JSON", e);
			}
		}
	}

	/**
	 * Keeps the input order and returns only vehicles whose active device has the BLUETOOTH type;
	 * a vehicle with no device is skipped.
	 */
	public static Vehicle[] getBluetoothVehicles(Vehicle[] vehicles) {
		ArrayList<Vehicle> list = new ArrayList<>();
		for(Vehicle v : vehicles) {
			OBDDevice obdDevice = v.getOBDDevice();
			if(obdDevice != null && obdDevice.getType() == OBDDevice.Type.BLUETOOTH) {
				list.add(v);
			}
		}
		return list.toArray(new Vehicle[list.size()]);
	}

	private static String defaultTimeZone = "Canada/Eastern";

	/**
	 * Uses the default vehicle's time zone name and falls back to defaultTimeZone when there is no
	 * vehicle or its name is null or empty.
	 */
	public static String getTimeZone(Context context) {
		String tz = "";
		Vehicle v = Automobiles.getDefaultVehicle(context);
		if(v != null) {
			tz = v.getTimeZone();
		}
		if(tz == null || tz.isEmpty()) {
			tz = defaultTimeZone;
		}
		return tz;
	}
	
	/**
	 * Returns "" when there is no vehicle; Vehicle.getVIN itself turns a null VIN into "".
	 */
	public static String getVIN(Context context) {
		String vin = "";
		Vehicle v = Automobiles.getDefaultVehicle(context);
		if(v != null) {
			vin = v.getVIN();
		}
		return vin;
	}
	
	private static boolean saveToFile = true;

	/**
	 * A vehicle owned by userId sorts before one that is not, because a positive value places v1
	 * after v2.
	 */
	public static Comparator<Vehicle> getVehicleComparator(final String userId) {
		return new Comparator<Vehicle>() {
			@Override
			public int compare(Vehicle v1, Vehicle v2) {
				int val;
				val = (v2.isOwner(userId) ? 1 : 0) - (v1.isOwner(userId) ? 1 : 0);
				if (val == 0) {
					try {
						// Orders by id from high to low: for ids "10" (v1) and "7" (v2) this gives
						// 7 - 10 = -3, so "10" comes first. Any id that does not parse as an int
						// makes the pair compare as equal.
						val = Integer.parseInt(v2.getVehicleId()) - Integer.parseInt(v1.getVehicleId());
					} catch (NumberFormatException e) {
						val = 0;
					}
				}
				return val;
			}			
		};
	}

	/**
	 * Get Vehicle Display Initials
	 * Takes the first letter of each of the first two non-numeric words of the display name.
	 *
	 * @param v Vehicle to parse
	 * @return Vehicle initials
	 */
	public static String getVehicleInitials(Vehicle v){
		StringBuilder initials = new StringBuilder();
		if (v != null) {
			String displayName = v.getDisplayName();
			if (displayName != null && !displayName.isEmpty()) {
				// Splits on single spaces, so runs of spaces yield empty tokens that the trim
				// check skips. For "2019 Honda Civic LX", "2019" parses as a number and is
				// skipped, giving "HC".
				String[] vehicleName = displayName.split(" ");
				int count = 0;
				for (String name : vehicleName) {
					if (name != null && !name.trim().isEmpty() && count < 2) {
						int nameVal = -1;
						try {
							nameVal = Integer.parseInt(name);
						} catch (Exception e) {
						}
						if (nameVal == -1) // is not a number
						{
							initials.append(name.charAt(0));
							count++;
						}
					}
				}
			}
		}
		return initials.toString();
	}

	/**
	 * Reads the display name the same way as getVehicleInitials: the first two non-numeric words
	 * become first and last name, and the avatar path is passed through so the vehicle can be
	 * shown like a person.
	 */
	public static UserProfile getVehicleProfile(final Vehicle v){
		String first = "", last = "";
		if (v != null) {
			String displayName = v.getDisplayName();
			if (displayName != null && !displayName.isEmpty()) {
				String[] userName = displayName.split(" ");
				int count = 0;
				for (String name : userName) {
					if (name != null && !name.trim().isEmpty() && count < 2) {
						int nameVal = -1;
						try {
							nameVal = Integer.parseInt(name);
						} catch (Exception e) {
						}
						if (nameVal == -1)// is not a number
						{
							switch (count) {
							case 0:
								first = name;
								break;
							case 1:
								last = name;
								break;
							}
							count++;
						}
					}
				}
			}
		}
		// A null vehicle or a name with no usable words gives empty first and last names and a
		// null avatar.
		return new UserProfile(first,last, null, null, false, v != null ? v.getAvatarUriPath() : null);
	}

	public static void readVehiclesFromFile(Context context) {
		Log.d("Automobiles", "readVehiclesFromFile");
		FileInputStream fis = null;
		ObjectInputStream is = null;
		String vehicles = "";
		try {
			// File name and serialization format must match saveVehicles.
			fis = context.openFileInput("vehicles.txt");
			is = new ObjectInputStream(fis);
			vehicles = (String) is.readObject();
            // Turns off the write-back so that parsing the cached string does not rewrite the same
            // file.
            saveToFile = false;
            Automobiles.getInstance(vehicles, context);
            saveToFile = true;
		} catch (FileNotFoundException e) {
            Log.e("Automobiles", "file vehicles.txt not found.");
		} catch (IOException e) {
            Log.e("Automobiles", "error when reading file " + e);
		} catch (Exception e) {
            Log.e("Automobiles", "error", e);
		} finally {
			// Restored here as well, because an exception thrown during parsing would skip the
			// reset inside the try block.
			saveToFile = true;
			try {
				if (is != null) {
					// Closing the object stream also closes the file stream beneath it, so only
					// the outermost open stream is closed.
					is.close();
				} else if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
				Log.e("Automobiles", "error when closing file " + e);
			}
		}
	}

    public static void release() {
        instance = null;
    }

	// Collects the operators of the vehicles owned by the given user, skipping that user and duplicate user ids
    @Nullable
	public List<UserProfile> getDriverListFromVehicles(Vehicle[] vehicles, String accountOwnerId) {
		// Returns null only for null arguments; otherwise the list may be empty. When an operator
		// appears on several owned vehicles, the first occurrence is kept.
		if(vehicles == null || accountOwnerId == null) {
			return null;
		}
		ArrayList<String> knownIds = new ArrayList<>();
		ArrayList<UserProfile> operators = new ArrayList<>();
		for (Vehicle v : vehicles) {
			if (v.getOperatorUserList()!= null && v.isOwner(accountOwnerId)){
				for(UserProfile eachOperator: v.getOperatorUserList()) {
					if(accountOwnerId.compareTo(eachOperator.getUserId()) != 0){
						if(!knownIds.contains(eachOperator.getUserId())) {
							operators.add(eachOperator);
							knownIds.add(eachOperator.getUserId());
						}
					}
				}
			}
		}
		return operators;
	}

	/**
	 *
	 * @return the selected vehicle, or the first vehicle when none is selected
	 */
	@Nullable
	public Vehicle getSelectedVehicle() {
		// Lazy load from preferences: a stored id that matches no current vehicle leaves the cache
		// null, and it is looked up again on the next call.
		if (selectedVehicle == null) {
			String selectedVehicleId = getPreferences().getString("PREF_SELECTED_VEHICLE_ID", null);
			selectedVehicle = getVehicle(selectedVehicleId);
		}

		// The fallback to the first vehicle is not cached or saved, so it can change when the list
		// is re-sorted or reloaded.
		return selectedVehicle != null ? selectedVehicle : getVehicle();
	}

	public @Nullable String getSelectedVehicleId() {
		// Calls getSelectedVehicle twice; both calls resolve to the same vehicle unless the list
		// or selection changes in between.
		return getSelectedVehicle() != null ? getSelectedVehicle().getVehicleId() : null;
	}

	public int getVehicleIndex(Vehicle vehicle) {
		if(vehicles != null) {
			for(int i=0; i<vehicles.length; i++) {
				// Matching uses Vehicle.equals, so any instance with the same vehicleId is found,
				// and the index refers to the array's current order.
				if(vehicles[i].equals(vehicle)) {
					return i;
				}
			}
		}
		return -1;
	}

	public String [] getVehicleNames() {
		if(vehicles != null) {
			String[] names = new String[vehicles.length];
			for (int i = 0; i < vehicles.length; i++) {
				// Uses the raw nickname, so an entry is null for a vehicle without one;
				// getDisplayName is what falls back to year, make and model.
				names[i] = vehicles[i].getNickName();
			}
			return names;
		}
		return null;
	}

	@Nullable
	public Vehicle[] getVehicles() {
		if (vehicles != null) {
			try {
				// Sorts in place and returns the internal array itself, so a caller that reorders
				// or writes to it changes the shared list.
				Arrays.sort(vehicles, Comparator.comparing(Vehicle::getDisplayName));
			} catch (Exception e) {
				Log.e("Automobiles", "Unable to sort " + e);
			}
		}
		return vehicles;
	}

	public Vehicle[] getVehiclesOwned(Vehicle[] vehicles, String userId) {
		ArrayList<Vehicle> vehiclesArrayList = new ArrayList<>();

		// Returns null, not an empty array, when the stored list is empty or no vehicle in the
		// argument is owned by userId.
		if(this.vehicles != null && this.vehicles.length > 0){
			for(int i=0; i<vehicles.length; i++){
                if(vehicles[i].isOwner(userId)){
					vehiclesArrayList.add(vehicles[i]);
				}
			}
            if(vehiclesArrayList.size() > 0) {
                return vehiclesArrayList.toArray(new Vehicle[vehiclesArrayList.size()]);
            }
		}
		return null;
	}
	
	public boolean hasVehicles() {
		return vehicles != null && vehicles.length > 0;
	}
	
	public void setSelectedVehicle(Vehicle selectedVehicle) {
		Log.d("Automobiles", "setSelectedVehicle " + selectedVehicle);

		this.selectedVehicle = selectedVehicle;
		// store the selected vehicle id in shared prefs
		if (selectedVehicle != null) {
			getPreferences().edit().putString("PREF_SELECTED_VEHICLE_ID", selectedVehicle.getVehicleId()).apply();
		}
	}

	public void setSelectedVehicleById(String vehicleId) {
		Log.d("Automobiles", "setSelectedVehicleById " + vehicleId);

		// An unknown id sets the cache to null and leaves the stored id as it was.
		this.selectedVehicle = getVehicle(vehicleId);
		// store the selected vehicle id in shared prefs
		if (selectedVehicle != null) {
			getPreferences().edit().putString("PREF_SELECTED_VEHICLE_ID", selectedVehicle.getVehicleId()).apply();
		}
	}

	public static class Vehicle implements Serializable, Parcelable, BaseAvatarImageView.AvatarInformation{
		/**
		 * Key for passing a Vehicle through an Intent or Bundle; it uses the canonical class name
		 * when there is one, otherwise the binary name.
		 */
		public static final String EXTRA_VEHICLE = Vehicle.class.getCanonicalName() != null ? Vehicle.class.getCanonicalName() : Vehicle.class.getName();
		/**
		 * Names three account fields by which a policy number may be looked up; nothing in this
		 * class reads it.
		 */
		public enum PolicyNumberHiddenBehind {ACCOUNT_ID, ACCOUNT_NUMBER, EXTRA_ACCOUNT_NUMBER}

		private String vin;
		@SerializedName("plate")
		private String licensePlate;
		private String timeZone;
		private String timeZoneOffset;
		@SerializedName("make")
		private String manufacturer;
		@SerializedName("model")
		private String model;
		@SerializedName("year")
		private int year;
		@SerializedName("nickName")
		private String nickName;
		/**
		 * Millisecond values taken straight from JSON or a Parcel; the two policy dates below are
		 * shifted while the JSON is parsed.
		 */
		private long enrollmentDate;
		private ArrayList<UserProfile> ownerUserList;
		private ArrayList<UserProfile> operatorUserList;

		@SerializedName("vehicleId")
		private String vehicleId;
		@SerializedName("policyStartDate")
		private long policyStartDate;
		@SerializedName("policyInceptionDate")
		private long policyInceptionDate;
		@SerializedName("avatar")
		private String avatarUriPath;
		private boolean backgroundImageEnabled;
		private boolean requireOdometerSnapshot;
		private ArrayList<String> diagnosticCodes;
		private boolean checkEngineLightOn;

		@SerializedName("accountNumber")
		private String accountNumber;
		@SerializedName("extraAccountNumber")
		private String extraAccountNumber;
		@SerializedName("extraAccountId")
		private String extraAccountId;
		private OBDDevice obdDevice;

		@SerializedName("accountId")
		private String externalAccountId;
		/**
		 * UI flag that is left out of writeToParcel and toJSON, so it resets to false after either
		 * round trip.
		 */
		public boolean isSelected;
		public static String ownerRole = "OWNER";
		public static String operatorRole = "OPERATOR";

		public Vehicle() {}
		
		public Vehicle(JSONObject jObject) throws JSONException {
			// optString returns "" for a missing key, so vin, time zone fields and extra account
			// fields become "" rather than null when absent.
			vin = jObject.optString("vin");
			if (!jObject.isNull("plate"))
				licensePlate = jObject.optString("plate");
			timeZone = jObject.optString("timeZoneName");
			timeZoneOffset = jObject.optString("timeZoneOffset");
			// getString throws when make or model is missing; the exception reaches parseVehicles
			// and stops the whole array from loading.
			manufacturer = jObject.getString("make");
			model = jObject.getString("model");
			if (!jObject.isNull("year"))
				year = jObject.getInt("year");
			if (!jObject.isNull("nickName"))
				nickName = jObject.getString("nickName");
			// The explicit null fallback keeps a missing vehicleId null instead of "", which
			// getVehicle(String) and equals rely on.
			vehicleId = jObject.optString("vehicleId",null);
			enrollmentDate = jObject.optLong("enrollmentDate");

			Date date;
			if (!jObject.isNull("policyStartDate")) {
				DateFormat dfGET = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
				dfGET.setTimeZone(TimeZone.getTimeZone("UTC"));
				DateFormat dfSET = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);

				date = null;
				try {
					// Formats the epoch value as a UTC wall-clock time and parses that text in the
					// device's default zone, so the local clock reads the UTC time and seconds
					// precision is kept. For 0 ms on a device at UTC-5, "1970/01/01 00:00:00"
					// parses to 18000000 ms.
					date = dfSET.parse(dfGET.format(jObject.optLong("policyStartDate")));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// If parsing fails, the raw JSON value is kept without the shift.
				if(date != null) policyStartDate = date.getTime();
				else policyStartDate = jObject.optLong("policyStartDate");
			}

			if (!jObject.isNull("policyInceptionDate")) {
				DateFormat dfGET = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
				dfGET.setTimeZone(TimeZone.getTimeZone("UTC"));
				DateFormat dfSET = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);

				date = null;
				try {
					date = dfSET.parse(dfGET.format(jObject.optLong("policyInceptionDate")));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(date != null) policyInceptionDate = date.getTime();
				else policyInceptionDate = jObject.optLong("policyInceptionDate");
			}

			// Without a usersByRole object both user lists stay null, so isOwner returns false for
			// every user.
			JSONObject usersObjects = jObject.optJSONObject("usersByRole");
			if (usersObjects != null) {
				ownerUserList = parseUserProfiles(usersObjects.optJSONArray(ownerRole));
				operatorUserList = parseUserProfiles(usersObjects.optJSONArray(operatorRole));
			}

			if (!jObject.isNull("avatar")) {
				avatarUriPath = jObject.optString("avatar");
			}
			if (!jObject.isNull("accountId")) {
				externalAccountId = jObject.getString("accountId");
			}
			if (!jObject.isNull("accountNumber")) {
				accountNumber = jObject.getString("accountNumber");
			}

			extraAccountNumber = jObject.optString("extraAccountNumber");
			extraAccountId = jObject.optString("extraAccountId");

			JSONArray diagnosticCodesArray = jObject.optJSONArray("dtcCodes");
			if(diagnosticCodesArray != null) {
				try {
					if (diagnosticCodesArray.length() > 0) {
						// An empty dtcCodes array leaves the list null rather than empty; a bad
						// element keeps the codes read before it.
						diagnosticCodes = new ArrayList<>(diagnosticCodesArray.length());
						for (int i = 0; i < diagnosticCodesArray.length(); i++) {
							diagnosticCodes.add(diagnosticCodesArray.getString(i));
						}
					}
				} catch(JSONException e){
					e.printStackTrace();
				}
			}
			checkEngineLightOn = jObject.optBoolean("milStatus", false);

			if (!jObject.isNull("backgroundImageEnabled")) {
				backgroundImageEnabled = jObject.getBoolean("backgroundImageEnabled");
			}
			if (!jObject.isNull("requireOdometerSnapshot")) {
				requireOdometerSnapshot = jObject.getBoolean("requireOdometerSnapshot");
			}
			if(!jObject.isNull("devices")) {
				JSONArray devices = jObject.getJSONArray("devices");
				for(int i=0; i<devices.length(); i++) {
					JSONObject deviceJSON = devices.optJSONObject(i);
					// Only the first device flagged activeForDataCollection is kept; later active
					// devices are ignored.
					if(deviceJSON != null && deviceJSON.optBoolean("activeForDataCollection")) {
						obdDevice = new OBDDevice(deviceJSON);
						break;
					}
				}
			}
		}

		/**
		 * Returns null for a missing or empty array; when an element is not an object, the
		 * profiles built up to that point are returned.
		 */
		private ArrayList<UserProfile> parseUserProfiles(JSONArray usersListArray) {
			ArrayList<UserProfile> userList = null;
			try {
				if (usersListArray != null) {
					if (usersListArray.length() > 0) {
						userList = new ArrayList<>(usersListArray.length());
						for (int i = 0; i < usersListArray.length(); i++) {
							userList.add(new UserProfile(usersListArray.getJSONObject(i).toString()));
						}
					}
				}
			} catch(JSONException e){
				e.printStackTrace();
			}
			return userList;
		}

		/**
		 * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in
		 * one method without the other shifts every field after it.
		 */
		public Vehicle(Parcel parcel) {
			vin = parcel.readString();
			licensePlate = parcel.readString();
			timeZone =  parcel.readString();
			timeZoneOffset = parcel.readString();
			manufacturer = parcel.readString();
			model = parcel.readString();
			year = parcel.readInt();
			nickName = parcel.readString();
			vehicleId = parcel.readString();
			enrollmentDate = parcel.readLong();
			policyStartDate = parcel.readLong();
			policyInceptionDate = parcel.readLong();
			ownerUserList = (ArrayList<UserProfile>) parcel.readSerializable();
			operatorUserList = (ArrayList<UserProfile>) parcel.readSerializable();
			avatarUriPath = parcel.readString();
			backgroundImageEnabled = parcel.readByte() !=0;
			requireOdometerSnapshot = parcel.readByte() !=0;
			diagnosticCodes = (ArrayList<String>) parcel.readSerializable();
			checkEngineLightOn = parcel.readInt() != 0;
			accountNumber = parcel.readString();
			extraAccountNumber = parcel.readString();
			extraAccountId = parcel.readString();
			obdDevice = parcel.readParcelable(OBDDevice.class.getClassLoader());
			externalAccountId = parcel.readString();
		}

		public String getAccountNumber() {
			return accountNumber;
		}

		public String getAvatarUriPath() {
			return avatarUriPath;
		}

		@Override
		public String getAvatarUrlPath() {
			// Returns the same path as getAvatarUriPath()
			return avatarUriPath;
		}

		public ArrayList<String> getDiagnosticCodesList() {
			return diagnosticCodes;
		}

		public String getDisplayName() {
			// A non-empty nickname wins; otherwise, e.g. year 2019, make "Honda", model "Civic",
			// gives "2019 Honda Civic". The final trim removes the leading space when the year is
			// 0.
			if (nickName != null && !nickName.isEmpty()) {
				return nickName;
			}
			StringBuilder displayName = new StringBuilder();
			if (year > 0) //do not append 0
				displayName.append(year);
			if (manufacturer != null && !manufacturer.isEmpty()) {
				displayName.append(" " + manufacturer);
			}
			if (model != null && !model.isEmpty()) {
				displayName.append(" " + model);
			}
			return displayName.toString().trim();
		}

        @Override
        public String getDisplayText(Context context) {
            // The context is not used; the avatar view shows the same text that getInitials
            // builds.
            return getInitials();
        }


        public long getEnrollmentDate() {
		return enrollmentDate;
	}

    @Nullable
    public String getExternalAccountId() {
        return externalAccountId;
    }

    public String getExtraAccountId() {
		return extraAccountId;
	}

	public String getExtraAccountNumber() {
		return extraAccountNumber;
	}

	public String getInitials()
        {
	StringBuilder initials = new StringBuilder();
	// Nickname "My Car" gives "MC", a single word "Rocket" gives "Ro" and "X" gives "X"; splitting
	// on whitespace after trimming means no empty words.
	if (nickName != null && !nickName.trim().isEmpty()) {
		// try to get initials from nickname
		String[] nameArray = nickName.trim().split("\\s+");
		if (nameArray.length > 1) {
			for (int i = 0; i < 2; i++) // take first two names
			{
				initials.append(nameArray[i].charAt(0));
			}
		} else {
			initials.append(nameArray[0].charAt(0));
			if (nameArray[0].length() > 1)
				initials.append(nameArray[0].charAt(1));
		}
		if (initials.length() > 0)
			return initials.toString();
	}
	// Reached only when the nickname is blank; make "Honda" and model "Civic" give "HC", and ""
	// when both are missing.
	if (manufacturer != null && !manufacturer.isEmpty()) {
		initials.append(manufacturer.charAt(0));
	}
	if (model != null && !model.isEmpty()) {
		initials.append(model.charAt(0));
	}
	return initials.toString();
	}

		public String getLicensePlate() {
			return licensePlate;
		}

		public String getManufacturer() {
			return manufacturer;
		}

		public String getModel() {
			return model;
		}
		
		public String getNickName() {
			return nickName;
		}

		public OBDDevice getOBDDevice() {
			return obdDevice;
		}

		public ArrayList<UserProfile> getOperatorUserList() { return operatorUserList; }

		public ArrayList<UserProfile> getOwnerUserList() { return ownerUserList; }

		public long getPolicyInceptionDate() {
		return policyInceptionDate;
	}
		public long getPolicyStartDate() {
			return policyStartDate;
		}

	public String getTimeZone() {return timeZone;}

	public String getTimeZoneOffset() {return timeZoneOffset;}

	public String getVIN() {
			// Never null, so callers such as Automobiles.getVIN can use the result without a null
			// check.
			return vin == null ? "" : vin;
		}
		
		public String getVehicleId() {
			return vehicleId;
		}
		
		public int getYear() {
			return year;
		}

		public boolean isBackgroundImageEnabled() { return backgroundImageEnabled; }

		public boolean isCheckEngineLightOn() { return checkEngineLightOn; }

		@Override
		public String toString() {
			if(getNickName() != null && !getNickName().isEmpty()) {
				return getNickName();
			} else {
				// Without a nickname this joins make and model directly, so a missing value
				// appears as "null" in the text.
				return getManufacturer() + " " + getModel();
			}
		}

		/**
		 *
		 * @param userId user id to look up
		 * @return Boolean true if userId exists on OWNER ROLE
		 */
		public boolean isOwner(String userId){
			// Requires a non-empty owner list; each owner's id is compared to userId with equals,
			// in list order.
			if (ownerUserList == null || ownerUserList.size() == 0 || ownerUserList == null){
				return false;
			}
			for (int index = 0; index < ownerUserList.size(); index++){
				if (ownerUserList.get(index).getUserId().equals(userId)){
					return true;
				}
			}
			return false;
		}

		public boolean isRequireOdometerSnapshot() { return requireOdometerSnapshot; }

		public boolean isTimeZoneValid() {
			if(timeZone == null || timeZone.isEmpty()) {
				return false;
			} else {
				return true;
			}
		}
		
		public void setAvatarUriPath(String avatarUriPath){
			this.avatarUriPath = avatarUriPath;
		}
		
		public void setBackgroundImageEnabled(boolean backgroundImageEnabled) {
			this.backgroundImageEnabled = backgroundImageEnabled;
		}

		public void setNickName(String nickName) {this.nickName = nickName;}

		@TestOnly
		public void setPolicyInceptionDate(long policyInceptionDate) { this.policyInceptionDate = policyInceptionDate; }

		public void setPolicyStartDate(long policyStartDate) {
			this.policyStartDate = policyStartDate;
		}

		public void setRequireOdometerSnapshot(boolean requireOdometerSnapshot) { this.requireOdometerSnapshot = requireOdometerSnapshot; }

		public void setTimeZone(String timeZone, Context context) {
			this.timeZone = timeZone;
			// The returned validity flag is ignored and the context argument is not used, so this
			// only stores the value.
			isTimeZoneValid();
		}

		public void setVehicleId(String vehicleId) {this.vehicleId = vehicleId;}

		public JSONObject toJSON() throws JSONException {
			JSONObject json = new JSONObject();
			// JSONObject.put with a null value removes the key, so null fields are left out of the
			// output instead of being written as JSON null.
			json.put("vin", vin);
			json.put("plate", licensePlate);
			json.put("timeZoneName", timeZone);
			json.put("timeZoneOffset", timeZoneOffset);
			json.put("make", manufacturer);
			json.put("model", model);
			json.put("year", year);
			json.put("nickName", nickName);
			json.put("vehicleId", vehicleId);
			json.put("enrollmentDate", enrollmentDate);
			// The policy dates written here have already been shifted by the JSON constructor, so
			// feeding this object back through that constructor shifts them a second time.
			json.put("policyStartDate", policyStartDate);
			json.put("policyInceptionDate", policyInceptionDate);
			// Always writes an empty list; user roles, devices, diagnostic codes and the
			// check-engine flag are not included.
			json.put("bluetoothList", new JSONArray());
			json.put("avatar", avatarUriPath);

			json.put("accountNumber", accountNumber);
			json.put("extraAccountNumber", extraAccountNumber);
			json.put("extraAccountId", extraAccountId);

			return json;
		}

		public LogbookVehicleLocal toLogbookVehicleLocal() {
			// The year is sent as text, so a vehicle without a year gives "0".
			return new LogbookVehicleLocal(this.getVehicleId(),
					this.getManufacturer(),
					this.getModel(),
					this.getNickName(),
					this.getYear() + "",
					this.getLicensePlate(),
					getAvatarUriPath());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order is the contract that Vehicle(Parcel) reads back; the booleans use one
			// byte each, except the check-engine flag, which uses an int.
			dest.writeString(vin);
			dest.writeString(licensePlate);
			dest.writeString(timeZone);
			dest.writeString(timeZoneOffset);
			dest.writeString(manufacturer);
			dest.writeString(model);
			dest.writeInt(year);
			dest.writeString(nickName);
			dest.writeString(vehicleId);
			dest.writeLong(enrollmentDate);
			dest.writeLong(policyStartDate);
			dest.writeLong(policyInceptionDate);
			dest.writeSerializable(ownerUserList);
			dest.writeSerializable(operatorUserList);
			dest.writeString(avatarUriPath);
			dest.writeByte((byte)(backgroundImageEnabled ? 1 : 0));
			dest.writeByte((byte)(requireOdometerSnapshot ? 1 : 0));
			dest.writeSerializable(diagnosticCodes);
			dest.writeInt(checkEngineLightOn ? 1 : 0);
			dest.writeString(accountNumber);
			dest.writeString(extraAccountNumber);
			dest.writeString(extraAccountId);
			dest.writeParcelable(obdDevice, flags);
			dest.writeString(externalAccountId);
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null || !(obj instanceof Vehicle)) {
				return false;
			}
			// Equality is by vehicleId alone, compared null-safely, so two vehicles with null ids
			// are equal.
			return StringUtils.equals(getVehicleId(), ((Vehicle) obj).getVehicleId());
		}

		public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
			@Override
			public Vehicle createFromParcel(Parcel in) {
				// Rebuilds through the Parcel constructor, which expects the field order written
				// by writeToParcel.
				return new Vehicle(in);
			}

			@Override
			public Vehicle[] newArray(int size) {
				return new Vehicle[size];
			}
		};
	}
}
