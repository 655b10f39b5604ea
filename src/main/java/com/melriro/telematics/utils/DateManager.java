/*
 * Static helpers for the app's date and time handling: comparing instants by calendar day, month
 * or year, finding day, month and year boundaries in a given or the device time zone, formatting
 * dates from resource patterns, and turning second counts into localized duration text. Nothing is
 * cached; every call builds its own Calendar or formatter, and without an explicit zone the device
 * default zone and locale apply. Several public methods delegate to shared private ones: the
 * day-offset helpers go through getMillisDaysBefore, the same-month and same-year checks through
 * isSameFormattedDate, and the duration builders through the plural-resource text helpers.
 */
package com.melriro.telematics.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateManager {
    public static final long MILLISECS_IN_DAY = DateUtils.DAY_IN_MILLIS;
    public static final long MILLISECS_IN_HOUR = DateUtils.HOUR_IN_MILLIS;
    /**
     * A fixed seven-day span in milliseconds; it ignores daylight-saving shifts, unlike the
     * Calendar-based day arithmetic further down.
     */
    public static final long MILLISECS_IN_WEEK = MILLISECS_IN_DAY * 7;

    /**
     * Builds a zone from a GMT offset string, so an id such as "+02:00" becomes "GMT+02:00";
     * TimeZone.getTimeZone falls back to plain GMT for text it cannot parse.
     */
    public static String getDateInTimeZone(final Date date, final String timezoneID, int style) {
        return getDateInTimeZone(date, TimeZone.getTimeZone("GMT" + timezoneID), style);
    }

    /**
     * Formats only the date part, using a DateFormat style constant and the default locale, as
     * seen in the given zone; the same instant can print as different days in different zones.
     */
    public static String getDateInTimeZone(final Date date, final TimeZone timeZone, int style) {
        DateFormat dateFormat = DateFormat.getDateInstance(style); // 3 is DateFormat.SHORT

        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(date);
    }

    /**
     * Uses the device default zone.
     */
    public static int getDaysBetween(final Date feedDate, final Date currentDate) {

        return getDaysBetween(feedDate, currentDate, TimeZone.getDefault());
    }

    /**
     * Returns the signed whole-day distance from currentDate to feedDate, positive when feedDate
     * is later. The millisecond difference is divided by a fixed 24-hour day and rounded to the
     * nearest integer, so 36 hours gives 1.5 and then 2, and 11 hours gives 0; the calendar days
     * of the two instants are not consulted.
     */
    public static int getDaysBetween(final Date feedDate, final Date currentDate, final TimeZone timeZone) {
        float daysBetween = Math.round(
                ((feedDate.getTime()
                        - currentDate.getTime()))
                        / ((float) MILLISECS_IN_DAY));
        return Math.round(daysBetween);
    }

    /**
     * Both arguments are epoch milliseconds and go through the same rounding as the Date version.
     */
    public static int getDaysBetween(final long timestamp1, final long timestamp2) {
        return getDaysBetween(new Date(timestamp1), new Date(timestamp2));
    }

    /**
     * A null zone means both dates are formatted in the device default zone.
     */
    public static boolean isSameDay(final Date date, final Date date1) {
        return isSameDay(date, date1, null);
    }

    public static boolean isSameDay(final Date date, final Date date1, TimeZone timeZone) {
        // Each date is reduced to a yyyyMMdd string, so two instants match only if they share
        // year, month and day in the formatter's zone; the US locale keeps the digits fixed
        // whatever the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        if (timeZone != null) {
            dateFormat.setTimeZone(timeZone);
        }
        return dateFormat.format(date).equals(dateFormat.format(date1));
    }

    /**
     * Each date is read in its own zone, with null falling back to the default, so one instant at
     * 23:00 UTC is day D when read in UTC but day D+1 when read at UTC+2, and those two readings
     * don't match.
     */
    public static boolean isSameDay(final Date date, final Date date1, TimeZone timeZoneDate, TimeZone timezoneDate1) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyyMMdd", Locale.US);
        if (timeZoneDate != null) {
            dateFormat.setTimeZone(timeZoneDate);
        }
        if (timezoneDate1 != null) {
            dateFormat1.setTimeZone(timezoneDate1);
        }
        return dateFormat.format(date).equals(dateFormat1.format(date1));
    }

    /**
     * time1 is always an epoch timestamp. A positive days2 is also a timestamp, while zero or a
     * negative value is a day offset from the current moment, so -1 tests for yesterday. A null or
     * empty zone id uses the device default zone, and the match compares year, month and
     * day-of-month fields in that zone.
     */
    public static boolean isSameDay(final long time1, final long days2, final String timeZoneId) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        if (timeZoneId != null && !timeZoneId.isEmpty()) {
            calendar1 = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
            calendar2 = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        }
        calendar1.setTimeInMillis(time1);
        if (days2 > 0) {
            calendar2.setTimeInMillis(days2);
        } else { // if days2 == 0 we take current time
            // A negative offset moves the calendar back that many calendar days while keeping the
            // current time of day.
            calendar2.add(Calendar.DATE, (int) days2);
        }

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Both dates pass through the same pattern, so the result depends only on the fields the
     * pattern prints, read in the formatter's default zone.
     */
    private static boolean isSameFormattedDate(final Date feedDate, final Date selectedDate, final SimpleDateFormat simpleDateFormat) {
        String selectedDateText = simpleDateFormat.format(selectedDate);
        String feedDateText = simpleDateFormat.format(feedDate);
        return feedDateText.compareTo(selectedDateText) == 0;
    }

    private static String minutesText(Context context, int minutes) {
        // Negative counts are clamped to 0 before choosing the plural form and filling in the
        // number.
        return context.getResources().getQuantityString(R.plurals.mins, Math.max(0, minutes), Math.max(0, minutes));
    }

    private static String hoursText(Context context, int hours) {
        // Unlike the minute and second helpers, zero hours yields an empty string rather than a
        // zero text.
        return hours != 0 ? context.getResources().getQuantityString(R.plurals.hrs, hours, hours) : "";
    }

    /**
     * Returns -1, 0 or 1 for whether date1's month comes before, equals or follows date2's,
     * reading both in the default zone; the year decides first, so December of one year sorts
     * before January of the next.
     */
    public static int compareMonths(final Date date1, final Date date2) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(date1);
        c2.setTime(date2);
        int comparisonResult = 0;
        if (c1.get(Calendar.YEAR) < c2.get(Calendar.YEAR))
            comparisonResult = -1;
        if (c1.get(Calendar.YEAR) > c2.get(Calendar.YEAR))
            comparisonResult = 1;
        if (comparisonResult == 0) {// only if year equal - compare months, otherwise just return year comparison results
            if (c1.get(Calendar.MONTH) < c2.get(Calendar.MONTH))
                comparisonResult = -1;
            if (c1.get(Calendar.MONTH) > c2.get(Calendar.MONTH))
                comparisonResult = 1;
        }
        return comparisonResult;
    }

    private static String secondsText(Context context, int seconds) {
        return context.getResources().getQuantityString(R.plurals.secs, Math.max(0, seconds), Math.max(0, seconds));
    }

    /**
     * Steps back whole calendar days rather than multiples of 24 hours, so across a
     * daylight-saving change the local time of day is kept.
     */
    private static long getMillisDaysBefore(final long dateTime, final int daysCount) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateTime);
        cal.add(Calendar.DATE, -daysCount);
        return cal.getTimeInMillis();
    }

    /**
     * Returns null for a null date; otherwise formats with the pattern getDateFormat picks for
     * this context.
     */
    public static String format(@NonNull Context context, @Nullable Date date) {
        if (date != null) {
            DateFormat dateFormat = getDateFormat(context);
            return dateFormat.format(date);
        } else return null;
    }

    /**
     * A time of 0 is treated as no value and yields null instead of the epoch date.
     */
    public static String format(@NonNull Context context, long time) {
        if (time != 0) {
            DateFormat dateFormat = getDateFormat(context);
            return dateFormat.format(time);
        } else
            return null;
    }

    /**
     * Picks a date-time pattern from string resources: with the AppConfig refactor flag on, the
     * medium date-time pattern in the default locale; otherwise a 24-hour or 12-hour pattern.
     * Either way the formatter uses the default zone, and a null context returns null.
     */
    public static DateFormat getDateFormat(Context context) {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        DateFormat dateFormat = null;
        if (context != null) {
            if (AppConfig.getInstance(context).isRefactorTimeFormatEnable()) {
                if (context.getString(R.string.medium_date_time_format) != null && !context.getString(R.string.medium_date_time_format).isEmpty()) {
                    dateFormat = new SimpleDateFormat(context.getString(R.string.medium_date_time_format));
                }
                dateFormat.setTimeZone(defaultTimeZone);
                return dateFormat;
            } else {
                int resId = 0;
                // Follows the user's 12/24-hour clock setting on the device rather than the
                // locale's convention.
                if (android.text.format.DateFormat.is24HourFormat(context)) {
                    resId = R.string.trip_stats_startEndDateTimeFormat_24;
                } else {
                    resId = R.string.trip_startEnd_date_time_android;
                }
                StringBuilder sb = new StringBuilder();
                if (resId != 0 && context.getString(resId, Locale.getDefault()) != null && !context.getString(resId, Locale.getDefault()).isEmpty()) {
                    sb.append(context.getString(resId, Locale.getDefault()));
                }
                if (sb.toString() != null && !sb.toString().isEmpty()) {
                    dateFormat = new SimpleDateFormat(sb.toString(), Locale.getDefault());
                }
                dateFormat.setTimeZone(defaultTimeZone);
            }
        }
        return dateFormat;
    }

    public static DateFormat getDiscountUpdateDateFormat(Context context) {

        // The pattern comes from a resource and is applied with the default locale and zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.discount_updated_date_format), Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat;

    }

    @NonNull
    public static String localizedShortDate(@NonNull Context context, @NonNull Date date) {
        // Delegates through the epoch milliseconds of the date.
        return localizedShortDate(context, date.getTime());
    }

    @SuppressLint("SimpleDateFormat")
    @NonNull
    public static String localizedShortDate(@NonNull Context context, final long time) {

        DateFormat defaultDateFormat;
        // With the refactor flag on, the short-date pattern resource is used; otherwise the
        // default locale's built-in SHORT date style. Both format in the default zone.
        if (AppConfig.getInstance(context).isRefactorTimeFormatEnable()) {
            defaultDateFormat = new SimpleDateFormat(context.getString(R.string.short_date_format));
        } else {
            defaultDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        }

        return defaultDateFormat.format(time);
    }

    /**
     * Splits a second count into hours, minutes and seconds, so 3725 gives 1, 2 and 5. The hour
     * text is left out below one hour, while the minute and second texts always appear, even at
     * zero.
     */
    public static String getDurationString(Context context, int allSeconds) {
        int hours = allSeconds / 3600;
        int minutes = (allSeconds % 3600) / 60;
        int seconds = allSeconds % 60;

        StringBuilder timeBuilder = new StringBuilder();
        if (hours > 0) {
            timeBuilder.append(hoursText(context, hours)).append(" ");
        }
        timeBuilder.append(minutesText(context, minutes)).append(" ");
        timeBuilder.append(secondsText(context, seconds));

        return timeBuilder.toString();
    }

    /**
     * Same split with the seconds dropped by truncation, so 3599 seconds shows as 59 minutes.
     */
    public static String getDurationStringHrMin(Context context, int allSeconds) {
        int hours = allSeconds / 3600;
        int minutes = (allSeconds % 3600) / 60;

        StringBuilder stringBuilder = new StringBuilder();
        if (hours > 0) {
            stringBuilder.append(hoursText(context, hours)).append(" ");
        }
        stringBuilder.append(minutesText(context, minutes));
        return stringBuilder.toString();
    }

    /**
     * Rounds the leftover seconds to the nearest minute: 3570 seconds gives 59.5, rounded to 60,
     * which becomes 1 hour and 0 minutes. A total under 30 seconds, 0 included, is shown as 1
     * minute.
     */
    public static String getDurationStringHrMinRounding(Context context, int allSeconds) {
        int hours = allSeconds / 3600;
        int minutes = (int) Math.round((allSeconds % 3600) / 60D);
        // A rounded full hour carries over into the hours
        if (minutes == 60) {
            hours++;
            minutes = 0;
        }
        if (minutes < 1 && hours < 1) {
            minutes = 1;
        }

        StringBuilder stringBuilder = new StringBuilder();
        if (hours > 0) {
            stringBuilder.append(hoursText(context, hours)).append(" ");
        }
        stringBuilder.append(minutesText(context, minutes));
        return stringBuilder.toString();
    }

    /**
     * Shows one unit only: under 60 seconds the seconds, otherwise whole minutes with the
     * remainder dropped, so 125 seconds reads as 2 minutes.
     */
    public static String getDurationStringMinSec(Context context, int allSeconds) {
        int minutes = allSeconds / 60;
        int seconds = allSeconds % 60;
        String result = "";
        if (allSeconds < 60) { //print seconds only
            if (allSeconds < 1) { // round off seconds
                seconds = 0;
            }
            result = secondsText(context, seconds);
        } else { //print minutes only
            result = minutesText(context, minutes);
        }

        return result;
    }

    /**
     * Returns 23:59:59.000 of the calendar day containing time, in the named zone, or in the
     * default zone when the id is null or empty.
     */
    public static Date getEndOfDay(final long time, final String timeZoneId) {
        Calendar date = Calendar.getInstance();
        if (timeZoneId != null && !timeZoneId.isEmpty()) {
            date = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        }
        date.setTimeInMillis(time);
        date.set(Calendar.MILLISECOND, 0);
        date.set(Calendar.SECOND, 59);
        date.set(Calendar.MINUTE, 59);
        date.set(Calendar.HOUR_OF_DAY, 23);
        long millis = date.getTimeInMillis();
        return new Date(millis);
    }

    /**
     * Moves to the last day of the date's month in the default zone, such as the 29th in a
     * leap-year February, at 23:59; seconds and milliseconds stay as they were in the input.
     */
    public static Date getEndOfMonth(final Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(
                Calendar.DAY_OF_MONTH,
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        );
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        return calendar.getTime();
    }

    /**
     * Goes back 21 calendar days from monthTime, keeping the time of day.
     */
    public static long getFirstWeekOfMonth(final long monthTime) {
        return getMillisDaysBefore(monthTime, 21);
    }

    /**
     * Subtracts the hour-of-day fields in the given zone, not elapsed time: 23:00 and 01:00 of the
     * next day give 22, so the result lies between -23 and 23.
     */
    public static int getHoursBetween(final Date date1, final Date date2, final TimeZone timeZone) {
        Calendar calendar1 = Calendar.getInstance(timeZone);
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance(timeZone);
        calendar2.setTime(date2);
        return calendar1.get(Calendar.HOUR_OF_DAY) - calendar2.get(Calendar.HOUR_OF_DAY);
    }

    public static String getCurrentMonthFirstDayString() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Prints yyyy-MM-dd in the default zone; the current time of day stays in the calendar but
        // the pattern doesn't print it.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    public static String getPreviousMonthFirstDayString() {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The day is set to 1 first so the month shift can't overflow, as 31 March would into
        // February; the lenient calendar turns month -1 in January into December of the previous
        // year.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * Get Date from given time, in the given timezone
     * @param time - date in ms.
     * @param timeZoneId timezone id
     * @return Date object, starts with 00:00 on provided date in provided timezone
     */
    public static Date getStartOfDay(final long time, final String timeZoneId) {
        // A null or empty id falls back to the device zone, the same rule as getEndOfDay.
        Calendar date = Calendar.getInstance();
        if (timeZoneId != null && !timeZoneId.isEmpty()) {
            date = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        }
        date.setTimeInMillis(time);
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MILLISECOND, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MINUTE, 0);
        return new Date(date.getTimeInMillis());
    }

    public static boolean isToday(long time, final String timeZoneId) {
        // A day offset of 0 makes isSameDay compare against the current moment.
        return isSameDay(time, 0, timeZoneId);
    }

    public static boolean isYesterday(long time, final String timeZoneId) {
        // Passes -1 as the day offset, so the comparison is against this moment one calendar day
        // earlier.
        return isSameDay(time, -1, timeZoneId);
    }

    /**
     * @return First day of the current year, with minutes, seconds and milliseconds set to zero.
     */
    public static Date getThisYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        // The hour is cleared as well, and everything is computed in the default zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Return time in ms of start of today, in the given timezone
     */
    public static long getStartOfToday(final String timeZoneId) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR, 0);
        // Setting HOUR_OF_DAY last fixes the hour at midnight; HOUR alone would keep the AM/PM
        // half and could land on noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        return calendar.getTimeInMillis();
    }

    public static long getStartOfYesterday(final String timeZoneId) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        long dayStart = getStartOfToday(timeZoneId);
        calendar.setTimeInMillis(dayStart);
        // Subtracts one calendar day from today's midnight rather than 24 hours, so a 23- or
        // 25-hour daylight-saving day still lands on midnight.
        calendar.add(Calendar.DATE, -1);
        return calendar.getTimeInMillis();
    }

    public static long getTimestampForDayBefore(final long dateTime) {
        // One calendar day back, same time of day.
        return getMillisDaysBefore(dateTime, 1);
    }

    public static long getTimestampForStartOfMonth(final long dateTime) {
        // Goes 27 days back, so the span from the result through dateTime's own day covers 28
        // calendar days.
        return getMillisDaysBefore(dateTime, 27);
    }

    public static long getTimestampForStartOfWeek(final long dateTime) {
        // Goes 6 days back, giving a seven-day span that includes dateTime's own day.
        return getMillisDaysBefore(dateTime, 6);
    }

    /**
     * True when lowBoundTime <= searchedTime <= topBoundTime, with both ends inclusive.
     * Calendar.compareTo compares the underlying milliseconds and returns -1, 0 or 1, so these
     * checks equal plain long comparisons.
     */
    public static boolean isInRange(final long searchedTime, final long lowBoundTime, final long topBoundTime) {
        Calendar searchedTimeCal = Calendar.getInstance();
        Calendar lowBoundCal = Calendar.getInstance();
        Calendar topBoundCal = Calendar.getInstance();
        searchedTimeCal.setTimeInMillis(searchedTime);
        lowBoundCal.setTimeInMillis(lowBoundTime);
        topBoundCal.setTimeInMillis(topBoundTime);
        boolean isInRangeTopBound = topBoundCal.compareTo(searchedTimeCal) == 1 || topBoundCal.compareTo(searchedTimeCal) == 0;
        boolean isInRangeLowBound = searchedTimeCal.compareTo(lowBoundCal) == 1 || searchedTimeCal.compareTo(lowBoundCal) == 0;
        return isInRangeTopBound && isInRangeLowBound;
    }

    public static boolean isSameMonth(final Date feedDate, final Date selectedDate) {
        // Compares month name and year text in US English in the default zone; equal text means
        // the same month of the same year.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.US);
        return isSameFormattedDate(feedDate, selectedDate, sdf);
    }

    /**
     * Reads year and month fields in the default zone, giving the same answer as isSameMonth
     * without string formatting.
     */
    public static boolean isSameMonthAndYear(final Date time1, final Date time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(time1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(time2);

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
    }

    public static boolean isSameYear(final Date time1, final Date time2) {
        // Only the four-digit year text is compared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
        return isSameFormattedDate(time1, time2, sdf);
    }

    /**
     * baseFormat is a SimpleDateFormat pattern, applied with the default locale and zone.
     */
    public static String localeDateFormat(final Date date, final String baseFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(baseFormat, Locale.getDefault());
        return dateFormat.format(date.getTime());
    }
}
