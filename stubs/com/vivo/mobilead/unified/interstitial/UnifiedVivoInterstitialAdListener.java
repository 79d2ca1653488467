/*
 * Stand-in for the vivo ad SDK (not served by any registry here): 
 * the events of an interstitial ad.
 */
package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoInterstitialAdListener {
    void onAdReady(boolean isDialog);

    void onAdClick();

    void onAdShow();

    void onAdClose();

    void onAdFailed(VivoAdError vivoAdError);
}
