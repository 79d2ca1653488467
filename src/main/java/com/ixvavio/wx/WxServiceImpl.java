/*
 * Exposes the WeChat module as an ARouter service at a fixed path. init sets up the shared WxApi
 * singleton with the application from BaseApp; handleIntent then uses that API to dispatch an
 * incoming intent to a WeChat event handler. The image methods pass their arguments unchanged to
 * ImageShareUtil.
 */
package com.ixvavio.wx;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvavio.common.api.ModuleWxService;
import com.ixvavio.common.base.BaseApp;
import com.ixvavio.common.utils.LogUtil;
import com.ixvavio.wx.utils.ImageShareUtil;

@Route(path = "/wx/WxServiceImpl")
public class WxServiceImpl implements ModuleWxService {
    /**
     * Takes a context but does nothing; setup happens in the no-argument init.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void init() {
        LogUtil.INSTANCE.i("wei xin init");
        WxApi.getInstance().initApi(BaseApp.getInstance());
    }

    @Override
    public void handleIntent(Intent intent, Object obj) {
        // Needs init to have run first, since getWxApi returns null before then; obj must
        // implement IWXAPIEventHandler, or the cast throws ClassCastException.
        WxApi.getInstance().getWxApi().handleIntent(intent, (IWXAPIEventHandler) obj);
    }

    @Override
    public void keepImage() {
        ImageShareUtil.INSTANCE.keepImage();
    }

    @Override
    public void saveImageFormURL(String url) {
        ImageShareUtil.INSTANCE.saveImageFormURL(url);
    }

    @Override
    public void saveImageAndQRCodeFromURL(String bg, String url, String scale, String xPercent, String yPercent, boolean saveAndShare) {
        // Scale and position arrive as strings and are passed through unparsed; saveAndShare is
        // forwarded as given.
        ImageShareUtil.INSTANCE.saveImageAndQRCodeFromURL(bg, url, scale, xPercent, yPercent, saveAndShare);
    }

    @Override
    public void saveImageData(String bgString, String infoStr, String logoScaleString,
                              String logoXPercentString, String logoYPercentString, boolean saveAndShare) {
        // Same pass-through as above, with the background, info and logo position given as
        // strings.
        ImageShareUtil.INSTANCE.saveImageData(bgString, infoStr, logoScaleString, logoXPercentString, logoYPercentString, saveAndShare);
    }
}
