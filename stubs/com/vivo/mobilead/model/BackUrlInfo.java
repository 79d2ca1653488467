/*
 * Stand-in for the vivo ad SDK (not served by any registry here): 
 * the landing page's back link and button name, carried in AdParams.
 */
package com.vivo.mobilead.model;

public class BackUrlInfo {

    private final String backUrl;
    private final String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }

    @Override
    public String toString() {
        return "backUrl=" + backUrl + ", btnName=" + btnName;
    }
}
