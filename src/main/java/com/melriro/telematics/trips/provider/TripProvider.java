/*
 * Starts trip-related network loads. Each public method creates a request bound to the provider's
 * context, builds its URL from the given ids or dates, and starts it with the caller's listener.
 * It then adds the request to the inherited mRequestList. Results reach callers only through the
 * OnLoadFinishListener, typed by what each request yields: trip scores, a statistic score, speed
 * details, or Void for the details update.
 */
package com.melriro.telematics.trips.provider;

import android.content.Context;

import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.base.provider.BaseProvider;
import com.melriro.telematics.data.SpeedDetails;
import com.melriro.telematics.data.TripScore;
import com.melriro.telematics.profile.StatisticScore;
import com.melriro.telematics.trips.request.GetLastSevenDaysTripRequest;
import com.melriro.telematics.trips.request.GetLastTripRequest;
import com.melriro.telematics.trips.request.GetSpeedDataRequest;
import com.melriro.telematics.trips.request.GetTripRequest;
import com.melriro.telematics.trips.request.SetTripDetailsRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripProvider extends BaseProvider {

    public TripProvider(Context p_context) {
        super(p_context);
    }

    public void getLastSevenDaysTripScore(boolean p_post, String p_vehicleId, Date p_start, Date p_end,
                                          AbstractRequest.OnLoadFinishListener<StatisticScore> p_listener) {
        GetLastSevenDaysTripRequest request = new GetLastSevenDaysTripRequest(mContext);
        // p_post and both dates go into the URL; nothing else is sent with this load.
        request.load(0,
                request.getUrl(p_post, p_vehicleId, p_start, p_end), p_listener);
        mRequestList.add(request);
    }

    public void getLastTrip(String p_userId, String p_vehicleId, String p_startId,
                            AbstractRequest.OnLoadFinishListener<TripScore> p_listener) {
        GetTripRequest request = new GetTripRequest(mContext);
        // getLastTrip, getLastTripScore, getTrip and getVehicleLastTripScore all use
        // GetTripRequest and differ only in which URL builder supplies the address.
        request.load(0, request.getLastTripUrl(p_userId, p_vehicleId, p_startId), p_listener);
        mRequestList.add(request);
    }

    public void getLastTripScore(String p_tripId, AbstractRequest.OnLoadFinishListener<TripScore> p_listener) {
        GetTripRequest request = new GetTripRequest(mContext);
        request.load(0, request.getLastTripScoreUrl(p_tripId), p_listener);
        mRequestList.add(request);
    }

    public void getSpeedData(String p_tripId, AbstractRequest.OnLoadFinishListener<List<SpeedDetails>> p_listener) {
        GetSpeedDataRequest request = new GetSpeedDataRequest(mContext);
        request.load(0, request.getUrl(p_tripId), p_listener);
        mRequestList.add(request);
    }

    public void getTrip(String p_tripId, String p_userId, String p_vehicleId, AbstractRequest.OnLoadFinishListener<TripScore> p_listener) {
        GetTripRequest request = new GetTripRequest(mContext);
        request.load(0, request.getUrl(p_tripId, p_userId, p_vehicleId), p_listener);
        mRequestList.add(request);
    }

    public void getUsersLastTrip(String p_vehicleId, AbstractRequest.OnLoadFinishListener<TripScore> p_listener) {
        GetLastTripRequest request = new GetLastTripRequest(mContext);
        // This method always passes null as the second URL argument, so only the vehicle id shapes
        // the address.
        request.load(0, request.getUrl(p_vehicleId, null), p_listener);
        mRequestList.add(request);
    }

    public void getVehicleLastTripScore(String p_userId, String p_vehicleId, AbstractRequest.OnLoadFinishListener<TripScore> p_listener) {
        GetTripRequest request = new GetTripRequest(mContext);
        // The URL builder takes the vehicle id before the user id, the reverse of this method's
        // parameter order.
        request.load(0, request.getVehicleLastTripScoreUrl(p_vehicleId, p_userId), p_listener);
        mRequestList.add(request);
    }

    /**
     * Builds a form of parameters instead of encoding them in the URL. Only "private" is always
     * present, as "true" or "false"; mode, vehicle and purpose are added only when non-null. For
     * example, a null purpose with mode "DRIVER" sends just private and transportMode.
     */
    public void setTripDetails(String p_tripId, String p_userId, boolean p_privateTrip, String p_transportMode,
                               String p_vehicle, String p_transportPurpose, AbstractRequest.OnLoadFinishListener<Void> p_listener) {
        SetTripDetailsRequest request = new SetTripDetailsRequest(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("private", String.valueOf(p_privateTrip));
        if(p_transportMode != null) {
            params.put("transportMode", p_transportMode);
        }
        if(p_vehicle != null) {
            // The vehicle argument is sent under the "userId" key.
            params.put("userId", p_vehicle);
        }
        if(p_transportPurpose != null) {
            params.put("purpose", p_transportPurpose);
        }
        // Unlike the other loads here, this one passes the parameter map and a trailing false
        // along with the listener.
        request.load(1, request.getUrl(p_tripId, p_userId), params, p_listener, false);
        mRequestList.add(request);
    }
}
