/*
 * Turns raw numbers, timestamps and phone strings into display text, switching between metric and
 * US units according to a process-wide flag. Unit conversion happens in the *Value methods; each
 * formatter passes the converted value to round, which snaps it to a step and renders it. Labels,
 * date formats and the phone region come from a shared ImsFmtProperties that initialize can
 * replace. Both the flag and the properties are static and unsynchronised, so every caller sees
 * the last setMetricMode or initialize call.
 */
package com.melriro.utility.format;

import java.util.Date;
import java.util.Locale;

public class ImsFmt {
  public enum DateType { SHORT, LONG, LONG_TIME, DURATION }
  public enum TimeType { HHMM, HHMMSS, DAYS, HOURS, MINUTES, SECONDS, DURATION }

  /**
   * Read on every call, so toggling it changes both the numbers and the unit labels from the next
   * call on.
   */
  private static boolean metricMode = true;
  /**
   * Defaults are built when the class loads; initialize swaps in a whole new object rather than
   * merging fields.
   */
  private static ImsFmtProperties properties = new ImsFmtProperties();

  public static String date(DateType type, long millis) {
    return date(type, new Date(millis));
  }

  /**
   * Returns null only if type is null-free but matches no case, which the four enum values
   * currently cover.
   */
  public static String date(DateType type, Date date) {
    String result = null;

    switch (type) {
      case SHORT:
        result = properties.dateShortFormat.format(date);
        break;
      case LONG:
        result = properties.dateLongFormat.format(date);
        break;
      case LONG_TIME:
        result =
            properties.dateLongFormat.format(date) + " " + properties.dateTimeFormat.format(date);
        break;
      // Here the date is treated as an absolute moment and rendered relative to now, for example
      // "3 hours ago".
      case DURATION:
        result = PrettyTime.format(date);
        break;
    }

    return result;
  }

  public static String distance(float value) {
    return distance(null, value, 1.0f);
  }

  public static String distance(float value, float round) {
    return distance(null, value, round);
  }

  public static String distance(String format, float value) {
    return distance(format, value, 1.0f);
  }

  /**
   * The input is taken as metres: 5000 becomes 5.0 km in metric mode or about 3.1 mi in US mode
   * before rounding.
   */
  public static String distance(String format, float value, float round) {
    return round(format, ImsFmt.distanceValue(value), round);
  }

  public static String format(ImsFmtType type, float value) {
    switch (type) {
      case DISTANCE:
        return ImsFmt.distance(value);
      // A fraction is scaled to a whole percentage, so 0.256 becomes 25.6 and then "26".
      case PERCENT:
        return format(ImsFmtType.ROUND, value * 100.0f);
      case PRESSURE:
        return pressure(value);
      case ROUND:
        return round(value);
      case SPEED:
        return speed(value);
      case TEMP:
        return temperature(value);
      case VOLUME:
        return volume(value);
      case DEFAULT:
      default:
        return String.format(Locale.getDefault(), "%.2f", value);
    }
  }

  /**
   * Only the four time-related types produce text; every other ImsFmtType falls through to null.
   */
  public static String format(ImsFmtType type, long millis) {
    switch (type) {
      case DATE_LONG:
        return date(DateType.LONG, millis);
      case DATE_SHORT:
        return date(DateType.SHORT, millis);
      case DURATION:
        return date(DateType.DURATION, millis);
      case TIME:
        return date(DateType.LONG_TIME, millis);
    }

    return null;
  }

  public static String round(float value) {
    return Integer.toString(Math.round(value));
  }

  /**
   * With no format, a step of 1 gives a whole number; otherwise the value is snapped to the
   * nearest multiple of round.
   */
  public static String round(String format, float value, float round) {
    if (round == 1.0) {
      if (format != null) {
        return String.format(format, value);
      } else {
        return round(value);
      }
    }

    // For example value 1234 with round 100 gives 12.34, rounds to 12, then 1200; value 12.34 with
    // round 0.5 gives 12.5.
    float unitValue = Math.round(value / round) * round;

    if (format != null) {
      return String.format(format, unitValue);
    } else if (round >= 1.0) {
      return Integer.toString((int) unitValue);
    } else {
      return Float.toString(unitValue);
    }
  }

  public static String speed(float value) {
    return speed(null, value, 1.0f);
  }

  public static String speed(float value, float round) {
    return speed(null, value, round);
  }

