/*
 * Fixed result codes returned by ChangePasswordTask; 0 means success and the others are distinct
 * error values that callers compare exactly.
 */
package com.melriro.telematics.authentication;

/**
 * Result codes for ChangePasswordCallback.
 */
public class AuthenticationConfig {
    public static final int RESULT_CODE_OK = 0;
    public static final int RESULT_CODE_ERROR_SAME_PASSWORD = 2;
    public static final int RESULT_CODE_ERROR = 101;
    public static final int RESULT_CODE_ERROR_NETWORK = 100;
    public static final int RESULT_CODE_ERROR_PASSWORD_REQUIRED = 1000;
}
