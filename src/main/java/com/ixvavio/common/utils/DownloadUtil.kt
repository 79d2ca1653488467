/*
 * Downloads an update APK with FileDownloader to the path Config.getApkPath gives for the version,
 * and relays the library's callbacks to a DownloadApkListener. The init block sets global
 * FileDownloader options the first time DownloadUtil is used, before any download is created. Only
 * connected, progress, completed and error are forwarded, mapped to start, progress, success and
 * fail. Pending, paused, warn, retry and blockComplete are ignored, so the listener's pending is
 * never called from here.
 */
package com.ixvavio.common.utils

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.ixvavio.common.config.Config
import com.ixvavio.common.impl.DownloadApkListener
import com.ixvavio.common.model.ApkVersion

/**
 * 下载工具类
 */

object DownloadUtil {

    /**
     * 下载apk的线程数
     */
    private const val threadCount = 3

    /**
     * 重下数
     */
    private const val reconnectionCount = 3

    /**
     * 静态代码下载全局初始化
     */
    init {
        // These two globals set how often, and in what batch size, callbacks are posted to the UI
        // thread for every download in the process.
        FileDownloader.setGlobalPost2UIInterval(40)
        FileDownloader.setGlobalHandleSubPackageSize(5)
        // 配置下载引擎的最大线程数
        FileDownloader.getImpl().setMaxNetworkThreadCount(threadCount)
    }

    /**
     * 下载
     */
    fun downloadApk(version: ApkVersion, downloadListener: DownloadApkListener) {
        // The target file name depends only on max_version, so downloading the same version again
        // writes to the same file.
        FileDownloader.getImpl().create(version.url)
            .setCallbackProgressMinInterval(100)
            .setMinIntervalUpdateSpeed(50)
            .setAutoRetryTimes(reconnectionCount) //下载失败后，自动下载的次数
            .setPath(Config.getApkPath(version))
            .setListener(object : FileDownloadListener() {
                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                }

                /**
                 * 当前下载连接成功
                 */
                override fun connected(task: BaseDownloadTask?, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) {
                    // start is reported on connection rather than on pending, so it follows the
                    // server's response and carries no byte counts.
                    downloadListener.start()
                }

                /**
                 * 当前下载进度
                 */
                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    downloadListener.progress(soFarBytes, totalBytes)
                }

                override fun blockComplete(task: BaseDownloadTask?) {
                }

                /**
                 * 完成整个下载过程
                 */
                override fun completed(task: BaseDownloadTask) {
                    downloadListener.success()
                }

                /**
                 * 暂停下载
                 */
                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                }

                /**
                 * 下载出现错误
                 */
                override fun error(task: BaseDownloadTask, e: Throwable) {
                    // fail always receives a non-null string here, empty when the exception has no
                    // message.
                    downloadListener.fail(e.message?:"")
                }

                /**
                 * 下载警告
                 */
                override fun warn(task: BaseDownloadTask) {
                }

                override fun retry(task: BaseDownloadTask?, ex: Throwable?, retryingTimes: Int, soFarBytes: Int) {
                }
            }).start()
    }
}
