/*
 * Renders a moment as relative text, such as "2 days ago", in the default locale.
 */
package com.melriro.utility.format;

import java.util.Date;
import java.util.Locale;

public class PrettyTime {
  /**
   * Builds a new PrettyTime on each call, so a locale change takes effect on the next call.
   */
  public static String format(Date date) {
    org.ocpsoft.prettytime.PrettyTime prettyTime =
        new org.ocpsoft.prettytime.PrettyTime(Locale.getDefault());
    return prettyTime.format(date);
  }

  public static String format(long millis) {
    return format(new Date(millis));
  }
}
