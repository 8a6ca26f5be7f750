// Stand-in for the old Huawei push agent SDK (not served): a plain stand-in; push is off, no token is asked for.
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {

    public static void requestToken(Context context) {
    }
}
