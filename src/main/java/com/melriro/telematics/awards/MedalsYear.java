/*
 * Builds the rows of a policy year's award screen and provides the date arithmetic around policy
 * years. buildAwardItems stores the dates, badges, completion flag and year badge in static
 * fields, then buildRows walks month by month from startDate to endDate's month. For each month it
 * looks up the ribbon resource id taken from the badges, sorts the months by date and packs them
 * into AwardYearRow items of four months each. getYearBadge relies on the badges and badge stored
 * by the most recent buildAwardItems call. The other static methods derive policy start and end
 * dates, a season label and elapsed time from a date.
 */
package com.melriro.telematics.awards;

import android.content.Context;
import android.view.View;

import com.melriro.telematics.data.badges.Badge;
import com.melriro.telematics.preferences.FireStoreProvider;
import com.melriro.telematics.utils.DateManager;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * Holds the year being shown in static fields. Every buildAwardItems call overwrites them, and
 * getYearBadge reads whatever the last call stored.
 */
public class MedalsYear {

    /**
     * The list buildRows fills; it is reset to null by buildAwardItems and replaced with a new
     * list on each build.
     */
    private static List<AwardListAdapter.Item> items;
    private static Date startDate, endDate;
    private static Boolean yearCompleted;
    private static Badge yearBadge;
    private static HashMap<Date, Badge> badgesByMonth;

    /**
     * Adds an AwardYearRow for the collected months, then clears the map so the caller's loop can
     * fill it with the next four months; a null or empty map adds nothing.
     */
    private static void addRow(BadgeListener badgeListener,
                               HashMap<Date, Integer> ribbons) {
        if (ribbons != null && !ribbons.isEmpty()) {
            AwardYearRow row = new AwardYearRow(badgeListener, ribbons);
            items.add(row);
            ribbons.clear();
        }
    }

