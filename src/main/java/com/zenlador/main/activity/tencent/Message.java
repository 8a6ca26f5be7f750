/*
 * Wraps a received TIMMessage so the chat list can render it; subclasses supply the content
 * through showMessage, getSummary and save. getBubbleView prepares a row by showing or hiding the
 * time header, the description line, the self or other-party panel, the avatar and, in group
 * chats, the sender name, then returns the bubble container that content goes into. showStatus
 * overlays the send state, and checkRevoke replaces the whole row with a system line once the
 * message is revoked. hasTime must be set, through setHasTime or setHasTimes, before getBubbleView
 * reads it.
 */
package com.zenlador.main.activity.tencent;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.configure.ConstantManager;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.main.activity.modular.university.activity.ChatRoomActivity;
import com.zenlador.main.activity.modular.university.adapter.ChatAdapter;
import com.zenlador.main.activity.modular.university.model.MsgNoReadBean;
import com.zenlador.main.activity.utils.glide.GlideCircleTransform;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMMessageExt;

/**
 * TIM消息对象，对TIMMessage进行封装，用于界面消息展示
 */
public abstract class Message {
    protected final String TAG = "Message";
    /**
     * Package-private so that subclass constructors can assign it; nearly every method here
     * dereferences it, so it must be set before any other call.
     */
    TIMMessage message;//消息
    private boolean hasTime;//是否展示时间
    private boolean isRrue = false;
    private boolean isRequest;
    private boolean isSendSerVer;//是否发送给服务器处理
    private MsgNoReadBean msgNoReadBean;//聊天未读的消息

    public MsgNoReadBean getMsgNoReadBean() {
        return msgNoReadBean;
    }

    public void setMsgNoReadBean(MsgNoReadBean msgNoReadBean) {
        this.msgNoReadBean = msgNoReadBean;
    }

    /**
     * 设置是否存在时间
     */
    public void setHasTimes(Boolean hasTimes) {
        hasTime = hasTimes;
    }

    public boolean isRequest() {
        return isRequest;
    }

    public void setRequest(boolean request) {
        isRequest = request;
    }

    public boolean isSendSerVer() {
        return isSendSerVer;
    }

    public void setSendSerVer(boolean sendSerVer) {
        isSendSerVer = sendSerVer;
    }

    public boolean isRrue() {
        return isRrue;
    }

    public void setRrue(boolean rrue) {
        isRrue = rrue;
    }

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 显示消息内容
     */
    public abstract void showMessage(ChatAdapter.ViewHolder holder, Context context);

