/*
 * Turns incoming Firebase pushes into on-screen notifications for a signed-in user.
 * onMessageReceived drops the push when no user ID is stored and shows a fixed notice for bad-trip
 * pushes. Otherwise it resolves the body and title localisation keys against the app's string
 * resources, taking data fields first and then the notification payload, and fills their
 * placeholders from JSON argument arrays. The resolved title, body, icon and trip ID then pick
 * which notification class is shown. When no body can be built, it falls back to the notification
 * payload's own keys, and token refresh is handled by the parent service.
 */
package com.melriro.telematics.pushnotification;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.debug.TelematicsLogManager;
import com.melriro.utility.log.Log;

import java.util.MissingFormatArgumentException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The service the manifest registers for FCM: it takes the pushes and, through its parent, the
 * refreshed tokens.
 */
public class PushNotificationsListenerService extends TelematicsInstanceIDListenerService
{
    private final String tag = "***" + PushNotificationsListenerService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);
        Log.d(tag, "onMessageReceived - from: " + remoteMessage.getFrom() + " data: " + extractBodyLocKey(remoteMessage));
        Context context = getApplicationContext();
        Resources resources = context.getResources();

        // A missing or blank user ID ends handling here, before the bad-trip check, so no push of
        // any kind is shown while nobody is signed in.
        String userId = Session.getUserId(context);
        if (userId == null || userId.isBlank())
        {
            Log.e(tag, "User not found, ignore push-notification");
            return;
        }
        // Bad trip messages get a fixed notification
        if (isBadTripMessage(remoteMessage))
        {
            // The bad-trip notice ignores the push's own text and arguments: it uses the app name
            // and the BAD_TRIP_TITLE string, and it returns before the key is emitted to
            // observers.
            IMSNotification badTripNotification = new IMSNotification(resources.getString(R.string.app_name),
                    resources.getString(R.string.BAD_TRIP_TITLE), R.drawable.notification_telematics);
            badTripNotification.show(context, "c.i.t.trip_notifications_channel");
            return;
        }
        String body = null;
        String keyBodyLoc = extractBodyLocKey(remoteMessage);
        // Observers get the body key, possibly null, before any resource lookup, so they also hear
        // of pushes whose key has no matching string or whose formatting fails.
        PushNotificationsObservable.getInstance().emitNotification(keyBodyLoc);
        if (keyBodyLoc != null)
        {
            // getIdentifier returns 0 when no string has this entry name, which leaves body null
            // and sends the push to the fallback branch at the end.
            int bodyLocId = resources.getIdentifier(keyBodyLoc, "string", getPackageName());
            if (bodyLocId != 0)
            {

               // Arguments come from the first source present: the JSON array in body_loc_args,
               // then the payload's localisation args, then a single points value. With none of
               // these, the template is formatted with no arguments.
               String[] bodyLocArgs = {};
               String arguments = remoteMessage.getData().get("body_loc_args");
               if(arguments != null){
                   try
                   {
                       // For body_loc_args ["12","5"] the array becomes {"12", "5"}, and a
                       // template "%1$s of %2$s" would format to "12 of 5".
                       JSONArray bodyArguments = new JSONArray(arguments);
                       bodyLocArgs = new String[bodyArguments.length()];
                       for (int i = 0; i < bodyArguments.length(); i++)
                       {
                           // Each element is read as a String, so numbers are taken as their
                           // text.
                           bodyLocArgs[i] = bodyArguments.getString(i);
                       }
                   }
                   catch (JSONException e)
                   {
                       Log.e(tag, "Push notification arguments could not be parsed" + e);
                   }
               }
               else if (remoteMessage.getNotification() != null)
               {
                   bodyLocArgs = remoteMessage.getNotification().getBodyLocalizationArgs();
               }else if(remoteMessage.getData().get("points") != null){
                   bodyLocArgs = new String[]{remoteMessage.getData().get("points")};
               }

                try
                {
                    // String.format ignores extra arguments, but a placeholder with no matching
                    // argument throws MissingFormatArgumentException, which leaves body null so
                    // the fallback branch handles the push.
                    body = String.format(resources.getString(bodyLocId), (Object[]) bodyLocArgs);
                }
                catch (MissingFormatArgumentException e)
                {
                    Log.e(tag, "Push notification arguments missing " + e);
                }
            }
        }
        if (body != null)
        {
            String titleString = resources.getString(R.string.app_name);
            // Only the trip-score and plain-notification branches use formattedTitle. The other
            // branches get titleString, which is the unformatted template or the app name.
            String formattedTitle = null;
            // The title key is looked up the same way as the body key; an unknown or missing key
            // keeps the app name as titleString.
            String titleLocKey = extractTitleLocKey(remoteMessage);
            if (titleLocKey != null)
            {
                int titleLocId = resources.getIdentifier(titleLocKey, "string", getPackageName());
                if (titleLocId != 0)
                {
                    titleString = resources.getString(titleLocId);
                    String[]  titleLocArgs = {};
                    // Unlike the body, the title has no points fallback; only title_loc_args or
                    // the payload's title args are used.
                    String arguments = remoteMessage.getData().get("title_loc_args");
                    if(arguments != null){
                        try
                        {
                            JSONArray bodyArguments = new JSONArray(arguments);
                            titleLocArgs = new String[bodyArguments.length()];
                            for (int i = 0; i < bodyArguments.length(); i++)
                            {
                                titleLocArgs[i] = bodyArguments.getString(i);
                            }
                        }
                        catch (JSONException e)
                        {
                            Log.e(tag, "Push notification arguments could not be parsed" + e);
                        }
                    }
                    else if (remoteMessage.getNotification() != null)
                    {
                        titleLocArgs = remoteMessage.getNotification().getTitleLocalizationArgs();
                    }
                    try
                    {
                        formattedTitle = String.format(resources.getString(titleLocId), (Object[]) titleLocArgs);
                    }
                    catch (MissingFormatArgumentException e)
                    {
                        Log.e(tag, "Push notification arguments missing " + e);
                        // A failed title format resets formattedTitle to null, so the later
                        // branches use titleString, the unformatted template.
                        formattedTitle = null;
                    }
                }
            }

            // The optional data field icon names a drawable; when it is absent or names no
            // drawable, getIdentifier's 0 is replaced by the default notification icon.
            String iconName = remoteMessage.getData().get("icon");
            int iconId = 0;
            if (iconName != null)
            {
                iconId = resources.getIdentifier(iconName, "drawable", getPackageName());
            }
            if (iconName == null || iconId == 0)
            {
                //if no icon specified use the default
                Log.e(tag, "Push notification icon not provided. Using default");
                iconId = R.drawable.notification_telematics;
            }

            String tripId = remoteMessage.getData().get("tripId");
            String vehicleId = remoteMessage.getData().get("vehicleId");
            // Keys match only when spelled exactly like the resource's entry name, and
            // TextUtils.equals treats one null as unequal. The alert and rewards checks come
            // before the tripId check, so a push with an alert title and a tripId is shown as an
            // alert.
            if(TextUtils.equals(titleLocKey, getResources().getResourceEntryName(R.string.ALERTS_TITLE))){
                Log.d(tag, "Alerts notification");
                // Passing false keeps only the first line of the body and leaves out the driver
                // and passenger buttons, and the alert takes the unformatted titleString.
                TripScoreNotification alertsNotification =
                        new TripScoreNotification(tripId, false, titleString, body, iconId);
                alertsNotification.showALERT(context, "c.i.t.trip_notifications_channel");
            }
            else if (TextUtils.equals(titleLocKey, getResources().getResourceEntryName(R.string.POINTS_EARNED_FROM_TRIP_TITLE))
                    || TextUtils.equals(titleLocKey, getResources().getResourceEntryName(R.string.AGGREGATED_SCORES_POINTS_EARNED_TITLE)))
            {
                Log.d(tag, "Rewards notification");
                RewardsNotification rewardsNotification =
                        new RewardsNotification(tripId, false, titleString, body, iconId);
                rewardsNotification.showRewards(context, "c.i.t.trip_notifications_channel");
            }
            else if (TextUtils.equals(keyBodyLoc, getResources().getResourceEntryName(R.string.ENROLLED_TO_AFNOL))){
                    Log.d(tag, "Accident Assistant notification received.");
            }
            else if (TextUtils.equals(keyBodyLoc, getResources().getResourceEntryName(R.string.ENROLLED_TO_AFNOL_REMINDER))){
                Log.d(tag, "Accident Assistant reminder notification received.");
            }
            else if (tripId != null)
            {
                Log.d(tag, "Trip Score notification tripId:" + tripId + " vehicleId: " + vehicleId);
                TripScoreNotification tripScoreNotification =
                        new TripScoreNotification(tripId, AppConfig.getInstance(getApplicationContext()).isDriverPassengerStatusCardEnabled(), formattedTitle != null ? formattedTitle : titleString, body, iconId);
                tripScoreNotification.show(context, "c.i.t.trip_notifications_channel");
            }
            else
            {
                Log.d(tag, "normal notification");
                IMSNotification notification = new IMSNotification(formattedTitle != null ? formattedTitle : titleString, body, iconId);
                notification.show(context, "c.i.t.trip_notifications_channel");
            }

        }
        else
        {
            // This fallback runs only when a notification payload exists; a data-only push with no
            // usable body is logged and dropped.
            if (remoteMessage.getNotification() != null)
            {
                int iconId = 0;
                String iconName = remoteMessage.getData().get("icon");
                if (iconName != null && resources != null)
                {
                    iconId = resources.getIdentifier(iconName, "drawable", getPackageName());
                }
                if (iconName == null || iconId == 0)
                {
                    //if no icon specified use the default
                    Log.e(tag, "Push notification icon not provided. Using default");
                    iconId = R.drawable.notification_telematics;
                }
                Log.d(tag, "normal notification");
                Log.i(tag, "Trying to get resource " + remoteMessage.getNotification().getTitleLocalizationKey());
                try
                {
                    // Keys are used as-is with no arguments. An unmatched key makes getIdentifier
                    // return 0 and getString throw, and the broad catch logs that and reports it
                    // through TelematicsLogManager instead of showing anything.
                    String title = resources.getString(
                            resources.getIdentifier(remoteMessage.getNotification().getTitleLocalizationKey(), "string", getPackageName()));
                    String messageBody = resources.getString(resources.getIdentifier(remoteMessage.getNotification().getBodyLocalizationKey(), "string", getPackageName()));

                    IMSNotification notification = new IMSNotification(title, messageBody, iconId);
                    notification.show(context, "c.i.t.trip_notifications_channel");
                }
                catch (Exception e)
                {
                    Log.e(tag, "Push notification null pointer on string resource " + remoteMessage.getNotification().getTitleLocalizationKey());
                    if (remoteMessage.getNotification() != null)
                    {
                        TelematicsLogManager.logCapturedException(context, "Push notification null pointer on string resource " +
                                remoteMessage.getNotification().getTitleLocalizationKey(), e);

                    }
                }
            }
            else
                Log.e(tag, "Push notification content text missing. Not showing notification");
        }
    }


    /**
     * The data field title_loc_key wins over the payload's title key; null comes back when the
     * message is null or neither is present.
     */
    private String extractTitleLocKey(RemoteMessage message){
        if(message != null){
            if(message.getData() != null && message.getData().get("title_loc_key")!= null){
                return message.getData().get("title_loc_key");
            }else if(message.getNotification() != null){
                return message.getNotification().getTitleLocalizationKey();
            }
        }
        return null;
    }

    /**
     * Same precedence as extractTitleLocKey, applied to body_loc_key and the payload's body key.
     */
    private String extractBodyLocKey(RemoteMessage message){
        if(message != null){
            if(message.getData() != null && message.getData().get("body_loc_key")!= null){
                return message.getData().get("body_loc_key");
            }else if(message.getNotification() != null){
                return message.getNotification().getBodyLocalizationKey();
            }
        }
        return null;
    }


    /**
     * Checks whether the push notification is about a bad trip.
     */
    private boolean isBadTripMessage(RemoteMessage remoteMessage){
        // The data fields title_loc_key, body_loc_key and loc_key are checked first, then the
        // payload's body and title keys; any one containing the BAD_TRIP string marks a bad trip.
        if (remoteMessage != null){
            //checking the data values
            if(isBadTripKey(remoteMessage.getData().get("title_loc_key")) || isBadTripKey(remoteMessage.getData().get("body_loc_key")) || isBadTripKey(remoteMessage.getData().get("loc_key"))){
                return true;
            }else{
                //checking notification values
                RemoteMessage.Notification m = remoteMessage.getNotification();
                if(m != null){
                    if(isBadTripKey(m.getBodyLocalizationKey()) || isBadTripKey(m.getTitleLocalizationKey())){
                        return true;
                    }else{
                        return false;
                    }
                }else{
                    return false;
                }
            }
        }else{
            return false;
        }
    }

    /**
     * Checks if the given key contains the bad trip key.
     */
    private boolean isBadTripKey(String key){
        // Matching is by substring, not equality, so a key containing the BAD_TRIP string anywhere
        // counts, and null keys never match.
        return key != null && key.contains(getResources().getString(R.string.BAD_TRIP));
    }
}
