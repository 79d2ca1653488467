package com.ixvavio.common.impl

/**
 * 更新进度接口
 */
interface DownloadApkListener{

    /**
     * 回调下载开始
     */
    fun start()

    /**
     * 回调进行中
     */
    fun progress(soFarBytes: Int, totalBytes: Int)

    /**
     * 回调下载成功
     */
    fun success()

    /**
     * 回调等待
     */
    fun pending()

    /**
     * 下载失败
     */
    fun fail(msg: String?)
}
