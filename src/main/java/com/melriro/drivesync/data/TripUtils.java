package com.melriro.drivesync.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.location.ImsLatLng;
import com.melriro.utility.ImsText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that decode trip routes, reduce and group trip events, format coordinates and
 * offsets, and map service strings to trip enums.
 */
public class TripUtils {

    /**
     * Decode route data from service.
     *
     * @param input Service route data to decode
     * @return Decoded route locations or null.
     */
    @Nullable
    public static List<ImsLatLng> decodePolyline(String input) {
        // The service sends the literal text "null" when there is no route, and that maps to a
        // null result. The input reference itself must not be null. Coordinates use six decimal
        // places.
        return input.equals("null") ? null : decodePolyline(input, 6);
    }

    /**
     * Decode route data from service.
     *
     * @param encodedString Service route data to decode
     * @param precision     Number of decimal places of the encoded coordinates
     * @return Decoded route locations or null.
     */
    @Nullable
    public static List<ImsLatLng> decodePolyline(String encodedString, int precision) {

        // A null string means there is no route, while an empty string means a route with no
        // points, so the two cases return different results.
        if (encodedString == null) {
            return null;
        }

        if (encodedString.isEmpty()) {
            return Collections.emptyList();
        }

        List<ImsLatLng> path = new ArrayList<>();

        // Example: a precision of 6 gives a factor of 1e-6, so a raw value of 43651070 becomes
        // 43.651070.
        double coordinateConversionFactor = Math.pow(10, -precision);

        int byteIndex = 0;
        // These are running totals. Each encoded value is a delta from the previous point, so the
        // totals must persist across loop iterations.
        int rawLatitude = 0;
        int rawLongitude = 0;

        // Each pass reads one latitude and then one longitude. The input must hold complete pairs,
        // or charAt throws StringIndexOutOfBoundsException.
        while (byteIndex < encodedString.length()) {

            // Accumulated bits of the latitude delta.
            int latitudeMask = 0;

            // Position is the bit offset of the current 5-bit segment.
            for (int position = 0; ; position += 5) {

                // Subtracting '?' (63) maps each character to 0..63. The low 5 bits carry the
                // payload and 0x20 marks a continuation, so '?' itself is a final segment worth 0.
                int segment = encodedString.charAt(byteIndex++) - '?';
                // Segments arrive least significant first, and each one is shifted 5 bits further
                // than the previous one.
                latitudeMask |= (segment & 0x1f) << position;
                // If the highest bit is 0, it's the last segment of the number.
                if (segment < 0x20) {
                    break;
                }
            }

            // If the very lowest bit is 1, we invert the delta.
            rawLatitude += (latitudeMask & 1) != 0 ? ~(latitudeMask >> 1) : (latitudeMask >> 1);

            int longitudeMask = 0;

            // Position is the bit offset of the current 5-bit segment.
            for (int position = 0; ; position += 5) {
                int segment = encodedString.charAt(byteIndex++) - '?';
                longitudeMask |= (segment & 0x1f) << position;
                // If the highest bit is 0, it's the last segment of the number.
                if (segment < 0x20) {
                    break;
                }
            }

            // The sign decoding matches the latitude. A mask of 2 gives +1, a mask of 1 gives -1
            // and a mask of 3 gives -2.
            rawLongitude += (longitudeMask & 1) != 0 ? ~(longitudeMask >> 1) : (longitudeMask >> 1);
            // Totals stay integral and are scaled only when stored, so rounding never accumulates
            // along the path.
            path.add(new ImsLatLng(rawLatitude * coordinateConversionFactor, rawLongitude * coordinateConversionFactor));
        }

        return path;
    }

