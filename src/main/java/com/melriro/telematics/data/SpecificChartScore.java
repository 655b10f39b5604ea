/*
 * Holds one score point: an integer score, a time kept internally in whole seconds, and a trip id.
 * The JSON constructor reads milliseconds and divides by 1000, and getTimestampMillis and getDate
 * multiply back, so sub-second precision is lost. Parcelling carries only the score and timestamp,
 * in that order, so a copy read back from a Parcel has tripId "0".
 */
package com.melriro.telematics.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norsatia.mobile.log.Log;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecificChartScore implements Parcelable {
    public static final String SPECIFIC_CHART_SCORE = "specificChartScore";
    public static final String DATE = "date";
    private int score;
    private long timestamp;
    /**
     * "0" is kept only on the Parcel path; parseJson overwrites it with optString, which gives an
     * empty string when the key is absent.
     */
    private String tripId = "0";

    /**
     * A missing or non-integer overallScore throws to the outer catch, leaving score 0, timestamp
     * 0 and the default tripId. A missing timeStamp is only logged, and parsing goes on with
     * timestamp 0.
     */
    private void parseJson(final JSONObject json) {
        try {
            score = json.getInt("overallScore");

            // a trip may have no "timeStamp"; keep parsing without it
            try {
                timestamp = json.getLong("timeStamp");
            } catch (final JSONException je) {
                Log.e("SpecificChartScore", "trip has no timestamp");
            }
            // Only positive values are scaled: 1500000000123 becomes 1500000000, and zero or
            // negative values are kept unchanged.
            if (timestamp > 0) {
                timestamp = (timestamp / 1000);
            }
            tripId = json.optString("tripId");

        }
        catch (final JSONException je) {
            Log.e("SpecificChartScore", "couldn't parse JSON", je);
        }
    }

    public static final Creator<SpecificChartScore> CREATOR = new Creator<SpecificChartScore>() {

        @Override
        public SpecificChartScore createFromParcel(final Parcel source) {
            return new SpecificChartScore(source);
        }

        @Override
        public SpecificChartScore[] newArray(int size) {
            return new SpecificChartScore[size];
        }
    };

    public static final ClassLoaderCreator<SpecificChartScore> CLASS_LOADER_CREATOR = new ClassLoaderCreator<SpecificChartScore>() {

        @Override
        public SpecificChartScore createFromParcel(final Parcel source, final ClassLoader loader) {
            return null;
        }

        @Override
        public SpecificChartScore createFromParcel(final Parcel source) {
            return new SpecificChartScore(source);
        }

        @Override
        public SpecificChartScore[] newArray(final int size) {
            return new SpecificChartScore[size];
        }
    };

    /**
     * <p/>
     * Constructs a SpecificChartScore from a JSONObject with the following fields: <br>
     * overallScore (int) <br>
     * timeStamp (long, milliseconds) <br>
     * tripId (String) <br>
     *
     * @param json  JSONObject
     */
    public SpecificChartScore(final JSONObject json) {
        parseJson(json);
    }

    /**
     * <p/>
     * Constructs a SpecificChartScore object from a parcel.
     *
     * @param source Parcel representing a SpecificChartScore.
     */
    public SpecificChartScore(Parcel source) {
        // Must read in the same order writeToParcel writes: int first, then long.
        score = source.readInt();
        timestamp = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * <p>
     * Builds a Date object from timestamp.
     */
    public Date getDate() {
        return new Date(getTimestampMillis());
    }

    public int getScore() {
        return score;
    }

    public long getTimestampMillis() {
        // Turns whole seconds back into milliseconds: 1500000000 gives 1500000000000, not the
        // parsed 1500000000123.
        return timestamp * 1000;
    }

    public String getTripId() {
        return tripId;
    }

    public long getUnixTimestamp() {
        return timestamp;
    }


    public void setScore(final int score) {
        this.score = score;
    }

    /**
     * Takes seconds, not milliseconds, since getTimestampMillis multiplies by 1000.
     */
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("specificChartScore");
        sb.append(" ");
        sb.append(score);
        sb.append(" ");
        sb.append(timestamp);
        sb.append(" ");
        sb.append(tripId);
        return sb.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(score);
        dest.writeLong(timestamp);
    }

}
