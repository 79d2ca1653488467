/*
 * Builds JavaScript call strings and runs them with AppCallJSMethod.runJS. Each argument is placed
 * as a single-quoted literal after passing through escapeJs.
 */
package com.ixvavio.naticode;

public class VivoCallJSMethod {

    public static void vivoExitGame() {
        AppCallJSMethod.runJS("vivoExitGame()");
    }
    //vivo登录
    public static void  vivoLoginInfo(String username,String openId,String token){
        // %1$s to %3$s place username, openId and token in that order. A null argument is
        // formatted as the text null inside quotes, giving for example 'null' as the second
        // argument.
        AppCallJSMethod.runJS(String.format("vivoLoginInfo('%1$s', '%2$s', '%3$s')",
                escapeJs(username), escapeJs(openId), escapeJs(token)));
    }
    public static void  vivoAdSDKInitState(String code){
        AppCallJSMethod.runJS(String.format("vivoAdSDKInitState('%1$s')",
                escapeJs(code)));
    }

    // Escapes a value for use inside a single-quoted JS string literal
    static String escapeJs(String value) {
        // null passes through unchanged, so the caller's String.format prints it as null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first. Doing it later would also double the backslashes added
        // for quotes and line breaks, turning \' into \\'.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

}
