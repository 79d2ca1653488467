/*
 * Stand-in for the OpenInstall attribution SDK (not served by any registry here; its server
 * cannot be had): 
 * the parameters come from a wake-up intent's URI query (channel, data) and are kept as the
 * install's parameters, empty before any. Init and the reports are logged under TAG. Answers are
 * posted to the main looper.
 */
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    public static final String TAG = "OpenInstall";

    private static AppData installData = new AppData("", "");

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void getInstall(AppInstallAdapter adapter) {
        final AppData data = installData;
        post(() -> adapter.onInstall(data));
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || !uri.isHierarchical()) {
            return;
        }
        String channel = uri.getQueryParameter("channel");
        String data = uri.getQueryParameter("data");
        if (channel == null && data == null) {
            return;
        }
        final AppData wakeUp = new AppData(channel == null ? "" : channel, data == null ? "" : data);
        installData = wakeUp;
        post(() -> {
            if (adapter != null) {
                adapter.onWakeUp(wakeUp);
            }
        });
    }

    public static void reportRegister() {
        Log.i(TAG, "reportRegister");
    }

    public static void reportEffectPoint(String pointId, long pointValue) {
        Log.i(TAG, "reportEffectPoint " + pointId + " " + pointValue);
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
