// Stand-in for the Tencent IM SDK, old API (not served): a small in-process message store written from this app's calls.
package com.tencent;

/** Profile of one user; the nickname is empty until set. */
public class TIMUserProfile {
    String nickName = "";

    public String getNickName() {
        return nickName;
    }
}
