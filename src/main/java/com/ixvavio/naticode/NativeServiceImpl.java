/*
 * Implements ModuleNativeService and registers it with ARouter at /naticode/NativeServiceImpl.
 * Each result method forwards its argument to the matching AppCallJSMethod call. The two getters
 * expose the activity held by AppActivity. The no-argument init starts OpenInstall through
 * ModuleNative.
 */
package com.ixvavio.naticode;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvavio.common.api.ModuleNativeService;
import com.ixvavio.common.utils.LogUtil;

@Route(path = "/naticode/NativeServiceImpl")
public class NativeServiceImpl implements ModuleNativeService {


    /**
     * Left empty; the Context passed here is not used.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void init() {
        LogUtil.INSTANCE.i("native init");
        ModuleNative.getInstance().init();
    }

    @Override
    public void runJS(String string) {
        AppCallJSMethod.runJS(string);
    }

    @Override
    public void nativeAdResult(String string) {
        AppCallJSMethod.nativeAdResult(string);
    }

    @Override
    public void bannerAdResult(String string) {
        AppCallJSMethod.bannerAdResult(string);
    }

    /**
     * Argument order is swapped on the way through: result goes first and codeId second.
     */
    @Override
    public void inspireAdResult(String codeId, String result) {
        AppCallJSMethod.inspireAdResult(result,codeId);
    }

    @Override
    public void screenAdResult(String string) {
        AppCallJSMethod.screenAdResult(string);
    }

    @Override
    public void splashAdResult(String string) {
        AppCallJSMethod.splashAdResult(string);
    }

    @Override
    public void saveImageResult(int result) {
        AppCallJSMethod.saveImageResult(result);
    }

    @Override
    public void wxLoginInfoResult(String code) {
        AppCallJSMethod.wxLoginInfoResult(code);
    }

    @Override
    public void wxShareResult(String result) {
        AppCallJSMethod.wxShareResult(result);
    }

    @Override
    public void screenStateResult(int result) {
        AppCallJSMethod.screenStateResult(result);
    }

    @Override
    public Activity getCocosActivity() {
        return AppActivity.getAppActivity();
    }

    /**
     * Unlike getCocosActivity, this calls a method on the activity, so AppActivity must hold an
     * instance when it runs.
     */
    @Override
    public FrameLayout getBaseFragment() {
        return AppActivity.getAppActivity().getBaseFrameLayout();
    }
}
