/*
 * Base for detectors driven by system broadcasts. Subclasses supply the IntentFilter and
 * handleReceiver, and this class owns one BroadcastReceiver that forwards every intent it receives
 * to handleReceiver. startUpdates registers that receiver on the application context, and
 * stopUpdates unregisters it and drops it. Both methods return true even when registration or
 * unregistration fails.
 */
package com.melriro.distracteddriverrecognition.detectors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.melriro.distracteddriverrecognition.DistractedDriverDetector;
import com.melriro.distracteddriverrecognition.DistractedDriverListener;

import org.tinylog.Logger;

public abstract class AbstractReceiverDetector extends DistractedDriverDetector {
    protected Context mContext = null;
    protected BroadcastReceiver mReceiver = null;

    /**
     * Rejects a null context and keeps only the application context, never the caller's own
     * context.
     */
    public AbstractReceiverDetector(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " requires a non null Context");
        }
        mContext = context.getApplicationContext();
    }

    /**
     * Accepts a null context, which leaves mContext null, so startUpdates and stopUpdates do
     * nothing but return true.
     */
    public AbstractReceiverDetector(Context context, DistractedDriverListener listener) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        mListener = listener;
    }

    protected abstract IntentFilter getIntentFilter();
    protected abstract void handleReceiver(Context context, Intent intent);

    @Override
    public boolean startUpdates() {

        if(mContext != null) {

            // The receiver is created lazily and reused across repeated starts until stopUpdates
            // clears it.
            if(mReceiver == null) {
                mReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        handleReceiver(context, intent);
                    }
                };
            }

            try {
                // From Tiramisu onward the overload with an export flag is used, which marks the
                // receiver as exported.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mContext.registerReceiver(mReceiver, getIntentFilter(), android.content.Context.RECEIVER_EXPORTED);
                }
                else {
                    mContext.registerReceiver(mReceiver, getIntentFilter());
                }
            } catch (Exception e) {
                Logger.info(e, "Receiver already registered.");
            }
        }
        return true;
    }

    @Override
    public boolean stopUpdates() {

        if(mContext != null && mReceiver != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (Exception e) {
                Logger.info(e, "Receiver not registered. No need to unregister.");
            }
            // Cleared even if unregistering threw, so the next start builds and registers a new
            // receiver.
            mReceiver = null;
        }

        return true;
    }

}
