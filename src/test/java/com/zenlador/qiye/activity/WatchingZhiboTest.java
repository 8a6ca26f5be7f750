/*
 * Runs a group live between a streamer (user 1001) and a viewer (user 1002) against a fresh
 * server, the two screens linked through group system messages. The first test starts the stream
 * and opens the viewer screen, checking that the greeting reaches the streamer's marquee. It then
 * buys the dearest gift after topping up an empty wallet and waits for the gift on both screens
 * and at the top of the givers' ranking. Other tests send gift messages straight to the group to
 * check that gift rows expire together and that closed screens ignore them. The last two check how
 * the viewer's danmu input swaps with the bottom buttons.
 */
package com.zenlador.qiye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.other.activity.BalanceRechargeActivity;
import com.zenlador.qiye.qunzhibo.QunZhiboActivity;
import com.zenlador.qiye.qunzhibo.QunZhiboActivityTest;
import com.zenlador.view.PullToRefreshListView;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A viewer of a group live: the entry greeting and a gift, paid from a wallet topped up on the old recharge screen, reach the streamer's screen (group system notices); the givers' ranking. */
@RunWith(RobolectricTestRunner.class)
public class WatchingZhiboTest extends FreshServerTest {

    /** Whether the screen's gift line shows one row, the gift of this giver. */
    private static boolean giftShown(android.app.Activity screen, int line, String who) {
        // Exactly one child is required, so an empty line and a line of two rows both answer
        // false. The giver is read from the row's username view.
        LinearLayout gifts = screen.findViewById(line);
        return gifts.getChildCount() == 1 && who.equals(((TextView) gifts.getChildAt(0)
                .findViewById(R.id.textveiw_gift_item_username)).getText().toString());
    }

