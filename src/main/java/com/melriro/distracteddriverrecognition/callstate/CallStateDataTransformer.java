/*
 * Turns a phone-state broadcast's extras, or a live TelephonyManager query, into the module's
 * call-state codes: 0 ringing, 1 connected, 2 disconnected. The constructor keeps only the
 * EXTRA_STATE string. callState either parses that string or asks TelephonyManager, then maps the
 * TelephonyManager constant to a module code, and isCalling answers the off-hook question the same
 * two ways.
 */
package com.melriro.distracteddriverrecognition.callstate;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CallStateDataTransformer {

	public static final int IMS_CALL_STATE_DISCONNECTED = 2;
	public static final int IMS_CALL_STATE_CONNECTED = 1;
	public static final int IMS_CALL_STATE_RINGING = 0;
	private String state;
	
	public CallStateDataTransformer(Bundle extras) {
		if (extras != null)
			this.state = extras.getString(TelephonyManager.EXTRA_STATE);
	}

	/**
	 * A null or unrecognised state string counts as idle.
	 */
	private int parseState() {
		int parsedState = TelephonyManager.CALL_STATE_IDLE;
		if (state != null) {
			if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
				parsedState = TelephonyManager.CALL_STATE_IDLE;
			} else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
				parsedState = TelephonyManager.CALL_STATE_RINGING;
			} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
				parsedState = TelephonyManager.CALL_STATE_OFFHOOK;
			}
		}
		return parsedState;
	}

	/**
	 * Example: OFFHOOK gives 1; IDLE or any other value gives 2.
	 */
	private int mapCallState(int state) {
		switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				return IMS_CALL_STATE_RINGING;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				return IMS_CALL_STATE_CONNECTED;
			default:
				return IMS_CALL_STATE_DISCONNECTED;
		}
	}

	/**
	 * The context serves only as a non-null gate; any exception from the query is logged and gives
	 * false.
	 */
	private boolean hasActiveCall(Context context, TelephonyManager telephonyManager) {
		boolean hasActiveCall = false;
		if (context != null) {
			try {
				int callState = telephonyManager.getCallState();
				if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
					hasActiveCall = true;
				}
			} catch (Exception e) {
				Log.e("DDR", "Unable to getCallState " + e);
			}
		}
		return hasActiveCall;
	}

	private boolean isOffhook() {
		boolean isOffhook = false;
		if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			isOffhook = true;
		}
		return isOffhook;
	}

	public boolean isDialing() {
		return false;
	}

	public int callState(Context context, TelephonyManager telephonyManager, boolean forceTelephony) {
		int callState;
		// With forceTelephony or no state extra, the TelephonyManager is queried, so it must then
		// be non-null or a NullPointerException reaches the caller.
		if (forceTelephony || state == null) {
			callState = telephonyManager.getCallState();
		} else {
			callState = parseState();
		}
		return mapCallState(callState);
	}

	public boolean isCalling(TelephonyManager telephonyManager, Context context, boolean forceTelephony) {
		boolean isOnCall;
		// True only when off-hook, from the live query or from the broadcast string.
		if (forceTelephony) {
			isOnCall = hasActiveCall(context, telephonyManager);
		} else {
			isOnCall = isOffhook();
		}
		return isOnCall;
	}
}
