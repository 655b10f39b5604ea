/*
 * Gson-mapped score for one tracking type, wrapping an OverallScore that holds the component
 * breakdown; only plain getters and setters.
 */
package com.melriro.telematics.dashboard.model;

import com.google.gson.annotations.SerializedName;

public class TimeRangeScore {

    @SerializedName("trackingType")
    private String trackingType;
    @SerializedName("overallScore")
    private OverallScore overallScore;

    public OverallScore getOverallScore() {
        return overallScore;
    }

    public String getTrackingType() {
        return trackingType;
    }

    public void setOverallScore(final OverallScore overallScore) {
        this.overallScore = overallScore;
    }

    public void setTrackingType(final String trackingType) {
        this.trackingType = trackingType;
    }
}
