/*
 * Reports which output route call audio uses, as AudioState values sent to the listener. A
 * connected call state starts it and a disconnected state stops it; start registers an
 * AudioChangeReceiver subclass whose onReceive forwards every broadcast to onAudioStatusChanged.
 * That method classifies the route with detectRoute and notifies only when it differs from the
 * last route. startUpdates does nothing itself, so reporting depends on call-state callbacks.
 */
package com.melriro.distracteddriverrecognition.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.melriro.distracteddriverrecognition.DistractedDriverDetector;
import com.melriro.distracteddriverrecognition.DistractedDriverListener;
import com.melriro.distracteddriverrecognition.callstate.CallStateDataTransformer;
import com.melriro.distracteddriverrecognition.callstate.CallStateReceiver;

public class AudioRouteChangeDetector extends DistractedDriverDetector implements CallStateReceiver.CallStateChangedListener {

	/**
	 * Route codes carried by AudioState; detectRoute only returns 0 to 3.
	 */
	public static final int AUDIO_ROUTE_BUILT_IN_GENERIC = 0;
	public static final int AUDIO_ROUTE_BUILT_IN_SPEAKERS = 1;
	public static final int AUDIO_ROUTE_WIRED_DEVICE = 2;
	public static final int AUDIO_ROUTE_BT_DEVICE = 3;
	public static final int AUDIO_ROUTE_UNKNOWN = -1;
	/**
	 * Starting value of currentRoute, so the first classified route always differs and is
	 * reported.
	 */
	public static final int AUDIO_ROUTE_UNINITIALIZED = -2;

	private AudioChangeReceiver audioReceiver;
	/**
	 * Application context, so the receiver is registered and unregistered on the same long-lived
	 * context.
	 */
	private final Context appContext;
	/**
	 * stop does not reset this, so after a restart a route equal to the one before stop is not
	 * reported again.
	 */
	private int currentRoute = AUDIO_ROUTE_UNINITIALIZED;

	public AudioRouteChangeDetector(Context context, @NonNull DistractedDriverListener listener) {
		super();
		this.appContext = context.getApplicationContext();
		this.mListener = listener;
	}

	/**
	 * Leaves mListener unset here; onAudioStatusChanged skips notification while it is null.
	 */
	public AudioRouteChangeDetector(Context context) {
		super();
		this.appContext = context.getApplicationContext();
	}

	/**
	 * A headset-plug broadcast decides between wired and built-in from its plug state alone,
	 * ignoring Bluetooth; any other broadcast, or a null intent, checks A2DP or SCO first.
	 * Example: an unplug (state 0) with speakerphone on gives 1, BUILT_IN_SPEAKERS.
	 */
	private int detectRoute(Context context, Intent intent){
		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int route = AUDIO_ROUTE_UNKNOWN;
		if(intent != null) {
			boolean isNoisy = AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction());
		}
		
		if(intent != null && Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())){
			if (isWiredHeadset(intent)) {
				route = AUDIO_ROUTE_WIRED_DEVICE;
			}else{
				route = builtInRoute(audioManager);
			}
		}else if(audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn()){
			route = AUDIO_ROUTE_BT_DEVICE;
		}else{
			route = builtInRoute(audioManager);
		}
		return route;
	}
	
	private int builtInRoute(AudioManager audioManager){
		// A null AudioManager falls back to BUILT_IN_GENERIC.
		return 	audioManager != null && audioManager.isSpeakerphoneOn() ? AUDIO_ROUTE_BUILT_IN_SPEAKERS :
				AUDIO_ROUTE_BUILT_IN_GENERIC;
	}

	private boolean isWiredHeadset(Intent intent) {
		// Falls back to the "state" extra when the first key is absent; any value other than 1,
		// including a missing one (-1), counts as not plugged.
		int state = intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, -1);
		if (state == -1) {
			state = intent.getIntExtra("state", -1);
		}
		return state == 1;
	}

	protected void onAudioStatusChanged(Context context, Intent intent) {
		final int route = detectRoute(context, intent);
		// Example: speaker (1), then an A2DP connect gives 3 and is reported; a later SCO
		// broadcast that still yields 3 is not.
		if (route != currentRoute){
			Log.d("DDR", "Audio route " + route);
			if (mListener != null)
				mListener.onNewValue(new AudioState(route));
		}
		currentRoute = route;
	}



	@Override
	public void onCallStateChanged(int callState) {
		// Ringing and other codes are ignored, so no receiver is registered before the call
		// connects.
		if(callState == CallStateDataTransformer.IMS_CALL_STATE_CONNECTED) {
			start();
		} else if (callState == CallStateDataTransformer.IMS_CALL_STATE_DISCONNECTED) {
			stop();
		}
	}

	@VisibleForTesting
	protected boolean start() {
		// The null check keeps repeated connected callbacks from registering a second receiver.
		if (audioReceiver == null) {
			final AudioRouteChangeDetector self = this;
			audioReceiver = new AudioChangeReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					// Runs the base logging first, then the route classification.
					super.onReceive(context, intent);
					self.onAudioStatusChanged(context, intent);
				}
			};
			audioReceiver.register(appContext);
		}
		return true;
	}

	@Override
	public boolean startUpdates() {
		// Registration happens only through onCallStateChanged.
		return true;
	}

	@VisibleForTesting
	protected boolean stop() {
		// Makes repeated stops a no-op, avoiding unregistering a receiver that is not registered,
		// which Android rejects with an exception.
		if (audioReceiver != null) {
			audioReceiver.unregister(appContext);
			audioReceiver = null;
		}
		return true;
	}

	@Override
	public boolean stopUpdates() {
		return stop();
	}
}
