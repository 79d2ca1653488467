/*
 * Stand-in for the vivo ad SDK (not served by any registry here): 
 * the ad service behind every ad type. It serves one blank ad to any request that names a
 * position; a request whose position is blank fails. Each load is logged under TAG, and every answer is posted
 * to the main looper, as the SDK delivers its callbacks.
 */
package com.vivo.mobilead.unified.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.function.Consumer;

public final class StandInAdService {

    public static final String TAG = "VivoAd";

    private StandInAdService() {
    }

    public static void load(String type, AdParams params, Runnable ready, Consumer<VivoAdError> failed) {
        Log.i(TAG, "load " + type + ": " + params);
        if (TextUtils.isEmpty(params.getPositionId().trim())) {
            post(() -> failed.accept(new VivoAdError(402, "blank position id")), 0);
        } else {
            post(ready, 0);
        }
    }

    public static void post(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
