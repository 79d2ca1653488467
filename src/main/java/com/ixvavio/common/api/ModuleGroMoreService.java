/*
 * ARouter provider contract for starting an ad SDK, loading an inspire ad and placing a banner.
 */
package com.ixvavio.common.api;

import android.app.Activity;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ModuleGroMoreService extends IProvider {
    void init();

    void initGM(Activity activity, FrameLayout frameLayout);
    void loadInspire(Activity activity,String codeId,String userId,String extra,final String ecpm);

    /**
     * Banner width and height arrive as strings, position as int offsets.
     */
    void showBanner(String width, String height, int top, int left, String bannerId);
}
