/*
 * Represents a single score with an optional average and tracking type. It can be built from a
 * JSON object, from a discount response through createFromJSON, or from a Parcel. Scores extends
 * this class and reuses both the JSON constructor and the parcel layout, so the read and write
 * order here is shared with it.
 */
package com.melriro.telematics.data.scores;

import android.os.Parcel;
import android.os.Parcelable;

import com.norsatia.mobile.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Score implements Parcelable {
    private int score;
    private int averageScore;
    private String trackingType;

    private final static String TAG = Score.class.getSimpleName();

    public Score() {
    }

    /**
     * Each key is read only when present and non-null, and numbers are truncated toward zero, so
     * 72.9 becomes 72. A value that cannot be read is logged, and the fields after it keep their
     * defaults.
     */
    public Score(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("score")) {
                score = (int) jsonObject.getDouble("score");
            }
            if (!jsonObject.isNull("averageScore")) {
                averageScore = (int) jsonObject.getDouble("averageScore");
            }
            if (!jsonObject.isNull("trackingType")) {
                trackingType = jsonObject.getString("trackingType");
            }
        } catch (JSONException e) {
            Log.e(TAG, "Unable to parse score", e);
        }

    }

    /**
     * Reads the three values in the same order writeToParcel writes them; the ints travel as
     * floats and are cast back.
     */
    protected Score(Parcel source) {
        score = (int) source.readFloat();
        averageScore = (int) source.readFloat();
        trackingType = source.readString();
    }

    /**
     * Reads only scores.score from the response; averageScore and trackingType keep their current
     * values.
     */
    public void createFromJSON(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        JSONObject scoresJson = jsonObject.getJSONObject("scores");
        this.score = scoresJson.getInt("score");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getAverageScore() {
        return averageScore;
    }

    public int getScore() {
        return score;
    }

    public String getTrackingType() {
        return trackingType;
    }

    public void setAverageScore(int averageScore) {
        this.averageScore = averageScore;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTrackingType(String trackingType) {
        this.trackingType = trackingType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(score);
        dest.writeFloat(averageScore);
        dest.writeString(trackingType);
    }

    public static final Parcelable.Creator<Score> CREATOR = new Parcelable.Creator<Score>() {
        @Override
        public Score createFromParcel(Parcel in) {
            return new Score(in);
        }

        @Override
        public Score[] newArray(int size) {
            return new Score[size];
        }
    };
}
