/*
 * Sends an HTTP request through the shared Volley queue and turns the result into either parsed
 * data or a DriveSyncDataError for the listener. Subclasses supply processResponse to parse the
 * body and may override getHeaders. DriveSyncRequestManager.initialize must run before request,
 * because request queues through its instance.
 */
package com.melriro.drivesync.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melriro.telematics.network.NetworkResponseRequest;
import com.melriro.utility.log.Log;

import java.util.Map;

/**
 * Instance of this class represents the request to a web service or other HTTP resource and manages the process of parsing of the returned data.
 * */
public abstract class DriveSyncDataRequest<ResponseDataType> {
    private static final String logTag = DriveSyncDataRequest.class.getSimpleName();

    public DriveSyncDataRequest() {}

    /**
     * Sends no body arguments.
     */
    public void request(@NonNull final Context context, int httpMethod, @NonNull final String url, @Nullable final DriveSyncDataListener<ResponseDataType> dataListener) {
        request(context, httpMethod, url, null, dataListener);
    }

    public void request(@NonNull final Context context, final int httpMethod, @NonNull final String url, @Nullable final Map<String, String> bodyArguments, @Nullable final DriveSyncDataListener<ResponseDataType> dataListener) {
        Log.i(logTag, "Http request to " + url);
        final NetworkResponseRequest resourceRequest = new NetworkResponseRequest(
                httpMethod, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(final NetworkResponse response) {
                        // A null response and a 204 both skip parsing and are reported as an error
                        // of code 204, which maps to NO_DATA.
                        if (response != null && response.statusCode != DriveSyncDataError.HTTP_NO_CONTENT) {
                            // Parsing runs even when no listener is given.
                            final ResponseDataType data = processResponse(response);
                            if (dataListener != null) {
                                if (data != null) {
                                    Log.d(getLogTag(), "Request successfully completed");
                                    dataListener.onDataAvailable(data);
                                }
                                else {
                                    Log.d(getLogTag(), "Empty response");
                                    // A null result from processResponse counts as empty and
                                    // reaches the listener as NO_DATA, never through
                                    // onDataAvailable.
                                    dataListener.onDataError(new DriveSyncDataError(DriveSyncDataError.HTTP_NO_CONTENT, response));
                                }
                            }
                        } else {
                            Log.d(getLogTag(), "Empty response");
                            if(dataListener != null)
                                dataListener.onDataError(new DriveSyncDataError(DriveSyncDataError.HTTP_NO_CONTENT, response));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        if (error.networkResponse != null) {
                            // A 401 that Volley raises as AuthFailureError is reported as
                            // NOT_FOUND while keeping code 401. Every other response falls to the
                            // code-based mapping below.
                            if (error instanceof AuthFailureError && error.networkResponse.statusCode == DriveSyncDataError.AUTHENTICATION_ERROR) {
                                Log.Error(getLogTag(), "Authentication error: " + error.getMessage());
                                if (dataListener != null) dataListener.onDataError(new DriveSyncDataError(DriveSyncDataError.ErrorType.NOT_FOUND, error));
                            } else {
                                Log.Error(getLogTag(), "Unable to load data: " + error.getMessage() + "\nStatus:" + error.networkResponse.statusCode);
                                if (dataListener != null) dataListener.onDataError(new DriveSyncDataError(error));
                            }
                        }
                        else {
                            // No HTTP response arrived, so there is no status code to log or map.
                            Log.Error(getLogTag(), "Unable to load data: " + error.getClass().getSimpleName() + "\n" + error.getMessage());
                            if (dataListener != null) dataListener.onDataError(new DriveSyncDataError(DriveSyncDataError.ErrorType.FAILED, error));
                        }
                    }
                });
        // The arguments may be null when the short overload is used.
        resourceRequest.setParams(bodyArguments);
        // getHeaders is called twice, so an override should return the same map each time.
        if(getHeaders() != null) resourceRequest.setHeaders(getHeaders());
        // Volley allows a 10 s timeout and one retry, and the backoff multiplier grows the timeout
        // for the retry: with the default multiplier of 1, the second attempt gets 10 + 10 × 1 =
        // 20 s.
        resourceRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagging with this instance lets cancel remove every request this object has issued.
        resourceRequest.setTag(this);
        DriveSyncRequestManager.getInstance().addToRequestQueue(resourceRequest);
    }

    static String getLogTag() { return logTag; }

    /**
     * The context is not used. Requests cancelled in Volley deliver no callback, so the listener
     * may never hear back.
     */
    public void cancel(@NonNull final Context context) {
        DriveSyncRequestManager.getInstance().getRequestQueue().cancelAll(this);
    }

    protected Map<String, String> getHeaders() { return null; }

    /**
     * Return null to signal an empty result, which the listener receives as NO_DATA.
     */
    protected abstract ResponseDataType processResponse(NetworkResponse result);

}
