/*
 * Checks the me tab of MainActivity for a student (1001) and a teacher (1003). It covers the
 * profile and count texts, which rows show for each account, the screen every entry opens, the
 * teacher rows' pages, the live publish address and the customer-service dialog. Values fill in as
 * separate replies come back, so each test polls before it asserts. Start queues are cleared
 * before clicks so each read gives that click's intent.
 */
package com.zenlador.main.activity.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.modular.mine.activity.InviteActivity;
import com.zenlador.main.activity.modular.mine.activity.MyAttentionActivity;
import com.zenlador.main.activity.modular.mine.activity.MyCouplebackActivity;
import com.zenlador.main.activity.modular.mine.activity.MyCouponActivity;
import com.zenlador.main.activity.modular.mine.activity.MyCourseSeenActivity;
import com.zenlador.main.activity.modular.mine.activity.MyDownloadActivity;
import com.zenlador.main.activity.modular.mine.activity.MyInformationActivity;
import com.zenlador.main.activity.modular.mine.activity.MyJiFenActivity;
import com.zenlador.main.activity.modular.mine.activity.MyLevelActivity;
import com.zenlador.main.activity.modular.mine.activity.MyMessageActivity;
import com.zenlador.main.activity.modular.mine.activity.MyOrderActivity;
import com.zenlador.main.activity.modular.mine.activity.MyRewardActivity;
import com.zenlador.main.activity.modular.mine.activity.MyYunMoneyActivity;
import com.zenlador.main.activity.modular.mine.activity.QianDaoActivity;
import com.zenlador.main.activity.modular.mine.activity.TeacherWebActivity;
import com.zenlador.main.activity.modular.mine.activity.UserSetActivity;
import com.zenlador.main.activity.modular.mylike.activity.MyLikeActivity;
import com.zenlador.main.activity.modular.others.WebActivity;
import com.zenlador.main.activity.modular.starteacher.activity.BecomeTeacherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest extends FreshServerTest {

    /** The "me" tab of the main screen, shown the way its tab button shows it. */
    private static View openMeTab(MainActivity main) {
        // The tab button is tapped first; the fragment is then found by type among all the
        // fragments the manager holds.
        main.findViewById(R.id.main_5).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no MeFragment");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsProfileAndCountsAndNoTeacherRowsToAStudent() {
        login("1001");
        View me = openMeTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Nickname, points, reward and coupon have known values for 1001. Wallet and membership
        // are only waited on until they are non-empty, and their exact values are checked
        // afterwards.
        assertTrue(waitFor(() -> text(me, R.id.te_user_nickname).equals("学员小王") && text(me, R.id.te_jifen).equals("15")
                && text(me, R.id.te_reward).equals("5") && text(me, R.id.te_coupon).equals("1")
                // the wallet and membership replies come apart; each fills an empty text last
                && !text(me, R.id.te_yunmoney).isEmpty() && !text(me, R.id.te_membername).isEmpty(), 10000));
        assertEquals("LV2", text(me, R.id.te_user_level));
        // The account number shows masked, with its middle four digits replaced by asterisks.
        assertEquals("138****0001", text(me, R.id.te_account_num));
        assertEquals("0", text(me, R.id.te_yunmoney));
        assertEquals("普通用户", text(me, R.id.te_membername));
        assertEquals(View.GONE, me.findViewById(R.id.line_my_vip).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.linear_teacherh5).getVisibility());
        // isShown is false when the row or any of its parents is hidden, so rows inside a hidden
        // group also count as hidden.
        for (int row : new int[] {R.id.line_teacher_content, R.id.line_order_manger, R.id.line_myearning}) {
            assertFalse(me.findViewById(row).isShown());
        }
    }

    @Test
    public void everyEntryOpensItsScreen() {
        login("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = openMeTab(main);
        assertTrue(waitFor(() -> text(me, R.id.te_user_nickname).equals("学员小王"), 10000));
        shadowOf(main).clearNextStartedActivities();
        // Each pair maps a clickable view to the activity it must start; both line_mine and
        // line_my_information go to MyInformationActivity.
        Object[][] entries = {
                {R.id.line_mine, MyInformationActivity.class}, {R.id.line_my_information, MyInformationActivity.class},
                {R.id.rl_coupon, MyCouponActivity.class}, {R.id.rl_jifen, MyJiFenActivity.class},
                {R.id.rl_reward, MyRewardActivity.class}, {R.id.rl_yunmoney, MyYunMoneyActivity.class},
                {R.id.line_my_teacher, BecomeTeacherActivity.class}, {R.id.line_my_member, WebActivity.class},
                {R.id.line_my_order, MyOrderActivity.class}, {R.id.line_my_msg, MyMessageActivity.class},
                {R.id.line_mysee_history, MyCourseSeenActivity.class}, {R.id.line_my_download, MyDownloadActivity.class},
                {R.id.line_my_grade, MyLevelActivity.class}, {R.id.line_my_qiandao, QianDaoActivity.class},
                {R.id.line_my_heart, MyAttentionActivity.class}, {R.id.line_my_interest, MyLikeActivity.class},
                {R.id.line_my_coupleback, MyCouplebackActivity.class}, {R.id.ll_set, UserSetActivity.class},
                {R.id.iv_invite, InviteActivity.class}};
        for (Object[] entry : entries) {
            me.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is matched only
            // with its own start.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            if (entry[1] == WebActivity.class) {
                // The member row opens the VIP page with the user id filled in, the same address
                // that WebActivityTest loads.
                assertTrue(next.getStringExtra("url").endsWith("/main_pay/Share/Vip/Open?UID=1001&PlatformType=2"));
            } else if (entry[1] == InviteActivity.class) {
                assertEquals("学员小王", next.getStringExtra("Username"));
            }
        }
    }

    @Test
    public void teacherGetsTeacherRowsThatOpenTheirPages() {
        login("1003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = openMeTab(main);
        // The teacher row shows by default: wait for the reply to store the teacher id (it redraws right after).
        assertTrue(waitFor(() -> com.zenlador.main.activity.csutils.SharedpUtil.getInt(com.zenlador.main.activity.csbeans.KeyBean.teacher_id, 0) != 0
                && me.findViewById(R.id.linear_teacherh5).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.VISIBLE, me.findViewById(R.id.img_grade).getVisibility());
        shadowOf(main).clearNextStartedActivities();
        int[] rows = {R.id.line_teacher_content, R.id.line_order_manger, R.id.line_myearning};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(me.findViewById(rows[i]).isShown());
            me.findViewById(rows[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(TeacherWebActivity.class.getName(), next.getComponent().getClassName());
            // Rows map in order to types 1, 2 and 3, and all of them carry teacherID 3.
            assertEquals(3, next.getIntExtra("teacherID", 0));
            assertEquals(i + 1, next.getIntExtra("type", 0));
        }
    }

    @Test
    public void streamingUserGetsThePublishAddressFromTheServer() {
        login("1003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openMeTab(main);
        // The fragment object itself is needed here, because live_id and publishurl are fields
        // rather than views.
        MeFragment me = (MeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get();
        assertTrue(waitFor(() -> me.publishurl != null, 10000));
        assertEquals("7001", me.live_id);
        // The address is the server url with http turned into rtmp, followed by /live/live, the
        // live id, an underscore and the user id; for live 7001 and user 1003 the path ends in
        // /live/live7001_1003.
        assertEquals(server.url().replace("http", "rtmp") + "/live/live7001_1003", me.publishurl);
    }

    @Test
    public void customerServiceAsksBeforeOpeningQqAndSaysSoWhenNothingCanOpenIt() {
        login("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = openMeTab(main);
        shadowOf(main).clearNextStartedActivities();
        me.findViewById(R.id.ll_kefu).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("“云学”想要打开“QQ”", ((TextView) ask.findViewById(R.id.texttv)).getText().toString());
        // right_tv accepts the prompt, and the dialog must then close.
        ask.findViewById(R.id.right_tv).performClick();
        assertFalse(ask.isShowing());
        // With no app on the test device to take the request, the toast 无效 shows and no activity
        // is started.
        assertEquals("无效", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
