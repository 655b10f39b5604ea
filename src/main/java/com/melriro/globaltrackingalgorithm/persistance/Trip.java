/*
 * Holds the records of one trip in arrival order and derives summary values as they arrive.
 * addRecord appends under a lock and tracks the earliest nonzero and the latest timestamps for the
 * duration. For GPS trip points it also keeps the first and latest point, which drive the summed
 * travel distance and the straight-line radius. Filtered reads copy the list under the same lock
 * before scanning, and sort reorders it by timestamp, then record type. Ids and transport mode are
 * plain values set through setters.
 */
package com.melriro.globaltrackingalgorithm.persistance;

import android.location.Location;

import androidx.annotation.VisibleForTesting;

import com.melriro.globaltrackingalgorithm.datarecord.TripPointRecord;
import com.melriro.globaltrackingalgorithm.provider.Recordable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Trip {

    public enum TransportMode {driver, passenger}

    public int status;

    public String mTripId;
    private String mVehicleId;
    public String mUserId;
    public String getTripId() {
        return mTripId;
    }

    public String getVehicleId() {
        return mVehicleId;
    }

    public String getUserId() {
        return mUserId;
    }

    private long mStartTime;
    private long mEndTime;
    /**
     * Lock shared by addRecord, getRecords(int) and sort around their access to mRecords.
     */
    private final Object mLock = new Object();

    TransportMode mTransportMode = TransportMode.driver;
    public boolean didConnectToVerifiedBluetoothDevice=false;

    private final ArrayList<Recordable> mRecords = new ArrayList<>();

    /**
     * Metres summed between consecutive GPS points; see updateLastPoint.
     */
    double mDistance = 0;
    /**
     * Straight-line metres from the first GPS point to the most recent one, recomputed on every
     * point.
     */
    double mRadiusDistance = 0;

    private TripPointRecord mLastPoint;
    private TripPointRecord mFirstPoint;

    public long getTripStatTime() {
        return mStartTime;
    }
    public long getTripEndTime() {
        return mEndTime;
    }

    public TransportMode getTransportMode() {
        return mTransportMode;
    }

    /**
     * Copies the list under the lock and filters the copy outside it, so a concurrent addRecord
     * cannot disturb iteration; the result is empty when nothing matches.
     */
    public ArrayList<Recordable> getRecords(int recordType) {

        ArrayList<Recordable> __list = new ArrayList<>();

        ArrayList<Recordable> __recordsCopy;
        synchronized (mLock){
            __recordsCopy = new ArrayList<>(mRecords);
        }

        if (__recordsCopy.size() > 0) {
            for (Recordable __entry : __recordsCopy) {
                if (__entry.getRecordType() == recordType) {
                    __list.add(__entry);
                }
            }
            return __list;
        }
        return __list;
    }

    public ArrayList<Recordable> getRecords() {
        return mRecords;
    }

    @VisibleForTesting
    protected Trip() {}

    /**
     * Adds the leg from the previous point only when that point's speed was above zero. For
     * example, a previous speed of 0 skips a 40 m leg, while a previous speed of 3 adds it. The
     * first point only sets mLastPoint.
     */
    private void updateLastPoint(TripPointRecord point) {

        if (mLastPoint != null) {
            if(mLastPoint.getLocation().getSpeed() > 0) {//Don't add to distance if stationary i.e. speed == 0
                final double distance = mLastPoint.getLocation().distanceTo(point.getLocation());
                mDistance += distance;
            }
        }
        mLastPoint = point;
    }

    public void addRecord(Recordable recordable) {

        synchronized (mLock){
            mRecords.add(recordable);
        }


        // Only records that are both typed GPS and TripPointRecord instances feed the distance
        // state, and the first of them stays fixed as the radius origin.
        if (recordable.getRecordType() == Recordable.GPS && recordable instanceof TripPointRecord) {//TRIP_POINT

            if (mFirstPoint == null) {
                mFirstPoint = (TripPointRecord) recordable;
            }

            updateLastPoint((TripPointRecord) recordable);
            checkRadiusOfGPSPoints();

        }

        // A zero end time means unset, so the first record always sets it, even with timestamp 0;
        // after that it only grows.
        if(mEndTime == 0 ||recordable.getTimestamp() > mEndTime){
            mEndTime = recordable.getTimestamp();
        }

        // Zero timestamps never set the start. For records at 0, 1000 and 900, the start is 900,
        // the end is 1000 and the duration is 100.
        if(recordable.getTimestamp() != 0 && (mStartTime == 0 || recordable.getTimestamp() < mStartTime)){
            mStartTime = recordable.getTimestamp();
        }
    }

    public void checkRadiusOfGPSPoints() {

        // Only latitude and longitude are copied into fresh Locations; the radius keeps its
        // previous value until both points exist.
        final Location __firstLocation = new Location("");
        final Location __lastLocation = new Location("");


        if(mFirstPoint != null) {
            __firstLocation.setLatitude(mFirstPoint.getLocation().getLatitude());
            __firstLocation.setLongitude(mFirstPoint.getLocation().getLongitude());

            if(mLastPoint !=null) {
                __lastLocation.setLatitude(mLastPoint.getLocation().getLatitude());
                __lastLocation.setLongitude(mLastPoint.getLocation().getLongitude());

                mRadiusDistance = __firstLocation.distanceTo(__lastLocation);
            }
        }
    }

    /**
     * Removes GPS and VSS records at or before the cutoff: with a cutoff of 5000, a GPS record at
     * 5000 goes, but one at 5001 and every other type stay. Matches are collected first and
     * removed afterwards, so the list is not changed while it is iterated. Distance, first point
     * and times are not recalculated.
     */
    public void deleteInaccurateStartEntries(long lTimeToRemoveBefore) {

        ArrayList<Recordable> __removeList = new ArrayList<>();
        if (mRecords != null) {
            for (Recordable __entry : mRecords) {
                if(__entry.getRecordType() == Recordable.GPS
                        || __entry.getRecordType() == Recordable.VSS) {
                    /** Check if entry is within range */
                    if (__entry.getTimestamp() <= lTimeToRemoveBefore) {
                        __removeList.add(__entry);
                    }
                }
            }
            mRecords.removeAll(__removeList);
        }
    }

    public void setTripId(String tripId) {
        mTripId = tripId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setVehicleId(String vehicleId) {
        mVehicleId = vehicleId;
    }

    public void setTransportMode(TransportMode transportMode) {
        mTransportMode = transportMode;
    }

    public ArrayList<Recordable> getPoints() {
        return getRecords(Recordable.GPS);
    }

    /**
     * Zero while no record, or only zero-timestamp records, have arrived.
     */
    public long getDuration() {
        return mEndTime - mStartTime;
    }

    public double getDistance() {
        return mDistance;
    }

    public double getRadiusDistance() {
        return mRadiusDistance;
    }

    @VisibleForTesting
    protected TripPointRecord getFirstTripPointRecord(){
        return mFirstPoint;
    }

    /** sort records by timestamp then record type */
    public void sort(){
        synchronized (mLock) {
            Collections.sort(mRecords, new Comparator<Recordable>() {

                @Override
                public int compare(Recordable entry1, Recordable entry2) {

                    // Ties on timestamp put the smaller record type first; Collections.sort is
                    // stable, so fully equal pairs keep their insertion order.
                    if (entry1.getTimestamp() < entry2.getTimestamp()) {
                        return -1;
                    }
                    else if (entry1.getTimestamp() > entry2.getTimestamp()) {
                        return 1;
                    }
                    else {

                        if (entry1.getRecordType() < entry2.getRecordType()) {
                            return -1;
                        }
                        else if (entry1.getRecordType() > entry2.getRecordType()) {
                            return 1;
                        }
                        else return 0;
                    }
                }
            });
        }
    }

}
