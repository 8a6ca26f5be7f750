/*
 * Declares the callbacks a chat screen implements on top of the base MvpView contract. Through
 * them, other code can push in messages, drafts, revocations and send results, and can trigger the
 * screen's input actions.
 */
package com.zenlador.main.activity.tencent;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

public interface ChatView extends MvpView
{
    void showMessage(TIMMessage message);

    void showMessage(List<TIMMessage> messages);

    void showRevokeMessage(TIMMessageLocator messages);

    void showDraft(TIMMessageDraft draft);

    void startSendVoice();

    void endSendVoice();

    void cancelSendVoice();

    void sending();

    void sendText();

    void sendImage();

    void sendPhoto();

    void sendFile();

    void sendVideo(String videoPath);

    void startLive();

    void locationList();

    void sendLibrary();

    void showToast(String msg);

    void onSendMessageSuccess(TIMMessage msg);

    /**
     * Receives the error code and description together with the message that failed, so the view
     * knows which of its messages the failure belongs to.
     */
    void onSendMessageFail(int code, String desc, TIMMessage msg);

    void clearAllMessage();


}
