/*
 * Logbook entry for one trip: it marks itself with VIEW_TYPE_TRIP and takes its start time from
 * the attached score.
 */
package com.melriro.telematics.logbook.model;

import com.melriro.telematics.logbook.view.adapter.TripScoreNew;

public class TripLogbookDataItem extends BaseLogbookDataItem {
    public static final int VIEW_TYPE_TRIP = 1;

    private TripScoreNew tripScore;

    public TripLogbookDataItem() {
        type = VIEW_TYPE_TRIP;
    }

    public TripScoreNew getTripScore() {
        return tripScore;
    }

    /**
     * setTripScore must be called first, since the start time is read through tripScore.
     */
    @Override
    public long getTripStartTime() {
        return tripScore.getTripStart().getTime();
    }

    public void setTripScore(TripScoreNew tripScore) {
        this.tripScore = tripScore;
    }
}
