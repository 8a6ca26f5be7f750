/*
 * Wraps one IM conversation, identified by type and peer, and mediates between it and a ChatView.
 * Calls must go start first, then any sends, loads and draft saves, then stop. start registers
 * this presenter as a global message listener and stop removes it. Messages sent here are
 * remembered by unique id, so that their echo through onNewMessages is not shown a second time.
 * History is fetched in pages of LAST_MESSAGE_NUM, with one request running at a time.
 */
package com.zenlador.main.activity.tencent;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Connects a chat screen to one IM conversation: loads its history a page at a time, sends
 * messages, passes new messages of the conversation to the screen, and keeps the draft and the
 * read mark.
 */
public class ChatPresenter implements TIMMessageListener {

    /**
     * Page size for each history request.
     */
    private static final int LAST_MESSAGE_NUM = 20;

    private final ChatView view;
    private final TIMConversation conversation;
    /** Messages this screen sent; the screen already shows them when the send succeeds. */
    private final Set<Long> sentIds = new HashSet<>();
    /**
     * Set while a history request runs and reset in both callbacks, so scrolling cannot stack
     * requests.
     */
    private boolean isGettingMessage;

    private String groupName;
    private String nickName;
    private int memberNum;

    /**
     * identify is the conversation's peer (the group id). The screen keeps its own message list
     * and fills it from the view callbacks, so the list and the start flag are not needed here.
     */
    public ChatPresenter(ChatView view, String identify, TIMConversationType type, List<Message> messageList,
                         boolean isStartTalkGroup) {
        this.view = view;
        this.conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    /** Starts listening, shows the first page of history and then any saved draft. */
    public void start() {
        // Registered before the first load so messages arriving during it still reach the screen.
        TIMManager.getInstance().addMessageListener(this);
        getMessage(null);
        TIMMessageDraft draft = new TIMConversationExt(conversation).getDraft();
        if (draft != null && !draft.getElems().isEmpty()) {
            view.showDraft(draft);
        }
    }

    public void stop() {
        // Without this the manager keeps delivering messages to this presenter and its view.
        TIMManager.getInstance().removeMessageListener(this);
    }

    /** The group's name, the user's name in it and its member count, as the server reports them. */
    public void setChatRoomMessage(String groupName, String nickName, int memberNum) {
        this.groupName = groupName;
        this.nickName = nickName;
        this.memberNum = memberNum;
    }

    public void sendMessage(final TIMMessage message) {
        if (message == null) {
            return;
        }
        // Recorded before sending so an echo that arrives before the callback is already
        // recognised and skipped.
        sentIds.add(message.getMsgUniqueId());
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // A failed message will not echo, so its id is dropped and the screen is told.
                sentIds.remove(message.getMsgUniqueId());
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                view.onSendMessageSuccess(msg);
            }
        });
    }

    /**
     * Loads the page of messages before lastMessage (the newest page when it is null). The screen
     * gets them newest first. A request still running makes this call do nothing.
     */
    public void getMessage(TIMMessage lastMessage) {
        if (isGettingMessage) {
            return;
        }
        isGettingMessage = true;
        // A null lastMessage asks for the newest page.
        new TIMConversationExt(conversation).getMessage(LAST_MESSAGE_NUM, lastMessage,
                new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                        isGettingMessage = false;
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> messages) {
                        isGettingMessage = false;
                        view.showMessage(messages);
                    }
                });
    }

    /** Marks every message of the conversation as read. */
    public void readMessages() {
        new TIMConversationExt(conversation).setReadMessage(null, null);
    }

    /** Keeps message as the conversation's draft; null clears it. */
    public void saveDraft(TIMMessage message) {
        TIMConversationExt ext = new TIMConversationExt(conversation);
        // A null or element-less message clears the saved draft instead of storing an empty one.
        if (message == null || message.getElementCount() == 0) {
            ext.setDraft(null);
            return;
        }
        TIMMessageDraft draft = new TIMMessageDraft();
        // Copies every element in order into a fresh draft.
        for (int i = 0; i < message.getElementCount(); i++) {
            draft.addElem(message.getElement(i));
        }
        ext.setDraft(draft);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            TIMConversation from = message.getConversation();
            // Skips messages of other conversations, matched by both type and peer.
            if (from == null || from.getType() != conversation.getType()
                    || !from.getPeer().equals(conversation.getPeer())) {
                continue;
            }
            // remove returns true only for ids recorded by sendMessage, so each own message is
            // skipped once and then forgotten.
            if (sentIds.remove(message.getMsgUniqueId())) {
                continue;
            }
            view.showMessage(message);
        }
        // Returning false leaves the messages for any other registered listeners as well.
        return false;
    }
}
