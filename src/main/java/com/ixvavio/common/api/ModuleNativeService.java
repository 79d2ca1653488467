/*
 * Bridge to the host side: it exposes a base FrameLayout and an Activity, runs JS strings, and
 * takes result callbacks for login, share, ads, image saving and screen state.
 */
package com.ixvavio.common.api;

import android.app.Activity;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ModuleNativeService extends IProvider {
    FrameLayout getBaseFragment();

    Activity getCocosActivity();

    void init();

    void wxLoginInfoResult(String data);

    void runJS(String js);

    void wxShareResult(String extra);

    void splashAdResult(String extra);

    /**
     * Unlike the other ad results, this also carries the codeId.
     */
    void inspireAdResult(String codeId, String result);

    void bannerAdResult(String extra);

    void screenAdResult(String extra);

    void nativeAdResult(String extra);

    void saveImageResult(int code);

    void screenStateResult(int code);
}
