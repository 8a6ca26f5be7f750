package com.zenlador.tencent.IM;

import android.content.Context;
import android.util.Log;

/**
 * Sign-in service set-up of the old enterprise screens, run after InitBusiness. Those screens
 * sign in to the IM with the signature the server issues (GetTlsSig), so no separate sign-in
 * service needs preparing here; this only logs the call.
 */
public class TlsBusiness {

    private TlsBusiness() {
    }

    public static void init(Context context) {
        Log.i("TlsBusiness", "IM sign-in uses the server signature for " + context.getPackageName());
    }
}
