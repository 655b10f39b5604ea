/*
 * Stand-in server (test code, not part of the app): figures derived from the uploaded trips -
 * daily/monthly/yearly badges, daily scores, statistic scores, driving summaries, trip counts.
 * Nothing is stored: every answer is computed from the trips at request time.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

final class Stats {
    static final String[] COMPONENTS = {"distracted.driving", "harsh.acceleration", "harsh.braking", "harsh.cornering",
            "mileage", "over.speeding", "payd", "speeding"};

    private final Store store;

    Stats(Store store) {
        this.store = store;
    }

    /** The local calendar day of the trip's start, in the zone the phone recorded. */
    static LocalDate day(Store.Trip t) {
        return LocalDate.ofEpochDay(Math.floorDiv(t.start + t.tzOffsetMillis, 86_400_000L));
    }

    static long millis(LocalDate d) {
        return d.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    static boolean counts(Store.Trip t) {
        return "DRIVER".equals(t.transportMode);
    }

    /** Badge level for a score: 1 gold, 2 silver, 3 bronze, 4 neutral, 5 negative. */
    static int level(double score) {
        return score >= 90 ? 1 : score >= 80 ? 2 : score >= 70 ? 3 : score >= 50 ? 4 : 5;
    }

    List<Store.Trip> trips(Predicate<Store.Trip> filter) {
        List<Store.Trip> out = new ArrayList<>();
        for (Store.Trip t : store.s.trips) if (filter.test(t)) out.add(t);
        return out;
    }

    /** Distance-weighted mean of one score over the trips, NaN when there are none. */
    static double mean(List<Store.Trip> trips, String key) {
        double sum = 0, weight = 0;
        for (Store.Trip t : trips) {
            Double v = t.scores.get(key);
            if (v == null) continue;
            double w = Math.max(0.1, t.km);
            sum += v * w;
            weight += w;
        }
        return weight == 0 ? Double.NaN : Math.round(sum / weight * 10) / 10.0;
    }

    /** Driver trips grouped by local day. */
    static TreeMap<LocalDate, List<Store.Trip>> byDay(List<Store.Trip> trips) {
        TreeMap<LocalDate, List<Store.Trip>> days = new TreeMap<>();
        for (Store.Trip t : trips) if (counts(t)) days.computeIfAbsent(day(t), k -> new ArrayList<>()).add(t);
        return days;
    }

    JsonArray badges(String vehicleId, String type, LocalDate from, LocalDate to) {
        TreeMap<LocalDate, List<Store.Trip>> days = byDay(trips(t -> vehicleId.equals(t.vehicleId)));
        JsonArray out = new JsonArray();
        for (Map.Entry<LocalDate, Double> e : periodScores(days, type).entrySet()) {
            LocalDate start = e.getKey(), end = periodEnd(start, type);
            if ((to != null && start.isAfter(to)) || (from != null && end.isBefore(from))) continue;
            out.add(badge(type, start, e.getValue()));
        }
        return out;
    }

    JsonObject currentBadges(String vehicleId) {
        TreeMap<LocalDate, List<Store.Trip>> days = byDay(trips(t -> vehicleId.equals(t.vehicleId)));
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        JsonObject o = new JsonObject();
        String[][] keys = {{"currentDailyBadge", "daily"}, {"currentMonthlyBadge", "monthly"}, {"currentYearlyBadge", "yearly"}};
        for (String[] k : keys) {
            Double score = periodScores(days, k[1]).get(periodStart(today, k[1]));
            o.add(k[0], score == null ? JsonNull.INSTANCE : badge(k[1], periodStart(today, k[1]), score));
        }
        return o;
    }

    /** Day scores are trip means; a month is the mean of its days; a year the mean of its months. */
    private static Map<LocalDate, Double> periodScores(TreeMap<LocalDate, List<Store.Trip>> days, String type) {
        Map<LocalDate, Double> daily = new TreeMap<>();
        for (Map.Entry<LocalDate, List<Store.Trip>> e : days.entrySet()) daily.put(e.getKey(), mean(e.getValue(), "overall"));
        if ("daily".equals(type)) return daily;
        Map<LocalDate, Double> monthly = average(daily, "monthly");
        return "monthly".equals(type) ? monthly : average(monthly, "yearly");
    }

    private static Map<LocalDate, Double> average(Map<LocalDate, Double> in, String type) {
        Map<LocalDate, double[]> acc = new TreeMap<>();
        for (Map.Entry<LocalDate, Double> e : in.entrySet()) {
            double[] a = acc.computeIfAbsent(periodStart(e.getKey(), type), k -> new double[2]);
            a[0] += e.getValue();
            a[1]++;
        }
        Map<LocalDate, Double> out = new TreeMap<>();
        for (Map.Entry<LocalDate, double[]> e : acc.entrySet()) out.put(e.getKey(), Math.round(e.getValue()[0] / e.getValue()[1] * 10) / 10.0);
        return out;
    }

    static LocalDate periodStart(LocalDate d, String type) {
        return "daily".equals(type) ? d : "monthly".equals(type) ? d.withDayOfMonth(1) : d.withDayOfYear(1);
    }

    static LocalDate periodEnd(LocalDate start, String type) {
        return "daily".equals(type) ? start : "monthly".equals(type) ? start.plusMonths(1).minusDays(1) : start.plusYears(1).minusDays(1);
    }

    private static JsonObject badge(String type, LocalDate start, double score) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        boolean running = !today.isBefore(start) && !today.isAfter(periodEnd(start, type));
        int level = level(score);
        JsonObject b = new JsonObject();
        b.addProperty("badgeType", "daily".equals(type) ? "DAY" : "monthly".equals(type) ? "MONTH" : "YEAR");
        b.addProperty("level", level);
        b.addProperty("pointsAwarded", level <= 3 ? (4 - level) * 10 : 0);
        b.addProperty("date", millis(start));
        b.addProperty("state", running ? "PARTIAL" : "AWARDED");
        b.addProperty("score", score);
        return b;
    }

    /** One entry per day with trips, in the shape of the app's daily score models. */
    JsonArray dailyScores(List<Store.Trip> trips, LocalDate from, LocalDate to) {
        JsonArray out = new JsonArray();
        TreeMap<LocalDate, List<Store.Trip>> everyone = byDay(store.s.trips);
        for (Map.Entry<LocalDate, List<Store.Trip>> e : byDay(trips).entrySet()) {
            LocalDate d = e.getKey();
            if ((from != null && d.isBefore(from)) || (to != null && d.isAfter(to))) continue;
            List<Store.Trip> all = everyone.getOrDefault(d, e.getValue());
            JsonObject o = new JsonObject();
            o.addProperty("score", mean(e.getValue(), "overall"));
            o.addProperty("averageScore", mean(all, "overall"));
            o.addProperty("date", millis(d));
            o.addProperty("trackingType", "MOBILE");
            int seconds = 0;
            for (Store.Trip t : e.getValue()) seconds += t.seconds;
            o.addProperty("secondsOfDriving", seconds);
            JsonObject comp = new JsonObject();
            for (String c : COMPONENTS) {
                JsonObject detail = new JsonObject();
                detail.addProperty("score", mean(e.getValue(), c));
                detail.addProperty("averageScore", mean(all, c));
                detail.addProperty("trackingType", "MOBILE");
                comp.add(c, detail);
            }
            o.add("componentScores", comp);
            o.addProperty("scoreType", 1);
            out.add(o);
        }
        return out;
    }

    JsonObject statisticScores(List<Store.Trip> trips, LocalDate from, LocalDate to) {
        JsonArray days = dailyScores(trips, from, to);
        double best = 0, sum = 0;
        for (int i = 0; i < days.size(); i++) {
            double v = days.get(i).getAsJsonObject().get("score").getAsDouble();
            best = Math.max(best, v);
            sum += v;
        }
        JsonObject o = new JsonObject();
        o.add("tripScoringDailyAggregate", days);
        o.addProperty("highestScore", best);
        o.addProperty("averageScore", days.size() == 0 ? 0 : Math.round(sum / days.size() * 10) / 10.0);
        return o;
    }

    JsonArray drivingSummary(List<Store.Trip> trips, LocalDate from, LocalDate to, boolean byMonth) {
        Map<LocalDate, LocalDate> periods = new LinkedHashMap<>();
        if (byMonth) {
            for (LocalDate m = from.withDayOfMonth(1); !m.isAfter(to); m = m.plusMonths(1)) {
                periods.put(m.isBefore(from) ? from : m, m.plusMonths(1).minusDays(1).isAfter(to) ? to : m.plusMonths(1).minusDays(1));
            }
        } else {
            periods.put(from, to);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<LocalDate, LocalDate> p : periods.entrySet()) {
            long seconds = 0, idle = 0, moving = 0;
            double km = 0;
            int count = 0;
            for (Store.Trip t : trips) {
                LocalDate d = day(t);
                if (!counts(t) || d.isBefore(p.getKey()) || d.isAfter(p.getValue())) continue;
                seconds += t.seconds;
                idle += t.idleSeconds;
                moving += t.movingSeconds;
                km += t.km;
                count++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("startDate", millis(p.getKey()));
            o.addProperty("endDate", millis(p.getValue().plusDays(1)) - 1);
            o.addProperty("secondsOfDriving", seconds);
            o.addProperty("secondsOfIdling", idle);
            o.addProperty("kmOfDriving", Math.round(km * 10) / 10.0);
            o.addProperty("litresOfFuel", 0);
            o.addProperty("numberOfTrips", count);
            o.addProperty("avgKmPerHour", seconds == 0 ? 0 : Math.round(km / (seconds / 3600.0)));
            o.addProperty("secondsInMotion", moving);
            out.add(o);
        }
        return out;
    }

    /** Trips of the user in the window that have no event of the given kind. */
    int tripsWithout(String userId, String condition, LocalDate from, LocalDate to) {
        String kind;
        switch (condition) {
            case "noBrakingEvents": kind = "MultiLevelBrakingViolation"; break;
            case "noAccelerationEvents": kind = "MultiLevelAccelerationViolation"; break;
            case "noDistractedEvents": kind = "DistractedDrivingViolation"; break;
            case "noCorneringEvents": kind = "MultiLevelCorneringViolation"; break;
            case "noSpeedingEvents": kind = "MultiLevelSpeedViolation"; break;
            default: throw new Http.Fail(400, "request.invalidFilterCondition", "unknown filter condition " + condition);
        }
        int n = 0;
        for (Store.Trip t : store.s.trips) {
            LocalDate d = day(t);
            if (!userId.equals(t.userId) || !counts(t) || (from != null && d.isBefore(from)) || (to != null && d.isAfter(to))) continue;
            boolean clean = true;
            for (Store.Event e : t.events) if (kind.equals(e.kind)) clean = false;
            if (clean) n++;
        }
        return n;
    }

    /** yyyy-MM-dd (or an ISO date-time, or epoch millis) to a date; null when absent. */
    static LocalDate date(String s) {
        if (s == null || s.isBlank()) return null;
        s = s.trim();
        try {
            if (s.matches("\\d{11,}")) return LocalDate.ofEpochDay(Math.floorDiv(Long.parseLong(s), 86_400_000L));
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
        } catch (RuntimeException e) {
            throw new Http.Fail(400, "request.invalidDate", "cannot read date " + s);
        }
    }
}
