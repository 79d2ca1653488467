/*
 * ARouter provider for an ad SDK that is set up against an activity and a FrameLayout, then shows
 * splash ads.
 */
package com.ixvavio.common.api;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvavio.common.api.Listener.SplashAdListener;

public interface ModuleTTadService extends IProvider {
    void init();

    void initAd(Activity activity, FrameLayout frameLayout);

    /**
     * Shows the splash in the given container and reports its events through the listener, within
     * the timeout.
     */
    void showSplashAd(final Activity activity, final ViewGroup container, String codeId, int timeout, SplashAdListener ttListener);
}
