/*
 * Static logging facade: every call forwards to one shared provider, which is a TinylogLogProvider
 * until setLogProvider replaces it for all later calls. Two-argument forms pass either an empty
 * args array or null, and the shown providers format only non-empty args, so a '%' in such a
 * message is written as is. Throwable forms go to the provider's Error(Throwable, ...).
 */
package com.norsatia.mobile.log;

import androidx.annotation.NonNull;

public class ImsLog {
    /**
     * Built with the no-argument constructor, so its log directory is null and getLogFiles returns
     * an empty list.
     */
    private static ImsLogProvider provider = new TinylogLogProvider();

    public static void Debug(String tag, String message) {
        // This passes an empty args array, not null; providers format only when there are args.
        provider.Debug(tag, message);
    }

    public static void Error(String tag, String message) {
        provider.Error(tag, message, null);
    }

    public static void Info(String tag, String message) {
        provider.Info(tag, message, null);
    }

    public static void Trace(String tag, String message) {
        provider.Trace(tag, message);
    }

    public static void Debug(String tag, String message, Object... args) {
        provider.Debug(tag, message, args);
    }

    public static void Error(String tag, String message, Object... args) {
        provider.Error(tag, message, args);
    }

    public static void Info(String tag, String message, Object... args) {
        provider.Info(tag, message, args);
    }

    public static void Trace(String tag, String message, Object... args) {
        provider.Trace(tag, message, args);
    }

    public static void Error(Throwable e, String tag, String message) {
        provider.Error(e, tag, message, null);
    }

    public static void Error(Throwable e, String tag, String message, Object... args) {
        provider.Error(e, tag, message, args);
    }

    /**
     * A Throwable third argument binds here, not to the varargs Error, because Java tries
     * non-varargs overloads first.
     */
    public static void Error(String tag, String message, Throwable e) {
        provider.Error(e, tag, message, null);
    }

    public static void setLogProvider(@NonNull ImsLogProvider logProvider) {
        ImsLog.provider = logProvider;
    }

}
