/*
 * Builds the request for a discount resource. The nested Builder collects a user id, a vehicle id
 * and an expand flag, then assembles the URL once in build. It stores that URL on a new
 * DiscountRequest, along with a reference back to itself. GetDiscount then fetches the paginated
 * form of that URL, so ids and flags must be set on the Builder before build is called.
 */
package com.melriro.telematics.data.discount;

import android.content.Context;

import com.melriro.telematics.data.BaseRequest;
import com.melriro.telematics.data.badges.BadgeRequest;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.utils.NetworkException;

public class DiscountRequest extends BadgeRequest {

    public DiscountRequest() {
    }

    /**
     * Returns the raw response string unparsed; callers decide how to read the discount JSON.
     */
    public String GetDiscount(Context context) throws NetworkException {
        return NetworkingHelper.requestObject(getPaginatedUrl(), context);
    }

    public static class Builder extends BaseRequest.Builder {

        /**
         * Off by default, so the URL carries no query string unless setExpandScores(true) is
         * called before build.
         */
        private boolean expandScores = false;

        /**
         * Segments are appended in a fixed order. For example, with only a vehicle id and
         * expandScores set, the URL is the base, then whatever getVehicleResource adds, then
         * /discount?expand=scores.
         */
        public DiscountRequest build(Context context) {
            DiscountRequest discountRequest = new DiscountRequest();
            StringBuilder urlBuilder = getBaseUrl(context);

            if (params.mUserId != null) {
                urlBuilder.append(getUserResource());
            }

            if (params.mVehicleId != null) {
                urlBuilder.append(getVehicleResource());
            }

            urlBuilder.append("/discount");

            if (expandScores) {
                urlBuilder.append("?expand=scores");
            }

            discountRequest.setUrl(urlBuilder.toString());
            discountRequest.builder = this;

            return discountRequest;
        }

        /**
         * Overridden to return this Builder type, so setExpandScores can still be chained after
         * it.
         */
        @Override
        public Builder setUserId(String userId) {
            super.setUserId(userId);
            return this;
        }

        @Override
        public Builder setVehicleId(String vehicleId) {
            super.setVehicleId(vehicleId);
            return this;
        }

        public Builder setExpandScores(boolean expandScores) {
            this.expandScores = expandScores;
            return this;
        }
    }

}
