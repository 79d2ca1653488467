/*
 * Stand-in for the Cocos2d-x engine's Java-to-JavaScript bridge (not served by any registry here).
 * There is no script engine: each script the game would evaluate is logged under the tag TAG, which
 * is the record of what the game's script received.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "JsBridge";

    public static int evalString(String script) {
        Log.i(TAG, script);
        return 0;
    }
}
