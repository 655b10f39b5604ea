/*
 * Holds one user's score statistics, mapped by Gson from the JSON names in the SerializedName
 * annotations, so the Java field names can differ from the server keys. Scores are stored as
 * floats and given to callers as whole numbers.
 */
package com.melriro.telematics.profile;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class stores different scores for one single user.
 */

public class StatisticScore {
    @SerializedName("tripScoringDailyAggregate")
    private List<DailyScore> dailyScores;

    @SerializedName("averageScore")
    private float avgScore;
    @SerializedName("highestScore")
    private float highestScore;

    /**
     * The cast truncates toward zero, so 87.9 gives 87 and -0.5 gives 0.
     */
    public int getAverageScore() {
        return (int) avgScore;
    }

    /**
     * Null when the JSON has no tripScoringDailyAggregate key and the setter was not called.
     */
    public List<DailyScore> getDailyScores() {
        return dailyScores;
    }

    public int getHighestScore() {
        return (int) highestScore;
    }

    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }

    public void setDailyScores(List<DailyScore> dailyScores) {
        this.dailyScores = dailyScores;
    }

    public void setHighestScore(float highestScore) {
        this.highestScore = highestScore;
    }
}
