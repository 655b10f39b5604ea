/*
 * Parses and reformats phone numbers with the libphonenumber library, either in national style for
 * display or E.164 for comparison. Parse failures are logged and turned into null rather than
 * thrown.
 */
package com.melriro.utility.format;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.melriro.utility.ImsText;
import com.melriro.utility.log.Log;

public class PhoneNumber {
  public static final String DEFAULT_REGION_CODE = "CA";

  private static final String logTag = PhoneNumber.class.getSimpleName();

  public static String format(String phoneNumber, boolean e164) {
    return format(phoneNumber, DEFAULT_REGION_CODE, e164);
  }

  /**
   * Null or empty input returns null without parsing. regionCode decides how numbers without a
   * country prefix are read.
   */
  public static String format(String phoneNumber, String regionCode, boolean e164) {
    if (ImsText.isNullOrEmpty(phoneNumber)) return null;

    try {
      Phonenumber.PhoneNumber pn =
          PhoneNumberUtil.getInstance().parse(phoneNumber, regionCode);

      return PhoneNumberUtil.getInstance().format(pn, e164 ?
          PhoneNumberUtil.PhoneNumberFormat.E164 :
          PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
    } catch (Exception e) {
      // Any parse or format error lands here, so callers must handle a null result.
      Log.Error(e, logTag, "Parse phone number");
    }

    return null;
  }

  /**
   * Both sides are reduced to E.164 first, so differently punctuated forms of the same number
   * compare equal.
   */
  public static boolean matches(String leftNumber, String rightNumber) {
    return ImsText.matchNoCase(PhoneNumber.normalize(leftNumber), PhoneNumber.normalize(rightNumber));
  }

  public static String normalize(String phoneNumber) {
    return format(phoneNumber, DEFAULT_REGION_CODE, true);
  }
}
