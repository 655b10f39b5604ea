package com.melriro.telematics.data.badges;

import android.content.Context;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.R;
import com.melriro.telematics.data.BaseRequest;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.utils.NetworkException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for get user badges.
 */
public class BadgeRequest extends BaseRequest {
    private static final String TAG = "BadgeRequest";
    /**
     * This order fixes the slots of the parseCurrentBadges result: daily, monthly, yearly.
     */
    private static final String[] currentBadgeKeys =
            {"currentDailyBadge", "currentMonthlyBadge", "currentYearlyBadge"};
    private boolean current = false;

    /**
     * Sets whether only the current badges are requested. Only use this method from the builder.
     *
     * @param request   the request
     * @param isCurrent true if only the current badges are requested
     */
    static void setCurrentFlag(BadgeRequest request, boolean isCurrent) {
        // Called from Builder.build. Setting the flag alone does not change the URL, which also
        // needs the view=current query.
        request.current = isCurrent;
    }

    /**
     * Returns badges from vehicleId.
     *
     * @param c to get resources
     * @return The badges.
     * @throws NetworkException Network error.
     * @throws JSONException    Json error.
     */
    public Badge[] getBadges(Context c) throws NetworkException, JSONException {
        String json = NetworkingHelper.requestObject(getPaginatedUrl(), c);
        Log.d(TAG, "getBadges: json: " + json);
        // A null response is reported as NetworkException with code OTHER, not as an empty result.
        if (json == null) {
            throw new NetworkException(NetworkException.ErrorCode.OTHER);
        } else {
            if (current) {
                return parseCurrentBadges(c.getResources().getIntArray(R.array.badge_configuration_offline), json);
            }
            return parseBadges(c, json);
        }
    }

    /**
     * Parse badges.
     *
     * @param c    Context used to read resources.
     * @param json the JSON with the response.
     * @return Parsed badges.
     * @throws JSONException    the JSON exception
     * @throws NetworkException network error
     * @see Badge
     */
    protected Badge[] parseBadges(Context c, String json) throws JSONException, NetworkException {
        // Any failure, including the RuntimeException that parseBadge throws for a bad
        // configuration, is logged and thrown as a JSONException.
        if (json != null) {
            try {
                JSONArray jarr = new JSONArray(json);
                int jarrLength = jarr.length();
                Badge[] badges = new Badge[jarrLength];
                for (int i = 0; i < jarrLength; i++) {
                    JSONObject jobj = jarr.getJSONObject(i);
                    badges[i] = Badge.parseBadge(c.getResources().getIntArray(R.array.badge_configuration_offline), jobj);
                }
                return badges;
            } catch (Exception ex) {
                Log.e(TAG, "error parse JSON:" + json, ex);
                JSONException jsonException = new JSONException("error parse JSON");
                jsonException.initCause(ex);
                throw jsonException;
            }
        }
        return null;
    }

    /**
     * Only get the current badges.
     *
     * @param badgeConfig the badge config
     * @param json        the JSON with the response
     * @return The badges
     */
    protected Badge[] parseCurrentBadges(int[] badgeConfig, String json) {
        if (json != null) {
            try {
                JSONObject jobj = new JSONObject(json);
                // There are always three slots. A key that is missing or null leaves its slot
                // null.
                Badge[] badges = new Badge[currentBadgeKeys.length];
                for (int i = 0; i < currentBadgeKeys.length; i++) {
                    if (!jobj.isNull(currentBadgeKeys[i])) {
                        badges[i] = Badge.parseBadge(badgeConfig, jobj.getJSONObject(currentBadgeKeys[i]));
                    }
                }
                return badges;
            } catch (Exception ex) {
                Log.e(TAG, "error parse JSON:" + json, ex);
            }
        }
        return null;
    }

    /**
     * Class to create request.
     */
    public static class Builder extends BaseRequest.Builder {

        /**
         * These values differ from Badge's BADGE_TYPE_* constants and are accepted only by
         * setType.
         */
        public static final int TYPE_DAY = 2;
        public static final int TYPE_MONTH = 1;
        public static final int TYPE_YEAR = 0;
        protected boolean mCurrent = false;
        protected String mType;

        public Builder(String vehicleId) throws IllegalArgumentException {
            super(vehicleId);
        }

        public Builder(String vehicleId, long startDate) throws IllegalArgumentException {
            super(vehicleId, startDate);
            // The base constructor has already run when this check throws.
            if (startDate <= 0) {
                throw new IllegalArgumentException("start date must be positive");
            }
        }

        @SuppressWarnings("unused")
        @Override
        public Builder addExpandType(int type) {
            // Types are added together, so adding the same type twice counts its value twice.
            params.mExpandType += type;
            return this;
        }

        @Override
        public BadgeRequest build(Context c) {
            BadgeRequest badgesRequest = new BadgeRequest();
            badgesRequest.builder = this;
            // Current requests skip this check. All others need a vehicle ID and a nonzero start
            // date.
            if (!mCurrent && (params.mVehicleId == null || params.mStartDate == 0)) {
                throw new IllegalArgumentException("VehicleId is required");
            }
            StringBuilder builder = getBaseUrl(c);
            builder.append("/vehicles/").append(params.mVehicleId).append("/badges");
            String complement = buildFilters();

            // The current view ignores the date filters and the type.
            if (mCurrent) {
                builder.append("?view=current");
                BadgeRequest.setCurrentFlag(badgesRequest, true);
            } else {
                if (complement != null) {
                    builder.append(complement);
                    // The type is appended with & and only when filters exist, so it relies on the
                    // filter string having opened the query. Without filters the type is dropped.
                    if (mType != null) {
                        builder.append("&type=").append(mType);
                    }
                }
            }
            badgesRequest.setUrl(builder.toString());
            return badgesRequest;

        }

        @Override
        public Builder setEndDate(long endDate) {
            params.mEndDate = endDate;
            return this;
        }

        public Builder setCurrent() {
            mCurrent = true;
            return this;
        }

        /**
         * Sets the type of the badges to request.
         *
         * @param type TYPE_DAY, TYPE_MONTH or TYPE_YEAR.
         * @return This {@link Builder}.
         * @throws IllegalArgumentException if the type is not valid
         */
        @SuppressWarnings("unused")
        public Builder setType(int type) throws IllegalArgumentException {
            // Maps to the query values daily, monthly and yearly. Any other value is rejected here
            // rather than sent.
            switch (type) {
                case TYPE_DAY:
                    mType = "daily";
                    break;
                case TYPE_MONTH:
                    mType = "monthly";
                    break;
                case TYPE_YEAR:
                    mType = "yearly";
                    break;

                default:
                    throw new IllegalArgumentException(
                            "The type set in BadgeRequestBuilder is not valid: " + type);
            }

            return this;
        }
    }

}
