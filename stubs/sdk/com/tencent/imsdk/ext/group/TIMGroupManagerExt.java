// Stand-in for the Tencent IM SDK, new API (not served in a usable form): a small in-process message store written from this app's calls.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.StandInStore;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;

public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    private TIMGroupManagerExt() {
    }

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    /** Answers with the logged-in user's membership of groupId, or an error when nobody is logged in. */
    public void getSelfInfo(String groupId, final TIMValueCallBack<TIMGroupSelfInfo> callBack) {
        // This stub ignores groupId and answers with blank info for any group; the real SDK asks
        // the server.
        final String user = TIMManager.getInstance().getLoginUser();
        StandInStore.post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (user == null) {
                    callBack.onError(StandInStore.ERR_NOT_LOGGED_IN, "not logged in");
                } else {
                    callBack.onSuccess(new TIMGroupSelfInfo());
                }
            }
        });
    }
}
