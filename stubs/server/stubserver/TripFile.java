/*
 * Stand-in server (test code, not part of the app): reads an uploaded trip file and derives the
 * trip from its own rows. The file is what the app writes (TripFileManager / WriteTripFileJob):
 * one record per line, "type,timestamp,payload" (or "type,payload" / "type,timestamp"), e.g.
 *   800 phone info "userId,uuid,Android,release,maker,model,version"
 *   240 trip start "+0100,uuid" (zone offset)      810 transport mode 0 driver / 1 passenger
 *   830 user id   820 vehicle id
 *   131 GPS point "lat,lon,bearing,1,accuracy,km/h,altitude,accuracy"
 *   845 screen on (1) / off (0)   846 screen unlocked (1)   841 call state (2 = off hook)
 * Other rows (sensors, activity, ...) are read past.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TripFile {
    static final double SPEED_LIMIT = 130, OVER_SPEED = 160;

    String userId, vehicleId, phoneUuid;
    int transportMode;
    Integer tzOffsetMillis;
    final List<double[]> points = new ArrayList<>();   // t, lat, lon, bearing, km/h
    final List<long[]> screen = new ArrayList<>();     // t, 1 = in use, 0 = not
    int rows;

    static TripFile parse(byte[] content) {
        TripFile f = new TripFile();
        for (String line : new String(content, StandardCharsets.UTF_8).split("\\r?\\n|%n")) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] c = line.split(",", -1);
            int type;
            try {
                type = Integer.parseInt(c[0].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            f.rows++;
            long t = c.length > 1 ? parseLong(c[1]) : 0;
            // "type,payload" rows (timestamp 0 left out): the payload starts at column 1
            int p = (c.length > 1 && isLong(c[1])) ? 2 : 1;
            String first = c.length > p ? c[p].trim() : "";
            switch (type) {
                case 800:
                    if (!first.isEmpty() && f.userId == null) f.userId = first;
                    if (c.length > p + 1) f.phoneUuid = c[p + 1].trim();
                    break;
                case 830:
                    if (!first.isEmpty()) f.userId = first;
                    break;
                case 820:
                    if (!first.isEmpty()) f.vehicleId = first;
                    break;
                case 810:
                    f.transportMode = "1".equals(first) ? 1 : 0;
                    break;
                case 240:
                    f.tzOffsetMillis = parseOffset(first);
                    if (c.length > p + 1 && f.phoneUuid == null) f.phoneUuid = c[p + 1].trim();
                    break;
                case 131:
                    if (c.length >= p + 6 && t > 0) {
                        double lat = parseDouble(c[p]), lon = parseDouble(c[p + 1]);
                        if (Double.isNaN(lat) || Double.isNaN(lon) || (lat == 0 && lon == 0)) break;
                        f.points.add(new double[]{t, lat, lon, parseDouble(c[p + 2]), parseDouble(c[p + 5])});
                    }
                    break;
                case 845:
                case 846:
                    if (t > 0) f.screen.add(new long[]{t, "1".equals(first) ? 1 : 0});
                    break;
                case 841:
                    if (t > 0) f.screen.add(new long[]{t, "2".equals(first) ? 1 : 0});
                    break;
                default:
                    break;
            }
        }
        f.points.sort((a, b) -> Double.compare(a[0], b[0]));
        f.screen.sort((a, b) -> Long.compare(a[0], b[0]));
        return f;
    }

    /** Fills the trip's figures, events and scores from the rows. False when there is no drive in the file. */
    boolean analyze(Store.Trip trip) {
        if (points.size() < 2) return false;
        List<double[]> pts = points;
        trip.start = (long) pts.get(0)[0];
        trip.end = (long) pts.get(pts.size() - 1)[0];
        trip.tzOffsetMillis = tzOffsetMillis != null ? tzOffsetMillis : 0;
        trip.transportMode = transportMode == 1 ? "CAR_PASSENGER" : "DRIVER";
        double meters = 0, maxKmh = 0;
        double idle = 0, moving = 0, above = 0, aboveOver = 0, distracted = 0;
        double[] penalty = new double[3];                  // acceleration, braking, cornering
        long[] lastEvent = {0, 0, 0};
        Store.Event speeding = null, distraction = null;
        int screenIdx = 0;
        boolean inUse = false;
        for (int i = 0; i < pts.size(); i++) {
            double[] pt = pts.get(i);
            double kmh = pt[4];
            if (i > 0) {
                double[] prev = pts.get(i - 1);
                double dt = (pt[0] - prev[0]) / 1000.0;
                if (dt <= 0) continue;
                double d = haversine(prev[1], prev[2], pt[1], pt[2]);
                if (d / dt * 3.6 < 300) meters += d;                  // jumps faster than 300 km/h are GPS noise
                if (Double.isNaN(kmh) || kmh < 0) kmh = Math.min(300, d / dt * 3.6);
                double prevKmh = Double.isNaN(prev[4]) || prev[4] < 0 ? kmh : prev[4];
                if (kmh < 3) idle += dt; else moving += dt;
                if (kmh > SPEED_LIMIT) above += dt;
                if (kmh > OVER_SPEED) aboveOver += dt;
                while (screenIdx < screen.size() && screen.get(screenIdx)[0] <= (long) prev[0]) {
                    inUse = screen.get(screenIdx++)[1] == 1;
                }
                boolean distractedNow = inUse && kmh > 10;
                if (distractedNow) distracted += dt;
                if (dt <= 5) {
                    double accel = (kmh - prevKmh) / 3.6 / dt;
                    event(trip, penalty, lastEvent, 0, accel, 2.8, "MultiLevelAccelerationViolation", pt, kmh);
                    event(trip, penalty, lastEvent, 1, -accel, 3.0, "MultiLevelBrakingViolation", pt, kmh);
                    if (kmh > 15 && !Double.isNaN(pt[3]) && !Double.isNaN(prev[3])) {
                        double turn = Math.toRadians(Math.abs(((pt[3] - prev[3]) % 360 + 540) % 360 - 180));
                        event(trip, penalty, lastEvent, 2, kmh / 3.6 * turn / dt, 3.5, "MultiLevelCorneringViolation", pt, kmh);
                    }
                }
                speeding = stretch(trip, speeding, kmh > SPEED_LIMIT, "MultiLevelSpeedViolation", pt, kmh, dt);
                distraction = stretch(trip, distraction, distractedNow, "DistractedDrivingViolation", pt, kmh, dt);
            }
            if (!Double.isNaN(kmh)) maxKmh = Math.max(maxKmh, kmh);
            double[] sp = {pt[0], Double.isNaN(kmh) ? 0 : round1(kmh)};
            trip.speeds.add(sp);
        }
        trip.events.removeIf(e -> "DistractedDrivingViolation".equals(e.kind) && e.seconds < 3);
        double km = meters / 1000.0;
        trip.km = round3(km);
        trip.seconds = (int) ((trip.end - trip.start) / 1000);
        trip.idleSeconds = (int) idle;
        trip.movingSeconds = (int) moving;
        trip.distractedSeconds = (int) distracted;
        trip.maxKmh = round1(maxKmh);
        trip.avgKmh = trip.seconds > 0 ? round1(km / (trip.seconds / 3600.0)) : 0;
        double scale = 400.0 / (km + 20);
        double movingS = Math.max(moving, 1);
        Map<String, Double> sc = new LinkedHashMap<>();
        sc.put("harsh.acceleration", clamp(100 - penalty[0] * scale));
        sc.put("harsh.braking", clamp(100 - penalty[1] * scale));
        sc.put("harsh.cornering", clamp(100 - penalty[2] * scale));
        sc.put("speeding", clamp(100 - above / movingS * 300));
        sc.put("over.speeding", clamp(100 - aboveOver / movingS * 600));
        sc.put("distracted.driving", clamp(100 - distracted / movingS * 400));
        double distanceScore = Math.max(50, Math.min(100, 100 - (km - 50) / 5));
        sc.put("mileage", (double) Math.round(distanceScore));
        sc.put("payd", (double) Math.round(distanceScore));
        double overall = 0.25 * sc.get("harsh.braking") + 0.2 * sc.get("harsh.acceleration") + 0.15 * sc.get("harsh.cornering")
                + 0.15 * sc.get("speeding") + 0.05 * sc.get("over.speeding") + 0.2 * sc.get("distracted.driving");
        sc.put("overall", (double) Math.round(overall));
        trip.scores = sc;
        trip.geometry = encodePolyline(pts, 6);
        return true;
    }

    private static void event(Store.Trip trip, double[] penalty, long[] last, int kind, double value, double threshold,
                              String name, double[] pt, double kmh) {
        if (value < threshold || (long) pt[0] - last[kind] < 5000) return;
        last[kind] = (long) pt[0];
        int level = value < threshold * 1.25 ? 1 : value < threshold * 1.6 ? 2 : 3;
        penalty[kind] += level;
        trip.events.add(newEvent(name, pt, kmh, level, 0));
    }

    /** Events that last (speeding, phone use): one event per stretch, with its length in seconds. */
    private static Store.Event stretch(Store.Trip trip, Store.Event open, boolean on, String name, double[] pt, double kmh, double dt) {
        if (!on) return null;
        if (open == null) {
            open = newEvent(name, pt, kmh, 1, 0);
            if (name.startsWith("MultiLevelSpeed")) open.limit = SPEED_LIMIT;
            trip.events.add(open);
        }
        open.seconds += (int) Math.round(dt);
        if (kmh > open.kmh) open.kmh = round1(kmh);
        if (name.startsWith("MultiLevelSpeed")) open.level = Math.max(open.level, kmh > 170 ? 3 : kmh > OVER_SPEED ? 2 : 1);
        return open;
    }

    private static Store.Event newEvent(String kind, double[] pt, double kmh, int level, int seconds) {
        Store.Event e = new Store.Event();
        e.kind = kind;
        e.t = (long) pt[0];
        e.lat = pt[1];
        e.lon = pt[2];
        e.kmh = round1(kmh);
        e.level = level;
        e.seconds = seconds;
        return e;
    }

    static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371008.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Encoded polyline (the format the app decodes with precision 6). */
    static String encodePolyline(List<double[]> pts, int precision) {
        StringBuilder sb = new StringBuilder();
        double factor = Math.pow(10, precision);
        int step = Math.max(1, pts.size() / 1000);
        long lastLat = 0, lastLon = 0;
        for (int i = 0; i < pts.size(); i += step) {
            if (i + step >= pts.size()) i = pts.size() - 1;
            long lat = Math.round(pts.get(i)[1] * factor), lon = Math.round(pts.get(i)[2] * factor);
            encode(sb, lat - lastLat);
            encode(sb, lon - lastLon);
            lastLat = lat;
            lastLon = lon;
        }
        return sb.toString();
    }

    private static void encode(StringBuilder sb, long v) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    /** "+0130" or "-0500" to milliseconds. */
    static Integer parseOffset(String s) {
        if (s == null || !s.matches("[+-]\\d{4}")) return null;
        int minutes = Integer.parseInt(s.substring(1, 3)) * 60 + Integer.parseInt(s.substring(3, 5));
        return (s.charAt(0) == '-' ? -1 : 1) * minutes * 60000;
    }

    private static boolean isLong(String s) {
        return s.trim().matches("-?\\d{9,}");
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static double clamp(double v) {
        return Math.max(0, Math.min(100, Math.round(v)));
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    static double round3(double v) {
        return Math.round(v * 1000) / 1000.0;
    }
}
