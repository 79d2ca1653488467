/*
 * Holds app-wide constants: build flags, preference keys read by SplashActivity, download event
 * codes and a request code.
 */
package com.ixvavio.naticode.config

import com.alibaba.android.arouter.launcher.ARouter
import com.ixvavio.common.api.ModuleJLYQService

object Config {
    const val DEBUG = false
    const val PLATFORM = "pro"
    const val BUILD_TIME = "21112622"
    /**
     * Set once, when Config is first used, from the channel reported by the ModuleJLYQService that
     * ARouter finds.
     */
    var CHANNEL_ID: String = getChannel()
    var CHANNEL_NAME: String = CHANNEL_ID
    const val NATIVE_METHOD_VERSION = "70"

    /**
     * Any exception while finding the service or reading its channel gives an empty string, and an
     * empty channel falls back to "1020".
     */
    fun getChannel(): String {
        var channel:String
        try {
            val moduleJLYQService = ARouter.getInstance().navigation(ModuleJLYQService::class.java)
            channel = moduleJLYQService.channel
        } catch (e: Exception) {
            e.printStackTrace()
            channel = ""
        }
        return if (channel.isEmpty()) "1020" else channel
    }
    const val TTAD_SplashCodeId = "000000000" //穿山甲-开屏广告id

    const val PRIVACY = "privacy"
    const val SPLASH_ID = "SplashId"
    //下载相关
    const val DOWNLOAD_APK_START = "1001"
    const val DOWNLOAD_APK_SUCCESS = "1002"
    const val DOWNLOAD_APK_FAIL = "1003"

    //预加载的激励广告信息。
    const val PRELOAD_INSPIRE_INFO = "preload_inspire_info"

    //权限状态相关
    const val PERM_LOCATION = "perm_location"

    //二维码requestCode
    const val QRCode_RequestCode = 0x1000
}
