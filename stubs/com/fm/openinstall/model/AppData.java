/*
 * Stand-in for the OpenInstall attribution SDK (not served by any registry here; its server
 * cannot be had): 
 * the channel and data that came with the app's install or wake-up.
 */
package com.fm.openinstall.model;

public class AppData {

    private final String channel;
    private final String data;

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }
}
