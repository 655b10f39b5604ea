package com.norsatia.mobile.log;

/**
 * A {@link ImsLogProvider} implementation that sends log messages to the Android system log.
 */
public class AndroidSyslogProvider implements ImsLogProvider {
    @Override
    public void Debug(String tag, String message, Object... args) {
        android.util.Log.d(tag, formatMessage(message, args));
    }

    @Override
    public void Error(String tag, String message, Object... args) {
        android.util.Log.e(tag, formatMessage(message, args));
    }

    @Override
    public void Error(Throwable e, String tag, String message, Object... args) {
        android.util.Log.e(tag, formatMessage(message, args), e);
    }

    @Override
    public void Info(String tag, String message, Object... args) {
        android.util.Log.i(tag, formatMessage(message, args));
    }

    @Override
    public void Trace(String tag, String message, Object... args) {
        // Trace is written at debug priority, the same as Debug.
        android.util.Log.d(tag, formatMessage(message, args));
    }

    /**
     * Message is used as a format string only when there are arguments; with a null or empty args
     * array it is written as it is, so a literal '%' needs no escaping there.
     */
    private static String formatMessage(String message, Object... args) {
        return args != null && args.length > 0 ? String.format(message, args) : message;
    }
}
