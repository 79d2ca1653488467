/*
 * Keeps process-wide native startup state in a lazily created singleton. It adds one activity
 * lifecycle callback to the application through BaseApp and tracks whether that callback is
 * currently added. It starts the service modules found through ARouterJump and initializes
 * OpenInstall only in the main process. init runs only the OpenInstall step, while initModule also
 * starts each service module that is available. unregisterActivityLife removes the callback and
 * then exits through ActivityStack.
 */
package com.ixvavio.naticode;

import android.app.ActivityManager;
import android.content.Context;

import com.fm.openinstall.OpenInstall;
import com.ixvavio.common.api.ARouterJump;
import com.ixvavio.common.api.ModuleGroMoreService;
import com.ixvavio.common.api.ModuleJLYQService;
import com.ixvavio.common.api.ModuleTTadService;
import com.ixvavio.common.api.ModuleUMengService;
import com.ixvavio.common.api.ModuleYLHService;
import com.ixvavio.common.base.BaseApp;
import com.ixvavio.common.callback.FrontActivityLifecycleCallbacks;
import com.ixvavio.common.utils.LogUtil;
import com.ixvavio.naticode.base.ActivityStack;
import com.ixvavio.naticode.config.Config;

public class ModuleNative {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ModuleNative moduleNative;

    /**
     * True while frontActivityLifecycleCallbacks is registered. The same callback object is added
     * and removed, so the removal matches what was added.
     */
    private boolean isRegisterActivityLife = false;
    FrontActivityLifecycleCallbacks frontActivityLifecycleCallbacks = new FrontActivityLifecycleCallbacks();

    /**
     * The first check avoids locking once the instance exists. The second check, inside the class
     * lock, makes two threads racing on the first call create only one instance.
     */
    public static ModuleNative getInstance() {
        if (moduleNative == null) {
            synchronized (ModuleNative.class) {
                if (moduleNative == null) {
                    moduleNative = new ModuleNative();
                }
            }
        }
        return moduleNative;
    }

    public void registerActivityLife(){
        // A second call while the callback is registered does nothing, so the callback is never
        // added twice.
        if (!isRegisterActivityLife){
            BaseApp.getInstance().registerActivityLife(frontActivityLifecycleCallbacks);
            isRegisterActivityLife = true;
        }
    }

    /*
      退出游戏
     */
    public void exitApp(){
        ActivityStack.Companion.getInstance().exitApp();
    }

    public void unregisterActivityLife(){
        // The callback is removed only if it was registered, but exitApp runs in every case, even
        // when nothing was registered.
        if (isRegisterActivityLife){
            BaseApp.getInstance().unregisterActivityLife(frontActivityLifecycleCallbacks);
            isRegisterActivityLife = false;
        }
        exitApp();
    }


    public void init() {
        initOpen();
    }

    private void initOpen() {
        // Processes other than the one named after the package skip OpenInstall.init.
        if (isMainProcess()){
            OpenInstall.init(BaseApp.getInstance());
        }
    }

    /**
     * Each service lookup may return null when its module is absent, so each init is guarded. init
     * and initModule both reach initOpen, so OpenInstall.init can run more than once.
     */
    public void initModule(){
        LogUtil.INSTANCE.d("AppChannelUtil", "初始化--------渠道号：" + Config.INSTANCE.getCHANNEL_ID());
        ModuleJLYQService moduleJLYQService = ARouterJump.getModuleJLYQService();
        ModuleTTadService moduleTTadService = ARouterJump.getModuleTTadService();
        ModuleUMengService moduleUMengService = ARouterJump.getModuleUMengService();
        ModuleYLHService moduleYLHService = ARouterJump.getModuleYLHService();
        ModuleGroMoreService moduleGroMoreService = ARouterJump.getModuleGroMoreService();
        if (moduleJLYQService != null) {
            moduleJLYQService.init();
        }

        if (moduleTTadService != null) {
            moduleTTadService.init();
        }

        if (moduleUMengService != null) {
            moduleUMengService.init();
        }

        if (moduleYLHService != null) {
            moduleYLHService.init();
        }

        if (moduleGroMoreService != null) {
            moduleGroMoreService.init();
        }

        initOpen();
    }


    /**
     * Finds this process in the running-process list by pid and compares its name with the package
     * name, so the main process is the one named exactly after the package. Returns false when the
     * pid does not appear in the list.
     */
    public boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) BaseApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return BaseApp.getInstance().getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }

        return false;
    }
}
