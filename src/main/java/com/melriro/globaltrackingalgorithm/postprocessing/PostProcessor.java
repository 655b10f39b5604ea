/*
 * Adds trip-level metadata records to a finished Trip and then sorts it. postProcess runs
 * addMetaInfo before sortTrip, so the sort also covers the four or five records just appended. The
 * metadata comes from several sources: the Configuration (user ID, UUID), the device build fields,
 * the default time zone, and the trip's own start time, transport mode and vehicle ID.
 */
package com.melriro.globaltrackingalgorithm.postprocessing;

import android.os.Build;

import com.melriro.globaltrackingalgorithm.Configuration;
import com.melriro.globaltrackingalgorithm.datarecord.StringRecord;
import com.melriro.globaltrackingalgorithm.persistance.Trip;
import com.melriro.globaltrackingalgorithm.provider.Recordable;
import com.melriro.globaltrackingalgorithm.utils.Log;

import java.util.ConcurrentModificationException;
import java.util.Locale;
import java.util.TimeZone;

public class PostProcessor {

    final Trip trip;
    final Configuration configuration;

    /**
     * trip must be non-null, because its ID is read for the log line.
     */
    public PostProcessor(Configuration configuration, Trip trip) {
        this.trip = trip;
        this.configuration = configuration;
        Log.i("PostProcessor", "Post Processor created with new trip" + trip.getTripId());

    }

    private void addMetaInfo() {
        Log.i("PostProcessor", "Adding meta info to trip " + trip.getTripId());
        StringBuilder builder;
        // Every metadata record is stamped just before the trip start time: PHONE_INFO at start
        // minus 2 ms, and the rest at start minus 1 ms.
        long timestamp = trip.getTripStatTime();
        // The payload joins these fields with commas: user ID, UUID, platform name, OS release,
        // manufacturer, model and a fixed trailing string.
        trip.addRecord(new StringRecord(Recordable.PHONE_INFO, configuration.userID + "," + configuration.UUID + "," + "Android" + "," + Build.VERSION.RELEASE + "," + Build.MANUFACTURER + "," + Build.MODEL + "," + "1.9.8.8.7", timestamp - 2));

        builder = new StringBuilder();
        // getOffset returns milliseconds, so this gives whole minutes. For example, UTC+5:30 gives
        // 330 and formats as "+0530", and UTC-3 gives -180 and formats as "-0300". A zero offset
        // formats as "+0000".
        int offset = TimeZone.getDefault().getOffset((timestamp - 1)) / 60000;
        String offsetSign = offset >= 0 ? "+" : "-";
        offset = Math.abs(offset);
        // The sign is taken before the absolute value, so a negative offset such as -90 minutes
        // yields 01 hours and 30 minutes and formats as -0130 rather than mixing signs.
        builder.append(String.format(Locale.US, "%s%02d%02d", offsetSign, (offset / 60), (offset % 60)));
        builder.append(",");
        builder.append(configuration.UUID);
        // The TRIP_START payload is the formatted offset, a comma, then the UUID, such as +0530
        // followed by the UUID.
        trip.addRecord(new StringRecord(Recordable.TRIP_START, builder.toString(), timestamp - 1));

        // Transport mode is stored as its enum ordinal, so reordering that enum changes the stored
        // numbers.
        trip.addRecord(new StringRecord(Recordable.TRANSPORT_MODE, Integer.toString(trip.getTransportMode().ordinal()), timestamp - 1));
        trip.addRecord(new StringRecord(Recordable.USER_INFO, configuration.userID, timestamp - 1));

        // A vehicle ID that is null, empty or only whitespace adds no VEHICLE_INFO record and
        // leaves didConnectToVerifiedBluetoothDevice unchanged; otherwise the flag is set to true.
        if (trip.getVehicleId() != null && !trip.getVehicleId().trim().isEmpty()) {
            trip.didConnectToVerifiedBluetoothDevice = true;
            trip.addRecord(new StringRecord(Recordable.VEHICLE_INFO, trip.getVehicleId(), timestamp - 1));
        } else {
            Log.e("PostProcessor", "No vehicle info for this trip vehicleId:"+trip.getVehicleId());
        }
        Log.i("PostProcessor", "Done adding meta info to trip");
    }

    /**
     * Only a ConcurrentModificationException on the first attempt triggers a single retry. Any
     * exception from the retry is logged and swallowed, while other exceptions from the first
     * attempt propagate to the caller.
     */
    private void sortTrip() {
        try {
            trip.sort();
        } catch (ConcurrentModificationException e) {
            Log.e("PostProcessor", "Unable to sort, try again, error:"+e);
            try {
                trip.sort();
            } catch(Exception e1) {
                Log.e("PostProcessor", "Unable to sort second time error:"+e1);
            }
        }
    }

    public void postProcess() {
        addMetaInfo();
        sortTrip();
    }
}
