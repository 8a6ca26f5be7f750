/*
 * Callback contract, built on Tencent IM SDK types, for a screen that lists conversations.
 * Implementers receive the initial list, group info updates, new messages, friend request updates
 * and refresh requests, and remove single conversations by identifier.
 */
package com.zenlador.main.activity.modular.university.fragment;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;

import java.util.List;

public interface ConversationView {
    /**
     * 初始化会话列表
     *
     * @param conversationList 会话列表
     */
    void initView(List<TIMConversation> conversationList);

    /**
     * 更新群资料列表
     *
     * @param timGroupCacheInfo 群信息
     */
    void updateGroupInfo(TIMGroupCacheInfo timGroupCacheInfo);

    /**
     * 更新新消息
     *
     * @param message 消息实例
     */
    void updateMessage(TIMMessage message);

    /**
     * 刷新列表
     */
    void refresh();

    /**
     * 更新好友请求推荐
     */
    void updateFriendshipMessage();

    /**
     *根据identify移除单个会话
     *
     */
    void removeConversation(String identify);
}
