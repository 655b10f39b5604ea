/*
 * Lists the kinds of value that ImsFmt.format can dispatch on.
 */
package com.melriro.utility.format;

public enum ImsFmtType {
  DEFAULT,
  ROUND,
  PERCENT,
  DISTANCE,
  SPEED,
  VOLUME,
  PRESSURE,
  TEMP,
  PHONE,
  DATE_SHORT,
  DATE_LONG,
  TIME,
  DURATION
}