    /**
     * Calendar.add keeps the day but clamps it to the target month's length, e.g. the 31st plus
     * one month lands on the last day of the next month, and later steps keep that smaller day.
     */
    private static Date addMonths(Date date, int unit) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, unit);
        return cal.getTime();
    }

    /**
     * Reads startDate and endDate from the static fields, so buildAwardItems must set them before
     * calling this.
     */
    private static void buildRows(Context context,
                                  BadgeListener badgeListener,
                                  HashMap<Date, Badge> badges) {

        items = new ArrayList<>();

        // Null when badges is null or empty, in which case findRibbonForMonth gives -1 for every
        // month.
        HashMap<Date, Integer> resourcesRibbons = extractRibbonIds(badges);
        HashMap<Date, Integer> tempRibbons = new HashMap<>(4);
        HashMap<Date, Integer> rowRibbons = new HashMap<>(4);
        HashMap<Date, Badge> tempBadges = new HashMap<>(12);

        // The same-month test keeps the end month even when i carries a later day than endDate,
        // e.g. a start on the 15th and an end on the 10th still include the end month, while the
        // next step passes it and stops.
        for (Date i = startDate; i.before(endDate) || DateManager.isSameMonthAndYear(i, endDate); i = addMonths(i, 1)) {
            tempBadges.put(i, findBadgeForMonth(badges, i));
            // A month with no matching ribbon is stored as -1.
            tempRibbons.put(i, findRibbonForMonth(resourcesRibbons, i));
        }

        // A HashMap has no defined order, so the TreeMap sorts the months chronologically before
        // they are grouped.
        TreeMap<Date, Integer> ribbons = new TreeMap<>(tempRibbons);

        // Group the sorted months into rows of four
        for (Map.Entry<Date, Integer> entry : ribbons.entrySet()) {

            rowRibbons.put(entry.getKey(), entry.getValue());

            if (rowRibbons.size() >= 4) {
                addRow(badgeListener, rowRibbons);
            }
        }
    }

    /**
     * True only when there are at least 12 entries and every badge has state 0; e.g. 12 badges
     * with 11 at state 0 give 11 != 12 and so false.
     */
    public static Boolean checkIfYearIsCompleted(HashMap<Date, Badge> badges) {
        if (badges.isEmpty() || badges.keySet().size() < 12) {
            return false;
        }
        int completedCounter = 0;
        for (Map.Entry<Date, Badge> entry : badges.entrySet()) {
            if (entry.getValue().getState() == 0) {
                completedCounter++;
            }
        }
        return completedCounter == badges.keySet().size();
    }

    /**
     * Same rule as checkIfYearIsCompleted, but applied to the badges stored by the last buildAwardItems.
     * It is false when nothing is stored.
     */
    private static Boolean isStoredYearCompleted() {
        if (badgesByMonth == null || badgesByMonth.isEmpty() || badgesByMonth.keySet().size() < 12) {
            return false;
        }
        int completedCounter = 0;
        for (Map.Entry<Date, Badge> entry : badgesByMonth.entrySet()) {
            if (entry.getValue().getState() == 0) {
                completedCounter++;
            }
        }
        return completedCounter == badgesByMonth.keySet().size();
    }

    //if the start date's month is January (0), the policy year is the calendar year,
    //so it does not span two years, otherwise it ends in the following year
    public static boolean doesPolicySpanTwoYears(Date startDate){
        Calendar policyStartDate = Calendar.getInstance();
        policyStartDate.setTime(startDate);
        int currentMonth = policyStartDate.get(Calendar.MONTH);
        return currentMonth != 0;
    }

    /**
     * Walks the keys in ascending order and returns the badge of the first key in the same month
     * and year, so with two keys in one month the earlier wins; null when nothing matches or the
     * map is null or empty.
     */
    private static Badge findBadgeForMonth(HashMap<Date, Badge> badges,
                                           Date month) {

        if (badges == null || badges.isEmpty()) {
            return null;
        }

        Iterator<Date> iterator = sortedMonthIterator(badges);

        while (iterator.hasNext()) {
            Date date = iterator.next();
            if (DateManager.isSameMonthAndYear(date, month)) {
                return badges.get(date);
            }
        }
        return null;
    }

    /**
     * Same lookup as findBadgeForMonth over the ribbon map, ordered through
     * AwardYearRow.sortedDateIterator, returning -1 instead of null when nothing matches.
     */
    private static int findRibbonForMonth(HashMap<Date, Integer> ribbons,
                                          Date month) {
        if (ribbons == null || ribbons.isEmpty()) {
            return -1;
        }

        Iterator<Date> iterator = AwardYearRow.sortedDateIterator(ribbons);

        while (iterator.hasNext()) {
            Date date = iterator.next();
            if (DateManager.isSameMonthAndYear(date, month)) {
                return ribbons.get(date);
            }
        }
        return -1;
    }

    /**
     * A January date gives just its year, e.g. "Y", and any other month gives "Y/Y+1", matching
     * the rule in doesPolicySpanTwoYears; null gives an empty string.
     */
    public static String formatSeasonYear(Date date) {
        if (date == null) {
            return "";
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);

        String strYear;
        if (month == 0) {
            strYear = String.valueOf(year);
        } else {
            strYear = year + "/" + (year + 1);
        }
        return strYear;
    }


    //Stores the year's state and builds the list items for it
    static List<AwardListAdapter.Item> buildAwardItems(Context context,
                                                 BadgeListener badgeListener,
                                                 HashMap<Date, Badge> badges,
                                                 Date startDate,
                                                 Date endDate,
                                                 Boolean yearCompleted,
                                                 Badge yearBadge) {
        items = null;
        MedalsYear.startDate = startDate;
        MedalsYear.endDate = endDate;
        MedalsYear.yearCompleted = yearCompleted;
        MedalsYear.yearBadge = yearBadge;
        MedalsYear.badgesByMonth = badges;

        // Runs after the fields are assigned because buildRows reads startDate and endDate from
        // them.
        buildRows(context, badgeListener, badges);

        return items;
    }

    /**
     * Whole days by truncation, so 47 hours gives 1; a future date gives zero or a negative count,
     * and null gives -1.
     */
    public static long getDaysSince(Date date) {
        if (date == null) {
            return -1;
        }

        Date now = new Date();
        long diffInMillisec = now.getTime() - date.getTime();

        return TimeUnit.MILLISECONDS.toDays(diffInMillisec);
    }


    //Pass null to get End Date from a Current Date
    public static Date getEndDate(Date date) {

        // With a null date, dateCalendar stays at the current moment, so only its month matters
        // below.
        Calendar currentCalendar = Calendar.getInstance(TimeZone.getDefault());
        Calendar dateCalendar = Calendar.getInstance();
        if (date != null) {
            dateCalendar.setTime(date);
        }

        // If the start month has already come this year, the end is 11 months after it, for
        // example a March start gives February of the next year. Otherwise the end is the month
        // before it in the current year. Day and time stay those of the current moment, with the
        // day capped at the length of the end month.
        int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
        // Moving to day 1 before changing the month stops an overlong day from rolling over, e.g.
        // the 31st moved to a 30-day month would otherwise land in the month after.
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
        if (dateCalendar.get(Calendar.MONTH) <= currentCalendar.get(Calendar.MONTH)) {
            currentCalendar.set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH) );
            currentCalendar.add(Calendar.MONTH, 11);
        } else {
            // The start month is at least February here, since January is never after the current
            // month and always takes the first branch, so the month index never goes below zero.
            currentCalendar.set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH) - 1);
        }
        // E.g. today the 31st and an end month of April (30 days) gives the 30th.
        currentCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return currentCalendar.getTime();
    }

    //Pass null to get Start Date from Current Date
    public static Date getStartDate(Date date) {
        // Returns the same instant as date, or the current time when date is null.
        Calendar currentCalendar = Calendar.getInstance();
        if (date != null) {
            currentCalendar.setTime(date);
        }
        return currentCalendar.getTime();
    }

    /**
     * Keeps month, day and time of date but moves its year to the start of the policy year
     * containing today: the current year if the start month has been reached, else the year
     * before. E.g. an October start viewed in March lands in October of last year. Only months are
     * compared, so a start later in the current month counts as reached. A null date starts from
     * now.
     */
    public static Date getStartDateForCurrentYear(Date date) {

        Calendar startCalendar = Calendar.getInstance();
        if (date != null) {
            startCalendar.setTime(date);
        }
        Calendar currentCalendar = Calendar.getInstance();
        int yearDifference = currentCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
        if (startCalendar.get(Calendar.MONTH) <= currentCalendar.get(Calendar.MONTH)) {
            startCalendar.add(Calendar.YEAR, yearDifference);
        } else {
            startCalendar.add(Calendar.YEAR, yearDifference - 1);
        }
        return startCalendar.getTime();
    }

    /**
     * Exactly one calendar year earlier; Calendar clamps the 29th of February to the 28th.
     */
    public static Date getStartDateYearBefore(Date date) {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(date);
        int yearDifference = -1;
        currentCalendar.add(Calendar.YEAR, yearDifference);
        return currentCalendar.getTime();

    }

    /**
     * Uses the badge and completion state stored by the last buildAwardItems call.
     */
    public static View getYearBadge(Context context, FireStoreProvider provider) {
        // The local variable shadows the field, so the stored badge is read through
        // MedalsYear.yearBadge.
        AwardYearBadge yearBadge = new AwardYearBadge(provider, context, MedalsYear.yearBadge, isStoredYearCompleted());
        return yearBadge.getView(context.getResources());
    }

    /**
     * Maps each date to its badge's ribbon resource id, keeping the badge map's keys; null for a
     * null or empty map.
     */
    private static HashMap<Date, Integer> extractRibbonIds(HashMap<Date, Badge> badges) {
        if (badges != null && badges.size() > 0) {
            HashMap<Date, Integer> ribbons = new HashMap<>(badges.size());
            for (Map.Entry<Date, Badge> entry : badges.entrySet()) {
                ribbons.put(entry.getKey(), entry.getValue().getBadgeWithRibbonResourceId());
            }
            return ribbons;
        }
        return null;
    }

    private static Iterator<Date> sortedMonthIterator(HashMap<Date, Badge> medals) {
        // A TreeSet iterates its dates in ascending order, so callers see months chronologically.
        return new TreeSet<>(medals.keySet()).iterator();
    }

    /**
     * True only once now is strictly after start plus six calendar weeks; false for a null date.
     */
    public static boolean is6weeksPassed(Date startDate){
        if (startDate == null) {
            return false;
        }
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        startCalendar.add(Calendar.WEEK_OF_YEAR, 6);

        Date now = new Date();
        Date end = startCalendar.getTime();

        return now.after(end);
    }

    /**
     * Counts whole months between local dates in the system time zone, so the 31st of one month to
     * the 30th two months later counts as 1 and gives false.
     */
    public static boolean isTwoMonthsPassed(Date startDate){
        LocalDate localStartDate = startDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate localCurrentDate = LocalDate.now();
        return(ChronoUnit.MONTHS.between(localStartDate, localCurrentDate) >= 2);
    }

    /**
     * Compares year and month in the default time zone; the day is ignored.
     */
    static boolean isSameMonth(Date date, Date otherDate) {
        Calendar cal0 = Calendar.getInstance();
        Calendar cal1 = Calendar.getInstance();
        cal0.setTime(date);
        cal1.setTime(otherDate);
        return cal0.get(Calendar.YEAR) == cal1.get(Calendar.YEAR) && cal0.get(Calendar.MONTH) == cal1.get(Calendar.MONTH);
    }

}
