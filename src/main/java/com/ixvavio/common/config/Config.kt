/*
 * Central app constants: a debug flag, location-permission result codes, the app name, and helpers
 * that derive where a downloaded update APK is stored. getApkPath joins getApkDir and getApkName,
 * so an ApkVersion with max_version 12 maps to <filesDir>/app_v12.apk.
 */
package com.ixvavio.common.config

import com.ixvavio.common.base.BaseApp
import com.ixvavio.common.model.ApkVersion
import java.io.File

/**
 * App相关配置
 */
object Config {
    const val DEBUG = false
    /**无权限*/
    const val LOCA_NO_PERMISSION = 101
    /**有权限*/
    const val LOCA_HAVE_PERMISSION = 100
    /**无定位权限*/
    const val LOCA_NO_SETTING_PERMISSION = 102
    /**拒绝权限*/
    const val LOCA_REFUSE_PERMISSION = 103
    /**接受权限*/
    const val LOCA_ACCEPT_PERMISSION = 104
    /**接受权限*/
    const val LOCA_ACCEPT_SETTING_PERMISSION = 105
    /**拒绝权限*/
    const val LOCA_REFUSE_SETTING_PERMISSION = 106
    /**跳转到设置*/
    const val LOCA_TO_SETTING = 10001
    /**应用名*/
    const val APP_NAME = "全民打地鼠"

    /**
     * 拼接出APK名称
     */
    fun getApkName(version: ApkVersion): String{
        return "app_v" + version.max_version + ".apk"
    }

    /**
     * 拼接出APk路径
     */
    fun getApkPath(version: ApkVersion): String {
        return getApkDir().path + File.separator + getApkName(version)
    }

    /**
     * 得到Apk的路径(放在该app私有文件目录内)
     */
    fun getApkDir(): File {
        // This is the app's private files directory, which is why APKUtil has to expose the file
        // to the installer.
        return BaseApp.getInstance().filesDir
    }
}
