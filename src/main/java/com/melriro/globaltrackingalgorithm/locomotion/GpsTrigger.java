/*
 * Starts raw GPS location updates and can schedule a repeating wake-up alarm that starts them
 * again. startGPSTimer sets an RTC_WAKEUP alarm that first fires 5 s from now and repeats every
 * 1000 ms. Each delivery goes to GPSTriggerAlarmReceiver, which creates a fresh instance and calls
 * start. The static activeTrigger holds the most recently started instance, so start removes that
 * instance's listener before registering its own. Each fix is logged and increments timeInSeconds,
 * and updates are removed only when that count reaches exactly 10.
 */
package com.melriro.globaltrackingalgorithm.locomotion;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

import org.tinylog.Logger;

public class GpsTrigger {
    LocationManager locationManager;
    LocationListener locationListener;
    PendingIntent pendingIntent;
    private Context context;
    AlarmManager alarmManager;
    Intent alarmIntent;
    public int timeInSeconds;
    /**
     * Shared by all instances; it is replaced only after the permission check in start passes.
     */
    private static GpsTrigger activeTrigger;
    public GpsTrigger(Context context)
    {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void onLocationUpdate(Location location){
        Logger.info("Location Update" + location);
        // Counts received fixes, not seconds. On the tenth fix the counter becomes 10 and the
        // stop() call below removes the updates.
        timeInSeconds++;
        stop();
    }

    public void start(){
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                onLocationUpdate(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
        // Returns only when both fine and coarse permission are missing. The listener is still
        // built but never registered, and activeTrigger is left unchanged.
        if (ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            return;
        }
        // Without this, each alarm-created instance would leave its predecessor's listener still
        // receiving updates.
        if (activeTrigger != null && activeTrigger.locationListener != null) {
            activeTrigger.locationManager.removeUpdates(activeTrigger.locationListener);
        }
        activeTrigger = this;
        // A minimum time and distance of 0 deliver every fix the GPS provider reports.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
    }

    public void startGPSTimer(){
        Logger.info("startGPSWakeupTimer");
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmIntent = new Intent(context, GPSTriggerAlarmReceiver.class);
        alarmIntent.setPackage(context.getPackageName());
        // From Android 12 (API S) a PendingIntent must declare its mutability. Request code 0 with
        // FLAG_UPDATE_CURRENT makes repeated calls reuse the same PendingIntent.
        pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S? PendingIntent.FLAG_MUTABLE |  PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT );
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The first alarm is due 5 seconds from now; the 1000 ms value below is the repeat
        // interval.
        calendar.add(Calendar.SECOND, 5);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                1000,
                pendingIntent);

    }
    public void stop(){
        // Acts only when the count is exactly 10; any other call leaves the updates running.
        if(timeInSeconds == 10) {
            Logger.info("stopping location updates");
            locationManager.removeUpdates(locationListener);
        }
    }

}
