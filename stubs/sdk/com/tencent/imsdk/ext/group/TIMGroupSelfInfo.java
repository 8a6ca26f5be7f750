// Stand-in for the Tencent IM SDK, new API (not served in a usable form): a small in-process message store written from this app's calls.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupMemberInfo;

/** The logged-in user's membership of a group. */
public class TIMGroupSelfInfo extends TIMGroupMemberInfo {
    TIMGroupSelfInfo() {
    }
}
