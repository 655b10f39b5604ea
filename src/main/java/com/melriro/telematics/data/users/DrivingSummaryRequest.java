/*
 * A Volley JSON-array request for one user's driving summary between two dates. The constructor
 * gives the parent a null URL and stores the user id, the formatted dates and the aggregation
 * value. getUrl is overridden to build the URL from these fields each time it is called.
 */
package com.melriro.telematics.data.users;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.melriro.telematics.network.NetworkingHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

public class DrivingSummaryRequest extends JsonArrayRequest {

    public static final class AggregateBy {
        public static final String MONTH = "month";
        /**
         * NONE is empty, so getUrl leaves out the aggregateBy parameter. The value passed in must
         * not be null, because getUrl calls isEmpty on it.
         */
        public static final String NONE = "";
    }

    String startDate;
    String endDate;
    String aggregateBy;
    Context context;
    String userId;

    public DrivingSummaryRequest(Context context, String userId, Date startDate, Date endDate, String aggregateBy,
                                 Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // The null URL is never used because getUrl below is overridden.
        super(null,  listener, errorListener);
        this.userId = userId;
        this.context = context;
        this.aggregateBy = aggregateBy;
        // Dates are formatted as year-month-day in the device's default time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        this.startDate = df.format(startDate);
        this.endDate = df.format(endDate);
    }

    @Override
    public String getUrl() {
        // For example, with MONTH the URL ends in
        // users/{userId}/drivingSummary?startDate=...&endDate=...&aggregateBy=month.
        String url = NetworkingHelper.getTelematicsIpaidServer(this.context)
                .concat("api/v2/users/" + this.userId + "/drivingSummary")
                .concat("?startDate=" + this.startDate)
                .concat("&endDate=" + this.endDate);

        if (!this.aggregateBy.isEmpty()) {
            url = url.concat("&aggregateBy=" + this.aggregateBy);
        }

        return url;
    }

}
