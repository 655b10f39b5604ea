/*
 * Record that wraps an Android Location and formats it as a fixed eight-field comma-separated
 * payload. The timestamp is taken from the TimeKeeper clock when the record is built, not from the
 * location's own time. The type is the GPS constant unless the caller gives one.
 */
package com.melriro.globaltrackingalgorithm.datarecord;

import android.location.Location;

import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper;
import com.melriro.globaltrackingalgorithm.provider.Recordable;

import java.util.Locale;

public class TripPointRecord extends BaseRecord implements Recordable {

    private final Location location;

    public TripPointRecord(Location location) {
        super();
        // The timestamp marks when the record was created, which can differ from when the fix was
        // taken.
        setTimestamp(TimeKeeper.getTimeTracker().currentTimeMillis());
        this.location = location;
        mRecordType = Recordable.GPS;
    }
    public TripPointRecord(Location location, int messageId) {
        super();
        setTimestamp(TimeKeeper.getTimeTracker().currentTimeMillis());
        this.location = location;
        mRecordType = messageId;
    }

    public Location getLocation() {
        return location;
    }
    @Override
    public String getPayload() {
        // speed is converted from m/s to km/h
        return String.format(Locale.US,"%.6f,%.6f,%.1f,1,%.1f,%.1f,%.1f,%.1f",
                location.getLatitude(),location.getLongitude(),location.getBearing(),
                location.getAccuracy(), location.getSpeed()* 3.6,
                location.getAltitude(),
                location.getAccuracy()); // use accuracy as VDOP
    }

    @Override
    public int getRecordType() {
        return mRecordType;
    }
}
