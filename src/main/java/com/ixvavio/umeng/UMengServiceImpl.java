/*
 * Exposes UMeng analytics as an ARouter service at a fixed path and passes each call to
 * UMengManager. preInit and init both send the application instance from BaseApp, the build's app
 * key and the channel ID read from Config. The event methods forward the activity and string
 * unchanged.
 */
package com.ixvavio.umeng;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvavio.common.api.ModuleUMengService;
import com.ixvavio.common.base.BaseApp;
import com.ixvavio.common.utils.LogUtil;
import com.ixvavio.umeng.config.Config;

@Route(path = "/umeng/UMengServiceImpl")
public class UMengServiceImpl implements ModuleUMengService {
    /**
     * Takes a context but does nothing; the no-argument init does the setup.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void init() {
        LogUtil.INSTANCE.i("um init");
        // The channel comes from Config, not from the BuildConfig CHANNEL_ID constant.
        UMengManager.INSTANCE.init(BaseApp.getInstance(), BuildConfig.UMENG_APPKEY, Config.INSTANCE.getCHANNEL_ID());
    }

    @Override
    public void preInit() {
        UMengManager.INSTANCE.preInit(BaseApp.getInstance(), BuildConfig.UMENG_APPKEY, Config.INSTANCE.getCHANNEL_ID());
    }

    @Override
    public void onEvent(Activity context, String code) {
        UMengManager.INSTANCE.onEvent(context, code);
    }

    @Override
    public void onEventOne(Activity context, String value) {
        UMengManager.INSTANCE.onEventOne(context, value);
    }
}
