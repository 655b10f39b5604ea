/*
 * Validates passwords against a regular expression and holds the message shown with that rule;
 * both are loaded from preferences at construction, with built-in defaults. requestServerRefresh
 * fires two independent Volley GET requests: one reads a JSON array of capability entries for the
 * regex, the other a JSON object whose body is the message. Each result is written both to the
 * instance field and back to preferences, so later instances start from it. Responses arrive
 * asynchronously, so isValidPassword keeps using the old regex until one is handled.
 */
package com.melriro.telematics.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norsatia.mobile.log.Log;
import com.melriro.telematics.R;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.network.RequestManager;
import com.melriro.utility.ImsText;
import com.melriro.utility.android.ImsPreferences;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CredentialsUtils {
    private static final String TAG = "CredentialsUtils";

    /**
     * Preference keys under which the fetched message and regex are cached; if they change,
     * previously stored values are no longer read at construction.
     */
    private static final String PASSWORD_VALIDATION_MESSAGE_KEY = "key:pwd.val.msg";
    private static final String STORED_VALIDATION_REGEX_KEY = "key:pwd.val.regex";
    /**
     * Entry key searched for in the capability array from the server; it is separate from the
     * preference key above.
     */
    private static final String PASSWORD_VALIDATION_REGEX_KEY = "PASSWORD_VALIDATION_REGEX";
    /**
     * Relative paths joined directly onto the server base from NetworkingHelper; no separator is
     * added here.
     */
    private static final String API_SYSTEM_PASSWORD_COMPLEXITY_MESSAGE =
            "api/system/i18nContent/account.message.error.passwordPolicyValidation";
    private static final String API_CAPABILITY_PASSWORD_COMPLEXITY = "api/system/capability/passwordTemplate";

    @Nullable
    private String validationRegex;
    @Nullable
    private String validationMessage;

    /**
     * Cached values are read first. When nothing is stored, the message falls back to a string
     * resource and the regex to the default below, so a fresh install still has a rule to check
     * against.
     */
    public CredentialsUtils(@NonNull Context context) {
        validationMessage = ImsPreferences.getString(
                context, PASSWORD_VALIDATION_MESSAGE_KEY, context.getString(R.string.password_requirements));
        //Default used while no regex has been stored from the server.
        //the breakdown is as follows
        //^ - open, start of the string
        //(?=.*[a-zA-Z]) - has at least one alphabet
        //(?=.*\\d) - has at least one number
        //(?=.*[\\x21-\\x2F\\x3A-\\x40\\x5B-\\x60\\x7B-\\xFF]) - has at least one special character
        //[A-Za-z\d\\x21-\\x2F\\x3A-\\x40\\x5B-\\x60\\x7B-\\xFF]{8,15}$ - contains only alphabets, numbers or special, length should be 8 to 15 characters.
        validationRegex = ImsPreferences.getString(
                context, STORED_VALIDATION_REGEX_KEY,
                "^(?=.*[a-zA-Z])(?=.*\\d)(?=.*[\\x21-\\x2F\\x3A-\\x40\\x5B-\\x60\\x7B-\\xFF])[A-Za-z\\d\\x21-\\x2F\\x3A-\\x40\\x5B-\\x60\\x7B-\\xFF]{8,15}$"
                );
    }

    static String getTag() {
        return TAG;
    }

    /**
     * A non-empty body goes to onPasswordMessageFetched. An empty body, or a response with no body
     * string (getString throws), goes to onPasswordMessageError. A null callback just drops the
     * result, and a network failure is only logged.
     */
    public static void getPasswordComplexityMessage(Context context, final PasswordMessageCallback messageCallback) {
        String completeUrl = NetworkingHelper.getTelematicsIpaidServer(context) + API_SYSTEM_PASSWORD_COMPLEXITY_MESSAGE;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, completeUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String message = response.getString("body");
                            if (messageCallback != null) {
                                if (message != null && !message.isEmpty()) {
                                    messageCallback.onPasswordMessageFetched(message);
                                } else {
                                    messageCallback.onPasswordMessageError();
                                }
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "Failed to parse password complexity message", e);
                            if (messageCallback != null) {
                                messageCallback.onPasswordMessageError();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "Unable to get Password complexity message from server");
                    }
                }) {
        };
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    public static void getPasswordComplexityRegex(Context context, final PasswordValidationRegexpCallback passwordValidationRegexCallback) {
        String completeUrl = NetworkingHelper.getTelematicsIpaidServer(context) + API_CAPABILITY_PASSWORD_COMPLEXITY;
        // The error listener builds its toast from the application context rather than the
        // caller's.
        Context mContext = context.getApplicationContext();
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, completeUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Scans every entry, and each entry whose key equals
                            // PASSWORD_VALIDATION_REGEX triggers the callback. Duplicates are
                            // therefore delivered in order, and in requestServerRefresh the last
                            // one is kept. An entry without a key or value string throws and ends
                            // the scan, but earlier callbacks have already run.
                            for (int i = 0; i < response.length(); i++) {
                                if (response.getJSONObject(i).getString("key").equals(PASSWORD_VALIDATION_REGEX_KEY)) {
                                    String regexp = response.getJSONObject(i).getString("value");
                                    if (regexp != null) {
                                        if (passwordValidationRegexCallback != null) {
                                            passwordValidationRegexCallback.onPasswordRegexpFetched(regexp);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "Failed to parse password complexity regex", e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mContext == null) {
                            return;
                        }
                        // Timeouts and missing connections show the network error text; any other
                        // Volley failure shows the generic error text.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(mContext, mContext.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.error_occurred), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * A null regex gives false. Otherwise the whole password must match, since Pattern.matches
     * anchors both ends. For example, under the default rule a seven-character password fails the
     * {8,15} length bound whatever it contains.
     */
    public static boolean passwordMatchesRegex(String regex, String newPassword) {

        boolean validPassword = false;
        if (regex != null) {
            validPassword = Pattern.matches(regex, newPassword);
        }
        return validPassword;
    }

    @Nullable
    public String getValidationMessage() {
        return validationMessage;
    }

    /**
     * With no regex, any non-empty password is accepted. Otherwise the result depends only on the
     * cached or fetched regex, which a pending refresh may replace at any time.
     */
    public boolean isValidPassword(final String password) {
        if (validationRegex == null) {
            return !ImsText.isNullOrEmpty(password);
        }
        return Pattern.matches(validationRegex, password);
    }

    /**
     * Starts both fetches and returns at once; the fields change later, when responses arrive. A
     * failed or empty message fetch leaves the current message as it was, and a failed regex fetch
     * leaves the regex as it was. The callbacks hold this instance and the given context.
     */
    public CredentialsUtils requestServerRefresh(@NonNull final Context context) {
        getPasswordComplexityRegex(context, new PasswordValidationRegexpCallback() {
            @Override
            public void onPasswordRegexpFetched(final String regExp) {
                setValidationRegex(context, regExp);
            }
        });
        getPasswordComplexityMessage(context, new PasswordMessageCallback() {
            @Override
            public void onPasswordMessageFetched(final String message) {
                setValidationMessage(context, message);
            }

            @Override
            public void onPasswordMessageError() {

            }

        });
        return this;
    }

    /**
     * Updates the field and the preference together, so the next constructed instance reads the
     * same value.
     */
    public CredentialsUtils setValidationMessage(@NonNull Context context, @Nullable String validationMessage) {
        this.validationMessage = validationMessage;
        ImsPreferences.putString(context, PASSWORD_VALIDATION_MESSAGE_KEY, validationMessage);
        return this;
    }

    /**
     * Same pairing as for the message. In this instance a null regex makes isValidPassword fall
     * back to a non-empty check.
     */
    public CredentialsUtils setValidationRegex(@NonNull Context context, @Nullable String validationRegex) {
        this.validationRegex = validationRegex;
        ImsPreferences.putString(context, STORED_VALIDATION_REGEX_KEY, validationRegex);
        return this;
    }

    /**
     * Called once for each matching regex entry, so possibly more than once per request, and not
     * at all when the request fails.
     */
    public interface PasswordValidationRegexpCallback {
        void onPasswordRegexpFetched(String regExp);
    }

    /**
     * A network failure calls neither method.
     */
    public interface PasswordMessageCallback {
        void onPasswordMessageFetched(String message);

        void onPasswordMessageError();
    }
}
