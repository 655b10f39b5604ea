/*
 * Carries a network failure as an ErrorCode plus an optional user-facing message and extra JSON.
 * checkException turns an IOException into a coded exception by matching its type and message
 * text. getErrorResourceId maps each code to a string resource, which becomes the message when a
 * Context is supplied. getLocalizedMessage prefixes the code name, so logs show which code was
 * raised.
 */
package com.melriro.telematics.utils;

import android.content.Context;

import com.melriro.telematics.R;

import java.io.IOException;
import java.net.ConnectException;

/**
 * General purpose network exception class.
 */

public class NetworkException extends Exception {

    /**
     * Null unless the constructor taking extraJson was used.
     */
    public String getExtraJson() {
        return extraJson;
    }

    /**
     * Identifiers for the different network errors.
     */
    public enum ErrorCode {
        NA,
        NO_INTERNET_CONNECTION,
        SERVICE_TICKET_EXPIRED,
        SILENT_ACCOUNT_CREATION_FAILED,
        LOGIN_AUTH_FAIL,
        SOCKET_TIME_OUT_EXCEPTION,
        BAD_CREDENTIALS, // Invalid user name or password
        ACCOUNT_EXPIRED, // User account is inactive
        SERVER_FEATURE_NOT_IMPLEMENTED,
        EULA_NOT_ACCEPTED,
        RESOURCE_NOT_FOUND,
        INTERNAL_SERVER_ERROR,
        SERVER_MAINTENANCE_IN_PROGRESS,
        BAD_GATEWAY,
        GATEWAY_TIMEOUT,
        OTHER,
        FORBIDDEN
    }

    private ErrorCode errorCode;
    private String errorMessage;
    private String extraJson;

    /**
     * Leaves errorMessage null, unlike the Context constructor, which sets at least an empty
     * string.
     */
    public NetworkException(ErrorCode iCode) {
        super("NetworkException");
        errorCode = iCode;
    }

    public NetworkException(ErrorCode iCode, Context context) {
        super("NetworkException");
        errorCode = iCode;
        // Starts empty, so getErrorMessage returns an empty string rather than null when no
        // context is given.
        errorMessage = "";
        int resourceId = getErrorResourceId(iCode);
        if (resourceId > 0 && context != null) {
            errorMessage = context.getString(resourceId);
        }
    }

    public NetworkException(ErrorCode iCode, String message) {
        super("NetworkException");
        errorCode = iCode;
        errorMessage = message;
    }

    /**
     * Delegates first so the message is resolved before the JSON is attached.
     */
    public NetworkException(ErrorCode iCode, Context context, String extraJson) {
        this(iCode, context);
        this.extraJson = extraJson;
    }

    public NetworkException(String message) {
        // Passing message to super makes getLocalizedMessage read [OTHER] <message>; the other
        // constructors give [CODE] NetworkException.
        super(message);
        errorMessage = message;
        errorCode = ErrorCode.OTHER;
    }

    static public int getErrorResourceId(ErrorCode iCode) {
        switch (iCode) {
            case NO_INTERNET_CONNECTION:
                return R.string.no_network_connection;
            case SOCKET_TIME_OUT_EXCEPTION:
                return R.string.server_not_available;
            case SILENT_ACCOUNT_CREATION_FAILED:
                return R.string.unable_start_with_no_connection;
            case SERVICE_TICKET_EXPIRED:
            case LOGIN_AUTH_FAIL:
                return R.string.invalid_credentials;
            // Any code not listed, such as OTHER or BAD_GATEWAY, falls through to the generic
            // network_error string.
            default:
                break;
        }
        return R.string.network_error;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String getLocalizedMessage() {
        return String.format("[%s] %s", errorCode.name(), super.getLocalizedMessage());
    }

    /**
     * Check exception generated and throws the proper NetworkException
     */
    static public void checkException(IOException ioException, Context context) throws NetworkException {
        // A null exception returns without throwing, and any other input always throws. DNS
        // failure is tested first, then a refused connection by type or by text, then an
        // authentication challenge. That last case is reported as SERVICE_TICKET_EXPIRED and so
        // shown as invalid credentials. With a null message only the ConnectException check can
        // match; otherwise the result is OTHER.
        if (ioException != null) {
            String message = ioException.getMessage();
            if (message != null && message.contains("Unable to resolve host ")) {
                throw new NetworkException(ErrorCode.NO_INTERNET_CONNECTION, context);
            } else if (ioException instanceof ConnectException ||
                    (message != null && message.contains("Failed to connect"))) {
                throw new NetworkException(ErrorCode.NO_INTERNET_CONNECTION, context);
            } else if (message != null && message.contains("authentication challenge")) {
                throw new NetworkException(ErrorCode.SERVICE_TICKET_EXPIRED, context);
            } else {
                throw new NetworkException(ErrorCode.OTHER, context);
            }
        }
    }
}
