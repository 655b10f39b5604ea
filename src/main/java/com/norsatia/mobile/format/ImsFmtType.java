package com.norsatia.mobile.format;

/**
 * Display formats a value can take. DISTANCE, SPEED, PRESSURE and TEMP each have a metric and a US
 * form.
 */
public enum ImsFmtType
{
    /**
     * Basic value, no formatting other than standard default.
     */
    DEFAULT,

    /**
     * Basic rounded value, rounded to integer value, not displaying any decimal places.
     */
    ROUND,

    /**
     * Percentage value.
     */
    PERCENT,

    /**
     * Distance value, shown either in miles or kilometres.
     */
    DISTANCE,

    /**
     * Speed value, shown either in km/h or miles/h.
     */
    SPEED,

    /**
     * Volume value.
     */
    VOLUME,

    /**
     * Pressure value, shown either in kPa or psi.
     */
    PRESSURE,

    /**
     * Temperature value, shown either in degrees Celsius (°C) or Fahrenheit (°F).
     */
    TEMP,

    /**
     * Phone number value.
     */
    PHONE,

    /**
     * Short date format.
     */
    DATE_SHORT,

    /**
     * Long date format.
     */
    DATE_LONG,

    /**
     * Clock time format.
     */
    TIME,

    /**
     * Elapsed time format.
     * Unlike TIME, this is an elapsed duration rather than a clock time.
     */
    DURATION
}
