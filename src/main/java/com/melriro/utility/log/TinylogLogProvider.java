/*
 * Sends log calls to tinylog at the matching level, prefixing the tag and formatting any
 * arguments. A format string that fails to parse logs the tag alone instead of throwing.
 */
package com.melriro.utility.log;

import java.util.MissingFormatArgumentException;
import java.util.UnknownFormatConversionException;

import org.tinylog.Logger;

@SuppressWarnings("unused")
public class TinylogLogProvider implements ImsLogProvider {
  @Override
  public void Error(String tag, String message, Object... args) {
    Logger.error(formatMessage(tag, message, args));
  }

  @Override
  public void Error(Throwable exception, String tag, String message, Object... args) {
    Logger.error(exception, formatMessage(tag, message, args));
  }

  /**
   * With no arguments the message is used as is. If the format fails with an unknown conversion or
   * a missing argument, the stack trace goes to stderr and the message is blanked, so "Tag: " is
   * still logged. Other format exceptions propagate.
   */
  private static String formatMessage(String tag, String message, Object... args) {
    try {
      if (args != null && args.length > 0) {
        message = String.format(message, args);
      }
    } catch (UnknownFormatConversionException | MissingFormatArgumentException e) {
      e.printStackTrace();

      message = "";
    }

    return (tag != null) ? tag + ": " + message : message;
  }

  @Override
  public void Debug(String tag, String message, Object... args) {
    Logger.debug(formatMessage(tag, message, args));
  }

  @Override
  public void Info(String tag, String message, Object... args) {
    Logger.info(formatMessage(tag, message, args));
  }

  @Override
  public void Trace(String tag, String message, Object... args) {
    Logger.trace(formatMessage(tag, message, args));
  }
}
