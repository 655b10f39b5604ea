/*
 * Turns buffered gravity readings into an instability flag. onSensorChanged passes a snapshot of
 * nine normalized readings to detectInstability, which compares readings two steps apart and keeps
 * the last nine outcomes. It notifies the listener when the state of at least two unstable
 * outcomes differs from the last reported state.
 */
package com.melriro.distracteddriverrecognition.instability;

import android.util.Log;

import com.melriro.distracteddriverrecognition.detectors.SensorDetector;
import com.melriro.distracteddriverrecognition.sensors.AbstractSensorProvider;
import com.melriro.distracteddriverrecognition.sensors.SensorProviderListener;
import com.melriro.distracteddriverrecognition.value.DistractedDriverBoolValue;

import java.util.ArrayList;

public class InstabilityDetector extends SensorDetector implements SensorProviderListener {

    private boolean instability = false;
    private final ArrayList<Boolean> instabilityHistory = new ArrayList<Boolean>(GRAVITY_WINDOW);

    public InstabilityDetector (AbstractSensorProvider provider) { super(provider); }

    private int countInstabilities() {
        int counts = 0;
        for (int i = 0; i < instabilityHistory.size(); i++) {
            if ((instabilityHistory.get(i) != null) && instabilityHistory.get(i)) {
                counts++;
            }
        }
        return counts;
    }
    protected void detectInstability(ArrayList<float[]> history) {

        int elements = history.size();

        // With nine readings this runs seven times. Each pass compares index 0 with index 2 and
        // then drops index 0, so the last two readings stay in history.
        for (int i = 0; i < elements - 2; i++) {
            if((isInstableOverTime(history.get(0), history.get(2)))) {
                instabilityHistory.add(true);
            } else {
                instabilityHistory.add(false);
            }
            history.remove(0);
        }

        while (instabilityHistory.size() > (GRAVITY_WINDOW - 1)) {
            instabilityHistory.remove(0);
        }

        boolean newInstability = countInstabilities() >= 2;
        if(newInstability != instability) {
            Log.d("DDR", "Instability "+newInstability);
            if(mListener != null) {
                instability = newInstability;
                Log.d("DDR", "Instability "+newInstability);
                mListener.onNewValue(new DistractedDriverBoolValue(instability));
            }
        }

        // The two leftover readings go back into the buffer so the next window overlaps this one;
        // with them, seven new readings trigger the next check.
        if(history.size() > 0) {
            synchronized (mLock) {
                mHistory.addAll(history);
            }
        }

    }

    /**
     * Example: (0, 0, 1) against (0, 0.4, 0.9) gives sqrt(0.16 + 0.01) ≈ 0.41, which is above the
     * 0.3 limit, so the pair counts as unstable.
     */
    protected boolean isInstableOverTime(float[] p1, float[] p2) {
        double a = p1[0] - p2[0];
        double b = p1[1] - p2[1];
        double c = p1[2] - p2[2];
        double distance = Math.sqrt(a*a + b*b + c*c);
        return distance > 0.3;
    }

    @Override
    public void onSensorChanged(float[] values) {

        super.onSensorChanged(values);

        ArrayList<float[]> snapshot = null;
        float[] normalizedValues = normalize(values);

        synchronized (mLock) {
            mHistory.add(normalizedValues);
            if(mHistory.size() >= GRAVITY_WINDOW - 1) {
                // The full buffer is copied and replaced under the lock, and the analysis of the
                // copy runs after the lock is released.
                snapshot = (ArrayList<float[]>) mHistory.clone();
                mHistory = new ArrayList<float[]>(GRAVITY_WINDOW - 1);
            }
        }
        if (snapshot != null) {
            detectInstability(snapshot);
        }
    }
}
