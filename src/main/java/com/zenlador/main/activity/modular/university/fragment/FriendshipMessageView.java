/*
 * Callback contract for a screen showing friend requests; it receives either the full list of
 * pending Tencent IM friend items or only the latest one together with an unread count.
 */
package com.zenlador.main.activity.modular.university.fragment;

import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;

import java.util.List;

public interface FriendshipMessageView {

    /**
     * 获取未读的好友关系链请求消息回调
     *
     * @param pendencyItem
     */
    void onGetFriendshipMessage(List<TIMFriendFutureItem> pendencyItem);

    /**
     * 获取最近的一条好友请求消息
     *
     * @param pendencyItem
     */
    void onGetFriendshipLastMessage(TIMFriendFutureItem pendencyItem, long unreadCount);
}
