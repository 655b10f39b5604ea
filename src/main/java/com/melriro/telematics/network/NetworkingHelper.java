/*
 * Builds addresses for a telematics back end and sends HTTP requests to it through
 * HttpURLConnection, turning HTTP status codes into NetworkException codes. A typical call builds
 * a URL on top of getTelematicsIpaidServer, opens a connection wrapped by Firebase Performance,
 * and adds headers through the shared static decorator chain. A body, if any, is written by
 * postEncodedRequest, putEncodedRequest or postRequestWithFile, and
 * doRequestWithStandardErrorHandling then reads the status and body. Headers and body must be set
 * before anything reads the status, because reading it sends the request. The reauthorizeRequest
 * overloads run a LoginWithTicketTask and retry the caller's work only when
 * TelematicsRequestsManager reports no authentication call made yet.
 */
package com.melriro.telematics.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.norsatia.mobile.log.Log;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.LoginResultListener;
import com.melriro.telematics.authentication.LoginWithTicketTask;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.data.DiscountData;
import com.melriro.telematics.data.UbiSignupData;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.network.requestdecorators.AcceptLanguageRequestDecorator;
import com.melriro.telematics.network.requestdecorators.RequestDecorator;
import com.melriro.telematics.network.requestdecorators.RequestDecoratorChain;
import com.melriro.telematics.network.requestdecorators.UserIdRequestDecorator;
import com.melriro.telematics.network.requestdecorators.VersionRequestDecorator;
import com.melriro.telematics.network.requestdecorators.XRequestedWithRequestDecorator;
import com.melriro.telematics.utils.NetworkException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static: URL builders, request writers, response handling and process-wide setup
 * such as cookies and the security provider.
 */
public class NetworkingHelper {

  /**
   * Relative paths like this are appended to getTelematicsIpaidServer, whose result already ends
   * in "/ipaid/", so they start without a slash.
   */
  @Deprecated
  public static final String URL_PROFILE = "apis/account/v1.0/profile";
  public static final String URL_PASSWORD = "apis/user/v1.0/changeCredentials";
  public static final String URL_VEHICLES = "apis/account/v1.0/vehicles";
  public static final String URL_HOST_VEHICLES = "apis/driving/v1.0/vehicles/";
  /**
   * The safetyScores suffixes go after URL_HOST_VEHICLES plus the VIN; the %d placeholders take
   * year, 1-based month and day, filled by buildScoreUrl.
   */
  public static final String URL_TODAY = "/safetyScores/today";
  public static final String URL_WEEK = "/safetyScores/last7Days/%d/%d/%d";
  public static final String URL_DAY = "/safetyScores/day/%d/%d/%d";
  public static final String URL_LAST_7_DAYS = "/safetyScores/last7Days";
  public static final String URL_USER_INFORMATION = "apis/user/v1.0/information";
  public static final String URL_LAST_28_DAYS = "/safetyScores/last28Days/%d/%d/%d";
  public static final String URL_LOGOUT = "apis/account/v1.0/logout";
  public static final String VERSION = "v1.0";
  public static final int LOGIN_SUCCESS = 0;
  public static final int CONNECTION_ERROR = 0;
  /**
   * These status values are the cases matched in doRequestWithStandardErrorHandling, and
   * AUTHENTICATION_ERROR is also what the request overload of reauthorizeRequest reports when
   * login fails.
   */
  public static final int AUTHENTICATION_ERROR = 401;
  public static final int BAD_REQUEST_ERROR = 400;
  /**
   * A 204 is not thrown; doRequestWithStandardErrorHandling turns it into the text "[]".
   */
  public static final int NO_CONTENT_ERROR = 204;
  public static final int BAD_GATEWAY = 502;
  public static final int GATEWAY_TIMEOUT = 504;
  public static final int INTERNAL_SERVER_ERROR = 500;
  public static final int SERVER_MAINTENANCE_IN_PROGRESS = 503;
  /**
   * Joined directly after the portal URL from AppConfig, so every server-relative path in this
   * class sits under this segment.
   */
  public static final String IPAID = "/ipaid/";
  public static final String URL_SILENT_CREATE = "apis/account/v1.0/create/uniqueIdentifier/";
  private static final String LOG_TAG = NetworkingHelper.class.getSimpleName();
  /**
   * One chain shared by every request this class writes; getRequestDecorator hands it out, and
   * each request method calls decorate before the connection is opened.
   */
  static private RequestDecoratorChain requestDecoratorChain = new DefaultDecoratorChain();

  /**
   * The listener restarts the loader after a good login, or cancels it with the error code. When
   * an auth call is already marked as made, no task runs, and this method neither restarts nor
   * cancels the loader.
   */
  public static void reauthorizeRequest(WebServiceLoader<?> webServiceLoader){
    LoginWithTicketTask loginTask =
        new LoginWithTicketTask(webServiceLoader.getContext(), new ReauthLoginListener(webServiceLoader));
    if(!TelematicsRequestsManager.INSTANCE.isAuthCallMade()) {
      loginTask.execute();
    }
  }

  /**
   * Holds the loader until login finishes, then hands the outcome to WebServiceLoaderUtils.
   */
  static class ReauthLoginListener implements LoginResultListener {
    WebServiceLoader<?> loader;
    WebServiceLoaderUtils utils = new WebServiceLoaderUtils();
    public ReauthLoginListener(WebServiceLoader<?> loader) {
      this.loader = loader;
    }

