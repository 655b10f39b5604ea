/*
 * Wraps a failed or empty data request as an ErrorType, an HTTP status code and an optional
 * response body. Constructors that get only a status code derive the type through
 * errorTypeForHttpCode, so two codes can carry the same meaning. parseCreateUserError refines a
 * generic 400 result into EXISTS after the error has been built.
 */
package com.melriro.drivesync.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.melriro.utility.ImsText;

public class DriveSyncDataError {
    public enum ErrorType {
        NO_NETWORK,
        NO_CONNECTION,
        NOT_LOGGED_IN,
        EXISTS,
        NOT_FOUND,
        NO_DATA,
        FAILED,
        OTHER
    }
    public static final int HTTP_OK = 200;
    public static final int HTTP_CREATED = 201;
    public static final int HTTP_NO_CONTENT = 204;
    public static final int HTTP_BAD_REQUEST = 400;
    public static final int HTTP_UNAUTHORIZED = 401;
    public static final int HTTP_NOT_FOUND = 404;
    public static final int HTTP_SERVER_ERROR = 500;
    /**
     * The aliases below reuse the HTTP values, so an alias and its HTTP constant compare equal,
     * and a switch can list only one of them per value.
     */
    public static final int INTERNAL_SERVER_ERROR = HTTP_SERVER_ERROR;
    public static final int HTTP_NOT_IMPLEMENTED = 501;
    public static final int HTTP_UNAVAILABLE = 503;
    public final static int AUTHENTICATION_ERROR =  HTTP_UNAUTHORIZED;
    public static final int SOCKET_TIME_OUT = HTTP_UNAVAILABLE;
    public static final int LOGIN_AUTH_FAIL = HTTP_BAD_REQUEST;
    public static final int NO_CONTENT_ERROR = HTTP_NO_CONTENT;
    public final ErrorType type;
    public final int httpCode;
    @Nullable
    public final String message;

    /**
     * Leaves the type null, the code 0 and the message null.
     */
    public DriveSyncDataError() {
        this(null, 0, null);
    }

    public DriveSyncDataError(@NonNull final ErrorType errorType) {
        this(errorType, 0, null);
    }

    /**
     * A code of 0 or any unmapped code gives OTHER.
     */
    public DriveSyncDataError(final int httpCode) {
        this(errorTypeForHttpCode(httpCode), httpCode, null);
    }

    public DriveSyncDataError(final int httpCode, @Nullable final String message) {
        this(errorTypeForHttpCode(httpCode), httpCode, message);
    }

    public DriveSyncDataError(final int httpCode, @Nullable final NetworkResponse response) {
        // The body bytes are decoded with the platform default charset, and a null response leaves
        // the message null.
        this(errorTypeForHttpCode(httpCode), httpCode, response != null ? new String(response.data) : null);
    }

    public DriveSyncDataError(@NonNull final VolleyError volleyError) {
        // Reads networkResponse.statusCode directly, so the error must carry an HTTP response.
        this(errorTypeForHttpCode(volleyError.networkResponse.statusCode), volleyError);
    }

    public DriveSyncDataError(@NonNull final ErrorType errorType, @NonNull final VolleyError volleyError) {
        this(errorType, volleyError.networkResponse.statusCode, volleyError.networkResponse.data != null ? new String(volleyError.networkResponse.data) : null);
    }

    /**
     * Keeps the code and message of another error and overrides only its type.
     */
    public DriveSyncDataError(@NonNull final ErrorType errorType, @NonNull final DriveSyncDataError withErrorCodeFrom) {
        this.type = errorType;
        this.httpCode = withErrorCodeFrom.httpCode;
        this.message = withErrorCodeFrom.message;
    }

    public DriveSyncDataError(@NonNull final ErrorType errorType, final int httpCode, @Nullable final String message) {
        this.type = errorType;
        this.httpCode = httpCode;
        this.message = message;
    }

    /**
     * Example: 404 gives NOT_FOUND, 204 gives NO_DATA, 400 gives NOT_LOGGED_IN, 503 gives
     * NO_CONNECTION, and 401 or 500 fall to OTHER.
     */
    private static ErrorType errorTypeForHttpCode(final int httpCode) {
        switch (httpCode) {
            case HTTP_NOT_FOUND: return ErrorType.NOT_FOUND;
            case NO_CONTENT_ERROR: return ErrorType.NO_DATA;
            case LOGIN_AUTH_FAIL: return ErrorType.NOT_LOGGED_IN;
            case SOCKET_TIME_OUT: return ErrorType.NO_CONNECTION;
            default: return ErrorType.OTHER;
        }
    }

    /**
     * A 400 whose message contains "Username already exists" (checked with ImsText.containsNoCase)
     * becomes a new EXISTS error with the same code and message. Any other error is returned as
     * the same instance.
     */
    public static DriveSyncDataError parseCreateUserError(@NonNull final DriveSyncDataError error) {
        final boolean userExists = error.httpCode == LOGIN_AUTH_FAIL && ImsText.containsNoCase(error.message, "Username already exists");
        return userExists ? new DriveSyncDataError(ErrorType.EXISTS, error) : error;
    }

}
