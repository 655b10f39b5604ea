/*
 * Converts kilometre values into the chosen unit system and formats distances and speeds as
 * localized strings, with METRIC as the fallback when a stored name cannot be parsed.
 */
package com.melriro.telematics.preferences.request;

import android.content.Context;

import androidx.annotation.Nullable;

import com.melriro.telematics.R;

public enum LengthUnits {
    METRIC,
    IMPERIAL;

    /**
     * valueOf is case-sensitive and throws on null or unknown names; both are caught, so null and
     * "imperial" both give METRIC.
     */
    public static LengthUnits fromString(@Nullable String str) {
        try {
            return LengthUnits.valueOf(str);
        } catch (Exception e) {
            return METRIC;
        }
    }

    public static double kilometresToMiles(double km) {
        return km * 0.6213709712028503;
    }

    /**
     * Divides by a float form of the same miles-per-kilometre factor.
     */
    public static float milesToKilometers(float miles) {
        return miles / 0.621371f;
    }

    /**
     * Picks one of three format strings by size: at 10 or more units, and only while the rounding
     * flag is false, the value is rounded to a whole number; from 0.1 up it goes unrounded to the
     * lt1 string; smaller or negative values use lt2. For example, 12.6 km gives 13 with the flag
     * off but 12.6 with it on; imperial converts first, so 20 km becomes 12.43 miles, then 12.
     */
    public String formatDistance(final Context ctxt,
                                 final double kilometres) {
        if (this.equals(METRIC)) {
            if (kilometres >= 10 &&
                !ctxt.getResources().getBoolean(R.bool.enable_trip_distance_rounding)) {
                return ctxt.getString(R.string.km_format, Math.round(kilometres));
            } else if (kilometres >= 0.1) {
                return ctxt.getString(R.string.km_format_lt1, kilometres);
            }
            return ctxt.getString(R.string.km_format_lt2, kilometres);
        } else {
            final double miles = kilometresToMiles(kilometres);

            if (miles >= 10 &&
                !ctxt.getResources().getBoolean(R.bool.enable_trip_distance_rounding)) {
                return ctxt.getString(R.string.other_miles, Math.round(miles));
            } else if (miles >= 0.1) {
                return ctxt.getString(R.string.miles_lt1, miles);
            }
            return ctxt.getString(R.string.miles_lt2, miles);
        }
    }


    /**
     * Always rounds to a whole number; in imperial, 100 km/h becomes 62.14 and shows as 62.
     */
    public String formatSpeed(final Context ctxt, final double kilometresPerHour) {
        if (this.equals(METRIC)) {
            return ctxt.getString(R.string.kmh_format, Math.round(kilometresPerHour));
        } else {
            return ctxt.getString(R.string.mph_format, Math.round(kilometresToMiles(kilometresPerHour)));
        }
    }

    public double fromKilometres(final double kilometres) {
        if (this == LengthUnits.METRIC) {
            return kilometres;
        } else {
            return kilometresToMiles(kilometres);
        }
    }

    public String getDisplayName(final Context ctxt) {
        if (this.equals(METRIC)) {
            return ctxt.getString(R.string.kilometre);
        } 
        return ctxt.getString(R.string.mile);        
    }

    public String getPerHourDisplayName(final Context ctxt) {
        if (this.equals(METRIC)) {
            return ctxt.getString(R.string.km_per_h);
        } 
        return ctxt.getString(R.string.mi_per_h);    
    }
}
