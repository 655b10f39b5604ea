/*
 * A base for Volley requests whose subclasses parse the NetworkResponse and may add headers. load
 * builds a NetworkResponseRequest, tags it with this object, and queues it through
 * TelematicsRequestsManager. The outcome reaches an OnLoadFinishListener: onSuccess when a non-204
 * response parses or no body is needed, otherwise onError with 204. A 401 auth failure either goes
 * to NetworkingHelper for reauthorization or reports 401. Other HTTP errors report the status with
 * a ServerError parsed from the body, and a failure without any response reports status 0.
 * jsonBody is shared by both load paths, so a form load sends whatever the last JSON load stored.
 */
package com.melriro.telematics.base.provider;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melriro.telematics.network.NetworkResponseRequest;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.network.QueuedRequest;
import com.melriro.telematics.network.RequestManager;
import com.melriro.telematics.network.RequestType;
import com.melriro.telematics.network.TelematicsRequestsManager;
import com.melriro.utility.log.Log;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

public abstract class AbstractRequest<ResponseDataType> {

    /**
     * Initial socket timeout in milliseconds for DefaultRetryPolicy.
     */
    protected static final int TIMEOUT = 15000;

    private static final String TAG = "AbstractRequest";

    protected Context mContext;

    /**
     * The JSON body of this request's JSON POST, null if it sent none. The retry after
     * reauthorization comes back through the form load, which sends it again.
     */
    private String jsonBody;

    public AbstractRequest(Context context) {
        mContext = context;
    }

    public static StringBuilder getBaseUrl(Context context) {
        return new StringBuilder(NetworkingHelper.getTelematicsIpaidServer(context)).append("api/v2");
    }

    public static StringBuilder getBaseUrlApi(Context context) {
        return new StringBuilder(NetworkingHelper.getTelematicsIpaidServer(context)).append("api");
    }

    /**
     * The shorter overloads default both reauthenticate and isBodyNeeded to true.
     */
    public void load(int method, final String url, OnLoadFinishListener<ResponseDataType> listener) {
        load(method, url, null, listener, true, true);
    }

    public void load(int method, final String url, Map<String, String> params, OnLoadFinishListener<ResponseDataType> listener) {
        load(method, url, params, listener, true, true);
    }

    public StringBuilder getBaseUrl() {
        return getBaseUrl(mContext);
    }

    public StringBuilder getBaseUrlApi() {
        return getBaseUrlApi(mContext);
    }

    public void load(int method, final String url, OnLoadFinishListener<ResponseDataType> listener, boolean reauthenticate) {
        load(method, url, null, listener, true, reauthenticate);
    }

    public void load(int method, final String url, Map<String, String> params, OnLoadFinishListener<ResponseDataType> listener, boolean reauthenticate) {
        load(method, url, params, listener, true, reauthenticate);
    }

