package com.melriro.telematics.preferences;

import android.content.Context;

import androidx.annotation.Nullable;

import com.melriro.telematics.R;

import java.util.Locale;

public enum LengthUnits {
    /**
     * Standard metric units (kilometres, kilometres/hour, etc).
     */
    METRIC,

    /**
     * Imperial units (miles, miles/hour).
     */
    IMPERIAL;

    /**
     * Conversion factor from kilometres to miles.
     */
    private static final double MILES_PER_KM = 0.6213709712028503;

    //region Static utility methods //////////////////////////////////////////////////////////

    /**
     * Converts the supplied string into a LengthUnits value. If the string is not valid, then a
     * value of {@link #METRIC} is returned.
     *
     * @param value the string to convert
     *
     * @return the units this string represents
     */
    public static LengthUnits fromString(@Nullable String value) {
        try {
            // valueOf is case-sensitive and throws on null or unknown names. The catch maps all of
            // these to METRIC, e.g. "imperial" or null becomes METRIC.
            return LengthUnits.valueOf(value);
        } catch (Exception e) {
            return METRIC;
        }
    }

    /**
     * Converts a value in km to miles.
     *
     * @param kilometres the value in km
     *
     * @return the value in miles
     */
    public static double kilometresToMiles(double kilometres) {
        // For example, 10 km becomes about 6.214 miles.
        return kilometres * MILES_PER_KM;
    }

    /**
     * Converts a value in miles to km.
     *
     * @param miles the value in miles
     *
     * @return the value in km
     */
    public static float milesToKilometers(float miles) {
        // This divides by a float factor rounded to six digits rather than using MILES_PER_KM, so
        // a round trip with kilometresToMiles can differ in the last digits. For example, 1 mile
        // becomes about 1.609 km.
        return miles / 0.621371f;
    }

    //region Enum methods ////////////////////////////////////////////////////////////////////

    /**
     * Formats a distance as dimension plus units.
     *
     * @param context        the Context to use
     * @param kilometres the kilometre value to format
     *
     * @return a formatted string representing distance with units
     */
    public String formatDistance(Context context, double kilometres) {
        // Any value other than METRIC takes the imperial path below.
        if (this.equals(METRIC)) {
            // The 0.1 cut-off is in kilometres here. 0.1 uses the lt1 format and 0.09 uses lt2.
            if(kilometres >= 0.1) {
                return context.getString(R.string.km_format_lt1, kilometres);
            } else {
                return context.getString(R.string.km_format_lt2, kilometres);
            }
        }

        final double miles = kilometresToMiles(kilometres);

        // The cut-off is checked after conversion, so it is in miles. For example, 0.15 km is
        // about 0.093 mi and takes the lt2 format.
        if(miles >= 0.1) {
            return context.getString(R.string.miles_lt1, miles);
        } else {
            return context.getString(R.string.miles_lt2, miles);
        }
    }

    /**
     * Formats a distance with up to two decimal places without adding the units.
     *
     * @param context        the Context to use
     * @param kilometresOnly the value to format
     *
     * @return a formatted string representing distance with no units
     */
    public String formatDistanceOnly(Context context, float kilometresOnly) {
        // Values of 10 or more are shown without decimals unless the resource flag is set
        if (kilometresOnly >= 10
                && !context.getResources().getBoolean(R.bool.enable_trip_distance_rounding)) {
            // Rounds half up with no grouping separators, e.g. 12.5 becomes "13" and 1234.4
            // becomes "1234".
            return Long.toString(Math.round(kilometresOnly));
        }
        if (kilometresOnly >= 0.1) {
            // Applies from 0.1 up to 10, or to any larger value when the rounding flag is set. It
            // uses the default locale's decimal separator, e.g. 9.96 becomes "10.0".
            return String.format(Locale.getDefault(), "%.1f", kilometresOnly);
        } else {
            // Values below 0.1, including zero and negatives, get two decimals, e.g. 0.05 becomes
            // "0.05".
            return String.format(Locale.getDefault(), "%.2f", kilometresOnly);
        }
    }

    /**
     * Formats a speed value (base unit km/h) with the correct units.
     *
     * @param context      the Context to use
     * @param kilometresPerHour the kph value to format
     *
     * @return a formatted speed string
     */
    public String formatSpeed(Context context, double kilometresPerHour) {
        if (this.equals(METRIC)) {
            // Rounds to a whole number, half up, e.g. 49.5 becomes 50.
            return context.getString(R.string.kmh_format, Math.round(kilometresPerHour));
        }

        // Despite its name, this variable holds miles per hour, e.g. 100 km/h becomes 62.
        final double kmph = kilometresToMiles(kilometresPerHour);
        return context.getString(R.string.mph_format, Math.round(kmph));
    }

    /**
     * Converts a value in kilometres to the same value expressed in the current units.
     * {@link #METRIC} units return the value unchanged, {@link #IMPERIAL} units return it in miles.
     *
     * @param kilometres the value in kilometres
     *
     * @return the value in our current units
     */
    public double fromKilometres(double kilometres) {
        return (this == METRIC) ? kilometres : kilometresToMiles(kilometres);
    }

    /**
     * Returns the base of the units.
     *
     * @param context      the Context to use
     *
     * @return a string describing the base units
     */
    public String getDisplayName(Context context) {
        return this.equals(METRIC)
                ? context.getString(R.string.kilometre)
                : context.getString(R.string.mile);
    }

    /**
     * Returns the distance-per-hour (i.e. speed) of the units.
     *
     * @param context      the Context to use
     *
     * @return a string describing the speed
     */
    public String getPerHourDisplayName(Context context) {
        return this.equals(METRIC)
                ? context.getString(R.string.km_per_h)
                : context.getString(R.string.mi_per_h);
    }

    /**
     * Is this metric units (as opposed to imperial)?
     *
     * @return {@code true} if this is metric, otherwise {@code false}
     */
    public boolean isMetric() {
        return this == METRIC;
    }

    //endregion
}
