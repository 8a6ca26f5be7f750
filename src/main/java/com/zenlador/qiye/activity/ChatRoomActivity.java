/*
 * Shows a group's chat and sends text to it. onCreate reads the extras, builds the list and
 * registers the shared static listener; that listener passes each batch of new messages to
 * whichever room is in instance, and showMessages turns the text elements of this group's messages
 * into ChatBean rows. Sending only builds and sends a message, because the sent message arrives
 * back through the listener. The live button chains two requests: livePlay decides whether to
 * watch or to publish, and only the publish path calls publishInfo for the address.
 */
package com.zenlador.qiye.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.QiyeUrls;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.adapter.ChatSenderAdapter;
import com.zenlador.qiye.bean.ChatBean;
import com.zenlador.qiye.qunzhibo.QunZhiboActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat room of one enterprise group (the "GroupID" and "Name" extras): the group's text messages
 * as they arrive, and a box to send one to the group. GroupID stays set after the room closes,
 * since the group's live screens and message listeners read it; instance is the open room, which
 * the group settings close when the user leaves, renames or dissolves the group. From here the
 * group settings open (with the "IsTop" extra), and the group live: a member watches the live on
 * air of another, otherwise the user goes on air himself at the group's publish address.
 */
public class ChatRoomActivity extends Activity implements View.OnClickListener {
    /**
     * Each room's onCreate overwrites this, so with two rooms stacked it holds the newer room's
     * group, and showMessages in either room filters by that value.
     */
    public static String GroupID;
    /**
     * Set in onCreate. onDestroy clears it only while it still points to the room being destroyed.
     */
    public static ChatRoomActivity instance;

    /** One listener for every room; it hands the messages to the room that is open. */
    private static final TIMMessageListener LISTENER = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            // Reads the field once, so an onDestroy that nulls instance between the check and the
            // call cannot cause a null dereference.
            ChatRoomActivity room = instance;
            if (room != null) {
                room.showMessages(msgs);
            }
            // Returning false does not consume the messages, so any other listener the SDK holds
            // still receives them.
            return false;
        }
    };

    /**
     * Backs the adapter. It only grows: showMessages appends to it and nothing removes rows.
     */
    private final List<ChatBean> chatList = new ArrayList<ChatBean>();
    private ChatSenderAdapter adapter;
    private EditText et_input;
    private String IsTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        instance = this;
        ExampleApplication.addActivity(this);
        setContentView(R.layout.qiye_chatroom);
        GroupID = getIntent().getStringExtra("GroupID");
        String name = getIntent().getStringExtra("Name");
        // A room opened from a notification has no IsTop; the settings read it before loading the group.
        IsTop = getIntent().getStringExtra("IsTop") == null ? "0" : getIntent().getStringExtra("IsTop");

        ((TextView) findViewById(R.id.tv_name)).setText(name == null ? "" : name);
        ListView lv_chat = (ListView) findViewById(R.id.lv_chat);
        adapter = new ChatSenderAdapter(chatList, this);
        lv_chat.setAdapter(adapter);
        et_input = (EditText) findViewById(R.id.et_input);
        findViewById(R.id.bt_send).setOnClickListener(this);
        findViewById(R.id.tv_shezhi).setOnClickListener(this);
        findViewById(R.id.tv_zhibo).setOnClickListener(this);

        // Registered last, so the adapter already exists when the first batch reaches
        // showMessages.
        TIMManager.getInstance().addMessageListener(LISTENER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shezhi://群设置
                startActivity(new Intent(this, GroupsettingsActivity.class)
                        .putExtra("GroupID", GroupID).putExtra("IsTop", IsTop));
                return;
            case R.id.tv_zhibo://群直播: 先查群直播是否在播
                // The reply goes to livePlay, which decides between watching the live and
                // publishing one.
                new KeChengHttpUtils(this, QiyeUrls.GetGroupLivePlayInfo("2", GroupID), livePlay, "").postZsyHttp(null);
                return;
            default:
                break;
        }
        // Reached only by the send button, since the two other buttons return from the switch.
        final String text = et_input.getText().toString().trim();
        // trim turns input made only of spaces into "", so it is rejected here as well.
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
                        // The input is cleared only on success, so after a failed send the text
                        // stays in the box for another try.
                        et_input.setText("");
                    }
                });
    }

    /** The group's live on air: a member watches another's live; otherwise the user starts his own. */
    private final Results livePlay = new Results() {
        @Override
        public void Successful(String succ) {
            try {
                JSONObject object = new JSONObject(succ);
                String userId = ExampleApplication.MySharedPreferences.readUSER_ID();
                // Watching needs code 0 and a publisher other than the user. For example,
                // PublishUserID "17" with user "17" goes to the else branch, as does any nonzero
                // code.
                if (object.getInt("code") == 0
                        && !userId.equals(object.getJSONObject("data").getString("PublishUserID"))) {
                    startActivity(new Intent(ChatRoomActivity.this, WatchingZhibo.class));
                } else {
                    new KeChengHttpUtils(ChatRoomActivity.this, QiyeUrls.GetGroupLivePublishInfo(GroupID, userId),
                            publishInfo, "").postZsyHttp(null);
                }
            } catch (Exception e) {
                // Malformed JSON or a missing "data" object opens nothing.
                e.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {
        }
    };

    /** The address the user pushes the group's live to. */
    private final Results publishInfo = new Results() {
        @Override
        public void Successful(String succ) {
            try {
                JSONObject object = new JSONObject(succ);
                // On code 0, "data" is the publish address passed on as "zhibourl"; otherwise
                // "data" holds the text that the toast shows.
                if (object.getInt("code") == 0) {
                    startActivity(new Intent(ChatRoomActivity.this, QunZhiboActivity.class)
                            .putExtra("groupid", GroupID).putExtra("zhibourl", object.getString("data")));
                } else {
                    Toast.makeText(ChatRoomActivity.this, object.getString("data"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {
        }
    };

    /** Adds the text elements of the messages of this room's group to the list. */
    private void showMessages(List<TIMMessage> msgs) {
        boolean added = false;
        for (TIMMessage message : msgs) {
            // Skips messages whose conversation peer is not GroupID, which are those from another
            // group or from a private chat.
            if (message.getConversation() == null || GroupID == null
                    || !GroupID.equals(message.getConversation().getPeer())) {
                continue;
            }
            // Each text element becomes its own row, so a message with two text elements gives two
            // rows, and elements of any other type are ignored.
            for (int i = 0; i < message.getElementCount(); i++) {
                TIMElem elem = message.getElement(i);
                if (elem.getType() != TIMElemType.Text) {
                    continue;
                }
                String sender = message.getSenderProfile().getNickName();
                ChatBean bean = new ChatBean();
                // Falls back to the sender's ID when the nickname is null or empty.
                bean.setChatsender(sender == null || sender.equals("") ? message.getSender() : sender);
                bean.setChattext(((TIMTextElem) elem).getText());
                bean.setTime(message.timestamp() + "");
                chatList.add(bean);
                added = true;
            }
        }
        // The adapter is notified at most once per batch, and only if a row was added.
        if (added) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // A newer room may already have replaced instance; clearing the field unconditionally
        // would cut that room off from the listener.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
