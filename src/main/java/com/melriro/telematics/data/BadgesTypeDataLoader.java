/*
 * Loads the badges of one type for a vehicle from a start date, with an optional end date, and
 * arranges them into a DashboardData. Types 2 and 0 wrap all returned badges as children of a new
 * badge built from the offline configuration, stored as the month badge or the year badge
 * respectively. Type 1 stores the first badge as the month badge and also wraps all badges as the
 * year badge. Any other type, or an empty response, leaves the data empty.
 */
package com.melriro.telematics.data;

import android.content.Context;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.R;
import com.melriro.telematics.data.badges.Badge;
import com.melriro.telematics.data.badges.BadgeRequest;
import com.melriro.telematics.network.WebServiceLoader;
import com.melriro.telematics.utils.NetworkException;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Loader to fetch data from endpoint(s) of badges
 */
public class BadgesTypeDataLoader extends WebServiceLoader<DashboardData> {

    private final String tag = "BadgesTypeDataLoader";
    private String vehicleId;
    private long startDate;
    private long endDate;
    private int type;
    private boolean flag;

    /**
     * Passes 0 as the end date, which loadInBackground treats as no end-date filter.
     */
    public BadgesTypeDataLoader(Context context, String vehicleId, long startDate, int type, boolean flag) {
        super(context);
        initialize(context, vehicleId, startDate, 0, type, flag);
    }

    public BadgesTypeDataLoader(Context context, String vehicleId, long startDate, long endDate, int type, boolean flag) {
        super(context);
        initialize(context, vehicleId, startDate, endDate, type, flag);
    }

    private void initialize(Context context, String vehicleId, long startDate, long endDate, int type, boolean flag) {
        this.vehicleId = vehicleId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.type = type;
        this.flag = flag;
    }

    @Override
    public DashboardData loadInBackground() {

        // Clears any error code from an earlier load before this attempt.
        setErrorCode(NetworkException.ErrorCode.NA);

        DashboardData data = new DashboardData();

        BadgeRequest.Builder builder = new BadgeRequest.Builder(vehicleId, startDate);

        // 0 marks no end date, so the builder keeps its Long.MIN_VALUE default and adds no
        // end-date filter.
        if(endDate != 0)
            builder.setEndDate(endDate);

        builder.setType(type);

        try {
            BadgeRequest request = builder.build(getContext());
            Badge badges[] = request.getBadges(getContext());
            if( badges != null && badges.length > 0){
                if(type == 2) {
                    Badge badgeTypeDaily = new Badge(getContext().getResources().getIntArray(R.array.badge_configuration_offline));
                    ArrayList<Badge> badgesTypeDaily = new ArrayList<Badge>(badges.length);
                    for (Badge badge : badges) {
                        badgesTypeDaily.add(badge);
                    }

                    badgeTypeDaily.setChildren(badgesTypeDaily);
                    data.setMonthBadge(badgeTypeDaily);

                }else if(type == 1){
                    // For example, with three badges, badges[0] becomes the month badge and all
                    // three become children of the year badge.
                    data.setMonthBadge(badges[0]);

                    Badge badgeTypeMonthly = new Badge(getContext().getResources().getIntArray(R.array.badge_configuration_offline));
                    ArrayList<Badge> badgesTypeMonthly = new ArrayList<Badge>(badges.length);
                    for (Badge badge : badges) {
                        badgesTypeMonthly.add(badge);
                    }

                    badgeTypeMonthly.setChildren(badgesTypeMonthly);

                    data.setYearBadge(badgeTypeMonthly);

                }else if(type == 0){
                    ArrayList<Badge> badgesTypeYearly = new ArrayList<Badge>(badges.length);
                    for (Badge badge : badges) {
                        badgesTypeYearly.add(badge);
                    }

                    Badge badgeTypeYearly = new Badge(getContext().getResources().getIntArray(R.array.badge_configuration_offline));
                    badgeTypeYearly.setChildren(badgesTypeYearly);

                    data.setYearBadge(badgeTypeYearly);
                }
            }

        } catch (NetworkException e) {
            Log.e(tag, "Error: "+e);
            // Unlike the JSON and argument failures, a network error keeps data non-null, so the
            // caller receives an empty DashboardData with the error code set.
            if(e.getErrorCode() != NetworkException.ErrorCode.SOCKET_TIME_OUT_EXCEPTION) {
                setErrorCode(e.getErrorCode());
                onLoadError(e);
            } else {
                setErrorCode(NetworkException.ErrorCode.SOCKET_TIME_OUT_EXCEPTION);
            }
        } catch (JSONException e) {
            Log.e(tag, "Error: "+e);
            setErrorCode(NetworkException.ErrorCode.OTHER);
            data = null;
        } catch (IllegalArgumentException e){
            Log.e(tag, "Error: "+e);
            // An IllegalArgumentException is reported as RESOURCE_NOT_FOUND and, like a JSON
            // error, returns null.
            setErrorCode(NetworkException.ErrorCode.RESOURCE_NOT_FOUND);
            data = null;
        }
        return data;
    }

}
