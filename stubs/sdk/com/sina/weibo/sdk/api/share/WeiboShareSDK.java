// Stand-in for the Sina Weibo SDK 3.x (not served): a plain stand-in written from this app's calls; Weibo is never installed.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class WeiboShareSDK {
    private WeiboShareSDK() {
    }

    /** The returned API finds no Weibo app: nothing registers, nothing is sent, no response comes back. */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        // The Weibo SDK's API looks for an installed Weibo app on the device; this one never does.
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                return false;
            }
        };
    }
}
