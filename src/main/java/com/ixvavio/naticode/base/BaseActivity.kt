package com.ixvavio.naticode.base

import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

/**
 * Base for the app's activities: it keeps the screen on for every subclass and adds toast helpers.
 * The helpers are member extensions, so they can be called only inside BaseActivity subclasses.
 */
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //保持屏幕常亮
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The Int overload goes to Toast.makeText's resource-id form, so message must be a string
     * resource id.
     */
    fun BaseActivity.toast(message: Int) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun BaseActivity.toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
}
