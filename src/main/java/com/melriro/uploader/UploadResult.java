package com.melriro.uploader;

/**
 * Outcome of one file. status is one of the STATUS_ constants; errorStatus is the HTTP code the
 * gateway answered with for STATUS_GATEWAY_COMMUNICATION_ERROR, else 0.
 */
public class UploadResult {

    public static final int STATUS_UPLOAD_OK = 0;
    public static final int STATUS_FILE_ERROR = 1;
    public static final int STATUS_NETWORK_ERROR = 2;
    public static final int STATUS_GATEWAY_COMMUNICATION_ERROR = 3;
    public static final int STATUS_OTHER_ERROR = 4;
    public static final int STATUS_NOT_ATTEMPTED = 10;

    private final int status;
    private final int errorStatus;

    public UploadResult(int status, int errorStatus) {
        this.status = status;
        this.errorStatus = errorStatus;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorStatus() {
        return errorStatus;
    }

    @Override
    public String toString() {
        return "UploadResult{status=" + status + ", errorStatus=" + errorStatus + "}";
    }
}
