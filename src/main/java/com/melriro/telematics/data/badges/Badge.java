package com.melriro.telematics.data.badges;

import android.os.Parcel;
import android.os.Parcelable;

import com.melriro.telematics.R;
import com.melriro.telematics.data.BaseScore;
import com.melriro.telematics.data.scores.Scores;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only level, date, type, state, badgeConfiguration and scores go through the parcel. mChildren
 * and firstMonth come back as null and false.
 */
public class Badge implements Parcelable {
    @SuppressWarnings("unused")
    public static final Creator<Badge> CREATOR = new Creator<Badge>() {
        @Override
        public Badge createFromParcel(Parcel source) {
            return new Badge(source);
        }

        @Override
        public Badge[] newArray(int size) {
            return new Badge[size];
        }
    };
    /**
     * Type of badge: day.
     */
    @SuppressWarnings("unused")
    public static final int BADGE_TYPE_DAY = 0;
    /**
     * Type of badge: week.
     */
    @SuppressWarnings("unused")
    public static final int BADGE_TYPE_WEEK = 1;
    /**
     * Type of badge: month.
     */
    @SuppressWarnings("unused")
    public static final int BADGE_TYPE_MONTH = 2;
    /**
     * Type of badge: year.
     */
    @SuppressWarnings("unused")
    public static final int BADGE_TYPE_YEAR = 3;

    /**
     * State of badge awarded.
     */
    @SuppressWarnings("unused")
    public static final int STATE_AWARDED = 0;
    /**
     * State of badge partial.
     */
    @SuppressWarnings("unused")
    public static final int STATE_PARTIAL = 1;

    public ArrayList<Badge> mChildren;
    private int level;
    public long date;
    public int type;
    public int state;
    public BaseScore scores;
    private boolean firstMonth;
    public int badgeConfiguration[];

    /**
     * Values run from 1 for GOLD to 5 for NEGATIVE. Elsewhere the code uses a plain 4 for NEUTRAL
     * and 3 for the last positive level.
     */
    public enum LEVEL {
        GOLD(1),
        SILVER(2),
        BRONZE(3),
        NEUTRAL(4),
        NEGATIVE(5);

        private int value;
        static Map<Integer, LEVEL> map = new HashMap<>();

        LEVEL(int value) {
            this.value = value;
        }

        static {
            for (LEVEL legEnum : LEVEL.values()) {
                map.put(legEnum.value, legEnum);
            }
        }

