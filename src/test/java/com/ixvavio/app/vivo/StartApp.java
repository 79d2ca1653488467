package com.ixvavio.app.vivo;

import android.app.Activity;

import com.ixvavio.common.api.ARouterJump;
import com.ixvavio.common.base.BaseApp;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start command, not a test: starts the app from its launcher under Robolectric,
 * follows it into the game screen and prints what it passed and what the game's script received.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        System.out.println("application: " + BaseApp.getInstance().getClass().getName());
        Object[][] services = {
                {"native", ARouterJump.getModuleNativeService()}, {"wx", ARouterJump.getModuleWxService()},
                {"umeng", ARouterJump.getModuleUMengService()}, {"ttad", ARouterJump.getModuleTTadService()},
                {"ylh", ARouterJump.getModuleYLHService()}, {"gromore", ARouterJump.getModuleGroMoreService()},
                {"jlyq", ARouterJump.getModuleJLYQService()}};
        for (Object[] service : services) {
            System.out.println("service " + service[0] + ": " + (service[1] == null ? "null" : service[1].getClass().getName()));
        }
        ActivityController<? extends Activity> activity = launch();
        while (activity != null) {
            System.out.println("activity: " + activity.get().getClass().getName());
            activity = next(activity);
        }
        System.out.println("the game's script received: " + scripts());
    }
}