  public static String speed(String format, float value) {
    return speed(format, value, 1.0f);
  }

  public static String speed(String format, float value, float round) {
    return round(format, ImsFmt.speedValue(value), round);
  }

  public static String distanceUnits(boolean longFormat) {
    return metricMode
        ? (longFormat ? properties.distanceUnitsLongMetric : properties.distanceUnitsShortMetric)
        : (longFormat ? properties.distanceUnitsLongUs : properties.distanceUnitsShortUs);
  }

  /**
   * Divides metres by 1000 for kilometres or by the metres in a mile for miles.
   */
  public static float distanceValue(float value) {
    return value / (metricMode ? 1000.0f : 1609.344f);
  }

  public static void initialize(ImsFmtProperties props) {
    properties = props;
  }

  public static boolean isMetric() {
    return metricMode;
  }

  public static String phone(String phoneNumber) {
    return PhoneNumber.format(phoneNumber, properties.defaultRegion, false);
  }

  public static String phoneNormalize(String phoneNumber) {
    return PhoneNumber.format(phoneNumber, properties.defaultRegion, true);
  }

  /**
   * Treats the input as kPa; in US mode it becomes psi, so 100 kPa gives 14.5 and prints "15".
   */
  public static String pressure(float value) {
    if (!ImsFmt.isMetric()) {
      value = value / 6.89476f;
    }

    return ImsFmt.round(value);
  }

  public static String pressureUnits() {
    return metricMode ? properties.pressureUnitsMetric : properties.pressureUnitsUs;
  }

  public static void setMetricMode(boolean enable) {
    metricMode = enable;
  }

  public static String speedUnits(boolean longFormat) {
    return metricMode
        ? (longFormat ? properties.speedUnitsLongMetric : properties.speedUnitsShortMetric)
        : (longFormat ? properties.speedUnitsLongUs : properties.speedUnitsShortUs);
  }

  /**
   * Scales metres per second to metres per hour before the distance conversion, so 10 m/s becomes
   * 36 km/h.
   */
  public static float speedValue(float value) {
    return ImsFmt.distanceValue(value * 3600.0f);
  }

  /**
   * Input is Celsius; US mode converts to Fahrenheit, so 20 becomes 68.
   */
  public static String temperature(float value) {
    return Integer.toString(Math.round(metricMode ? value : (value * 9.0f / 5.0f) + 32.0f));
  }

  public static String temperature(int value) {
    return temperature((float) value);
  }

  public static String temperatureUnits() {
    return metricMode ? properties.temperatureUnitsMetric : properties.temperatureUnitsUs;
  }

  /**
   * Unlike date, millis here is an elapsed span, not a timestamp.
   */
  public static String time(TimeType type, long millis) {
    String result = null;

    switch (type) {
      // One and a half days, 129600000 ms, gives 1.5 and is kept to one decimal by the 0.1 step.
      case DAYS:
        result = ImsFmt.round(null, millis / 86400000f, 0.1f);
        break;
      case DURATION:
        // Subtracting from now turns the span into a past moment, so PrettyTime shows how long ago
        // it was.
        result = PrettyTime.format(System.currentTimeMillis() - millis);
        break;
      case HHMM:
        // Neither field is zero-padded, so 62 minutes prints as "1:2".
        result =
            Long.toString(millis / 3600000) + ":" + Long.toString((millis / 60000) % 60);
        break;
      case HHMMSS:
        result =
            Long.toString(millis / 3600000)
                + ":"
                + Long.toString((millis / 60000) % 60)
                + ":"
                + Long.toString((millis / 1000) % 60);
        break;
      case HOURS:
        result = ImsFmt.round(null, millis / 3600000f, 0.1f);
        break;
      case MINUTES:
        result = ImsFmt.round(millis / 60000f);
        break;
      case SECONDS:
        result = ImsFmt.round(millis / 1000f);
        break;
    }

    return result;
  }

  public static String volume(float value) {
    return volume(null, value, 1.0f);
  }

  public static String volume(float value, float round) {
    return volume(null, value, round);
  }

  public static String volume(String format, float value) {
    return volume(format, value, 1.0f);
  }

  public static String volume(String format, float value, float round) {
    return round(format, ImsFmt.volumeValue(value), round);
  }

  /**
   * Treats the input as litres and converts it to US gallons in US mode.
   */
  public static float volumeValue(float value) {
    return metricMode ? value : value / 3.7854118f;
  }
}
