/*
 * Sends account activation calls to the /activation endpoint: submitting credentials, accepting or
 * rejecting terms, validating details and resending them. Each public method builds form pairs,
 * opens a Firebase-instrumented connection to the request URL, and posts through NetworkingHelper.
 * It then reads the body, checks the response code, and disconnects in finally. Both parameter
 * builders may add a type prefix to the activation id, depending on the AppConfig enrollment
 * version and activation method. The self-activation UI setting decides the action word and which
 * fields are sent. build throws unless setAction was called first, and the resulting URL is the
 * base URL plus /activation.
 */
package com.melriro.telematics.data.users;

import android.content.Context;
import android.util.Pair;

import com.norsatia.mobile.log.Log;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.authentication.onboarding.activation.Activation;
import com.melriro.telematics.data.AccountActivationInfo;
import com.melriro.telematics.data.BaseRequest;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.utils.NetworkException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivationRequest extends BaseRequest implements Activation {
    private static final String logTag = ActivationRequest.class.getSimpleName();

    public static class Builder extends BaseRequest.Builder {
        /**
         * These codes are the only values setAction accepts. Anything else throws
         * IllegalArgumentException.
         */
        public static final int ACTION_VERIFY = 0;
        public static final int ACTION_SUBMIT = 1;
        public static final int ACTION_RESEND = 2;

        /**
         * Holds the server action word chosen by setAction. It stays null until then, which makes
         * build throw.
         */
        private String action;

        @Override
        public ActivationRequest build(Context context) {
            ActivationRequest request = new ActivationRequest();
            StringBuilder urlBuilder = new StringBuilder(getBaseUrl(context));
            urlBuilder.append("/activation");
            if (action != null) {
                request.setUrl(urlBuilder.toString());
            }
            else {
                throw new IllegalArgumentException("Mandatory action is missing");
            }

            return request;
        }

        public ActivationRequest.Builder setAction(int action) {
            switch (action) {
                case ACTION_VERIFY:
                    this.action = "verify";
                    break;
                case ACTION_SUBMIT:
                    this.action = "activate";
                    break;
                case ACTION_RESEND:
                    this.action = "resend";
                    break;
                default:
                    throw new IllegalArgumentException("Action should be one of the Action in ActivationRequest.Builder");
            }

            return this;
        }

    }

    /**
     * Expects a JSON object with a string userId. A missing key or non-object body throws
     * JSONException.
     */
    private String parseUserId(String jsonString) throws JSONException {
        JSONObject jsonResponse = new JSONObject(jsonString);
        return jsonResponse.getString("userId");
    }

    // username, email and display name are only sent when not empty
    private HttpURLConnection postActivation(Context context, String token, AccountActivationInfo activationInfo) throws IOException {
        AppConfig appConfig = AppConfig.getInstance(context);
        AppConfig.ActivationMethod activationMethod = appConfig.getActivationMethod();

        String additionalActivationIdInfo = "";
        // Below version 3.0 the id gets a type prefix. Non-owners always get phoneNumber,. Owners
        // get phoneNumber, with the phone-number method and policyNumber, with the policy-number
        // method, e.g. owner, policy method, id 123 gives policyNumber,123. Any other case sends
        // the id bare.
        if (appConfig.getEnrollmentAutomationVersion() < 3.0) {
            if ((activationInfo.isPolicyOwner() && activationMethod == AppConfig.ActivationMethod.PHONE_NUMBER)
                    || !activationInfo.isPolicyOwner()) {

                additionalActivationIdInfo = "phoneNumber,";
            } else if (activationMethod == AppConfig.ActivationMethod.POLICY_NUMBER) {
                additionalActivationIdInfo = "policyNumber,";
            }
        }

        // Uses acceptAndActivate when the self-activation UI is on, otherwise activate.
        String action = appConfig.isSelfActivationUIEnabled() ? "acceptAndActivate" : "activate";
        String activationId = additionalActivationIdInfo + activationInfo.getId();

        List<Pair<String, String>> params = new ArrayList<>();
        if (!StringUtils.isEmpty(activationInfo.getUsername())) {
            params.add(new Pair<>("newUserName", activationInfo.getUsername()));
        }
        // Password, id, code, phone token and action are always added, whatever their values.
        params.add(new Pair<>("newPassword", activationInfo.getPassword()));
        params.add(new Pair<>("activationId", activationId));
        params.add(new Pair<>("activationCode", activationInfo.getCode()));
        params.add(new Pair<>("phoneIdentifier", token));
        params.add(new Pair<>("action", action));

        if (!StringUtils.isEmpty(activationInfo.getEmail())) {
            params.add(new Pair<>("email", activationInfo.getEmail()));
        }

        if (!StringUtils.isEmpty(activationInfo.getDisplayName())) {
            params.add(new Pair<>("displayName", activationInfo.getDisplayName()));
        }

        // Converted to an array because NetworkingHelper.postRequest takes the pairs as an array.
        Pair<String, String>[] paramArray = new Pair[params.size()];
        params.toArray(paramArray);

        // The connection is wrapped by Firebase Performance before the form is posted.
        HttpURLConnection connection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(new URL(getUrl()).openConnection());
        return NetworkingHelper.postRequest(connection, paramArray, context);
    }

    /**
     * Returns null when activationInfo is null, and that null is passed straight on to
     * postRequest. The owner flag comes from the caller, not from activationInfo.
     */
    private Pair<String, String>[] buildActivationParams(AccountActivationInfo activationInfo, boolean isPolicyOwner, String action, Context context) {
        Pair<String, String>[] param = null;
        if (activationInfo != null) {
            AppConfig appConfig = AppConfig.getInstance(context);
            AppConfig.ActivationMethod activationMethod = appConfig.getActivationMethod();

            String additionalActivationIdInfo = "";
            if (appConfig.getEnrollmentAutomationVersion() < 3.0) {
                if ((isPolicyOwner && activationMethod == AppConfig.ActivationMethod.PHONE_NUMBER)
                        || !isPolicyOwner) {

                    additionalActivationIdInfo = "phoneNumber,";
                } else if (activationMethod == AppConfig.ActivationMethod.POLICY_NUMBER) {
                    additionalActivationIdInfo = "policyNumber,";
                }
            }

            String activationId = additionalActivationIdInfo + activationInfo.getId();
            // displayName is added only with the self-activation UI. Unlike in postActivation, it
            // is sent even when empty.
            if (appConfig.isSelfActivationUIEnabled()) {
                param = new Pair[]{ new Pair<>("activationId", activationId),
                        new Pair<>("activationCode", activationInfo.getCode()),
                        new Pair<>("action", action),
                        new Pair<>("displayName", activationInfo.getDisplayName())
                };
            } else {
                param = new Pair[]{ new Pair<>("activationId", activationId),
                        new Pair<>("activationCode", activationInfo.getCode()),
                        new Pair<>("action", action)
                };
            }
        }

        return param;
    }

    @Override
    public int activateAccount(Context context, String token, AccountActivationInfo activationInfo) throws NetworkException {
        HttpURLConnection connection = null;
        try {
            connection = postActivation(context, token, activationInfo);
            // The body is read before the code is checked, so the error message can carry the
            // server's text.
            String result = NetworkingHelper.doRequestWithStandardErrorHandling(context, connection);
            int responseCode = connection.getResponseCode();
            Log.d(logTag, "Response code " + responseCode + " for request " + connection.getURL());
            if (responseCode != 201 && responseCode != 200) {
                throw new NetworkException(result);
            }

            return 0;
        }
        catch (MalformedURLException e) {
            // MalformedURLException is a subclass of IOException, so this catch must stay before
            // the IOException one. It becomes an unchecked error rather than a NetworkException.
            throw new RuntimeException("developer typo in URL", e);
        }
        catch (IOException e) {
            // I/O failures are logged and rethrown as a NetworkException.
            Log.e(logTag, "couldn't complete account activation request", e);
            // The finally block still disconnects after this rethrow.
            throw new NetworkException(e.getMessage());
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public int acceptTermsAndConditions(Context context, AccountActivationInfo activationInfo, boolean isSelfActivated, boolean agreed) throws NetworkException {
        HttpURLConnection connection = null;
        AppConfig appConfig = AppConfig.getInstance(context);
        // With the self-activation UI, agreeing gives acceptAndActivate. Without it, agreeing
        // gives accept. Declining gives reject in both cases.
        String action = appConfig.isSelfActivationUIEnabled() ? (agreed ? "acceptAndActivate" : "reject"): (agreed ? "accept" : "reject");
        Pair<String, String>[] params = buildActivationParams(activationInfo, isSelfActivated, action, context);
        try {
            connection = NetworkingHelper.postRequest((HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(getUrl()).openConnection()), params, context);
            String result = NetworkingHelper.doRequestWithStandardErrorHandling(context, connection);
            int responseCode = connection.getResponseCode();
            Log.d(logTag, "Response code " + responseCode + " for request " + connection.getURL());
            // Only 200 counts as success here, whereas activateAccount also accepts 201.
            if (responseCode != 200) {
                throw new NetworkException(result);
            }

            return 0;
        }
        catch (MalformedURLException e) {
            throw new RuntimeException("developer typo in URL", e);
        }
        catch (IOException e) {
            Log.e(logTag, "couldn't complete account activation request", e);
            throw new NetworkException(e.getMessage());
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public String verifyAccountActivationInfo(Context context, AccountActivationInfo activationInfo, boolean isPolicyOwner) throws NetworkException {
        HttpURLConnection connection = null;
        Pair<String, String>[] params = buildActivationParams(activationInfo, isPolicyOwner, "validate", context);
        try {
            connection = NetworkingHelper.postRequest((HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(getUrl()).openConnection()), params, context);
            String result = NetworkingHelper.doRequestWithStandardErrorHandling(context, connection);
            int responseCode = connection.getResponseCode();
            Log.d(logTag, "Response code " + responseCode + " for request " + connection.getURL());
            if (responseCode != 200) {
                throw new NetworkException(result);
            }

            return parseUserId(result);
        }
        catch (MalformedURLException e) {
            throw new RuntimeException("developer typo in URL", e);
        }
        catch (IOException e) {
            Log.e(logTag, "couldn't complete account activation request", e);
            return null;
        }
        catch (JSONException e) {
            // A success response without a readable userId also gives null.
            Log.e(logTag, "Couldn't parse activation response", e);
            return null;
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public int resendAccountActivationInfo(Context context, AccountActivationInfo activationInfo, boolean isPolicyOwner) throws NetworkException {
        HttpURLConnection connection = null;
        Pair<String, String>[] params = buildActivationParams(activationInfo, isPolicyOwner, "resend", context);
        try {
            connection = NetworkingHelper.postRequest((HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(getUrl()).openConnection()), params, context);
            String result = NetworkingHelper.doRequestWithStandardErrorHandling(context, connection);
            int responseCode = connection.getResponseCode();
            Log.d(logTag, "Response code " + responseCode + " for request " + connection.getURL());
            if (responseCode != 200) {
                throw new NetworkException(result);
            }

            return 0;
        }
        catch (MalformedURLException e) {
            throw new RuntimeException("developer typo in URL", e);
        }
        catch (IOException e) {
            Log.e(logTag, "couldn't complete account activation request", e);
            throw new NetworkException(e.getMessage());
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