    @Override
    public void onLoginComplete(LoginWithTicketTask task, NetworkException.ErrorCode result) {
      // ErrorCode.NA is the code the login task reports for success.
      if (result == NetworkException.ErrorCode.NA) {
        // Login succeeded, retry
        utils.restartLoader(loader);
      } else {
        // Login failed, return error
        utils.cancelLoaderWithResult(loader, result, null);
      }
    }
  }

  /**
   * Retries an AbstractRequest with the same type, method, parameters, listener and cache flag. If
   * an auth call is already made, the request is queued again at once; otherwise it is queued
   * again only after a good ticket login. A failed login reports AUTHENTICATION_ERROR to the
   * listener, with null for the other two arguments.
   */
  public static void reauthorizeRequest(Context context, final AbstractRequest request, final int type,
                                        final String method,
                                        final Map<String, String> parameters,
                                        final boolean needCache,
                                        final AbstractRequest.OnLoadFinishListener listener) {

    if(TelematicsRequestsManager.INSTANCE.isAuthCallMade()) {
      Log.d(LOG_TAG, "reauthorizeRequest: skipping reAuth as its already handled.");
      if (request != null) {
        Log.d(LOG_TAG, "Reload request into the queue.");
        request.load(type, method, parameters, listener, false, needCache);
      }
    } else {
      Log.d(LOG_TAG, "reauthorizeRequest: reAuth as its not handled yet.");
      LoginWithTicketTask loginTask =
          new LoginWithTicketTask(context, new LoginResultListener() {
            @Override
            public void onLoginComplete(LoginWithTicketTask task, NetworkException.ErrorCode result) {
              if (result == NetworkException.ErrorCode.NA) {
                Log.d(LOG_TAG, "Reload request into the queue.");
                // Login succeeded, retry
                if (request != null) {
                  request.load(type, method, parameters, listener, false, needCache);
                }
              } else {
                Log.e(LOG_TAG, "Reauthentication request is failed. Need to authenticate manually.");
                // Login failed, return error
                if (listener != null) {
                  // A null request or listener is skipped, so with both null a login outcome has
                  // no visible effect.
                  listener.onError(AUTHENTICATION_ERROR, null, null);
                }
              }
            }
          });
      // The flag is read again just before the task starts. If it was set in the meantime, the
      // task is built but never run, and neither the request nor the listener hears anything.
      if(!TelematicsRequestsManager.INSTANCE.isAuthCallMade()) {
        loginTask.execute();
      }
    }
  }


  /**
   * Always asks for fresh data and leaves connection caches on.
   */
  protected static String requestObject(String address, Context context) throws NetworkException {

    return requestObject(address, context, false, false);
  }

  /**
   * Runs a decorated GET and returns the response body. The connect timeout is 5000 ms and no read
   * timeout is set. MalformedURLException becomes a RuntimeException. A socket timeout becomes
   * SOCKET_TIME_OUT_EXCEPTION, and other I/O errors go through NetworkException.checkException. A
   * NetworkException from the response handling is logged and rethrown unchanged.
   */
  protected static String requestObject(String address, Context context, boolean getCachedData, boolean isReAuthenticated) throws NetworkException {
    try {
      URL url = new URL(address);
      HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
      urlConnection.setConnectTimeout(5000);
      // Caches are turned off only for a request made after re-authentication.
      urlConnection.setUseCaches(!isReAuthenticated);

      getRequestDecorator().decorate(urlConnection, context);
      if (!getCachedData){
        // max-age=0 is added only when cached data was not requested, so getCachedData true leaves
        // caching to the server headers.
        urlConnection.addRequestProperty("Cache-Control", "max-age=0"); // do not use cache (always fetch fresh data)
      }
      return doRequestWithStandardErrorHandling(context, urlConnection);
    } catch (MalformedURLException e) {
      throw new RuntimeException(context.getString(R.string.error_typo_in_url), e);
    } catch (IOException e) {
      Log.e(LOG_TAG, "requestObject IO error" + e);
      if(e instanceof SocketTimeoutException){
        throw new NetworkException(NetworkException.ErrorCode.SOCKET_TIME_OUT_EXCEPTION, context);
      }
      NetworkException.checkException(e, context);
    } catch (NetworkException ex){
      Log.e(LOG_TAG, "requestObject NetworkException error" + ex);
      if (!getCachedData && ex.getErrorCode() == NetworkException.ErrorCode.NO_INTERNET_CONNECTION) {
        throw ex;
      } else{
        throw ex;
      }
    }
    // Reached only when NetworkException.checkException returns without throwing, so callers must
    // handle a null body.
    return null;
  }

