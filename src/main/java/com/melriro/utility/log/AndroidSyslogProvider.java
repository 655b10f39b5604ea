/*
 * Sends log calls to the Android system log at the matching priority.
 */
package com.melriro.utility.log;

@SuppressWarnings("unused")
public class AndroidSyslogProvider implements ImsLogProvider {
  @Override
  public void Error(String tag, String message, Object... args) {
    android.util.Log.e(tag, formatMessage(message, args));
  }

  @Override
  public void Error(Throwable exception, String tag, String message, Object... args) {
    android.util.Log.e(tag, formatMessage(message, args), exception);
  }

  /**
   * Formats only when arguments are given, so a message containing "%" logged without arguments
   * passes through unchanged.
   */
  private static String formatMessage(String message, Object... args) {
    return (args != null && args.length > 0) ? String.format(message, args) : message;
  }

  @Override
  public void Debug(String tag, String message, Object... args) {
    android.util.Log.d(tag, formatMessage(message, args));
  }

  @Override
  public void Info(String tag, String message, Object... args) {
    android.util.Log.i(tag, formatMessage(message, args));
  }

  @Override
  public void Trace(String tag, String message, Object... args) {
    // Android has no trace level here, so trace output goes out at debug priority.
    android.util.Log.d(tag, formatMessage(message, args));
  }
}
