/*
 * Assembles a feedback email whose body is a fixed diagnostics header followed by one line per
 * vehicle external account id, then hands a mailto URI to an external app. The constructor reads
 * the recipient from app configuration and builds the header once from app version, device, Play
 * services and user details. It also fills the vehicle lines from the current vehicle list, and
 * setVehicles can replace them later. getBody joins header and vehicle lines, and send encodes
 * that body into the URI, falling back to a feedback web page or an email-app dialog when no app
 * accepts it.
 */
package com.melriro.telematics.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.common.GoogleApiAvailability;
import com.melriro.devices.ImsSmartphoneManager;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.apis.ExternalApp;
import com.melriro.telematics.configuration.ConfigKey;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.screens.TelematicsDialog;
import com.melriro.telematics.utils.DeviceUtils;
import com.melriro.utility.ImsText;
import com.melriro.utility.android.ImsAppUtils;
import com.melriro.utility.log.Log;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds and sends feedback emails from the app.
 */
public class FeedbackEmail {
    private static final String TAG = FeedbackEmail.class.getSimpleName();

    /**
     * Rebuilt from scratch by every setVehicles call, so it never keeps lines from an earlier
     * vehicle list; getBody needs it non-null, which the constructor ensures by calling
     * setVehicles.
     */
    private StringBuilder vehicleIds;

    /**
     * Built once in the constructor; its three leading newlines leave blank lines at the top of
     * the body for the user to type above the diagnostics.
     */
    private final StringBuilder bodyHeader;
    private final String recipient, subject;
    private final Context context;

    public FeedbackEmail(Context context) {
        this.context = context;
        AppConfig appConfig = AppConfig.getInstance(context);

        subject = context.getString(R.string.feedback_for_telematics_app, context.getString(R.string.share_appName));
        recipient = appConfig.getFeatureString(ConfigKey.FEEDBACK_EMAIL_TO);

        bodyHeader = new StringBuilder()
                .append("\n" + "\n" +"\n")
                .append(context.getString(R.string.app_info)).append("\n")
                .append(context.getPackageName()).append("\n")
                .append(buildAppVersionInfo(context)).append("\n")
                .append(DeviceUtils.getDeviceModelAndOSVersion()).append("\n")
                .append("UUID: ").append(ImsSmartphoneManager.getDeviceId(context))
                .append(buildPlayServicesInfo(context));

        String userId = Session.getUserId(context);
        if (userId != null) {
            // The user id is appended directly after the label text, so any separator has to come
            // from the string resource.
            bodyHeader.append("\n").append(context.getString(R.string.user_id))
                    .append(userId);
        }

        setVehicles(Automobiles.getInstance().getVehicles());
    }

    /**
     * Produces text such as "Version 1.2 code 34 (AppName)"; without package info the name and
     * code are left out, giving "Version  (AppName)".
     */
    private StringBuilder buildAppVersionInfo(@NonNull Context context) {
        StringBuilder appVerInfo = new StringBuilder()
                .append("Version ");
        PackageInfo packageInfo = ImsAppUtils.getPackageInfo(context);
        if (null != packageInfo) {
            appVerInfo.append(packageInfo.versionName)
                    .append(" code ")
                    .append(packageInfo.versionCode);
        }

        appVerInfo.append(" (")
                .append((GrantingTicketManager.isTrialAccount(context))
                        ? "T&B" // encoded with the rest of the body when the mailto URI is built
                        : context.getString(R.string.share_appName))
                .append(")");
        return appVerInfo;
    }

    /**
     * Adds the Play services availability status code from GoogleApiAvailability (0 means success)
     * and, when the Play services package is installed, its version code; a missing package is
     * only logged and the version is omitted.
     */
    private StringBuilder buildPlayServicesInfo(@NonNull Context context) {
        StringBuilder playSvcs = new StringBuilder("\n")
                .append("Google Play Services available ")
                .append(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context));
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo("com.google.android.gms", 0);

            playSvcs.append(" version ")
                    .append(packageInfo.versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Couldn't get play services package info", e);
        }

        return playSvcs;
    }

    /**
     * Reads the same configuration key the constructor uses for the recipient; null, empty or
     * whitespace-only values count as no recipient.
     */
    public static boolean hasRecipients(@NonNull Context context) {
        AppConfig appConfig = AppConfig.getInstance(context);
        String emailTo = appConfig.getFeatureString(ConfigKey.FEEDBACK_EMAIL_TO);
        return !StringUtils.isBlank(emailTo);
    }

    /**
     * Only the positive button does more than close the dialog: it opens a Play Store search for
     * "email" so the user can install a mail app.
     */
    public static void showEmailAppDialog(@NonNull final Context ctx) {
        TelematicsDialog telematicsDialog = new TelematicsDialog(ctx);
        telematicsDialog.setMessage(R.string.set_email_account)
                .setPositiveButton(R.string.ok_take_me_to_settings_button_tag)
                .setNegativeButton(R.string.dismiss)
                .show(new TelematicsDialog.SimpleDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        ExternalApp.openPlayStoreSearch(ctx, "email");
                    }
                });
    }


    @NonNull
    public String getBody() {
        return bodyHeader.toString() + vehicleIds.toString();
    }

    /**
     * Creates the email which will be sent, then opens the app.
     * If there is no email application installed, notify the user.
     */
    public void send() {
        // Subject and body are percent-encoded with Uri.encode so newlines and symbols such as the
        // ampersand in "T&B" cannot break the query string; the recipient is inserted as
        // configured.
        String urlEncodedMsg = "mailto:" + recipient + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(getBody());
        String phoneNumber = AppConfig.getInstance(context).getFeatureString(ConfigKey.FEEDBACK_PHONE_NUM);
        String emailAndPhone = context.getString(R.string.send_feedback);

        // A false return means no app handled the email; the toast is shown first, then the
        // browser page is tried only when configuration enables it and a feedback URL exists,
        // otherwise the email-app dialog is shown.
        if (!ExternalApp.openEmailAndPhone(context, urlEncodedMsg, phoneNumber, emailAndPhone)) {
            Toast.makeText(context, context.getString(R.string.set_email_account), Toast.LENGTH_LONG).show();
            if(AppConfig.getInstance(context).isFeedBackOpenedInBrowser())
            {
                if(FeedBackURL.hasFeedbackUrl(context))
                {
                    try {
                        FeedBackURL.openInBrowser(context);
                    } catch (Exception e){
                        // A failure to open the browser is only logged, so in that case the user
                        // sees just the toast.
                        Log.d(TAG, e.getMessage());
                    }
                }
                else
                {
                    showEmailAppDialog(context);
                }
            } else{
                showEmailAppDialog(context);
            }

        }
    }

    @VisibleForTesting
    public void setVehicles(Automobiles.Vehicle[] vehicles) {
        // A null array leaves the vehicle section empty; vehicles whose external account id is
        // null or empty are skipped, so ids "A", "", "B" yield "\nTMX-ID A\nTMX-ID B".
        vehicleIds = new StringBuilder();
        if (vehicles == null)
            return;
        for (Automobiles.Vehicle v : vehicles) {
            String tmxId = v.getExternalAccountId();
            if (!ImsText.isNullOrEmpty(tmxId))
                vehicleIds.append("\n")
                        .append("TMX-ID ").append(tmxId);
        }
    }
}
