/*
 * Turns IM messages for the current live group into chat entries, danmaku, gift queue entries and
 * entry notices. The single instance registers itself as a TIMManager message listener when it is
 * constructed, and clear unregisters it so that the next getInstance creates a new one. Each
 * incoming message is deleted from local storage. Text elements from the group in
 * QunZhiboActivity.groupid also notify the observers and are added to the chat list and the
 * danmaku. Group system elements whose group id matches carry "-"-separated strings: gift strings
 * become GiftVo objects in giftManagerCam, and entry strings feed paoMaDeng.
 */
package com.zenlador.qiye.qunzhibo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenlador.qiye.adapter.ChatSenderAdapter;
import com.zenlador.qiye.bean.ChatBean;
import com.zenlador.qiye.gift.GiftVo;
import com.zenlador.tencent.IM.TimeUtil;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;

/**
 * 消息通知类，用于监听接收到消息
 */
class MessageEvent extends Observable implements TIMMessageListener {

    /**
     * Volatile makes the double-checked locking in getInstance see a fully built instance.
     */
    private volatile static MessageEvent instance;
    private volatile static Context context;

    private MessageEvent() {
        Log.d("111111111111111111111", "getInstance: 注册消息监听器");
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * 获取实例
     */
    public static MessageEvent getInstance(Context ctext) {
        // The context is replaced on every call and is used by the adapters created for later
        // messages.
        context=ctext;
        if (instance == null) {
            synchronized (MessageEvent.class) {
                if (instance == null) {
                    instance = new MessageEvent();
                }
            }
        }
        return instance;
    }

    /**
     * While true, the next text message empties messageList first and then sets it to false;
     * because it is public, outside code can reset it to start a fresh list.
     */
    public static boolean flag = true;

    List<ChatBean> messageList = new ArrayList<>();

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage item : list) {
            item.DeleteFromStorage();

            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);

            Log.i("timestamp1", TimeUtil.getTimeStr(item.timestamp()) + "   " + str);
            // Only messages whose conversation peer equals the current group id reach observers
            // and the chat list.
            if (item.getConversation().getPeer().toString().equals(QunZhiboActivity.groupid)) {
                Log.i("peer", item.getConversation().getPeer().toString() + "   " + QunZhiboActivity.groupid);

                // An Observable sends notifications only after setChanged, so the order of these
                // two calls matters.
                setChanged();
                notifyObservers(item);
                Log.d("接收的消息-------------", "消息发送者ID: " + item.getSender());

                for (int i = 0; i < item.getElementCount(); i++) {
                    TIMElem elem = item.getElement(i);
                    //获取当前元素的类型
                    TIMElemType elemType = elem.getType();
                    Log.d("消息类型是---------", "elem type: " + elemType.name());
                    if (elemType == TIMElemType.Text) {
                        //处理文本消息
                        TIMTextElem textelem = (TIMTextElem) elem;
                        Log.d("消息类型是---------", "收到UserID=" + item.getSenderProfile().getNickName() + "发送的消息：" + textelem.getText());

                        ChatBean bean = new ChatBean();
                        bean.setTime(item.timestamp() + "");
                        bean.setChattext(textelem.getText());
                        bean.setChatsender(item.getSenderProfile().getNickName());
                        Log.i("dm", textelem.getText());
                        if (flag) {
                            messageList.clear();
                            flag = false;
                        }

                        messageList.add(bean);
                        // The posted code reads the last list entry when it runs on the main
                        // looper, not when it is posted.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                //取出消息的最后一条
                                ChatBean chatBean = messageList.get(messageList.size() - 1);
                                QunZhiboActivity.addDanmaku(chatBean.getChattext(), false);
                            }
                        });
                        // Each text element builds a new adapter over the whole messageList and
                        // sets it on the list view.
                        ChatSenderAdapter adapter = new ChatSenderAdapter(messageList, context);
                        QunZhiboActivity.lv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }
                }

            }

            // This loop runs for every message, whatever its peer, and each element's own group id
            // decides whether it is used.
            for (int i = 0; i < item.getElementCount(); i++) {
                TIMElem elem = item.getElement(i);
                //获取当前元素的类型
                TIMElemType elemType = elem.getType();
                if (elemType == TIMElemType.GroupSystem) {
                    TIMGroupSystemElem groupSystemElem = (TIMGroupSystemElem) elem;
                    String groupid=groupSystemElem.getGroupId();

                    if(groupid.equals(QunZhiboActivity.groupid)){

                        byte[] by = groupSystemElem.getUserData();
                        // The user data bytes are decoded with the platform default charset.
                        String sysMsg = new String(by);
                        Log.i("groupsysmess", sysMsg);

                        if (sysMsg != null) {
                            try {
                                if (!sysMsg.equals("")) {
                                    if (sysMsg.startsWith("礼物消息")) {
                                        // Part 0 is the prefix, and parts 1 to 7 are nickname,
                                        // head image, user id, gift name, gift image, gift id and
                                        // count. A field that contains "-" shifts all the fields
                                        // after it.
                                        String[] strs = sysMsg.split("-");
                                        if (strs.length < 8) {
                                            // Too few parts skips only this element and moves on
                                            // to the next one.
                                            continue;
                                        }
                                        GiftVo giftVo = new GiftVo();
                                        giftVo.setNickName(strs[1]);
                                        giftVo.setUserHard(strs[2]);
                                        giftVo.setUserId(strs[3]);
                                        giftVo.setGiftName(strs[4]);
                                        giftVo.setGiftImg(strs[5]);
                                        giftVo.setGiftId(strs[6]);
                                        // A count that is not numeric throws
                                        // NumberFormatException, which is caught below, and the
                                        // gift is not queued.
                                        giftVo.setNum(Integer.valueOf(strs[7]));
                                        QunZhiboActivity.giftManagerCam.addGift(giftVo);
                                    } else if (sysMsg.startsWith("进入直播")) {
                                        String strs[] = sysMsg.split("-");
                                        if (strs.length < 2) {
                                            continue;
                                        }
                                        QunZhiboActivity qunZhiboActivity=new QunZhiboActivity();
                                        Log.i("asdasd", "onNewMessages: "+strs[1]);
                                        qunZhiboActivity.paoMaDeng(strs[1]);
                                    }
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }


        }

        return false;
    }


    /**
     * A single message only notifies the observers; it does none of the parsing that onNewMessages
     * does.
     */
    public void onNewMessage(TIMMessage msg) {
        setChanged();
        notifyObservers(msg);

    }






    public void clear() {
        // The listener is removed from TIMManager and the reference dropped; the next getInstance
        // registers a new one.
        TIMManager.getInstance().removeMessageListener(this);
        instance = null;
    }
}
