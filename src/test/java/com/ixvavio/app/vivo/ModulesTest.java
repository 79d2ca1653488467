/*
 * Checks each third-party module through the calls the game script makes, asserting on the scripts
 * sent back, the module logs, toasts and dialogs. Most tests open the game screen through the
 * launcher. The link test instead stores consent and builds the game activity itself with a link
 * intent. Numbers that must be whole throw NumberFormatException when given a fraction.
 */
package com.ixvavio.app.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.OpenInstall;
import com.ixvavio.naticode.NativeMethod;
import com.ixvavio.naticode.UMengNativeMethod;
import com.ixvavio.naticode.VivoCallJSMethod;
import com.ixvavio.naticode.VivoNativeMethod;
import com.ixvavio.naticode.WXNativeMethod;
import com.ixvavio.wx.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.mobilead.unified.base.StandInAdService;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 16, 18, 19 and 20: OpenInstall, WeChat, UMeng and vivo, from the game screen. */
public class ModulesTest extends AppTest {

    @Test
    public void openInstallAnswersTheWakeUpParameters() {
        // Consent is stored and the app set up again before the activity starts.
        startWithConsent();
        // The link carries a channel and a percent-encoded data value that contains an apostrophe.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dadishu://open?channel=ch7&data=Mole%27s%20room"));
        Robolectric.buildActivity(MyAppActivity.class, link).setup();
        idle();
        NativeMethod.getOpenInstallInfo();
        List<String> scripts = scripts();
        // The decoded data comes first, with its apostrophe escaped for the script, then the
        // channel.
        assertEquals("openInstallInfo('Mole\\'s room', 'ch7')", scripts.get(scripts.size() - 1));

        NativeMethod.openInstallReportRegister();
        NativeMethod.openInstallReportPoint("level_up", "12");
        idle();
        // Init, register and the point with its value are expected in the log in call order.
        assertEquals(List.of("init com.donglizu.dadishu.vivo", "reportRegister", "reportEffectPoint level_up 12"),
                logs(OpenInstall.TAG));
        // The point value must be a whole number, so 1.5 throws.
        assertThrows(NumberFormatException.class, () -> NativeMethod.openInstallReportPoint("level_up", "1.5"));
    }