  /**
   * The date comes from the vehicle's time zone, not the device's. Calendar.MONTH is zero-based,
   * so the third month reads 2 and is written as 3. With URL_DAY and year Y, month 3 and day 7,
   * the suffix is "/safetyScores/day/Y/3/7", since %d adds no zero padding. The result is server +
   * "apis/driving/v1.0/vehicles/" + VIN + suffix.
   */
  private static String buildScoreUrl(long timeStamp, String requestedUrl, Context context) {
    final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(Automobiles.getTimeZone(context)));
    cal.setTimeInMillis(timeStamp);
    final int year = cal.get(Calendar.YEAR);
    final int month = cal.get(Calendar.MONTH) + 1;
    final int day = cal.get(Calendar.DAY_OF_MONTH);
    // The server base is placed inside the format pattern itself, and the three %s take the
    // vehicles path, the VIN and the already formatted suffix.
    return String.format(getTelematicsIpaidServer(context)+"%s%s%s", URL_HOST_VEHICLES, Automobiles.getVIN(context), String.format(requestedUrl, year, month, day));

  }

  /**
   * Gives server + "apis/user/v1.0/update". Locale.US keeps the formatting the same whatever the
   * device locale.
   */
  private static URL getUpdateUserUrl(Context context) {
    URL result;
    String urlString = String.format(Locale.US, "%sapis/user/%s/update", getTelematicsIpaidServer(context), VERSION);
    try {
      result = new URL(urlString);
    } catch (MalformedURLException e) {
      throw new RuntimeException("developer typo in URL", e);
    }
    return result;
  }

  /**
   * Returns a format pattern, not a finished URL; the four %s take imei, first name, last name and
   * email, and createUbiSignupConnection encodes the last three.
   */
  private static String getUbiInitiateUrl(Context context) {
    return getTelematicsIpaidServer(context)+"apis/ubi/v1.0/initiate/imei/%s/firstName/%s/lastName/%s/email/%s";
  }

  /**
   * Only prepares the connection, setting DELETE, headers and no caching; nothing is sent until
   * the caller reads the response. Any failure is logged, and the connection is returned anyway.
   */
  public static HttpURLConnection deleteRequest(HttpURLConnection urlConnection, Context context) throws IOException {
    try {
      urlConnection.setRequestMethod("DELETE");
      getRequestDecorator().decorate(urlConnection, context);
      urlConnection.setUseCaches(false);
    } catch (Exception e) {
      Log.e(LOG_TAG, "deleteRequest error " + e);
    }
    return urlConnection;
  }


  /**
   * Returns true when the active network is connected or connecting. Otherwise it falls back to
   * the Wi-Fi network's own connected state. isWifiConnected holds the result of either check.
   */
  public static boolean hasConnectivity(Context context) {
    boolean isWifiConnected = false;
    ConnectivityManager conMan = (ConnectivityManager)
        context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = conMan.getActiveNetworkInfo();
    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
      isWifiConnected = true;
    }
    if (!isWifiConnected) {  // no connectivity yet, check if the device has wifi
      netInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      if (netInfo != null) {
        isWifiConnected = netInfo.isConnected();
      }
    }
    return isWifiConnected;
  }

  /**
   * Do HTTP request and return the response as String.
   *
   * @param urlConnection initialized Http connection
   * @return the response string, the error body for other 4xx/5xx codes, or null if there is no response
   * @throws NetworkException for handled error status codes, timeouts and connection failures
   */
  protected static String doRequestWithStandardErrorHandling(Context context, HttpURLConnection urlConnection) throws NetworkException {
    String serverResponse;
    final String urlString = urlConnection.getURL().toString();
    try {

      // getResponseCode sends the request if it has not gone out yet, so everything written
      // earlier on the connection takes effect here.
      int responseCode = urlConnection.getResponseCode();
      Log.d(LOG_TAG, "Response code " + responseCode + " for request " + urlString);
      // Only logging; the switch below decides whether a status is returned or thrown.
      if (responseCode != 200 && responseCode != 201 && responseCode != 204) {
        Log.e(LOG_TAG, "http error: " + responseCode + " for " + urlString);
      }

      switch (responseCode) {
        case 200:  // OK
        case 201: // Created: Service accepted the content and stored it
          // Only 200 and 201 read the normal input stream, decoded as UTF-8.
          serverResponse = IOUtils.toString(urlConnection.getInputStream(), Charsets.UTF_8);
          break;
        case SERVER_MAINTENANCE_IN_PROGRESS: {
          String errorBody;
          try {
            errorBody = IOUtils.toString(urlConnection.getErrorStream(), Charsets.UTF_8);
          } catch (IOException e) {
            // an unreadable error body is reported as a timeout
            throw new SocketTimeoutException("failed to connect to " + urlString + " after 5000ms");
          }
          throw new NetworkException(NetworkException.ErrorCode.SERVER_MAINTENANCE_IN_PROGRESS, context, errorBody);
        }

        case AUTHENTICATION_ERROR:
          // A 401 is reported as an expired service ticket, which is the case the
          // reauthorizeRequest overloads exist to recover from.
          throw new NetworkException(NetworkException.ErrorCode.SERVICE_TICKET_EXPIRED, context);
        case NO_CONTENT_ERROR:
          // "[]" lets callers that parse a JSON array treat no content as an empty list.
          serverResponse = "[]";
          break;
        case 501:
          throw new NetworkException(NetworkException.ErrorCode.SERVER_FEATURE_NOT_IMPLEMENTED);
        case BAD_GATEWAY:
          throw new NetworkException(NetworkException.ErrorCode.BAD_GATEWAY);
        case GATEWAY_TIMEOUT:
          throw new NetworkException(NetworkException.ErrorCode.GATEWAY_TIMEOUT);
        case 409:
          throw new NetworkException(NetworkException.ErrorCode.EULA_NOT_ACCEPTED);
        case 403:
          Log.d(LOG_TAG, "Received 403");
          throw new NetworkException(NetworkException.ErrorCode.FORBIDDEN);
        // 422 and 500 read the error body, log it and throw OTHER with that body, so the caller
        // can show the server's message.
        case 422:
        case INTERNAL_SERVER_ERROR:
          serverResponse = IOUtils.toString(urlConnection.getErrorStream(), Charsets.UTF_8);
          Log.e(LOG_TAG, "http error body: " + serverResponse + " for " + urlString);
          throw new NetworkException(NetworkException.ErrorCode.OTHER, context, serverResponse);
        default:
          // Any other 4xx or 5xx, such as 400, is not thrown: its error body is returned as if it
          // were a normal response. setCredentials relies on this to inspect a 400 body. Statuses
          // outside 400 to 599 that are not matched above return null.
          if (responseCode >= 400 && responseCode < 600) {
            serverResponse = IOUtils.toString(urlConnection.getErrorStream(), Charsets.UTF_8);
            Log.e(LOG_TAG, "http error body: " + serverResponse + " for " + urlString);
          } else {
            serverResponse = null; // no response
          }
          break;
      }

    } catch (MalformedURLException e) {

      Log.e(LOG_TAG, "MalformedURLException:" + urlString);
      throw new RuntimeException("developer typo in URL", e);

    } catch (SocketTimeoutException e) {

      Log.e(LOG_TAG, "SocketTimeoutException:" + urlString );
      throw new NetworkException(NetworkException.ErrorCode.SOCKET_TIME_OUT_EXCEPTION, context);
    } catch (SSLHandshakeException e) {

      Log.e(LOG_TAG, "SSLHandshakeException:" + urlString + " " + e);
      // checkException decides whether to throw; if it returns, the method returns null.
      NetworkException.checkException(e, context);
      serverResponse = null; // no response
    } catch (IOException e) {
      Log.e(LOG_TAG, "IOException:" + urlString + " " + e);
      NetworkException.checkException(e, context);
      serverResponse = null; // no response
    } finally {
      // The connection is always disconnected, whether the method returns or throws.
      urlConnection.disconnect();
    }
    return serverResponse;
  }

  /**
   * Gives server + "apis/account/associateBluetoothDevice", with no version segment.
   */
  @Deprecated
  protected static URL getAssociateBluetoothUrl(Context context) {
    URL result;
    String urlString = String.format("%sapis/account/associateBluetoothDevice",getTelematicsIpaidServer(context));
    try {
      result = new URL(urlString);
    } catch (MalformedURLException e) {
      throw new RuntimeException("developer typo in URL", e);
    }
    return result;
  }

  /**
   * Reads the stream line by line and adds "\n" after every line, including the last, so the lines
   * "a" and "b" give "a\nb\n". A read error is logged and whatever was read so far is returned.
   * The stream is closed in every case.
   */
  public static String convertStreamToString(java.io.InputStream is) {
    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    StringBuilder str = new StringBuilder();
    String line;
    try {
      while ((line = br.readLine()) != null) {
        str.append(line + "\n");
      }
    } catch (IOException e) {
      Log.e(LOG_TAG, "convertStreamToString IO error " + e);
    } finally {
      try {
        is.close();
      } catch (IOException e) {
        Log.e(LOG_TAG, "convertStreamToString error " + e);
      }
    }
    return str.toString();
  }

  /**
   * A plain GET with no decorator headers, timeout or status mapping. A status of 400 or more
   * makes getInputStream throw an IOException, which reaches the caller.
   */
  public static String createHttpUrlRequest(String url) throws IOException {
    URL finalUrl = new URL(url);
    HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(finalUrl.openConnection());
    InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
    return convertStreamToString(inputStream);
  }

  @Deprecated
  public static String getProfile(Context context) throws NetworkException {
    return requestObject(String.format(getTelematicsIpaidServer(context) + "%s", URL_PROFILE), context);
  }

  /**
   * phoneServiceId goes into the path without encoding. A body that is not JSON, or has no "imei"
   * key, is logged and gives an empty string.
   */
  @Deprecated
  public static String getUserIMEI(Context context, String phoneServiceId) throws NetworkException {
    String userIMEI = "";
    String url = String.format(getTelematicsIpaidServer(context) + "%s", "apis/device/v1.0/information/phoneId/" + phoneServiceId);
    try {
      String profile = requestObject(url, context);
      JSONObject jsonObject = new JSONObject(profile);
      userIMEI = jsonObject.getString("imei");
    } catch (JSONException e) {
      Log.e(LOG_TAG, "Unable to getUserIMEI error:" + e);
    }
    return userIMEI;
  }

  /**
   * POSTs vehicleId and bluetoothId as a form and returns the HTTP status. Statuses that
   * doRequestWithStandardErrorHandling maps to errors throw NetworkException, and an IOException
   * gives -1.
   */
  @Deprecated
  public static int addAssociatedBluetoothToVehicle(Context context, String vehicleId, String imei) throws NetworkException {
    Pair<String, String>[] parameterList = new Pair[2];
    parameterList[0] = new Pair<String, String>("vehicleId", vehicleId);
    parameterList[1] = new Pair<String, String>("bluetoothId", imei);
    URL url;
    url = getAssociateBluetoothUrl(context);
    try {
      HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
      postRequest(urlConnection, parameterList, context);
      doRequestWithStandardErrorHandling(context, urlConnection);
      return urlConnection.getResponseCode();
    } catch (IOException e) {
      Log.e(LOG_TAG, "addAssociatedBluetoothToVehicle error:" + e);
      e.printStackTrace();
    }

    return -1;
  }

  @Deprecated
  protected static URL getDisassociateBluetoothUrl(Context context) {
    URL result;
    String urlString = String.format("%sapis/account/disassociateBluetoothDevice",getTelematicsIpaidServer(context));
    try {
      result = new URL(urlString);
    } catch (MalformedURLException e) {
      throw new RuntimeException("developer typo in URL", e);
    }
    return result;
  }

  /**
   * Gives server + "api/v2/users/<userId>/devices/<token>", with the values inserted unencoded;
   * getUpdatePushNotificationUrlPath builds the same string.
   */
  public static String getCreatePushNotificationUrlPath(Context context, String token){
    String userIdentity = Session.getUserId(context);
    String endpoint = String.format(Locale.US, "api/v2/users/%s/devices/%s", userIdentity, token);
    endpoint = String.format(Locale.US,"%s%s",getTelematicsIpaidServer(context), endpoint);
    return endpoint;
  }

  /**
   * The content key comes from a string resource, so each build can point at its own document; the
   * two marketing URLs below work the same way.
   */
  public static String getPrivatePolicyUrl(Context context){
    return getTelematicsIpaidServer(context) + "api/v2/system/i18nContent/" +
        context.getResources().getString(R.string.privacy_policy_resource_key);
  }

  public static String getTrialMarketingMaterialUrl(Context context){
    return getTelematicsIpaidServer(context) + "api/v2/system/i18nContent/" +
        context.getResources().getString(R.string.trial_marketing_material_key);
  }

  public static String getMarketingMaterialUrl(Context context){
    return getTelematicsIpaidServer(context) + "api/v2/system/i18nContent/" +
            context.getResources().getString(R.string.marketing_material_key);
  }

  /**
   * Unlike the methods above, the content key here is fixed rather than read from a resource.
   */
  @NonNull
  public static String getNonWTWEULAUrl(Context context){
    return getTelematicsIpaidServer(context)+ "api/v2/system/i18nContent/mobileApp.activation.agreement.terms";
  }

  public static String getUpdatePushNotificationUrlPath(Context context, String token){

    String userIdentity = Session.getUserId(context);
    String endpoint = String.format(Locale.US, "api/v2/users/%s/devices/%s", userIdentity, token);
    endpoint = String.format(Locale.US,"%s%s",getTelematicsIpaidServer(context), endpoint);
    return endpoint;
  }

  /**
   * Has no effect.
   *
   * @param context   Context
   * @param vehicleId String - Vehicle's ID
   * @param nickname  String - Desired nickname
   */
  @Deprecated
  public static void setVehicleNickname(Context context, String vehicleId, String nickname) {
  }


  @Deprecated
  protected static String getDiscountJSON(String imei, Context context) throws NetworkException {
    // getDiscountUrl returns a pattern whose single %s takes the IMEI.
    final String discountURL = String.format(getDiscountUrl(context), imei);
    return requestObject(discountURL, context);
  }

  @Deprecated
  public static String getWeekScore(long utcTimestamp, Context context) throws NetworkException {
    // URL_WEEK is filled with the date of utcTimestamp in the vehicle's time zone.
    String response = requestObject(buildScoreUrl(utcTimestamp, URL_WEEK, context), context);

    return response;
  }

  @Deprecated
  public static String getDayScore(long utcTimestamp, Context context, boolean getCachedData) throws NetworkException {
    // Only this score request passes getCachedData through, so it may be served without the
    // max-age=0 header.
    String response = requestObject(buildScoreUrl(utcTimestamp, URL_DAY, context), context, getCachedData, false);

    return response;
  }

  @Deprecated
  public static String getTodayScore(Context context) throws NetworkException {
    // The today suffix has no date placeholders, so the URL is built directly here and not through
    // buildScoreUrl.
    String response = requestObject(String.format(getTelematicsIpaidServer(context) + "%s%s%s", URL_HOST_VEHICLES, Automobiles.getVIN(context), URL_TODAY), context, false, false);

    return response;
  }

  @Deprecated
  public static String getOverallScore(Context context) throws NetworkException {
    return requestObject(String.format(getOverallUrl(context), Automobiles.getVIN(context)), context, false, false);
  }
  /**
   * Returns a pattern with one %s for the VIN, filled by getOverallScore.
   */
  public static String getOverallUrl(Context context) {
    return getTelematicsIpaidServer(context)+"apis/driving/v1.0/vehicles/%s/safetyScores/overall";
  }

  @Deprecated
  public static String getLast28Days(long utcTimestamp, Context context) throws NetworkException {
    return requestObject(buildScoreUrl(utcTimestamp, URL_LAST_28_DAYS, context), context);
  }

  /**
   * userIdentity is inserted into the path without URL encoding.
   */
  public static String getLogbook(String userIdentity, Context context) throws NetworkException {
    String url = String.format(getTelematicsIpaidServer(context)+"api/v2/users/%s/logbook", userIdentity);
    return requestObject(url, context);
  }

  public static String getEULAUrl(Context context, @NonNull String userIdentity) {
    String url = getTelematicsIpaidServer(context);
    return url + "api/v2/users/" + userIdentity + "/eula";
  }

  /**
   * Calls the public Google Maps time zone service with a timestamp in seconds. Because it goes
   * through requestObject, the decorator headers are sent to that service too.
   */
  public static String getTimeZoneForLocation(double latitude, double longitude, Context context) throws NetworkException {
    String timeZoneUrl = "https://maps.googleapis.com/maps/api/timezone/json?location=" + latitude + "," + longitude +
        "&timestamp=" + System.currentTimeMillis() / 1000L +
        "&sensor=false";
    return requestObject(timeZoneUrl, context);
  }

  public static String getForgotPasswordUrl(Context context){
    return getTelematicsIpaidServer(context)+ "views/forgotPassword.do";
  }

  /**
   * Every server-relative URL in this class starts from this value, which is the configured portal
   * URL followed by "/ipaid/".
   */
  public static String getTelematicsIpaidServer(Context context){
    return AppConfig.getInstance(context).getPortalUrl()+IPAID;
  }

  /**
   * A null parameter list sends a POST with no body. Otherwise the pairs are form-encoded by
   * urlEncoded, which may skip some of them.
   */
  public static HttpURLConnection postRequest(HttpURLConnection urlConnection, Pair<String, String>[] parameterList, Context context) throws IOException {
    if (parameterList != null) {
      return postEncodedRequest(urlConnection, urlEncoded(parameterList), context);
    } else {
      return postEncodedRequest(urlConnection, null, context);
    }
  }

  /**
   * The JSON content type is set before postEncodedRequest runs the decorator chain and writes the
   * body.
   */
  public static HttpURLConnection postJsonRequest(HttpURLConnection urlConnection, String jsonParameters, Context context) throws IOException {
    urlConnection.setRequestProperty("Content-Type", "application/json");
    return postEncodedRequest(urlConnection, jsonParameters, context);
  }

  /**
   * Sets PUT, turns on output, adds headers and writes the string, if any, with the platform
   * default charset. Writing opens the connection, so every header has to be set before then.
   * Errors other than MalformedURLException are only logged, and the connection is still returned
   * for the caller to read.
   */
  private static HttpURLConnection putEncodedRequest(HttpURLConnection urlConnection, String s, Context context) throws IOException {
    OutputStreamWriter osw = null;
    try {
      urlConnection.setRequestMethod("PUT");
      urlConnection.setDoOutput(true);
      getRequestDecorator().decorate(urlConnection, context);
      urlConnection.setUseCaches(false);
      if (s != null) {
        osw = new OutputStreamWriter(urlConnection.getOutputStream());
        osw.write(s);
        osw.flush();
        osw.close();
      }
    } catch (MalformedURLException e) {
      throw new RuntimeException(context.getString(R.string.error_typo_in_url), e);
    } catch (Exception ex) {
      Log.e(LOG_TAG, "putEncodedRequest error:" + ex);
    } finally {
      if (osw != null) {
        osw.close();
      }
    }
    return urlConnection;
  }

  /**
   * Same steps as putEncodedRequest, but with POST. A ConnectException is logged with its stack
   * trace, and other failures are logged and swallowed.
   */
  private static HttpURLConnection postEncodedRequest(HttpURLConnection urlConnection, String s, Context context) throws IOException {
    OutputStreamWriter osw = null;
    try {
      urlConnection.setRequestMethod("POST");
      urlConnection.setDoOutput(true);
      getRequestDecorator().decorate(urlConnection, context);
      urlConnection.setUseCaches(false);
      if (s != null) {
        osw = new OutputStreamWriter(urlConnection.getOutputStream());
        osw.write(s);
        osw.flush();
        osw.close();
      }
    } catch (ConnectException e) {
      Log.e(LOG_TAG, "Connect Exception : ", e);
    } catch (MalformedURLException e) {
      throw new RuntimeException(context.getString(R.string.error_typo_in_url), e);
    } catch (Exception ex) {
      Log.e(LOG_TAG, "postEncodedRequest error: " + ex);
    } finally {
      if (osw != null) {
        osw.close();
      }
    }
    return urlConnection;
  }

  /**
   * Writes a multipart/form-data body. Each parameter becomes its own text part, followed by one
   * file part that is streamed from disk. The boundary is a run of dashes plus the current time in
   * hex. Every part starts with "--" + boundary + CRLF, and the body ends with CRLF + "--" +
   * boundary + "--" + CRLF. When both the list and the file are null, no body or closing delimiter
   * is written at all.
   */
  public static HttpURLConnection postRequestWithFile(HttpURLConnection urlConnection, Pair<String, String>[] parameterList,
                                                      String fileName, String mimeType, File file, Context context) throws IOException {
    OutputStream outputStream = null;

    try {
      urlConnection.setRequestMethod("POST");

      String boundary = "------------------------------------------------" + Long.toHexString(System.currentTimeMillis());
      urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
      urlConnection.setDoOutput(true);
      getRequestDecorator().decorate(urlConnection, context);
      urlConnection.setUseCaches(false);

      // Opening the output stream sends the headers, so the content type and decorators above must
      // already be set.
      if ((parameterList != null) || (file != null)) {
        outputStream = new DataOutputStream(urlConnection.getOutputStream());

        //write parameters
        if (parameterList != null) {
          for (int i = 0; i < parameterList.length; i++) {
            outputStream.write(new StringWriter().append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"" + parameterList[i].first + "\"")
                .append("\r\n").append("\r\n").append(parameterList[i].second).append("\r\n")
                .toString().getBytes("UTF-8"));
          }
        }
        //write file
        if (file != null) {
          // The part name is fileName, while the filename attribute is the file's real name on
          // disk.
          outputStream.write(new StringWriter().append("--").append(boundary).append("\r\n")
              .append("Content-Disposition: form-data; name=\"" + fileName + "\"; filename=\"")
              .append(file.getName()).append("\"").append("\r\n")
              .append("Content-Type: ").append(mimeType).append("\r\n")
              .append("\r\n").toString().getBytes("UTF-8"));

          byte[] buffer;
          int bufferSize = 1024;
          FileInputStream fileInputStream = new FileInputStream(file);
          try {
            buffer = new byte[bufferSize];
            int bytesRead;
            // The file is copied in 1024-byte chunks, so memory use stays flat whatever the file
            // size.
            while ((bytesRead = fileInputStream.read(buffer)) > 0) {
              outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
          } finally {
            try {
              fileInputStream.close();
            } catch (IOException e) {
              // Ignore, cannot recover or propagate
            }
          }
        }
        ((DataOutputStream) outputStream).writeBytes(new StringWriter().append("\r\n").append("--").append(boundary).append("--").append("\r\n").toString());
        outputStream.flush();
        outputStream.close();
        // Setting the stream to null after closing it stops the finally block from closing it a
        // second time.
        outputStream = null;

      }
    } catch (MalformedURLException e) {
      throw new RuntimeException(context.getString(R.string.error_typo_in_url), e);
    } catch (Exception ex) {
      Log.e(LOG_TAG, "postRequestWithFile error:" + ex);
    } finally {
      if (outputStream != null) {
        outputStream.close();
      }
    }
    return urlConnection;
  }

  @Deprecated
  public static int removeAssociatedBluetoothToVehicle(Context context, String vehicleId, String imei) throws NetworkException {
    Pair<String, String>[] parameterList = new Pair[2];
    parameterList[0] = new Pair<String, String>("vehicleId", vehicleId);
    parameterList[1] = new Pair<String, String>("bluetoothId", imei);
    URL url;
    url = getDisassociateBluetoothUrl(context);
    try {
      HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
      postRequest(urlConnection, parameterList, context);
      doRequestWithStandardErrorHandling(context, urlConnection);
      return urlConnection.getResponseCode();
    } catch (IOException e) {
      Log.e(LOG_TAG, "removeAssociatedBluetoothToVehicle error:" + e);
      e.printStackTrace();
    }

    return -1;
  }

  /**
   * Accepts the terms and conditions for the user with a PUT to the user update endpoint.
   *
   * @param accept nothing is sent unless true
   * @return response code, -1 if not accepted, 0 after an I/O error
   *
   * @throws NetworkException
   */
  @Deprecated
  public static int setTermsAndConditionsAcceptance(Context context, boolean accept) throws NetworkException {
    // Returns -1 without any network call when accept is false.
    if (!accept) {
      return -1;
    }

    HttpURLConnection urlConnection = null;
    try {
      Pair<String, String> parameterList[] = new Pair[1];
      parameterList[0] = new Pair<String, String>("action", "accept_eula");
      URL url = getUpdateUserUrl(context);
      urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
      // Sends action=accept_eula as a form body by PUT; reading the status on the next line is
      // what sends it.
      putEncodedRequest(urlConnection, urlEncoded(parameterList), context);
      return urlConnection.getResponseCode();
    } catch (IOException ex) {
      Log.e(LOG_TAG, "setTermsAndConditionsAcceptance error:" + ex);
      NetworkException.checkException(ex, context);
    } finally {
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }
    return 0;
  }

  /**
   * POSTs the current password, the new password and an optional new username, and returns the
   * HTTP status. A blank username becomes null, and urlEncoded then leaves that pair out, so the
   * username is not changed. A 400 whose body contains "Username already exists" is thrown as
   * LOGIN_AUTH_FAIL. This works because doRequestWithStandardErrorHandling returns 400 bodies
   * rather than throwing.
   */
  @Deprecated
  public static int setCredentials(Context context, String username, String oldPassword, String newPassword) throws IOException, NetworkException {
    String urlString = String.format(getTelematicsIpaidServer(context)+"%s", URL_PASSWORD);
    URL passwordUrl = new URL(urlString);

    Pair<String, String>[] params = new Pair[3];
    params[0] = new Pair<>("currentPassword", oldPassword);
    params[1] = new Pair<>("newPassword", newPassword);
    params[2] = new Pair<>("newUsername", StringUtils.defaultIfBlank(username, null));

    HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(passwordUrl.openConnection());
    postRequest(connection, params, context);
    final String response = doRequestWithStandardErrorHandling(context, connection);
    final int responseCode = connection.getResponseCode();
    Log.d(LOG_TAG, "Response code " + responseCode + " for request " + urlString);

    if (responseCode == BAD_REQUEST_ERROR && response.contains("Username already exists")) {
      throw new NetworkException(NetworkException.ErrorCode.LOGIN_AUTH_FAIL);
    }

    return responseCode;
  }

  /**
   * Joins the pairs as key=value with "&", encoding both sides with URLEncoder in UTF-8, so a
   * space becomes "+". Pairs with a null value are skipped. For ("a","x y"), ("b",null), ("c","1")
   * the result is "a=x+y&c=1". A null array or a null key causes a NullPointerException, which is
   * swallowed, so the method returns "".
   */
  public static String urlEncoded(Pair<? extends CharSequence, ? extends CharSequence>[] parameterList) {
    String result = "";
    try {
      boolean first = true;
      StringBuilder urlBuilder = new StringBuilder();
      for (Pair<? extends CharSequence, ? extends CharSequence> parameter : parameterList) {
        if (null == parameter.second) {
          continue;
        }
        urlBuilder.append(first ? "" : "&");
        first = false;
        urlBuilder.append(URLEncoder.encode(parameter.first.toString(), "utf-8"));
        urlBuilder.append("=");
        urlBuilder.append(URLEncoder.encode(parameter.second.toString(), "utf-8"));
      }
      result = urlBuilder.toString();
    } catch (UnsupportedEncodingException e) {
      Log.e(LOG_TAG, "urlEncoded error:" + e.getMessage());
    } catch (NullPointerException e) {
      // If there is a value in the parameter list that is null, do nothing
    }
    return result;
  }

  /**
   * Only the status is checked: 400 or above throws OTHER, and the response body is never read.
   * I/O failures go through NetworkException.checkException, and the connection is always
   * disconnected.
   */
  @Deprecated
  public static void initiateUBI(String imei, UbiSignupData ubiSignupData, Context context) throws NetworkException {
    HttpURLConnection urlConnection = null;
    try {
        urlConnection = createUbiSignupConnection(imei, ubiSignupData, context);
        int responseCode = urlConnection.getResponseCode();
        if (responseCode >= 400) {
          throw new NetworkException(NetworkException.ErrorCode.OTHER, context);
        }
    } catch (MalformedURLException e) {
      throw new RuntimeException(context.getString(R.string.error_typo_in_url), e);
    } catch (IOException ex) {
      Log.e(LOG_TAG, "couldn't complete UBI signup request" + ex);
      NetworkException.checkException(ex, context);
    } finally {
      if (urlConnection != null) {
        urlConnection.disconnect();

      }
    }
  }

  /**
   * Empty first name, last name or email throw IllegalArgumentException before any network work.
   * Those three are URL-encoded into path segments, while imei is inserted as given. The POST has
   * no body, so nothing is sent until the caller reads the response.
   */
  @Deprecated
  static HttpURLConnection createUbiSignupConnection(String imei, final UbiSignupData ubiSignupData, Context context) throws IOException {
    if (TextUtils.isEmpty(ubiSignupData.getFirstName())) {
      throw new IllegalArgumentException("first name is empty");
    }
    if (TextUtils.isEmpty(ubiSignupData.getLastName())) {
      throw new IllegalArgumentException("last name is empty");
    }
    if (TextUtils.isEmpty(ubiSignupData.getEmail())) {
      throw new IllegalArgumentException("email address is empty");
    }

    String url = String.format(getUbiInitiateUrl(context),
        imei,
        URLEncoder.encode(ubiSignupData.getFirstName(), "utf-8"),
        URLEncoder.encode(ubiSignupData.getLastName(), "utf-8"),
        URLEncoder.encode(ubiSignupData.getEmail(), "utf-8"));

    HttpURLConnection urlConnection = postRequest((HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection()), null, context);
    urlConnection.setRequestMethod("POST");
    return urlConnection;
  }


  /**
   * The chain gets four decorators, in the order added; the user-id decorator is a shared
   * instance, and the other three are new objects.
   */
  static class DefaultDecoratorChain extends RequestDecoratorChain {

    DefaultDecoratorChain() {
      super();
      addDecorator(new XRequestedWithRequestDecorator());
      addDecorator(new AcceptLanguageRequestDecorator());
      addDecorator(UserIdRequestDecorator.INSTANCE);
      addDecorator(new VersionRequestDecorator());
    }
  }

  public static RequestDecorator getRequestDecorator() {
    return requestDecoratorChain;
  }

  /**
   * Any URL containing "mockdata" gives 0.5. Otherwise the first "/v<digits>[.<one digit>]/"
   * segment is parsed, and no match gives 0.0. For example, "apis/account/v1.0/profile" gives 1.0,
   * "api/v2/users" gives 2.0, and "views/forgotPassword.do" gives 0.0.
   */
  public static double inferApiVersion(String url) {
    if (url.contains("mockdata")) {
      return 0.5;
    }
    final Pattern pattern = Pattern.compile("\\/v(\\d+(\\.\\d)?)\\/");
    final Matcher matcher = pattern.matcher(url);
    if (matcher.find()) {
      String apiVersionString = matcher.group(1);
      if (apiVersionString.contains("/")) {
        apiVersionString = apiVersionString.replaceAll("/", "");
      }
      return Double.valueOf(apiVersionString);
    } else {
      return 0.0;
    }
  }

  /**
   * Installs a process-wide CookieManager that accepts all cookies, but only when no default
   * handler exists yet, so an existing handler is kept. Either way it returns the current default.
   */
  public static CookieHandler initCookieHandler() {
    // Initialize the cookie handler
    if (null == CookieHandler.getDefault()) {
      CookieHandler.setDefault(new java.net.CookieManager(null, CookiePolicy.ACCEPT_ALL));
    }
    return CookieHandler.getDefault();
  }

  /**
   * Asks Google Play services to install or update the security provider used for HTTPS. Play
   * services errors and other exceptions are logged, not thrown. A NullPointerException is
   * rethrown unless Build.FINGERPRINT is "robolectric", the value seen under Robolectric tests.
   */
  public static void fixHTTPSecurity(@NonNull Context context) {
    try {
      ProviderInstaller.installIfNeeded(context);
    } catch (GooglePlayServicesRepairableException e) {
      Log.e(LOG_TAG, "Google Play Services not installed or up-to-date.");
      e.printStackTrace();
    } catch (GooglePlayServicesNotAvailableException e) {
      Log.e(LOG_TAG, "Google Play Services not available.");
    } catch (NullPointerException e){
      if (!Build.FINGERPRINT.equals("robolectric")) {
        throw e;
      }
      Log.d(LOG_TAG, "not installing Google Play Services for Robolectric test");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns a pattern with one %s for the IMEI, filled by getDiscountJSON.
   */
  @Deprecated
  private static String getDiscountUrl(Context context) {
    return getTelematicsIpaidServer(context)+"apis/discount/v1.0/driving/imei/%s";
  }

  /**
   * DiscountData is built from the raw JSON text of the discount request, which may be null when
   * the request gave no body.
   */
  @Deprecated
  public static DiscountData getTryAndBuyDiscount(String imei, Context context) throws NetworkException {
    return new DiscountData(context, getDiscountJSON(imei, context));
  }

}
