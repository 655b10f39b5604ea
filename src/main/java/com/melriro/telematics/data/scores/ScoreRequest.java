/*
 * Fetches a vehicle's score history. The Builder composes the scores URL from a required vehicle
 * id and optional filters. getScores downloads the paginated URL and parses the returned JSON
 * array into Scores objects.
 */
package com.melriro.telematics.data.scores;

import android.content.Context;

import com.melriro.telematics.data.BaseRequest;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.utils.NetworkException;

import org.json.JSONArray;
import org.json.JSONException;

public class ScoreRequest extends BaseRequest {

    public ScoreRequest() { }

    /**
     * A null response becomes a NetworkException with code OTHER, and "[]" yields an empty array.
     * Each element goes through the Scores JSON constructor, which logs rather than throws when
     * component data is missing.
     */
    public Scores[] getScores(Context context) throws NetworkException, JSONException {
        String scoreResponse = NetworkingHelper.requestObject(getPaginatedUrl(), context );
        if( scoreResponse == null ) {
            throw new NetworkException( NetworkException.ErrorCode.OTHER );
        }
        JSONArray jsonArray = new JSONArray( scoreResponse );
        Scores[] scores = new Scores[jsonArray.length()];

        for( int i = 0; i < jsonArray.length(); ++i ) {
            scores[i] = new Scores( jsonArray.getJSONObject( i ) );
        }
        return scores;
    }

    public static class Builder extends BaseRequest.Builder {
        public Builder(String vehicleId) {
            params.mVehicleId = vehicleId;
        }

        public Builder(String vehicleId, long startDate) {
            params.mVehicleId = vehicleId;
            params.mStartDate = startDate;
        }

        /**
         * The declared return type is BaseRequest, so callers cast to ScoreRequest to reach
         * getScores. A missing vehicle id throws before any URL is built, and buildFilters output
         * is appended after /scores only when it is not null.
         */
        public BaseRequest build(Context context) {
            ScoreRequest scoreRequest = new ScoreRequest();
            scoreRequest.builder = this;
            StringBuilder urlBuilder = null;

            if( params.mVehicleId == null ) {
                throw new IllegalArgumentException("VehicleId is required");
            }

            urlBuilder = getBaseUrl(context);
            urlBuilder
                    .append("/vehicles/")
                    .append(params.mVehicleId).append("/scores");

            String filters = buildFilters();
            if( filters != null ) {
                urlBuilder.append(filters);
            }

            scoreRequest.setUrl( urlBuilder.toString() );

            return scoreRequest;
        }

    }
}
