/*
 * Detects display notches and cutouts. hasNotchScreen ORs a manufacturer-gated system property
 * read, two reflective vendor API calls, a package-manager feature flag and the standard Android P
 * DisplayCutout, stopping at the first true. The vendor checks reflect on classes that exist only
 * on matching firmware, so failures are caught and count as no notch. Several checks call
 * BaseApp.getInstance(), so they need the application to have started.
 */
package com.ixvavio.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.blankj.utilcode.util.DeviceUtils;
import com.ixvavio.common.base.BaseApp;

import java.lang.reflect.Method;

public class ScreenUtil {
    public static final int VIVO_FILLET = 0x00000008; // 是否有圆角
    public static final int VIVO_NOTCH = 0x00000020;  // 是否有刘海

    /**
     * 刘海屏全面屏判断
     */
    public static boolean hasNotchScreen(Activity activity) {
        // Any single check reporting a notch is enough; the DisplayCutout check runs last and
        // counts only when it returns non-null.
        return getInt("ro.miui.notch", activity) == 1 || hasNotchAtHuawei() || hasNotchAtOPPO() || hasNotchAtVivo() || isAndroidP(activity) != null;
    }

    /**
     * Android P刘海屏判断
     *
     * @param activity
     */
    public static DisplayCutout isAndroidP(Activity activity) {
        DisplayCutout cutout = null;
        View decorView = activity.getWindow().getDecorView();
        // Gives null below API 28 or while the decor view is not attached, because
        // getRootWindowInsets returns null then.
        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                cutout = windowInsets.getDisplayCutout();
            }
        }
        return cutout;
    }

    /**
     * 小米刘海屏判断
     *
     * @param key
     * @param activity
     * @return 0 if not, 1 if so
     */
    public static int getInt(String key, Activity activity) {
        int result = 0;
        if (isXiaomi()) {
            try {
                Class<?> clazz = activity.getClassLoader().loadClass("android.os.SystemProperties");
                //参数类型
                Class<?>[] paramTypes = new Class<?>[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                Method getInt = clazz.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                params[0] = key;
                params[1] = 0;
                // This is a static method call, so the receiver argument is ignored. The default 0
                // passed above is returned when the key is unset, and result also stays 0 when
                // reflection fails or the manufacturer check is false.
                result = (Integer) getInt.invoke(clazz, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 华为刘海屏判断
     */
    public static boolean hasNotchAtHuawei() {
        try {
            Class<?> cls = BaseApp.getInstance().getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = cls.getMethod("hasNotchInScreen");
            // The Throwable catch covers Errors such as a missing linked class, returning false
            // without logging.
            return (Boolean) get.invoke(cls);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * VIVO刘海屏/水滴屏判断
     */
    public static boolean hasNotchAtVivo() {
        try {
            Class<?> clz = BaseApp.getInstance().getClassLoader().loadClass("android.util.FtFeature");
            Method get = clz.getMethod("isFeatureSupport", int.class);
            return (Boolean) get.invoke(clz, VIVO_NOTCH);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * OPPO刘海屏判断
     */
    public static boolean hasNotchAtOPPO() {
        // A plain system feature query, so it needs no reflection or catch.
        return BaseApp.getInstance().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断是否为小米手机
     */
    public static boolean isXiaomi() {
        // Lowercased substring match on the manufacturer reported by DeviceUtils; it gates the
        // property read in getInt.
        return DeviceUtils.getManufacturer().toLowerCase().contains("xiaomi");
    }
}
