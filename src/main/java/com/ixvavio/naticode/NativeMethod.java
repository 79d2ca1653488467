/*
 * Static bridge for script code, where each public method is a native entry point. Some return a
 * value directly: device, version, screen, network and stored-key data. Others perform an action
 * and report the outcome later through AppCallJSMethod callbacks. Methods that show UI, start
 * activities or check permissions rely on the static appActivity, and post their UI work to its
 * thread with runOnUiThread. Key-value data is kept in SPUtils, image saving goes to the service
 * from ARouterJump.getModuleWxService, and downloadApk and installApk derive the same file path
 * from the same ApkVersion JSON.
 */
package com.ixvavio.naticode;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvavio.common.api.ARouterJump;
import com.ixvavio.common.api.ModuleWxService;
import com.ixvavio.common.base.BaseApp;
import com.ixvavio.common.impl.DownloadApkListener;
import com.ixvavio.common.model.ApkVersion;
import com.ixvavio.common.utils.APKUtil;
import com.ixvavio.common.utils.DownloadUtil;
import com.ixvavio.common.utils.LocationUtils;
import com.ixvavio.common.utils.LogUtil;
import com.ixvavio.common.utils.ScreenUtil;
import com.ixvavio.naticode.config.Config;
import com.ixvavio.naticode.model.InspireBean;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class NativeMethod {

    /**
     * Assigned outside this class. Every method that dereferences it needs it set first, and only
     * callMethod checks it for null.
     */
    public static AppActivity appActivity;
    /**
     * Target of callMethod. Each setCallMethod call replaces it, and while it is null forwarded
     * calls are dropped.
     */
    private static CallMethod mCallMethod;

    /**
     * Asynchronous: install data arrives later in onInstall and is passed to the script side as
     * the data and channel strings.
     */
    public static void getOpenInstallInfo(){
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                AppCallJSMethod.openInstallInfo(appData.getData(),appData.getChannel());
            }
        });
    }

    public static void openInstallReportRegister() {
        appActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                OpenInstall.reportRegister();
            }
        });
    }

    public static void openInstallReportPoint(String pointId, String pointValue) {
        // pointValue must be a decimal integer string. "15" reports 15, while an empty or
        // non-numeric string makes Long.parseLong throw NumberFormatException to the caller.
        OpenInstall.reportEffectPoint(pointId, Long.parseLong(pointValue));
    }

    public static void openQRCode() {
    }


    public static void log(String log) {
        Log.i("CocosJSLog", log);
    }

    /**
     * msg is final so the posted Runnable can capture it; the toast itself is shown on the UI
     * thread.
     */
    public static void toast(final String msg) {
        appActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                Toast.makeText(appActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    public static String getDeviceID() {
        return DeviceUtils.getUniqueDeviceId();
    }

    public static void openBrowser(String url) {
        // A null or empty url does nothing. Otherwise a VIEW intent starts from appActivity, and
        // startActivity throws if no activity can handle the URI.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                uri);
        appActivity.startActivity(intent);
    }

    /**
     * Returns 1 when the text is non-empty and a clipboard write was posted, and 0 otherwise. The
     * 1 does not confirm the write, which runs later on the UI thread and swallows any exception.
     */
    public static int copyText(final String text) {
        if (!TextUtils.isEmpty(text)) {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ClipboardManager clipboard = (ClipboardManager) BaseApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", text);
                        clipboard.setPrimaryClip(clip);
                    } catch (Exception ignored) {
                    }
                }
            });
            return 1;
        }
        return 0;
    }

    /**
     * The result is never returned; it is delivered through AppCallJSMethod.readClipboardResult.
     * Only the first clip item is read, and an empty clipboard or any exception delivers an empty
     * string.
     */
    public static void readClipboard() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String data = "";
                try {
                    ClipboardManager manager = (ClipboardManager) BaseApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData cd = manager.getPrimaryClip();
                    if (cd != null) {
                        ClipData.Item item = cd.getItemAt(0);
                        if (!TextUtils.isEmpty(item.getText())) {
                            data = item.getText().toString();
                        }
                    }
                    // Line feeds are removed, so two lines "a" and "b" arrive as "ab".
                    data = data.replaceAll("\n", "");
                } catch (Exception ignored) {
                }

                AppCallJSMethod.readClipboardResult(data);
            }
        });
    }

    /**
     * Returns 0 here, and getVersionName returns an empty string, when this app's own package info
     * cannot be found.
     */
    public static int getVersionCode() {
        try {
            return BaseApp.getInstance().getPackageManager().getPackageInfo(BaseApp.getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getVersionName() {
        try {
            return BaseApp.getInstance().getPackageManager().getPackageInfo(BaseApp.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPackageName() {
        return BaseApp.getInstance().getPackageName();
    }

    public static int getStatusBarHeight() {
        // Reads the platform's status_bar_height dimension from system resources, in pixels.
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 获取分辨率
     */
    public static String getResolution() {
        DisplayMetrics dm = appActivity.getResources().getDisplayMetrics();
        int screenHeight, screenWidth;
        // On notched screens the status bar height is taken from the longer side. For example,
        // portrait 1080x2340 with an 80 px bar gives screenW 1080 and screenH 2260, and landscape
        // 2340x1080 gives screenW 2260 and screenH 1080. A square screen takes the else branch and
        // loses width.
        if (ScreenUtil.hasNotchScreen(appActivity)) {
            if (dm.heightPixels > dm.widthPixels) {
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels - getStatusBarHeight();
            } else {
                screenHeight = dm.heightPixels;
                screenWidth = dm.widthPixels - getStatusBarHeight();
            }
        } else {
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
        }
        // Returned as a JSON string with integer screenH and screenW; a failed put is ignored,
        // leaving that key out.
        JSONObject result = new JSONObject();
        try {

            result.put("screenH", screenHeight);
            result.put("screenW", screenWidth);
        } catch (Exception ignored) {
        }
        return result.toString();
    }

    public static String getSDKVersion() {
        return String.valueOf(DeviceUtils.getSDKVersionCode());
    }

    public static String getSystemVersion() {
        return DeviceUtils.getSDKVersionName();
    }

    public static String getSystem() {
        return "Android";
    }

    public static String getManufacturer() {
        return DeviceUtils.getManufacturer();
    }

    public static String getModel() {
        return DeviceUtils.getModel();
    }

    public static String getMethodVersion() {
        // Version string of this bridge, read from Config.
        return Config.NATIVE_METHOD_VERSION;
    }

    public static void saveAttr(String key, String value) {
        // saveAttr, getAttrForKey and removeAttrForKey share the default SPUtils instance, so keys
        // written by one are seen by the others.
        SPUtils.getInstance().put(key, value);
    }

    public static String getAttrForKey(String key) {
        return SPUtils.getInstance().getString(key);
    }

    public static void removeAttrForKey(String key) {
        SPUtils.getInstance().remove(key);
    }

    public static String getChannelId() {
        return Config.INSTANCE.getCHANNEL_ID();
    }

    public static String getChannelName() {
        return Config.INSTANCE.getCHANNEL_NAME();
    }

    public static String getPlatform() {
        return Config.PLATFORM;
    }

    public static void exitApp(){
        ModuleNative.getInstance().exitApp();
    }

    public static String networkStatus() {
        // Code strings: "1" Wi-Fi, "2" through "5" for 2G to 5G, "10" for any connected type the
        // switch does not list, and "20" when not connected.
        if (NetworkUtils.isConnected()) {
            switch (NetworkUtils.getNetworkType()) {
                case NETWORK_WIFI:
                    return "1";
                case NETWORK_4G:
                    return  "4";
                case NETWORK_5G:
                    return  "5";
                case NETWORK_2G:
                    return  "2";
                case NETWORK_3G:
                    return  "3";
            }
            return  "10";
        }
        return  "20";
    }

    public static String getIP() {
        // true asks NetworkUtils for an IPv4 address.
        return NetworkUtils.getIPAddress(true);
    }

    public static String getBattery() {
        // The fallback 80 is returned below API 21 or when the battery service is unavailable;
        // otherwise the value is BatteryManager's capacity property.
        int battery = 80;
        BatteryManager batteryManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            batteryManager = (BatteryManager) BaseApp.getInstance().getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
        }
        return String.valueOf(battery);
    }

    public static void saveImageFormURL(String imageURL) {
        // The permission request comes first, but no result from it is used. Nothing happens when
        // the service is absent.
        appActivity.applyExternalStoragePermissions();
        ModuleWxService moduleWxService = ARouterJump.getModuleWxService();
        if (moduleWxService != null) {
            moduleWxService.saveImageFormURL(imageURL);
        }

    }

    public static void saveImageAndQRCodeFromURL(String imageURL, String QRCodeURL, String QRCodePercentage, String QRCodeLeftPercentage, String QRCodeTopPercentage) {

        // The boolean from applyShareExternalStoragePermissions picks the path: true calls
        // saveImageAndQRCodeFromURL, false calls saveImageData. The percentage strings are passed
        // through unchanged, and the last argument is false.
        boolean isLegacy = appActivity.applyShareExternalStoragePermissions();
        ModuleWxService moduleWxService = ARouterJump.getModuleWxService();
        if (moduleWxService != null) {
            if (isLegacy) {
                moduleWxService.saveImageAndQRCodeFromURL(imageURL, QRCodeURL, QRCodePercentage, QRCodeLeftPercentage, QRCodeTopPercentage, false);
            } else {
                moduleWxService.saveImageData(imageURL, QRCodeURL, QRCodePercentage, QRCodeLeftPercentage, QRCodeTopPercentage, false);
            }

        }

    }

    public static void saveImageAndQRCodeFromURLToWx(String imageURL, String QRCodeURL, String QRCodePercentage, String QRCodeLeftPercentage, String QRCodeTopPercentage) {
        // Same branching as saveImageAndQRCodeFromURL, with the only difference being that the
        // last argument is true.
        boolean isLegacy = appActivity.applyShareExternalStoragePermissions();
        ModuleWxService moduleWxService = ARouterJump.getModuleWxService();
        if (moduleWxService != null) {
            if (isLegacy){
                moduleWxService.saveImageAndQRCodeFromURL(imageURL, QRCodeURL, QRCodePercentage, QRCodeLeftPercentage, QRCodeTopPercentage, true);
            }else{
                moduleWxService.saveImageData(imageURL, QRCodeURL, QRCodePercentage, QRCodeLeftPercentage, QRCodeTopPercentage, true);
            }

        }
    }

    //监听屏幕亮、灭屏
    public static void registerScreenState(){
        // Goes through registerActivityLife, so repeated calls register the callback only once.
        ModuleNative.getInstance().registerActivityLife();
    }

    /**
     * 开始下载
     */
    public static void downloadApk(String apkContext) {
        // Every outcome goes through downloadApkStatus: FAIL, START or SUCCESS, with progress
        // through downloadApkProgress. Empty input or unparseable JSON reports FAIL before any
        // file is touched.
        if (TextUtils.isEmpty(apkContext)) {
            AppCallJSMethod.downloadApkStatus(Config.DOWNLOAD_APK_FAIL);
            return;
        }
        ApkVersion apkVersion;
        try {
            apkVersion = new Gson().fromJson(apkContext, new TypeToken<ApkVersion>() {
            }.getType());
        } catch (Exception e) {
            AppCallJSMethod.downloadApkStatus(Config.DOWNLOAD_APK_FAIL);
            e.printStackTrace();
            return;
        }
        // The path depends only on the parsed ApkVersion, which is why installApk finds the same
        // file from the same JSON.
        final String apkPath = com.ixvavio.common.config.Config.INSTANCE.getApkPath(apkVersion);
        // An existing file is reported ready without a download when its MD5 matches, ignoring
        // case. Otherwise, or with no MD5 given, it is deleted and fetched again.
        if (FileUtils.isFileExists(apkPath)) {
            if (apkVersion.md5 != null && apkVersion.md5.toLowerCase().equals(FileUtils.getFileMD5ToString(apkPath).toLowerCase())) {
                AppCallJSMethod.downloadApkStatus(Config.DOWNLOAD_APK_SUCCESS);
                return;
            }
            FileUtils.delete(apkPath);
        }
        DownloadUtil.INSTANCE.downloadApk(apkVersion, new DownloadApkListener() {
            @Override
            public void start() {
                AppCallJSMethod.downloadApkStatus(Config.DOWNLOAD_APK_START);
            }

            @Override
            public void progress(int progress, int max) {
                AppCallJSMethod.downloadApkProgress(String.valueOf(progress), String.valueOf(max));
            }

            @Override
            public void fail(String error) {
                // Any partially written file is deleted before FAIL is reported.
                if (FileUtils.isFileExists(apkPath)) {
                    FileUtils.delete(apkPath);
                }
                AppCallJSMethod.downloadApkStatus(Config.DOWNLOAD_APK_FAIL);
            }

            @Override
            public void success() {
                AppCallJSMethod.downloadApkStatus(Config.DOWNLOAD_APK_SUCCESS);
            }

            // The pending state is not passed on to the script side.
            @Override
            public void pending() {

            }
        });
    }

    /**
     * 安装apk
     */
    public static void installApk(String apkContext) {
        // Empty input, bad JSON, a missing md5 or a file whose MD5 differs (case ignored) all
        // return silently with no status callback. Only a file that matches its md5 reaches
        // APKUtil.installAPK.
        if (!TextUtils.isEmpty(apkContext)) {
            ApkVersion apkVersion = null;
            try {
                apkVersion = new Gson().fromJson(apkContext, new TypeToken<ApkVersion>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            String apkPath = com.ixvavio.common.config.Config.INSTANCE.getApkPath(apkVersion);
            if (TextUtils.isEmpty(apkVersion.md5)
                    || !apkVersion.md5.equalsIgnoreCase(FileUtils.getFileMD5ToString(apkPath))) {
                return;
            }
            APKUtil.INSTANCE.installAPK(apkPath);
        }
    }

    /**
     * 请求位置授权
     */
    public static void applyLocationPermissions() {
        // The permission request itself must run on the UI thread, so it is posted there.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appActivity.applyLocalPermissions();
            }
        });
    }

    /**
     * 打开手机定位设置
     */
    public static void applyLocationSetting(){
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent=new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The result returns to appActivity with request code LOCA_TO_SETTING.
                appActivity.startActivityForResult(intent,com.ixvavio.common.config.Config.LOCA_TO_SETTING);
            }
        });
    }

    /**
     * 获取位置授权状态、手机GPS是否开启
     */
    public static void isLocationEnabled() {
        // Nothing is returned; the answer goes through locationPermission as one of three codes,
        // checked in order. Without fine location permission the code is LOCA_NO_PERMISSION. With
        // permission but location services off it is LOCA_NO_SETTING_PERMISSION. Otherwise it is
        // LOCA_HAVE_PERMISSION.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(appActivity, perms)) {  //未授权
            AppCallJSMethod.locationPermission(String.valueOf(com.ixvavio.common.config.Config.LOCA_NO_PERMISSION));
        } else {
            if (!LocationUtils.isLocationEnabled()) {
                AppCallJSMethod.locationPermission(String.valueOf(com.ixvavio.common.config.Config.LOCA_NO_SETTING_PERMISSION));
            } else {
                AppCallJSMethod.locationPermission(String.valueOf(com.ixvavio.common.config.Config.LOCA_HAVE_PERMISSION));
            }
        }
    }

    /**
     * 获取位置信息
     */
    public static void getLocation() {
        LogUtil.INSTANCE.i("getLocation===");
        // Without fine location permission, empty address, longitude and latitude are sent at
        // once, and nothing is registered.
        if (ActivityCompat.checkSelfPermission(appActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.INSTANCE.d("Location:checkSelfPermission");
            AppCallJSMethod.locationResult("","","");
            return;
        }
        // Both the last-known callback and each change callback send a result, so the script side
        // can receive locationResult more than once per call.
        boolean isSuccess = LocationUtils.register(3000L, 10L, new LocationUtils.OnLocationChangeListener() {
            @Override
            public void getLastKnownLocation(Location location) {
                String address = LocationUtils.getLocality(location.getLatitude(), location.getLongitude());
                AppCallJSMethod.locationResult(address, String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
                LogUtil.INSTANCE.i(" "+address+"==" + location.getLongitude()+"===" + location.getLatitude());
            }

            @Override
            public void onLocationChanged(Location location) {
                String address = LocationUtils.getLocality(location.getLatitude(), location.getLongitude());
                AppCallJSMethod.locationResult(address, String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
                LogUtil.INSTANCE.d("Location:" + address + "    " + location.getLatitude() + "   " + location.getLongitude());
                // The listener is unregistered only when coarse location permission is also
                // granted; otherwise updates keep arriving and each one calls locationResult
                // again.
                if (ActivityCompat.checkSelfPermission(appActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                LocationUtils.unregister();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }
        });
        if (!isSuccess){
            LogUtil.INSTANCE.d("Location:---"+isSuccess);
            // Empty strings are the same "no location" signal used by the permission check above.
            AppCallJSMethod.locationResult("","","");
        }

    }

    /**
     * 设置开屏广告id
     */
    public static void setSplashId(String codeid){
        // Only stores the id under Config.SPLASH_ID; nothing is loaded here.
        SPUtils.getInstance().put(Config.SPLASH_ID,codeid);
    }

    /**
     * 设置激励视频Id
     */
    public static void setPreloadInspireId(String key, String codeId, String userID, final String mediaExtra) {
        // The four values are stored as one InspireBean JSON string under a single key, so each
        // call replaces the previous entry whatever key it carries.
        String inspireBean = GsonUtils.toJson(new InspireBean(key, codeId, userID, mediaExtra));
        SPUtils.getInstance().put(Config.PRELOAD_INSPIRE_INFO,inspireBean);
    }

    public static void applyPermissions(){
        // Order on the UI thread: request permissions, set PRIVACY to true, start every available
        // module via initModule, then read OpenInstall data from the activity's current intent.
        // PRIVACY is written before initModule runs.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appActivity.applyPermissions();
                SPUtils.getInstance().put(Config.PRIVACY,true);
                ModuleNative.getInstance().initModule();
                appActivity.getOpenInstallData(appActivity.getIntent());
            }
        });
    }

    public static void setCallMethod(CallMethod callMethod){
        // Replaces any earlier handler; passing null turns callMethod into a no-op.
        mCallMethod = callMethod;
    }

    public static void callMethod(final String method,final String params){
        // Dropped if appActivity is null now. mCallMethod is read only when the Runnable runs on
        // the UI thread, so the handler set at that moment is the one used.
        if (appActivity != null){
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallMethod != null){
                        mCallMethod.callMethod(method,params);
                    }
                }
            });
        }
    }


}
