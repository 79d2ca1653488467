/*
 * Counts started activities to detect when the app moves to the foreground or background. The
 * first start reports 1 and the last stop reports 0 to ModuleNativeService.screenStateResult, and
 * the report is skipped if the service is absent.
 */
package com.ixvavio.common.callback;

import android.app.Activity;

import com.ixvavio.common.api.ARouterJump;
import com.ixvavio.common.api.ModuleNativeService;

/**
 * 前后台切换监听
 */
public class FrontActivityLifecycleCallbacks extends BaseActivityLifecycleCallbacks {

    /**
     * Switching screens keeps the count above zero because the new activity starts before the old
     * one stops. For example: A starts, 0→1 (report 1); B starts, 2; A stops, 1; B stops, 0
     * (report 0).
     */
    private int count = 0;

    @Override
    public void onActivityStarted(Activity activity) {
        if(count == 0){
            ModuleNativeService moduleNativeService = ARouterJump.getModuleNativeService();
            if (moduleNativeService != null) {
                moduleNativeService.screenStateResult(1);
            }
        }
        count++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        count--;
        if(count == 0){
            ModuleNativeService moduleNativeService = ARouterJump.getModuleNativeService();
            if (moduleNativeService != null) {
                moduleNativeService.screenStateResult(0);
            }
        }
    }

    /**
     * App回调
     */
    public interface AroundListener{
        void front();
        void back();
    }

}
