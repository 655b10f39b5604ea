/*
 * Holds one trip's driving scores, distance and duration, filled from a server JSON message, from
 * an Android Parcel, or through setters. The JSON constructor runs setFromJson, which first lets
 * retrieveErrorMessage mark the score as failed. It then reads either the alternate component set
 * (scoreType 2) or the default harsh-event component set. writeToParcel and the Parcel constructor
 * must keep the same field order, and getComponentScores maps enum components to these stored
 * values for callers that show a chosen subset.
 */
package com.melriro.telematics.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.melriro.telematics.ComponentScore;
import com.melriro.utility.log.Log;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseScore implements Parcelable
{
    protected static final String TAG = "Score";

    /**
     * These codes are kept in mErrorCode. ERROR_CODE_NONE only means no error message was found
     * and the outer JSON parsed, not that every score field was present.
     */
    public static final int ERROR_CODE_NONE = -1;
    public static final int ERROR_INSUFFICIENT_SCORING_DATA = 0;
    public static final int ERROR_UNABLE_TO_PARSE = 1;
    public static final int ERROR_UNKNOWN = 10;

    protected int overallScore;
    protected int accelerationScore;
    protected int brakingScore;
    protected int speedScore;
    protected int corneringScore;
    protected int paydScore;
    protected int timeOfDayScore;
    protected float kilometers;
    protected int duration;
    protected int previousScore;
    protected int timeOfDay;
    protected int roads;
    protected int smoothness;
    /**
     * Starts at -1 so a score whose JSON lacks a distracted-driving value can be told apart from a
     * parsed 0.
     */
    protected double distractedScore = -1;
    protected int mErrorCode = ERROR_CODE_NONE;

    public BaseScore(String json){
        // Only this constructor sets -1; the no-argument constructor leaves previousScore at 0.
        previousScore = -1;
        if (json != null) {
            setFromJson(json);
        } else {
            // A null message leaves every score at its default and flags ERROR_UNKNOWN instead of
            // throwing.
            mErrorCode = ERROR_UNKNOWN;
        }
    }

    public BaseScore() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later value.
     */
    public BaseScore(Parcel parcel) {
        this.overallScore = parcel.readInt();
        this.accelerationScore = parcel.readInt();
        this.brakingScore = parcel.readInt();
        this.speedScore = parcel.readInt();
        this.corneringScore = parcel.readInt();
        this.paydScore = parcel.readInt();
        this.timeOfDayScore = parcel.readInt();
        this.kilometers = parcel.readFloat();
        this.duration = parcel.readInt();
        this.previousScore = parcel.readInt();
        // timeOfDay, roads and smoothness travel as floats and are cast back to int, so whole
        // numbers come back unchanged.
        this.timeOfDay =  (int) parcel.readFloat();
        this.roads =  (int)parcel.readFloat();
        this.smoothness =  (int)parcel.readFloat();
        this.distractedScore =  parcel.readDouble();
        this.mErrorCode = parcel.readInt();
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public float getKilometers() {
        return kilometers;
    }

    /**
     * Gets the overall score.
     */
    public int getOverallScore() {
        return overallScore;
    }

    /**
     * Get the acceleration score.
     */
    public int getAccelerationScore() {
        return accelerationScore;
    }

    /**
     * Get the Braking score.
     */
    public int getBrakingScore() {
        return brakingScore;
    }

    /**
     * Get the Speed score.
     */
    public int getSpeedScore() {
        return speedScore;
    }

    /**
     * Get the cornering score.
     */
    public int getCorneringScore() {
        return corneringScore;
    }

    /**
     * A negative cornering score means none was supplied: setFromJson stores -1 when
     * harsh.cornering is absent, and always for scoreType 2.
     */
    public boolean hasCorneringScore() {
        return corneringScore >= 0;
    }


    /**
     * Get the PAYD score.
     */
    public int getPaydScore() {
        return paydScore;
    }

    public int getDuration() {
        return duration;
    }

    public void setKilometers(float kilometers) {
        this.kilometers = kilometers;
    }

    public void setOverallScore(int overallScore) {
        this.overallScore = overallScore;
    }

    public void setAccelerationScore(int accelerationScore) {
        this.accelerationScore = accelerationScore;
    }

    public void setBrakingScore(int brakingScore) {
        this.brakingScore = brakingScore;
    }

    public void setSpeedScore(int speedScore) {
        this.speedScore = speedScore;
    }

    public void setCorneringScore(int corneringScore) {
        this.corneringScore = corneringScore;
    }

    public void setDistractedScore(int distractedScore) {
        this.distractedScore = distractedScore;
    }

    public void setPaydScore(int paydScore) {
        this.paydScore = paydScore;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPreviousScore() {
        return previousScore;
    }

    public void setPreviousScore(int previousScore) {
        this.previousScore = previousScore;
    }


    public int getTimeOfDay() {
        return timeOfDay;
    }

    public void setTimeOfDay(int timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public float getRoads() {
        return roads;
    }

    public void setRoads(int roads) {
        this.roads = roads;
    }

    public float getSmoothness() {
        return smoothness;
    }

    public void setSmoothness(int smoothness) {
        this.smoothness = smoothness;
    }

    public double getDistractedScore()
    {
        return this.distractedScore;
    }

    /**
     * Returns the same field as getDistractedScore.
     */
    public double getDistractedDrivingScore() {
        return this.distractedScore;
    }

    public int getTimeOfDayScore()
    {
        return this.timeOfDayScore;
    }

    public void setTimeOfDayScore(int timeOfDayScore) {
        this.timeOfDayScore = timeOfDayScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.overallScore);
        parcel.writeInt(this.accelerationScore);
        parcel.writeInt(this.brakingScore);
        parcel.writeInt(this.speedScore);
        parcel.writeInt(this.corneringScore);
        parcel.writeInt(this.paydScore);
        parcel.writeInt(this.timeOfDayScore);
        parcel.writeFloat(this.kilometers);
        parcel.writeInt(this.duration);
        parcel.writeInt(this.previousScore);
        parcel.writeFloat(this.timeOfDay);
        parcel.writeFloat(this.roads);
        parcel.writeFloat(this.smoothness);
        // Must stay in step with the read order in the Parcel constructor.
        parcel.writeDouble(this.distractedScore);
        parcel.writeInt(this.mErrorCode);
    }

    public static final Parcelable.Creator<BaseScore> CREATOR = new Parcelable
            .Creator<BaseScore>() {
        @Override
        public BaseScore createFromParcel(Parcel parcel) {
            return new BaseScore(parcel);
        }

        @Override
        public BaseScore[] newArray(int i) {
            return new BaseScore[i];
        }
    };

    public void retrieveErrorMessage(JSONObject jsonObject) {
        // A JSON null or a missing key becomes an empty string, so only a non-empty errorMessage
        // counts as an error.
        String errorMessage = jsonObject.isNull("errorMessage") ? "" : jsonObject.optString("errorMessage");
        if (errorMessage != null && errorMessage.length() > 0) {
            // Flagging here makes setFromJson skip all score parsing, and overallScore -1 tells
            // callers there is no overall value.
            mErrorCode = ERROR_INSUFFICIENT_SCORING_DATA;
            overallScore = -1;
        }
    }

    protected void setFromJson(String json) {
        // The score message may be an array with a single element.
        try {
            JSONObject jsonObject;
            // A message starting with '[' is read as an array and only its first object is used;
            // an empty string goes to the JSONObject branch and fails there.
            if (json.length() > 0 && json.charAt(0) == '[') { // array message
                jsonObject = (new JSONArray(json)).getJSONObject(0);
            } else {
                jsonObject = new JSONObject(json);
            }
            retrieveErrorMessage(jsonObject);
            if (mErrorCode == ERROR_CODE_NONE) {
                // Failures in this block are only logged: fields assigned before the missing or
                // malformed key keep their values, and mErrorCode stays ERROR_CODE_NONE.
                try {
                    kilometers = (float) jsonObject.getDouble("kilometers");
                    duration = jsonObject.getInt("seconds");
                    JSONObject jsonSummary = jsonObject.getJSONObject("tripScores");
                    JSONObject jsonScores = jsonSummary.getJSONObject("scores");
                    // An empty scores object leaves all component scores at their defaults, while
                    // kilometers and duration are still set.
                    if (jsonScores.length() > 0) {
                        // Decimal scores are truncated toward zero, e.g. 87.9 becomes 87.
                        overallScore = (int) jsonScores.getDouble("overall");

                        // For scoreType 2 a missing timeOfDay, roads or smoothness gives NaN from
                        // optDouble, which the int cast turns into 0. Distracted is forced to 0
                        // and cornering to -1 so hasCorneringScore reports false.
                        if (!jsonSummary.isNull("scoreType") && jsonSummary.getInt("scoreType") == 2) {
                            timeOfDay = (int) jsonScores.optDouble("timeOfDay");
                            roads = (int) jsonScores.optDouble("roads");
                            smoothness = (int) jsonScores.optDouble("smoothness");
                            distractedScore = 0;
                            corneringScore = -1;
                        } else {
                            // The default layout needs these three keys; a missing one throws into
                            // the inner catch and the keys after it are not read.
                            accelerationScore = (int) jsonScores.getDouble("harsh.acceleration");
                            brakingScore = (int) jsonScores.getDouble("harsh.braking");
                            speedScore = (int) jsonScores.getDouble("speeding");
                            // The -1 default marks a missing cornering score for
                            // hasCorneringScore.
                            corneringScore = (int) jsonScores.optDouble("harsh.cornering", -1);

                            // optional fields are parsed here:
                            if (jsonScores.has("payd")) {
                                paydScore = (int) jsonScores.getDouble("payd");
                            }

                            if (jsonScores.has("distracted.driving")) {
                                // Without this key distractedScore keeps its -1 default.
                                distractedScore = (int) jsonScores.getDouble("distracted.driving");
                            }

                        }
                    }
                } catch (JSONException jex) {
                    Log.e("Score", "couldn't parse scores", jex);
                }
            }
        } catch (JSONException jex) {
            Log.e("Score", "couldn't parse v2.0 json", jex);
            // Reached when the message itself, or its first array element, cannot be read as a
            // JSON object.
            mErrorCode = ERROR_INSUFFICIENT_SCORING_DATA;
        }
    }

    @Override
    public String toString() {
        // mErrorCode is not included in this text.
        return "overallScore:" + overallScore +
                " accelerationScore: " + accelerationScore +
                " brakingScore: " + brakingScore +
                " speedScore: " + speedScore +
                " corneringScore: " + corneringScore +
                " paydScore: " + paydScore +
                " timeOfDayScore: " + timeOfDayScore +
                " kilometers: " + kilometers +
                " duration: " + duration +
                " previousScore: " + previousScore +
                " timeOfDay: " + timeOfDay +
                " roads: " + roads +
                " smoothness: " + smoothness +
                " distractedScore: " + distractedScore;
    }


    /**
     * Returns the scores for only the given ComponentScore(s).
     */
    @NonNull
    public Map<ComponentScore, Integer> getComponentScores(Collection<ComponentScore> filterScores) {
        // A null or empty filter returns an immutable empty map, so callers must not add to it.
        if (CollectionUtils.isEmpty(filterScores)) {
            return Collections.emptyMap();
        }
        // LinkedHashMap keeps the filter's iteration order; a component listed twice appears once.
        Map<ComponentScore, Integer> componentScoreResult = new LinkedHashMap<>(filterScores.size());
        for (ComponentScore item : filterScores) {
            componentScoreResult.put(item, getScoreForComponent(item));
        }
        return componentScoreResult;
    }

    private int getScoreForComponent(ComponentScore component) {
        // SPEED and PSL both report the speed score, DISTRACTED is truncated to int (so -1 when
        // absent), and any component without a case here gets 0.
        switch (component) {
            case ACCELERATION:
                return getAccelerationScore();
            case BRAKING:
                return getBrakingScore();
            case CORNERING:
                return getCorneringScore();
            case DISTRACTED:
                return (int) getDistractedDrivingScore();
            case PAYD:
                return getPaydScore();
            case SPEED:
            case PSL:
                return getSpeedScore();
        }
        return 0;
    }
}
