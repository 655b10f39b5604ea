/*
 * Holds the discount figures shown to the user: current and projected discount, the range bounds,
 * the driving time in seconds still needed before a discount applies, and optional scores. Every
 * constructor starts from AppConfig defaults and then overrides what it is given. The JSON
 * constructor overrides only keys that are present and non-null, so missing values keep their
 * defaults.
 */
package com.melriro.telematics.data;

import android.content.Context;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.data.scores.Scores;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountData
{
    private float currentDiscount;
    private float projectedDiscount;
    private float minDiscount;
    private float maxDiscount;
    private Scores scores;

    public Scores getScores() {
        return scores;
    }

    public void setScores(Scores scores) {
        this.scores = scores;
    }

    public float getProjectedDiscount() {
        return projectedDiscount;
    }

    public boolean isCurrentDiscountZero() {
        // Uses exact float comparison, so only a stored 0 counts.
        return currentDiscount == 0;
    }

    public boolean isProjectedDiscountZero() {
        return projectedDiscount == 0;
    }

    public float getCurrentDiscount() {
        return currentDiscount;
    }

    public float getMinDiscount() {
        return minDiscount;
    }

    public float getMaxinDiscount() {
        return maxDiscount;
    }

    public long getTimeToDiscount() {
        return timeToDiscount;
    }

    public int getDaysToDiscount() {
        // Seconds are converted to whole days rounded up: 90000 seconds is 1.04 days and reports
        // 2, while values from -86399 to 0 report 0.
        return (int)Math.ceil(timeToDiscount / (24.0 * 3600.0));
    }

    private long timeToDiscount;

    private final static String TAG = "DiscountData";

    public DiscountData(Context context) {
        currentDiscount = AppConfig.getInstance(context).getDefaultCurrentDiscount();
        projectedDiscount = AppConfig.getInstance(context).getDefaultProjectedDiscount();
        minDiscount = AppConfig.getInstance(context).getDefaultMinDiscount();
        maxDiscount = AppConfig.getInstance(context).getDefaultMaxDiscount();
        timeToDiscount = AppConfig.getInstance(context).getDefaultTimeToDiscount();
    }

    public DiscountData(Context context, float currentDiscount, float projectedDiscount) {
        // Chains to the config defaults first, so min, max and time to discount keep their
        // configured values.
        this(context);
        this.currentDiscount = currentDiscount;
        this.projectedDiscount = projectedDiscount;
    }

    public DiscountData(Context context, float currentDiscount, float projectedDiscount, float minDiscount, float maxDiscount, long timeToDiscount) {
        this(context, currentDiscount, projectedDiscount);
        this.minDiscount = minDiscount;
        this.maxDiscount = maxDiscount;
        this.timeToDiscount = timeToDiscount;
    }

    public DiscountData(Context context ,String jsonInformationString)
    {
        // Defaults load first, so any key that is missing, null, or not reached after a failure
        // keeps its configured value.
        this(context);
        try {
            JSONObject jObject = new JSONObject(jsonInformationString);
            try {
                // Keys are applied in order, and a NumberFormatException stops the rest while
                // keeping values already set; minDiscount is never read from the message.
                if (!jObject.isNull("currentDiscount")) {
                    currentDiscount = Float.valueOf(jObject.getString("currentDiscount"));
                }
                if (!jObject.isNull("projectedDiscount")) {
                    projectedDiscount = Float.valueOf(jObject.getString("projectedDiscount"));
                }
                if (!jObject.isNull("discountRangeMax")) {
                    maxDiscount = Float.valueOf(jObject.getString("discountRangeMax"));
                }
                if (!jObject.isNull("drivingLeftInSeconds")) {
                    timeToDiscount = Long.valueOf(jObject.getString("drivingLeftInSeconds"));
                }
                if (jObject.has("scores") && !jObject.isNull("scores"))
                {
                    // A JSONException from this key is caught by the outer handler, which keeps
                    // the discount values already parsed.
                    scores = new Scores(jObject.getJSONObject("scores"));
                }
            } catch (NumberFormatException ex) {
                Log.e(TAG, ex.getMessage());
            }
        } catch (JSONException e) {
            // Text that is not a JSON object leaves every field at its config default.
            Log.e(TAG, "Error parsing the Discount Data message: " + jsonInformationString, e);
        }
    }

    /**
     * Indicate if the current discount is valid and can be shown to the user.
     * @return true if it's valid.
     */
    public boolean isCurrentDiscountValid() {
        // Valid only with a non-negative discount and no driving time left; any positive
        // timeToDiscount hides it.
        return currentDiscount >= 0 && timeToDiscount <= 0;
    }


    /**
     * Indicate if the projected discount is valid and can be shown to the user.
     * @return true if it's valid.
     */
    public boolean isProjectedDiscountValid() {
        return projectedDiscount >= 0 && timeToDiscount <= 0;
    }
}
