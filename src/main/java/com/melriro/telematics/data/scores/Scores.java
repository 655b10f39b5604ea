/*
 * Extends a single Score with a date and a map of component scores. It is parsed from the objects
 * ScoreRequest returns and passed around as a Parcelable. scoreType picks the component set: 2
 * means distance, roads, smoothness and time of day; any other value, including the default -1,
 * means acceleration, speeding, braking, cornering and an optional PAYD entry. The JSON
 * constructor, writeToParcel and the parcel constructor all branch on this value and must keep the
 * same order. Getters return null for any component not stored.
 */
package com.melriro.telematics.data.scores;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.norsatia.mobile.log.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Scores extends Score implements android.os.Parcelable {
    private long date;
    private Map<Scores.ScoreType, Score> componentScores = new HashMap<>();
    /**
     * Only the constructors assign this, so writeToParcel branches on the value fixed at
     * construction.
     */
    private int scoreType = -1;

    public enum ScoreType {
        ACCELERATION,
        BRAKING,
        CORNERING,
        SPEEDING,
        PAYD,
        ROADS,
        TIME_OF_DAY,
        SMOOTHNESS,
        DISTANCE
    }

    private final static String TAG = Scores.class.getSimpleName();

    public Scores() {

    }

    /**
     * componentScores is required: if it is missing, the exception skips everything after it,
     * including scoreType, and leaves an empty map with scoreType -1. A missing component key
     * stops parsing at that key, but components put before it stay in the map. The keys differ by
     * set, for example Time of Day versus harsh.braking.
     */
    public Scores(JSONObject jsonObject) {
        super(jsonObject);

        try {
            if (!jsonObject.isNull("date")) {
                this.date = jsonObject.getLong("date");
            }

            JSONObject components = jsonObject.getJSONObject("componentScores");
            if (!jsonObject.isNull("scoreType")) {
                this.scoreType = jsonObject.getInt("scoreType");
            }
            if( scoreType == 2 ) {
                this.componentScores.put(ScoreType.DISTANCE, new Score( components.getJSONObject( "Distance" ) ) );
                this.componentScores.put(ScoreType.ROADS, new Score( components.getJSONObject( "Roads" ) ) );
                this.componentScores.put(ScoreType.SMOOTHNESS, new Score( components.getJSONObject( "Smoothness" ) ) );
                this.componentScores.put(ScoreType.TIME_OF_DAY, new Score( components.getJSONObject( "Time of Day" ) ) );
            } else {
                this.componentScores.put(ScoreType.ACCELERATION, new Score(components.getJSONObject("harsh.acceleration")));
                this.componentScores.put(ScoreType.SPEEDING, new Score(components.getJSONObject("speeding")));
                this.componentScores.put(ScoreType.BRAKING, new Score(components.getJSONObject("harsh.braking")));
                this.componentScores.put(ScoreType.CORNERING, new Score(components.getJSONObject("harsh.cornering")));
                if (components.has("payd"))
                    this.componentScores.put(ScoreType.PAYD, new Score(components.getJSONObject("payd")));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Unable to parse scores", e);
        }
    }

    /**
     * Mirrors writeToParcel exactly: Score fields, date, scoreType, then the components in that
     * set's fixed order, with a flag byte before the optional PAYD entry. Changing the order in
     * one method without the other misreads the parcel.
     */
    protected Scores(Parcel source) {
        super(source);
        this.date = source.readLong();
        this.scoreType = source.readInt();
        if ( scoreType == 2 ) {
            this.componentScores.put(ScoreType.DISTANCE, source.readParcelable(Score.class.getClassLoader()));
            this.componentScores.put(ScoreType.ROADS, source.readParcelable(Score.class.getClassLoader()));
            this.componentScores.put(ScoreType.SMOOTHNESS, source.readParcelable(Score.class.getClassLoader()));
            this.componentScores.put(ScoreType.TIME_OF_DAY, source.readParcelable(Score.class.getClassLoader()));
        } else {
            this.componentScores.put(ScoreType.ACCELERATION, source.readParcelable(Score.class.getClassLoader()));
            this.componentScores.put(ScoreType.SPEEDING, source.readParcelable(Score.class.getClassLoader()));
            this.componentScores.put(ScoreType.BRAKING, source.readParcelable(Score.class.getClassLoader()));
            this.componentScores.put(ScoreType.CORNERING, source.readParcelable(Score.class.getClassLoader()));
            if (source.readByte() == 1)
                this.componentScores.put(ScoreType.PAYD, source.readParcelable(Score.class.getClassLoader()));
        }
        // Components that were absent when written are read back as null and are not kept.
        this.componentScores.values().removeAll(Collections.singleton(null));
    }

    public Score getAccelerationScore() {
        return componentScores.get(ScoreType.ACCELERATION);
    }

    public Score getBrakingScore() {
        return componentScores.get(ScoreType.BRAKING);
    }

    /**
     * Returns the stored map itself, so changes made by the caller affect this object and what
     * gets parceled.
     */
    public Map<Scores.ScoreType, Score> getComponentScores() {
        return componentScores;
    }

    public Score getCorneringScore() {
        return componentScores.get(ScoreType.CORNERING);
    }

    public long getDate() {
        return date;
    }

    public Score getDistanceScore() {
        return componentScores.get(ScoreType.DISTANCE);
    }

    /**
     * Scans the map once, and an entry replaces the current best only when strictly higher, so a
     * tie keeps the first entry visited. HashMap order is unspecified, so the type returned for a
     * tie is not fixed; an empty map gives null.
     */
    @Nullable
    public Pair<ScoreType, Integer> getHighestScoreType() {
        Pair<ScoreType, Integer> highest = null;
        for (Map.Entry<ScoreType, Score> scoreTypeScoreEntry : componentScores.entrySet()) {
            int value = scoreTypeScoreEntry.getValue().getScore();
            if (highest == null || highest.second < value) {
                highest = new Pair<>(scoreTypeScoreEntry.getKey(), value);
            }
        }
        return highest;
    }

    /**
     * Uses >=, so a tie goes to the entry visited last. For example, acceleration 80, braking 60
     * and speeding 60 give 60 with BRAKING or SPEEDING, depending on iteration order; an empty map
     * gives null.
     */
    @Nullable
    public Pair<ScoreType, Integer> getLowestScore() {
        Pair<ScoreType, Integer> lowest = null;
        for (Map.Entry<ScoreType, Score> scoreTypeScoreEntry : componentScores.entrySet()) {
            int value = scoreTypeScoreEntry.getValue().getScore();
            if (lowest == null || lowest.second >= value) {
                lowest = new Pair<>(scoreTypeScoreEntry.getKey(), value);
            }
        }
        return lowest;
    }

    public Score getPaydScore() {
        return componentScores.get(ScoreType.PAYD);
    }

    public Score getRoadsScore() {
        return componentScores.get(ScoreType.ROADS);
    }

    public Score getSmoothnessScore() {
        return componentScores.get(ScoreType.SMOOTHNESS);
    }

    public Score getSpeedScore() {
        return componentScores.get(ScoreType.SPEEDING);
    }

    public Score getTimeOfDayScore() {
        return componentScores.get(ScoreType.TIME_OF_DAY);
    }

    /**
     * True whenever the key exists; after a parcel round trip the value must also be non-null,
     * since null entries are removed on reading.
     */
    public boolean hasPaydScore() {
        return componentScores.containsKey(ScoreType.PAYD);
    }


    /**
     * Replaces the whole map, but writeToParcel writes only the keys of the current scoreType's
     * set, so any other entries are lost in a parcel round trip.
     */
    public void setComponentScores(Map<Scores.ScoreType, Score> componentScores) {
        this.componentScores = componentScores;
    }

    public void setDate(long date) {
        this.date = date;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.date);
        dest.writeInt(this.scoreType);
        if ( scoreType == 2 ) {
            dest.writeParcelable(this.componentScores.get(ScoreType.DISTANCE), flags);
            dest.writeParcelable(this.componentScores.get(ScoreType.ROADS), flags);
            dest.writeParcelable(this.componentScores.get(ScoreType.SMOOTHNESS), flags);
            dest.writeParcelable(this.componentScores.get(ScoreType.TIME_OF_DAY), flags);

        } else {
            dest.writeParcelable(this.componentScores.get(ScoreType.ACCELERATION), flags);
            dest.writeParcelable(this.componentScores.get(ScoreType.SPEEDING), flags);
            dest.writeParcelable(this.componentScores.get(ScoreType.BRAKING), flags);
            dest.writeParcelable(this.componentScores.get(ScoreType.CORNERING), flags);
            if (this.componentScores.containsKey(ScoreType.PAYD)) {
                dest.writeByte((byte) 1);
                dest.writeParcelable(this.componentScores.get(ScoreType.PAYD), flags);
            } else {
                dest.writeByte((byte) 0);
            }
        }
    }

    public static final Parcelable.Creator<Scores> CREATOR = new Parcelable.Creator<Scores>() {
        public Scores createFromParcel(Parcel source) {
            return new Scores(source);
        }

        public Scores[] newArray(int size) {
            return new Scores[size];
        }
    };
}
