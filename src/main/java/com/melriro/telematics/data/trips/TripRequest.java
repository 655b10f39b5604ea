/*
 * Builds trip URLs for a vehicle or a user, then fetches one trip, a list of trips, or posts
 * details for one trip. The nested Builder collects ids, a role, expand flags and filters. Its
 * build method checks that an owner exists and that a trip id, end date or limit is given, then
 * stores the URL and trip id on a new TripRequest. Each fetch uses the paginated form of that URL
 * and parses with TripScore. Single-trip calls unwrap a surrounding array first and return null
 * when the trip's error code is not -1.
 */
package com.melriro.telematics.data.trips;

import android.content.Context;
import android.util.Pair;

import com.melriro.telematics.data.BaseRequest;
import com.melriro.telematics.data.TripScore;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.utils.NetworkException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TripRequest extends BaseRequest {
    static public class Builder extends BaseRequest.Builder {
        /**
         * Bit flags combined with | and tested with & in parametersToString. Each power of two
         * maps to one expand value, e.g. SCORE|POINTS|EVENTS = 7.
         */
        public static final int EXPAND_TYPE_SCORE       = 1;
        public static final int EXPAND_TYPE_POINTS      = 2;
        public static final int EXPAND_TYPE_EVENTS      = 4;
        public static final int EXPAND_TYPE_POIS        = 8;
        public static final int EXPAND_TYPE_VEHICLE     = 16;
        public static final int EXPAND_TYPE_USER        = 32;
        public static final int EXPAND_TYPE_ALERTS      = 64;


        private String tripId;
        private String role;
        /**
         * Holds the request made by the most recent build. Each call to build replaces it.
         */
        private TripRequest request;

        public Builder() {}

        /**
         * Sets the end date to now, so build's check for a trip id, end date or limit passes.
         */
        public Builder(String vehicleId) {
            super(vehicleId);
            setEndDate(System.currentTimeMillis());
        }

        public Builder(String vehicleId, long endDate) {
            super(vehicleId);
            setEndDate(endDate);
        }

        /**
         * Asks for a single trip ending by now, with scores, points and events (flags 1|2|4 = 7).
         * The outer cast restores the subclass type after the inherited setLimit.
         */
        public static TripRequest.Builder lastTrip(String vehicleId) {
            // expand scores, points and events
            return (TripRequest.Builder) ((TripRequest.Builder)
                    (new TripRequest.Builder(vehicleId, System.currentTimeMillis()))
                            .addExpandType(EXPAND_TYPE_SCORE | EXPAND_TYPE_POINTS | EXPAND_TYPE_EVENTS))
                    .setLimit(1);
        }


        /**
         * Overridden so that chained calls keep the TripRequest.Builder type.
         */
        @Override
        public TripRequest.Builder addExpandType(int expandType) {
            super.addExpandType(expandType);
            return this;
        }

        @Override
        public TripRequest build(Context context) {
            request = new TripRequest();
            request.builder = this;

            // The owner check runs before the URL is built, so a builder with neither id set
            // throws here.
            if (params.mVehicleId == null && params.mUserId == null) {
                throw new IllegalArgumentException("vehicleId or userId is required");
            }

            // Rejects a bare owner query. For example, new Builder().setUserId(u) with no trip id,
            // end date or limit throws. Builder(vehicleId) passes because it sets the end date.
            if (tripId == null && params.mEndDate == 0 && params.mLimit == 0) {
                throw new IllegalArgumentException("TripId, EndDate, or Limit required");
            }

            request.mTripId = tripId;
            // The URL is the base URL followed by the path and query from parametersToString.
            request.setUrl(getBaseUrl(context) + parametersToString());
            return request;
        }

        /**
         * The vehicle resource takes precedence over the user resource when both ids are set.
         * After it come /trips, an optional /tripId, the filters, and then the role and expand
         * parameters.
         */
        public String parametersToString() {
            StringBuilder params = new StringBuilder();

            if (this.params.mVehicleId != null) {
                params.append(getVehicleResource());
            }
            else if (this.params.mUserId != null) {
                params.append(getUserResource());
            }

            params.append("/trips");
            if (tripId != null) {
                params.append("/").append(tripId);
            }

            String filter = buildFilters();
            if (filter != null) {
                params.append(filter);
            }
            else {
                // With no filters, a bare ? is appended so that every later parameter can start
                // with &, e.g. /trips?&expand=user.
                params.append("?");
            }

            if (role != null) {
                params.append("&role=").append(role);
            }


            if (this.params.mExpandType != 0) {
                // Each set flag adds its own expand parameter in a fixed order. For example,
                // lastTrip's value 7 gives events, then points, then scores.
                if ((this.params.mExpandType & EXPAND_TYPE_POIS) != 0) {
                    params.append("&expand=").append("pois");
                }
                if ((this.params.mExpandType & EXPAND_TYPE_EVENTS) != 0) {
                    params.append("&expand=").append("events");
                }
                if ((this.params.mExpandType & EXPAND_TYPE_POINTS) != 0) {
                    params.append("&expand=").append("points");
                }
                if ((this.params.mExpandType & EXPAND_TYPE_SCORE) != 0) {
                    params.append("&expand=").append("scores");
                }
                if ((this.params.mExpandType & EXPAND_TYPE_VEHICLE) != 0) {
                    params.append("&expand=").append("vehicle");
                }
                if ((this.params.mExpandType & EXPAND_TYPE_USER) != 0) {
                    params.append("&expand=").append("user");
                }
                if ((this.params.mExpandType & EXPAND_TYPE_ALERTS) != 0) {
                    params.append("&expand=").append("alerts");
                }
            }

            // Appended whatever mExpandType holds.
            params.append("&expand=").append("user");

            if (this.params.mUserIdParam != null) {
                params.append("&user=").append(this.params.mUserIdParam);
            }

            return params.toString();
        }



        public TripRequest.Builder setTripId(String tripId) {
            this.tripId = tripId;
            return this;
        }

        public TripRequest.Builder setRole(String role) {
            this.role = role;
            return this;
        }

        @Override
        public TripRequest.Builder setUserId(String userId) {
            super.setUserId(userId);
            return this;
        }

        @Override
        public BaseRequest.Builder setUserIdParam(String userIdParam) {
            super.setUserIdParam(userIdParam);
            return this;
        }
    }

    /**
     * Copied from the builder's trip id. setTripDetails refuses to run while it is null.
     */
    protected String mTripId;

    protected TripRequest() {}

    public String getLastTripJSON(Context context, String vehicleId) throws NetworkException {
        String url = getPaginatedUrl();
        // Returns the raw response body without unwrapping or parsing it.
        return NetworkingHelper.requestObject(url, context, false, false);
    }

    /**
     * Makes the request and reads a single trip from the response.
     * @return The trip, or null if the parsed trip carries an error code.
     * @throws NetworkException if the request fails
     */
    public TripScore getLastTripV2(Context context) throws NetworkException {
        String result = NetworkingHelper.requestObject(getPaginatedUrl(), context, false, false);
        // A surrounding array is stripped first, so TripScore receives a single trip.
        TripScore tripScore = new TripScore(removeArrayFromJSON(result));

        // -1 means no error
        if (tripScore.getErrorCode() == -1) {
            return tripScore;
        }

        return null;
    }

    /**
     * Uses the same request and error-code check as getLastTripV2, returning null when the code is
     * not -1.
     */
    public TripScore getTrip(Context context) throws NetworkException {
        String result = NetworkingHelper.requestObject(getPaginatedUrl(), context, false, false);
        TripScore tripScore = new TripScore(removeArrayFromJSON(result));

        if (tripScore.getErrorCode() == -1) {
            return tripScore;
        }

        return null;
    }

    /**
     * Makes the request and returns the trip JSON string with a surrounding array removed.
     * @return The JSON trip string
     * @throws NetworkException if the request fails
     */
    public String getTripJSON(Context context) throws NetworkException {
        String result = NetworkingHelper.requestObject(getPaginatedUrl(), context, false, false);
        return removeArrayFromJSON(result);
    }

    /**
     * Makes the request and reads all trips from the response.
     * @return A list of TripScore objects
     * @throws NetworkException if the request fails
     */
    public List<TripScore> getTrips(Context context) throws NetworkException, JSONException {
        // Passes true as the last flag where the single-trip calls pass false, and hands the whole
        // body to readTripScores.
        String result = NetworkingHelper.requestObject(getPaginatedUrl(), context, false, true);
        List<TripScore> tripScores = TripScore.readTripScores(result);

        return tripScores;
    }

    public String setTripDetails(Context context, boolean isPrivate, String category, String purpose) throws NetworkException {
        // Only a builder given setTripId yields both a trip id and a URL for one trip, so anything
        // else fails here before any network call.
        if (mTripId == null) {
            throw new RuntimeException("Trip ID is required to set the trip details");
        }

        List<Pair<String, String>> params = new ArrayList<>();
        // private is always sent as the text true or false. The other fields are sent only when
        // non-null, e.g. (false, null, "work") posts private=false and purpose=work.
        params.add(new Pair<>("private", isPrivate ? "true" : "false"));
        if (category != null) {
            params.add(new Pair<>("transportMode", category));
        }
        if (purpose != null) {
            params.add(new Pair<>("purpose", purpose));
        }

        return postWithResponse(context, getPaginatedUrl(), params.toArray(new Pair[0]));
    }
}
