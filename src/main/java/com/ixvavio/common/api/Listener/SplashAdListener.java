package com.ixvavio.common.api.Listener;

/**
 * Splash ad callbacks: show and click are required, the other four default to no-ops.
 */
public interface SplashAdListener {
    void onAdShow();

    void onAdClicked();

    default void onAdTimeOver() {
    }

    default void onAdSkip() {
    }

    default void onTimeout() {
    }

    default void onError() {
    }
}