    @Test
    public void viewerIsGreetedAndHisGiftShowsOnBothScreensAndHeadsTheRanking() {
        QunZhiboActivityTest.imLogin("1001");
        QunZhiboActivity live = shown(QunZhiboActivityTest.groupLive());
        live.findViewById(R.id.click_to_shoot).performClick();
        // The stream name joins "grp", the group id and user 1001. The viewer is only let in once
        // CheckLiveStatus answers code 1 for it.
        assertTrue(waitFor(() -> call("/api/Live/CheckLiveStatus?stream=grpG1017001_1001", null).getIntValue("code") == 1, 5000));

        // The group id is set before the viewer's user id and before the screen is built, since
        // the screen is created with whatever these statics hold.
        ChatRoomActivity.GroupID = "G1017001";
        ExampleApplication.MySharedPreferences.saveUSER_ID("1002");
        WatchingZhibo watch = shown(Robolectric.buildActivity(WatchingZhibo.class));
        // The greeting is read from the streamer screen's static marquee view, which proves the
        // viewer's entry reached the other screen.
        assertTrue(waitFor(() -> "欢迎学员小李进入直播间".equals(QunZhiboActivity.mTextViewPaoMadeng.getText().toString()), 5000));

        watch.findViewById(R.id.imageview_watch_gift).performClick();
        // The gift picker is a popup window, so its grid is reached through the shadow
        // application's latest popup. Its three gifts come from the server, hence the wait.
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.girdview_popup_watch_gift);
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 3, 5000));
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2); // 火箭, 10 yuan: the wallet is empty
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "余额不足请您充值".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 5000));
        // The low-balance dialog's positive button starts the recharge screen, which the next line
        // builds from the intent it started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BalanceRechargeActivity form = Robolectric.buildActivity(BalanceRechargeActivity.class,
                QunZhiboActivityTest.started(BalanceRechargeActivity.class)).setup().get();
        ((EditText) form.findViewById(R.id.et_recharge_money)).setText("10");
        form.findViewById(R.id.bt_recharge).performClick();
        TextView state = form.findViewById(R.id.tv_recharge_state); // the pay stand-in leaves the order unpaid: the test pays it
        assertTrue(waitFor(() -> state.getText().toString().endsWith("尚未支付"), 5000));
        // The order number is the second space-separated word of the state text. Once that order
        // is marked paid, the wallet holds 10, so the same pick succeeds and leaves 10 - 10 = 0.
        assertTrue(server.markOrderPaid(state.getText().toString().split(" ")[1]));
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertTrue(waitFor(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("0", call("/api/UserCenter/CurMoney?userid=1002", null).getString("data"));
        boolean[] seen = new boolean[2]; // each gift queue shows the gift within a second, for about three
        // Each pass idles the main looper by 200 ms and ORs in what it sees, so a row shown
        // briefly still counts after it has gone. seen[0] is the streamer's line and seen[1] the
        // viewer's.
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            seen[0] |= giftShown(live, R.id.linelayout_cam_gift, "学员小李");
            seen[1] |= giftShown(watch, R.id.linelayout_watch_giftshow, "学员小李");
            return seen[0] && seen[1];
        }, 5000));

        watch.findViewById(R.id.textview_watch_moneyreward).performClick(); // the givers' ranking
        // The ranking is another popup, found the same way as the gift grid.
        PullToRefreshListView board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.da_plist);
        ListView ranking = board.getRefreshableView();
        // One giver means one row, whose money must read 10, the price paid above.
        assertTrue(waitFor(() -> rows(ranking) == 1, 5000));
        View first = ranking.getAdapter().getView(0, null, ranking);
        assertEquals("10", ((TextView) first.findViewById(R.id.textview_dashang_item_money_xin)).getText().toString());
        assertEquals("学员小李", ((TextView) first.findViewById(R.id.textview_dashang_item_name_xin)).getText().toString());
    }

    @Test
    public void twoGiftRowsLeftAloneLeaveTogether() throws Exception {
        QunZhiboActivityTest.imLogin("1001");
        QunZhiboActivity live = shown(QunZhiboActivityTest.groupLive());
        live.findViewById(R.id.click_to_shoot).performClick();
        // Two members' likes, as their screens send them to the group.
        for (String giver : new String[] {"学员小李-files/img/u1002.png-1002", "学员小王-files/img/u1003.png-1003"}) {
            call("/api/Enterprise/SendSystemMessageToGroup?GroupID=G1017001&Text="
                    + URLEncoder.encode("礼物消息-" + giver + "-点赞-files/img/oldgift1.png-1-1", StandardCharsets.UTF_8), null);
        }
        LinearLayout gifts = live.findViewById(R.id.linelayout_cam_gift);
        // Idling 500 ms per pass runs the posted row additions; both rows must exist before their
        // expiry is timed.
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return gifts.getChildCount() == 2;
        }, 5000));
        Thread.sleep(5500); // neither giver sends again: both rows are past 3 s at the same check
        // The sleep ages the rows in wall-clock time, and the one-second idle runs the pending
        // check that removes them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, gifts.getChildCount());
    }

    @Test
    public void aGiftAfterTheLiveScreensAreClosedLeavesThemAlone() {
        QunZhiboActivityTest.imLogin("1001");
        ActivityController<QunZhiboActivity> liveScreen = QunZhiboActivityTest.groupLive();
        QunZhiboActivity live = liveScreen.setup().get();
        live.findViewById(R.id.click_to_shoot).performClick();
        ChatRoomActivity.GroupID = "G1017001";
        ActivityController<WatchingZhibo> watchScreen = Robolectric.buildActivity(WatchingZhibo.class);
        WatchingZhibo watch = watchScreen.setup().get();
        // Both screens are destroyed before the gift is sent, while their gift lines are kept in
        // hand. Any listener left registered would still add rows there.
        watchScreen.pause().stop().destroy();
        liveScreen.pause().stop().destroy();
        call("/api/Enterprise/SendSystemMessageToGroup?GroupID=G1017001&Text="
                + URLEncoder.encode("礼物消息-学员小李-files/img/u1002.png-1002-点赞-files/img/oldgift1.png-1-1", StandardCharsets.UTF_8), null);
        LinearLayout liveGifts = live.findViewById(R.id.linelayout_cam_gift);
        LinearLayout watchGifts = watch.findViewById(R.id.linelayout_watch_giftshow);
        // waitFor is expected to run out its 4 seconds with both lines empty, so it answers false.
        assertFalse(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return liveGifts.getChildCount() + watchGifts.getChildCount() > 0;
        }, 4000));
    }

    @Test
    public void theDanmuButtonSwapsTheBottomButtonsForTheInput() {
        WatchingZhibo watch = watchedByMember();
        View gift = watch.findViewById(R.id.imageview_watch_gift);
        View input = watch.findViewById(R.id.editText);
        // isShown also needs every ancestor visible, so a hidden parent fails the check as well.
        assertTrue(gift.isShown() && !input.isShown());
        watch.findViewById(R.id.imageview_watch_danma).performClick();
        assertTrue(!gift.isShown() && input.isShown());
        // Tapping the video view closes the input and brings the buttons back.
        watch.findViewById(R.id.videoView_02).performClick();
        assertTrue(gift.isShown() && !input.isShown());
    }

    @Test
    public void touchingTheScreenWithNothingFocusedClosesTheInput() {
        WatchingZhibo watch = watchedByMember();
        View input = watch.findViewById(R.id.editText);
        watch.findViewById(R.id.imageview_watch_danma).performClick();
        // The input opens without taking focus, which is the state the touch below relies on.
        assertTrue(input.isShown() && watch.getCurrentFocus() == null);
        // A raw ACTION_DOWN at (10, 10) dispatched to the main layout stands for a tap on empty
        // screen.
        watch.findViewById(R.id.relativeLayout_watch_main).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(watch.findViewById(R.id.imageview_watch_gift).isShown() && !input.isShown());
    }

    /** Member 1002, signed in to IM, watching group G1017001's live. */
    private WatchingZhibo watchedByMember() {
        // Signs user 1002 in to IM before the screen is built, so the viewer joins the group chat
        // as that member.
        QunZhiboActivityTest.imLogin("1002");
        ChatRoomActivity.GroupID = "G1017001";
        return shown(Robolectric.buildActivity(WatchingZhibo.class));
    }
}
