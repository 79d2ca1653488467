/*
 * Lifecycle callback base that mirrors each created activity into ActivityStack, pushing it on
 * creation and popping it on destruction, and logs stops and destroys. The other hooks do nothing,
 * so subclasses can override them.
 */
package com.ixvavio.common.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixvavio.common.utils.LogUtil;
import com.ixvavio.naticode.base.ActivityStack;

public class BaseActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A subclass that overrides onActivityCreated or onActivityDestroyed without calling super
        // loses this stack bookkeeping.
        ActivityStack.Companion.getInstance().pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.INSTANCE.d("BaseActivityLifecycleCallbacks   onActivityStopped:" + activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.Companion.getInstance().popActivity(activity);
        LogUtil.INSTANCE.d("BaseActivityLifecycleCallbacks   onActivityDestroyed:" + activity);
    }
}
