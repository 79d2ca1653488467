/*
 * Holds the Umeng constants and resolves the channel id once, when the object initialises, from a
 * ModuleJLYQService found through ARouter. It falls back to "10000" when the channel is empty or
 * the lookup throws.
 */
package com.ixvavio.umeng.config

import com.alibaba.android.arouter.launcher.ARouter
import com.ixvavio.common.api.ModuleJLYQService

object Config {
    const val DEBUG = false

    /** 友盟 App Key  */
    const val UMENG_APPKEY = "YOUR_UMENG_APPKEY"

    /**
     * 渠道号
     */
    var CHANNEL_ID = getChannel()

    /** 取不到渠道时返回默认渠道 10000 */
    fun getChannel(): String {
        return try {
            val jlyqService =
                ARouter.getInstance().navigation(ModuleJLYQService::class.java)
            val channel = jlyqService.channel
            if (channel.isEmpty()) "10000" else channel
        } catch (e: Exception) {
            e.printStackTrace()
            "10000"
        }
    }


}
