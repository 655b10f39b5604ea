package com.melriro.uploader.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ServiceException extends Exception {

    public enum Type {

        /**
         *   Connection or network timeout
         */
        TIMED_OUT,

        /**
         *   Server returned some kind of not-acceptable error
         */
        MALFORMED_REQUEST,

        /**
         *   Server returned invalid response data
         */
        INVALID_RESPONSE_DATA,

        /**
         *   Invalid auth token
         */
        INVALID_TOKEN,

        /**
         *   Other error status codes
         */
        INVALID_STATUS_CODE,

        /**
         *   Cannot find server
         */
        SERVER_NOT_FOUND,

        /**
         *   Unknown error
         */
        UNKNOWN,
    }

    private Type  type;
    private int   statusCode;

    public ServiceException(Type type) {
        this.type = type;
    }

    public ServiceException(Type type, int statusCode) {
        this.type = type;
        this.statusCode = statusCode;
    }

    public ServiceException(String message, Type type, int statusCode) {
        super(message);
        this.type = type;
        this.statusCode = statusCode;
    }

    @Nullable
    public int getStatusCode() {
        return statusCode;
    }

    @NonNull
    public Type getType() {
        return type;
    }

}
