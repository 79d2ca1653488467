/*
 * Main game activity built on Cocos2dx. It publishes itself in static fields so NativeMethod and
 * AppCallJSMethod can reach it, hands its FrameLayout to ad modules, and reports permission and
 * location outcomes back to script through AppCallJSMethod. Permission requests go through
 * EasyPermissions with request codes that onRequestPermissionsResult later switches on: 1 is
 * storage, 2 is storage plus location, 3 is location, and 16 is storage for sharing. Install
 * wake-up data is read via OpenInstall when the privacy preference is set, and on each new intent.
 * onDestroy undoes the static publication, also clears VivoNativeMethod's reference, and pops the
 * ActivityStack entry.
 */
package com.ixvavio.naticode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.ixvavio.common.api.ARouterJump;
import com.ixvavio.common.api.ModuleGroMoreService;
import com.ixvavio.common.api.ModuleJLYQService;
import com.ixvavio.common.api.ModuleTTadService;
import com.ixvavio.common.api.ModuleWxService;
import com.ixvavio.common.api.ModuleYLHService;
import com.ixvavio.common.config.Config;
import com.ixvavio.common.utils.LocationUtils;
import com.ixvavio.common.utils.LogUtil;
import com.ixvavio.naticode.base.ActivityStack;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AppActivity extends Cocos2dxActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Holds the most recently created instance; it is cleared only by that same instance's
     * onDestroy.
     */
    private static AppActivity appActivity;

    public static AppActivity getAppActivity() {
        return appActivity;
    }

    /**
     * Returns mFrameLayout from the Cocos2dx base, the same layout that onCreate passes to the ad
     * modules.
     */
    public FrameLayout getBaseFrameLayout() {
        return mFrameLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;

        // Runs after super.onCreate so that mFrameLayout, built by the Cocos2dx base, exists when
        // it is handed to the ad modules; modules that are not present are skipped.
        ModuleTTadService moduleTTadService = ARouterJump.getModuleTTadService();
        if (moduleTTadService != null) {
            moduleTTadService.initAd(appActivity, mFrameLayout);
        }
        ModuleYLHService moduleYLHService = ARouterJump.getModuleYLHService();
        if (moduleYLHService != null) {
            moduleYLHService.initAd(appActivity, mFrameLayout);
        }
        ModuleGroMoreService moduleGroMoreService = ARouterJump.getModuleGroMoreService();
        if (moduleGroMoreService != null) {
            moduleGroMoreService.initGM(appActivity, mFrameLayout);
        }


        ActivityStack.Companion.getInstance().pushActivity(this);
        NativeMethod.appActivity = this;
        AppCallJSMethod.appActivity = this;
        // Install data is queried only once the privacy preference has been saved as true; the
        // preference defaults to false.
        if (SPUtils.getInstance().getBoolean(com.ixvavio.naticode.config.Config.PRIVACY, false)) {
            getOpenInstallData(getIntent());
        }
    }

    public void openQRCode() {
        applyCameraPermissions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从定位设置页返回
        if (requestCode == Config.LOCA_TO_SETTING) {
            // Re-checks location after the user comes back from settings and reports the
            // accept-setting or refuse-setting constant; any other request code passes straight to
            // super.
            boolean allow = LocationUtils.isLocationEnabled();
            LogUtil.INSTANCE.i("getLocation===102    " + allow);
            if (allow) {
                AppCallJSMethod.locationPermission(String.valueOf(Config.LOCA_ACCEPT_SETTING_PERMISSION));
            } else {
                AppCallJSMethod.locationPermission(String.valueOf(Config.LOCA_REFUSE_SETTING_PERMISSION));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void applyPermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
        // Nothing is sent to script when both permissions are already held; otherwise request code
        // 2 replies later with the raw grant array.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.hint_permission), 2, perms);
        }
    }


    public void applyLocalPermissions() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.hint_permission), 3, perms);
        }
    }

    public void applyExternalStoragePermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.hint_permission), 1, perms);
        }
    }

    public boolean applyShareExternalStoragePermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // true means storage is already writable and the caller can go ahead. false means a
        // request under code 16 is pending, and keepImage runs from onRequestPermissionsResult if
        // it is granted.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.hint_permission), 16, perms);
            return false;
        } else {
            return true;
        }
    }

    private void applyAccessFineLocationPermissions() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Uses code 3 like applyLocalPermissions, so its result is reported to script the same
        // way.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.hint_permission), 3, perms);
        }
    }

    private void applyCameraPermissions() {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.permission_setting_title)
                    .setRationale(R.string.permission_setting_rationale)
                    .build()
                    .show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions gets the results first so that onPermissionsGranted or
        // onPermissionsDenied fire. The code switch below then adds the script callbacks, and code
        // 1 gets none.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

        if (requestCode == 16) {
            // 分享
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 获取成功
                ModuleWxService moduleWxService = ARouterJump.getModuleWxService();
                if (moduleWxService != null) {
                    moduleWxService.keepImage();
                }
            }
        } else if (requestCode == 2) {
            // Sends the grant array serialised as JSON. For example, storage granted and location
            // denied gives "[0,-1]", since PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1.
            AppCallJSMethod.locationPermission(GsonUtils.toJson(grantResults));
        } else if (requestCode == 3) {
            // Only the first result is read, which matches the single location permission
            // requested under code 3; an empty array, as from a cancelled request, counts as
            // refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 获取成功
                AppCallJSMethod.locationPermission(String.valueOf(Config.LOCA_ACCEPT_PERMISSION));
            } else {
                // 获取失败
                AppCallJSMethod.locationPermission(String.valueOf(Config.LOCA_REFUSE_PERMISSION));
            }
        }
    }


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // The arguments are red, green, blue, alpha, depth and stencil bits: RGB565 with no alpha,
        // a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {

        }
    };

    /**
     * 获取渠道安装数据
     */
    public void getOpenInstallData(Intent intent) {
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent delivered to the running activity is checked for wake-up data.
        getOpenInstallData(intent);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.Companion.getInstance().popActivity(this);
        wakeUpAdapter = null;
        // This guard stops an older instance, destroyed after a newer one was created, from
        // clearing the newer reference held by the bridges.
        if (appActivity == this) {
            appActivity = null;
            NativeMethod.appActivity = null;
            AppCallJSMethod.appActivity = null;
            VivoNativeMethod.appActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Activity back key pressed
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish the activity; script's
        // onBackPressed decides what happens.
        AppCallJSMethod.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume, and pause below, to the JLYQ module when it is present, keeping it in
        // step with this activity.
        ModuleJLYQService moduleJLYQService = ARouterJump.getModuleJLYQService();
        if (moduleJLYQService != null) {
            moduleJLYQService.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ModuleJLYQService moduleJLYQService = ARouterJump.getModuleJLYQService();
        if (moduleJLYQService != null) {
            moduleJLYQService.onPause(this);
        }
    }
}
