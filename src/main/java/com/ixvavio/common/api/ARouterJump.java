/*
 * Hands out shared, lazily created instances of the module service interfaces. Each getter asks
 * ARouter for the implementation of its interface on first use and keeps it in a static field, so
 * later calls return the same object. A null result is not cached, so the next call asks ARouter
 * again. The getters do no locking, and they share no state beyond their own field.
 */
package com.ixvavio.common.api;

import com.alibaba.android.arouter.launcher.ARouter;

public class ARouterJump {
    /**
     * One cache field per service interface; each stays null until its getter first finds an
     * implementation.
     */
    private static ModuleJLYQService moduleJLYQService;
    private static ModuleUMengService moduleUMengService;
    private static ModuleWxService moduleWxService;
    private static ModuleNativeService moduleNativeService;
    private static ModuleGroMoreService moduleGroMoreService;
    private static ModuleYLHService moduleYLHService;
    private static ModuleTTadService moduleTTadService;

    public static ModuleWxService getModuleWxService() {
        if (moduleWxService == null) {
            // Lookup is by interface class, so the provider must be registered with ARouter under
            // this type.
            moduleWxService = ARouter.getInstance().navigation(ModuleWxService.class);
        }
        return moduleWxService;
    }

    public static ModuleNativeService getModuleNativeService() {
        if (moduleNativeService == null) {
            moduleNativeService = ARouter.getInstance().navigation(ModuleNativeService.class);
        }
        return moduleNativeService;
    }

    public static ModuleUMengService getModuleUMengService() {
        if (moduleUMengService == null) {
            moduleUMengService = ARouter.getInstance().navigation(ModuleUMengService.class);
        }
        return moduleUMengService;
    }

    public static ModuleJLYQService getModuleJLYQService() {
        if (moduleJLYQService == null) {
            moduleJLYQService = ARouter.getInstance().navigation(ModuleJLYQService.class);
        }
        return moduleJLYQService;
    }

    public static ModuleTTadService getModuleTTadService() {
        if (moduleTTadService == null) {
            moduleTTadService = ARouter.getInstance().navigation(ModuleTTadService.class);
        }
        return moduleTTadService;
    }

    public static ModuleYLHService getModuleYLHService() {
        if (moduleYLHService == null) {
            moduleYLHService = ARouter.getInstance().navigation(ModuleYLHService.class);
        }
        return moduleYLHService;
    }

    public static ModuleGroMoreService getModuleGroMoreService() {
        if (moduleGroMoreService == null) {
            moduleGroMoreService = ARouter.getInstance().navigation(ModuleGroMoreService.class);
        }
        return moduleGroMoreService;
    }


}
