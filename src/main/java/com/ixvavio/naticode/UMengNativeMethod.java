/*
 * Static entry points for analytics events and the user profile. Each forwards its string
 * arguments unchanged to UMengManager.INSTANCE, supplying BaseApp's application instance as the
 * context wherever the manager takes one.
 */
package com.ixvavio.naticode;

import com.ixvavio.common.base.BaseApp;
import com.ixvavio.umeng.UMengManager;

public class UMengNativeMethod {

    /**
     * 设置用户Id
     */
    public static void umengOnProfileSignIn(String userID){
        UMengManager.INSTANCE.onProfileSignIn(userID);
    }

    /**
     * 清除用户ID
     */
    public static void umengOnProfileSignOff(){
        UMengManager.INSTANCE.onProfileSignOff();
    }

    /**
     * 普通事件埋点统计（基础指标） id 事件Id
     */
    public static void umengOnEvent(String eventID){
        UMengManager.INSTANCE.onEvent(BaseApp.getInstance(),eventID);
    }

    /**
     * 普通事件埋点统计（扩展指标）
     * id 事件Id label 标签
     */
    public static void umengOnEvent(String eventID,String label){
        UMengManager.INSTANCE.onEvent(BaseApp.getInstance(),eventID,label);
    }

    /**
     * 普通事件埋点统计（Map）
     * id 事件Id jsonArray 属性
     */
    public static void umengOnEventObject(String eventID,String jsonArray){
        UMengManager.INSTANCE.onEventObject(BaseApp.getInstance(),eventID,jsonArray);
    }

    /**
     * 普通事件埋点统计（数值）
     * id 事件Id jsonArray 属性
     * number 数值
     */
    public static void umengOnEventValue(String eventID,String jsonArray,String number){
        UMengManager.INSTANCE.onEventValue(BaseApp.getInstance(),eventID,jsonArray,number);
    }

    /**
     * 只上传第一次统计数据。
     */
    public static void umengSetFirstLaunchEvent(String eventIdList){
        UMengManager.INSTANCE.setFirstLaunchEvent(BaseApp.getInstance(),eventIdList);
    }

}
