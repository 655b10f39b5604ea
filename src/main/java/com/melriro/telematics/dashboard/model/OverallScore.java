/*
 * Gson-mapped overall score holding a total score and its per-component scores, with plain
 * accessors and no logic.
 */
package com.melriro.telematics.dashboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OverallScore {

    @SerializedName("score")
    private Double score;
    /**
     * Starts as null, so callers must handle a missing list rather than an empty one.
     */
    @SerializedName("componentScores")
    private List<ComponentScore> componentScores = null;

    public List<ComponentScore> getComponentScores() {
        return componentScores;
    }

    public Double getScore() {
        return score;
    }

    public void setComponentScores(List<ComponentScore> componentScores) {
        this.componentScores = componentScores;
    }

    public void setScore(Double score) {
        this.score = score;
    }
}
