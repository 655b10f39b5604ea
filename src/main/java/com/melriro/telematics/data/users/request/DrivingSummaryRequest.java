/*
 * Loads a driver's driving summaries for a date range and turns the JSON reply into a list. getUrl
 * builds the request address from the server prefix, the driver ID, the two dates and an optional
 * aggregation. processResponse decodes the body, reading dates as epoch milliseconds.
 */
package com.melriro.telematics.data.users.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.network.NetworkResponseRequest;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.profile.DrivingSummary;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DrivingSummaryRequest extends AbstractRequest<List<DrivingSummary>> {


    @Override
    protected List<DrivingSummary> processResponse(NetworkResponse response) {

        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // Date fields arrive as milliseconds since the epoch, so 0 decodes to the epoch
                // itself and 86400000 to one day later; text that is not a number fails to parse.
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });
        Gson gson = gsonBuilder.create();

        DrivingSummary[] summarys = gson.fromJson(NetworkResponseRequest.parseToString(response), DrivingSummary[].class);
        // Arrays.asList gives a fixed-size view over the array, so it is copied into an ArrayList
        // that callers may grow or shrink; an empty JSON array gives an empty list.
        return new ArrayList<>(Arrays.asList(summarys));
    }


    public DrivingSummaryRequest(Context context) {
        super(context);
    }


    public String getUrl(String driverID, Date startDate, Date endDate, AggregateBy aggregateBy) {

        // Locale.US keeps the digits ASCII whatever the device locale is, and the dates are
        // formatted in the device's default time zone, so only that calendar day is sent.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String startDateString = dateFormat.format(startDate);
        String endDateString = dateFormat.format(endDate);

        StringBuilder stringBuilder = new StringBuilder(NetworkingHelper.getTelematicsIpaidServer(mContext));
        stringBuilder.append("api/v2/users/");
        stringBuilder.append(driverID);
        stringBuilder.append("/drivingSummary");
        stringBuilder.append("?startDate=");
        stringBuilder.append(startDateString);
        stringBuilder.append("&endDate=");
        stringBuilder.append(endDateString);
        // NONE leaves the aggregateBy parameter out entirely, while MONTH adds aggregateBy=month,
        // because append uses the enum's toString rather than its constant name.
        if (aggregateBy != AggregateBy.NONE) {
            stringBuilder.append("&aggregateBy=");
            stringBuilder.append(aggregateBy);
        }

        return stringBuilder.toString();
    }

    public enum AggregateBy {

        NONE(""),
        MONTH("month");

        private String string;

        AggregateBy(String string) {
            this.string = string;
        }

        @Override
        public String toString() {
            return string;
        }
    }
}
