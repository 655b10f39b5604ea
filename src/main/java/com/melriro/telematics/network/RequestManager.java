package com.melriro.telematics.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton class which is used to create and maintain a
 * {@link com.android.volley.RequestQueue} instance of the {@link Volley} engine.
 *
 * It is recommended to use application context
 * while retrieving a Request Queue instance (otherwise reference to some other
 * activity may be used).
 */
public class RequestManager {

    private Context context;

    /**
     * An instance of {@link RequestQueue}.
     */
    private RequestQueue requestQueue;

    /**
     * An implementation of the singleton pattern to make a single instance
     * of this class.
     */
    private static RequestManager instance;

    /**
     * Creates an instance of {@link RequestManager} class.
     *
     * @param context Application context.
     */
    private RequestManager(Context context) {
        this.context = context;
        requestQueue = getRequestQueue();
    }

    /**
     * Returns the singleton instance of {@link RequestManager} class per application.
     *
     * Thread safe singleton initializer.
     * @return Singleton RequestManager instance for the application lifecycle.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if(instance == null)
            instance = new RequestManager(context.getApplicationContext());
        return instance;
    }

    /**
     * Provides switching on of different RequestManager type
     * @param instance new reference value
     */
    public static synchronized void setInstance(RequestManager instance) {
        RequestManager.instance = instance;
    }

    /**
     * Adds a new {@link Request} to {@link RequestQueue}.
     *
     * @param request The request to be added to the internal {@link RequestQueue} instance.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * The method reduces memory leaks by making sure that {@link RequestQueue}
     * is dependent on the application context instead of an activity context.
     *
     * @return Instance of {@link RequestQueue} class.
     */
    public RequestQueue getRequestQueue() {
        if(requestQueue == null){
            Context appContext = context.getApplicationContext();
            HurlStack hurlStack = new DrivesyncRestApiStack(appContext);
            requestQueue = Volley.newRequestQueue(appContext, hurlStack);
        }
        return requestQueue;
    }

    /**
     * A JSON server REST API request interceptor.
     *
     * <p>Decorates requests and their headers prior to execution.</p>
     */
    public static class DrivesyncRestApiStack extends HurlStack{
        private final Context context;
        public DrivesyncRestApiStack(@NonNull Context context) {
            this.context = context;
        }

        @Override
        protected HttpURLConnection createConnection(URL url) throws IOException {
            return super.createConnection(url);
        }

        @Override
        public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
            HashMap<String, String> headers = new HashMap<>(additionalHeaders);
            NetworkingHelper.getRequestDecorator().decorate(request, headers, context);
            return super.executeRequest(request, headers);
        }
    }
}
