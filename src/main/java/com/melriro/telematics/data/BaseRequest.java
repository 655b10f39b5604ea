package com.melriro.telematics.data;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.android.volley.Request;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.network.RequestManager;
import com.melriro.telematics.utils.NetworkException;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Base for REST requests; a subclass Builder fills BaseRequestParameters and builds the URL.
 */
public class BaseRequest extends NetworkingHelper {

    protected Builder builder;
    /**
     * URL of an existent resource, used for paginated request.
     */
    private String url;

    /**
     * Default constructor, may be used directly or via child classes.
     */
    protected BaseRequest() {

    }

    /**
     * Posts the parameters plus a file and returns the response body. An IOException returns null,
     * while a NetworkException from error handling is thrown on to the caller.
     */
    public static String postWithFile(Context context, String url, Pair<String, String>[] parameters,
                                      String attachmentName, String fileName, File source)
                                      throws NetworkException {
        try {
            URL urlObject = new URL(url);
            // Instrumenting the connection lets Firebase Performance Monitoring record it; the
            // cast requires an http or https URL.
            URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(urlObject.openConnection());
            HttpURLConnection connection = (HttpURLConnection) conn;
            // Post the file
            postRequestWithFile(connection, parameters, attachmentName, fileName, source, context);
            return doRequestWithStandardErrorHandling(context, connection);
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Add request to the {@link RequestManager}
     *
     * @param context The application context
     * @param request The request to queue
     */
    protected void addToRequestQueue(Context context, Request<?> request) {
        RequestManager rm = RequestManager.getInstance(context);
        rm.addToRequestQueue(request);
    }

    /**
     * Returns the HTTP status. An IOException is reported as 503, the same code as a real Service
     * Unavailable response.
     */
    protected int delete(Context context, String url) throws NetworkException {
        try {
            URL urlObject = new URL(url);
            URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(urlObject.openConnection());
            HttpURLConnection connection = (HttpURLConnection) conn;

            deleteRequest(connection, context);
            // Run for its error handling; the body is discarded and only the status is returned.
            doRequestWithStandardErrorHandling(context, connection);
            return connection.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 503;//Service unavailable
    }

    protected Uri.Builder getApiEndpoint(Context context) {
        return Uri.parse(NetworkingHelper.getTelematicsIpaidServer(context)).buildUpon();
    }

    public String getPaginatedUrl() {
        return url;
    }

    protected String getUrl() {
        return url;
    }

    /**
     * Moves to the next page by raising offset by limit, e.g. offset 20 with limit 20 becomes 40.
     * It changes the shared builder, so repeated calls step through pages.
     */
    public BaseRequest next(Context c) {
        builder.setOffset(Math.max(builder.params.mOffset, 0) + builder.params.mLimit);
        return builder.build(c);
    }


    /**
     * Same status convention as delete: an IOException gives 503.
     */
    protected int post(Context context, String url, Pair<String, String>[] parameters) throws NetworkException {
        try {
            URL urlObject = new URL(url);
            URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(urlObject.openConnection());
            HttpURLConnection connection = (HttpURLConnection) conn;

            postRequest(connection, parameters, context);

            doRequestWithStandardErrorHandling(context, connection);
            return connection.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 503;//Service unavailable
    }

    /**
     * Returns the response body, or null when an IOException occurs.
     */
    protected String postJsonWithResponse(Context context, String url,
                                          String json) throws NetworkException {

            URL urlObject = null;
            try {
                urlObject = new URL(url);
                URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(urlObject.openConnection());
                HttpURLConnection connection = (HttpURLConnection) conn;

                postJsonRequest(connection, json, context);

               return doRequestWithStandardErrorHandling(context, connection);

            } catch (IOException e) {
                e.printStackTrace();
            }
        return null;
    }

    /**
     * Returns the response body, or null when an IOException occurs.
     */
    protected String postWithResponse(Context context, String url, Pair<String, String>[] parameters)
                                      throws NetworkException {
        try {
            URL urlObject = new URL(url);
            URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(urlObject.openConnection());
            HttpURLConnection connection = (HttpURLConnection) conn;

            postRequest(connection, parameters, context);

            return doRequestWithStandardErrorHandling(context, connection);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Strips one outer pair of brackets without looking inside, so "[1,2]" becomes "1,2". Null and
     * other text pass through unchanged.
     */
    public String removeArrayFromJSON(String json) {
        if ((json != null) && (json.startsWith("[")) && (json.endsWith("]"))) {
            return json.substring(1, json.length() - 1);
        }

        return json;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Base builder class
     */
    public static abstract class Builder {

        /**
         * 0 is the identity for OR, so the expand mask starts with no types set.
         */
        public static final int EXPAND_TYPE_NONE = 0;
        public BaseRequestParameters params;
        /**
         * Default constructor
         */
        public Builder() {
            this.params = new BaseRequestParameters();
        }

        /**
         * Constructor with a vehicle id to build endpoint
         *
         * @param vehicleId The vehicle id
         */
        public Builder(String vehicleId) {
            this.params = new BaseRequestParameters();
            this.params.mVehicleId = vehicleId;
        }

        /**
         * Constructor with the vehicle id and a specific start date
         *
         * @param vehicleId The vehicle id
         * @param startDate The start date
         */
        public Builder(String vehicleId, long startDate) {
            this.params = new BaseRequestParameters();
            this.params.mVehicleId = vehicleId;
            this.params.mStartDate = startDate;
        }

        /**
         * Uses the device's default time zone, so the millis value is sent as that local calendar
         * day. Locale.US keeps the digits ASCII. A new formatter per call means no
         * SimpleDateFormat instance is shared.
         */
        private String formatDate(long date) {
            Calendar c = new GregorianCalendar();
            c.setTimeInMillis(date);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.US);

            return sdf.format(c.getTime());
        }

        /**
         * Add an expand type to the parameters
         *
         * This will be appended to a logical OR statement at the endpoint
         *
         * @param expandType The expandType to add
         * @return The Builder
         */
        public Builder addExpandType(int expandType) {
            // Bitwise OR: adding 1 and then 16 gives 17, and adding the same type twice changes
            // nothing.
            this.params.mExpandType = this.params.mExpandType | expandType;
            return this;
        }

        /**
         * Build method for builders
         *
         * @param context The application context
         * @return A {@link BaseRequest}
         */
        public abstract BaseRequest build(Context context);

        /**
         * Build filters from the parameters
         *
         * @return The filters
         */
        protected String buildFilters() {
            // Each part starts with "&" and the first one becomes "?", e.g. "&limit=10&offset=20"
            // turns into "?limit=10&offset=20". Returns null when nothing was added.
            StringBuilder sb = new StringBuilder();
            // Long.MIN_VALUE marks a date that was never set.
            if (params.mEndDate > Long.MIN_VALUE && params.mEndDate != 0) {
                sb.append(getEndDateParam());
            }

            if (params.mStartDate > Long.MIN_VALUE && params.mStartDate != 0) {
                sb.append(getStartDateParam());
            }

            if (params.mLimit > 0) {
                sb.append(getLimitParam());
            }

            if (params.mOffset > 0) {
                sb.append(getOffsetParam());
            }

            if (sb.length() > 0) {
                String out = sb.toString();
                out = out.replaceFirst("&", "?");

                return out;
            } else {
                return null;
            }
        }

        /**
         * No separator is inserted between the server address and "api/v2".
         */
        protected StringBuilder getBaseUrl(Context context) {

            return new StringBuilder(NetworkingHelper.getTelematicsIpaidServer(context)).append("api/v2");
        }

        protected String getEndDateParam() {
            // A date of 0 produces no parameter.
            if (params.mEndDate != 0) {
                return "&endDate=" + formatDate(params.mEndDate);
            }
            return null;
        }

        /**
         * Returns the limit parameter
         *
         * For χ = limit
         * "/trips?limit=χ"
         *
         * @return The limit parameter
         */
        protected String getLimitParam() {
            if (params.mLimit > 0) {
                return "&limit=" + params.mLimit;
            }

            return null;
        }

        /**
         * Returns the offset parameter
         *
         * For χ = offset
         * "/trips?offset=χ"
         *
         * @return The offset parameter
         */
        protected String getOffsetParam() {
            if (params.mOffset > 0) {
                return "&offset=" + params.mOffset;
            }

            return null;
        }

        protected String getStartDateParam() {
            if (params.mStartDate != 0) {
                return "&startDate=" + formatDate(params.mStartDate);
            }
            return null;
        }

        /**
         * Return the user resource
         *
         * @return The user resource
         */
        protected String getUserResource() {

            // Without a user id the collection path "/users" is used.
            if (params.mUserId != null) {

                return "/users/" + params.mUserId;
            }

            return "/users";
        }

        protected String getVehicleResource() {

            StringBuilder sb = new StringBuilder();
            sb.append("/vehicles");
            // Without a vehicle id the collection path "/vehicles" is used.
            if (params.mVehicleId != null) {
                sb.append("/");
                sb.append(params.mVehicleId);
            }

            return sb.toString();
        }

        /**
         * Check if parameters exist
         *
         * @return true if there are filters, false otherwise
         */
        protected boolean hasFilters() {
            return (params.mLimit > 0) ||
                            (params.mOffset >= 0) ||
                            (params.mExpandType != EXPAND_TYPE_NONE) ||
                            (params.mStartDate > Long.MIN_VALUE) ||
                            (params.mEndDate > Long.MIN_VALUE) ;
        }
// EndDate  values in millis
        /**
         * Set the end date for the request builder
         *
         * @param endDate The endDate
         * @return The Builder
         */
        public Builder setEndDate(long endDate) {
            params.mEndDate = endDate;
            return this;
        }

        /**
         * Set a limit to the request builder
         *
         * @param limit The limit
         * @return The Builder
         */
        public Builder setLimit(int limit) {
            params.mLimit = limit;
            return this;
        }

        /**
         * Set an offset to the request builder
         *
         * @param offset The offset
         * @return The Builder
         */
        public Builder setOffset(int offset) {
            params.mOffset = offset;
            return this;
        }

        /**
         * Set a sort string to the request builder
         *
         * @param sort The sort string
         * @return The Builder
         */
        public Builder setSort(String sort) {
            params.mSort = sort;
            return this;
        }

        /**
         * Set a start date for the request builder
         *
         * @param startDate The start date
         * @return The Builder
         */
        public Builder setStartDate(long startDate) {

            params.mStartDate = startDate;
            return this;
        }

        /**
         * Set a user id for the request builder
         *
         * @param userId The user id
         * @return The Builder
         */
        public Builder setUserId(String userId) {
            params.mUserId = userId;
            return this;
        }

        /**
         * Stored apart from mUserId; getUserResource builds its path only from mUserId.
         */
        public Builder setUserIdParam(String userIdParam) {
            params.mUserIdParam = userIdParam;
            return this;
        }

        /**
         * Set a vehicle id for the request builder
         *
         * @param vehicleId The vehicle id
         * @return The Builder
         */
        public Builder setVehicleId(String vehicleId) {
            params.mVehicleId = vehicleId;
            return this;
        }

        /**
         * Returns a string containing all of the parameters, used for hashing
         *
         * @return A long string constructed from the parameters
         */
        @Override
        public String toString() {
            // Values are joined without separators, and mLimit and mUserIdParam are not included.
            return params.mUserId + params.mVehicleId + params.mOffset + params.mEndDate + params.mStartDate + params.mSort + params.mExpandType;
        }
    }

    /**
     * Defaults mark unset values: offset -1, dates Long.MIN_VALUE, and limit 0 adds no limit
     * parameter.
     */
    public static class BaseRequestParameters {

        public String mUserId;
        public String mVehicleId;
        public int mOffset = -1;
        public long mEndDate = Long.MIN_VALUE;
        public long mStartDate = Long.MIN_VALUE;
        public String mSort;
        public int mExpandType = Builder.EXPAND_TYPE_NONE;
        public String mUserIdParam;
        public int mLimit;
    }
}
