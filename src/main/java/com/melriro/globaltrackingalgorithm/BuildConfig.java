package com.melriro.globaltrackingalgorithm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.melriro.globaltrackingalgorithm";
  public static final String BUILD_TYPE = "release";
  // Fields from default config.
  public static final String GTA_VERSION_NAME = "1.9.8.8.7";
  public static final int GTA_VERSION_CODE = 1;
}