    /**
     * 获取气泡view用于事件监听
     */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder holder) {
        // Only visibility depends on hasTime; the text is set either way. timestamp() is in
        // seconds, and TimeUtil converts it to milliseconds.
        holder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        holder.systemMessage.setText(TimeUtil.getChatTimeStr(message.timestamp()));

        showDesc(holder);
        // Own messages use the right panel and return rightMessage, others use the left panel and
        // return leftMessage; clearView relies on repeated calls returning the same container.
        if (message.isSelf()) {
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            // The user's own avatar URL comes from shared preferences, with an empty string as the
            // default.
            String user_header = SharedpUtil.getString(KeyBean.user_header, "");
            GlideDownLoadImage.getInstance().loadCircleImage(user_header, holder.user_sender_img);
            return holder.rightMessage;
        } else {
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            // Any exception raised while building the Glide request, such as one from a null
            // sender profile, is printed and the avatar load is skipped.
            try {
                // The avatar URL is ConstantManager.USER_HEARD followed by the sender's face URL;
                // the same round default image serves as both placeholder and error image.
                Glide.with(ChatRoomActivity.instance)
                        .load(ConstantManager.USER_HEARD + message.getSenderProfile().getFaceUrl())
                        .placeholder(R.mipmap.moren_yuan)
                        .error(R.mipmap.moren_yuan)
                        .transform(new GlideCircleTransform(ChatRoomActivity.instance))
                        .into(holder.sender_img);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This null-safe read feeds only the log line below.
            String headerUrl = message.getSenderProfile() == null ? null : message.getSenderProfile().getFaceUrl();
            Log.i("Sender", String.valueOf(headerUrl));
            // Sender names are shown only in group conversations. The name falls back from group
            // name card to nickname to sender ID; for example, an empty name card and nickname
            // "Tom" give "Tom".
            if (message.getConversation().getType() == TIMConversationType.Group) {
                holder.sender.setVisibility(View.VISIBLE);
                if (message.getSenderGroupMemberProfile() != null) {
                    // name is an instance field, so a value from an earlier call on the same
                    // object is kept when there is no group member profile.
                    name = message.getSenderGroupMemberProfile().getNameCard();
                }
                if (name.equals("") && message.getSenderProfile() != null) {
                    name = message.getSenderProfile().getNickName();
                }
                if (name.equals("")) {
                    name = message.getSender();
                }
                holder.sender.setText(name);
            } else {
                holder.sender.setVisibility(View.GONE);
            }
            return holder.leftMessage;
        }
    }


    /**
     * 显示消息状态
     */
    public void showStatus(ChatAdapter.ViewHolder holder) {
        // Statuses not listed, such as HasRevoked, leave the indicator views unchanged.
        switch (message.status()) {
            case Sending:
                holder.error.setVisibility(View.GONE);
                holder.sending.setVisibility(View.VISIBLE);
                holder.mTextViewReadPeopleCount.setVisibility(View.VISIBLE);
                break;
            case SendSucc:
                holder.error.setVisibility(View.GONE);
                holder.sending.setVisibility(View.GONE);
                holder.mTextViewReadPeopleCount.setVisibility(View.VISIBLE);
                break;
            // A failed send shows the error icon and hides the read count, the sending spinner and
            // the left panel.
            case SendFail:
                holder.error.setVisibility(View.VISIBLE);
                holder.mTextViewReadPeopleCount.setVisibility(View.GONE);
                holder.sending.setVisibility(View.GONE);
                holder.leftPanel.setVisibility(View.GONE);
                holder.mTextViewReadPeopleCount.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否是自己发送的消息
     */
    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * 获取消息摘要
     */
    public abstract String getSummary();

    /**
     * 保存消息
     */
    public abstract void save();

    /**
     * 获取消息发送者
     */
    public String getSender() {
        // Returns an empty string instead of null, so callers can concatenate the result directly.
        if (message.getSender() == null) return "";
        return message.getSender();
    }

    /**
     * 获取撤回的消息摘要
     */
    String getRevokeSummary() {
        // Returns null for any message that is not revoked. Your own revocation gets fixed text;
        // for others the group name card is used, or, when it is null, the "YXY" prefix plus the
        // sender ID.
        if (message.status() == TIMMessageStatus.HasRevoked) {
            if (message.isSelf()) {
                return "你撤回了一条消息";
            } else {
                String name = message.getSenderGroupMemberProfile() == null ? null : message.getSenderGroupMemberProfile().getNameCard();
                if (name == null) {
                    return "YXY" + getSender() + "撤回了一条消息";
                } else {
                    return name + "撤回了一条消息";
                }
            }
        }
        return null;
    }

    /**
     * 删除消息
     */
    public void remove() {
        TIMMessageExt messageExt = new TIMMessageExt(message);
        messageExt.remove();
    }

    /**
     * Holds the display name computed by getBubbleView. It starts as "" so that the equals("")
     * fallback chain works on the first call.
     */
    String name = "";

    /**
     * 是否显示这条消息的时间
     */
    public boolean getHasTime() {
        return hasTime;
    }

    /**
     * 设置是否显示这条消息的时间
     */
    public void setHasTime(TIMMessage lastMessage) {
        // With no previous message, as for the first one in a list, the time is always shown.
        if (lastMessage == null) {
            hasTime = true;
            return;
        }
        long lastTime = lastMessage.timestamp();
        long curTime = message.timestamp();
        // Timestamps are in seconds, so the gap threshold is 300. For example, previous 1000 and
        // current 1301 give 301, which shows the time; current 1300 gives exactly 300, which hides
        // it.
        hasTime = curTime - lastTime > 5 * 60 ? true : false;
        Log.i(TAG, "--->>>!!!前面setHasTime: " + lastMessage.timestamp());
        Log.i(TAG, "--->>>!!!后面setHasTime: " + lastMessage.timestamp());
    }

    /**
     * 判断消息是否发送失败
     */
    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    /**
     * 清除气泡内容及点击事件
     */
    protected void clearView(ChatAdapter.ViewHolder holder) {
        // Each call to getBubbleView reapplies the header, panels and avatar, but both calls
        // return the same container because isSelf does not change.
        getBubbleView(holder).removeAllViews();
        getBubbleView(holder).setOnClickListener(null);
    }

    /**
     * 判断消息是否被撤回
     */
    boolean checkRevoke(ChatAdapter.ViewHolder holder) {
        // A revoked message hides both panels and shows the subclass's getSummary() in the system
        // line; returning true tells the caller the bubble was replaced.
        if (message.status() == TIMMessageStatus.HasRevoked) {
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
            return true;
        }
        return false;
    }

    /**
     * Optional text placed under the right-hand panel by showDesc on every getBubbleView call;
     * null or empty hides it.
     */
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private void showDesc(ChatAdapter.ViewHolder holder) {
        // The null check comes first, so equals is never called on null.
        if (desc != null && !desc.equals("")) {
            holder.rightDesc.setVisibility(View.VISIBLE);
            holder.rightDesc.setText(desc);
        } else {
            holder.rightDesc.setVisibility(View.GONE);
        }
    }
}
