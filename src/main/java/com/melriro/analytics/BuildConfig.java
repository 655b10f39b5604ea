package com.melriro.analytics;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.melriro.analytics";
  public static final String BUILD_TYPE = "release";
  public static final String ADOBE_ANALYTICS_DEV_KEY = "null";
  public static final String ADOBE_ANALYTICS_PROD_KEY = "null";
}
