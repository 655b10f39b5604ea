package com.melriro.telematics.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.apis.ExternalApp;
import com.melriro.telematics.screens.TelematicsDialog;
import com.melriro.telematics.utils.DeviceUtils;
import com.melriro.utility.ImsText;
import com.melriro.utility.android.ImsAppUtils;

import java.util.UUID;

public class FeedBackURL {
    /**
     * @return URl to launch in a browser to open the send feedback screen. This will include app
     * version, device type and os version.
     */
    public static Uri getUrl(@NonNull Context context) {
        // Builds on the configured FAQ URL, keeping its existing query. Newlines are stripped so
        // os_version is a single line.
        return Uri.parse(AppConfig.getInstance(context).getSupportFAQUrl()).buildUpon()
                .appendQueryParameter("app_version", getAppVersion(context))
                .appendQueryParameter("device_type", "Android")
                .appendQueryParameter("os_version", DeviceUtils.getDeviceModelAndOSVersion().replace("\n",""))
                .build();
    }

    /**
     * @return {AppName}-{AppVersionName}.{AppVersionCode}
     */
    public static String getAppVersion(@NonNull Context context) {
        StringBuilder sb = new StringBuilder("");

        if (GrantingTicketManager.isTrialAccount(context)) {
            // Special name for Trial users
            sb.append("T%26B");
        } else {
            // Whitespace is removed so the app name forms one token.
            sb.append(context.getString(R.string.share_appName).replaceAll("\\s+", ""));
        }

        sb.append("-");
        PackageInfo packageInfo = ImsAppUtils.getPackageInfo(context);
        // Without package info the result ends in a bare hyphen. With versionName "2.1" and
        // versionCode 57 the suffix is "-2.1.57".
        if (packageInfo != null) {
            sb.append(packageInfo.versionName);
            sb.append(".");
            sb.append(packageInfo.versionCode);

        }
        return sb.toString();
    }

    public static boolean hasFeedbackUrl(@NonNull Context context) {
        return !ImsText.isNullOrEmpty(AppConfig.getInstance(context).getSupportFAQUrl());
    }

    // Generate intent if we need to
    public static Intent getIntent(@NonNull Context context) {
        return new Intent(android.content.Intent.ACTION_VIEW, getUrl(context));
    }

    // Opens the feedback link in a browser, falling back to email or the no-browser dialog
    public static void openInBrowser(@NonNull Context context) {

        UUID.randomUUID().toString();

        // if no browser could open the link, send an email or redirect to settings
        //  to set default browser app.
        if (!ExternalApp.openUrl(context, getUrl(context))) {
            Toast.makeText(context, context.getString(R.string.feedback_oops_no_browser_feedback), Toast.LENGTH_LONG).show();

            // if can't open browser for feedback (send email)
            if (FeedbackEmail.hasRecipients(context)) {
                FeedbackEmail feedbackEmail = new FeedbackEmail(context);
                feedbackEmail.send();
            } else {
                showNoBrowserDialog(context);
            }

        }
    }

    // Opens the support link without parameters, falling back to email or the no-browser dialog
    public static void openInBrowserWithoutParameters(@NonNull Context context) {

        UUID.randomUUID().toString();

        // if no browser could open the link, send an email or redirect to settings
        //  to set default browser app.
        if (!ExternalApp.openUrl(context, Uri.parse(AppConfig.getInstance(context).getSupportFAQUrl()))) {
            Toast.makeText(context, context.getString(R.string.feedback_oops_no_browser_feedback), Toast.LENGTH_LONG).show();

            // if can't open browser for feedback (send email)
            if (FeedbackEmail.hasRecipients(context)) {
                FeedbackEmail feedbackEmail = new FeedbackEmail(context);
                feedbackEmail.send();
            } else {
                showNoBrowserDialog(context);
            }

        }
    }

    /**
     * The positive button opens the default-app settings. The negative button only dismisses.
     */
    public static void showNoBrowserDialog(@NonNull final Context context) {
        final TelematicsDialog dialog = new TelematicsDialog(context);

        dialog
                .setTitle(R.string.feedback_oops_no_browser_feedback_title)
                .setMessage(R.string.feedback_oops_no_browser_feedback)
                .setPositiveButton(R.string.ok_take_me_to_settings_button_tag)
                .setNegativeButton(R.string.dismiss)
                .show(new TelematicsDialog.SimpleDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();

                        ExternalApp.runDefaultAppSettings(context);
                    }
                });

    }

}
