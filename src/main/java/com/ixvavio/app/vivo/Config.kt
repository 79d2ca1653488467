/*
 * Holds the preference keys under which the splash screen's title, description, button text and
 * landing-page return URL are stored.
 */
package com.ixvavio.app.vivo

object Config {

    /**
     * 开屏标题参数
     */
    const val SPLASH_TITLE = "Splash_Title"

    /**
     * 开屏描述参数
     */
    const val SPLASH_DESC = "Splash_Desc"

    /**
     * 开屏文案参数
     */
    const val SPLASH_BTN_NAME = "Splash_BtnName"

    /**
     * 开屏落地页参数
     */
    const val SPLASH_BACK_URL = "Splash_BackUrl"


}
