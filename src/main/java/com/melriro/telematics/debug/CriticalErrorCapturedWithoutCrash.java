package com.melriro.telematics.debug;

/**
 * A critical exception that happens in a try/catch, to log it we use this custom on that explains the relevant info.
 */
public class CriticalErrorCapturedWithoutCrash extends Exception {
    /**
     * Wraps an exception that was caught and handled, so it can be reported without the app
     * crashing. The message is kept with the original cause.
     */
    public CriticalErrorCapturedWithoutCrash(String message, Throwable throwable) {
        super(message, throwable);
    }
}
