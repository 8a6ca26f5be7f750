package com.zenlador.tencent.IM;

import android.content.Context;
import android.util.Log;

/**
 * IM set-up of the old enterprise screens, run before their IM sign-in. The app's in-process IM
 * needs nothing prepared beforehand, so this only logs the start and the level asked for.
 */
public class InitBusiness {

    private InitBusiness() {
    }

    public static void start(Context context, int logLevel) {
        Log.i("InitBusiness", "IM ready for " + context.getPackageName() + ", log level " + logLevel);
    }
}
