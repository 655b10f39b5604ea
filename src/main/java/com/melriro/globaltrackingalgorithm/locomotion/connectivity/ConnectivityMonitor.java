/*
 * Watches Wi-Fi network-state broadcasts and reports motion to the listener when Wi-Fi has
 * disconnected and stayed disconnected for 90 seconds. start creates a main-looper Handler and
 * registers a receiver that skips the initial sticky broadcast. onReceive marks the state
 * DISCONNECTED and schedules detectMotion, which reports only if the state was not reset
 * meanwhile. stop cancels pending posts, clears the state and unregisters the receiver.
 */
package com.melriro.globaltrackingalgorithm.locomotion.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import com.melriro.globaltrackingalgorithm.locomotion.BroadcastReceiverMonitor;
import com.melriro.globaltrackingalgorithm.locomotion.Monitor;
import com.melriro.globaltrackingalgorithm.locomotion.monitor.MonitorCallbacks;
import com.melriro.globaltrackingalgorithm.utils.Log;

/**
 * Monitor Wi-Fi network state changes
 */

public class ConnectivityMonitor extends BroadcastReceiverMonitor implements Monitor {

  @VisibleForTesting
  protected Handler mHandler;
  private final Object lock = new Object();

  /**
   * Holds DISCONNECTED from a disconnect broadcast until the next other broadcast or stop; this
   * keeps repeated disconnects from scheduling more timers.
   */
  NetworkInfo.State lastState = NetworkInfo.State.UNKNOWN;

  private boolean isWifiDisconnected(Intent intent) {
    // True only for a network-state broadcast whose NetworkInfo extra reports DISCONNECTED.
    return intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) &&
            ((NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)).getState() == NetworkInfo.State.DISCONNECTED;
  }

  protected void delayedMotionDetected() {
    // mHandler is set only by start, so this must run after start; stop removes the pending post.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        detectMotion();
      }
    }, 90000L);


  }

  protected void detectMotion() {
      // Rechecks at fire time: a broadcast that is not a disconnect during the 90 seconds resets
      // lastState, so no report is made.
      if (lastState == NetworkInfo.State.DISCONNECTED) {
        Log.i("ConnectivityMonitor" , "Connectivity Calling MoM because we woke up") ;
        // Reads the listener once so the null check and the call use the same reference.
        MonitorCallbacks callbacks = mMonitorCallbacks;
        if (callbacks != null)
          callbacks.onMotionDetected(this, 2);
      }
  }

  protected void onReceive(Intent intent) {
    if (mMonitorCallbacks != null && isWifiDisconnected(intent)) {
      // Start a 1.5 minutes timer before deciding we have woken up
      if (lastState != NetworkInfo.State.DISCONNECTED) {
        lastState = NetworkInfo.State.DISCONNECTED;

        delayedMotionDetected();

      }
    } else {
      // Any other broadcast, or a missing listener, clears the state so a pending report is
      // dropped.
      lastState = NetworkInfo.State.UNKNOWN;
    }
  }

  @VisibleForTesting
  protected void setReceiver(BroadcastReceiver receiver) {
    mReceiver = receiver;
  }

  @Override
  public String getMonitorType() {
    return "Connectivity";
  }

  @Override
  public void start(Context context) {
    mHandler = new Handler(Looper.getMainLooper());

    IntentFilter filter = new IntentFilter();
    for (String action : getIntentFilterActions()) {
      filter.addAction(action);
    }

    synchronized (lock) {
      // A receiver injected through setReceiver is reused instead of creating one.
      if (mReceiver == null) {
        mReceiver = new BroadcastReceiver() {

          @Override
          public void onReceive(Context context, Intent intent) {
            Log.d("ConnectivityMonitor" , "Connectivity receiver, isSticky: " + isInitialStickyBroadcast()) ;
            // The sticky broadcast replays the current state at registration and is skipped, so an
            // existing disconnect is not taken as a new one.
            if ( !isInitialStickyBroadcast() )
              ConnectivityMonitor.this.onReceive(intent);            
          }
        };
      }
      try {
        // From TIRAMISU on, an export flag is passed so the system broadcast can still reach the
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          context.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
          context.registerReceiver(mReceiver, filter);
        }
      } catch(Exception e) {
        // Failures are only logged; the monitor then gets no broadcasts until started again.
        Log.e("ConnectivityMonitor" , "Error when registerReceiver " + e) ;
      }
    }
  }

  @Override
  public synchronized void stop(Context context) {
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }
    lastState = NetworkInfo.State.UNKNOWN;
    mHandler = null;

    synchronized (lock) {
      if (mReceiver != null) {
        try {
          // Unregister errors are swallowed, and the receiver is cleared either way, so the next
          // start builds a new one.
          context.unregisterReceiver(mReceiver);
        } catch (Exception e) {
          // ignore
        }
        mReceiver = null;
      }
    }
  }

  @Override
  public String[] getIntentFilterActions() {
    return new String[]{ WifiManager.NETWORK_STATE_CHANGED_ACTION };
  }
}
