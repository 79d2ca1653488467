/*
 * Sends results from native code into the game's script. Each public method other than runJS
 * formats a JavaScript call string and passes it to runJS, which queues it on the Cocos2dx GL
 * thread through the AppActivity stored in appActivity. Values are inserted inside single-quoted
 * literals, so every callback receives strings. Some arguments go through
 * VivoCallJSMethod.escapeJs while others are inserted as given. Calls made while no activity is
 * set are dropped.
 */
package com.ixvavio.naticode;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppCallJSMethod {

    /**
     * Set by AppActivity.onCreate and cleared in its onDestroy; while it is null, every callback
     * does nothing.
     */
    public static AppActivity appActivity;

    /**
     * @param script Script
     */
    public static void runJS(final String script) {
        // Copies the field once so that a concurrent onDestroy clearing it cannot turn the check
        // and the call into a null dereference.
        AppActivity activity = appActivity;
        if (activity == null) {
            return;
        }
        try {
            // evalString runs later on the GL thread, so this catch covers only posting the task,
            // not errors while the script runs.
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取渠道安装数据回调
     * @param data
     * @param channel
     */
    public static void openInstallInfo(String data, String channel) {
        AppCallJSMethod.runJS(String.format("openInstallInfo('%1$s', '%2$s')", VivoCallJSMethod.escapeJs(data), VivoCallJSMethod.escapeJs(channel)));
    }

    /**
     * 原生广告回调
     */
    public static void nativeAdResult(String jsonData) {
        // jsonData is placed verbatim between single quotes, so it must not contain an unescaped
        // quote or line break. For example, {"code":0} yields nativeAdResult('{"code":0}').
        AppCallJSMethod.runJS(String.format("nativeAdResult('%1$s')", jsonData));
    }

    /**
     * banner广告回调
     */
    public static void bannerAdResult(String jsonData) {
        AppCallJSMethod.runJS(String.format("bannerAdResult('%1$s')", jsonData));
    }

    /**
     * 激励广告回调
     */
    public static void inspireAdResult(String stateCode,String codeId) {
        // For example, ("1", "abc") yields inspireAdResult('1','abc').
        AppCallJSMethod.runJS(String.format("inspireAdResult('%1$s','%2$s')", stateCode,codeId));
    }

    /**
     * 全屏广告回调
     */
    public static void screenAdResult(String jsonData) {
        AppCallJSMethod.runJS(String.format("screenAdResult('%1$s')", jsonData));
    }

    /**
     * splash广告回调
     */
    public static void splashAdResult(String jsonData) {
        AppCallJSMethod.runJS(String.format("splashAdResult('%1$s')", jsonData));
    }

    /**
     * 保存图片回调
     */
    public static void saveImageResult(int code) {
        // The int is formatted as text, so code 1 reaches script as the string '1'.
        AppCallJSMethod.runJS(String.format("saveImageResult('%1$s')", code));
    }

    /**
     * 微信登陆回调
     */
    public static void wxLoginInfoResult(String jsonData) {
        AppCallJSMethod.runJS(String.format("wxLoginInfoResult('%1$s')", jsonData));
    }

    /**
     * 微信分享回调
     */
    public static void wxShareResult(String jsonData) {
        AppCallJSMethod.runJS(String.format("wxShareResult('%1$s')", jsonData));
    }


    /**
     * 扫码事件回调
     *
     */
    public static void QRCodeResult(String info) {
        AppCallJSMethod.runJS(String.format("QRCodeResult('%1$s')", VivoCallJSMethod.escapeJs(info)));
    }

    /**
     * 读取剪切版数据回调
     *
     */
    public static void readClipboardResult(String info) {
        AppCallJSMethod.runJS(String.format("readClipboardResult('%1$s')", VivoCallJSMethod.escapeJs(info)));
    }

    /**
     * 执行返回键
     *
     */
    public static void onBackPressed() {
        AppCallJSMethod.runJS("onBackPressed()");
    }
    /**
     * 方法调用结果回调
     */
    public static void callMethodResult(String method, String data) {
        AppCallJSMethod.runJS(String.format("callMethodResult('%1$s', '%2$s')", method, data));
    }

    /**
     * 屏幕是否关闭
     *
     */
    public static void screenStateResult(int isBlack) {
        // Script gets '1' or '0' as a string, not a number.
        AppCallJSMethod.runJS(String.format("screenStateResult('%1$s')", isBlack));
    }

    /**
     * 下载apk进度
     *
     */
    public static void downloadApkProgress(String soFarBytes, String totalBytes) {
        AppCallJSMethod.runJS(String.format("downloadApkProgress('%1$s', '%2$s')", soFarBytes, totalBytes));
    }
    /**
     * 下载apk状态
     *
     */
    public static void downloadApkStatus(String code) {
        AppCallJSMethod.runJS(String.format("downloadApkStatus('%1$s')", code));
    }

    /**
     * 权限回调
     *
     */
    public static void permissionResult(String data) {
        AppCallJSMethod.runJS(String.format("permissionResult('%1$s')", data));
    }
    /**
     * 定位权限
     *
     */
    public static void locationPermission(String data) {
        AppCallJSMethod.runJS(String.format("locationPermission('%1$s')", data));
    }

    /**
     * 定位返回
     *
     */
    public static void locationResult(String address, String longitude,String latitude) {
        // Only address is escaped; longitude and latitude are inserted as given.
        AppCallJSMethod.runJS(String.format("locationResult('%1$s', '%2$s', '%3$s')",VivoCallJSMethod.escapeJs(address),longitude,latitude));
    }
}
