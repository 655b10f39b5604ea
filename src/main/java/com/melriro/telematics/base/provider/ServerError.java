/*
 * Carries the errorCode and errorMessage that Gson reads from an error body; both stay null when
 * none was parsed.
 */
package com.melriro.telematics.base.provider;

public class ServerError {

    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }
    public String getErrorMessage(){
        return errorMessage;
    }

}
