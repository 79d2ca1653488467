/*
 * Wraps the WeChat open SDK object held by WxApi for login and for sharing to a chat, the timeline
 * or favorites. The login and share methods first check that the API object exists and that WeChat
 * is installed. Share methods build a WXMediaMessage from a type and a JSON payload or an image
 * Uri, attach a thumbnail for url and image shares, tag the request with a timestamped transaction
 * and send it. Their int result is -1 when the API object is missing and 0 for an unknown type or
 * scene or a failed image load. It is 1 otherwise, including the not-installed case after the
 * toast.
 */
package com.ixvavio.naticode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.ixvavio.common.base.BaseApp;
import com.ixvavio.common.utils.LogUtil;
import com.ixvavio.naticode.config.MConfig;
import com.ixvavio.wx.WxApi;
import com.ixvavio.wx.utils.WxUtil;

public class WXNativeMethod {

    /**
     * Posts the toast through a Handler on the main looper, so this can be called from any thread.
     */
    private static void noInstallWx() {
        Handler mainHandler = new Handler(BaseApp.getInstance().getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApp.getInstance(), BaseApp.getInstance().getResources().getString(com.ixvavio.wx.R.string.no_install_wx), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends the current time in milliseconds to the type, so "text" at millisecond 123 gives
     * "text123"; a null type yields the bare number. Two calls with the same type in the same
     * millisecond produce the same id.
     */
    private static String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Returns nothing, so its outcome shows only as a log line, a toast or a sent auth request. It
     * asks for the snsapi_userinfo scope and sets state to MConfig.WX_REQ_LOGIN_STATE.
     */
    public static void wxLogin() {
        if (WxApi.getInstance().getWxApi() == null) {
            LogUtil.INSTANCE.d("微信未初始化");
        } else if (!WxApi.getInstance().getWxApi().isWXAppInstalled()) {
            noInstallWx();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = MConfig.WX_REQ_LOGIN_STATE;
            WxApi.getInstance().getWxApi().sendReq(req);
        }
    }

    /**
     * Always targets the chat session. data is a JSON object whose keys depend on type:
     * url needs url, title and desc; text needs text and desc; image needs path.
     */
    public static int shareToWx(final String type, final String data){
        IWXAPI wxApi = WxApi.getInstance().getWxApi();
        if (wxApi == null) {
            LogUtil.INSTANCE.d("微信未初始化");
            return -1;
        } else if (!WxApi.getInstance().getWxApi().isWXAppInstalled()) {
            noInstallWx();
            return 1;
        }
            WXMediaMessage msg =  new WXMediaMessage();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // If data is not a JSON object, fromJson throws. A missing key makes get return null
            // and getAsString throw, and only the image branch catches that, returning 0.
            JsonObject map = new Gson().fromJson(data, JsonObject.class);
            WXWebpageObject webpage;
            WXImageObject imageObject;
            switch (type) {
                case "url" :
                    webpage = new WXWebpageObject();
                    webpage.webpageUrl = map.get("url").getAsString();
                    // Replaces the empty message created above so that the webpage object is its
                    // media object. The thumbnail is the launcher icon.
                    msg = new WXMediaMessage(webpage);
                    msg.title = map.get("title").getAsString();
                    msg.description = map.get("desc").getAsString();
                    Bitmap thumb = BitmapFactory.decodeResource(BaseApp.getInstance().getResources(), com.ixvavio.wx.R.mipmap.ic_launcher);
                    msg.thumbData = WxUtil.bmpToByteArray(thumb, true);
                    req.transaction = buildTransaction("webpage");
                    break;
                case "text" :
                    WXTextObject textObject = new WXTextObject();
                    textObject.text = map.get("text").getAsString();
                    msg.mediaObject = textObject;
                    msg.description = map.get("desc").getAsString();
                    req.transaction = buildTransaction("text");
                    break;
                case "image" :
                    try {
                        // submit().get() blocks until Glide has loaded and decoded the image, and
                        // Glide requires such a blocking get to run off the main thread. Any
                        // failure, including a missing path, returns 0 and sends nothing.
                        Bitmap bitmap = Glide.with(BaseApp.getInstance()).asBitmap().load(map.get("path").getAsString()).submit().get();
                        imageObject = new WXImageObject(bitmap);
                        msg.mediaObject = imageObject;
                        // The thumbnail is scaled to exactly 120 by 120 pixels, ignoring the
                        // source aspect ratio, and it is made before the full bitmap is recycled.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                        bitmap.recycle();
                        msg.thumbData = WxUtil.bmpToByteArray(thumbBmp, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }

                    req.transaction = buildTransaction("img");
                    break;
                default:
                    return 0;
            }


            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            WxApi.getInstance().getWxApi().sendReq(req);
            // 1 here means the request was handed to the SDK, the same value the not-installed
            // branch returns.
            return 1;
    }

    /**
     * Builds the message the same way as the two-argument overload, then maps scene to favorite,
     * session or timeline. An unknown scene returns 0 only after the message, including any image
     * load, has been built.
     */
    public static int shareToWx(String scene,String type,String data){
        LogUtil.INSTANCE.d("shareToWx："+scene+"  "+type+"  "+data);

        if (WxApi.getInstance().getWxApi() == null) {
            LogUtil.INSTANCE.d("微信未初始化");
            return -1;
        } else if (!WxApi.getInstance().getWxApi().isWXAppInstalled()) {
            LogUtil.INSTANCE.d("isWXAppInstalled");
            noInstallWx();
            return 1;
        } else {
            WXMediaMessage msg = new WXMediaMessage();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            JsonObject map = new Gson().fromJson(data, JsonObject.class);
            WXWebpageObject webpage;
            WXImageObject imageObject;
            switch (type) {
                case "url":
                    webpage = new WXWebpageObject();
                    webpage.webpageUrl = map.get("url").getAsString();
                    msg = new WXMediaMessage(webpage);
                    msg.title = map.get("title").getAsString();
                    msg.description = map.get("desc").getAsString();
                    Bitmap thumb = BitmapFactory.decodeResource(BaseApp.getInstance().getResources(), com.ixvavio.wx.R.mipmap.ic_launcher);
                    msg.thumbData = WxUtil.bmpToByteArray(thumb, true);
                    req.transaction = buildTransaction("webpage");
                    break;
                case "text":
                    WXTextObject textObject = new WXTextObject();
                    textObject.text = map.get("text").getAsString();
                    msg.mediaObject = textObject;
                    msg.description = map.get("desc").getAsString();
                    req.transaction = buildTransaction("text");
                    break;
                case "image":
                    try {
                        // Same blocking Glide load as in the other overload, so this call must
                        // also run off the main thread.
                        Bitmap bitmap = Glide.with(BaseApp.getInstance()).asBitmap().load(map.get("path").getAsString()).submit().get();
                        imageObject = new WXImageObject(bitmap);
                        msg.mediaObject = imageObject;
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                        bitmap.recycle();
                        msg.thumbData = WxUtil.bmpToByteArray(thumbBmp, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }
                    req.transaction = buildTransaction("img");
                    break;
                default:
                    return 0;
            }

            req.message = msg;
            int sceneValue;
            switch (scene) {
                case "favorite":
                    sceneValue = SendMessageToWX.Req.WXSceneFavorite;
                    break;
                case "session":
                    sceneValue = SendMessageToWX.Req.WXSceneSession;
                    break;
                case "timeline":
                    sceneValue = SendMessageToWX.Req.WXSceneTimeline;
                    break;
                default:
                    return 0;
            }

            // The scene is applied only after the message is complete, so one payload can be sent
            // to any of the three targets.
            req.scene = sceneValue;
            WxApi.getInstance().getWxApi().sendReq(req);
            return 1;
        }
    }


    /**
     * Shares only an image, loaded from a Uri and always sent to the chat session. It uses the
     * same blocking Glide load, 120 by 120 thumbnail and return codes as the image branch above.
     */
    public static int shareToWxImage(Uri path){
        if (WxApi.getInstance().getWxApi() == null) {
            LogUtil.INSTANCE.d("微信未初始化");
            return -1;
        } else if (!WxApi.getInstance().getWxApi().isWXAppInstalled()) {
            noInstallWx();
            return 1;
        } else {
            WXMediaMessage msg = new WXMediaMessage();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            try {
                Bitmap bitmap = Glide.with(BaseApp.getInstance()).asBitmap().load(path).submit().get();
                WXImageObject imageObject = new WXImageObject(bitmap);
                msg.mediaObject = imageObject;
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                bitmap.recycle();
                msg.thumbData = WxUtil.bmpToByteArray(thumbBmp, true);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            WxApi.getInstance().getWxApi().sendReq(req);
            return 1;
        }
    }

    /**
     * Reports installation as the string "1" or "0" rather than a boolean.
     */
    public static String wxIsInstall(){
        if(WxApi.getInstance().getWxApi().isWXAppInstalled()){
            return "1";
        }else {
            return "0";
        }
    }


    /**
     * Read from the wx module's generated BuildConfig, so the id is fixed at build time.
     */
    public static String getWxAppId() {
        return com.ixvavio.wx.BuildConfig.WX_APP_ID;
    }

}
