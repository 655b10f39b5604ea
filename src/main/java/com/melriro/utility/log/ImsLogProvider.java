/*
 * Defines the log levels a backend must accept. Each takes a tag and a format message with
 * optional arguments, and Error also has a form that carries an exception.
 */
package com.melriro.utility.log;

@SuppressWarnings("unused")
public interface ImsLogProvider {
  void Debug(String tag, String message, Object... args);

  void Error(String tag, String message, Object... args);

  @SuppressWarnings("SameParameterValue")
  void Error(Throwable exception, String tag, String message, Object... args);

  void Info(String tag, String message, Object... args);

  void Trace(String tag, String message, Object... args);
}
