// Stand-in for the Tencent IM SDK, old API (not served): a small in-process message store written from this app's calls.
package com.tencent;

/** An offline push as shown to the user; this stand-in never receives one. */
public class TIMOfflinePushNotification {
    String content = "";
    String conversationId = "";
    String groupName = "";

    public String getContent() {
        return content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getGroupName() {
        return groupName;
    }
}
