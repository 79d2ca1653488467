/*
 * Follows the app from its launcher: the application start, the splash screen, and the game screen
 * it hands over to. Each test starts from AppTest's fresh state and works through helpers
 * inherited from AppTest. startWithConsent() gives privacy consent, launch() builds the splash,
 * next(controller) moves to the activity that was started, and logs(tag) and scripts() collect
 * what was logged and what the game's script received. The splash tests vary two things: whether
 * consent was given and whether a splash ad position is stored. The game tests check how the game
 * screen passes back presses, permission results and location-settings returns to the script.
 */
package com.ixvavio.app.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.ixvavio.common.api.ARouterJump;
import com.ixvavio.common.base.BaseApp;
import com.ixvavio.naticode.AppCallJSMethod;
import com.ixvavio.naticode.NativeMethod;
import com.ixvavio.naticode.NativeServiceImpl;
import com.ixvavio.naticode.VivoNativeMethod;
import com.ixvavio.umeng.UMengServiceImpl;
import com.ixvavio.wx.WxApi;
import com.ixvavio.wx.WxServiceImpl;
import com.fm.openinstall.OpenInstall;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.mobilead.unified.base.StandInAdService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/** Jobs 1 to 3: app start, splash and game screen, from the launcher. */
public class StartTest extends AppTest {

    /**
     * Without consent, ARouter still finds the native, WeChat and UMeng services, and the four
     * ad-network lookups give null. UMeng is only pre-initialised, so "um init" is not logged.
     */
    @Test
    public void appStartFindsTheModulesAndPreInitsUMengWithoutConsent() {
        assertTrue(BaseApp.getInstance() instanceof MyApp);
        assertTrue(ARouterJump.getModuleNativeService() instanceof NativeServiceImpl);
        assertTrue(ARouterJump.getModuleWxService() instanceof WxServiceImpl);
        assertTrue(ARouterJump.getModuleUMengService() instanceof UMengServiceImpl);
        assertNull(ARouterJump.getModuleTTadService());
        assertNull(ARouterJump.getModuleYLHService());
        assertNull(ARouterJump.getModuleGroMoreService());
        assertNull(ARouterJump.getModuleJLYQService());
        assertNotNull(WxApi.getInstance().getWxApi());
        assertFalse(logs("ixvavio").contains("um init"));
        // isPreInit is called by reflection.
        assertTrue(ReflectionHelpers.<Boolean>callStaticMethod(UMConfigure.class, "isPreInit"));
    }

    @Test
    public void appStartWithConsentInitialisesTheModules() {
        // With consent, the UMeng and native modules log their init. OpenInstall is initialised
        // once with the package name.
        startWithConsent();
        List<String> logs = logs("ixvavio");
        assertTrue(logs.contains("um init"));
        assertTrue(logs.contains("native init"));
        assertEquals(List.of("init com.donglizu.dadishu.vivo"), logs(OpenInstall.TAG));
    }

    @Test
    public void splashWithoutConsentIsHiddenAndOpensTheGame() {
        // Without consent, the splash stays invisible, finishes at once and opens the game.
        ActivityController<MySplashActivity> splash = launch();
        assertEquals(View.INVISIBLE, splash.get().binding.getRoot().getVisibility());
        assertTrue(splash.get().isFinishing());
        assertTrue(next(splash).get() instanceof MyAppActivity);
    }

    @Test
    public void splashWithConsentAndNoSplashIdOpensTheGame() {
        startWithConsent();
        ActivityController<MySplashActivity> splash = launch();
        assertEquals(View.VISIBLE, splash.get().binding.getRoot().getVisibility());
        assertTrue(next(splash).get() instanceof MyAppActivity);
        // With consent but no splash position stored, the splash is shown but loads no ad before
        // opening the game.
        assertEquals(List.of(), logs(StandInAdService.TAG));
    }

