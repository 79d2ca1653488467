/*
 * ARouter provider with preInit and init setup steps plus two event reporting calls, each taking
 * an activity and a string.
 */
package com.ixvavio.common.api;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ModuleUMengService extends IProvider {
    void init();

    void onEvent(Activity activity, String eventId);

    void onEventOne(Activity context, String value);

    void preInit();

}
