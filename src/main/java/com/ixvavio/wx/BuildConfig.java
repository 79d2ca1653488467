package com.ixvavio.wx;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ixvavio.wx";
  public static final String BUILD_TYPE = "release";
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
  public static final String FLAVOR = "vivo";
  public static final boolean CONFIG_DEBUG = false;
}
