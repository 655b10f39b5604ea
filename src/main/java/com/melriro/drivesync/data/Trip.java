package com.melriro.drivesync.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.location.ImsLatLng;
import com.melriro.utility.ImsText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Trip {

	public enum Purpose {
		BUSINESS, PERSONAL
	}

	public enum Mode {
		DRIVER, PASSENGER, TRAIN, BUS, AIRPLANE, TAXI, MOTORCYCLE, BOAT, WALKING, BIKING, OTHER, TRANSIT;
	}

	public enum Reason {
		UNKNOWN, DEFAULT, USER
	}

	public enum Role {
		DRIVER, PASSENGER
	}

	public static class TripScore {

		//unit status
		public final boolean isValid;
		// trip information
		public final float kilometers;
		public final int duration;
		// scores : overall;  roads;  smoothness
		// drive events: acceleration;  braking; cornering; distracted; payd;  speeding;  timeOfDay;
		public final int	overall, roads, smoothness, acceleration, braking, speed, cornering, payd, distracted, timeOfDay ;

		public enum Type { ACCELERATION, BRAKING, CORNERING, DISTRACTED, PAYD, SPEED, PSL };
		protected final static String LOG_TAG = "TripScore";

		public TripScore(@Nullable String jsonText) throws JSONException {
			JSONObject json =  TripUtils.getJsonReader(jsonText);
			String error = json.isNull("errorMessage") ? "" : json.optString("errorMessage");
			// A missing errorMessage gives an empty string, so the score counts as valid.
			isValid = error == null || error.length() == 0;

			// Missing numbers parse as NaN. The (int) cast turns NaN into 0 and truncates, e.g.
			// 87.9 becomes 87. kilometers stays NaN.
			kilometers = (float)json.optDouble("kilometers");
			duration = json.optInt("seconds");

			// Throws JSONException if tripScores or scores is missing.
			JSONObject jsonTripScore = json.getJSONObject("tripScores");
			JSONObject jsonScores = jsonTripScore.getJSONObject("scores");
			overall =(int)jsonScores.optDouble("overall");
			roads =(int)jsonScores.optDouble("roads");
			smoothness =(int)jsonScores.optDouble("smoothness");
			acceleration =(int)jsonScores.optDouble("harsh.acceleration");
			braking =(int)jsonScores.optDouble("harsh.braking");
			speed =(int)jsonScores.optDouble("speeding");
			// Cornering alone defaults to -1 when absent, not 0.
			cornering =(int)jsonScores.optDouble("harsh.cornering", -1);
			payd =(int)jsonScores.optDouble("payd");
			distracted =(int)jsonScores.optDouble("distracted.driving");
			timeOfDay =(int)jsonScores.optDouble("timeOfDay");
 		}
	}


	@SuppressWarnings("WeakerAccess")
	public static class TripEvent extends ImsLatLng implements Comparable<TripEvent> {
		public final EventType eventType;
		public final int level;
		public final int severity;			// 1 = low | 2 = medium | 3 = high
		public final int speed;
		public final long timestamp;		// UTC timestamp of event
		public final long duration;
		public final int speedLimit;		// posted speed limit at location
		public final List<ImsLatLng> route = new ArrayList<>();

		/**
		 * Keeps the position, type, level, timestamp, duration and route of event. Replaces
		 * severity, speed and speedLimit.
		 */
		public TripEvent(TripEvent event, int severity, int speed, int speedLimit, long duration) {
			super(event.latitude, event.longitude);
			eventType = event.eventType;
			level = event.level;
			this.severity = severity;
			timestamp = event.timestamp;
			this.speed = speed;
			this.duration = event.duration;
			this.speedLimit = speedLimit;
			route.addAll(event.route);
		}

		public TripEvent(String jsonObject, EventType type) throws JSONException {
			this(new JSONObject(jsonObject), type);
		}

		public TripEvent(JSONObject json, EventType type) throws JSONException {
			// latitude and longitude are required. getDouble throws without them.
			super(json.getDouble("latitude"), json.getDouble("longitude"));
			eventType = type;
			level = json.optInt("level");
			// Runs during construction, before any subclass fields are set. By default severity
			// equals level.
			severity = normalizeSeverity(level);
			// A missing timeStamp gives 0, which sorts first.
			timestamp = json.optLong("timeStamp");
			speed = json.optInt("kmPerHour", 0);
			duration = json.optInt("secondsOfDriving",0);
			speedLimit = json.optInt("kmSpeedLimit",0);
			// A missing geometry is passed as an empty string.
			List<ImsLatLng> trail = TripUtils.decodePolyline(json.optString("geometry"));
			if (trail != null) {
				route.addAll(trail);
			}
		}

		/**
		 * With 3 markers: severity 0 or 1 gives markers[0], 2 gives markers[1], and 3 or more
		 * gives markers[2]. Empty markers throws.
		 */
		static <T> T selectBySeverity(int severity, T... markers) {
			if (severity >= markers.length) {
				return markers[markers.length - 1];
			}
			int index = Math.max(severity-1, 0);
			return markers[index];
		}

		public ImsLatLng getEventLatLng(EventType eventType) {
			// Events other than cornering with more than two route points use the middle point,
			// e.g. index 2 of 5. Otherwise the event's own coordinates are used.
			if (eventType != EventType.CORNERING && route != null && route.size() > 2) {
				return route.get(route.size()/2);
			} else {
				return this;
			}
		}

		public <T> T getSeverityMarker(T... markers) {
			return selectBySeverity(severity, markers);
		}

		protected int normalizeSeverity(int severity) {
			return severity;
		}


		@Override
		public String toString() {
			// The date prints in the device's default time zone.
			return String.format(Locale.US, "(%f,%f) severity %d, %s", latitude, longitude, severity, new Date(timestamp));
		}

		/**
		 * Compares this object with the specified object for order.  Returns a negative integer, zero, or a positive integer as this object is
		 * less than, equal to, or greater than the specified object.
		 * <p>
		 * <p>The implementor must ensure {@link Long#signum signum}
		 * {@code(x.compareTo(y)) == -signum(y.compareTo(x))} for all {@code x} and {@code y}.  (This implies that {@code x.compareTo(y)} must throw an
		 * exception if and only if {@code y.compareTo(x)} throws an exception.)
		 * <p>
		 * <p>The implementor must also ensure that the relation is transitive: {@code (x.compareTo(y)>0 && y.compareTo(z)>0)} implies {@code
		 * x.compareTo(z)>0}.
		 * <p>
		 * <p>Finally, the implementor must ensure that {@code x.compareTo(y)==0} implies that {@code signum(x.compareTo(z)) == signum(y.compareTo(z))},
		 * for all {@code z}.
		 * <p>
		 * <p>It is strongly recommended, but <i>not</i> strictly required that {@code (x.compareTo(y)==0) == (x.equals(y))}. Generally speaking, any
		 * class that implements the {@code Comparable} interface and violates this condition should clearly indicate this fact.  The recommended
		 * language is "Note: this class has a natural ordering that is inconsistent with equals."
		 *
		 * @param o
		 * 		the object to be compared.
		 *
		 * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
		 *
		 * @throws NullPointerException
		 * 		if the specified object is null
		 * @throws ClassCastException
		 * 		if the specified object's type prevents it from being compared to this object.
		 */
		@Override
		public int compareTo(@NonNull TripEvent o) {
			// Orders by timestamp only. Different events with equal timestamps compare as 0.
			return Long.compare(timestamp, o.timestamp);
		}
	}

	public enum EventType {ALL, ACCELERATION, BRAKING, SPEED, CORNERING, PSL, DDR, TRIP_START, TRIP_END, TRIP_START_CIRCLE, TRIP_END_CIRCLE};


	// Trip -- the core of it
	public final String tripId;
	public final long startTime;
	public final long endTime;
	public final String timeZone;
	public final boolean isVerified;
	public final boolean isPrivate;
	public final boolean hasAlerts;
	public final float avgSpeed;
	public final float maxSpeed;
	public final Vehicle vehicle;
	public final UserData user;
	public final Purpose purpose;
	public final Mode transportMode;
	public final Reason reason;
	public final ImsLatLng startPoint;
	public final ImsLatLng endPoint;

	public final List<TripEvent> psl = new ArrayList<>();
	public final List<TripEvent> acceleration = new ArrayList<>();
	public final List<TripEvent> braking = new ArrayList<>();
	public final List<TripEvent> cornering = new ArrayList<>();
	public final List<TripEvent> distracted = new ArrayList<>();
	public final List<TripEvent> speed = new ArrayList<>();
	public final List<ImsLatLng> route = new ArrayList<>();

	public Trip(@Nullable String jsonText) throws JSONException {

		JSONObject json = TripUtils.getJsonReader(jsonText);
		tripId = json.optString("tripId");
		startTime = json.optLong("tripStartTimestampUtc");
		endTime =json.optLong("tripEndTimestampUtc");
		timeZone = TripUtils.formatTimeZone(json.optLong("timeZoneOffsetMillis"));
		isVerified = json.optBoolean("verified");
		isPrivate =json.optBoolean("private", false);
		hasAlerts = json.optBoolean("hasAlerts");
		this.maxSpeed =(float)json.optDouble("maxKilometersPerHour");
		this.avgSpeed =(float)json.optDouble("avgKilometersPerHour");
		JSONObject jsonVehicle = json.optJSONObject("vehicle");
		// Null when the JSON has no vehicle object.
		vehicle = jsonVehicle != null ? new Vehicle(jsonVehicle) : null;
		JSONObject jsonUser = json.optJSONObject("user");
		user = jsonUser != null ? new UserData(jsonUser) : null;
		transportMode = TripUtils.parseMode(json.optString("transportMode"));
		reason = TripUtils.parseReason(json.optString("transportModeReason"));
		purpose = TripUtils.parsePurpose(json.optString("purpose"));

		// events
		JSONObject events = json.optJSONObject("events");
		if (events != null) {
			// Unfiltered lists are discarded here because dbgNOFilter is null.
			parseAndFilterEvents(events, null, acceleration, "MultiLevelAccelerationViolation", EventType.ACCELERATION);
			parseAndFilterEvents(events, null, braking, "MultiLevelBrakingViolation", EventType.BRAKING);
			parseAndFilterEvents(events, null, cornering, "MultiLevelCorneringViolation", EventType.CORNERING);
			parseAndFilterEvents(events, null, distracted, "DistractedDrivingViolation", EventType.DDR);
			// Speed events are grouped with 15000 instead of dropping consecutive ones.
			parseAndGroupEvents(events, null, speed, "MultiLevelSpeedViolation", EventType.SPEED);
			// psl receives every parsed event, sorted but unfiltered, since no filtered target is
			// given.
			parseAndFilterEvents(events, psl, null, "PostedSpeedLimitViolation", EventType.PSL);
		}

		// route
		List<ImsLatLng> trail = TripUtils.decodePolyline(json.optString("geometry"));
		if (trail != null) {
			route.addAll(trail);
		}

		// start, end points
		List<ImsLatLng> start = TripUtils.decodePolyline(json.getString("reconstructedStartGeometry"));
		// A null or empty polyline leaves both points null.
		startPoint = start != null && start.size() > 0 ? start.get(0) : null;
		endPoint = start != null && start.size() > 0 ? start.get(start.size() - 1) : null;
	}

	// parse: parse all JSON source events for type
	private static void parseEvents(@NonNull JSONObject src, @NonNull List<TripEvent> dst, @NonNull String key, @NonNull EventType type) throws JSONException {
		JSONArray j = src.optJSONArray(key);
		if (j != null) {
			for (int i = 0; i < j.length(); i++) {
				dst.add(new TripEvent(j.getJSONObject(i), type));
			}
		}
		// Sorts all of dst, including entries that were already there.
		Collections.sort(dst);
	}

	// parse events, then drop consecutive ones
	private static void parseAndFilterEvents(@NonNull JSONObject src, @Nullable List<TripEvent> dbgNOFilter, @Nullable List<TripEvent> dst, @NonNull String key, @NonNull EventType type) throws JSONException {
		// A list given as dbgNOFilter gets the raw events before filtering.
		List<TripEvent> unfiltered = dbgNOFilter == null ? new ArrayList<TripEvent>() : dbgNOFilter;
		parseEvents(src, unfiltered, key, type);
		if (dst != null) {
			dst.addAll(TripUtils.filterConsecutiveEvents(unfiltered));
		}
	}

	// parse events, then group them by frequency
	private static void parseAndGroupEvents(@NonNull JSONObject src, @Nullable List<TripEvent> dbgNOFilter, @Nullable List<TripEvent> dst, @NonNull String key, @NonNull EventType type) throws JSONException {
		List<TripEvent> unfiltered = dbgNOFilter == null ? new ArrayList<TripEvent>() : dbgNOFilter;
		parseEvents(src, unfiltered, key, type);
		if (dst != null) {
			dst.addAll(TripUtils.groupByFrequency(unfiltered, 15000));
		}
	}

	public int getDuration() {
		// If either timestamp is 0, the duration is 0.
		if (startTime != 0 && endTime != 0) {
			// The cast applies before the division, e.g. 90500 ms gives 90 s. Spans beyond
			// Integer.MAX_VALUE ms wrap.
			return (int) (endTime - startTime) / 1000;
		}
		return 0;
	}

	public List<TripEvent> getTotalSpeedEvents() {
		// Returns a new list with speed events first, then psl. The whole list is not re-sorted.
		List<TripEvent> events = new ArrayList<>();
		events.addAll(speed);
		events.addAll(psl);
		return events;
	}

	public boolean isOwnerOfTrip(String name) {
		// A trip with no user has no owner.
		return (this.user != null) && ImsText.matchNoCase(this.user.userId, name);
	}

	public boolean isTripDetailsRestrictedForUser(String userId) {
		// Only private trips are restricted, and the owner still sees them.
		return isPrivate && !isOwnerOfTrip(userId);
	}

	// Severity levels
	public static final int SEVERITY_LOW = 1;
	/**
	 * These match TripEvent's severity scale, 1 low to 3 high.
	 */
	public static final int SEVERITY_MEDIUM = 2;
	public static final int SEVERITY_HIGH = 3;

}
