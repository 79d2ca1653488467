/*
 * Checks the calls the game's script makes into the app through NativeMethod's static methods,
 * once the game screen is open. Most tests open the screen with open() from AppTest, make a call,
 * then read back what it produced: a return value, Robolectric shadow state, log lines from
 * logs(tag), or the script strings the game received from scripts(). Calls that post their work to
 * the main looper need idle() before their effects are read. Tests that read stored settings give
 * consent with startWithConsent() before the launch, because the splash and module start read
 * those settings.
 */
package com.ixvavio.app.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.SPUtils;
import com.fm.openinstall.OpenInstall;
import com.ixvavio.common.base.BaseApp;
import com.ixvavio.common.utils.ASCUtil;
import com.ixvavio.common.utils.AppChannelUtil;
import com.ixvavio.naticode.NativeMethod;
import com.ixvavio.naticode.VivoNativeMethod;
import com.ixvavio.naticode.base.ActivityStack;
import com.vivo.mobilead.unified.base.StandInAdService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.List;

/** Jobs 4 to 10, 14, 15, 17 and 21: the script's calls from the game screen. */
public class ScriptCallsTest extends AppTest {

    /**
     * Fixed answers are compared exactly. The device-dependent ones (device ID, OS version, maker,
     * model, IP) only have to be non-null, because Robolectric supplies their values.
     */
    @Test
    public void deviceAndAppInfo() throws Exception {
        MyAppActivity game = open();
        assertEquals(101, NativeMethod.getVersionCode());
        assertEquals("1.0.1", NativeMethod.getVersionName());
        assertEquals("com.donglizu.dadishu.vivo", NativeMethod.getPackageName());
        assertEquals("1020", NativeMethod.getChannelId());
        assertEquals("1020", NativeMethod.getChannelName());
        assertEquals("35", NativeMethod.getSDKVersion());
        assertEquals("Android", NativeMethod.getSystem());
        assertEquals("70", NativeMethod.getMethodVersion());
        assertEquals("pro", NativeMethod.getPlatform());
        for (String answer : new String[] {NativeMethod.getDeviceID(), NativeMethod.getSystemVersion(),
                NativeMethod.getManufacturer(), NativeMethod.getModel(), NativeMethod.getIP()}) {
            assertNotNull(answer);
        }

        // The battery answer comes from the system's capacity property at call time. Setting that
        // property to 57 on the shadow makes getBattery return the string "57".
        BatteryManager battery = game.getSystemService(BatteryManager.class);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        assertEquals("57", NativeMethod.getBattery());
    }

    /**
     * The same call is made twice, before and after the screen counts as notched. Only the second
     * answer loses the status bar height.
     */
    @Test
    public void resolutionLeavesOutTheStatusBarOnANotchedScreen() throws Exception {
        MyAppActivity game = open();
        DisplayMetrics dm = game.getResources().getDisplayMetrics();
        JSONObject plain = new JSONObject(NativeMethod.getResolution());
        assertEquals(dm.widthPixels, plain.getInt("screenW"));
        assertEquals(dm.heightPixels, plain.getInt("screenH"));

        // Setting this system feature on the package manager makes the screen count as notched for
        // getResolution. It is set after the first read, so only the second answer changes. For
        // example, with heightPixels 800 and a status bar of 50, screenH would go from 800 to 750.
        shadowOf(game.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        JSONObject notched = new JSONObject(NativeMethod.getResolution());
        assertTrue(NativeMethod.getStatusBarHeight() > 0);
        assertEquals(dm.widthPixels, notched.getInt("screenW"));
        assertEquals(dm.heightPixels - NativeMethod.getStatusBarHeight(), notched.getInt("screenH"));
    }

    @Test
    public void networkStatusTellsWifiFromNoNetwork() {
        MyAppActivity game = open();
        ConnectivityManager connectivity = game.getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network gives "1".
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("1", NativeMethod.networkStatus());
        // A null active network stands for no connection, which gives "20".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("20", NativeMethod.networkStatus());
    }

    @Test
    public void logToastAndBrowser() {
        MyAppActivity game = open();
        // Script log text goes to the Android log under the tag CocosJSLog, unchanged.
        NativeMethod.log("from the script");
        assertEquals(List.of("from the script"), logs("CocosJSLog"));
        NativeMethod.toast("你好");
        // The queued work has to run before ShadowToast can see the latest toast.
        idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        // An empty URL starts nothing. A real URL starts an ACTION_VIEW intent whose data is that
        // URI.
        NativeMethod.openBrowser("");
        assertNull(shadowOf(game).getNextStartedActivity());
        NativeMethod.openBrowser("https://example.com/page");
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.com/page"), browser.getData());
    }

    @Test
    public void clipboardCopiesAndReadsWithoutLineFeeds() {
        MyAppActivity game = open();
        ClipboardManager clipboard = game.getSystemService(ClipboardManager.class);
        // copyText returns 0 for empty text and 1 once something is copied.
        assertEquals(0, NativeMethod.copyText(""));
        assertEquals(1, NativeMethod.copyText("line one\nline two"));
        // The copy only reaches the clipboard after the main looper runs. The clip itself keeps
        // its line feed.
        idle();
        assertEquals("line one\nline two", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        NativeMethod.readClipboard();
        NativeMethod.copyText("it's \\ done");
        NativeMethod.readClipboard();
        // When the clipboard is read back to the script, line feeds are dropped, and the quote and
        // backslash are escaped for a single-quoted script string. So "line one\nline two" arrives
        // as 'line oneline two', and it's \ done arrives as 'it\'s \\ done'.
        assertEquals(List.of("readClipboardResult('line oneline two')", "readClipboardResult('it\\'s \\\\ done')"), scripts());
    }

    @Test
    public void storageRoundTrips() {
        open();
        NativeMethod.saveAttr("level", "7");
        assertEquals("7", NativeMethod.getAttrForKey("level"));
        NativeMethod.removeAttrForKey("level");
        // A removed key reads back as an empty string, not null.
        assertEquals("", NativeMethod.getAttrForKey("level"));
    }

    @Test
    public void privacyConsentAsksPermissionsInitialisesTheModulesAndReadsTheWakeUp() {
        // The game is started from a wake-up link carrying channel=ch9 and data=room9. The
        // OpenInstall stub reads exactly these two query parameters.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dadishu://open?channel=ch9&data=room9"));
        MyAppActivity game = Robolectric.buildActivity(MyAppActivity.class, link).setup().get();
        // This call comes before consent, and the one after applyPermissions comes after it. Both
        // answers are posted, so idle() runs them before the scripts are read.
        NativeMethod.getOpenInstallInfo();
        NativeMethod.applyPermissions();
        NativeMethod.getOpenInstallInfo();
        idle();
        List<String> scripts = scripts();
        // Only the call made after consent may return the link's parameters. The earlier one must
        // not.
        assertFalse(scripts.get(scripts.size() - 2).equals("openInstallInfo('room9', 'ch9')"));
        assertEquals("openInstallInfo('room9', 'ch9')", scripts.get(scripts.size() - 1));
        // Consent requests storage and fine location together under request code 2. It also stores
        // the privacy flag, starts UMeng and initialises OpenInstall exactly once.
        assertEquals(2, shadowOf(game).getLastRequestedPermission().requestCode);
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION),
                List.of(shadowOf(game).getLastRequestedPermission().requestedPermissions));
        assertTrue(SPUtils.getInstance().getBoolean("privacy"));
        assertTrue(logs("ixvavio").contains("um init"));
        assertEquals(List.of("init com.donglizu.dadishu.vivo"), logs(OpenInstall.TAG));
    }

