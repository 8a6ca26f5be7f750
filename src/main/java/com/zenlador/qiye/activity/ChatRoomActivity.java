package com.zenlador.qiye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.qiye.adapter.ChatSenderAdapter;
import com.zenlador.qiye.bean.ChatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat room of one enterprise group (the "GroupID" and "Name" extras): the group's text messages
 * as they arrive, and a box to send one to the group. GroupID stays set after the room closes,
 * since the group's live screens and message listeners read it; instance is the open room, which
 * the group settings close when the user leaves or the group is dissolved.
 */
public class ChatRoomActivity extends Activity implements View.OnClickListener {
    public static String GroupID;
    public static ChatRoomActivity instance;

    /** One listener for every room; it hands the messages to the room that is open. */
    private static final TIMMessageListener LISTENER = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            ChatRoomActivity room = instance;
            if (room != null) {
                room.showMessages(msgs);
            }
            return false;
        }
    };

    private final List<ChatBean> chatList = new ArrayList<ChatBean>();
    private ChatSenderAdapter adapter;
    private EditText et_input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        instance = this;
        ExampleApplication.addActivity(this);
        GroupID = getIntent().getStringExtra("GroupID");
        String name = getIntent().getStringExtra("Name");

        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tv_title = new TextView(this);
        tv_title.setText(name == null ? "" : name);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setPadding(pad, pad, pad, pad);
        root.addView(tv_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView lv_chat = new ListView(this);
        adapter = new ChatSenderAdapter(chatList, this);
        lv_chat.setAdapter(adapter);
        lv_chat.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        root.addView(lv_chat, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        et_input = new EditText(this);
        bar.addView(et_input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button bt_send = new Button(this);
        bt_send.setText("发送");
        bt_send.setOnClickListener(this);
        bar.addView(bt_send);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        TIMManager.getInstance().addMessageListener(LISTENER);
    }

    @Override
    public void onClick(View v) {
        final String text = et_input.getText().toString().trim();
        if (text.equals("")) {
            Toast.makeText(this, "发送内容不可为空", Toast.LENGTH_SHORT).show();
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        // The sent message comes back through the listener like every other one.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, GroupID)
                .sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(ChatRoomActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(TIMMessage message) {
                        et_input.setText("");
                    }
                });
    }

    /** Adds the text elements of the messages of this room's group to the list. */
    private void showMessages(List<TIMMessage> msgs) {
        boolean added = false;
        for (TIMMessage message : msgs) {
            if (message.getConversation() == null || GroupID == null
                    || !GroupID.equals(message.getConversation().getPeer())) {
                continue;
            }
            for (int i = 0; i < message.getElementCount(); i++) {
                TIMElem elem = message.getElement(i);
                if (elem.getType() != TIMElemType.Text) {
                    continue;
                }
                String sender = message.getSenderProfile().getNickName();
                ChatBean bean = new ChatBean();
                bean.setChatsender(sender == null || sender.equals("") ? message.getSender() : sender);
                bean.setChattext(((TIMTextElem) elem).getText());
                bean.setTime(message.timestamp() + "");
                chatList.add(bean);
                added = true;
            }
        }
        if (added) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