    @Test
    public void weChatAbsentIsToldToThePlayer() {
        open();
        String noWx = "您还未安装微信";
        // No WeChat app is installed under Robolectric, so this is expected to read "0".
        assertEquals("0", WXNativeMethod.wxIsInstall());
        WXNativeMethod.wxLogin();
        idle();
        assertEquals(noWx, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Each share still returns 1 and shows the same toast, three since the reset.
        assertEquals(1, WXNativeMethod.shareToWx("url", "{\"url\":\"https://game.example\",\"title\":\"t\",\"desc\":\"d\"}"));
        assertEquals(1, WXNativeMethod.shareToWx("timeline", "text", "{\"text\":\"hi\",\"desc\":\"d\"}"));
        assertEquals(1, WXNativeMethod.shareToWxImage(Uri.parse("https://game.example/a.png")));
        idle();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(noWx, ShadowToast.getTextOfLatestToast());
        assertEquals("YOUR_WX_APP_ID", WXNativeMethod.getWxAppId());
    }

    @Test
    public void weChatResponsesReachTheScript() {
        open();
        // Built directly, as the WeChat callback would start it; each response must finish the
        // activity.
        WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "c0de";
        auth.state = "wx_login_state";
        login.onResp(auth);
        assertTrue(login.isFinishing());

        WXEntryActivity share = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = 0;
        share.onResp(shared);
        assertTrue(share.isFinishing());

        List<String> scripts = scripts();
        assertEquals(2, scripts.size());
        // Each response arrives as JSON text inside the script call, in response order.
        assertTrue(scripts.get(0), scripts.get(0).startsWith("wxLoginInfoResult('{") && scripts.get(0).contains("\"code\":\"c0de\""));
        assertTrue(scripts.get(1), scripts.get(1).startsWith("wxShareResult('{") && scripts.get(1).contains("\"errCode\":0"));
    }

    @Test
    public void umengReceivesTheEventsAsUMengManagerMakesThem() {
        open();
        // Logging must be on for events to appear in the log that umengEvents reads.
        UMConfigure.setLogEnabled(true);
        UMengNativeMethod.umengOnEvent("tap");
        UMengNativeMethod.umengOnEvent("stage", "boss");
        UMengNativeMethod.umengOnEventObject("buy",
                "[{\"key\":\"item\",\"value\":\"hammer\"},{\"key\":\"\",\"value\":\"lost\"},{\"key\":\"item\",\"value\":\"mallet\"}]");
        // Value 3 is expected as the string 3.0, and the third argument 120 as __ct__.
        UMengNativeMethod.umengOnEventValue("score", "[{\"key\":\"mode\",\"value\":3}]", "120");
        // The count must be a whole number.
        assertThrows(NumberFormatException.class, () -> UMengNativeMethod.umengOnEventValue("score", "[]", "1.5"));
        // Null maps are accepted for both kinds of call.
        UMengNativeMethod.umengOnEventObject("opened", null);
        UMengNativeMethod.umengOnEventValue("played", null, "5");
        UMengNativeMethod.umengSetFirstLaunchEvent("[{\"key\":\"first_open\",\"value\":1},{\"key\":\"\",\"value\":2}]");
        // Signing the reader in is what writes the events to UMeng's log.
        String events = umengEvents();
        assertTrue(events, events.contains("\"puid\":\"reader"));
        assertTrue(events, events.contains("{\"id\":\"tap\","));
        assertTrue(events, events.contains("\"stage\":\"boss\""));
        assertTrue(events, events.contains("\"item\":\"mallet\""));
        assertTrue(events, !events.contains("lost"));
        assertTrue(events, events.contains("\"mode\":\"3.0\",\"__ct__\":120"));
        assertTrue(events, events.contains("{\"id\":\"played\","));
        // Ends the profile that umengEvents signed in.
        UMengNativeMethod.umengOnProfileSignOff();
    }

    @Test
    public void vivoAccountExitAndRole() {
        MyAppActivity game = open();
        VivoNativeMethod.initSDK();
        // The second call must log no second init.
        VivoNativeMethod.initSDK();
        idle();
        assertEquals(List.of("initSdk YOUR_VIVO_APP_ID"), logs(VivoUnionSDK.TAG));
        assertEquals("YOUR_VIVO_APP_ID", VivoNativeMethod.getAppId());

        VivoNativeMethod.vivoLogin();
        VivoNativeMethod.reportRoleInfo("u1", "7", "Mole", "s1", "East");
        VivoNativeMethod.exitGameDialog();
        idle();
        // Cancelling the first exit dialog sends nothing; only the positive button on the second
        // sends vivoExitGame().
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        VivoNativeMethod.exitGameDialog();
        idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        List<String> scripts = scripts();
        assertEquals(2, scripts.size());
        // The login script carries a vivo_ name with eight hex digits and two 36-character ids of
        // hex digits and dashes.
        assertTrue(scripts.get(0), scripts.get(0).matches("vivoLoginInfo\\('vivo_[0-9a-f]{8}', '[0-9a-f-]{36}', '[0-9a-f-]{36}'\\)"));
        assertEquals("vivoExitGame()", scripts.get(1));
        assertEquals("reportRoleInfo roleId=u1, roleLevel=7, roleName=Mole, serverAreaId=s1, serverAreaName=East",
                logs(VivoUnionSDK.TAG).get(1));

        // Apostrophes, backslashes and newlines are escaped before the values reach the script.
        VivoCallJSMethod.vivoLoginInfo("O'Neil", "a\\b", "x\ny");
        assertEquals("vivoLoginInfo('O\\'Neil', 'a\\\\b', 'x\\ny')", scripts().get(2));
    }

    @Test
    public void vivoRewardedAndInterstitialAds() {
        open();
        VivoNativeMethod.loadInspireAd("gold", "pos-reward", "back://", "Back");
        idle();
        VivoNativeMethod.showInspireAd("gold", "pos-reward", "back://", "Back");
        idle();
        // Loading then showing yields four results tagged gold, with one request logged by
        // StandInAdService.
        List<String> shown = List.of("inspireAdResult('201','gold')", "inspireAdResult('204','gold')",
                "inspireAdResult('206','gold')", "inspireAdResult('203','gold')");
        assertEquals(shown, scripts());
        assertEquals(1, logs(StandInAdService.TAG).size());

        // The cached ad was shown once: the next show loads a new one, then shows it.
        VivoNativeMethod.showInspireAd("gold", "pos-reward", "back://", "Back");
        idle();
        assertEquals(shown, scripts().subList(4, 8));
        // The fresh load logs a second request.
        assertEquals(2, logs(StandInAdService.TAG).size());

        VivoNativeMethod.loadScreenAd("pop", "pos-screen", "back://", "Back");
        idle();
        VivoNativeMethod.showScreenAd("pop", "pos-screen", "back://", "Back");
        idle();
        // The screen ad results follow the eight reward results.
        assertEquals(List.of("screenAdResult('301')", "screenAdResult('304')", "screenAdResult('303')"),
                scripts().subList(8, 11));

        // A blank position id with empty back fields must produce no script, so the count stays at
        // 11.
        VivoNativeMethod.showInspireAd("gold", " ", "", "");
        VivoNativeMethod.showScreenAd("pop", " ", "", "");
        idle();
        assertEquals(11, scripts().size());
    }
}
