/*
 * Signs a user in over HTTP in three steps. getTGTUrl posts the username and password to the
 * portal's rbtickets endpoint and wraps the returned Location header and body in a TGTData; when
 * no ticket is granted, the TGTData instead holds a sentinel string. getServiceTicket reuses or
 * fetches that TGTData, then getSTicket posts the service URL and ticket-granting ticket id to the
 * stored TGT URL to obtain a service ticket. loginWithTicket posts a ticket to the same /ipaid/
 * service URL and stores the returned session cookie. The static fields cookie and lastLoginResult
 * are shared process-wide state.
 */
package com.melriro.telematics.authentication;

import android.content.Context;
import android.util.Pair;

import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.data.GrantingTicketManager;
import com.melriro.telematics.data.TGTData;
import com.melriro.telematics.debug.TelematicsLogManager;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.utils.NetworkException;
import com.melriro.utility.log.ImsLog;
import com.melriro.utility.log.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class LoginHelper {
    /**
     * Returned by getSTicket when the request fails with an IOException and
     * NetworkException.checkException returns instead of throwing.
     */
    public static final String BAD_TICKET = "badTicket";

    /**
     * Default TGTURL of the TGTData from getTGTUrl: it stays when no 201 arrives and no recognised
     * reason is parsed, and also after a caught IOException.
     */
    public static final String BAD_LOCATION = "badLocation";
    /**
     * Mapped from a server reason of "BAD_CREDENTIALS" by parseErrorReason; getServiceTicket
     * treats a TGTURL equal to it as a terminal result.
     */
    public static final String BAD_CREDENTIALS = "badCredentials";
    /**
     * Mapped from a server reason of "INACTIVE_ACCOUNT", and handled like BAD_CREDENTIALS by
     * getServiceTicket.
     */
    public static final String INACTIVE_ACCOUNT = "inactiveAccount";
    /**
     * Substring searched for in a 404 error body to tell an expired ticket-granting ticket apart
     * from any other missing resource.
     */
    public static final String TGT_DELETED = "TicketGrantingTicket could not be found.";
    /**
     * Fixed URI under which loginWithTicket stores response cookies, independent of the configured
     * portal URL.
     */
    public static final String COOKIE_URI = "https://portal.example";
    /**
     * Set-Cookie header of the last loginWithTicket response with a success status; it becomes
     * null when that response carries no such header.
     */
    public static String cookie;

    private static final String logTag = "LoginHelper";
    /**
     * Written only through setLastLoginResult and read only through getLastLoginResult; no request
     * method here updates it.
     */
    private static NetworkException.ErrorCode lastLoginResult;

    private static String getRbTicketsUrl(Context context) {
        String portalUrl = AppConfig.getInstance(context).getPortalUrl();
        return portalUrl + "/cas/rest/v1/rbtickets";
    }

    /**
     * Reads the error body as JSON and maps its "reason" field to BAD_CREDENTIALS or
     * INACTIVE_ACCOUNT. No error stream, an empty body, invalid JSON, a missing "reason" key or
     * any other reason value all give null. Read failures propagate as IOException.
     */
    private static String parseErrorReason(HttpURLConnection con) throws IOException {

        InputStream errorStream = con.getErrorStream();
        if (errorStream != null) {
            BufferedReader br = new BufferedReader(new InputStreamReader(errorStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // Lines are joined without separators, so a multi-line JSON body still parses as one
            // string.
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            if (stringBuilder.toString().isEmpty()) {
                return null;
            }

            String reason;
            try {
                JSONObject obj = new JSONObject(stringBuilder.toString());
                reason = obj.getString("reason");
            }
            catch(org.json.JSONException ty) {
                return null;
            }

            Log.e(logTag, "Reason is: " + reason);
            // return appropriate error message
            if (reason.equals("BAD_CREDENTIALS")) {
                return BAD_CREDENTIALS;
            }
            else if (reason.equals("INACTIVE_ACCOUNT")) {
                return INACTIVE_ACCOUNT;
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Reads the success body with lines joined without separators. An IOException is logged and
     * the text read so far is returned, possibly "", so this method never throws.
     */
    private static String readResponse(HttpURLConnection con) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStream inputStream = null;
        try {
            inputStream = con.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
        }
        catch(IOException ty) {
            Log.e(logTag, "convertStreamToString IO error", ty);
        }
        finally {
            try {
                if(inputStream != null)
                    inputStream.close();
            }
            catch(IOException ty) {
                // failure to close the stream
                Log.e(logTag, "convertStreamToString error", ty);
            }
        }

        return stringBuilder.toString();
    }

    public static NetworkException.ErrorCode getLastLoginResult() {
        return lastLoginResult;
    }

    /**
     * Posts to edi.TGTURL and returns the 200 body as the service ticket. 408 and 504 throw
     * NO_INTERNET_CONNECTION, 401 throws LOGIN_AUTH_FAIL, and a 404 throws SERVICE_TICKET_EXPIRED
     * or RESOURCE_NOT_FOUND. 500 to 503 throw SERVER_MAINTENANCE_IN_PROGRESS. Any other status
     * returns "", and an IOException returns BAD_TICKET.
     */
    public static String getSTicket(TGTData edi, Context context) throws NetworkException {

        Log.d(logTag, "getSTicket()");
        int rc;
        HttpURLConnection con = null;
        String serviceTicketUrl = edi.TGTURL;
        String tgtId = edi.getTGTID();
        String responseErrorMessage = null;
        String st = "";
        // Same /ipaid/ URL that loginWithTicket posts the ticket to.
        String serviceURL = AppConfig.getInstance(context).getPortalUrl() + "/ipaid/";

        Pair<String, String> service = new Pair<>("service", serviceURL);
        Pair<String, String> ticketGrantingTicket = null;

        Pair[] postParameters;

        // A null, empty or whitespace-only id leaves the ticketGrantingTicketId parameter out, so
        // the array gets one slot instead of two.
        if (((tgtId != null) && StringUtils.isNotEmpty(tgtId)) && StringUtils.isNotBlank(tgtId)) {
            ticketGrantingTicket = new Pair<>("ticketGrantingTicketId", edi.getTGTID());
            postParameters = new Pair[2];
        }
        else {
            postParameters = new Pair[1];
        }

            postParameters[0] = service;

        // Index 1 is filled only when the array was sized for it, so no slot is left null.
        if (ticketGrantingTicket != null) {
            postParameters[1] = ticketGrantingTicket;
        }

        try {
            URL url = new URL(serviceTicketUrl);
            con = (HttpURLConnection) url.openConnection();
            con = NetworkingHelper.postRequest(con, postParameters, context);
            URL requestObject = con.getURL();

            rc = con.getResponseCode();

            Log.d(logTag, "Response code " + rc + " for request " + requestObject);

            if (rc == HttpURLConnection.HTTP_OK) { // 200
                st = NetworkingHelper.convertStreamToString(con.getInputStream());
            }
            else if (rc == HttpURLConnection.HTTP_CLIENT_TIMEOUT || rc == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                con.disconnect();
                throw new NetworkException(NetworkException.ErrorCode.NO_INTERNET_CONNECTION, context);
            }
            else if (rc == HttpURLConnection.HTTP_NOT_FOUND || rc == HttpURLConnection.HTTP_UNAUTHORIZED) {
                try {
                    // Line breaks are stripped so the TGT_DELETED check works across a multi-line
                    // body; if reading fails, the message stays null and a 404 then becomes
                    // RESOURCE_NOT_FOUND.
                    responseErrorMessage = NetworkingHelper.convertStreamToString(
                        con.getErrorStream());
                    responseErrorMessage = responseErrorMessage.replace("\n", "").replace("\r", "");
                }
                catch (Exception e) {
                    Log.e(logTag, "Unable to read error stream " + e + " for request:" + requestObject);
                }
                Log.e(logTag, "responseErrorMessage:" + responseErrorMessage + " for request:" + requestObject);

                con.disconnect();

                if (rc == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    throw new NetworkException(NetworkException.ErrorCode.LOGIN_AUTH_FAIL, context);
                } else if(rc == HttpURLConnection.HTTP_NOT_FOUND &&
                          responseErrorMessage != null &&
                          responseErrorMessage.contains(TGT_DELETED)) {
                    throw new NetworkException(NetworkException.ErrorCode.SERVICE_TICKET_EXPIRED, context);
                } else if (rc == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw new NetworkException(NetworkException.ErrorCode.RESOURCE_NOT_FOUND, context);
                }
            }
            else if (rc >= HttpURLConnection.HTTP_INTERNAL_ERROR && rc <= HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                throw new NetworkException(NetworkException.ErrorCode.SERVER_MAINTENANCE_IN_PROGRESS, context);
            }
            else if (rc < HttpURLConnection.HTTP_INTERNAL_ERROR && rc >= HttpURLConnection.HTTP_BAD_REQUEST) {
                Log.e(logTag, "Error obtaining Service Ticket");
            }
            else {
                Log.e(logTag, "Error obtaining service ticket, server returned " + con.getResponseCode());
                con.disconnect();
                return "";
            }
        }
        catch (IOException ty) {
            Log.e(logTag, "requestObject IO error", ty);
            // checkException may throw a NetworkException; the BAD_TICKET return happens only if
            // it returns normally.
            NetworkException.checkException(ty, context);
            Log.e(logTag, "couldn't get service ticket", ty);
            return BAD_TICKET;
        }
        finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return st;
    }

    @NotNull
    public static Pair<TGTData, String> getServiceTicket(String u_ticket, String u_token, TGTData edv, Context context) throws NetworkException {

        if ((edv == null) ||
            (edv.TGTURL == null || (StringUtils.isEmpty(edv.TGTURL.toString()))) ||
            (StringUtils.isBlank(edv.TGTURL.toString()))) {
            edv = getTGTUrl(u_ticket, u_token, context);
        }

        if (edv == null) {
            throw new NetworkException(NetworkException.ErrorCode.NA);
        }
        String s = "";
        String st = edv.TGTURL;
        // A TGTURL holding any of these sentinels ends the flow here. The sentinel is returned as the
        // second element and no service ticket is requested.
        if (BAD_LOCATION.equals(st) || BAD_CREDENTIALS.equals(st) || INACTIVE_ACCOUNT.equals(st)) {
            return new Pair<>(edv, st);
        }
        // Any exception from getSTicket propagates unchanged to the caller.
        s = getSTicket(edv, context);

        return new Pair<>(edv, s);
    }

    /**
     * Posts the credentials with rememberMe=true. A 201 yields a TGTData built from the Location
     * header and the response body, and any other status yields a TGTData holding a parsed reason
     * or BAD_LOCATION. An IOException, including one from parseErrorReason, goes through
     * checkException, which may throw; otherwise BAD_LOCATION is returned.
     */
    public static TGTData getTGTUrl(String username, String password, Context context) throws NetworkException {
        Log.d(logTag, "getTGTUrl()");

        HttpURLConnection con = null;
        Pair[] postParameters = new Pair[3];
        postParameters[0] = new Pair<>("username", username);
        postParameters[1] = new Pair<>("password", password);
        postParameters[2] = new Pair<>("rememberMe", "true");

        TGTData result = new TGTData(BAD_LOCATION);
        try {
            URL url = new URL(getRbTicketsUrl(context));
            con = (HttpURLConnection) url.openConnection();
            con = NetworkingHelper.postRequest(con, postParameters, context);

            ImsLog.Debug(logTag, "Fetching tgt from server url.");
            Log.d(logTag, "Response code " + con.getResponseCode() + " for request " + con.getURL());

            if (con.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                String loc = readResponse(con);
                result = new TGTData(con.getHeaderField("Location"), loc);
            }
            else {
                Log.e(logTag, "Error authenticating user, server returned " + con.getResponseCode());
                String reason = parseErrorReason(con);
                if (reason != null) {
                    result = new TGTData(reason);
                }
            }
        }
        catch (IOException ty) {
            NetworkException.checkException(ty, context);
            Log.e(logTag, "couldn't get TGT url", ty);
        }
        finally {
            if (con != null) {
                con.disconnect();
            }
        }

        return result;
    }

    /**
     * True only when a stored user name is non-null and non-empty.
     */
    public static boolean hasExistingUser(Context context) {
        String userName = GrantingTicketManager.getUserName(context);
        return userName != null && !userName.isEmpty();
    }

    public static boolean isSessionExpired(Context context) {
        // Dereferences the stored TGTData and its TGTURL without null checks, so both must exist
        // whenever a user name is stored. An empty TGTURL with a stored user means the session
        // expired.
        return hasExistingUser(context) && GrantingTicketManager.getTGTData(context).TGTURL.isEmpty();
    }

    /**
     * Returns 0 on a 200, 201 or 302 response whose cookie handling succeeds. Otherwise it returns
     * an ErrorCode ordinal derived from the status code. IOExceptions from the request are caught
     * and logged rather than thrown.
     */
    public static int loginWithTicket(String ticket, Context context) throws IOException {

        Log.d(logTag, "loginWithTicket()");

        int rc = 0;
        HttpURLConnection con = null;
        Pair[] postParameters = new Pair[1];
        postParameters[0] = new Pair<>("ticket", ticket);

        try {
            URL url = new URL(AppConfig.getInstance(context).getPortalUrl() + "/ipaid/");
            con = (HttpURLConnection) url.openConnection();
            con = NetworkingHelper.postRequest(con, postParameters, context);

            con.setInstanceFollowRedirects(true);
            // This static call changes the redirect default for every HttpURLConnection created
            // afterwards in the process, not just this one.
            HttpURLConnection.setFollowRedirects(true);

            rc = con.getResponseCode();
            Log.d(logTag, "Response code " + rc + " for request " + con.getURL());
            if (rc == HttpURLConnection.HTTP_CREATED || rc == HttpURLConnection.HTTP_OK || rc == HttpURLConnection.HTTP_MOVED_TEMP) {
                // Get headers to set the session cookie.
                try {
                    con.getHeaderFields();
                    cookie = con.getHeaderField("Set-Cookie");
                    if (cookie != null) {
                        // All response headers are handed to the cookie handler under COOKIE_URI,
                        // so the cookies are stored for that URI rather than for the portal URL.
                        CookieHandler cookieHandler = NetworkingHelper.initCookieHandler();
                        try {
                            URI uri = new URI(COOKIE_URI);
                            cookieHandler.put(uri, con.getHeaderFields());
                        }
                        catch (URISyntaxException ue) {
                            // This RuntimeException is caught by the catch (Exception) below, so
                            // it only logs and leads to the failure mapping.
                            throw new RuntimeException(context.getString(R.string.error_typo_in_url), ue);
                        }
                    }
                    return 0;
                }
                catch (Exception ex) {
                    Log.e(logTag, "Unexpected cooke problem", ex);
                    TelematicsLogManager.logCapturedException(context, "cookie", ex);
                }
            }
        }
        catch (IOException ty) {
            Log.e(logTag, "couldn't validate service ticket", ty);
        }
        finally {
            if (con != null) {
                con.disconnect();
            }
        }
        Log.e(logTag, "login Failed");
        int error;
        // If the status was never read, rc stays 0 and maps to OTHER. For example, 403 gives
        // LOGIN_AUTH_FAIL, 503 gives SERVER_MAINTENANCE_IN_PROGRESS, and 404 gives OTHER.
        switch (rc) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            case HttpURLConnection.HTTP_FORBIDDEN:
                error = NetworkException.ErrorCode.LOGIN_AUTH_FAIL.ordinal();
                break;
            case HttpURLConnection.HTTP_UNAVAILABLE:
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                error = NetworkException.ErrorCode.SERVER_MAINTENANCE_IN_PROGRESS.ordinal();
                break;
            default:
                error = NetworkException.ErrorCode.OTHER.ordinal();
                break;
        }

        return error;
    }

    @Deprecated
    public static int logout(Context context) {

        Log.d(logTag, "logout()");
        int rc = NetworkException.ErrorCode.LOGIN_AUTH_FAIL.ordinal();
        String serviceTicketUrl = NetworkingHelper.getTelematicsIpaidServer(context) + "apis/account/v1.0/logout";
        HttpURLConnection con = null;
        try {
            URL url = new URL(serviceTicketUrl);
            con = (HttpURLConnection) url.openConnection();
            con = NetworkingHelper.postRequest(con, null, context);

            rc = con.getResponseCode();

            Log.d(logTag, "Response code " + rc + " for request " + con.getURL());

        }
        catch (IOException ty) {
            if (con != null) {
                con.disconnect();
            }
            Log.e(logTag, "requestObject IO error", ty);
        }
        finally {
            if (con != null) {
                con.disconnect();
            }
        }

        return rc;
    }

    public static void setLastLoginResult(NetworkException.ErrorCode lastLoginResult) {
        LoginHelper.lastLoginResult = lastLoginResult;
    }
}
