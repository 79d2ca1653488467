/*
 * Saves images on one background thread. A background is fetched through Glide or decoded from
 * base64 text, optionally stamped with a generated QR code, then written as a PNG into the shared
 * images collection and optionally sent to a WeChat chat. Outcomes go to saveResult as 1 or 0 from
 * the worker. Before Android 10, when write permission is missing, the bitmap and share choice are
 * parked in keepBitmap and keepShare, and keepImage must run once permission arrives to resume the
 * save.
 */
package com.ixvavio.wx.utils

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.ixvavio.common.api.ARouterJump
import com.ixvavio.common.base.BaseApp
import com.ixvavio.wx.WxApi
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import java.io.IOException
import java.util.concurrent.Executors

/**
 * 保存图片到相册，合成背景图与二维码，分享到微信。
 * 结果通过 saveImageResult 回调：1 成功，0 失败
 */
object ImageShareUtil {

    /**
     * A single thread keeps saves in submission order and keeps the blocking Glide get and disk
     * writes off the calling thread.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * 因缺少存储权限未能保存、等待保存的图片
     */
    @Volatile
    private var keepBitmap: Bitmap? = null
    /**
     * The share choice is parked next to keepBitmap and read back by keepImage.
     */
    private var keepShare = false

    fun saveImageFormURL(url: String) {
        executor.execute {
            try {
                save(loadBitmap(url), false)
            } catch (e: Exception) {
                e.printStackTrace()
                saveResult(false)
            }
        }
    }

    /**
     * 背景图上绘制二维码：边长为背景宽度的scale倍，左上角位于背景宽、高的xPercent、yPercent处
     */
    fun saveImageAndQRCodeFromURL(bg: String, url: String, scale: String, xPercent: String, yPercent: String, saveAndShare: Boolean) {
        executor.execute {
            try {
                // Loaded bitmaps may be immutable, so a mutable ARGB_8888 copy is made for
                // setPixels.
                val background = loadBitmap(bg).copy(Bitmap.Config.ARGB_8888, true)
                // Example: a 400 by 600 background with scale "0.25" gives a 100-pixel side, and
                // xPercent "0.5" and yPercent "0.6" place the code's corner at 200, 360; a string
                // that is not a number throws and reports 0.
                val side = (background.width * scale.toFloat()).toInt()
                val qrCode = QRCodeWriter().encode(
                    url, BarcodeFormat.QR_CODE, side, side,
                    mapOf(EncodeHintType.MARGIN to 1, EncodeHintType.CHARACTER_SET to "UTF-8")
                )
                // Sizes come from the matrix rather than side, because the writer widens output
                // below the code's minimum size; index it maps to column it % width and row it /
                // width, so in a 100-wide matrix index 250 is column 50, row 2.
                val pixels = IntArray(qrCode.width * qrCode.height) {
                    if (qrCode.get(it % qrCode.width, it / qrCode.width)) Color.BLACK else Color.WHITE
                }
                // 二维码超出背景时抛出异常，按失败回调
                background.setPixels(
                    pixels, 0, qrCode.width,
                    (background.width * xPercent.toFloat()).toInt(), (background.height * yPercent.toFloat()).toInt(),
                    qrCode.width, qrCode.height
                )
                save(background, saveAndShare)
            } catch (e: Exception) {
                e.printStackTrace()
                saveResult(false)
            }
        }
    }

    /**
     * 同 saveImageAndQRCodeFromURL，背景可为链接或base64图片数据
     */
    fun saveImageData(bgString: String, infoStr: String, logoScaleString: String, logoXPercentString: String, logoYPercentString: String, saveAndShare: Boolean) {
        // This only forwards, in the same argument order, because loadBitmap already tells links
        // from base64.
        saveImageAndQRCodeFromURL(bgString, infoStr, logoScaleString, logoXPercentString, logoYPercentString, saveAndShare)
    }

    /**
     * 获得存储权限后保存等待的图片
     */
    fun keepImage() {
        // The field is cleared before the save is queued, so a second call with nothing newly
        // parked does nothing.
        val bitmap = keepBitmap ?: return
        keepBitmap = null
        val share = keepShare
        executor.execute { save(bitmap, share) }
    }

    private fun loadBitmap(source: String): Bitmap {
        // Text with a data: prefix, or with no URI scheme at all (base64 has no colon), is decoded
        // from after the first comma; with no comma, substringAfter returns the whole string, so
        // bare base64 also works.
        if (source.startsWith("data:") || Uri.parse(source).scheme == null) {
            val bytes = Base64.decode(source.substringAfter(","), Base64.DEFAULT)
            // decodeByteArray returns null for bytes that are not an image; throwing turns that
            // into a 0 report in the caller, as a malformed base64 string also does.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IOException("not an image")
        }
        // Blocks the worker until Glide finishes; a failed load, such as a 404, throws from get
        // and the caller reports 0.
        return Glide.with(BaseApp.getInstance()).asBitmap().load(source).submit().get()
    }

    private fun save(bitmap: Bitmap, share: Boolean) {
        // Android 10起写入相册无需存储权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                BaseApp.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Only one image waits: a later save without permission replaces the earlier one, and
            // nothing is reported until keepImage runs.
            keepBitmap = bitmap
            keepShare = share
            return
        }
        val resolver = BaseApp.getInstance().contentResolver
        val values = ContentValues()
        // The millisecond timestamp names the file; from Android 10, RELATIVE_PATH puts it under
        // Pictures.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".png")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        // A null uri or a null stream leaves saved false; otherwise compress's own return decides,
        // through the == true on a nullable result.
        val saved = uri != null && resolver.openOutputStream(uri)?.use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        } == true
        saveResult(saved)
        // Sharing happens only after a successful save, once the result has already been reported.
        if (saved && share) {
            shareToWx(bitmap)
        }
    }

    private fun shareToWx(bitmap: Bitmap) {
        val api = WxApi.getInstance().wxApi
        // With no API object or no WeChat app the share is skipped silently.
        if (api == null || !api.isWXAppInstalled) {
            return
        }
        val msg = WXMediaMessage(WXImageObject(bitmap))
        // thumbData carries PNG bytes of a 120 by 120 scaled version, while WXImageObject carries
        // the full bitmap.
        msg.thumbData = WxUtil.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, 120, 120, true), true)
        val req = SendMessageToWX.Req()
        // The timestamp keeps the transaction tags of shares made in different milliseconds apart.
        req.transaction = "img" + System.currentTimeMillis()
        req.message = msg
        // WXSceneSession sends to a chat rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }

    private fun saveResult(saved: Boolean) {
        // When getModuleNativeService gives nothing, the result is dropped.
        ARouterJump.getModuleNativeService()?.saveImageResult(if (saved) 1 else 0)
    }
}
