package com.ixvavio.gome;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.donglizu.dadishu.vivo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vivo";
  public static final int VERSION_CODE = 101;
  public static final String VERSION_NAME = "1.0.1";
  // Field from default config.
  public static final String VIVO_MEDIA_ID = "YOUR_VIVO_MEDIA_ID";
  public static final String VIVO_APP_ID = "YOUR_VIVO_APP_ID";
}
