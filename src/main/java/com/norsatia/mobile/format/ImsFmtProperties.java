/*
 * Holds mutable, publicly writable formatting defaults: metric or US unit labels for speed,
 * distance, pressure and temperature, a default region, and date and time formatters.
 */
package com.norsatia.mobile.format;

import java.text.DateFormat;

public class ImsFmtProperties {
    public boolean defaultIsMetric = true;

    public String defaultRegion = "CA";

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

    public String temperatureUnitsMetric = "\u00B0C";
    public String temperatureUnitsUs = "\u00B0F";

    public DateFormat dateShortFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    /**
     * The long date format uses the MEDIUM style, not LONG, and all three formatters take the
     * default locale when the object is built.
     */
    public DateFormat dateLongFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    public DateFormat dateTimeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
}
