/*
 * Static logging entry point that routes messages by level. Debug and Trace go through a swappable
 * ImsLogProvider, while Error and Info always call tinylog directly with a "tag: " prefix.
 * Swapping the provider therefore changes where debug and trace output goes, but not errors or
 * info.
 */
package com.melriro.utility.log;

import androidx.annotation.NonNull;

import org.tinylog.Logger;

public class ImsLog {
  /**
   * Starts as the tinylog provider, so debug and trace work before any setLogProvider call.
   */
  private static ImsLogProvider provider = new TinylogLogProvider();

  public static void Debug(String tag, String message) {
    provider.Debug(tag, message);
  }

  /**
   * Bypasses the provider, so these levels ignore setLogProvider.
   */
  public static void Error(String tag, String message) {
    Logger.error(withPrefix(tag, message));
  }

  public static void Info(String tag, String message) {
    Logger.info(withPrefix(tag, message));
  }

  public static void Trace(String tag, String message) {
    provider.Trace(tag, message);
  }

  public static void Debug(String tag, String message, Object... args) {
    provider.Debug(tag, message, args);
  }

  public static void Error(String tag, String message, Object... args) {
    Logger.error(formatWithPrefix(tag, message, args));
  }

  public static void Info(String tag, String message, Object... args) {
    Logger.info(formatWithPrefix(tag, message, args));
  }

  public static void Trace(String tag, String message, Object... args) {
    provider.Trace(tag, message, args);
  }

  public static void Error(Throwable exception, String tag, String message) {
    Logger.error(exception, withPrefix(tag, message));
  }

  public static void Error(
      Throwable exception,
      String tag,
      String message,
      @SuppressWarnings("SameParameterValue") Object... args) {
    Logger.error(exception, formatWithPrefix(tag, message, args));
  }

  /**
   * Same as the exception-first overload, with the arguments in a different order.
   */
  public static void Error(String tag, String message, Throwable exception) {
    Logger.error(exception, withPrefix(tag, message));
  }

  private static String withPrefix(String tag, String message) {
    if (tag != null) {
      return tag + ": " + message;
    }

    return message;
  }

  /**
   * Always runs String.format, even with no arguments, so a stray "%" in the message raises a
   * format exception here instead of being logged.
   */
  private static String formatWithPrefix(
      String tag,
      String message,
      @SuppressWarnings("SameParameterValue") Object... args) {
    if (tag != null) {
      return tag + ": " + String.format(message, args);
    }

    return String.format(message, args);
  }

  public static void setLogProvider(@NonNull ImsLogProvider logProvider) {
    provider = logProvider;
  }
}
