/*
 * Holds the dashboard's day, month and year badges, the current trip score and the day scores.
 * Badges live in a three-slot array created on first set, with day at index 0, month at 1 and year
 * at 2. getChildren turns the chosen badge's child list into a date-keyed map, and
 * getChildrenResourceIdMap reduces that map to ribbon image resource ids.
 */
package com.melriro.telematics.data;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.data.badges.Badge;
import com.melriro.telematics.data.scores.Scores;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DashboardData
{
    private Badge getBadge(int view)
    {
        // Until a badge is set, every slot reads as null; once the array exists, view must be 0, 1
        // or 2.
        return badges != null ? badges[view] : null;
    }

    private void setBadge(Badge badge, int view)
    {
        if (badges == null) {
            // Created lazily, so setting one badge leaves the other two slots null.
            badges = new Badge[3];
        }
        badges[view] = badge;
    }

    public Badge getYearBadge()
    {
        return getBadge(2);
    }

    public Badge getMonthBadge()
    {
        return getBadge(1);
    }

    public Badge getDayBadge()
    {
        return getBadge(0);
    }

    public void setYearBadge(Badge badge)
    {
        setBadge(badge, 2);
    }

    public void setMonthBadge(Badge badge)
    {
        setBadge(badge, 1);
    }

    public void setDayBadge(Badge badge)
    {
        setBadge(badge, 0);
    }

    public HashMap<Date,Badge> getChildren(int viewType)
    {
        // use the parent badge's children if we have elements already
        // (view type 0 = year, 1 = month, 2 = day)
        Badge childrenHolder = null;
        // viewType 0 reads the year badge (index 2), 1 the month badge and 2 the day badge; any
        // other value finds no holder and returns null.
        if (viewType == 0) {
            childrenHolder = getYearBadge();
        } else if (viewType == 1) {
            childrenHolder = getMonthBadge();
        } else if (viewType == 2) {
            childrenHolder = getDayBadge();
        }

        if ((childrenHolder != null) && (childrenHolder.mChildren != null) && (childrenHolder.mChildren.size() > 0)) {
            HashMap<Date, Badge> children = new HashMap<>();
            for (Badge child : childrenHolder.mChildren) {
                if (child != null) {
                    try {
                        // Formatting the date in UTC and parsing that text in the device's zone
                        // yields a Date whose local clock shows the UTC time. At UTC+2, a child
                        // dated 12:00 UTC becomes 10:00 UTC, which reads locally as 12:00.
                        SimpleDateFormat formatUTC = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
                        formatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
                        Date parsedDate = sdf.parse(formatUTC.format(child.getDate()));
                        // Children whose converted dates are equal overwrite each other, so the
                        // last one wins.
                        children.put(parsedDate, child);
                    } catch (Exception e) {
                        // A child whose date cannot be converted is logged and left out.
                        Log.e("DashboardData", "Unable to parse date", e);
                        continue;
                    }
                }
            }
            return children;
        } else {
            return null;
        }

    }

    public HashMap<Date,Integer> getChildrenResourceIdMap(int viewType)
    {
        HashMap<Date,Badge> children = getChildren(viewType);

        //If do not have any children data return null
        if (children != null && children.size() > 0) {
            HashMap<Date,Integer> dates = new HashMap<>(children.size());
            for (Map.Entry<Date,Badge> item : children.entrySet()) {
                // Keys are the converted dates from getChildren; values are each badge's ribbon
                // resource id.
                dates.put(item.getKey(), item.getValue().getBadgeWithRibbonResourceId());
            }
            return dates;
        }
        return null;
    }

    private Badge[] badges;

    public TripScore mTripScore;
    private Scores dayScores;

    public Scores getDayScores() {
        return dayScores;
    }

    public void setDayScores(Scores dayScores) {
        this.dayScores = dayScores;
    }
};
