/*
 * ARouter provider with init, activity resume and pause hooks, and a channel string getter.
 */
package com.ixvavio.common.api;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ModuleJLYQService extends IProvider {
    void init();
    void onResume(Activity context);
    void onPause(Activity context);
    String getChannel();

}
