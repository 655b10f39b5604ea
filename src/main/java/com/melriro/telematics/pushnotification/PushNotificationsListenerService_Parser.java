/*
 * Handles FCM pushes by leaving key and argument resolution to
 * PushNotificationParser.ParsedMessage. convertDistanceUnits then rewrites end-of-trip texts in
 * place for the user's length units. Dispatch by resolved string resource ID runs in this order:
 * alerts, rewards, Accident Assistant enrolment, trip score when a trip ID is present, and a plain
 * notification otherwise. It makes no user or bad-trip check, emits nothing to observers, and
 * handles no token refresh because it extends FirebaseMessagingService directly.
 */
package com.melriro.telematics.pushnotification;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.preferences.LengthUnits;
import com.melriro.telematics.profile.UserProfile;
import com.melriro.utility.ImsText;
import com.melriro.utility.log.Log;

public class PushNotificationsListenerService_Parser extends FirebaseMessagingService
{
    private final String tag = PushNotificationsListenerService_Parser.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);
        Log.Debug(tag, "onMessageReceived - from: " + remoteMessage.getFrom() + " data: " + remoteMessage.toString());

        PushNotificationParser.ParsedMessage parsedMessage = new PushNotificationParser.ParsedMessage(this, remoteMessage);

        // Both texts are converted before the checks below because conversion can change
        // stringResId and text, which the branches read afterwards.
        convertDistanceUnits(this, parsedMessage.titleText);
        convertDistanceUnits(this, parsedMessage.bodyText);


        // The parsed body goes through ImsText.valueOrDefault with an empty-string default before
        // it reaches constructors whose content parameter is marked @NonNull.
        String body = ImsText.valueOrDefault(parsedMessage.bodyText.text, "");

        // Branches compare resolved resource IDs rather than key strings.
        if (parsedMessage.titleText.stringResId == R.string.ALERTS_TITLE)
        {
            Log.Debug(tag, "Alert notification");
            TripScoreNotification alertsNotification =
                    new TripScoreNotification(parsedMessage.tripId, AppConfig.getInstance(this).isDriverPassengerStatusCardEnabled(), parsedMessage.titleText.text, body, parsedMessage.iconResId);
            alertsNotification.showALERT(this, "c.i.t.trip_notifications_channel");
        }
        else if (parsedMessage.titleText.stringResId == R.string.POINTS_EARNED_FROM_TRIP_TITLE
                || parsedMessage.titleText.stringResId == R.string.AGGREGATED_SCORES_POINTS_EARNED_TITLE)
        {
            Log.Debug(tag, "Rewards notification");
            RewardsNotification rewardsNotification =
                    new RewardsNotification(parsedMessage.tripId, false, parsedMessage.titleText.text, body, parsedMessage.iconResId);
            rewardsNotification.showRewards(this, "c.i.t.trip_notifications_channel");
        }
        else if (parsedMessage.bodyText.stringResId == R.string.ENROLLED_TO_AFNOL)
        {
            Log.Debug(tag, "accident assistant notification");

            AccidentAssistantNotification accidentAssistantNotification =
                    new AccidentAssistantNotification(parsedMessage.titleText.text, body, parsedMessage.iconResId);
            accidentAssistantNotification.showAccidentAssistant(this, "c.i.t.trip_notifications_channel");
        }
        else if (parsedMessage.tripId != null)
        {
            Log.Debug(tag, "Trip Score notification tripId:" + parsedMessage.tripId);
            TripScoreNotification tripScoreNotification =
                    new TripScoreNotification(parsedMessage.tripId, AppConfig.getInstance(this).getUserEnrollmentType() == UserProfile.ENROLLMENT_TYPE_ENUM.MOBILE_FLEXIBLE, parsedMessage.titleText.text, body, parsedMessage.iconResId);
            tripScoreNotification.showOptionsALERT(this, "c.i.t.trip_notifications_channel");
        }
        else
        {
            Log.Debug(tag, "normal notification");
            IMSNotification notification = new IMSNotification(parsedMessage.titleText.text, body, parsedMessage.iconResId);
            notification.show(this, "c.i.t.trip_notifications_channel");
        }
    }


    /**
     * Swaps end-of-trip strings to the user's distance units and reformats the text.
     */
    static void convertDistanceUnits(@NonNull Context context, @NonNull PushNotificationParser.LocalizedText text)
    {
        // Only the four end-of-trip templates are touched; any other text returns unchanged.
        // METRIC turns miles templates into km templates, and any other unit turns km templates
        // into miles templates.
        LengthUnits currentUnits = AppConfig.getInstance(context).getUnits();

        if (currentUnits == LengthUnits.METRIC)
        {
            // kilometers stays 0 when args is null, so the km template is still filled, with a
            // zero distance.
            float kilometers = 0.0f;
            switch(text.stringResId)
            {
                case R.string.END_OF_TRIP_MILES:
                    text.stringResId = R.string.END_OF_TRIP_KM;
                    if (text.args != null)
                    {
                        // Only the first argument is read: args ["10"] becomes 10 miles, which
                        // milesToKilometers converts before METRIC.formatDistanceOnly renders it
                        // into the END_OF_TRIP_KM template.
                        float miles = ImsText.toFloat(text.args[0]);
                        kilometers = LengthUnits.milesToKilometers(miles);
                    }
                    text.text = context.getString(text.stringResId,
                            LengthUnits.METRIC.formatDistanceOnly(context, kilometers));
                    break;

                case R.string.END_OF_TRIP_MILES_DRIVER:
                    text.stringResId = R.string.END_OF_TRIP_KM_DRIVER;
                    if (text.args != null)
                    {
                        float miles = ImsText.toFloat(text.args[0]);
                        kilometers = LengthUnits.milesToKilometers(miles);
                    }
                    text.text = context.getString(text.stringResId,
                            LengthUnits.METRIC.formatDistanceOnly(context, kilometers));
                    break;

                default:
                    //do nothing...
            }
        }
        else
        {
            float miles = 0.0f;
            switch(text.stringResId)
            {
                case R.string.END_OF_TRIP_KM:
                    text.stringResId = R.string.END_OF_TRIP_MILES;
                    if (text.args != null)
                    {
                        // The first argument goes into miles and is rendered with
                        // IMPERIAL.formatDistanceOnly into the miles template; with null args the
                        // distance is 0.
                        miles = ImsText.toFloat(text.args[0]);
                    }
                    text.text = context.getString(text.stringResId,
                            LengthUnits.IMPERIAL.formatDistanceOnly(context, miles));
                    break;

                case R.string.END_OF_TRIP_KM_DRIVER:
                    text.stringResId = R.string.END_OF_TRIP_MILES_DRIVER;
                    if (text.args != null)
                    {
                        miles = ImsText.toFloat(text.args[0]);
                    }
                    text.text = context.getString(text.stringResId,
                            LengthUnits.IMPERIAL.formatDistanceOnly(context, miles));
                    break;

                default:
                    //do nothing...
            }
        }
    }
}
