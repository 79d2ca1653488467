package com.ixvavio.common;

public final class BuildConfig {
    public static final String APP_NAME = "全民打地鼠";
    public static final String BUILD_TYPE = "release";
    public static final boolean CONFIG_DEBUG = false;
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.ixvavio.common";
}
