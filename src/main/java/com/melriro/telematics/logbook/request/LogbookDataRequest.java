/*
 * Loads one page of logbook trips. getUrl builds the query from paging values and a non-default
 * filter, and processResponse turns the body into JSON and passes it to parseData. parseData fills
 * LogbookData with Gson, then replaces its item list with trip entries built by hand. A
 * JSONException during parsing is logged and null is returned as the result.
 */
package com.melriro.telematics.logbook.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.norsatia.mobile.log.Log;
import com.google.gson.Gson;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.data.TripScore;
import com.melriro.telematics.logbook.filter.model.LogbookFilter;
import com.melriro.telematics.logbook.model.BaseLogbookDataItem;
import com.melriro.telematics.logbook.model.LogbookData;
import com.melriro.telematics.logbook.model.TripLogbookDataItem;
import com.melriro.telematics.network.NetworkResponseRequest;
import com.melriro.telematics.network.NetworkingHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogbookDataRequest extends AbstractRequest<LogbookData> {

    private static final String TAG = LogbookDataRequest.class.getSimpleName();

    public LogbookDataRequest(Context context) {
        super(context);
    }

    public String getUrl(String userId,
                         int offset, int limit,
                         LogbookFilter filter) {
        // Dates are formatted as yyyy-MM-dd with the US locale, so the digits do not depend on the
        // device locale.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // The server string is joined directly to "api/v2/..." with no separator added. For userId
        // "42", limit 20 and no filter, the query part is "?expand=vehicle&expand=user&limit=20".
        StringBuilder url = new StringBuilder(NetworkingHelper.getTelematicsIpaidServer(mContext));
        url.append("api/v2/users/");
        url.append(userId);
        url.append("/logbook/trips");
        url.append("?expand=vehicle&expand=user&limit=");
        url.append(limit);

        // An offset of zero or below is left out.
        if (offset > 0) {
            url.append("&offset=");
            url.append(offset);
        }

        // A default filter adds nothing, even if it holds values.
        if (filter != null && !filter.isDefault()) {
            List<String> driverIds = filter.getCheckedDriversIdsList();
            // Driver filters are skipped when isWTWScoringType is true. Otherwise each id becomes
            // a repeated parameter, so [d1, d2] gives "&driver=d1&driver=d2".
            if (!AppConfig.getInstance(mContext).isWTWScoringType() && driverIds != null && !driverIds.isEmpty()) {
                for (String driverId : driverIds) {
                    url.append("&driver=").append(driverId);
                }
            }

            List<String> vehicleIds = filter.getCheckedVehiclesIdsList();
            if (vehicleIds != null && !vehicleIds.isEmpty()) {
                for (String vehicleId : vehicleIds) {
                    url.append("&vehicle=").append(vehicleId);
                }
            }

            List<String> purposes = filter.getCheckedPurposesList();
            if (purposes != null && !purposes.isEmpty()) {
                for (String purpose : purposes) {
                    url.append("&purpose=").append(purpose);
                }
            }

            if (filter.getStartDate() != null) {
                url.append("&startDate=").append(sdf.format(filter.getStartDate()));
            }

            if (filter.getEndDate() != null) {
                url.append("&endDate=").append(sdf.format(filter.getEndDate()));
            }

            // The sort parameter is sent only when the sort differs from the default.
            if (filter.getSortBy() != LogbookFilter.Companion.getDEFAULT_SORT_BY()) {
                url.append("&sort=").append(filter.getSortBy().toString());
            }

            // Only the true case is sent; an unchecked box adds no parameter.
            if (filter.getAlertCheckBox()) {
                url.append("&withAlerts=true");
            }
        }

        return url.toString();
    }

    @Override
    protected LogbookData processResponse(final NetworkResponse response) {
        try {
            return parseData(new JSONObject(NetworkResponseRequest.parseToString(response)));
        } catch (JSONException e) {
            Log.e(TAG, "Unable to parse logbook response: " + e.getMessage());
            return null;
        }
    }

    public static LogbookData parseData(JSONObject jsonObject) throws JSONException {
        // Gson fills the top-level fields, and the list built below then replaces the data list.
        // jsonObject.length() counts top-level keys and only sizes the list's initial capacity.
        LogbookData data = new Gson().fromJson(jsonObject.toString(), LogbookData.class);
        List<BaseLogbookDataItem> dataList = new ArrayList<>(jsonObject.length());
        JSONArray tripsArray = jsonObject.getJSONArray("items");
        for (int i = 0; i < tripsArray.length(); i++) {
            JSONObject eventObject = tripsArray.getJSONObject(i);

            // A missing "items" array or "logbookItemType" throws and fails the whole page. Items
            // of any type other than "TRIP", and TRIP items with a null trip, are dropped.
            String eventType = eventObject.getString("logbookItemType");

            if (eventType.equals("TRIP") && !eventObject.isNull("trip")) {
                JSONObject tripObject = eventObject.getJSONObject("trip");
                TripScore tripScore = new TripScore(tripObject.toString());
                // Only scores whose error code is -1 are kept, converted to TripScoreNew.
                if (tripScore.getErrorCode() == -1) {
                    TripLogbookDataItem item = new TripLogbookDataItem();
                    item.setTripScore(tripScore.toTripScoreNew());
                    dataList.add(item);
                }
            }
        }

        data.setDataList(dataList);
        return data;
    }
}
