package com.melriro.telematics.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A basic request implementation to acquire a {@link NetworkResponse} instance
 * from the Volley network procedures. The {@link NetworkResponse} instance contains
 * all the information about the server response, like headers, error codes, etc.
 *
 */
public class NetworkResponseRequest extends Request<NetworkResponse> {

    /*
     Fields
     ----------------------------------------------------------------------------------------
     */

    /**
     * The {@link NetworkResponse} listener of the task.
     */
    private final Response.Listener<NetworkResponse> listener;

    /**
     * The {@code Map} instance containing all the necessary headers to be passed along
     * with the request.
     */
    private Map<String, String> headerMap;

    /**
     * The {@code Map} instance containing all the necessary parameters
     * to be passed along with the request.
     */
    private Map<String, String> paramMap;

    /**
     * The request body.
     */
    private String bodyText;

    /*
     Constructors
     ----------------------------------------------------------------------------------------
     */

    /**
     * Constructs a new {@code NetworkResponseRequest} instance with a given HTTP method, URL,
     * and Response listener.
     *
     * @param method HTTP method.
     * @param url The URL.
     * @param listener The {@link NetworkResponse} instance listener.
     * @param errorListener The error listener.
     */
    public NetworkResponseRequest(int method,
                                  String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener
    ) {
        super(method, url, errorListener);

        this.listener = listener;
    }

    /**
     * Deliver a parsed response to the listener.
     *
     * @param response Parsed response to deliver.
     */
    @Override
    protected void deliverResponse(NetworkResponse response) {

        listener.onResponse(response);
    }

    /**
     * Constructs a new {@code NetworkResponseRequest} with an HTTP GET method request.
     *
     * @param url The URL.
     * @param listener The {@link NetworkResponse} instance listener.
     * @param errorListener The error listener.
     */
    public NetworkResponseRequest(String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener
    ) {
        this(Method.GET, url, listener, errorListener);
    }

    /*
     Static methods
     ----------------------------------------------------------------------------------------
     */

    /**
     * A utility method, which converts a {@code NetworkResponse} instance to a
     * {@link String} instance, using the charset of the response headers.
     *
     * @param response A {@code NetworkResponse} instance to be parsed.
     * @return A {@link String} instance. If the charset is not supported, the data is
     * decoded with the default charset.
     */
    public static String parseToString(NetworkResponse response) {
        try {
            String jsonString = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers)
            );

            return jsonString;
        } catch (UnsupportedEncodingException e) {
            return new String(response.data);
        }
    }

    /*
     Methods
     ----------------------------------------------------------------------------------------
     */

    /**
     * Returns the raw POST or PUT body to be sent.
     *
     * @throws AuthFailureError in cases of invalid authentication details.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        if (bodyText != null)
            try {
                return bodyText.getBytes(getParamsEncoding());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        return super.getBody();
    }

    /**
     * Returns body content type for POST or PUT body.
     */
    @Override
    public String getBodyContentType() {
        if (bodyText == null) return super.getBodyContentType();

        return "application/json; charset=" + getParamsEncoding();
    }

    /**
     * Returns a list of extra HTTP headers to go along with this request.
     *
     * @throws AuthFailureError in cases of invalid authentication details.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> rc = super.getHeaders();
        if (rc == null || rc.size() == 0) rc = new HashMap<>();

        if (headerMap != null) rc.putAll(headerMap);
        return rc;
    }

    /**
     * Returns the listener, which is passed to a request as the result of a constructor call.
     *
     * @return The listener, which is passed to a request as the result of a constructor call.
     */
    public Response.Listener<NetworkResponse> getListener() {
        return listener;
    }

    /**
     * Returns a {@code Map} instance containing all
     * necessary parameters to send in the POST or PUT
     * body and returns a null value if not.
     *
     * @throws AuthFailureError in cases of invalid authentication details.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return paramMap;
    }

    /**
     * Subclasses must implement this to parse the raw network response
     * and return an appropriate response type. This method will be
     * called from a worker thread.  The response will not be delivered
     * if you return null.
     * <p>
     * The processing method should examine all the information contained in
     * and {@link NetworkResponse} instance to be passed to the delivery callback.
     *
     * @param response Response from the network.
     * @return The parsed response, or null in the case of an error.
     */
    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    /*
     Setters
     ----------------------------------------------------------------------------------------
     */

    /**
     * Sets the raw POST or PUT body to be sent.
     *
     * @param body A raw POST or PUT body to be sent.
     */
    public void setBody(String body) { bodyText = body; }

    /**
     * Sets a {@code Map} instance containing all the necessary headers to be passed along
     * with the request.
     *
     * @param headers The {@code Map} instance containing all the necessary headers to be passed along
     * with the request.
     */
    public void setHeaders(Map<String, String> headers) {
        headerMap = headers;
    }

    /**
     * Sets a {@code Map} instance containing all necessary parameters
     * to send in the POST or PUT body.
     *
     * @param params The {@code Map} instance containing all necessary parameters
     * to send in the POST or PUT body.
     */
    public void setParams(Map<String, String> params) {
        paramMap = params;
    }
}
