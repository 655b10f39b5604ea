package com.melriro.telematics.apis;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.melriro.location.ImsLatLng;
import com.melriro.utility.ImsText;
import com.melriro.utility.android.ImsAppUtils;
import com.melriro.utility.log.Log;

import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
public class ExternalApp
{
/*------------------------------------- C L A S S  M E M B E R S ------------------------------------*/

    public enum App { EMAIL, PHONE, BROWSER, NAVIGATE };

    private static final String logTag = ExternalApp.class.getSimpleName();
    /**
     * Kept to the low 16 bits (0 to 65535) because activity request codes must fit there. The
     * value comes from the class identity hash, so it need not be the same between runs of the
     * process.
     */
    private static final int requestCode = ExternalApp.class.hashCode() & 0xFFFF;

/*---------------------------------------- PUBLIC INTERFACE ------------------------------------------*/

    /**
     * Check if the application to support a protocol is known to exist on the user's
     * phone.
     * @param context application context
     * @param app one of the {@link App} enumeration values indicating which protocol used.
     * @return <code>true</code> if the action is known and available on the device, otherwise
     * <code>false</code> is returned.
     */
    public static boolean isAppAvailable(@NonNull Context context, @NonNull App app)
    {
        // Only PHONE and EMAIL are probed. BROWSER and NAVIGATE always return false here, so this
        // cannot be used to detect those apps.
        switch (app)
        {
            case PHONE:
                Intent phoneAppIntent = new Intent(Intent.ACTION_DIAL);
                return ExternalApp.isAppAvailable(context, phoneAppIntent);

            case EMAIL:
                Intent emailAppIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                return ExternalApp.isAppAvailable(context, emailAppIntent);

            default:
                break;
        }

        return false;
    }

    /**
     * Opens the default browser application and passes in a url.If the url is not valid or
     * cannot be parsed by a known application, nothing is started.
     * @param context application context
     * @param resUrl the resource ID of a string value that contains a valid Internet url.
     * @return <code>true</code> if the browser was passed a url, otherwise <code>false</code>
     * indicates the string was null or Empty or the target app not found.
     */
    public static boolean openBrowser(@NonNull Context context, @StringRes int resUrl)
    {
        // An unknown resource id makes getString throw instead of returning false. Unlike
        // placeCall and requestCall, this overload has no guard for 0.
        String url = context.getString(resUrl);
        return openBrowser(context, url);
    }

    /**
     * Opens the default browser application and passes in a url.If the url is not valid or
     * cannot be parsed by a known application, nothing is started.
     * @param context application context
     * @param url a valid Internet or resource url.
     * @return <code>true</code> if the browser was passed a url, otherwise <code>false</code>
     * indicates the string was null or Empty or the target app not found.
     */
    public static boolean openBrowser(@NonNull Context context, @Nullable String url)
    {
        // Null or empty returns false without parsing anything.
        if (!ImsText.isNullOrEmpty(url))
        {
            Uri urlUri = Uri.parse(url);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, urlUri);
            // If no installed app handles the url, nothing starts and false is returned.
            return runExternalApp(context, browserIntent);
        }

