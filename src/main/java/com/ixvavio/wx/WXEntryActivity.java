/*
 * Activity that receives WeChat callbacks and turns them into results for the native module.
 * onCreate and onNewIntent give the intent to the WeChat service found through ARouter, which
 * calls back onReq or onResp on this activity. onResp serializes login and share responses to JSON
 * with Gson and hands them to the native service. Every callback ends by finishing the activity,
 * so it stays on screen only while one WeChat result is handled.
 */
package com.ixvavio.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.ixvavio.common.api.ARouterJump;
import com.ixvavio.common.api.ModuleNativeService;
import com.ixvavio.common.api.ModuleWxService;
import com.ixvavio.common.utils.LogUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while handling the launch intent is caught and printed, so onCreate still
        // returns normally.
        try {
            Intent intent = getIntent();
            ModuleWxService moduleWxService = ARouterJump.getModuleWxService();
            if (moduleWxService != null) {
                moduleWxService.handleIntent(intent, this);
            } else {
                LogUtil.INSTANCE.d(WXEntryActivity.class.getName() + "ModuleWxService为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the launch intent.
        setIntent(intent);
        ModuleWxService moduleWxService = ARouterJump.getModuleWxService();
        if (moduleWxService != null) {
            moduleWxService.handleIntent(intent, this);
        } else {
            LogUtil.INSTANCE.d(WXEntryActivity.class.getName() + "ModuleWxService为空");
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests from WeChat are not processed; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A login (SendAuth) response is sent as JSON to wxLoginInfoResult; the cast is sound
        // because the type constant identifies the response class.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            ModuleNativeService moduleNativeService = ARouterJump.getModuleNativeService();
            if (moduleNativeService != null) {
                moduleNativeService.wxLoginInfoResult(GsonUtils.toJson(authResp));
            } else {
                LogUtil.INSTANCE.d(WXEntryActivity.class.getName() + "ModuleNativeService为空");
            }
        }

        // A share response goes to wxShareResult; any other response type skips both branches and
        // only finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            SendMessageToWX.Resp sendResp = (SendMessageToWX.Resp) resp;
            ModuleNativeService moduleNativeService = ARouterJump.getModuleNativeService();
            if (moduleNativeService != null) {
                moduleNativeService.wxShareResult(GsonUtils.toJson(sendResp));
            } else {
                LogUtil.INSTANCE.d(WXEntryActivity.class.getName() + "ModuleNativeService为空");
            }
        }
        finish();
    }
}
