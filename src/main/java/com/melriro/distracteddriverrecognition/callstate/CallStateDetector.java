/*
 * Listens for phone-state broadcasts through its base receiver class and forwards call-state codes
 * to the main listener as CALL_STATE values and to every added CallStateChangedListener.
 * startUpdates also pushes the current state read directly from TelephonyManager, so listeners
 * learn of a call already in progress. dispatchCallState suppresses repeats by comparing with
 * lastState, so each listener sees only changes.
 */
package com.melriro.distracteddriverrecognition.callstate;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.melriro.distracteddriverrecognition.detectors.AbstractReceiverDetector;
import com.melriro.distracteddriverrecognition.value.DistractedDriverIntValue;
import com.melriro.distracteddriverrecognition.value.DistractedDriverValue;

import java.util.ArrayList;
import java.util.List;

public class CallStateDetector extends AbstractReceiverDetector {

    /**
     * Listeners are notified in the order they were added.
     */
    private final List<CallStateReceiver.CallStateChangedListener> listeners = new ArrayList<>();
    private final TelephonyManager telephonyManager;

    public CallStateDetector(Context context, TelephonyManager telephonyManager) {
        super(context);
        this.telephonyManager = telephonyManager;
    }

    /**
     * Starts as disconnected, so an initial disconnected reading is not dispatched; stopUpdates
     * does not reset it.
     */
    private int lastState = CallStateDataTransformer.IMS_CALL_STATE_DISCONNECTED;

    private void dispatchCallState(int callState) {
        Log.d("DDR", "Call state changed to " + callState);
        // Example: ringing (0), off-hook (1), then off-hook again dispatches 0 and 1 and skips the
        // repeat.
        if (lastState != callState) {
            // dispatch only changed state, otherwise not needed
            if (mListener != null)
                mListener.onNewValue(new DistractedDriverIntValue(callState, DistractedDriverValue.CALL_STATE));

            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onCallStateChanged(callState);
            }
        }
        lastState = callState;
    }

    public void addCallStateListener(CallStateReceiver.CallStateChangedListener callStateListener) {
        listeners.add(callStateListener);
    }

    @Override
    protected IntentFilter getIntentFilter() {
        return new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        CallStateDataTransformer callStateChangeEvent = new CallStateDataTransformer(intent.getExtras());
        // Without a main listener nothing is dispatched, so added call-state listeners receive
        // nothing either.
        if (mListener != null) {
            try {
                // false uses the broadcast's state string and queries TelephonyManager only when
                // the extra is missing; failures are logged and dropped.
                int callState = callStateChangeEvent.callState(context, telephonyManager, false);
                dispatchCallState(callState);
            } catch (Exception e) {
                Log.e("CallStateDetector", "handleReceiver, unable to get CallState " + e);
            }
        }
    }

    @Override
    public boolean startUpdates() {
        super.startUpdates();
        if (mContext != null) {
            // read the current call state directly from the TelephonyManager
            CallStateDataTransformer callStateChangeEvent = new CallStateDataTransformer(null);
            try {
                // If the query throws, the error is logged and startUpdates still returns true.
                dispatchCallState(callStateChangeEvent.callState(mContext, telephonyManager, true));
            } catch (Exception e) {
                Log.e("CallStateDetector", "startUpdates, unable to get CallState " + e);
            }
        }
        return true;
    }

    @Override
    public boolean stopUpdates() {
        super.stopUpdates();
        return false;
    }
}
