package com.melriro.telematics.debug;

import androidx.annotation.NonNull;

/**
 * Exception that is used only for logging feedbacks.
 *
 * It happens in a user feedback moment. To store this feedback, we send it with this class.
 */

public class NotARealCrashJustReportingFeedback extends Exception {

    /**
     * Carries only the feedback type as its message. The feedback text itself is logged separately
     * before this is recorded.
     */
    public NotARealCrashJustReportingFeedback(@NonNull String message) {
        super(message);
    }

}
