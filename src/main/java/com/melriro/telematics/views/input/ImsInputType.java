package com.melriro.telematics.views.input;

/**
 * Defines the type of input for text fields.
 */
public enum ImsInputType {
    /**
     * Indicates any character(s).
     */
    TEXT,

    /**
     * Indicates numeric digit(s) only.
     */
    NUMBER,

    /**
     * Indicates a phone number format.
     */
    PHONE,

    /**
     * Indicates an email address format.
     */
    EMAIL,

    /**
     * Indicates a password; provides a reveal option.
     */
    PASSWORD,

    /**
     * Indicates a "new" password; provides a reveal option.
     */
    PASSNEW,

    /**
     * Indicates a "copied" password; provides a reveal option.
     */
    PASSCOPY,
}
