/*
 * Builds the statistic-score query URL for a user or a vehicle over a date range, and turns the
 * server's JSON reply into a StatisticScore. getUrl forms the address. processResponse parses the
 * body with a Gson set up so that every Date field is read from a JSON number of epoch
 * milliseconds.
 */
package com.melriro.telematics.trips.request;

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

public class GetLastSevenDaysTripRequest extends AbstractRequest<StatisticScore> {

  @Override
  protected StatisticScore processResponse(  NetworkResponse response) {

    // A new Gson is built for each response. Its adapter reads each date as a plain number: for
    // example, 1700000000000 becomes new Date(1700000000000).
    Gson gson = new GsonBuilder()
        .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
          @Override
          public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return new Date(json.getAsJsonPrimitive().getAsLong());
          }
        })
        .create();
    return gson.fromJson(NetworkResponseRequest.parseToString(response), StatisticScore.class);
  }


  public GetLastSevenDaysTripRequest(  Context context) {
    super(context);
  }

  public String getUrl(boolean vehicle, String id, Date startDate, Date endDate) {
    // Only the day is sent, taken in the device's default time zone, so the time of day
    // of startDate and endDate is dropped.
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    String startDateText = df.format(startDate);
    String endDateText = df.format(endDate);

    // No slash is added before "api/v2/", so the base string from NetworkingHelper must end with
    // one. For example, vehicle true and id 42 give base +
    // api/v2/vehicles/42/statisticScores?startDate=...&endDate=...
    StringBuilder stringBuilder = new StringBuilder(NetworkingHelper.getTelematicsIpaidServer(mContext));
    stringBuilder.append("api/v2/");
    // The vehicle flag only picks the path segment. The id is appended as given in either branch.
    if ( vehicle ) {
      stringBuilder.append("vehicles/").append(id);
    } else {
      stringBuilder.append("users/").append(id);
    }
    stringBuilder.append("/statisticScores?")
        .append("startDate=").append(startDateText)
        .append("&endDate=").append(endDateText);

    return stringBuilder.toString();
  }

}
