/*
 * Lazily created singleton that holds the WeChat API object for the app. initApi creates and
 * registers the API with the build's app ID and registers a receiver that registers it again on
 * WeChat's refresh broadcast. getWxApi returns null until initApi has run.
 */
package com.ixvavio.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApi {
    private IWXAPI api;
    /**
     * volatile so a thread that skips the lock sees a fully built instance.
     */
    private static volatile WxApi wxApi;

    public static WxApi getInstance() {
        // Double-checked locking: the lock is taken only while the instance is null, and the
        // second check stops two threads that both saw null from each making one.
        if (wxApi == null) {
            synchronized (WxApi.class) {
                if (wxApi == null) {
                    wxApi = new WxApi();
                }
            }
        }
        return wxApi;
    }

    public void initApi(Context context) {
        registerToWx(context);
    }

    private void registerToWx(Context context) {
        api = WXAPIFactory.createWXAPI(context, BuildConfig.WX_APP_ID, true);
        api.registerApp(BuildConfig.WX_APP_ID);

        // Re-register when WeChat asks apps to refresh their registration
        context.registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Uses the api field at broadcast time, so it registers whatever instance the last
                // registerToWx stored.
                api.registerApp(BuildConfig.WX_APP_ID);
            }
        }, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
    }

    public IWXAPI getWxApi() {
        return api;
    }
}
