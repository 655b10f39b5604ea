package com.melriro.telematics.data;

import android.content.Context;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.data.trips.TripRequest;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.network.WebServiceLoader;
import com.melriro.telematics.utils.NetworkException;

import org.apache.commons.lang3.StringUtils;

/**
 * This is used to load a trip score from the web server via a web service
 */
public class TripScoreLoader extends WebServiceLoader<TripScore> {
    /**
     * The name of the DRIVER Role of the UserType
     */
    public static final String DRIVER_ROLE = "DRIVER";
    private static final String TAG = "TripScoreLoader";
    public static final String VERY_LAST_TRIP = "0";

    /**
     * "0" asks for the most recent trip rather than a specific one.
     */
    private String tripId = VERY_LAST_TRIP;
    private String userId;
    private String vehicleId;
    private Context context;
    private boolean includeExtraDetails;
    private String role;

    /**
     * <p>
     * Stores the context.
     *
     * @param context
     */
    public TripScoreLoader(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * <p>
     * Stores the userId, tripId and context.
     * used when we want the tripScore from a specific User Id
     *
     * @param context
     * @param vehicleId
     * @param userId
     * @param tripId
     */
    public TripScoreLoader(Context context, String vehicleId, String userId, String tripId, boolean includeExtraDetails) {
        super(context);
        this.userId = userId;
        this.tripId = tripId;
        this.context = context;
        this.vehicleId = vehicleId;
        this.includeExtraDetails = includeExtraDetails;
    }

    /**
     * <p>
     * Stores the userId, tripId and context.
     * used when we want the tripScore from a specific User Id with any User Role
     * @param context
     * @param vehicleId
     * @param userId
     * @param tripId
     */
    public TripScoreLoader(Context context, String vehicleId, String userId, String tripId, boolean includeExtraDetails, String role) {
        super(context);
        this.role = role;
        this.userId = userId;
        this.tripId = tripId;
        this.context = context;
        this.vehicleId = vehicleId;
        this.includeExtraDetails = includeExtraDetails;
    }

    /**
     * <p>
     * Performs web request.
     */
    @Override
    public TripScore loadInBackground() {
        // Clears the error code left by any previous load before this one starts.
        setErrorCode(NetworkException.ErrorCode.NA);
        String json;
        TripRequest tripRequest;
        try {
            final TripRequest.Builder builder = new TripRequest.Builder();
            // If the ignore-vehicle setting is on and there is no user or vehicle, a specific
            // non-null tripId skips to the else below: the session user plus that trip.
            if (!AppConfig.getInstance(getContext()).shouldIgnoreVehicleWhenRequestingLastTrip()
                    || tripId == null || StringUtils.equals(tripId, VERY_LAST_TRIP)
                    || userId != null || vehicleId != null) {

                // Reached with the setting off and no user, vehicle or null tripId, this goes to
                // the inner else: the session user plus tripId, which may be "0".
                if (AppConfig.getInstance(getContext()).shouldIgnoreVehicleWhenRequestingLastTrip()
                        || tripId == null
                        || userId != null || vehicleId != null) {
                    // The last trip is fetched with a limit of 1, by vehicle when one is given and
                    // otherwise by the session user.
                    if (StringUtils.equals(tripId, VERY_LAST_TRIP)) {
                        // if provided vehicle id use it instead
                        if (vehicleId == null) {
                            builder.setUserId(Session.getUserId(context)).setLimit(1);
                        }
                        else {
                            builder.setVehicleId(vehicleId);
                        }
                        builder.setLimit(1);
                    }
                    else {
                        // A null tripId also lands here, because StringUtils.equals(null, "0") is
                        // false.
                        builder.setTripId(tripId).setVehicleId(vehicleId).setUserId(userId);
                    }
                }
                else {
                    builder.setUserId(Session.getUserId(context)).setTripId(tripId);
                }
            }
            else {
                builder.setUserId(Session.getUserId(context)).setTripId(tripId);
            }
            builder.setRole(role);
            builder.addExpandType(4).addExpandType(2).addExpandType(1).addExpandType(64);
            if (includeExtraDetails) {
                builder.addExpandType(8);
            }
            tripRequest = builder.build(context);
            NetworkingHelper.inferApiVersion(tripRequest.getPaginatedUrl());
            json = tripRequest.getTripJSON(context);
        }
        catch (final NetworkException ne) {
            // A timeout only sets the error code. Every other network error goes to onLoadError.
            // Both return null.
            if (ne.getErrorCode() == NetworkException.ErrorCode.SOCKET_TIME_OUT_EXCEPTION) {
                setErrorCode(NetworkException.ErrorCode.SOCKET_TIME_OUT_EXCEPTION);
            }
            else {
                onLoadError(ne);
            }
            return null;
        }
        catch (final IllegalArgumentException iae) {
            Log.e(TAG, "error: ", iae);
            return null;
        }

        TripScore ts = new TripScore(json);
        // Only an error code of -1 counts as success. Any other value yields null.
        if (ts.getErrorCode() != -1) {
            return null;
        }
        else {
            return ts;
        }
    }
}
