/*
 * ARouter provider for splash, inspire, screen and native ads, each picked by a codeId string.
 * Inspire and screen ads are loaded and shown in separate calls, and native ads have several show
 * and close variants.
 */
package com.ixvavio.common.api;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvavio.common.api.Listener.SplashAdListener;

public interface ModuleYLHService  extends IProvider {
    void init();
        void initAd(Activity activity, FrameLayout frameLayout);
       /**
        * Splash overload that takes a container and listener; the codeId-only overload is at the
        * end.
        */
       void showSplashAd(final Activity activity, final ViewGroup container, String codeId, int timeout, SplashAdListener splashAdListener);

//加载激励视频素材
        void loadInspireAd(String codeId, String userId, String extra);
        //开始播放激励视频
        void showInspireAd(String codeId,String userId,String extra);

        void loadScreenAd(final String codeId);
        void showScreenAd(String codeId);

        /**
         * Native ad positions are passed as top and left strings.
         */
        void loadNativeAd(String codeId, String top, String left);
        void showNativeAd(String codeId, String top, String left,String position);
        /**
         * Overload taking a second left and top pair.
         */
        void  showNativeAd(String codeId, String top, String left,String position,String left2,String top2);
        void showNativeAdToBottom(String codeId, String top, String left);
        void closeNativeAd();
        /**
         * Closes the native ad for one codeId; the overload above takes no codeId.
         */
        void closeNativeAd(String codeId);
        void showSplashAd(String codeId);
}
