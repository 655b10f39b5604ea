/*
 * Second static facade that forwards each call unchanged to ImsLog and adds Android-style short
 * names: d, i and e map to Debug, Info and Error, while t and v both map to Trace.
 */
package com.norsatia.mobile.log;

public class Log {

    public static void Debug(String tag, String message) {
        ImsLog.Debug(tag, message);
    }

    public static void Error(String tag, String message) {
        ImsLog.Error(tag, message);
    }

    public static void Info(String tag, String message) {
        ImsLog.Info(tag, message);
    }

    public static void Trace(String tag, String message) {
        ImsLog.Trace(tag, message);
    }

    public static void e(String tag, String message) {
        ImsLog.Error(tag, message);
    }

    public static void Debug(String tag, String message, Object... args) {
        ImsLog.Debug(tag, message, args);
    }

    public static void Error(String tag, String message, Object... args) {
        ImsLog.Error(tag, message, args);
    }

    public static void Info(String tag, String message, Object... args) {
        ImsLog.Info(tag, message, args);
    }

    public static void Trace(String tag, String message, Object... args) {
        ImsLog.Trace(tag, message, args);
    }

    /**
     * The Exception goes to ImsLog's Throwable-first Error with no format arguments, so the
     * message is not formatted.
     */
    public static void e(String tag, String message, Exception exception) {
        ImsLog.Error(exception, tag, message);
    }

    public static void Error(Exception e, String tag, String message) {
        ImsLog.Error(e, tag, message);
    }


    public static void Error(Exception e, String tag, String message, Object... args) {
        ImsLog.Error(e, tag, message, args);
    }

    /**
     * With a Throwable third argument this overload is chosen over the varargs Error, and ImsLog
     * reorders the arguments to put the Throwable first.
     */
    public static void Error(String tag, String message, Throwable t) {
        ImsLog.Error(tag, message, t);
    }

    public static void d(String tag, String message) {
        ImsLog.Debug(tag, message);
    }

    public static void i(String tag, String message) {
        ImsLog.Info(tag, message);
    }

    public static void t(String tag, String message) {
        ImsLog.Trace(tag, message);
    }

    /**
     * There is no separate verbose level; v logs at Trace exactly like t.
     */
    public static void v(String tag, String message) {
        ImsLog.Trace(tag, message);
    }

}