    /**
     * Always sends a POST whatever the caller wants; params is dereferenced for the body, so it
     * cannot be null.
     */
    public void load(String url, JSONObject params, OnLoadFinishListener<ResponseDataType> listener, boolean reauthenticate, boolean isBodyNeeded) {
        Log.d(TAG, "Http request to " + url);
        final NetworkResponseRequest request = new NetworkResponseRequest(
                Request.Method.POST,
                url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse responceNetwork) {
                        // A null response and a 204 both fall through to the empty-response error
                        // below.
                        if (responceNetwork != null && responceNetwork.statusCode != HttpURLConnection.HTTP_NO_CONTENT) {
                            Log.d(getTag(), "Response code " + responceNetwork.statusCode + " for request " + url);
                            ResponseDataType response = processResponse(responceNetwork);
                            // A null parse result is accepted only when the caller said no body is
                            // needed.
                            if (response != null || !isBodyNeeded) {
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                                return;
                            }
                        }
                        Log.d(getTag(), "Empty response");
                        if (listener != null) {
                            final ServerError error = errorFromResponse(AbstractRequest.this, responceNetwork);
                            // Reports 204 whether the response was 204, null or a body that failed
                            // to parse; the ServerError fields come from parsing that response, or
                            // stay null.
                            listener.onError(204, error.getErrorCode(), error.getErrorMessage());
                        }
                    }
                },
                createErrorListener(url, listener, reauthenticate, isBodyNeeded)
        );
        // Stored in the field so that a form load after reauthorization sends the same body.
        jsonBody = params.toString();
        request.setBody(jsonBody);
        request.setHeaders(getHeaders());
        // The tag lets cancel find every request this object queued.
        request.setTag(this);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        QueuedRequest queuedRequest = new QueuedRequest(mContext, request, RequestType.Volley, null);
        TelematicsRequestsManager.INSTANCE.addRequest(queuedRequest);
    }

    /**
     * Sends params as form parameters and jsonBody as the body, which is null unless a JSON load
     * on this object set it first.
     */
    public void load(int method, final String url, Map<String, String> params, OnLoadFinishListener<ResponseDataType> listener, boolean reauthenticate, boolean isBodyNeeded) {
        Log.i(TAG, "Http request to " + url);
        final NetworkResponseRequest request = new NetworkResponseRequest(
                method,
                url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse responceNetwork) {
                        if (responceNetwork != null && responceNetwork.statusCode != HttpURLConnection.HTTP_NO_CONTENT) {
                            Log.d(getTag(), "Response code " + responceNetwork.statusCode + " for request "  + url);
                            ResponseDataType response = processResponse(responceNetwork);
                            if (response != null || !isBodyNeeded) {
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                                return;
                            }
                        }
                        Log.d(getTag(), "Empty response");
                        if(responceNetwork != null) {
                            Log.d(getTag(), "responseCode: " + responceNetwork.statusCode + " for request "  + url);
                        }
                        if (listener != null) {
                            final ServerError error = errorFromResponse(AbstractRequest.this, responceNetwork);
                            listener.onError(204, error.getErrorCode(), error.getErrorMessage());
                        }
                    }
                },
                createErrorListener(method, url, params, listener, reauthenticate, isBodyNeeded)
        );
        request.setParams(params);
        request.setBody(jsonBody);
        request.setHeaders(getHeaders());
        request.setTag(this);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        QueuedRequest queuedRequest = new QueuedRequest(mContext, request, RequestType.Volley, null);
        TelematicsRequestsManager.INSTANCE.addRequest(queuedRequest);
    }

    /**
     * Captures method, url and params so that reauthorizeRequest can repeat this exact form load.
     */
    private Response.ErrorListener createErrorListener(int method, final String url, Map<String, String> params, OnLoadFinishListener<ResponseDataType> listener, boolean reauthenticate, boolean isBodyNeeded) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    Log.d(getTag(), "Response code " + error.networkResponse.statusCode + " for request " + url);
                    // Only an AuthFailureError with status 401 triggers reauthorization; any other
                    // auth failure, such as a 403, takes the generic branch.
                    if (error instanceof AuthFailureError && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        Log.e(getTag(), "Authentication error: " + error.getMessage());
                        if (reauthenticate) {
                            NetworkingHelper.reauthorizeRequest(mContext, AbstractRequest.this, method, url, params, isBodyNeeded, listener);
                        } else if (listener != null) {
                            listener.onError(401, null, null);
                        }
                    } else {
                        Log.e(getTag(), "Unable to load data: " + error.getMessage() + "\nStatus:" + error.networkResponse.statusCode);
                        // The error body is parsed as a ServerError; a missing or unparsable body
                        // leaves its code and message null.
                        final ServerError serverError = errorFromBytes(AbstractRequest.this, error.networkResponse.data);
                        Log.e(getTag(), "Error code: " + serverError.getErrorCode() +  "\nError message:" + serverError.getErrorMessage());
                        if (listener != null) {
                            listener.onError(error.networkResponse.statusCode, serverError.getErrorCode(), serverError.getErrorMessage());
                        }

                    }
                } else {
                    // No response at all, e.g. a timeout or lost connection, is reported as status
                    // 0.
                    Log.e(getTag(), "Unable to load data: " + error.getClass().getSimpleName() + "\n" + error.getMessage());
                    if (listener != null) {
                        listener.onError(0, null, null);
                    }
                }
            }
        };
    }

    private Response.ErrorListener createErrorListener(final String url, OnLoadFinishListener<ResponseDataType> listener, boolean reauthenticate, boolean isBodyNeeded) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    Log.d(getTag(), "Response code " + error.networkResponse.statusCode + " for request " + url);
                    if (error instanceof AuthFailureError && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        Log.e(getTag(), "Authentication error: " + error.getMessage());
                        if (reauthenticate) {
                            // Retries with method 1, which is Volley's POST, and null params;
                            // that load sends jsonBody again.
                            NetworkingHelper.reauthorizeRequest(mContext, AbstractRequest.this, 1, url, null, isBodyNeeded, listener);
                        } else if (listener != null) {
                            listener.onError(401, null, null);
                        }
                    } else {
                        Log.e(getTag(), "Unable to load data: " + error.getMessage() + "\nStatus:" + error.networkResponse.statusCode);
                        final ServerError serverError = errorFromBytes(AbstractRequest.this, error.networkResponse.data);
                        Log.e(getTag(), "Error code: " + serverError.getErrorCode() +  "\nError message:" + serverError.getErrorMessage());
                        if (listener != null) {
                            listener.onError(error.networkResponse.statusCode, serverError.getErrorCode(), serverError.getErrorMessage());
                        }

                    }
                } else {
                    Log.e(getTag(), "Unable to load data: " + error.getClass().getSimpleName() + "\n" + error.getMessage());
                    if (listener != null) {
                        listener.onError(0, null, null);
                    }
                }
            }
        };
    }

    /**
     * Static bridges to the private parsers, so the anonymous listeners can build errors from the
     * request instance.
     */
    static ServerError errorFromResponse(AbstractRequest request, NetworkResponse response){
        return request.parseResponseError(response);
    }

    static ServerError errorFromBytes(AbstractRequest request, byte[] bytes){
        return request.parseBytesError(bytes);
    }

    static String getTag(){
       return TAG;
    }

    private ServerError parseResponseError(NetworkResponse response){
        try {
            // Any NullPointerException while reading the response gives an empty ServerError
            // instead of propagating.
            String jsonString = NetworkResponseRequest.parseToString(response);
            return processError(jsonString);
        } catch (NullPointerException e){
            return new ServerError();
        }
    }

    private ServerError parseBytesError(byte[] bytes){
        if (bytes!=null) {
            // Decodes with the platform default charset.
            String jsonString = new String(bytes);
            return processError(jsonString);
        }
        return new ServerError();
    }

    /**
     * Gson returns null for empty input and throws JsonSyntaxException for malformed JSON; both
     * cases give an empty ServerError, so callers never receive null.
     */
    public static ServerError processError(String erorString) {
        try{
            ServerError serverError = new Gson().fromJson(erorString, ServerError.class);
            if (serverError!=null){
                return serverError;
            }
        }catch (JsonSyntaxException e){
            return new ServerError();
        }
        return new ServerError();
    }

    /**
     * Cancels every request in RequestManager's queue tagged with this object, matching
     * setTag(this) in load.
     */
    public void cancel() {
        RequestManager.getInstance(mContext).getRequestQueue().cancelAll(this);
    }

    /**
     * Null by default, meaning no extra headers; subclasses override to add some.
     */
    protected Map<String, String> getHeaders() {
        return null;
    }

    protected abstract ResponseDataType processResponse(NetworkResponse responceNetwork);

    /**
     * onError status is the HTTP code, 204 for an empty or unparsable success, 401 for an auth
     * failure without reauthentication, or 0 when no response arrived.
     */
    public interface OnLoadFinishListener<ResponseDataType> {
        void onSuccess(ResponseDataType inResponse);
        void onError(int status, String errorCode, String errorMessage);
    }
}
