// Stand-in for the Tencent IM SDK, old API (not served): a small in-process message store written from this app's calls.
package com.tencent;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
