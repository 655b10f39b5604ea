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
     * With a non-null args array, even an empty one, message is used as a format string, so a
     * literal '%' must be written as "%%". Only a null array leaves message untouched.
     */
    private static String formatMessage(String message, Object... args) {
        return args != null ? String.format(message, args) : message;
    }
}
