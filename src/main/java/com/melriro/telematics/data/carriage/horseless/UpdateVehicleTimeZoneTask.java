/*
 * Background task that changes one vehicle's time zone on the server and keeps the local vehicle
 * record in step. doInBackground saves the vehicle's current zone id, blanks it locally, then
 * builds a VehicleRequest for the user and vehicle and calls setVehicleTimezone. onPostExecute
 * receives the resulting error code. On NA it writes the new zone id; on any other code it writes
 * back the saved one. The vehicle and originalTimeZoneId fields carry this state from the
 * background step to the post step.
 */
package com.melriro.telematics.data.carriage.horseless;

import android.content.Context;

import com.melriro.telematics.CoroutineAsync;
import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.utils.NetworkException;

import java.util.TimeZone;

public class UpdateVehicleTimeZoneTask extends CoroutineAsync<Automobiles.Vehicle, Void, NetworkException.ErrorCode> {

    private String userId;
    private TimeZone timeZone;
    private Automobiles.Vehicle vehicle;
    private Context context;
    private String originalTimeZoneId;

    public UpdateVehicleTimeZoneTask(String userId, TimeZone timeZone, Context context) {
        this.userId = userId;
        this.timeZone = timeZone;
        this.context = context;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public com.melriro.telematics.utils.NetworkException.ErrorCode doInBackground(com.melriro.telematics.data.Automobiles.Vehicle... params) {
        // Anything but exactly one vehicle returns OTHER without setting vehicle, which starts
        // null, so onPostExecute returns early and touches no record.
        if(params == null || params.length != 1) return NetworkException.ErrorCode.OTHER;
        vehicle = params[0];
        if(vehicle == null) return NetworkException.ErrorCode.OTHER;

        originalTimeZoneId = vehicle.getTimeZone();
        vehicle.setTimeZone("", context);

        try {
            VehicleRequest.Builder builder = (VehicleRequest.Builder) new VehicleRequest.Builder().setUserId(userId).setVehicleId(vehicle.getVehicleId());
            builder.build(context).setVehicleTimezone(context, timeZone);
            return NetworkException.ErrorCode.NA;
        } catch (NetworkException e) {
            return e.getErrorCode();
        }
    }

    @Override
    public void onPostExecute(NetworkException.ErrorCode result) {
        if(vehicle == null) return;
        if(result != NetworkException.ErrorCode.NA) vehicle.setTimeZone(originalTimeZoneId, context);
        else vehicle.setTimeZone(timeZone.getID(), context);
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }
}
