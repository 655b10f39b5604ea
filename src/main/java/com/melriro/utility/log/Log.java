/*
 * Static shortcut facade that forwards every call to ImsLog. It adds Android-style one-letter
 * aliases alongside the named levels. Exception overloads take Exception or Throwable and pass
 * them through unchanged.
 */
package com.melriro.utility.log;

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
   * Short alias for the exception-first error overload in ImsLog.
   */
  public static void e(String tag, String message, Exception e) {
    ImsLog.Error(e, tag, message);
  }

  public static void Error(Exception e, String tag, String message) {
    ImsLog.Error(e, tag, message);
  }

  public static void Error(Exception e, String tag, String message, Object... args) {
    ImsLog.Error(e, tag, message, args);
  }

  @SuppressWarnings("unused")
  public static void Error(String tag, String message, Throwable e) {
    ImsLog.Error(tag, message, e);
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
   * Verbose has no level of its own and shares the trace path with t.
   */
  public static void v(String tag, String message) {
    ImsLog.Trace(tag, message);
  }
}
