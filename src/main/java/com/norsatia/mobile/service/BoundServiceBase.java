package com.norsatia.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.norsatia.mobile.log.Log;
import com.norsatia.mobile.utility.ImsText;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base class for a bound service that supports multiple clients.
 */
public abstract class BoundServiceBase<L> extends Service {
    private static final String logTag = "BoundServiceBase";

    /**
     * Client-side interface used to communicate with service components.
     */
    protected final IBinder                              mBinder;

    /**
     * Service event callback listeners.
     */
    protected final ConcurrentHashMap<String, L>         mListeners = new ConcurrentHashMap<>();

    /**
     * Idle timer that kills the service after a period of inactivity.
     */
    protected Timer mIdleTimer = null;

    /**
     * Idle timeout in milliseconds.
     */
    protected long  mIdleTimeout;

    /**
     * Binds the client and service. Override to return a sub-class instance to enable client API
     * access into the service.
     */
    public class BoundServiceBinder extends Binder {
        public BoundServiceBase<L> getService() {
            // Return this instance of BoundServiceBase so clients can call public methods
            return BoundServiceBase.this;
        }
    }

    /**
     * Initializes a new instance of the BoundServiceBase class.
     * @param idleTimeout Idle timeout in milliseconds. Specify 0 to disable idle timer.
     */
    public BoundServiceBase(long idleTimeout) {
        // Created once, so every onBind() call returns the same binder instance.
        this.mBinder      = new BoundServiceBinder();
        this.mIdleTimeout = idleTimeout;

        Log.Trace(logTag, "Idle timeout: " + idleTimeout);
    }

    /**
     * Cancels the idle timer.
     */
    protected synchronized void cancelIdleTimer() {
        if (mIdleTimer != null) {
            Log.Trace(getServiceClassName(), logTag + ": Cancel idle timer");

            mIdleTimer.cancel();
            mIdleTimer = null;
        }
    }

    /**
     * Gets the service's class name.
     * @return Returns the service's class name.
     */
    protected String getServiceClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Notifies all callback listeners.
     * @param notification A notification object to pass to each listener.
     * @param status Operation status.
     * @param context Operation context data.
     */
    public void notifyListeners(Object notification, int status, Object context) {
        for (L cb : mListeners.values()) {
            // Iteration is weakly consistent, so a listener added or removed during the loop may
            // or may not be notified.
            if (cb != null) {
                notifyListener(cb, notification, status, context);
            }
        }
    }

    /**
     * Notifies all callback listeners using default status and context values.
     * @param notification A notification object to pass to each listener.
     */
    public void notifyListeners(Object notification) {
        // Status 0 and a null context are passed as the defaults.
        notifyListeners(notification, 0, null);
    }

    /**
     * Override to notify listener of incoming events.
     * @param listener Client event callback listener.
     * @param notification Notification object.
     * @param status Operation status.
     * @param context Operation completed context data.
     *
     */
    protected abstract void notifyListener(L listener, Object notification, int status, Object context);

    /**
     * Sets the idle timer to the specified timeout value and starts the timer.
     * We shutdown the service if nobody is listening on our callback interface for longer than the
     * idle timer interval.
     *
     * @param idleTimeout The idle timer timeout in milliseconds.
     */
    protected void startIdleTimer(long idleTimeout) {
        mIdleTimeout = idleTimeout;

        startIdleTimer();
    }

    /**
     * Starts the idle timer.
     * We shutdown the service once after the idle timer interval if nobody is listening on our
     * callback interface.
     */
    protected synchronized void startIdleTimer() {
        // A timeout of 0 disables the timer entirely, and this call does nothing.
        if (mIdleTimeout != 0) {
            // Cancel existing timer
            cancelIdleTimer();

            Log.Trace(getServiceClassName(), logTag + ": Start idle timer");

            // Each Timer owns its own thread; cancelling the previous one first keeps at most one
            // pending shutdown.
            final Timer timer = new Timer();
            mIdleTimer = timer;
            // run() executes on the Timer's background thread, not the main thread.
            mIdleTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.Trace(getServiceClassName(), logTag + ": Idle timeout");

                    // The timer has already fired, so clearing the field (if it still refers to
                    // this timer) makes a later cancelIdleTimer() a no-op for it.
                    synchronized (BoundServiceBase.this) {
                        if (mIdleTimer == timer) {
                            mIdleTimer = null;
                        }
                    }

                    // Any listener present at fire time cancels the shutdown. The timer is not
                    // rescheduled here; only setListener() removing the last listener starts it
                    // again.
                    for (L listener : mListeners.values()) {
                        if (listener != null) {
                            Log.Trace(getServiceClassName(), logTag + ": Listener active, cancelling shutdown: " + listener.toString());

                            return;
                        }
                    }

                    Log.Trace(getServiceClassName(), logTag + ": Stopping service");

                    stopBoundService();
                }
            }, mIdleTimeout);
        }
    }

    /**
     * Explicitly stop the service.
     */
    public void stopBoundService() {
        // A service that still has bound clients is not destroyed by stopSelf() until they all
        // unbind.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        Log.Trace(logTag, "Destroy service " + getServiceClassName());

        cancelIdleTimer();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action;

        // START_STICKY restarts can deliver a null intent, which is logged with an empty action.
        if (intent != null && !ImsText.isNullOrEmpty(intent.getAction())) {
            action = intent.getAction();
        }
        else {
            action = "";
        }

        Log.Info(logTag, "Start service " + getServiceClassName() + " " + action);

        super.onStartCommand(intent, flags, startId);

        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    /**
     * Sets a service event listener to receive notifications from the service.
     * @param key Caller identifier.
     * @param listener Listener object.
     */
    public void setListener(String key, L listener) {
        Log.Trace(logTag, "Set listener " + key + " = " + listener);

        if (listener != null) {
            // A null key with a non-null listener throws NullPointerException from
            // ConcurrentHashMap.
            mListeners.put(key, listener);
        }
        else if (key != null) {
            mListeners.remove(key);
        }

        // Adding a listener cancels any pending shutdown; removing the last one restarts the full
        // timeout.
        if (mIdleTimeout != 0) {
            if (mListeners.size() > 0) {
                cancelIdleTimer();
            }
            else {
                startIdleTimer();
            }
        }
    }
}
