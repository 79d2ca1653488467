/*
 * Shifts each character by its position: addToString adds the index and subToString subtracts it,
 * so "abc" becomes "ace" and back again.
 */
package com.ixvavio.common.utils

/**
 * ASC码工具类
 */
object ASCUtil {
    
    //加密
    fun addToString(str: String): String {
        val result = StringBuilder()
        val chs = str.toCharArray()
        for ((index, ch) in chs.withIndex()) {
            result.append(ch + index)
        }
        return result.toString()
    }

    //解密
    fun subToString(str: String): String {
        val result = StringBuilder()
        val chs = str.toCharArray()
        for ((index, ch) in chs.withIndex()) {
            result.append(ch - index)
        }
        return result.toString()
    }
}
