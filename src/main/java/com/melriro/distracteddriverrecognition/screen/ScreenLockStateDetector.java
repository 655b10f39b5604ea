/*
 * Reports that the user has unlocked the device. Through the shared receiver base, it subscribes
 * to the user-present broadcast and sends the listener the screen-lock value 1 each time that
 * broadcast arrives. On start it also checks power and keyguard state, so a device that is already
 * unlocked and interactive gets that value at once.
 */
package com.melriro.distracteddriverrecognition.screen;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import com.melriro.distracteddriverrecognition.DistractedDriverListener;
import com.melriro.distracteddriverrecognition.detectors.AbstractReceiverDetector;
import com.melriro.distracteddriverrecognition.value.DistractedDriverIntValue;
import com.melriro.distracteddriverrecognition.value.DistractedDriverValue;

public class ScreenLockStateDetector extends AbstractReceiverDetector {

    public ScreenLockStateDetector(Context context) {
        super(context);
    }

    public ScreenLockStateDetector(Context context, DistractedDriverListener listener) {
        super(context, listener);
    }

    @Override
    protected IntentFilter getIntentFilter() {
        // Only the user-present action is subscribed, and handleReceiver only ever sends the value
        // 1.
        return new IntentFilter(Intent.ACTION_USER_PRESENT);
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {

        String action = intent.getAction();
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            Log.d("DDR", "Screen Lock 1");
            if(mListener != null) {
                mListener.onNewValue(new DistractedDriverIntValue(1, DistractedDriverValue.SCREEN_LOCK));
            }
        }
    }

    @Override
    public boolean startUpdates() {
        // Without a context, as the base startUpdates, this does nothing but returns true.
        if (mContext == null) {
            return true;
        }
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);

        // Report an already unlocked, interactive device right away
        boolean isScreenOn = pm.isInteractive();
        boolean isKeyguardLocked = km.isKeyguardLocked();
        boolean isDeviceLocked = km.isDeviceLocked();
        // Set to 1 when either the keyguard or the device is locked and to 0 when both are
        // unlocked. Only 0 with an interactive screen triggers the early report.
        int mNotifyTime = (isKeyguardLocked || isDeviceLocked) ? 1 : 0;
        Log.d("DDR", "ScreenOn:" + isScreenOn + " isKeyguardLocked:"+isKeyguardLocked + " isDeviceLocked:"+isDeviceLocked);
        if (mNotifyTime == 0 && isScreenOn) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_USER_PRESENT);
            // Called directly, before the receiver is registered, so this value reaches the
            // listener on the caller's thread.
            handleReceiver(mContext, i);
        }

        return super.startUpdates();
    }
}
