/*
 * Stand-in for the vivo ad SDK (not served by any registry here): 
 * a splash ad. Once loaded it hands a blank view, reports it shown, and reports time over when
 * the request's fetch timeout has passed.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAdService;

public class UnifiedVivoSplashAd {

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        StandInAdService.load("splash", params, () -> {
            listener.onAdReady(new View(activity));
            listener.onAdShow();
            StandInAdService.post(listener::onAdTimeOver, params.getFetchTimeout());
        }, listener::onAdFailed);
    }
}
