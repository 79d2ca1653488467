package com.ixvavio.naticode;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ixvavio.naticode";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vivo";
  public static final String BUILD_TIME = "21112622";
  public static final int CHANNEL_ID = 1020;
  public static final boolean CONFIG_DEBUG = false;
  public static final String PLATFORM = "pro";
  public static final String TTAD_SPLASH_CODEID = "YOUR_TTAD_SPLASH_CODEID";
}
