/*
 * Static validation helpers for usernames and passwords. isPasswordValid checks
 * DEFAULT_PASSWORD_REGEX. The two get...ErrorMessage methods return a builder holding at most one
 * localized message, which is empty when the input passes. appendErrorMessages joins messages with
 * an HTML line break.
 */
package com.melriro.telematics.authentication;

import android.content.Context;

import com.melriro.telematics.R;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class CredentialsFormat {

    /**
     * Demands at least one letter, one digit and one character from the listed hex ranges, which
     * exclude ASCII letters, ASCII digits and the space. The whole value must be 8 to 15
     * characters drawn only from those sets; for example, abcdef1! passes while abcdefg1 fails for
     * lack of a symbol.
     */
    public static final String DEFAULT_PASSWORD_REGEX = "^(?=.*[a-zA-Z])(?=.*\\d)" +
            "(?=.*[\\x21-\\x2F\\x3A-\\x40\\x5B-\\x60\\x7B-\\xFF])[A-Za-z\\d\\x21-\\x2F\\x3A-\\x40\\x5B-\\x60\\x7B-\\xFF]{8,15}$";

    /**
     * Accepting all kinds of non-empty usernames
     */
    public static boolean isUsernameValid(CharSequence username) {
        return !StringUtils.isEmpty(username);
    }

    /**
     * Checks if password and confirm password are same
     */
    public static boolean confirmPasswordSameAsPassword(final String password, final String confirmPassword) {
        return StringUtils.equals(password, confirmPassword);
    }

    public static boolean isPasswordValid(CharSequence password) {
        // The pattern is compiled on each call, and a null password throws rather than returning
        // false.
        return Pattern.compile(DEFAULT_PASSWORD_REGEX).matcher(password).matches();
    }

    public static StringBuilder appendErrorMessages(StringBuilder errorMessage, String message) {
        if (message == null) {
            return errorMessage;
        }

        // The separator goes only between messages; for example, appending A then B gives A<br/>B.
        if (errorMessage.length() > 0) {
            errorMessage.append("<br/>");
        }

        errorMessage.append(message);
        return errorMessage;
    }

    public static StringBuilder getPasswordErrorMessage(Context context, final String password, final String usersOldPassword) {
        StringBuilder errorMessage = new StringBuilder();
        // An empty password reports only the enter-password message. The old-password match is
        // case-sensitive, unlike the username check below.
        if (StringUtils.isEmpty(password)) {
            appendErrorMessages(errorMessage, context.getString(R.string.please_enter_password));

        } else if (!StringUtils.isEmpty(usersOldPassword)
                && usersOldPassword.equals(password)) {
            //check that password and old password are not the same
            appendErrorMessages(errorMessage, context.getString(R.string.error_password_cannot_be_the_same));
        }

        return errorMessage;
    }

    public static StringBuilder getUsernameErrorMessage(Context context, final String username, final String usersOldUsername) {
        StringBuilder errorMessage = new StringBuilder();

        if (StringUtils.isEmpty(username)) {
            appendErrorMessages(errorMessage, context.getString(R.string.please_enter_username));

        } else if (usersOldUsername != null
                && StringUtils.equalsIgnoreCase(username, usersOldUsername)) {
            appendErrorMessages(errorMessage, context.getString(R.string.error_username_cannot_be_the_same));
        }

        return errorMessage;
    }
}
