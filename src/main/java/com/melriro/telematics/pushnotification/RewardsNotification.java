/*
 * Notification for reward points that opens TelematicsActivity with the rewardsNotifcationClicked
 * extra set to true, and vibrates in addition to the builder's defaults.
 */
package com.melriro.telematics.pushnotification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.melriro.telematics.mainscreen.TelematicsActivity;

public class RewardsNotification extends IMSNotification
{
    public static final String TAG = "RewardsNotification";
    public static final String REWARDS_NOTIFCATION_CLICKED = "rewardsNotifcationClicked";

    private String tripId;
    private boolean expanded;

    public RewardsNotification(@NonNull String tripId, boolean expanded, String mTitle, @NonNull String mContentShort, int mIconResourceId)
    {
        super(mTitle, mContentShort, mIconResourceId);
        this.tripId = tripId;
        this.expanded = expanded;
        // Unless expanded, only the text before the first newline is kept: "40 points\nDetails"
        // becomes "40 points", and text with no newline stays whole.
        if (!expanded)
            this.mContentShort = (mContentShort.split("\\n"))[0];
        else
            this.mContentShort = mContentShort;
    }

    private Intent createContentIntent(Context context)
    {
        Intent intent = new Intent(context, TelematicsActivity.class);
        intent.putExtra(REWARDS_NOTIFCATION_CLICKED,true);

        // CLEAR_TASK with NEW_TASK discards the existing task, so a tap starts TelematicsActivity
        // fresh; NEW_TASK is also needed to start an activity from outside one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected Notification getNotification(Context context, String channel)
    {
        Intent intent = createContentIntent(context);
        Notification notification = getBuilder(context, intent, channel).build();
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        return notification;
    }
}
