/*
 * Wraps the Umeng analytics SDK in a singleton: init and preInit configure UMConfigure, and the
 * other methods forward page, account and event calls to MobclickAgent. Three event methods take a
 * JSON array of UMengEvent objects. They parse it with Gson, drop entries whose key is null or
 * empty, and pass the rest on as a map or a list.
 */
package com.ixvavio.umeng

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.ixvavio.umeng.model.UMengEvent
import java.lang.reflect.Type

object UMengManager {

    @JvmOverloads
    fun init(context: Context, appkey: String, channel: String, pushSecret: String? = null) {
        UMConfigure.init(
            context,
            appkey,
            channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            pushSecret
        )

        //设置Activity页面的自动化
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        //关闭SDK日志
        UMConfigure.setLogEnabled(false)
    }


    fun onPageStart(page: String) {
        MobclickAgent.onPageStart(page)
    }

    fun onPageEnd(page: String) {
        MobclickAgent.onPageEnd(page)
    }

    /*
	 * 帐号统计ID（可以使用 自定义ID）
	 */
    fun onProfileSignIn(userid: String?) {
        MobclickAgent.onProfileSignIn(userid)
    }

    fun onProfileSignIn(provider: String?, userid: String?) {
        MobclickAgent.onProfileSignIn(provider, userid)
    }


    fun onProfileSignOff() {
        MobclickAgent.onProfileSignOff()
    }


    fun onEvent(context: Context, eventID: String) {
        MobclickAgent.onEvent(context, eventID)
    }

    fun onEventOne(context: Context, eventID: String) {
        // Appends "_1" to the id, so onEventOne(ctx, "login") reports the event "login_1".
        MobclickAgent.onEvent(context, eventID + "_1")
    }

    fun onEvent(context: Context, eventID: String, label: String) {
        MobclickAgent.onEvent(context, eventID, label)
    }

    /**
     * 有参数事件统计
     *
     * jsonArray 为 UMengEvent 列表的 JSON，key 为空的项会被跳过
     */

    fun onEventObject(context: Context, eventID: String, jsonArray: String?) {
        val gson = Gson()
        val listType: Type? = object : TypeToken<List<UMengEvent?>?>() {}.type
        // A null or empty jsonArray makes Gson return null, so the Elvis operator falls back to an
        // empty list and an empty map is reported.
        val list: List<UMengEvent> = gson.fromJson(jsonArray, listType) ?: emptyList()
        val map = HashMap<String, Any>()
        list.forEach {
            val key = it.key
            val value = it.value
            if (key.isNullOrEmpty()) {
                return@forEach
            }
            // A repeated key overwrites the earlier one, so
            // [{"key":"a","value":"x"},{"key":"a","value":"y"}] yields a=y.
            map[key] = value
        }
        MobclickAgent.onEventObject(context, eventID, map)
    }

    /**
     * 带数值的事件统计
     *
     * jsonArray 为 UMengEvent 列表的 JSON，value 转为字符串，key 为空的项会被跳过
     * @param [num] 数值，按整数解析
     */

    fun onEventValue(context: Context, eventID: String, jsonArray: String?, num: String) {
        val gson = Gson()
        val listType: Type? = object : TypeToken<List<UMengEvent?>?>() {}.type
        val list: List<UMengEvent> = gson.fromJson(jsonArray, listType) ?: emptyList()
        val map = HashMap<String, String>()
        list.forEach {
            val key = it.key
            val value = it.value
            if (key.isNullOrEmpty()) {
                return@forEach
            }
            // Gson parses untyped JSON numbers as Double, so a value written as 3 is sent as
            // "3.0".
            map[key] = value.toString()
        }
        // num must be a decimal integer string: "5" gives 5, while "5.0" or "" throws
        // NumberFormatException.
        MobclickAgent.onEventValue(context, eventID, map, num.toInt())
    }

    fun setFirstLaunchEvent(context: Context, eventIdList: String) {
        val gson = Gson()
        val listType: Type? = object : TypeToken<List<UMengEvent?>?>() {}.type
        val list: List<UMengEvent> = gson.fromJson(eventIdList, listType) ?: emptyList()

        val eventIds = arrayListOf<String>()
        list.forEach {
            if (it.key.isNullOrEmpty()) {
                return@forEach
            }
            // Only the keys are collected; values in the JSON are ignored here.
            eventIds.add(it.key)
        }
        MobclickAgent.setFirstLaunchEvent(context, eventIds)
    }

    fun preInit(context: Context, appkey: String, channel: String) {
        // Passes only the appkey and channel, with no push secret, unlike init.
        UMConfigure.preInit(context, appkey, channel)
    }

}
