/*
 * Base of all distracted-driver readings. Each one records its creation time in milliseconds and
 * carries an integer type code from the constants below, which a subclass may set and print
 * through its own toString.
 */
package com.melriro.distracteddriverrecognition.value;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class DistractedDriverValue {

    // Distracted driving value types, 0-6
    public static final int PHONE_CALL_ANGLE = 0;
    public static final int CALL_STATE = 1;
    public static final int AUDIO_ROUTE = 2;
    public static final int INSTABILITY = 3;
    public static final int ORIENTATION = 4;
    public static final int SCREEN_LOCK = 5;
    public static final int SCREEN_STATE = 6;

    /**
     * The source-retention IntDef lets Android lint flag int arguments outside 0-6 wherever the
     * annotation is applied; nothing is checked at runtime.
     */
    @IntDef({
            PHONE_CALL_ANGLE,
            CALL_STATE,
            AUDIO_ROUTE,
            INSTABILITY,
            ORIENTATION,
            SCREEN_LOCK,
            SCREEN_STATE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DistractedDriverValueType {

    }

    protected int mType;
    public final long timestamp = System.currentTimeMillis();

    public int getType() {
        return mType;
    }

    public String toString() {
        return Long.toString(timestamp);
    }
}
