/*
 * Stand-in for the vivo union SDK (not served by any registry here): 
 * the account events.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String username, String openId, String authToken);

    void onVivoAccountLogout(int error);

    void onVivoAccountLoginCancel();
}
