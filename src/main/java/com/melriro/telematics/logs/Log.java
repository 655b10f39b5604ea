/*
 * Static logging helpers that build one line from a tag, a format string and arguments, then pass
 * it to tinylog at error, debug, info or trace level.
 */
package com.melriro.telematics.logs;

import org.tinylog.Logger;

public class Log {

    public static void e(String tag, String message, Object... args) {
        Logger.error(buildMessage(tag, message, args));
    }

    public static void e(Throwable e, String tag, String message, Object... args) {
        Logger.error(e, buildMessage(tag, message, args));
    }

    /**
     * Formats only when arguments exist, so a message with a lone literal percent sign passes
     * through untouched; a null tag yields the bare message, otherwise "tag: message".
     */
    private static String buildMessage(String tag, String message, Object... args) {
        if (args != null && args.length > 0) {
            message = String.format(message, args);
        }
        if (tag != null) {
            return tag + ": " + message;
        }
        return message;
    }

    public static void d(String tag, String message, Object... args) {
        Logger.debug(buildMessage(tag, message, args));
    }

    public static void i(String tag, String message, Object... args) {
        Logger.info(buildMessage(tag, message, args));
    }

    public static void t(String tag, String message, Object... args) {
        Logger.trace(buildMessage(tag, message, args));
    }
}
