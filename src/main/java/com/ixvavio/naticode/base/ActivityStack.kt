/*
 * Keeps a single shared stack of open activities so that code elsewhere can find the top activity,
 * unwind down to one class, or close them all. Callers push each activity themselves; removal
 * happens only through popActivity(activity) or finishAllActivity. exitApp finishes everything and
 * then ends the process.
 */
package com.ixvavio.naticode.base

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

import com.ixvavio.common.base.BaseApp

import java.util.NoSuchElementException
import java.util.Stack

import kotlin.system.exitProcess

class ActivityStack {

    /**
     * The constructor is private, so instance is the only stack.
     */
    private constructor(stack: Stack<Activity>) {
        activityStack = stack
    }

    private val activityStack: Stack<Activity>

    companion object {
        private object ActivityStackHolder {
            val holder = ActivityStack(Stack<Activity>())
        }

        val instance: ActivityStack = ActivityStackHolder.holder
    }

    fun popActivity() {
        // Throws if the stack is empty; it finishes the top activity but leaves its entry on the
        // stack.
        val activity = activityStack.lastElement()
        activity.finish()
    }

    fun popActivity(activity: Activity?) {
        activity?.let {
            // Stack.remove(Object) drops only the first matching entry, so an activity pushed
            // twice keeps one copy.
            activityStack.remove(activity)
        }
    }

    fun currentActivity(): Activity? {
        return try {
            activityStack.lastElement()
        } catch (e: NoSuchElementException) {
            null
        }
    }

    fun pushActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * Removes entries from the top until one whose class is exactly cls is on top, or the stack is
     * empty; removed activities are not finished here.
     */
    fun popAllActivityExceptOne(cls: Class<*>) {
        while (true) {
            val activity = currentActivity() ?: return
            if (activity.javaClass == cls) {
                return
            }
            popActivity(activity)
        }
    }

    //结束全部activity
    fun finishAllActivity() {
        // Each pass removes one entry, so the loop ends once the stack is empty.
        while (true) {
            val activity = currentActivity() ?: break
            popActivity(activity)
            activity.finish()
        }
        activityStack.clear()
    }

    //退出应用
    fun exitApp() {
        try {
            finishAllActivity()
            val actMgr = BaseApp.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            actMgr.killBackgroundProcesses(BaseApp.getInstance().packageName)
            // Ends the process; an exception thrown on the way is printed instead.
            exitProcess(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
