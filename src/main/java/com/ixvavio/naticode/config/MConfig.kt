/*
 * Holds WeChat settings: the app id and the login request state.
 */
package com.ixvavio.naticode.config

object MConfig {
    const val DEBUG = false
    //微信appid
    const val WX_APP_ID = "wx0000000000000000"
    //微信登陆请求的state值
    const val WX_REQ_LOGIN_STATE = "wx_login_state"
}
