/*
 * Opens the system package installer for a downloaded APK and does nothing when no file exists at
 * apkPath. From Android N the file is passed as a FileProvider content URI with read permission
 * granted; earlier versions pass a plain file URI.
 */
package com.ixvavio.common.utils

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.FileUtils
import com.ixvavio.common.base.BaseApp
import java.io.File

/**
 * 安装Apk
 * */
object APKUtil {
    /**
     * 安装
     */
    fun installAPK(apkPath: String) {
        if (FileUtils.isFileExists(apkPath)) {
            val intent = Intent(Intent.ACTION_VIEW)
            val uri: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // 读取uri权限
                // The authority packageName + ".provider" has to match the FileProvider the app
                // declares, or getUriForFile throws.
                uri = FileProvider.getUriForFile(BaseApp.getInstance(), BaseApp.getInstance().packageName + ".provider", File(apkPath))
            } else {
                // The installer reads a file URI as another app: the private file must be readable to it.
                File(apkPath).setReadable(true, false)
                uri = Uri.fromFile(File(apkPath))
            }
            // NEW_TASK is needed because the installer is started from the application context
            // rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
           BaseApp.getInstance().startActivity(intent)
        }
    }
}
