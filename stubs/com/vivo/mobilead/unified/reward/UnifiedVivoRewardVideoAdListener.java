/*
 * Stand-in for the vivo ad SDK (not served by any registry here): 
 * the events of a rewarded video ad.
 */
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoRewardVideoAdListener {
    void onAdReady();

    void onAdClick();

    void onAdShow();

    void onAdClose();

    void onRewardVerify();

    void onAdFailed(VivoAdError vivoAdError);
}
