/*
 * Reads the CHANNEL_ID entry from the application's manifest meta-data. getChannelId stores the
 * Application in a static field, then the private helpers fetch ApplicationInfo with GET_META_DATA
 * and read its Bundle, giving "" when the package info or bundle is unavailable.
 */
package com.ixvavio.common.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class AppChannelUtil {

    private static Application application;

    public static String getChannelId(Application app) {
        // Must be stored first, because getAppInfo reads this field, so the helpers cannot work
        // before a getChannelId call.
        application = app;
        return getMetaDataStr("CHANNEL_ID");
    }

    private static String getMetaDataStr(final String key){
        if(TextUtils.isEmpty(key)){
            return "";
        }
        final Bundle bundle = getAppInfoBundle();
        // bundle.get returns the stored object, so a numeric meta-data value such as 42 comes back
        // as "42".
        return bundle != null ? bundle.get(key).toString() : "";
    }

    private static int getMetaDataInt(final String key){
        if(TextUtils.isEmpty(key)){
            return 0;
        }
        final Bundle bundle = getAppInfoBundle();
        return bundle != null ? bundle.getInt(key) : 0;
    }

    private static Bundle getAppInfoBundle(){
        final ApplicationInfo appInfo = getAppInfo();
        return appInfo != null ? appInfo.metaData : null;
    }

    private static ApplicationInfo getAppInfo() {
        final PackageManager pm = application.getPackageManager();
        try {
            return pm != null ? pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA) : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

}
