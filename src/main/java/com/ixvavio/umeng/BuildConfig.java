package com.ixvavio.umeng;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ixvavio.umeng";
  public static final String BUILD_TYPE = "release";
  public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
  public static final int CHANNEL_ID = 10000;
  public static final boolean CONFIG_DEBUG = false;
}
