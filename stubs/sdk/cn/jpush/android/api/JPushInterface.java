// Stand-in for the JPush client SDK (not served): a plain stand-in; push is off, nothing registers.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Empty here; the real init starts JPush's push service.
     */
    public static void init(Context context) {
    }

    /** No push registration exists, so the id is empty. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
