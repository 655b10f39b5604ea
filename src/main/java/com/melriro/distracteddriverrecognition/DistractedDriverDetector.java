package com.melriro.distracteddriverrecognition;

public abstract class DistractedDriverDetector {

    protected DistractedDriverListener mListener;


    public abstract boolean startUpdates();


    public abstract boolean stopUpdates();


    /**
     * Sets the listener to be notified when a new value occurs.
     */
    public void setListener(DistractedDriverListener listener) {
        // Replaces any earlier listener; null is accepted, so subclasses must null-check mListener
        // before notifying.
        mListener = listener;
    }
}
