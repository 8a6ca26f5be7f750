/*
 * Runs group chat and group live between the seeded owner 1001 and member 1002, and supplies
 * helpers that WatchingZhiboTest reuses. imLogin signs a user in to IM by building the enterprise
 * home and waiting for the static signature it stores; tests call it before opening any room or
 * live screen. The saved USER_ID decides who each newly built screen acts as. Switching it to 1002
 * makes the same room's live entry open the viewer instead of the streamer. Chat lines sent in the
 * room then reach each live screen's list.
 */
package com.zenlador.qiye.qunzhibo;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.activity.ChatRoomActivity;
import com.zenlador.qiye.activity.QiYeModuleActivity;
import com.zenlador.qiye.activity.WatchingZhibo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Group chat and group live: the owner goes on air, a member watches, chat lines reach the live screen. */
@RunWith(RobolectricTestRunner.class)
public class QunZhiboActivityTest extends FreshServerTest {

    /** Signs the user in to the IM as the enterprise home does (signature from the server). */
    public static void imLogin(String userId) {
        ExampleApplication.MySharedPreferences.saveUSER_ID(userId);
        com.zenlador.utils.ConstantValue.ssigmimi = ""; // a static an earlier sign-in leaves set
        Robolectric.buildActivity(QiYeModuleActivity.class).setup();
        // Clearing first matters: otherwise a previous user's signature would satisfy this wait at
        // once.
        assertTrue(waitFor(() -> !com.zenlador.utils.ConstantValue.ssigmimi.isEmpty(), 5000));
    }

    /** The group live of the seed's company group, as the group chat opens it. */
    public static ActivityController<QunZhiboActivity> groupLive() {
        // The group id goes under the lower-case "groupid" extra here, unlike the GroupID extra
        // the other screens read.
        return Robolectric.buildActivity(QunZhiboActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                QunZhiboActivity.class).putExtra("groupid", "G1017001").putExtra("zhibourl", "rtmp://127.0.0.1/live/x"));
    }

    private static ChatRoomActivity room() {
        return Robolectric.buildActivity(ChatRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("GroupID", "G1017001").putExtra("Name", "示例科技全员群")).setup().get();
    }

    private static void say(ChatRoomActivity room, String text) {
        ((EditText) room.findViewById(R.id.et_input)).setText(text);
        room.findViewById(R.id.bt_send).performClick();
    }

    /** The screen the room's live entry opens for the signed-in user. */
    private static Intent liveFrom(ChatRoomActivity room, Class<?> screen) {
        // The same tv_zhibo entry serves both roles; the saved user decides which screen starts.
        room.findViewById(R.id.tv_zhibo).performClick();
        return started(screen);
    }

    /** The next start of this screen (the live screens' permission requests come first). */
    public static Intent started(Class<?> screen) {
        // A one-slot array lets the polled lambda keep the last intent it took. Starts of other
        // screens, such as permission requests, are taken off the queue and skipped until this
        // screen's start appears.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && screen.getName().equals(next[0].getComponent().getClassName()), 5000));
        return next[0];
    }

    @Test
    public void ownerGoesLiveChatReachesTheLiveAndAMemberWatches() {
        imLogin("1001");
        ChatRoomActivity room = room();
        say(room, "大家好");
        ListView chat = room.findViewById(R.id.lv_chat);
        // The first line proves the room sends and lists its own messages before anyone goes live.
        assertTrue(waitFor(() -> chat.getAdapter().getCount() == 1, 5000));

        QunZhiboActivity live = shown(Robolectric.buildActivity(QunZhiboActivity.class, liveFrom(room, QunZhiboActivity.class)));
        live.findViewById(R.id.click_to_shoot).performClick();
        // Going live flips the server's status to code 1 for the stream named from the group id
        // and the owner id.
        assertTrue(waitFor(() -> call("/api/Live/CheckLiveStatus?stream=grpG1017001_1001", null).getIntValue("code") == 1, 5000));
        say(room, "开播啦");
        ListView danmaku = live.findViewById(R.id.lv);
        // At least one row is asked for, since room lines sent before going live may be there too.
        assertTrue(waitFor(() -> danmaku.getAdapter() != null && danmaku.getAdapter().getCount() >= 1, 5000));

        ExampleApplication.MySharedPreferences.saveUSER_ID("1002");
        WatchingZhibo watch = shown(Robolectric.buildActivity(WatchingZhibo.class, liveFrom(room, WatchingZhibo.class)));
        // The viewer names the streamer, 学员小王 for 1001, while the greeting names 1002 as 学员小李.
        assertTrue(shows(watch, R.id.textview_cam_wholive, "学员小王"));
        // the streamer is told of the member (the audience count is read once, racing this greeting)
        assertTrue(waitFor(() -> "欢迎学员小李进入直播间".equals(QunZhiboActivity.mTextViewPaoMadeng.getText().toString()), 5000));
        say(room, "欢迎收看");
        // Earlier room messages can fill the list already: wait for this one to be the last row.
        assertTrue(waitFor(() -> WatchingZhibo.lv.getAdapter() != null && WatchingZhibo.lv.getAdapter().getCount() >= 1
                && lastRow(WatchingZhibo.lv).endsWith("欢迎收看"), 5000));
    }

    private static String lastRow(ListView list) {
        // Draws the last row fresh from the adapter and reads its text1 label; callers use
        // endsWith, so a sender prefix on the line does not matter.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }
}
