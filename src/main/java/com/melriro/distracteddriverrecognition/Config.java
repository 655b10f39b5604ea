/*
 * Holds one constant, the log tag "DDR", for this package.
 */
package com.melriro.distracteddriverrecognition;

public class Config {
    public static final String TAG = "DDR";
}
