/*
 * Judges from accelerometer samples whether the phone is held up as during a call and reports
 * changes as CallAngle values. Ringing or connected call states start sensor updates and any other
 * state stops them. onSensorChanged converts each sample to g and buffers it under a lock, and
 * every ten samples passes a batch to a single-thread executor. That executor counts tilted frames
 * and notifies the listener when the verdict flips. startUpdates does nothing itself.
 */
package com.melriro.distracteddriverrecognition.callangle;

import android.hardware.SensorManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.melriro.distracteddriverrecognition.DistractedDriverDetector;
import com.melriro.distracteddriverrecognition.DistractedDriverListener;
import com.melriro.distracteddriverrecognition.callstate.CallStateDataTransformer;
import com.melriro.distracteddriverrecognition.callstate.CallStateReceiver;
import com.melriro.distracteddriverrecognition.sensors.AbstractSensorProvider;
import com.melriro.distracteddriverrecognition.sensors.SensorProviderListener;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PhoneCallAngleDetector extends DistractedDriverDetector implements SensorProviderListener, CallStateReceiver.CallStateChangedListener {

	/**
	 * The y component must exceed 0.4 g for a frame to count as tilted up.
	 */
	private static final double TILT_THRESHOLD = 0.4;
	/**
	 * The z component must lie strictly between -0.45 g and 0.45 g.
	 */
	private static final double CENTER_THRESHOLD = 0.45;
	/**
	 * Batch size; batches do not overlap.
	 */
	private static final int WINDOW = 10;
	private final AbstractSensorProvider sensorProvider;
	private ArrayList<float[]> samples = new ArrayList<>(WINDOW);
	private final Object lock = new Object();
	/**
	 * One worker with an unbounded queue, so batches are judged in submission order;
	 * allowCoreThreadTimeOut lets the idle thread exit after 2 seconds.
	 */
	private final ThreadPoolExecutor executor;
	private static int cpuCount = Runtime.getRuntime().availableProcessors();
	private final BlockingQueue<Runnable> workQueue;
	/**
	 * Stops a second start from subscribing to the provider again; stop clears it.
	 */
	private boolean running = false;
	/**
	 * Read and written only inside executor tasks, which run one at a time.
	 */
	private boolean lastAngle = false;

	public PhoneCallAngleDetector(AbstractSensorProvider sensorProvider, @NonNull DistractedDriverListener listener) {
		super();
		this.sensorProvider = sensorProvider;
		this.workQueue = new LinkedBlockingQueue<Runnable>();
		this.mListener = listener;
		this.executor = new ThreadPoolExecutor(1, 1, 2L, TimeUnit.SECONDS, this.workQueue);
		this.executor.allowCoreThreadTimeOut(true);
	}

	public PhoneCallAngleDetector(AbstractSensorProvider sensorProvider) {
		super();
		this.sensorProvider = sensorProvider;
		this.workQueue = new LinkedBlockingQueue<>();
		this.executor = new ThreadPoolExecutor(1, 1, 2L, TimeUnit.SECONDS, this.workQueue);
		this.executor.allowCoreThreadTimeOut(true);
	}

	private void detectAngle(ArrayList<float[]> samples) {
		if (executor != null){
			executor.execute(new Runnable() {
				@Override
				public void run() {
					Log.d("DDR", "Detecting angle...");
					int count = 0;
					for (int i = 0; i < samples.size(); i++){
						count += isTiltedFrame(samples.get(i)) ? 1 : 0;
					}
					CallAngle angle = new CallAngle(false);
					// At least 3 tilted frames out of 10 means call angle; 2 out of 10 does not.
					if (count >= 3){
						angle.isCallAngle = true;
					} else {
						angle.isCallAngle = false;
					}
					// Only flips are reported; lastAngle starts false, so an initial false batch
					// is never sent.
					if (lastAngle != angle.isCallAngle){
						Log.d("DDR", "Call angle " + angle.isCallAngle);
						if (mListener != null){
							mListener.onNewValue(angle);
						}
					}
					lastAngle = angle.isCallAngle;
				}
			});
		}
	}

	// frame values are accelerations in units of g
	private boolean isTiltedFrame(float[] frame){
		// Example: (0.1, 0.8, 0.2) is tilted and centred; (0.1, 0.8, 0.6) fails the z bound.
		boolean isTiltedUp = frame[1] > TILT_THRESHOLD;
		boolean isCentered = frame[2] < CENTER_THRESHOLD && frame[2] > -CENTER_THRESHOLD;
		return isTiltedUp && isCentered;
	}

	@Override
	public void onCallStateChanged(int callState) {
		// Disconnected and any unlisted code stop updates.
		if (callState == CallStateDataTransformer.IMS_CALL_STATE_CONNECTED || callState == CallStateDataTransformer.IMS_CALL_STATE_RINGING) {
			start();
		} else {
			stop();
		}
	}

	@Override
	public void onSensorChanged(float[] sample) {
		// Dividing by standard gravity (about 9.81 m/s²) puts the thresholds in g; the sample
		// needs at least three elements.
		float[] g = new float[]{sample[0] / SensorManager.GRAVITY_EARTH, sample[1] / SensorManager.GRAVITY_EARTH,
				 sample[2] / SensorManager.GRAVITY_EARTH};
		ArrayList<float[]> toDetect = null;
		// Adding and swapping the buffer happen together under the lock, and detection runs
		// outside it.
		synchronized (lock) {
			samples.add(g);
			if (samples.size() >= WINDOW) {
				// The task gets its own list while new samples fill a fresh buffer.
				toDetect = (ArrayList<float[]>) samples.clone();
				samples = new ArrayList<>(WINDOW);
			}
		}
		if(toDetect != null) {
			detectAngle(toDetect);
		}

	}

	@VisibleForTesting
	protected boolean start() {
		if(sensorProvider != null && !running) {
			running = true;
			return sensorProvider.startUpdates(this);
		}
		return false;
	}

	@Override
	public boolean startUpdates() {
		return true;
	}

	@VisibleForTesting
	protected boolean stop() {
		// Cleared before unsubscribing so a later start can subscribe again; buffered samples from
		// a partial window are kept.
		running = false;
		if(sensorProvider != null) {
			return sensorProvider.stopUpdates(this);
		}
		return true;
	}

	@Override
	public boolean stopUpdates() {
		return stop();
	}
}