    @Test
    public void adSettingsAreWhatTheSplashReads() throws Exception {
        NativeMethod.setPreloadInspireId("k", "c", "u", "extra");
        // Both sides go through JSONObject, so the stored text only has to hold the same four
        // fields.
        assertEquals(new JSONObject("{\"key\":\"k\",\"codeId\":\"c\",\"userID\":\"u\",\"mediaExtra\":\"extra\"}").toString(),
                new JSONObject(SPUtils.getInstance().getString("preload_inspire_info")).toString());
        VivoNativeMethod.setSplashAdInfo("41", "T", "D", "back://x", "B");
        // setSplashId runs after setSplashAdInfo and replaces its position id 41 with 42. The
        // title, description, back link and button name are kept, as the logged load shows.
        NativeMethod.setSplashId("42");
        startWithConsent();
        launch();
        assertEquals(List.of("load splash: positionId=42, appTitle=T, appDesc=D, backUrl=back://x, btnName=B, "
                + "splashOrientation=1"), logs(StandInAdService.TAG));
    }

    @Test
    public void screenStateFollowsTheAppToTheBackgroundAndBack() {
        // next(launch()) passes the splash and returns the controller of the game screen.
        ActivityController<MyAppActivity> game = next(launch());
        NativeMethod.registerScreenState();
        game.pause().stop();
        game.restart().start().resume();
        // Going to the background reports '0' and coming back reports '1'. There is exactly one
        // report each, even though several lifecycle steps run each way.
        assertEquals(List.of("screenStateResult('0')", "screenStateResult('1')"), scripts());
    }

    @Test
    public void exitAppFinishesEveryActivityBeforeTheProcessEnds() {
        MyAppActivity game = open();
        // A security manager whose checkExit throws keeps System.exit from ending the test JVM.
        // The empty checkPermission lets the other permission checks pass, including
        // setSecurityManager(null) in the finally block.
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("the process would end here");
            }
        };
        System.setSecurityManager(noExit);
        try {
            NativeMethod.exitApp();
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(game.isFinishing());
        assertNull(ActivityStack.Companion.getInstance().currentActivity());
        ActivityManager activityManager = game.getSystemService(ActivityManager.class);
        // The package passed to killBackgroundProcesses must be the app's own.
        assertEquals(game.getPackageName(), shadowOf(activityManager).getBackgroundPackage());
    }

    @Test
    public void callMethodIsDroppedWithNoHandlerSet() {
        open();
        NativeMethod.callMethod("share", "{}");
        // With no handler set, callMethod sends nothing back to the script.
        assertEquals(List.of(), scripts());
    }

    @Test
    public void utilitiesForOtherModules() {
        // addToString turns "abc" into "ace": the second letter moves on by one and the third by
        // two. subToString undoes it, and the round trip also holds for non-ASCII text.
        assertEquals("ace", ASCUtil.INSTANCE.addToString("abc"));
        assertEquals("Hi, 世界", ASCUtil.INSTANCE.subToString(ASCUtil.INSTANCE.addToString("Hi, 世界")));
        // The channel read from the app's metadata is the same "1020" that
        // NativeMethod.getChannelId reports.
        assertEquals("1020", AppChannelUtil.getChannelId(BaseApp.getInstance()));
    }
}
