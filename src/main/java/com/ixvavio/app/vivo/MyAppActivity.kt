/*
 * Main activity that, once the parent's onCreate has run, stores itself in
 * VivoNativeMethod.appActivity; onStart only defers to the parent.
 */
package com.ixvavio.app.vivo

import android.os.Bundle
import com.ixvavio.naticode.AppActivity
import com.ixvavio.naticode.VivoNativeMethod

class MyAppActivity : AppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VivoNativeMethod.appActivity = this

    }

    override fun onStart() {
        super.onStart()
    }
}
