/*
 * Callback contract for a screen showing group join applications and invitations; it receives
 * either the full list of pending Tencent IM group items or only the latest one together with an
 * unread count.
 */
package com.zenlador.main.activity.modular.university.fragment;

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

import java.util.List;

public interface GroupManageMessageView {
    /**
     * 获取申请加群，邀请加群以及群被邀请信息和
     * @param pendencyItem
     */
    void onGetGroupManageMessage(List<TIMGroupPendencyItem> pendencyItem);

    /**
     * 获取最近的一条申请加群，邀请加群以及群被邀请信息
     * @param pendencyItem
     */
    void onGetGroupManageLastMessage(TIMGroupPendencyItem pendencyItem, long unReadCount);
}
