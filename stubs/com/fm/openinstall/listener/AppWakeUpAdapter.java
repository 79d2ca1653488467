/*
 * Stand-in for the OpenInstall attribution SDK (not served by any registry here; its server
 * cannot be had): 
 * the answer to getWakeUp.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
