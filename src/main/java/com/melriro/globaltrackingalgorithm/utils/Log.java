/*
 * Thin front to tinylog that adds an optional "tag: " prefix and printf-style formatting. e, d, i
 * and t map to error, debug, info and trace; the second e also hands a throwable to the logger.
 */
package com.melriro.globaltrackingalgorithm.utils;

import org.tinylog.Logger;

public class Log {

    public static void e(String tag, String message, Object... o) {
        Logger.error(formatMessage(tag, message, o));
    }

    public static void e(Throwable throwable, String tag, String message, Object... o) {
        Logger.error(throwable, formatMessage(tag, message, o));
    }

    private static String formatMessage(String tag, String message, Object... o) {
        String text;
        // Formatting runs only when arguments are given, so a message containing '%' with no
        // arguments is logged as is. For example, tag "GPS", "fix %d" and 3 give "GPS: fix 3";
        // String.format uses the default locale.
        if (o != null && o.length > 0) {
            text = String.format(message, o);
        } else {
            text = message;
        }
        if (tag != null) {
            return tag + ": " + text;
        }
        return text;
    }

    public static void d(String tag, String message, Object... o) {
        Logger.debug(formatMessage(tag, message, o));
    }

    public static void i(String tag, String message, Object... o) {
        Logger.info(formatMessage(tag, message, o));
    }

    public static void t(String tag, String message, Object... o) {
        Logger.trace(formatMessage(tag, message, o));
    }
}
