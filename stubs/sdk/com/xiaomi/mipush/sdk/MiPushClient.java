// Stand-in for the Xiaomi MiPush SDK (not served): a plain stand-in; push is off, nothing registers.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /**
     * Does nothing here; the MiPush SDK registers the app with Xiaomi's push service.
     */
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
