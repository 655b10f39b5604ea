/*
 * Holds the process-wide Volley RequestQueue as a lock-guarded singleton. initialize builds a new
 * manager and started queue, and replaces any earlier instance. getInstance returns null until
 * initialize runs and again after shutdown. shutdown stops the queue and clears the instance, so
 * it needs a prior initialize.
 */
package com.melriro.drivesync.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Request manager handles server requests.
 * */
public class DriveSyncRequestManager {
    private static final Object lock = new Object();
    private RequestQueue requestQueue;
    private static DriveSyncRequestManager instance;

    private DriveSyncRequestManager() {

    }

    /**
     * Returns null before initialize or after shutdown.
     */
    public static DriveSyncRequestManager getInstance() {
        synchronized (lock) {
            return instance;
        }
    }

    public static void initialize(@NonNull final Context context, @NonNull final HurlStack sslSocketFactory) {
        synchronized (lock) {
            final DriveSyncRequestManager manager = new DriveSyncRequestManager();
            manager.requestQueue = Volley.newRequestQueue(context, sslSocketFactory);
            instance = manager;
        }
    }

    public static void shutdown() {
        synchronized (lock) {
            instance.requestQueue.stop();
            instance.requestQueue = null;
            instance = null;
        }
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
