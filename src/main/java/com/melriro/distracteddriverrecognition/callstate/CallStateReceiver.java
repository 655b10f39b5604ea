/*
 * Receives phone-state broadcasts and passes the mapped call-state code to an optional
 * CallStateChangedListener. The static methods enable or disable the declared component through
 * PackageManager without killing the app, rather than registering at runtime. An instance made
 * with the no-argument constructor has no listener and only logs.
 */
package com.melriro.distracteddriverrecognition.callstate;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class CallStateReceiver extends BroadcastReceiver {

	private CallStateChangedListener listener;

	public CallStateReceiver() {
		super();
	}

	public CallStateReceiver(CallStateChangedListener listener) {
		this.listener = listener;
	}

	public static void registerBroadcastReceiver(Context context) {
		ComponentName receiver = new ComponentName(context, CallStateReceiver.class);
		PackageManager pm = context.getPackageManager();

		pm.setComponentEnabledSetting(receiver,
		        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
		        PackageManager.DONT_KILL_APP);
	}

	public static void unregisterBroadcastReceiver(Context context) {
		ComponentName receiver = new ComponentName(context, CallStateReceiver.class);
		PackageManager pm = context.getPackageManager();

		pm.setComponentEnabledSetting(receiver,
		        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
		        PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("CallState", "Call state changed");
		CallStateDataTransformer callStateChangeEvent = new CallStateDataTransformer(intent.getExtras());
		if (listener != null) {
			try {
				// With a null TelephonyManager only the broadcast's state string works; if it is
				// missing, the resulting exception is caught and logged.
				listener.onCallStateChanged(callStateChangeEvent.callState(context, null, false));
			} catch (Exception e) {
				Log.e("CallState", "onReceive, unable to get callState " + e);
			}

		}
	}

	
	/**
	 * Receives the CallStateDataTransformer codes 0 ringing, 1 connected, 2 disconnected.
	 */
	public interface CallStateChangedListener {
		public void onCallStateChanged(int callState);
	}
}
