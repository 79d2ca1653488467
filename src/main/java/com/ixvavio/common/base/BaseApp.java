/*
 * Application class that starts the app's shared services when the process starts. onCreate
 * publishes the instance through getInstance, initialises ARouter, registers a foreground-tracking
 * lifecycle callback, runs module initialisation and then sets up FileDownloader. Module services
 * are looked up through ARouterJump, and any service that comes back null is skipped. Which
 * modules start depends on a stored privacy flag: when it is true the full set of module inits
 * runs, otherwise only UMeng's preInit. attachBaseContext installs MultiDex before onCreate so
 * that classes in secondary dex files can load.
 */
package com.ixvavio.common.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.ixvavio.common.api.ARouterJump;
import com.ixvavio.common.api.ModuleGroMoreService;
import com.ixvavio.common.api.ModuleJLYQService;
import com.ixvavio.common.api.ModuleNativeService;
import com.ixvavio.common.api.ModuleTTadService;
import com.ixvavio.common.api.ModuleUMengService;
import com.ixvavio.common.api.ModuleWxService;
import com.ixvavio.common.api.ModuleYLHService;
import com.ixvavio.common.callback.FrontActivityLifecycleCallbacks;
import com.ixvavio.common.utils.LogUtil;

public class BaseApp extends Application {

    /**
     * Set in onCreate and null until then, so getInstance callers such as ScreenUtil must run
     * after the application has started.
     */
    private static BaseApp mApp;

    public static BaseApp getInstance(){
        return mApp;
    }

    /**
     * Tracks whether some callback is registered, not which one, so a second registerActivityLife
     * call while this is true is ignored even if it passes a different callback.
     */
    private boolean isRegisterActivityLife = false;

    @Override
    public void onCreate() {
        super.onCreate();

        mApp = this;
        // Runs before initSDK, which looks up module services via ARouterJump.
        ARouter.init(this);

        registerActivityLife(new FrontActivityLifecycleCallbacks());

        initSDK();
        FileDownloader.setup(this);
    }

    /**
     * if - 防止重复注册
     * @param callback
     */
    public void registerActivityLife(ActivityLifecycleCallbacks callback){
        if(!isRegisterActivityLife){
            registerActivityLifecycleCallbacks(callback);
            isRegisterActivityLife = true;
        }
    }

    /**
     * if - 仅在已注册时注销
     * @param callback
     */
    public void unregisterActivityLife(ActivityLifecycleCallbacks callback){
        if(isRegisterActivityLife){
            unregisterActivityLifecycleCallbacks(callback);
            isRegisterActivityLife = false;
        }
    }

    /**
     * Wx init runs whatever the flag says. The other modules read the "privacy" key of the default
     * SPUtils store, which is false when it has never been written, so a fresh install gets only
     * UMeng preInit until the flag is saved and the process starts again.
     */
    private void initSDK() {
        ModuleWxService moduleWxService = ARouterJump.getModuleWxService();
        if (moduleWxService != null) {
            moduleWxService.init();
        } else {
            LogUtil.INSTANCE.d(BaseApp.class.getName() + "ModuleWxService为空");
        }

        if (SPUtils.getInstance().getBoolean("privacy", false)) {
            LogUtil.INSTANCE.d("BaseApp init");
            ModuleJLYQService moduleJLYQService = ARouterJump.getModuleJLYQService();
            ModuleNativeService moduleNativeService = ARouterJump.getModuleNativeService();
            ModuleTTadService moduleTTadService = ARouterJump.getModuleTTadService();
            ModuleUMengService moduleUMengService = ARouterJump.getModuleUMengService();
            ModuleYLHService moduleYLHService = ARouterJump.getModuleYLHService();
            ModuleGroMoreService moduleGroMoreService = ARouterJump.getModuleGroMoreService();

            if (moduleJLYQService != null) {
                moduleJLYQService.init();
            }
            if (moduleNativeService != null) {
                moduleNativeService.init();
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

        } else {
            ModuleUMengService moduleUMengService = ARouterJump.getModuleUMengService();
            if (moduleUMengService != null) {
                moduleUMengService.preInit();
            }
        }
    }

    /**
     * 判断当前进程是否为主进程
     */
    public boolean isMainProcess() {
        // Finds this process's entry by pid and compares its name with the package name. A
        // secondary process named, for example, "pkg:remote" differs from "pkg" and gives false,
        // as does the case where no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo procInfo : manager.getRunningAppProcesses()) {
            if (procInfo.pid == pid) {
                return getApplicationInfo().packageName.equals(procInfo.processName);
            }
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
