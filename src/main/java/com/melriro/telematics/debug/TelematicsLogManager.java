/*
 * Reports non-fatal events to Firebase Crashlytics. Captured exceptions, user feedback and
 * warnings are each wrapped in their own exception type and recorded, so they show up as distinct
 * issues. Every reporting method except forceCrash first checks isCrashlyticsEnabled, which
 * combines an app feature flag with a check that the code is not running under Robolectric.
 * startLogging decides whether Crashlytics collects anything at all.
 */
package com.melriro.telematics.debug;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melriro.devices.ImsSmartphoneManager;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;

/**
 * Log manager to log in Crashlytics messages, capture exceptions, user feedbacks and warnings.
 */
public class TelematicsLogManager {

    public static void forceCrash(@NonNull Context context) {
        // Records a non-fatal throwable instead of throwing, so the app keeps running. It skips
        // the enabled check and reaches Crashlytics even when the feature flag is off.
        FirebaseCrashlytics.getInstance().recordException(new Throwable("Test crash from app."));
    }

    public static boolean isCrashlyticsEnabled(@NonNull Context context) {
        AppConfig appConfig = AppConfig.getInstance(context);
        // Robolectric reports its own build fingerprint, so tests never reach the Crashlytics SDK
        // even when the flag is on.
        return appConfig.isFeatureEnabled(R.bool.enable_crashlytics) && !Build.FINGERPRINT.equals("robolectric");
    }

    public static void logCapturedException(@NonNull Context context, @NonNull String message, @NonNull Exception e) {
        if (isCrashlyticsEnabled(context)) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            // Custom keys stay attached to later reports until they are set again, so this message
            // also appears on subsequent reports.
            crashlytics.setCustomKey("Exception", message);
            crashlytics.recordException(new CriticalErrorCapturedWithoutCrash(message, e));
        }
    }

    public static void logFeedbackEvent(@NonNull Context context, @NonNull String feedbackType, @NonNull String feedbackString) {
        if (isCrashlyticsEnabled(context)) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("Feedback", feedbackType);
            crashlytics.log(feedbackString);
            crashlytics.recordException(new NotARealCrashJustReportingFeedback(feedbackType));
        }
    }

    public static void logWarningEvent(@NonNull Context context, @NonNull String warning) {
        if (isCrashlyticsEnabled(context)) {
            // The device id is attached as a custom key so warnings can be grouped per device. The
            // warning text goes both into the breadcrumb log and into the recorded report.
            String deviceId = ImsSmartphoneManager.getDeviceId(context);
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("deviceId", deviceId);
            crashlytics.log(warning);
            crashlytics.recordException(new WarningReport(warning));
        }
    }

    public static void logWedgeWarningEvent(@NonNull Context context, @NonNull String wedgeWarning) {
        if (isCrashlyticsEnabled(context)) {

            String deviceId = ImsSmartphoneManager.getDeviceId(context);

            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("deviceId", deviceId);
            crashlytics.log(wedgeWarning);
            crashlytics.recordException(new WedgeWarningReport(wedgeWarning));
        }
    }

    public static void startLogging(@NonNull Context context, boolean enableLogging) {
        // Collection is switched off whenever either the feature flag or the caller's argument is
        // false, so a false argument overrides an enabled flag.
        if (isCrashlyticsEnabled(context) && enableLogging) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        } else {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        }
    }
}
