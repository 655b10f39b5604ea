/*
 * Classifies the device's orientation from gravity readings and reports changes. Each reading from
 * the gravity provider is scaled to g, sign-flipped, and matched against threshold ranges in a
 * fixed order. Only a classified orientation that differs from the last reported one reaches the
 * listener. startUpdates and stopUpdates subscribe and unsubscribe this detector with the
 * provider.
 */
package com.melriro.distracteddriverrecognition.orientation;

import android.hardware.SensorManager;
import android.util.Log;

import com.melriro.distracteddriverrecognition.DistractedDriverDetector;
import com.melriro.distracteddriverrecognition.sensors.AbstractSensorProvider;
import com.melriro.distracteddriverrecognition.sensors.GravityDataProvider;
import com.melriro.distracteddriverrecognition.sensors.SensorProviderListener;
import com.melriro.distracteddriverrecognition.value.DistractedDriverIntValue;
import com.melriro.distracteddriverrecognition.value.DistractedDriverValue;

public class DeviceOrientationDetector extends DistractedDriverDetector implements SensorProviderListener {

    /**
     * UNSET is only the starting state; computeOrientation never returns it.
     */
    public static final int ORIENTATION_UNSET = -2;
    public static final int ORIENTATION_OTHER = -1;
    public static final int ORIENTATION_FACE_UP = 0;
    public static final int ORIENTATION_FACE_DOWN = 1;
    public static final int ORIENTATION_LANDSCAPE_LEFT = 2;
    public static final int ORIENTATION_LANDSCAPE_RIGHT = 3;
    public static final int ORIENTATION_PORTRAIT = 4;
    public static final int ORIENTATION_PORTRAIT_UPSIDE_DOWN = 5;

    /**
     * Last reported orientation. Starting at UNSET means the first classified reading is always
     * reported.
     */
    private int orientation = ORIENTATION_UNSET;
    private final AbstractSensorProvider provider;

    public DeviceOrientationDetector(GravityDataProvider gravityDataProvider) {
        provider = gravityDataProvider;
    }

    private int computeOrientation(float[] values) {

        int orientation;

        // Normalized and inverted copy; the caller's array stays untouched
        float[] gravity = {
                values[0] / SensorManager.GRAVITY_EARTH * -1,
                values[1] / SensorManager.GRAVITY_EARTH * -1,
                values[2] / SensorManager.GRAVITY_EARTH * -1
        };

        // Order matters here. Face up and face down are tested first, so the later branches are
        // reached only for -0.85 ≤ z ≤ 0.3, and z of exactly -0.85 falls through to OTHER.
        // Example: a raw reading of (0, 0, 9.81) becomes about (0, 0, -1), which is face up.
        if(gravity[2] < -0.85) {
            orientation =  ORIENTATION_FACE_UP;
        }
        else if(gravity[2] > 0.3){
            orientation = ORIENTATION_FACE_DOWN;
        }
        else if(gravity[0] < -0.4 && gravity[1] > -0.5 && gravity[1] < 0.5 && gravity[2] > -0.85 && gravity[2] < 0.85) {
            orientation = ORIENTATION_LANDSCAPE_LEFT;
        }
        else if(gravity[0] > 0.4 && gravity[1] > -0.5 && gravity[1] < 0.5 && gravity[2] > -0.85 && gravity[2] < 0.85) {
            orientation = ORIENTATION_LANDSCAPE_RIGHT;
        }
        else if(gravity[0] < 0.4 && gravity[0] > -0.4 && gravity[1] < -0.35 && gravity[2] > -0.85 && gravity[2] < 0.85) {
            // Example: a raw reading of (0, 9.81, 0) becomes about (0, -1, 0); it fails both
            // landscape tests and satisfies this branch.
            orientation = ORIENTATION_PORTRAIT;
        }
        else if(gravity[0] < 0.4 && gravity[0] > -0.4 && gravity[1] > 0.35 && gravity[2] > -0.85 && gravity[2] < 0.85) {
            orientation = ORIENTATION_PORTRAIT_UPSIDE_DOWN;
        }
        else {
            orientation = ORIENTATION_OTHER;
        }

        return orientation;
    }

    //
    //  SensorProviderListener
    //

    @Override
    public void onSensorChanged(float[] values) {

        int newOrientation = computeOrientation(values);

        // OTHER readings are ignored rather than stored, so returning to the previous orientation
        // after one produces no new value.
        if(newOrientation != ORIENTATION_UNSET && newOrientation != ORIENTATION_OTHER && newOrientation != orientation) {
            Log.d("DDR", "Orientation "+ computeOrientation(values));
            orientation = newOrientation;
            // The stored orientation advances even when no listener is attached.
            if(mListener != null) {
                mListener.onNewValue(new DistractedDriverIntValue(newOrientation, DistractedDriverValue.ORIENTATION));
            }
        }
    }

    @Override
    public boolean startUpdates() {
        provider.startUpdates(this);
        return true;
    }

    @Override
    public boolean stopUpdates() {
        provider.stopUpdates(this);
        return true;
    }
}
