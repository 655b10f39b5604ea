/*
 * Loads, off the main thread, one day's badge and trip scores for a vehicle for the daily medal
 * screen. The constructor chosen decides the badge step: one builds a badge from the offline
 * configuration and fetches that day's scores into it, one takes a ready badge without fetching,
 * and one leaves the badge null so only trips load. loadInBackground then requests that day's
 * trips with score and vehicle expansions and wraps both results in a BadgeScoreLoaderData.
 * Network and JSON failures set an error code and yield null instead.
 */
package com.melriro.telematics.dailymedal;

import android.content.Context;

import com.melriro.telematics.R;
import com.melriro.telematics.data.BaseRequest;
import com.melriro.telematics.data.TripScore;
import com.melriro.telematics.data.badges.Badge;
import com.melriro.telematics.data.scores.ScoreRequest;
import com.melriro.telematics.data.scores.Scores;
import com.melriro.telematics.data.trips.TripRequest;
import com.melriro.telematics.logbook.view.adapter.TripScoreNew;
import com.melriro.telematics.network.WebServiceLoader;
import com.melriro.telematics.utils.NetworkException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Loader fetching data for the Daily Medal Screen based on the provided date and vehicleId
 */
@kotlin.Deprecated(message = "Use ScoresRepository")
public class BadgeScoreLoader extends WebServiceLoader<BadgeScoreLoader.BadgeScoreLoaderData> {

    public static final String TAG = "BadgeScoreLoader";

    private String vehicleId;
    private Badge badge;
    private long date;
    /**
     * True only when the configuration constructor is used; it decides whether loadInBackground
     * asks the server for scores before returning the badge.
     */
    private boolean fetchScores;
    private String userIdParam;

    /**
     * Builds a fresh badge from the offline configuration resource, then replaces its
     * configuration with the caller's array.
     */
    public BadgeScoreLoader(Context c, String vehicleId, String userIdParam, long date, int[] badgeConfiguration){
        super(c);

        this.fetchScores = true;
        this.vehicleId = vehicleId;
        this.userIdParam = userIdParam;
        this.date = date;

        this.badge = new Badge(c.getResources().getIntArray(R.array.badge_configuration_offline));
        this.badge.badgeConfiguration = badgeConfiguration;
    }

    /**
     * Uses the caller's badge as is, so no scores are fetched; userIdParam stays null for the trip
     * request.
     */
    public BadgeScoreLoader(Context c, String vehicleId, long date, Badge badge){
        super(c);

        this.fetchScores = false;
        this.badge = badge;
        this.date = date;
        this.vehicleId = vehicleId;
    }

    /**
     * Leaves badge null and fetchScores false, so loadInBackground skips the badge step and
     * returns trips only.
     */
    public BadgeScoreLoader(Context c, String vehicleId, long date){
        super(c);
        this.vehicleId = vehicleId;
        this.date = date;
    }

    @Override
    public BadgeScoreLoaderData loadInBackground() {
        BadgeScoreLoaderData data = new BadgeScoreLoaderData();
        try {
            // With no vehicle nothing is requested, and both badge and trips stay null. A day with
            // no trips instead gives an empty trips list.
            if(vehicleId == null){ return data; }

            if (badge != null) {
                if (fetchScores) {
                    ScoreRequest.Builder scoresBuilder = new ScoreRequest.Builder(vehicleId);
                    // Start and end are the same timestamp, and BaseRequest formats both as
                    // yyyy-MM-dd, so the request covers the single day containing date.
                    scoresBuilder.setStartDate(date);
                    scoresBuilder.setEndDate(date);

                    ScoreRequest request = (ScoreRequest) scoresBuilder.build(getContext());
                    Scores[] scores = request.getScores(getContext());
                    // Only the first Scores entry is applied; a null or empty answer leaves the
                    // badge's scores unchanged.
                    if (scores != null && scores.length > 0) {
                        badge.setScores(scores[0]);
                    }
                }
                data.badge = badge;
            }
            if (badge != null && data.badge == null) {
                return data;
            }

            BaseRequest.Builder tripBuilder = new TripRequest.Builder()
                    .setVehicleId(vehicleId)
                    .setUserIdParam(userIdParam)
                    .addExpandType(TripRequest.Builder.EXPAND_TYPE_SCORE)
                    .addExpandType(TripRequest.Builder.EXPAND_TYPE_VEHICLE)
                    .setStartDate(date)
                    .setEndDate(date)
                ;

            // Runs after the scores request, so a network failure here also discards an already
            // loaded badge, because the catch returns null.
            TripRequest request = (TripRequest) tripBuilder.build(getContext());
            List<TripScore> trips = request.getTrips(getContext());
            ArrayList<TripScoreNew> tripScoresNew = new ArrayList<TripScoreNew>();
            // A null trip list becomes an empty list, so trips is never null once this point is
            // reached.
            if (trips != null) {
                for (TripScore score : trips) {
                    tripScoresNew.add(score.toTripScoreNew());
                }
            }
            data.trips = tripScoresNew;

        } catch (NetworkException e) {
            // A timeout only records its error code, while other network errors go through
            // onLoadError; both return null, which callers must treat as failure.
            if(e.getErrorCode() != NetworkException.ErrorCode.SOCKET_TIME_OUT_EXCEPTION) {
                onLoadError(e);
            } else {
                setErrorCode(NetworkException.ErrorCode.SOCKET_TIME_OUT_EXCEPTION);
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            setErrorCode(NetworkException.ErrorCode.OTHER);
            return null;
        }

        return data;
    }


    /**
     * Result holder. badge is null when the loader has no badge. trips is filled only when the
     * trip request completes.
     */
    public static class BadgeScoreLoaderData {
        public Badge badge;
        public ArrayList<TripScoreNew> trips;

        public BadgeScoreLoaderData(){}
    }
}
