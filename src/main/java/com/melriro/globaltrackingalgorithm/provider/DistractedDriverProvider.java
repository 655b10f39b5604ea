/*
 * Adapts a DistractedDriverDetector to the Provider interface, forwarding each detector value to
 * the listener as a string record under the caller-chosen record ID. start and stop drive the
 * detector directly rather than the inherited started flag.
 */
package com.melriro.globaltrackingalgorithm.provider;

import com.melriro.distracteddriverrecognition.DistractedDriverDetector;
import com.melriro.distracteddriverrecognition.DistractedDriverListener;
import com.melriro.distracteddriverrecognition.value.DistractedDriverValue;
import com.melriro.globaltrackingalgorithm.datarecord.StringRecord;

/**
 * A Provider For Distracted Driver Events
 */
public class DistractedDriverProvider extends BaseProvider implements Provider, DistractedDriverListener {
    private final DistractedDriverDetector detector;
    private final int recordId;

    public DistractedDriverProvider(int recordId, DistractedDriverDetector detector) {
        super();
        this.detector = detector;
        this.recordId = recordId;
        // The provider registers itself as the detector's listener here, so any value delivered
        // before setProviderListener is dropped.
        this.detector.setListener(this);
    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public void onNewValue(DistractedDriverValue valuet) {
        if (mListener != null) {
            // The payload is the value's toString, and the timestamp is the value's own rather
            // than the current time.
            mListener.dataUpdated(new StringRecord(recordId, valuet.toString(), valuet.timestamp));
        }
    }

    @Override
    public void start() {
        detector.startUpdates();
    }

    @Override
    public void stop() {
        detector.stopUpdates();
    }
}