        return false;
    }

    /**
     * Executes as a phone number in the phone dialing app (will display entry on screen but not call).
     * @param context application context
     * @param phone URI for a telephone number as a Uri
     * @return <code>true</code> if the URL can be dialed, otherwise <code>false</code>.
     */
    public static boolean openPhone(@NonNull Context context, @NonNull Uri phone)
    {
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, phone);
        return runExternalApp(context, phoneIntent);
    }

    /**
     * Executes as a phone number in the phone dialing app (will display entry on screen but not call).
     * @param context application context
     * @param phone telephone number as a string
     * @return <code>true</code> if the URL can be dialed, otherwise <code>false</code>.
     */
    public static boolean openPhone(@NonNull Context context, @NonNull String phone)
    {
        // The number must come without a scheme. For example, "555-1234" becomes "tel:555-1234".
        Uri phoneUri = Uri.parse("tel:" + phone);
        return openPhone(context, phoneUri);
    }

    /**
     * Makes a call to the specified phone number if the application has the CALL_PHONE
     * permission, otherwise, the number is shown in the phone dialing app.
     * @param context application context
     * @param phone telephone number
     * @return false if phone is null or empty, otherwise the result of starting the call or dialer.
     */
    public static boolean placeCall(@NonNull Context context, @Nullable String phone)
    {
        if (!ImsText.isNullOrEmpty(phone))
        {
            // Checked at run time, because the permission can be revoked at any time.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) ==
                    PackageManager.PERMISSION_GRANTED)
            {
                // Application has permission to place call
                Uri phoneUri = Uri.parse("tel:" + phone);
                Intent callIntent = new Intent(Intent.ACTION_CALL, phoneUri);
                // This starts the call through runExternalApp, so false is returned when no
                // activity handles the call action.
                return runExternalApp(context, callIntent);
            }

            // Without CALL_PHONE the number is only shown in the dialer, not called.
            return openPhone(context, phone);
        }

        return false;
    }

    /**
     * Makes a call to the specified phone number if the application has the CALL_PHONE
     * permission, otherwise, the number is shown in the phone dialing app.
     * @param context application context
     * @param resPhone resource id of a phone number
     * @return false if the resource id is 0, otherwise the result of {@link #placeCall(Context, String)}.
     */
    public static boolean placeCall(@NonNull Context context, @StringRes int resPhone)
    {
        // 0 means no resource. It returns false before getString, which would throw for that id.
        if (resPhone != 0)
        {
            return placeCall(context, context.getString(resPhone));
        }

        return false;
    }

    /**
     * Requests or makes calls to the specified phone number.  If the CALL_PHONE permission is set,
     * then the phone number intent to call is fired up or request to open phone dialer will show up.
     * @param context application context
     * @param phone phone number as a String.
     * @return false if the string is null or empty, otherwise the result of starting the call or dialer.
     */
    public static boolean requestCall(@NonNull Context context, @Nullable String phone)
    {
        if (!ImsText.isNullOrEmpty(phone))
        {
            // With the permission this goes through placeCall, which checks the same permission
            // again.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) ==
                    PackageManager.PERMISSION_GRANTED)
            {
                // Application has permission to place call
                return placeCall(context, phone);
            }

            Uri phoneUri = Uri.parse("tel:" + phone);
            return openPhone(context, phoneUri);
        }

        return false;
    }

    /**
     * Requests or makes calls to the specified phone number.  If the CALL_PHONE permission is set,
     * then the phone number intent to call is fired up or request to open phone dialer will show up.
     * @param context application context
     * @param resPhone resource id of a phone number
     * @return false if the resource id is 0, otherwise the result of {@link #requestCall(Context, String)}.
     */
    public static boolean requestCall(@NonNull Context context, @StringRes int resPhone)
    {
        if (resPhone != 0)
        {
            return requestCall(context, context.getString(resPhone));
        }

        return false;
    }

    /**
     * Opens the Play Store app with this application's package.
     * @param context application context
     * @return true if the Play Store app exists and was started, otherwise, false returned.
     */
    public static boolean openPlayStore(@NonNull Context context)
    {
        // Shows this app's own store page.
        return openPlayStore(context, context.getPackageName());
    }

    /**
     * Opens the Play Store app with the specified application identification.
     * @param context application context
     * @param packageName a package name to identify an application.
     * @return <code>true</code> if the Play Store application was found, otherwise, <code>false</code>
     * is returned.
     * @see #openPlayStoreSearch
     */
    public static boolean openPlayStore(@NonNull Context context, @NonNull String packageName)
    {
        // The market scheme resolves only when a store app is installed. Otherwise nothing starts
        // and false is returned.
        Uri marketUrl = Uri.parse("market://details?id=" + packageName);
        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, marketUrl);
        return runExternalApp(context, playStoreIntent);
    }

    /**
     * Opens the Play Store without a specific application to display, but shows a list of application candidates.
     * @param context application context
     * @param search an application to search for in the store, <B>{@link App#BROWSER} app necessary</B>
     * @return <code>true</code> if an application to show the search was found, otherwise, <code>false</code>
     * is returned.
     * @see #openPlayStore
     */
    public static boolean openPlayStoreSearch(@NonNull Context context, @NonNull String search)
    {
        // An http url is used, so a browser can show the search when no store app handles it. The
        // text is inserted as given: "maps" gives "...?q=maps&c=apps".
        Uri solutionUrl = Uri.parse("http://play.google.com/store/search?q=" + search + "&c=apps");
        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, solutionUrl);
        return runExternalApp(context, playStoreIntent);
    }

    /**
     * Runs an external application for the Uri (see {@link #openUrl(Context, Uri, boolean)}),
     * sending <code>http</code> urls to the browser.
     * @param context context from which to start the activity
     * @param url the URL of the external phone or email
     * @return true indicates that an app to process the URI was found, otherwise, false is returned.
     */
    public static boolean openUrl(@NonNull Context context, @NonNull Uri url)
    {
        // Defaults to sending http urls to the browser.
        return openUrl(context, url, true);
    }

    /**
     * Runs an external application for the Uri.  Supported scheme prefixes:<BR>
     * <OL>
     * <LI><code>http</code> Runs external browser with url displayed in it (only if isForceBrowser is set)</LI>
     * <LI><code>mailto:</code> Launch an email client with To email address populated.</LI>
     * <LI><code>tel:</code> Launches a phone dialer program with the given phone number populated.</LI>
     * <LI><code>geo:</code> Launches a maps program with the specified maps coordinates (lat, long, zoom);</LI>
     * <LI><code>market:</code> Launches the Play Store.</LI>
     * </OL>
     * The main query portion of a <code>geo:</code> URI are:
     * <ul>
     * <li> ll=latitude,longitude -- Centers map at latitude and longitude.</li>
     * <li> z=integer -- Sets the Zoom level.</li>
     * <li> q=query -- A query or label text value. Location queries will result in a marker being placed on the map at that location.</li>
     * <li> spn=latitude,longitude -- Sets the size of the Viewport (how much is in view). An alternative to using z.</li>
     * </ul>
     * <P>Note that current application must be permitted to run another application by it's permissions.</P>
     * @param context context from which to start the activity
     * @param url the URL of the external phone or email
     * @param isForceBrowser will force an HTTP url to display in an external browser.
     * @return true indicates that an app to process the URI was found, otherwise, false is returned.
     */
    public static boolean openUrl(@NonNull Context context, @NonNull Uri url, boolean isForceBrowser)
    {
        Intent intent;
        String urlString = url.toString();

        // Any string starting with "http" matches, so "https" does too. With isForceBrowser false,
        // an http url falls through every branch and returns false.
        if (urlString.startsWith("http") && isForceBrowser)
        {
            intent = new Intent(Intent.ACTION_VIEW, url);
            return runExternalApp(context, intent);
        }
        else if (urlString.startsWith("mailto:"))
        {
            // SENDTO with a mailto uri targets email composers only, not general share targets.
            intent = new Intent(Intent.ACTION_SENDTO, url);
            return runExternalApp(context, intent);
        }
        else if (urlString.startsWith("tel:"))
        {
            // DIAL only shows the number, so no CALL_PHONE permission is needed.
            intent = new Intent(Intent.ACTION_DIAL, url);
            return runExternalApp(context, intent);
        }
        else if (urlString.startsWith("geo:"))
        {
            intent = new Intent(Intent.ACTION_VIEW, url);
            return runExternalApp(context, intent);
        }
        else if (urlString.startsWith("market:"))
        {
            intent = new Intent(Intent.ACTION_VIEW, url);
            return runExternalApp(context, intent);
        }

        // Any other scheme, such as "sms:", returns false without trying to start anything.
        return false;
    }

    /**
     * Runs an external application for the Uri (see {@link #openUrl(Context, Uri, boolean)}).
     * If the url string is null or empty, nothing is executed.
     * @param context context from which to start the activity
     * @param url the URL of the external phone or email
     * @return true indicates that an app to process the URI was found, otherwise, false is returned.
     */
    public static boolean openUrl(@NonNull Context context, @Nullable String url)
    {
        // The short circuit keeps Uri.parse from seeing null or an empty string.
        return !ImsText.isNullOrEmpty(url) && openUrl(context, Uri.parse(url));
    }

    /**
     * Opens a chooser for an email composer or a phone dialer
     * @param context application context
     * @param uriEmail the email address, with or without the "mailto:" prefix
     * @param phoneNumber a number formatted as (999) 999-9999, 999-999-9999, or digits only
     * @param subjectText the title of the chooser
     * @return true means an appropriate application for this intent is present, otherwise, false is returned.
     */
    public static boolean openEmailAndPhone(@NonNull Context context, @Nullable String uriEmail, @Nullable String phoneNumber,
                                            String subjectText)
    {
        // Build email composer start intents
        Intent phoneIntent = null;

        // Null becomes "" so the prefix check below can run. Null or "" ends up as a bare
        // "mailto:" with no address.
        if (uriEmail == null)
        {
            uriEmail = "";
        }

        if (!uriEmail.startsWith("mailto:"))
        {
            uriEmail = "mailto:" + uriEmail;
        }

        // Set phone number
        if ((phoneNumber != null) && !phoneNumber.isEmpty())
        {
            // A dialer option is added only for a non-empty number.
            phoneIntent = new Intent(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
        }

        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriEmail));
        Intent chooser = Intent.createChooser(mailIntent, subjectText);
        if (phoneIntent != null)
        {
            // EXTRA_INITIAL_INTENTS adds the dialer as an extra choice alongside the mail apps in
            // the chooser.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { phoneIntent });
        }

        // The availability check runs on the chooser intent itself, not on the mail or dial
        // intents inside it.
        return runExternalApp(context, chooser);
     }

    /**
     * Launches a maps application.
     * @param context context from which to start the activity
     * @param coordinate the object containing coordinates to show, or null to let the user choose
     * @return true indicates that a maps application was found on device to run, otherwise, false is returned.
     */
    public static boolean openMap(@NonNull Context context, @Nullable ImsLatLng coordinate)
    {
        Uri uri;
        if (coordinate != null)
        {
            // Locale.US keeps '.' as the decimal separator, whatever the device locale. %f gives
            // six decimals: 43.6532, -79.3832 becomes "geo:43.653200,-79.383200".
            uri = Uri.parse(String.format(Locale.US, "geo:%f,%f", coordinate.latitude, coordinate.longitude));
        }
        else
        {
            // In this case, the user can define the lat/long in maps using the maps UI.
            uri = Uri.parse("geo:<lat>,<long>?z=15");
        }

        // Without a coordinate, the placeholder uri is passed on unchanged to the maps app.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return runExternalApp(context, intent);
    }

    /**
     * Checks whether an activity exists on the device to handle the intent.
     * @param context applications context
     * @param intent the intent to resolve
     * @return true if at least one activity can handle the intent
     */
    public static boolean isAppAvailable(@NonNull Context context, @NonNull Intent intent)
    {
        PackageManager packageManager = context.getPackageManager();
        // Any matching activity counts as available. An empty list means false.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        return !list.isEmpty();
    }

    /**
     * Checks whether Google Play Services is installed and up to date.
     * @param context applications context
     * @return true if Google Play Services is available, false if not or if the check failed
     */
    public static boolean isGooglePlayServicesInstalled(@NonNull Context context)
    {
        // Any exception from the check is logged and reported as not installed, rather than
        // reaching the caller.
        try
        {
            // Query latest version
            GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
            int ret = instance.isGooglePlayServicesAvailable(context);
            return (ret == ConnectionResult.SUCCESS);
        }
        catch (Exception ex)
        {
            Log.Error(ex, logTag, "Check Play Services");

            return false;
        }
    }

    /**
     * Asks the user to update Google Play Services if that can be resolved by the user.
     *
     * @param activity current activity
     * @return the request code if the update dialog was shown, otherwise 0.
     */
    public static int requestGooglePlayServicesUpdate(@NonNull Activity activity)
    {
        try
        {
            GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
            int result = instance.isGooglePlayServicesAvailable(activity);
            // The dialog is shown only for errors the user can fix. Other failures fall through
            // and return 0.
            if ((result != ConnectionResult.SUCCESS) && instance.isUserResolvableError(result))
            {
                // Show dialog allowing user to update, return error code to onActivityResult
                instance.getErrorDialog(activity, result, requestCode).show();
                // Returned so the caller can match the result in onActivityResult.
                return requestCode;
            }
        }
        catch (Exception ex)
        {
            Log.Error(ex, logTag, "Check Play Services");
        }

        // 0 covers three cases: services already available, an error the user cannot resolve, or
        // an exception.
        return 0;
    }

    /**
     * Launches the location settings of the phone, or the general settings if those are not available.
     * @param context context from which to start the activity
     */
    public static void runLocationSettings(@NonNull Context context)
    {
        Intent gpsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Used when no activity handles the location settings action.
        if (!runExternalApp(context, gpsIntent))
        {
            // Fall back to the general settings screen
            Intent settingsIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            runExternalApp(context, settingsIntent);
        }
    }

    /**
     * Launches the system details settings screen of this application.
     */
    @SuppressWarnings("WeakerAccess")
    public static void runAppSettings(@NonNull Context context)
    {
        runSettings(context, android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    }

    /**
     * Launches the system default apps settings screen.
     */
    @SuppressWarnings("WeakerAccess")
    public static void runDefaultAppSettings(@NonNull Context context)
    {
        runSettings(context, android.provider.Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
    }

    @SuppressWarnings("WeakerAccess")
    public static void runSettings(@NonNull Context context, @NonNull String action)
    {
        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The data is "package:" plus this app's package name, so the settings screen opens for
        // this app.
        intent.setData(Uri.parse("package:" + ImsAppUtils.getPackageInfo(context).packageName));
        // Falls back to the application settings, then the general settings. The result of the
        // last attempt is ignored.
        if (!runExternalApp(context, intent))
        {
            // Fall back to the application settings, then the general settings
            if (!runExternalApp(context, new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS)))
            {
                runExternalApp(context, new Intent(android.provider.Settings.ACTION_SETTINGS));
            }
        }
    }

    /**
     * Starts the activity for the intent.  If no application can handle it, nothing is started.
     * @param startIntent intent to start
     * @return true if the activity was started, false means no application handles the intent.
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean runExternalApp(@NonNull Context context, @NonNull Intent startIntent)
    {
        // Checking first means startActivity is never called when no activity resolves the intent.
        if (isAppAvailable(context, startIntent))
        {
            context.startActivity(startIntent);
            return true;
        }

        return false;
    }
}
