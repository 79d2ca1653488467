package com.ixvavio.app.vivo

import com.ixvavio.naticode.App

/**
 * 本渠道(vivo)的Application
 */
class MyApp : App()
