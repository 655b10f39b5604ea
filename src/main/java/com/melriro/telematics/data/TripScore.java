/*
 * Models one scored trip, built either from a network Trip matched against lists of users and
 * vehicles, or from trip JSON that setFromJson reads into dates, vehicle, user, per-category event
 * arrays, the decoded route, alerts and transport mode. Event JSON goes through parseEvents, which
 * builds date-sorted Event or DistractedDrivingEvent arrays; speed violations are then grouped,
 * and alert levels are attached to acceleration and braking events whose dates match. Callers read
 * events per ComponentScore through getEvents, which checks AppConfig before returning filtered,
 * grouped or raw lists. Encoded polylines are decoded by Utils into ImsLatLng lists, which back
 * the start and end locations.
 */
package com.melriro.telematics.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.norsatia.mobile.log.Log;
import com.melriro.location.ImsLatLng;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.ComponentScore;
import com.melriro.telematics.R;
import com.melriro.telematics.data.alerts.Alerts;
import com.melriro.telematics.logbook.view.adapter.TripScoreNew;
import com.melriro.telematics.map.TripEventType;
import com.melriro.telematics.network.api.logbook.model.Trip;
import com.melriro.telematics.profile.UserProfile;
import com.melriro.telematics.trips.TransportMode;
import com.melriro.utility.ImsText;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripScore extends BaseScore implements Serializable
{
    /**
     * Decoded reconstructedStartGeometry polyline; its first point becomes
     * reconstructedStartPoint, which getTripStartPoint prefers over the first route point.
     */
    public List<ImsLatLng> mReconstructedStartGeometry = new ArrayList<>();

    private boolean verified = false;
    private boolean privateTrip = false;
    /**
     * Read from the JSON hasAlerts flag, independent of whether an alerts array was present.
     */
    private boolean hasAlerts;
    private float maxSpeed;
    /**
     * The speed of the vehicle in this trip, in km/h, as averaged over the trip
     * duration.
     */
    private float avgSpeed;
    /**
     * Defaults to OTHER and only changes when the JSON carries transportMode, so getTransportMode
     * can hand it out without a null check.
     */
    private @NonNull TransportMode.Mode transportMode = TransportMode.Mode.OTHER;
    private TransportMode.Purpose purpose;
    /**
     * Stays UNKNOWN unless transportModeReason is exactly DEFAULT or USER, and that key is only
     * read when transportMode is present.
     */
    private TransportMode.Reason reason = TransportMode.Reason.UNKNOWN;
    /**
     * The Trip constructor sets both this and overallScore from the same value, while setFromJson
     * only overwrites this one.
     */
    private double tripScore;

    private Automobiles.Vehicle vehicle;

    private String tripId;
    private Date tripStart;
    /**
     * Sign, whole hours, colon and two-digit minutes, e.g. "+5:30"; getTimeZone prefixes it with
     * GMT to build a custom TimeZone.
     */
    private String timeZoneOffset;

    private Date tripEnd;

    private UserProfile user;
    /**
     * Null until setFromJson finds an events object; after that each category is a date-sorted
     * array, empty when its key is missing.
     */
    private Event[] accelerationEvents;
    private Event[] brakingEvents;
    private Event[] corneringEvents;
    /**
     * Speed violations after SPEEDING_GROUPER has grouped them, whereas pslEvents keeps every
     * parsed event.
     */
    private List<Event> speedEvents;
    private List<Event> pslEvents;
    private DistractedDrivingEvent[] distractedDrivingEvents;

    private Alerts alerts;

    /**
     * Point copy of mGeometry built in setFromJson for getTripStartPoint and getTripEndPoint;
     * stays null when no geometry was decoded.
     */
    private Point[] tripPoints;
    private Point reconstructedStartPoint;

    /**
     * Decoded route; setFromJson sets it to null when the geometry field holds the text null,
     * which getStartLocation and getEndLocation check for.
     */
    public List<ImsLatLng> mGeometry = new ArrayList<>();

    public static final int SEVERITY_LOW = 1;
    public static final int SEVERITY_MEDIUM = 2;
    public static final int SEVERITY_HIGH = 3;
    /**
     * One shared filter instance serves acceleration, braking, cornering and distracted-driving
     * events alike.
     */
    public static final TripEventFilter ACCELERATION_FILTER = new ConsecutiveEventsFilter();
    /**
     * Applied only to MultiLevelSpeedViolation events while parsing; PSL events stay ungrouped.
     */
    public static final TripEventGrouper SPEEDING_GROUPER = new FrequencyGrouper(15);
    public TripEventType eventType;


    /**
     * Takes the first user and first vehicle whose id equals the trip's (Objects.equals, so two
     * null ids also match); either stays null when nothing matches, making getUserId or
     * getVehicleId return null. This path fills no events, geometry or alerts.
     */
    public TripScore(Trip trip, List<UserProfile> users, List<Automobiles.Vehicle> vehicles)
    {
        UserProfile user = null;
        Automobiles.Vehicle vehicle = null;

        for (UserProfile u : users)
        {
            if (Objects.equals(u.getUserId(), trip.getUserId()))
            {
                user = u;
                break;
            }
        }
        for (Automobiles.Vehicle v : vehicles)
        {
            if (Objects.equals(v.getVehicleId(), trip.getVehicleId()))
            {
                vehicle = v;
                break;
            }
        }

        this.vehicle = vehicle;
        this.tripId = trip.getTripId();
        // Start and end timestamps are epoch milliseconds.
        this.tripStart = new Date(trip.getTripStartTimestampUtc());
        this.tripEnd = new Date(trip.getTripEndTimestampUtc());
        this.user = user;
        this.kilometers = trip.getKilometers();
        this.duration = trip.getSeconds();
        this.overallScore = trip.getTripScore();
        this.tripScore = trip.getTripScore();
        this.distractedScore = trip.getDistractedScore();

        // Worked example: millis = -16,200,000 gives abs 16,200,000; /1000/60/60 = 4 whole hours
        // kept in minutes, and (abs/1000/60) % 60 = 270 % 60 = 30, so the text becomes "-4:30".
        long millis = trip.getTimeZoneOffsetMillis();
        long minutes = Math.abs(millis) / 1000 / 60 / 60;
        long minutesR = (Math.abs(millis) / 1000 / 60) % 60;

        final StringBuilder offsetStringBuilder = new StringBuilder();
        if (millis < 0)
            offsetStringBuilder.append("-");
        else
            offsetStringBuilder.append("+");
        // %02d pads the minute part, so an offset of exactly two hours yields "+2:00" rather than
        // "+2:0".
        offsetStringBuilder.append(minutes).append(":").append(String.format("%02d", minutesR));

        this.timeZoneOffset = offsetStringBuilder.toString();
    }

    /**
     * Latitude/longitude pair with an optional display address; the JSON constructors require
     * latitude and longitude keys and throw JSONException otherwise.
     */
    @SuppressWarnings("unused")
    public static class Point {
        /**
         * Geographic latitude of the point, measured in degrees.
         */
        public double latitude;

        /**
         * Geographic longitude of the point, measured in degrees.
         */
        public double longitude;
        private String address;
        private boolean hasAddressSet = false;

        public Point() {}

        public Point(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public Point(String json) throws JSONException {
            this(new JSONObject(json));
        }

        public Point(JSONObject jsonObject) throws JSONException {
            this.latitude = jsonObject.getDouble("latitude");
            this.longitude = jsonObject.getDouble("longitude");
        }

        @NonNull
        public ImsLatLng getLatLng() {
            return new ImsLatLng(latitude, longitude);
        }

        public void setAddress(String address) {
            this.address = address;
            this.hasAddressSet = !TextUtils.isEmpty(address);
        }

        /**
         * Without a non-empty address it falls back to Utils.formatLatLong, e.g. 52.123456, 4.5
         * becomes "52.12346, 4.50000".
         */
        public String getAddress() {
            if (!ImsText.isNullOrEmpty(address))
                return address;
            return Utils.formatLatLong(this);
        }

        public boolean hasAddress() {
            return !StringUtils.isEmpty(address);
        }
    }

    public enum PoiTripType {
        TRIP_START,
        TRIP_END
    }

    /**
     * A Point with time, severity, speeds, duration and optional geometry; ordering by date lets
     * parseEvents sort each category chronologically, which mergeEvents relies on for its first
     * and last dates.
     */
    public static class Event extends TripScore.Point implements Comparable<Event>
    {
        /**
         * Set by applyAlertLevels when an alert has the same date as this event; otherwise null.
         */
        public Alerts.LeveledAlert leveledAlert;

        /**
         * Level of severity for this event.
         */
        int severity;

        private TripEventType eventType;

        /**
         * The date/time that the event occurred.
         */
        private Date date;

        /**
         * Speed of the vehicle, if known, in km/h. This value can be zero for certain events.
         */
        private int speed;
        /**
         * Speed limit in effect during this event, in km/h. This value can be zero for certain events.
         */
        private int speedLimit;

        /**
         * Duration of the event, in seconds.
         */
        private long duration = 1;

        /**
         * Starts empty; parseGeometry replaces it with the decoded list, which is null when the
         * geometry text was null, so getEventLatLng checks for null.
         */
        private List<ImsLatLng> geometry = new ArrayList<>();

        /**
         * Compares dates only, so events sharing a timestamp compare equal; date must be set,
         * which the JSON constructor ensures because timeStamp is required.
         */
        @Override
        public int compareTo(Event throughOut)
        {
            return this.date.compareTo(throughOut.date);
        }

        public Event() {}

        /**
         * Copies the fields mergeEvents needs into a new event with its own geometry list, so
         * appending points to the copy leaves the template unchanged; eventType and leveledAlert
         * are not copied.
         */
        public Event(Event template) {
            this.severity = template.severity;
            this.date = template.date;
            this.speed = template.speed;
            this.duration = template.duration;
            this.latitude = template.latitude;
            this.longitude = template.longitude;
            this.speedLimit = template.speedLimit;
            this.geometry = new ArrayList<>(template.geometry);
        }

        /**
         * @param json the JSON representation of the event data
         * @throws JSONException if the object cannot be parsed
         */
        public Event(String json, TripEventType eventType) throws JSONException {
            this(new JSONObject(json), eventType);
        }

        /**
         * Point's constructor reads latitude and longitude; level and timeStamp are required,
         * while speed, speed limit and duration default to 0 when absent, replacing the field
         * default duration of 1. normalizeSeverity runs here, so a subclass override takes effect
         * during construction.
         */
        public Event(JSONObject jsonObject, TripEventType eventType) throws JSONException {
            super(jsonObject);

            this.severity = normalizeSeverity(jsonObject.getInt("level"));
            this.date = new Date(jsonObject.getLong("timeStamp"));
            this.speed = jsonObject.optInt("kmPerHour", 0);
            this.duration = jsonObject.optInt("secondsOfDriving", 0);
            this.speedLimit = jsonObject.optInt("kmSpeedLimit", 0);
            this.eventType = eventType;

            // Optional; when present it is read as a string and decoded as a precision-6 polyline.
            if (jsonObject.has("geometry"))
                parseGeometry(jsonObject.getString("geometry"));
        }

        static int speedOf(Event event) {
            return event.speed;
        }

        static int speedLimitOf(Event event) {
            return event.speedLimit;
        }

        /**
         * Combines a run of events into one: the first event is copied, then severity, speed and
         * speed limit each take the largest value across the list. Null or empty input yields
         * null.
         */
        static Event mergeEvents(List<Event> events) {
            if (events == null || events.isEmpty())
                return null;

            Event merged = new Event(events.get(0));
            merged.severity = Collections.max(events, new Comparator<Event>() {
                @Override
                public int compare(Event e1, Event e2) {
                    return e1.severity - e2.severity;
                }
            }).severity;
            merged.speed = Collections.max(events, new Comparator<Event>() {
                @Override
                public int compare(Event e1, Event e2) {
                    return speedOf(e1) - speedOf(e2);
                }
            }).speed;
            merged.speedLimit = Collections.max(events, new Comparator<Event>() {
                @Override
                public int compare(Event e1, Event e2) {
                    return speedLimitOf(e1) - speedLimitOf(e2);
                }
            }).speedLimit;

            // Reads the first and last entries, so it gives the span only for a date-ordered list
            // as parseEvents produces, e.g. 10:00:00, 10:00:05, 10:00:12 give 12 seconds; a single
            // event keeps its own duration.
            if (events.size() > 1) {
                Date max = events.get(events.size() - 1).date;
                Date min = events.get(0).date;

                merged.duration = (max.getTime() - min.getTime()) / 1000;
            }

            // The merged geometry is the first event's own geometry followed by one point per
            // event position, in list order.
            for (Event event : events) {
                merged.geometry.add(new ImsLatLng(event.latitude, event.longitude));
            }

            return merged;
        }

        /**
         * A null array gives null and an empty one gives null through mergeEvents.
         */
        static Event mergeEventArray(Event[] events) {
            if (events == null)
                return null;

            return Event.mergeEvents(Arrays.asList(events));
        }

        /**
         * Treats index as 1-based and clamps it: with three options, index 0 or 1 picks
         * options[0], 2 picks options[1], and 3 or more picks options[2].
         */
        @SafeVarargs
        static <T> T selectByIndex(int index, T... options) {
            if (index >= options.length)
                return options[options.length - 1];

            return options[Math.max(index - 1, 0)];
        }

        void parseGeometry(String polyline) {
            this.geometry = Utils.decodeGeometry(polyline);
        }

        /**
         * Identity for ordinary events; DistractedDrivingEvent maps raw levels onto the three
         * SEVERITY constants.
         */
        protected int normalizeSeverity(int scoreSeverity) {
            return scoreSeverity;
        }

        public Date getDate()
        {
            return this.date;
        }

        public long getDuration()
        {
            return duration;
        }
        public TripEventType getEventType()
        {
            return eventType;
        }
        public List<ImsLatLng> getGeometry()
        {
            return geometry;
        }

        public int getSeverity()
        {
            return this.severity;
        }

        /**
         * Chooses among the supplied values by severity, e.g. getSeverityMarker(a, b, c) returns b
         * for severity 2 and c for 3 or above.
         */
        public <T> T getSeverityMarker(T... values) {
            return selectByIndex(getSeverity(), values);
        }

        public int getSpeed()
        {
            return speed;
        }
        public int getSpeedLimit() {
            return speedLimit;
        }
        @Override
        public String toString()
        {
            return String.format(Locale.US, "(%f,%f) severity %d, %s", latitude, longitude, getSeverity(), date);
        }

        /**
         * Cornering always uses the event's own coordinates; other types use the middle geometry
         * point when there are more than two, e.g. index 2 for both 4 and 5 points.
         */
        public ImsLatLng getEventLatLng(TripEventType tripEventType) {
            if (tripEventType == TripEventType.CORNERING)
                return getLatLng();
            // returns coordinates at 'approximately' mid-way along the geometry of
            // the event, if available, otherwise returns the top-level
            // latitude/longitude coordinates
            if (geometry != null && geometry.size() > 2)
                return geometry.get(geometry.size() / 2);

            return getLatLng();
        }
    }

    /**
     * Distracted-driving event whose type is fixed to DDR and whose raw levels are remapped to the
     * three SEVERITY constants.
     */
    private static class DistractedDrivingEvent extends Event
    {
        DistractedDrivingEvent(JSONObject jsonObject) throws JSONException
        {
            super(jsonObject, TripEventType.DDR);
        }

        /**
         * Raw levels 0 to 2 become LOW, 3 and 4 MEDIUM, and any other value, 5 and above or
         * negative, HIGH. It reads no fields, so calling it from Event's constructor is fine.
         */
        @Override
        protected int normalizeSeverity(int scoreSeverity)
        {
            switch (scoreSeverity)
            {
                case 3:
                case 4:
                    return SEVERITY_MEDIUM;
                case 0:
                case 1:
                case 2:
                    return SEVERITY_LOW;
                default:
                    return SEVERITY_HIGH;
            }
        }
    }

    public static final class Utils
    {

        private Utils() {}

        /**
         * The literal text null gives null; anything else is decoded at precision 6.
         */
        static List<ImsLatLng> decodeGeometry(String wktGeometry) {
            if(wktGeometry.equals("null"))
                return null;
            else
                return decodePolyline(wktGeometry, 6);
        }

        // decodes an encoded polyline with the given decimal precision
        static List<ImsLatLng> decodePolyline(String encoded, int precision) {
            // Null input gives null and empty input an immutable empty list.
            if (encoded == null)
                return null;
            if (encoded.isEmpty())
                return Collections.emptyList();

            // Encoded polyline scheme: each coordinate is a delta from the previous point, written
            // as 5-bit chunks in characters offset by 63, lowest chunk first, with 0x20 set while
            // more chunks follow.
            List<ImsLatLng> path = new ArrayList<>();
            // With precision 6 this is 1e-6, so an accumulated integer 52,370,216 becomes
            // 52.370216 degrees.
            double inversePrecision = Math.pow(10,-precision);
            int length = encoded.length();
            int index = 0;
            int lat = 0;
            int lng = 0;
            while (index < length) {
                int result = 0;
                int shift = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Undoes the sign folding: an odd result is negative, e.g. result 3 gives ~(1) =
                // -2, while an even result 4 gives 2.
                int dLat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                // Deltas accumulate across points, so each point is relative to the previous one
                // and the first is relative to zero.
                lat += dLat;
                shift = 0;
                result = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                int dLng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                lng += dLng;

                ImsLatLng pt = new ImsLatLng(lat * inversePrecision, lng * inversePrecision);
                path.add(pt);
            }
            return path;
        }

        /**
         * Locale.US keeps a dot as the decimal separator whatever the device locale.
         */
        public static String formatLatLong(final Point p) {
            return String.format(Locale.US, "%.5f, %.5f", p.latitude, p.longitude);
        }
    }

    /**
     * Any value other than LOW or MEDIUM, including 0 or 4, is reported with the high-severity
     * string.
     */
    public static String getSeverityString(Context context, int severity)
    {
        switch (severity)
        {
            case SEVERITY_LOW:
                return context.getString(R.string.low_severity);
            case SEVERITY_MEDIUM:
                return context.getString(R.string.medium_severity);
            case SEVERITY_HIGH:
            default:
                return context.getString(R.string.high_severity);
        }
    }


    public TripScore(String jsonString)
    {
        super(jsonString);

        // Parsing stops when the base class has recorded an error; -1 is the no-error code, the
        // same one readTripScores checks for.
        if (jsonString == null || mErrorCode != -1)
            return;

        try
        {
            JSONObject jsonObject;
            // single item list appears as an array
            if (jsonString.startsWith("["))
            {
                // Only the first element is used; an empty array throws JSONException, which sets
                // the error code below.
                JSONArray jsonArray = new JSONArray(jsonString);
                jsonObject = jsonArray.getJSONObject(0);
            }
            else
            {
                jsonObject = new JSONObject(jsonString);
            }

            // setFromJson catches its own JSONExceptions, so only failures reading the outer
            // structure reach this catch; missing fields inside leave the object partly filled
            // with the error code unchanged.
            setFromJson(jsonObject);
        }
        catch (JSONException e)
        {
            Log.e("Score", "couldn't parse trip data", e);
            mErrorCode = 1;
        }
    }

    /**
     * Maps an event-category JSON key to its TripEventType and falls back to ALL for any other
     * name; distracted-driving keys never come through here, since parseEvents builds those via
     * DistractedDrivingEvent.
     */
    private TripEventType eventTypeFromName(String eventName){

        if (eventName == "MultiLevelAccelerationViolation")
            return TripEventType.ACCELERATION;
        else if (eventName == "MultiLevelBrakingViolation")
            return TripEventType.BRAKING;
        else if (eventName == "MultiLevelCorneringViolation")
            return TripEventType.CORNERING;
        else if (eventName == "PostedSpeedLimitViolation")
            return TripEventType.PSL;
        else if (eventName == "MultiLevelSpeedViolation")
            return TripEventType.SPEED;

        return TripEventType.ALL;
    }

    /**
     * Builds the events listed under eventName; a null object or missing key gives an empty array
     * whose runtime type is eventType.
     */
    @SuppressWarnings("unchecked")
    private <K extends Event> Event[] parseEvents(JSONObject jsonObject, String eventName, Class<K> eventType) throws JSONException
    {
        if (jsonObject == null || !jsonObject.has(eventName))
            return (Event[]) Array.newInstance(eventType, 0);

        JSONArray jsonArray = jsonObject.getJSONArray(eventName);
        List<Event> events = new ArrayList<>(jsonArray.length());

        for (int i = 0; i < jsonArray.length(); i++)
        {
            try
            {
                // The distracted-driving class gets its own subclass so its severity remapping
                // applies; every other category becomes a plain Event tagged by eventTypeFromName.
                if (eventType == DistractedDrivingEvent.class)
                    events.add(new DistractedDrivingEvent(jsonArray.getJSONObject(i)));
                else {
                    TripEventType eventenumType = eventTypeFromName(eventName);
                    events.add(new Event(jsonArray.getJSONObject(i),eventenumType));

                }

            }
            catch (JSONException e)
            {
                // A malformed element is logged and dropped, so one bad event does not lose the
                // rest of the category.
                Log.e("Score", "rejecting malformed event [" + jsonArray.opt(i) + "]");
            }
        }

        // Sorting by date gives chronological arrays, which mergeEvents depends on when it takes
        // the first and last dates.
        Collections.sort(events);

        // Passing a typed array makes the result's runtime class match eventType, which is what
        // lets setFromJson cast the distracted-driving result to DistractedDrivingEvent[].
        return (Event[]) events.toArray((Event[]) Array.newInstance(eventType, events.size()));
    }

    /**
     * Attaches each alert to every event with an exactly equal date; when several alerts share a
     * date, the last one in the list wins. A null or empty event array is left alone.
     */
    private void applyAlertLevels(Event[] events, List<Alerts.LeveledAlert> CommuteAlertAlerts)
    {
        if (events != null){
            if (events.length > 0) {
                for (int i = 0; i < CommuteAlertAlerts.size(); i++) {
                    for (Event event : events) {
                        if (event.getDate().equals(CommuteAlertAlerts.get(i).getDate())) {
                            event.leveledAlert = CommuteAlertAlerts.get(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each element is serialized back to text and parsed through the String constructor; elements
     * whose error code is not -1 are dropped silently, so the result can be shorter than the
     * array. Null input gives null.
     */
    public static ArrayList<TripScore> readTripScores(String json) throws JSONException
    {
        if (json == null)
            return null;

        JSONArray jsonArray = new JSONArray(json);
        ArrayList<TripScore> scoreList = new ArrayList<>(jsonArray.length());

        for (int i = 0; i < jsonArray.length(); i++)
        {
            TripScore score = new TripScore(jsonArray.get(i).toString());
            if (score.getErrorCode() == -1)
            {
                scoreList.add(score);
            }
        }

        return scoreList;
    }

    @VisibleForTesting
    List<Event> getEventsForScore(ComponentScore scoreType) {
        switch (scoreType) {
            case BRAKING:
                return getFilteredBrakingEvents();
            case ACCELERATION:
                return getFilteredAccelerationEvents();
            case CORNERING:
                return getFilteredCorneringEvents();
            case DISTRACTED:
                return getFilteredDDREvents();
            case SPEED:
                return getSpeedEvents();
            case PSL:
                return getPSLEvents();
            default:
                return Collections.emptyList();
        }
    }

    public Event[] getAccelerationEvents()
    {
        return accelerationEvents;
    }

    public Alerts getAlerts()
    {
        return alerts;
    }

    public float getAvgSpeed()
    {
        return avgSpeed;
    }

    public Event[] getBrakingEvents()
    {
        return brakingEvents;
    }

    public Event[] getCorneringEvents()
    {
        return corneringEvents;
    }

    /**
     * Sums event durations, which come from secondsOfDriving, so events without that key add 0; no
     * events gives 0.
     */
    public int getDistractedDrivingDuration()
    {
        int duration = 0;
        if (distractedDrivingEvents != null
                && distractedDrivingEvents.length > 0)
        {
            for (DistractedDrivingEvent tde : distractedDrivingEvents)
            {
                duration += tde.getDuration();
            }
        }
        return duration;
    }

    public Event[] getDistractedDrivingEvents()
    {
        return distractedDrivingEvents;
    }

    /**
     * Milliseconds between the stored start and end converted to seconds, e.g. 10:00:00 to
     * 10:25:30 is 1,530,000 ms, so 1530; 0 when either date is missing.
     */
    @Override
    public int getDuration()
    {

        if(getTripStart()!=null && getTripEnd()!=null )
            return (int)(getTripEnd().getTime() - getTripStart().getTime())/1000;
        else
            return 0;
    }

    @Nullable
    public ImsLatLng getEndLocation()
    {
        // Last decoded route point, or null when the route is null or empty.
        if(getGeometry()!=null && getGeometry().size()>0)
            return getGeometry().get(getGeometry().size()-1);
        else
            return null;
    }

    /**
     * Returns nothing for component types the app configuration does not enable, so counts and
     * lists follow AppConfig.
     */
    public List<Event> getEvents(Context context, ComponentScore eventType)
    {
        if (!AppConfig.getInstance(context).getComponentScoreTypes().contains(eventType))
            return Collections.emptyList();

        return getEventsForScore(eventType);
    }

    public List<Event> getFilteredAccelerationEvents() {
        return ACCELERATION_FILTER.filter(getAccelerationEvents());
    }

    public List<Event> getFilteredBrakingEvents() {
        return ACCELERATION_FILTER.filter(getBrakingEvents());
    }

    public List<Event> getFilteredCorneringEvents() {
        return ACCELERATION_FILTER.filter(getCorneringEvents());
    }

    public List<Event> getFilteredDDREvents() {
        return ACCELERATION_FILTER.filter(getDistractedDrivingEvents());
    }

    public List<ImsLatLng> getGeometry()
    {
        return mGeometry;
    }

    public boolean getHasAlerts()
    {
        return hasAlerts;
    }

    @Nullable
    public Pair<ComponentScore, Integer> getHighestScoreType(Context context) {
        Pair<ComponentScore, Integer> max = null;

        Map<ComponentScore, Integer> componentScores = getComponentScores(AppConfig.getInstance(context).getComponentScoreTypes());
        for (Map.Entry<ComponentScore, Integer> entry : componentScores.entrySet()) {
            if (max == null || max.second < entry.getValue()) {
                max = new Pair<>(entry.getKey(), entry.getValue());
            }
        }

        return max;
    }

    @Nullable
    public Pair<ComponentScore, Integer> getLowestScore(Context context) {
        Pair<ComponentScore, Integer> min = null;

        Map<ComponentScore, Integer> componentScores = getComponentScores(AppConfig.getInstance(context).getComponentScoreTypes());
        for (Map.Entry<ComponentScore, Integer> entry : componentScores.entrySet()) {
            if (min == null || min.second > entry.getValue()) {
                min = new Pair<>(entry.getKey(), entry.getValue());
            }
        }

        return min;
    }

    public float getMaxSpeed()
    {
        return maxSpeed;
    }

    /**
     * Null until events were parsed; the unmodifiable wrapper stops callers changing the stored
     * list.
     */
    public List<Event> getPSLEvents()
    {
        return pslEvents == null
                ? null
                : Collections.unmodifiableList(pslEvents);
    }

    public TransportMode.Purpose getPurpose() { return purpose; }

    public TransportMode.Reason getReason()
    {
        return reason;
    }


    public List<Event> getSpeedEvents()
    {
        return speedEvents == null
                ? null
                : Collections.unmodifiableList(speedEvents);
    }

    @Nullable
    public ImsLatLng getStartLocation()
    {
        if(getGeometry()!=null && getGeometry().size()>0)
           return getGeometry().get(0);
        else
            return null;
    }

    /**
     * e.g. offset "-4:30" gives the custom zone GMT-4:30.
     */
    public TimeZone getTimeZone()
    {
        return TimeZone.getTimeZone("GMT" + timeZoneOffset);
    }

    /**
     * Counts events across all component types, each already limited to configured types by
     * getEvents. DISTRACTED is skipped under WTW scoring or showOnlyEventABS; with
     * showOnlyEventABS only acceleration, braking, PSL and speed count. CollectionUtils.size
     * treats a null list as 0.
     */
    public int getTotalEventsCount(Context context)
    {
        int totalScoreCounts = 0;

        for (ComponentScore type : ComponentScore.values())
        {
            if(type.equals(ComponentScore.DISTRACTED))
            {
                if (AppConfig.getInstance(context).isWTWScoringType()
                        || AppConfig.getInstance(context).showOnlyEventABS()) {
                    // for type distracted driver do nothing
                }
                else {
                    totalScoreCounts += CollectionUtils.size(getEvents(context, type));
                }
            }
            else
            {
                if(AppConfig.getInstance(context).showOnlyEventABS()) {
                    if (type.equals(ComponentScore.ACCELERATION) || type.equals(ComponentScore.BRAKING) || type.equals(ComponentScore.PSL) || type.equals(ComponentScore.SPEED)) {
                        totalScoreCounts += CollectionUtils.size(getEvents(context, type));
                    }
                } else {
                    totalScoreCounts += CollectionUtils.size(getEvents(context, type));
                }
            }
        }
        return totalScoreCounts;
    }

    /**
     * A new mutable list holding speed events first, then PSL events; either part is skipped when
     * null.
     */
    public List<Event> getTotalSpeedEvents()
    {
        List<Event> result = new ArrayList<>();
        if (speedEvents != null)
            result.addAll(getSpeedEvents());

        if (pslEvents != null)
            result.addAll(getPSLEvents());
        return result;
    }

    public @NonNull TransportMode.Mode getTransportMode()
    {
        return transportMode;
    }

    public Date getTripEnd()
    {
        return tripEnd;
    }

    /**
     * @return last trip point, or null if trip does not contain geometry
     */
    @Nullable
    public Point getTripEndPoint()
    {
        return tripPoints == null || tripPoints.length <= 0 ? null : tripPoints[tripPoints.length - 1];
    }

    public String getTripId()
    {
        return tripId;
    }

    public double getTripScore()
    {
        return tripScore;
    }

    public Date getTripStart()
    {
        return tripStart;
    }

    /**
     * @return reconstructed start point if available, otherwise first trip point,
     * or null if trip does not contain geometry
     */
    @Nullable
    public Point getTripStartPoint()
    {
        // The reconstructed start point takes precedence over the first route point.
        if (reconstructedStartPoint != null)
            return reconstructedStartPoint;

        return tripPoints == null || tripPoints.length <= 0
                ? null
                : tripPoints[0];
    }

    public UserProfile getUser()
    {
        return user;
    }

    public String getUserId()
    {
        if (user != null)
            return user.getUserId();

        return null;
    }

    public Automobiles.Vehicle getVehicle()
    {
        return vehicle;
    }

    public String getVehicleId()
    {
        if (vehicle != null)
            return vehicle.getVehicleId();

        return null;
    }

    /**
     * A trip with no user is never owned; otherwise the stored user's id must equal the given one.
     */
    public boolean isOwnerOfTrip(String loggedInUserId)
    {
        if (user != null)
        {
            return user.getUserId().equals(loggedInUserId);
        }
        return false;
    }

    public boolean isPrivate()
    {
        return privateTrip;
    }

    public boolean isVerified()
    {
        return verified;
    }

    /**
     * Reads fields in a fixed order inside one try; the first required field that fails throws, is
     * logged, and leaves everything after it unread while earlier fields stay set.
     */
    protected void setFromJson(JSONObject jsonTrip)
    {
        try
        {
            if (!jsonTrip.isNull("vehicle")) {
                JSONObject jsonVehicle = jsonTrip.getJSONObject("vehicle");
                vehicle = new Automobiles.Vehicle(jsonVehicle);
            }

            // tripId is required; without it only the vehicle read above survives.
            tripId = jsonTrip.getString("tripId");

            if (!jsonTrip.isNull("tripStartTimestampUtc"))
                tripStart = new Date(jsonTrip.getLong("tripStartTimestampUtc"));

            if (!jsonTrip.isNull("tripEndTimestampUtc"))
                tripEnd = new Date(jsonTrip.getLong("tripEndTimestampUtc"));

            if (!jsonTrip.isNull("user"))
            {
                JSONObject jsonUserProfile = jsonTrip.getJSONObject("user");
                user = new UserProfile(jsonUserProfile);
            }

            // Events are parsed before alerts because applyAlertLevels needs the finished arrays.
            if (!jsonTrip.isNull("events"))
            {
                JSONObject jsonEvents = jsonTrip.getJSONObject("events");

                accelerationEvents = parseEvents(jsonEvents, "MultiLevelAccelerationViolation", Event.class);
                brakingEvents = parseEvents(jsonEvents, "MultiLevelBrakingViolation", Event.class);
                corneringEvents = parseEvents(jsonEvents, "MultiLevelCorneringViolation", Event.class);
                // Safe only because parseEvents builds its array with the DistractedDrivingEvent
                // runtime type.
                distractedDrivingEvents = (DistractedDrivingEvent[]) parseEvents(jsonEvents, "DistractedDrivingViolation", DistractedDrivingEvent.class);
                // Arrays.asList keeps the parsed array as a fixed-size list.
                pslEvents = Arrays.asList(parseEvents(jsonEvents, "PostedSpeedLimitViolation", Event.class));
                speedEvents = SPEEDING_GROUPER.group(parseEvents(jsonEvents, "MultiLevelSpeedViolation", Event.class));
            }

            // timeZoneOffsetMillis is required too; a trip lacking it keeps dates and events but
            // loses geometry, alerts, transport mode and the later fields.
            long millis = jsonTrip.getLong("timeZoneOffsetMillis");
            long minutes = Math.abs(millis)/1000/60/60;
            long minutesR = (Math.abs(millis)/1000/60)%60;
            final StringBuilder offsetStringBuilder = new StringBuilder();
            if (millis < 0)
                offsetStringBuilder.append("-");
            else
                offsetStringBuilder.append("+");
            offsetStringBuilder.append(minutes).append(":").append(String.format("%02d", minutesR));

            timeZoneOffset = offsetStringBuilder.toString();

            // tripPoints mirrors every decoded route point so start and end Points can be returned
            // without converting mGeometry each time.
            if (!jsonTrip.isNull("geometry")) {
                String googleWktGeometry = jsonTrip.getString("geometry");

                mGeometry = Utils.decodeGeometry(googleWktGeometry);
                if (mGeometry != null) {
                    tripPoints = new Point[mGeometry.size()];

                    // copy the geometry linestring as a list of points
                    for (int i = 0; i < mGeometry.size(); i++) {
                        tripPoints[i] = new Point(mGeometry.get(i).latitude, mGeometry.get(i).longitude);
                    }
                }

            }

            // Only the first reconstructed point is used as the start point; an empty decoded list
            // leaves reconstructedStartPoint unset.
            if (!jsonTrip.isNull("reconstructedStartGeometry")) {
                String googleWktReconstructedStartGeometry = jsonTrip.getString("reconstructedStartGeometry");

                mReconstructedStartGeometry = Utils.decodeGeometry(googleWktReconstructedStartGeometry);
                if (mReconstructedStartGeometry != null && !mReconstructedStartGeometry.isEmpty()) {
                    // use the first point of the reconstructed geometry as the start point
                    reconstructedStartPoint =
                            new Point(
                                    mReconstructedStartGeometry.get(0).latitude,
                                    mReconstructedStartGeometry.get(0).longitude);
                }

            }

            if (!jsonTrip.isNull("alerts"))
            {
                JSONArray CommuteAlertAlertsArray = jsonTrip.getJSONArray("alerts");
                alerts = new Alerts(CommuteAlertAlertsArray);
            }

            // if accelerationEvents != null then brakingEvents != null
            if (alerts != null)
            {
                // Only acceleration and braking events get alert levels; cornering and
                // distracted-driving events keep a null leveledAlert.
                applyAlertLevels(accelerationEvents, alerts.accelerationAlerts);
                applyAlertLevels(brakingEvents, alerts.brakingAlerts);
            }

            if (!jsonTrip.isNull("transportMode")) {
                transportMode = TransportMode.Mode.modeFromString(jsonTrip.getString("transportMode"));

                if (!jsonTrip.isNull("transportModeReason")) {
                    String modeReason = jsonTrip.getString("transportModeReason");
                    // Any other reason text leaves reason at its current value.
                    if (modeReason.equals("DEFAULT")) reason = TransportMode.Reason.DEFAULT;
                    else if (modeReason.equals("USER")) reason = TransportMode.Reason.USER;
                }
            }
            if (!jsonTrip.isNull("verified"))
                verified = jsonTrip.getBoolean("verified");

            // optBoolean makes a missing or non-boolean value count as false.
            privateTrip = jsonTrip.optBoolean("private", false);

            if (!jsonTrip.isNull("maxKilometersPerHour"))
                maxSpeed = (float) jsonTrip.getDouble("maxKilometersPerHour");

            if (!jsonTrip.isNull("hasAlerts"))
                hasAlerts = jsonTrip.getBoolean("hasAlerts");

            if (!jsonTrip.isNull("tripScore"))
                tripScore = jsonTrip.getDouble("tripScore");

            if (!jsonTrip.isNull("avgKilometersPerHour"))
                avgSpeed = (float) jsonTrip.getDouble("avgKilometersPerHour");

            // optString turns a non-string value into text before purposeFromString maps it.
            if (!jsonTrip.isNull("purpose"))
                purpose = TransportMode.Purpose.purposeFromString(jsonTrip.optString("purpose"));
        }
        catch (JSONException e)
        {
            Log.e("Score", "couldn't parse trip data", e);
        }
    }

    /**
     * Changes only mGeometry, which getStartLocation and getEndLocation read; tripPoints, used by
     * getTripStartPoint and getTripEndPoint, keeps the parsed route.
     */
    public void setGeometry(List<ImsLatLng> geometry)
    {
        this.mGeometry = geometry;
    }

    public void setPurpose(TransportMode.Purpose purpose) { this.purpose = purpose; }

    public void setTripStart(Date startTime)
    {
        this.tripStart = startTime;
    }

    public void setUser(UserProfile userProfile)
    {
        this.user = userProfile;
    }
    /**
     * Needs both user and vehicle set, since both are dereferenced; scores are truncated to int,
     * so 87.9 becomes 87.
     */
    public TripScoreNew toTripScoreNew()
    {
        return new TripScoreNew(
                getTripId(),
                getUserId(),
                getVehicleId(),
                getUser().toLogbookUserLocal(),
                getVehicle().toLogbookVehicleLocal(),
                getTripStart(),
                getTripEnd(),
                getTimeZone(),
                getKilometers(),
                getDuration(),
                (int)getTripScore(),
                (int)getDistractedScore());
    }

}
