/*
 * Stand-in for the vivo union SDK (not served by any registry here): 
 * there is no vivo account service. Login answers with a stand-in account of this device (an
 * open id made once and kept, a new token each time); exit asks with a plain confirm dialog; init
 * and the reported role are logged under TAG. Answers are posted to the main looper.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class VivoUnionSDK {

    public static final String TAG = "VivoUnionSDK";

    private static VivoAccountCallback accountCallback;

    public static void initSdk(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "initSdk " + appId);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        SharedPreferences account = activity.getSharedPreferences("vivo_union_account", Context.MODE_PRIVATE);
        String openId = account.getString("openId", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString();
            account.edit().putString("openId", openId).apply();
        }
        final String id = openId;
        final VivoAccountCallback callback = accountCallback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onVivoAccountLogin("vivo_" + id.substring(0, 8), id, UUID.randomUUID().toString());
            }
        });
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .show();
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        Log.i(TAG, "reportRoleInfo " + info);
    }
}
