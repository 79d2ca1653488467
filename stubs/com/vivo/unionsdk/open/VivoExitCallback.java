/*
 * Stand-in for the vivo union SDK (not served by any registry here): 
 * the answer of the exit dialog.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
