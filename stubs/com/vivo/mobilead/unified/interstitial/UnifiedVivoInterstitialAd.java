/*
 * Stand-in for the vivo ad SDK (not served by any registry here): 
 * an interstitial video ad. Loading reports it ready and its video cached; showing reports it
 * shown, the video completed, then closed.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAdService;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {

    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadVideoAd() {
        StandInAdService.load("interstitial video", params, () -> {
            listener.onAdReady(false);
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
        }, listener::onAdFailed);
    }

    public void showVideoAd(Activity activity) {
        StandInAdService.post(() -> {
            listener.onAdShow();
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
            listener.onAdClose();
        }, 0);
    }
}
