/*
 * Listens for location fixes from a LocationProvider and turns each fix's speed into a one-value
 * VSS record. start and stop set the inherited flag and add or remove this object as a location
 * listener.
 */
package com.melriro.globaltrackingalgorithm.provider;

import android.location.Location;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationListener;
import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper;
import com.melriro.globaltrackingalgorithm.datarecord.ShortDoubleArrayRecord;

//reports the GPS speed in km/h as VSS records
public class SpeedProvider extends BaseProvider implements Provider, LocationListener {
    private final LocationProvider locationProvider;
    private Location lastLocation;

    public SpeedProvider(@NonNull LocationProvider locationProvider) {
        super();
        this.locationProvider = locationProvider;
        lastLocation = null;
    }


    //forwards the speed of the new location to the listener
    @Override
    public void onLocationChanged(Location location) {
        if (mListener != null && location != null ) {
            // Speed arrives in m/s and is multiplied by 3.6 for km/h, so 10 m/s gives 36. A fix
            // without speed, or at 138 m/s or above, sends -3.6 in place of a speed.
            if(location.hasSpeed() && location.getSpeed() < 138 ) {
                mListener.dataUpdated(new ShortDoubleArrayRecord(new double[]{location.getSpeed() * 3.6}, Recordable.VSS, TimeKeeper.getTimeTracker().currentTimeMillis()));
            } else{
                //send negative speed as error value
                mListener.dataUpdated(new ShortDoubleArrayRecord(new double[]{-3.6}, Recordable.VSS, TimeKeeper.getTimeTracker().currentTimeMillis()));
            }
            // Updated only when a listener is set and the fix is non-null.
            this.lastLocation = location;
        }
    }

    @Override
    public void start() {
        super.start();
        locationProvider.addLocationListener(this);
    }

    @Override
    public void stop() {
        super.stop();
        locationProvider.removeLocationListener(this);
    }
}
