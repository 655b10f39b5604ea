/*
 * Base for detectors fed by an AbstractSensorProvider. startUpdates subscribes this object as the
 * provider's listener and stopUpdates unsubscribes it, while onSensorChanged is left empty for
 * subclasses. It also holds a shared reading buffer guarded by mLock and a helper that rescales
 * raw acceleration into units of standard gravity.
 */
package com.melriro.distracteddriverrecognition.detectors;

import android.hardware.SensorManager;

import com.melriro.distracteddriverrecognition.DistractedDriverDetector;
import com.melriro.distracteddriverrecognition.sensors.AbstractSensorProvider;
import com.melriro.distracteddriverrecognition.sensors.SensorProviderListener;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SensorDetector  extends DistractedDriverDetector implements SensorProviderListener {

    protected static final int GRAVITY_WINDOW = 10;

    protected final Object mLock = new Object();
    /**
     * Readings collected by subclasses; they are added, swapped or extended only while holding
     * mLock.
     */
    protected ArrayList<float[]> mHistory = new ArrayList<>(GRAVITY_WINDOW);
    protected final AbstractSensorProvider mProvider;
    protected final ThreadPoolExecutor mThreadPool;
    protected final BlockingQueue<Runnable> mDecodeWorkQueue;

    public SensorDetector(AbstractSensorProvider provider) {
        mProvider = provider;
        mDecodeWorkQueue = new LinkedBlockingQueue<Runnable>();
        // One worker thread fed by an unbounded LinkedBlockingQueue, so submitted tasks run one
        // after another in submission order.
        mThreadPool = new ThreadPoolExecutor(1, 1, 2, TimeUnit.SECONDS, mDecodeWorkQueue);
    }

    /**
     * Example: (0, 9.80665, 0) becomes (0, 1, 0). Only the first three components are read.
     */
    protected float[] normalize(float values[]) {
        return new float[]{values[0] / SensorManager.GRAVITY_EARTH, values[1] / SensorManager.GRAVITY_EARTH, values[2] / SensorManager.GRAVITY_EARTH};
    }

    @Override
    public void onSensorChanged(float[] values) {
        // Subclasses override this when they need sensor data
    }

    @Override
    public boolean startUpdates() {
        mProvider.startUpdates(this);
        return true;
    }

    @Override
    public boolean stopUpdates() {
        mProvider.stopUpdates(this);
        return true;
    }

}