    /**
     * Decode equality by severity and trip segment by time of events.
     *
     * @param tripEvents List of {@link Trip.TripEvent} items to decode.
     * @return List of {@link Trip.TripEvent} items for active trip segment
     */
    public static List<Trip.TripEvent> filterConsecutiveEvents(@NonNull List<Trip.TripEvent> tripEvents) {

        // Events whose gap to the previous event is at most 1000 form one run, and each run
        // contributes its highest-severity event. The input is expected in timestamp order. An
        // empty input gives an empty list.
        List<Trip.TripEvent> filteredEvents = new ArrayList<>();

        Trip.TripEvent previous = null;
        Trip.TripEvent largest = null;

        for (Trip.TripEvent event : tripEvents) {

            // On the first event, previous and largest both become that event, so its gap is 0.
            if (previous == null) {
                previous = event;
            }

            if (largest == null) {
                largest = previous;
            }

            // Check for segment range or larger severity.
            if (event.timestamp - previous.timestamp > 1000) {
                // A gap over 1000 closes the run. Example: timestamps 0, 500, 1400 and 3000 form
                // runs {0, 500, 1400} and {3000}, because 1400 - 500 = 900.
                filteredEvents.add(largest);
                largest = event;
            }
            else if (event.severity > largest.severity) {
                // The comparison is strictly greater, so on equal severity the earliest event in
                // the run is kept.
                largest = event;
            }

            previous = event;
        }

        // Check any un-added events.
        if (largest != null && !filteredEvents.contains(largest)) {
            // The last run is never closed inside the loop. List.contains uses equals, so an event
            // equal to one already added is not added again.
            filteredEvents.add(largest);
        }

        return filteredEvents;
    }

    public static String formatLatLong(ImsLatLng latLng) {
        // Locale.US forces '.' as the decimal separator on every device, giving output such as
        // "43.65107, -79.34702".
        return String.format(Locale.US, "%.5f, %.5f", latLng.latitude, latLng.longitude);
    }

    /**
     * The offset is in milliseconds and hours are not zero-padded. Example: -18000000 gives
     * "-5:00", 19800000 gives "+5:30" and 0 gives "+0:00".
     */
    public static String formatTimeZone(long stampOffset) {
        long tzHours = Math.abs(stampOffset) / 1000 / 60 / 60;
        long tzMinutes = Math.abs(stampOffset) / 1000 / 60 % 60;
        return (stampOffset < 0 ? "-" : "+") + tzHours + ":" +
                String.format(Locale.US, "%02d", tzMinutes);
    }

    /**
     * Aggregate scoring data for multiple consecutive events from {@link Trip}.
     *
     * @param eventGroup Consecutive {@link Trip.TripEvent} items to combine.
     * @return Combined event statistics as a single event.
     */
    public static Trip.TripEvent fromGroup(List<Trip.TripEvent> eventGroup) {

        // A null or empty group yields null.
        if (eventGroup == null || eventGroup.isEmpty()) {
            return null;
        }

        Trip.TripEvent newEvent = null;
        // A single event keeps its own duration. For several events the duration is the span from
        // first to last timestamp, truncated to seconds, so 12000 to 15500 gives 3.
        long elapsedSeconds = eventGroup.get(0).duration;
        if (eventGroup.size() > 1) {
            elapsedSeconds = (eventGroup.get(eventGroup.size() - 1).timestamp - eventGroup.get(0).timestamp) / 1000;
        }

        // The fields come from the first event, but the severity, speed and limit maxima are
        // chosen independently and may come from different events.
        newEvent = new Trip.TripEvent(
                eventGroup.get(0),
                Collections.max(eventGroup, new Comparator<Trip.TripEvent>() {
                    @Override
                    public int compare(Trip.TripEvent lhs, Trip.TripEvent rhs) {
                        return lhs.severity - rhs.severity;
                    }
                }).severity,
                Collections.max(eventGroup, new Comparator<Trip.TripEvent>() {
                    @Override
                    public int compare(Trip.TripEvent lhs, Trip.TripEvent rhs) {
                        return lhs.speed - rhs.speed;
                    }
                }).speed,
                Collections.max(eventGroup, new Comparator<Trip.TripEvent>() {
                    @Override
                    public int compare(Trip.TripEvent lhs, Trip.TripEvent rhs) {
                        return lhs.speedLimit - rhs.speedLimit;
                    }
                }).speedLimit,
                elapsedSeconds);

        // The route ends up with exactly one point per grouped event, in list order.
        newEvent.route.clear();
        for (Trip.TripEvent event : eventGroup) {
            newEvent.route.add(new ImsLatLng(event.latitude, event.longitude));
        }

        return newEvent;
    }

