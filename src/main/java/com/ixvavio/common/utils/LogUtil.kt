/*
 * Writes debug and info messages to the platform log, under a fixed default tag.
 */
package com.ixvavio.common.utils

import android.util.Log

/**
 * 日志工具类
 */
object LogUtil {

    private const val TAG = "ixvavio"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun i(msg: String) {
        Log.i(TAG, msg)
    }
}
