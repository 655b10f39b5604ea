/*
 * Android service that TripRecorderManager binds to so that trip recording can run as a foreground
 * service with a notification. Binding returns a LocalBinder whose getService hands the caller
 * this instance; the caller then sets the notification and calls startForeground. onCreate also
 * attempts startForeground and logs power and lock state for diagnostics.
 */
package com.melriro.globaltrackingalgorithm.persistance;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.melriro.globaltrackingalgorithm.utils.Log;
import com.melriro.globaltrackingalgorithm.utils.PowerManagerUtils;

/**
 * Class which is used by {@link TripRecorderManager} to bind a {@link TripRecorder} to a {@link Service}
 * so that tracking can run in the background
 */
public class TripRecorderService extends Service {
    private final IBinder mBinder = new LocalBinder();
    private Notification mNotification;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // At creation no notification has been set on this instance yet, so this call only logs;
        // the bound client's later call does the promotion.
        startForeground();

        Log.d("TripRecorderService","onCreate "+mNotification);

        Log.d("TripRecorderService","Doze:"+ PowerManagerUtils.isDeviceIdleMode(this));
        Log.d("TripRecorderService","isDeviceLocked:"+ PowerManagerUtils.isDeviceLocked(this));
        Log.d("TripRecorderService","isInteractive:"+ PowerManagerUtils.isInteractive(this));
        Log.d("TripRecorderService","locationPowerSaveMode:"+ PowerManagerUtils.locationPowerSaveMode(this));

    }

    @Override
    public void onDestroy() {

        Log.d("TripRecorderService","onDestroy");
        super.onDestroy();
    }

    public void setNotification(Notification notification) {
        mNotification = notification;
    }

    public void startForeground(){
        // Without a notification the service cannot be shown in the foreground, so the call is
        // skipped. Exceptions from the platform call are caught and logged instead of crashing the
        // service.
        if(mNotification != null){
            try {
                Log.i("TripRecorderService","startForeground");
                // Repeat calls use the same notification id, which replaces the shown notification
                // rather than adding another.
                startForeground(1337, mNotification);
            }catch (Exception e){
               Log.e("TripRecorderService","unable to start foreground "+e);
            }
        }else{
            Log.e("TripRecorderService","unable to start foreground mRecordingNotification is null");
        }
    }

    /**
     * In-process binder: clients cast the IBinder from onBind to this type to reach the service
     * object directly.
     */
    public class LocalBinder extends Binder {
        public TripRecorderService getService() {
            return TripRecorderService.this;
        }
    }
}
