/*
 * ARouter provider that handles incoming intents and saves images from a URL or from data,
 * optionally with a QR code and sharing.
 */
package com.ixvavio.common.api;

import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ModuleWxService extends IProvider {

    void init();

    /**
     * The event handler is typed Object, so the implementation must cast it to its own handler
     * type.
     */
    void handleIntent(Intent intent, Object iwxapiEventHandler);

    void saveImageFormURL(String url);

    /**
     * Scale and x/y placement percentages arrive as strings; saveAndShare chooses whether to share
     * after saving.
     */
    void saveImageAndQRCodeFromURL(String bg, String url, String scale, String xPercent, String yPercent, boolean saveAndShare);

    void saveImageData(String bgString, String infoStr, String logoScaleString, String logoXPercentString, String logoYPercentString, boolean saveAndShare);

    void keepImage();
}
