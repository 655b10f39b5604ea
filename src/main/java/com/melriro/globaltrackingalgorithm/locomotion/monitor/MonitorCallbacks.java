/*
 * Defines the listener a Monitor reports detected motion to, with a confidence level that must be
 * one of three ranked constants.
 */
package com.melriro.globaltrackingalgorithm.locomotion.monitor;

import androidx.annotation.IntDef;

import com.melriro.globaltrackingalgorithm.locomotion.Monitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MonitorCallbacks {

    /**
     * The source-retained IntDef lets lint flag any int passed as confidence that is not one of
     * these constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CONFIDENCE_LOW, CONFIDENCE_MID, CONFIDENCE_HIGH})
    @interface CheckConfidence {
    }

    public static final int CONFIDENCE_LOW = 1;
    public static final int CONFIDENCE_MID = 2;
    public static final int CONFIDENCE_HIGH = 3;

    void onMotionDetected(Monitor monitor, @CheckConfidence int confidence);

}
