/*
 * Tests the group chat screen through the test server and the Tencent IM SDK. imLogin fetches a
 * user's signature from the server and logs in to IM with it, and then the chat screen for group
 * 3201 is built. Text is sent through the input panel and voice by holding the talk button. A
 * message sent by a second user, after switching the IM login, appears as received. count() and
 * last() read messages from the pull-to-refresh list without its header and footer rows, and every
 * send is polled because it completes asynchronously.
 */
package com.zenlador.main.activity.modular.university.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.tencent.Message;
import com.zenlador.main.activity.tencent.TextMessage;
import com.zenlador.main.activity.tencent.VoiceMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest extends ServerTest {

    @Before
    public void signedIn() {
        login("1001");
        // Grants the recording and camera permissions up front so voice recording starts without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** The IM sign-in of the L2 home: the user's signature from the server, then the IM login. */
    static void imLogin(String userId) {
        // One-element arrays let the callbacks store results that the outer method then polls.
        String[] sig = new String[1];
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCompanyIndex(userId), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The signature is the "result" field of the company index reply.
                    sig[0] = new JSONObject(result).getString("result");
                } catch (JSONException e) {
                    // A reply without that field raises an AssertionError instead of being
                    // ignored.
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFinished() {
            }
        });
        // The IM login needs the signature, so the server reply must come first.
        assertTrue(waitFor(() -> sig[0] != null, 10000));
        boolean[] in = new boolean[1];
        TIMManager.getInstance().login(userId, sig[0], new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                in[0] = true;
            }
        });
        // onError leaves in[0] false, so a failed IM login fails this assert after 5000.
        assertTrue(waitFor(() -> in[0], 5000));
    }

    /**
     * Depth-first search for the first EditText in the tree, so the test need not know the panel's
     * layout.
     */
    private static View editText(View v) {
        if (v instanceof android.widget.EditText) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int count(ChatRoomActivity chat) {
        ListAdapter a = chat.listView.getRefreshableView().getAdapter();
        // Items minus header and footer rows, which leaves only the messages.
        return a.getCount() - chat.listView.getRefreshableView().getHeaderViewsCount() - chat.listView.getRefreshableView().getFooterViewsCount();
    }

    static Message last(ChatRoomActivity chat) {
        // Headers come first, so the last message sits at headers + count - 1. With one header and
        // three messages that is index 3.
        return (Message) chat.listView.getRefreshableView().getAdapter().getItem(chat.listView.getRefreshableView().getHeaderViewsCount() + count(chat) - 1);
    }

    private static void touch(View v, int action) {
        // Down and up are sent as separate events at (1,1), so the time between the two calls is
        // the length of the press.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void sendsTextAndVoiceAndShowsWhatAnotherMemberSends() throws Exception {
        imLogin("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("MEMBERID", "3101").putExtra("GROUPID", 3201).putExtra("peopleCount", 2);
        ChatRoomActivity.GroupName = null; // a static an earlier screen may have left with this very name
        ChatRoomActivity chat = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        // The group name is set once the group info loads, which shows the screen is ready.
        assertTrue(waitFor(() -> "杭州示例科技有限公司".equals(ChatRoomActivity.GroupName), 10000));
        View input = chat.findViewById(R.id.input_panel);

        // Sending with an empty field only toasts.
        chat.sendText();
        assertEquals("发送内容不可为空", ShadowToast.getTextOfLatestToast());
        int before = count(chat);
        ((TextView) editText(input)).setText("周五的学习大家准时参加");
        // Buttons are found by their text inside the input panel.
        viewWithText(input, "发送").performClick();
        assertTrue(waitFor(() -> count(chat) == before + 1, 5000));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(last(chat) instanceof TextMessage && last(chat).isSelf());

        viewWithText(input, "语音").performClick();
        View hold = viewWithText(input, "按住 说话");
        // A press released at once is too short to record and adds no message.
        touch(hold, MotionEvent.ACTION_DOWN);
        touch(hold, MotionEvent.ACTION_UP);
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());
        touch(hold, MotionEvent.ACTION_DOWN);
        // A hold of 2100 passes the length check that the instant release failed, so a voice
        // message is added.
        Thread.sleep(2100);
        touch(hold, MotionEvent.ACTION_UP);
        assertTrue(waitFor(() -> count(chat) == before + 2, 5000));
        assertTrue(last(chat) instanceof VoiceMessage);

        // Another member (signed in on the same IM store) writes to the group.
        imLogin("1002");
        TIMMessage incoming = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("收到");
        incoming.addElement(text);
        // Sent as 1002 with no callback. Logging back in as 1001 makes it a message received from
        // another member.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "3201").sendMessage(incoming, null);
        imLogin("1001");
        // Three more than before: the text, the voice message and the received message.
        assertTrue(waitFor(() -> count(chat) == before + 3, 5000));
        assertFalse(last(chat).isSelf());
        assertEquals("1002", last(chat).getSender());
    }
}
