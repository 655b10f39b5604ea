/*
 * Holds the unit labels, default phone region and date formatters that ImsFmt reads on each call.
 * Its fields are public and mutable, so callers can adjust a copy before passing it to
 * ImsFmt.initialize.
 */
package com.melriro.utility.format;

import java.text.DateFormat;

public class ImsFmtProperties {
  public boolean defaultIsMetric = true;
  public String defaultRegion = PhoneNumber.DEFAULT_REGION_CODE;
  public String speedUnitsLongMetric = "km/hour";
  public String speedUnitsShortMetric = "kph";
  public String speedUnitsLongUs = "miles/hour";
  public String speedUnitsShortUs = "mph";
  public String distanceUnitsLongMetric = "km";
  public String distanceUnitsShortMetric = "km";
  public String distanceUnitsLongUs = "miles";
  public String distanceUnitsShortUs = "mi";
  public String pressureUnitsMetric = "kPa";
  public String pressureUnitsUs = "psi";
  public String temperatureUnitsMetric = "°C";
  public String temperatureUnitsUs = "°F";
  public DateFormat dateShortFormat;
  public DateFormat dateLongFormat;
  public DateFormat dateTimeFormat;

  /**
   * Formatters take the default locale at construction, so a locale change later needs a new
   * instance. The "long" date uses the MEDIUM style.
   */
  public ImsFmtProperties() {
    dateShortFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    dateLongFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    dateTimeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
  }
}
