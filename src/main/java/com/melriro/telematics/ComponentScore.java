/*
 * Maps each driving-score component to its colour resource, its resolved colour value and its
 * localized display name. SPEED and PSL share both the speeding colour and the speed label, so
 * they look the same on screen.
 */
package com.melriro.telematics;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

public enum ComponentScore {
    ACCELERATION, BRAKING, CORNERING, DISTRACTED, PAYD, SPEED, PSL;

    @ColorRes
    public int getColor() {
        // Every constant has a case, so the throw below is reached only if a new constant is added
        // without one.
        switch (this) {
            case ACCELERATION:
                return R.color.acceleration;
            case SPEED:
                return R.color.speeding;
            case PSL:
                return R.color.speeding;
            case BRAKING:
                return R.color.braking;
            case CORNERING:
                return R.color.cornering;
            case DISTRACTED:
                return R.color.distracted_driving;
            case PAYD:
                return R.color.payd;
        }
        throw new IllegalStateException("developer typo, need colour for " + this);
    }

    @ColorInt
    public int getColor(Context context) {
         // Resolves the resource id from getColor() into an ARGB int through the context's
         // resources.
         return context.getResources().getColor(getColor());
    }

    @NonNull
    public String getDisplayName(Context context) {
        switch (this) {
            case ACCELERATION:
                return context.getString(R.string.acceleration);
            case SPEED:
                return context.getString(R.string.speed);
            case PSL:
                return context.getString(R.string.speed);
            case BRAKING:
                return context.getString(R.string.braking);
            case CORNERING:
                return context.getString(R.string.cornering);
            case DISTRACTED:
                return context.getString(R.string.distracted_event);
            case PAYD:
                // PAYD is shown with the daytime trip-details label rather than a name of its own.
                return context.getString(R.string.trip_details_daytime);
        }
        throw new IllegalStateException("developer typo, need display name for " + this);
    }

}