    @Test
    public void splashShowsTheVivoAdBuiltFromTheStoredInfoThenOpensTheGame() {
        startWithConsent();
        UMConfigure.setLogEnabled(true);
        VivoNativeMethod.setSplashAdInfo("5566", "Title", "Desc", "https://back.example", "Back");
        ActivityController<MySplashActivity> splash = launch();
        // The ad request is built from the stored splash info. The five values appear in AdParams
        // order, and splashOrientation is 1.
        assertEquals(List.of("load splash: positionId=5566, appTitle=Title, appDesc=Desc, "
                        + "backUrl=https://back.example, btnName=Back, splashOrientation=1"),
                logs(StandInAdService.TAG));
        // After the main looper runs, the ad view sits in the splash's container. The game must
        // not have been opened yet.
        idle();
        ViewGroup adContainer = (ViewGroup) splash.get().binding.getRoot().getChildAt(0);
        assertEquals(1, adContainer.getChildCount());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Moving the main looper clock on by 5000 ms lets the splash hand over to the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(next(splash).get() instanceof MyAppActivity);
        String events = umengEvents();
        // Each event is reported twice: once under the position id and once under 30000, with
        // suffixes _1 and _2.
        for (String id : new String[] {"5566_1", "30000_1", "5566_2", "30000_2"}) {
            assertTrue(events, events.contains("\"id\":\"" + id + "\""));
        }
    }

    @Test
    public void splashAdThatFailsOpensTheGame() {
        startWithConsent();
        // A blank position id makes the ad load fail, and the splash still opens the game.
        VivoNativeMethod.setSplashAdInfo(" ", "", "", "", "");
        ActivityController<MySplashActivity> splash = launch();
        idle();
        assertTrue(next(splash).get() instanceof MyAppActivity);
    }

    @Test
    public void gameScreenSetsTheBridgesAndHandsBackToTheScript() {
        MyAppActivity game = open();
        // Opening the game screen points all three bridges' appActivity at it.
        assertSame(game, NativeMethod.appActivity);
        assertSame(game, AppCallJSMethod.appActivity);
        assertSame(game, VivoNativeMethod.appActivity);

        // Back is not handled by the activity. It goes to the script as onBackPressed().
        game.onBackPressed();
        assertEquals(List.of("onBackPressed()"), scripts());
    }

    @Test
    public void permissionResultsReachTheScript() {
        MyAppActivity game = open();
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        // A single fine-location request under code 3 that is granted gives '104'. Under code 2,
        // the grant results are sent as a JSON array, so granted then denied gives [0,-1].
        game.onRequestPermissionsResult(3, fine, new int[] {granted});
        game.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {granted, denied});
        assertEquals(List.of("locationPermission('104')", "locationPermission('[0,-1]')"), scripts());

        // A denial that the user made final sends them to the app's settings.
        game.onRequestPermissionsResult(3, fine, new int[] {denied});
        assertEquals("locationPermission('103')", scripts().get(2));
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.getComponent().getClassName());
        // Building the holder activity shows the EasyPermissions settings dialog, whose message
        // must be the app's rationale string.
        Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, settings).setup();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(game.getString(com.ixvavio.naticode.R.string.permission_setting_rationale), message.getText().toString());
    }

    @Test
    public void returnFromTheLocationSettingsTellsTheLocationState() {
        // Each applyLocationSetting starts the location settings for a result. The answer is sent
        // when that result comes back.
        MyAppActivity game = open();
        LocationManager locationManager = (LocationManager) game.getSystemService(LocationManager.class);
        NativeMethod.applyLocationSetting();
        idle();
        Intent settings = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(locationManager).setLocationEnabled(false);
        // Returning with location off gives '106'.
        shadowOf(game).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        NativeMethod.applyLocationSetting();
        idle();
        // Returning with location and GPS on gives '105'. The two returns here differ in both
        // result code and location state.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(List.of("locationPermission('106')", "locationPermission('105')"), scripts());
    }
}
