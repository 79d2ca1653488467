package com.ixvavio.app.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvavio.common.api.ARouterJump;
import com.ixvavio.common.base.BaseApp;
import com.ixvavio.naticode.NativeServiceImpl;
import com.ixvavio.umeng.UMengServiceImpl;
import com.ixvavio.wx.WxApi;
import com.ixvavio.wx.WxServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartFindsTheModulesAndReachesTheGameScreen() {
        BaseApp app = BaseApp.getInstance();
        assertTrue(app instanceof MyApp);
        assertTrue(ARouterJump.getModuleNativeService() instanceof NativeServiceImpl);
        assertTrue(ARouterJump.getModuleWxService() instanceof WxServiceImpl);
        assertTrue(ARouterJump.getModuleUMengService() instanceof UMengServiceImpl);
        assertNull(ARouterJump.getModuleTTadService());
        assertNull(ARouterJump.getModuleYLHService());
        assertNull(ARouterJump.getModuleGroMoreService());
        assertNull(ARouterJump.getModuleJLYQService());
        assertNotNull(WxApi.getInstance().getWxApi());

        MyAppActivity game = GameScreen.open();
        assertNotNull(game);
        ShadowLog.getLogs().forEach(l -> System.out.println(l.tag + ": " + l.msg));
    }
}
