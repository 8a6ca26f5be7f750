// Stand-in for the Alivc live recorder SDK (not served): a plain stand-in written from this app's calls (no camera, no push).
package com.alibaba.livecloud.event;

import android.os.Bundle;

/** An event a recorder reports, with its details in a bundle. */
public class AlivcEvent {

    private final int mEventType;
    private final Bundle mBundle;

    public AlivcEvent(int eventType, Bundle bundle) {
        mEventType = eventType;
        mBundle = bundle;
    }

    public int getEventType() {
        return mEventType;
    }

    public Bundle getBundle() {
        return mBundle;
    }
}
