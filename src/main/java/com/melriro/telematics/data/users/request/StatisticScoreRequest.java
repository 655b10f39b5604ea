/*
 * Fetches score statistics for one vehicle or one user over a date range and decodes the JSON
 * reply into a single StatisticScore. getUrl picks the path from isVehicle, and processResponse
 * reads each Date field as epoch milliseconds, the same rule the driving summary request uses.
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
import com.melriro.telematics.profile.StatisticScore;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StatisticScoreRequest extends AbstractRequest<StatisticScore>{


    public StatisticScoreRequest(Context context) {
        super(context);
    }

    @Override
    protected StatisticScore processResponse(NetworkResponse response) {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // A numeric JSON value such as 60000 becomes a Date one minute after the epoch.
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });
        Gson gson = gsonBuilder.create();
        return gson.fromJson(NetworkResponseRequest.parseToString(response), StatisticScore.class);
    }

    public String getUrl(boolean isVehicle, String id, Date startDate, Date endDate) {
        // Locale.US keeps the digits ASCII, and the day written is the one in the device's default
        // time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String startDateString = dateFormat.format(startDate);
        String endDateString = dateFormat.format(endDate);

        // The server prefix is joined to api/v2/ with no separator added here.
        StringBuilder stringBuilder = new StringBuilder(NetworkingHelper.getTelematicsIpaidServer(mContext));
        stringBuilder.append("api/v2/");
        // For example, isVehicle true with id 7 gives
        // .../api/v2/vehicles/7/statisticScores?startDate=...&endDate=..., and false gives the
        // same path under users/7.
        if(isVehicle) {
            stringBuilder.append("vehicles/");
            stringBuilder.append(id);
        } else {
            stringBuilder.append("users/");
            stringBuilder.append(id);
        }
        stringBuilder.append("/statisticScores?");
        stringBuilder.append("startDate=").append(startDateString);
        stringBuilder.append("&endDate=").append(endDateString);
        return stringBuilder.toString();
    }
}