        public static LEVEL getByOrdinal(int ordinal) {
            // Looks up by value, not by ordinal, so GOLD is 1, not 0. Any value outside 1 to 5
            // gives null.
            return map.get(ordinal);
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Constructor.
     */
    public Badge() {
    }

    /**
     * Constructor with a badge configuration.
     *
     * @param configuration the configuration
     */
    public Badge(int[] configuration) {
        this.badgeConfiguration = configuration;
    }

    /**
     * @param scores the scores to set
     */
    public void setScores(Scores scores) {
        // scores is never null after this call, even for a null argument, so the -1 fallbacks of
        // the score getters stop applying.
        this.scores = new BaseScore();
        if (scores != null) {
            this.scores.setOverallScore(scores.getScore());
            this.scores.setCorneringScore(scores.getCorneringScore().getScore());
            this.scores.setSpeedScore(scores.getSpeedScore().getScore());
            this.scores.setBrakingScore(scores.getBrakingScore().getScore());
            this.scores.setAccelerationScore(scores.getAccelerationScore().getScore());
            this.scores.setPaydScore(scores.getPaydScore().getScore());
        }
    }

    /**
     * @param scores the scores to set
     */
    @SuppressWarnings("unused")
    public void setScores(BaseScore scores) {
        this.scores = scores;
    }

    /**
     * Constructor.
     *
     * @param source the {@link Parcelable} field
     */
    public Badge(Parcel source) {
        // Reads must follow the exact order of writeToParcel.
        level = source.readInt();
        date = source.readLong();
        type = source.readInt();
        state = source.readInt();
        // createIntArray sizes the array from the written length, and a null array comes back as
        // null.
        badgeConfiguration = source.createIntArray();
        scores = source.readParcelable(BaseScore.class.getClassLoader());
    }

    /**
     * This is factory that creates the badge.
     *
     * @param defaultBadgeConfig the default badge level
     * @param badgeObject        the badge object
     * @return the new Badge
     * @throws JSONException JSONException if the value is not found or impossible to map
     */
    public static Badge parseBadge(int[] defaultBadgeConfig, JSONObject badgeObject) throws JSONException {

        // The configuration always has 6 slots, matching the array read back from a parcel.
        if (defaultBadgeConfig == null || defaultBadgeConfig.length != 6) {
            throw new RuntimeException("Developer typo when creating a new call to parseBadge, the default configuration cannot be null, or have a size different than to configuration array size");
        }

        Badge badge = new Badge(defaultBadgeConfig);

        // DATE
        badge.setDate(badgeObject.getLong("date"));
        // END - DATE

        // TYPE
        String typeValue = badgeObject.getString("badgeType");
        // An unknown badgeType leaves type at 0, which is BADGE_TYPE_DAY.
        if (typeValue.equals("DAY")) {
            badge.type = BADGE_TYPE_DAY;
        } else if (typeValue.equals("WEEK")) {
            badge.type = BADGE_TYPE_WEEK;
        } else if (typeValue.equals("MONTH")) {
            badge.type = BADGE_TYPE_MONTH;
        } else if (typeValue.equals("YEAR")) {
            badge.type = BADGE_TYPE_YEAR;
        }

        // STATUS
        String state = badgeObject.getString("state");
        // END - STATUS

        Calendar givenCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Both calendars use GMT, so the month check below compares the badge date and now in the
        // same zone.
        Calendar nowCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        givenCal.setTime(new Date(badge.getDate()));
        nowCal.setTime(new Date());

        badge.level = badgeObject.getInt("level");

        // a non-awarded monthly badge of the current month and a non-awarded yearly badge are partial
        if (((state != null && state.equals("AWARDED")) || !typeValue.equals("MONTH"))
                || (givenCal.get(Calendar.YEAR) != nowCal.get(Calendar.YEAR))
                || (givenCal.get(Calendar.MONTH) != nowCal.get(Calendar.MONTH))) {
            // Net effect: an awarded badge keeps its level as STATE_AWARDED. A non-awarded day,
            // week or past-month badge also becomes STATE_AWARDED, with its level forced to 4,
            // NEUTRAL. A non-awarded yearly badge becomes STATE_PARTIAL.
            if (!(state == null || !state.equals("AWARDED")) || !typeValue.equals("YEAR")) {
                if (!typeValue.equals("YEAR")) {
                    if (badge.level != 4 && !state.equals("AWARDED")) {
                        badge.level = 4;
                    }
                }
                badge.state = STATE_AWARDED;
            } else {
                badge.state = STATE_PARTIAL;
            }
        } else {
            badge.state = STATE_PARTIAL;
        }

        JSONArray badgeLevelsArray = badgeObject.optJSONArray("usedBadgeLevels");

        // Server values replace the defaults only when usedBadgeLevels has exactly 5 entries.
        if (badgeLevelsArray != null && badgeLevelsArray.length() + 1 == 6) {
            badge.badgeConfiguration = new int[6];
            Map<Integer, Integer> mappedBadgeLevel = new HashMap<>();
            for (int i = 0, j = badgeLevelsArray.length(); i < j; i++) {
                int level = badgeLevelsArray.getJSONObject(i).getInt("level");
                int maxValue = badgeLevelsArray.getJSONObject(i).getInt("maximumValue");
                mappedBadgeLevel.put(level, maxValue);
            }
            // Duplicate levels shrink the map below 5, so no slot is filled and the configuration
            // stays all zero.
            if (mappedBadgeLevel.size() + 1 == badge.badgeConfiguration.length) {
                for (int i = 0, j = mappedBadgeLevel.size(); i < j; i++) {
                    // Level n goes to slot 6 - n, so GOLD's maximum lands last. For example,
                    // maxima 100, 90, 80, 70, 60 for levels 1 to 5 give {0, 60, 70, 80, 90, 100}.
                    // A level absent from the response leaves its slot at 0.
                    Integer value = mappedBadgeLevel.get(i + 1);
                    if (value != null) {
                        badge.badgeConfiguration[5 - i] = value;
                    }
                }
            }
            badge.badgeConfiguration[0] = 0;
        }

        return badge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the acceleration score.
     *
     * @return The acceleration score.
     */
    public int getAcceleration() {
        // -1 marks a badge without scores. The other score getters follow the same rule.
        if (scores == null) {
            return -1;
        }
        return scores.getAccelerationScore();
    }

    /**
     * Returns the badge resource ID.
     *
     * @return The resource ID of badge.
     */
    public int getBadgeResourceId() {
        // Yearly badges use their stored level. The others go through levelWithBadge, which shows
        // 4 for a past badge that was not awarded.
        int level = getLevel();
        if (type != BADGE_TYPE_YEAR) {
            level = levelWithBadge();
        }
        LEVEL levelEnum = LEVEL.getByOrdinal(level);
        // A badge that is not awarded always shows the blank medal, whatever its level. Otherwise
        // the level must be 1 to 5, because switching on a null LEVEL throws NullPointerException.
        if (state != STATE_AWARDED) {
            return R.drawable.ic_blank_medal;
        } else {
            switch (levelEnum) {
                case GOLD:
                    return R.drawable.ic_gold_medal;
                case SILVER:
                    return R.drawable.ic_silver_medal;
                case BRONZE:
                    return R.drawable.ic_bronze_medal;
                case NEUTRAL:
                    return R.drawable.ic_blue_medal;
                case NEGATIVE:
                    return R.drawable.ic_negative;
            }
        }
        return 0;
    }

    /**
     * Return the badge with ribbon resource ID.
     *
     * @return The resource ID of badge with ribbon.
     */
    public int getBadgeWithRibbonResourceId() {
        return getBadgeResourceId();
    }

    /**
     * Returns the braking score.
     *
     * @return The braking score.
     */
    public int getBraking() {
        if (scores == null) {
            return -1;
        }
        return scores.getBrakingScore();
    }

    /**
     * Returns the cornering score.
     *
     * @return The cornering score.
     */
    public int getCornering() {
        if (scores == null) {
            return -1;
        }
        return scores.getCorneringScore();
    }

    /**
     * Returns the badge date.
     *
     * @return The badge date.
     */
    public long getDate() {
        return date;
    }

    /**
     * Returns the badge date for the specific locale.
     *
     * @return The badge date.
     */
    public long getDateForLocale() {
        // Subtracts the standard offset of the device zone and ignores daylight saving. For
        // example, in a zone at UTC+2 the raw offset is 7,200,000 ms, so the result is two hours
        // earlier.
        long rawOffset = TimeZone.getDefault().getRawOffset();
        return date - rawOffset;
    }

    /**
     * Returns the alpha value for hope card badge.
     *
     * @return Alpha value for hope card badge.
     */
    public float getHopeCardBadgeAlpha() {
        if (state == STATE_AWARDED) {
            return 1.0f;
        } else {
            return 0.5f;
        }
    }

    /**
     * Returns the badge resource ID for hope card.
     *
     * @return The badge resource ID for hope card.
     */
    public int getHopeCardBadgeResourceId() {
        // Uses levelWithBadge for every type, unlike getBadgeResourceId. A level outside 1 to 5
        // has no LEVEL and shows the blank medal.
        LEVEL levelEnum = LEVEL.getByOrdinal(levelWithBadge());
        if (levelEnum == null) {
            return R.drawable.icon_blankmedal_small;
        }
        switch (levelEnum) {
            case GOLD:
                return R.drawable.icon_gold_small;
            case SILVER:
                return R.drawable.icon_silver_small;
            case BRONZE:
                return R.drawable.icon_bronze_small;
            case NEUTRAL:
                return R.drawable.icon_neutral_small;
            case NEGATIVE:
                return R.drawable.icon_negative_small;
        }
        return R.drawable.icon_blankmedal_small;
    }


    public boolean getIsFirstMonth() {
        return firstMonth;
    }

    public int getLastPositiveLevel() {
        // 3 is BRONZE's value in LEVEL.
        return 3;
    }

    /**
     * Returns the badge level.
     *
     * @return The badge level.
     */
    public int getLevel() {
        return level;
    }

    /**
     * Returns the badge name resource ID.
     *
     * @return The badge name resource ID.
     */
    @SuppressWarnings("unused")
    public int getNameId() {
        LEVEL levelEnum = LEVEL.getByOrdinal(levelWithBadge());
        switch (levelEnum) {
            case GOLD:
                return R.string.gold;
            case SILVER:
                return R.string.silver;
            case BRONZE:
                return R.string.bronze;
            case NEUTRAL:
                return R.string.neutral;
            case NEGATIVE:
                return R.string.negative;
        }
        return 0;
    }

    /**
     * Returns the pay as you drive score.
     *
     * @return The pay as you drive score.
     */
    public int getPAYD() {
        if (scores == null) {
            return -1;
        }
        return scores.getPaydScore();
    }

    /**
     * Returns the score.
     *
     * @return The score.
     */
    public int getScore() {
        if (scores != null) {
            return scores.getOverallScore();
        }
        return -1;
    }

    /**
     * Returns the scores.
     *
     * @return The scores.
     */
    public BaseScore getScores() {
        return scores;
    }

    /**
     * Returns the speed score.
     *
     * @return The speed score.
     */
    public int getSpeed() {
        if (scores == null) {
            return -1;
        }
        return scores.getSpeedScore();
    }

    /**
     * Returns the state.
     *
     * @return The state.
     */
    @SuppressWarnings("unused")
    public int getState() {
        return state;
    }

    /**
     * Returns the type.
     *
     * @return The type.
     */
    @SuppressWarnings("unused")
    public int getType() {
        return type;
    }

    /**
     * Checks if date of badge is the current month.
     *
     * @return True if date of badge is the current month. False if isn't.
     */
    public boolean isCurrentMonth() {
        // Compares in the device zone, using the offset-shifted date from getDateForLocale.
        // parseBadge compares in GMT instead.
        Calendar givenCal = Calendar.getInstance();
        givenCal.setTime(new Date(getDateForLocale()));

        Date now = new Date();
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(now);

        if (nowCal.get(Calendar.MONTH) == givenCal.get(Calendar.MONTH) && nowCal.get(Calendar.YEAR) == givenCal.get(Calendar.YEAR)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets the badge level.
     *
     * @return The badge level
     */
    public int levelWithBadge() {
        // A badge outside the current month that was not awarded shows as 4, NEUTRAL, whatever its
        // stored level.
        if (isCurrentMonth() || this.state == STATE_AWARDED) {
            return getLevel();
        } else {
            return 4;
        }
    }

    public void setChildren(ArrayList<Badge> childrens) {
        this.mChildren = childrens;
    }

    /**
     * Sets the date of badge.
     *
     * @param date The date to set.
     */
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Indicates whether or not this is the first month.
     *
     * @param isFirstMonth True or false.
     */
    public void setIsFirstMonth(Boolean isFirstMonth) {
        // A null argument throws NullPointerException when it is unboxed.
        this.firstMonth = isFirstMonth;
    }

    /**
     * Sets the level of the badge.
     *
     * @param level The level to set.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Sets the score.
     *
     * @param score the score.
     */
    public void setScore(int score) {
        // Creates scores on demand, so a badge without scores can still take an overall score.
        if (this.scores == null) {
            this.scores = new BaseScore();
        }
        this.scores.setOverallScore(score);
    }

    /**
     * Sets the state on which the badge is.
     *
     * @param state The state to set.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Sets the type of badge.
     *
     * @param type The type to set.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Type " + type + "\n  " + scores;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeLong(date);
        dest.writeInt(type);
        dest.writeInt(state);
        dest.writeIntArray(badgeConfiguration);
        dest.writeParcelable(scores, 0);
    }
}