    public static JSONObject getJsonReader(@Nullable String jsonData) throws JSONException {

        // A null input is reported as a JSONException rather than a NullPointerException.
        if (jsonData == null) {
            throw new JSONException("No JSON");
        }

        // Handle property or array JSON object.
        if (jsonData.length() > 0 && jsonData.charAt(0) == '[') {
            return new JSONArray(jsonData).getJSONObject(0);
        }

        return new JSONObject(jsonData);
    }

    /**
     * Aggregate scoring data for multiple consecutive events from {@link Trip}.
     *
     * @param driveEvents {@link List} of {@link Trip.TripEvent} items to decode.
     * @param threshold   Time wait in milliseconds for factoring into event aggregates.
     * @return List of {@link Trip.TripEvent} items.
     */
    public static List<Trip.TripEvent> groupByFrequency(@NonNull List<Trip.TripEvent> driveEvents, int threshold) {

        // The threshold applies to the gap between adjacent events, not to the span from the start
        // of the group. Example: a threshold of 2000 with timestamps 0, 1500, 5000 and 6000 gives
        // groups [0, 1500] and [5000, 6000].
        List<Trip.TripEvent> groupedEvents = new ArrayList<>();

        // An empty input returns an immutable empty list.
        if (driveEvents.size() == 0) {
            return Collections.emptyList();
        }

        if (driveEvents.size() == 1) {
            // A lone event is returned as is, without going through fromGroup, so it keeps its own
            // duration and route.
            groupedEvents.add(driveEvents.get(0));
            return groupedEvents;
        }

        Trip.TripEvent prior;
        int start = 0;
        int i = 1;

        // The loop runs up to i == size so that the final group is flushed.
        while (i <= driveEvents.size()) {

            if (i == driveEvents.size()) {
                groupedEvents.add(fromGroup(driveEvents.subList(start, i)));
                break;
            }

            Trip.TripEvent current = driveEvents.get(i);
            prior = driveEvents.get(i - 1);

            if (current.timestamp - prior.timestamp > threshold) {
                groupedEvents.add(fromGroup(driveEvents.subList(start, i)));
                start = i;
            }

            i += 1;
        }

        return groupedEvents;
    }

    /**
     * Matching is exact and case-sensitive. Some service names differ from the enum names, such as
     * CAR_PASSENGER and PUBLIC_TRANSPORTATION. A null or unrecognised value yields OTHER.
     */
    public static Trip.Mode parseMode(@Nullable String modeValue) {

        if (modeValue != null) {
            switch (modeValue) {
                case "DRIVER":
                    return Trip.Mode.DRIVER;
                case "CAR_PASSENGER":
                    return Trip.Mode.PASSENGER;
                case "TAXI":
                    return Trip.Mode.TAXI;
                case "PUBLIC_TRANSPORTATION":
                    return Trip.Mode.TRANSIT;
                case "MOTORCYCLE":
                    return Trip.Mode.MOTORCYCLE;
                case "BOAT":
                    return Trip.Mode.BOAT;
                case "WALKING":
                    return Trip.Mode.WALKING;
                case "BIKING":
                    return Trip.Mode.BIKING;
                case "TRAIN":
                    return Trip.Mode.TRAIN;
                case "BUS":
                    return Trip.Mode.BUS;
                case "OTHER":
                    return Trip.Mode.OTHER;
            }
        }
        return Trip.Mode.OTHER;
    }

    public static Trip.Purpose parsePurpose(@Nullable String purposeValue) {
        // Only a value that ImsText.match accepts as "BUSINESS" is business; everything else,
        // including null, is personal.
        return ImsText.match(purposeValue, "BUSINESS") ? Trip.Purpose.BUSINESS : Trip.Purpose.PERSONAL;
    }

    /**
     * Matching is exact. A null or any other value yields UNKNOWN.
     */
    public static Trip.Reason parseReason(@Nullable String reasonValue) {
        if (reasonValue != null) {
            if (reasonValue.equals("USER")) {
                return Trip.Reason.USER;
            } else if (reasonValue.equals("DEFAULT")) {
                return Trip.Reason.DEFAULT;
            }
        }
        return Trip.Reason.UNKNOWN;
    }

}
