/*
 * Exercises the course video screen against the stub server, with Wi-Fi set before each test. open
 * starts it with a courseId extra, as the search list does, and waits until the bottom button
 * shows the label the user's access should give. Each test signs up a fresh learner, so purchases
 * and progress never carry over. The cases cover a free course that plays and joins the timetable,
 * a paid course that stops at its preview, a member course opened after makeMember, and comments,
 * sharing and downloads.
 */
package com.zenlador.main.activity.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.db.DownloadManager;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.modular.classification.activity.BuyCourseActivity;
import com.zenlador.main.activity.modular.mine.activity.BuyMemberActivity;
import com.zenlador.main.activity.widget.ijkplayer.IjkVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseVideoPlayerActivityTest extends ServerTest {

    @Before
    public void wifi() {
        // The active network is static state on the shadow ConnectivityManager, so each test
        // starts from the same connection.
        network(true);
    }

    /** Opens the course as the search list does and waits for its bottom button to settle. */
    private CourseVideoPlayerActivity open(String courseId, String button) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseVideoPlayerActivity.class)
                .putExtra("courseId", courseId);
        CourseVideoPlayerActivity a = Robolectric.buildActivity(CourseVideoPlayerActivity.class, intent).setup().get();
        TextView buy = a.findViewById(R.id.bt_bottom_course);
        // The label is the sign that the course details have loaded and been applied; 10 seconds
        // covers the server reply.
        assertTrue(waitFor(() -> buy.getText().toString().equals(button), 10000));
        return a;
    }

    private static IjkVideoView player(CourseVideoPlayerActivity a) {
        return a.findViewById(R.id.ijk_video_course);
    }

    @Test
    public void freeCoursePlaysAndJoinsTimetable() throws Exception {
        signedIn(Accounts.signUp(server));
        CourseVideoPlayerActivity a = open("1", "加入课表");
        // groupList is a static on the activity; waiting for its two entries ensures the directory
        // has loaded before play is pressed.
        assertTrue(waitFor(() -> CourseVideoPlayerActivity.groupList.size() == 2, 5000));
        a.findViewById(R.id.iv_pause_video).performClick();
        // isPlaying is polled through the method reference; the buy overlay stays hidden for a
        // free course.
        assertTrue(waitFor(player(a)::isPlaying, 5000));
        assertEquals(View.GONE, a.findViewById(R.id.rl_buy_course).getVisibility());

        // Joining the timetable hides the bottom button, shows line_ping_down and opens a dialog.
        a.findViewById(R.id.bt_bottom_course).performClick();
        assertTrue(waitFor(() -> a.findViewById(R.id.bt_bottom_course).getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.line_ping_down).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paidCourseStopsAtItsPreviewAndOffersPurchase() throws Exception {
        signedIn(Accounts.signUp(server));
        CourseVideoPlayerActivity a = open("2", "购买19云币/39云币");
        // The directory list lives in the activity's video field; its three rows are the course's
        // sections.
        ListView sections = a.video.findViewById(R.id.lv_course_directory);
        assertTrue(waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 3, 5000));
        // Section 2 previews 60 of its 660 seconds.
        sections.performItemClick(sections.getAdapter().getView(1, null, sections), 1, 1);
        // The item click on position 1 chose section 2, whose preview the player now plays.
        assertTrue(waitFor(player(a)::isPlaying, 5000));

        // Seeking to 90 s passes the 60-second preview, so the screen shows the buy overlay with
        // its hint and stops the player.
        player(a).seekTo(90_000);
        assertTrue(waitFor(() -> a.findViewById(R.id.rl_buy_course).getVisibility() == View.VISIBLE, 3000));
        assertEquals("购买后观看全部课程", text(a, R.id.tv_hint_let_the_end));
        assertFalse(player(a).isPlaying());
        // The buy button starts BuyCourseActivity and passes on the same courseId extra.
        a.findViewById(R.id.but_buycourse).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BuyCourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("courseId"));
    }

    @Test
    public void memberCourseNeedsMembership() throws Exception {
        String userId = Accounts.signUp(server);
        signedIn(userId);
        // For a member course the bottom button leads to BuyMemberActivity.
        CourseVideoPlayerActivity a = open("7", "购买会员后观看全部课程");
        a.findViewById(R.id.bt_bottom_course).performClick();
        assertEquals(BuyMemberActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Once the card is bought on the server, reopening the course shows the join label, so
        // access is read again on each open.
        Accounts.makeMember(server, userId);
        open("7", "加入课表");
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void introductionCommentsShareAndSectionDownload() throws Exception {
        String userId = Accounts.signUp(server);
        signedIn(userId);
        // The first of the two sections (420 of 810 seconds) watched: over half, enough to comment.
        call("/main_app_api/userAction/changeStudyProgress/" + userId + "/4101/420/0", null);
        CourseVideoPlayerActivity a = open("4", "加入课表");
        TextView teacher = a.info.findViewById(R.id.teacher_name);
        assertTrue(waitFor(() -> teacher.getText().length() > 0, 5000));
        // The label is parsed only once it matches the full pattern; stripping every non-digit
        // then leaves the count, so three reviews yield 3.
        assertTrue(waitFor(() -> a.mQinglunNum.getText().toString().matches("评价详情（\\d+评价）"), 5000));
        int count = Integer.parseInt(a.mQinglunNum.getText().toString().replaceAll("\\D", ""));
        ListView list = ((PullToRefreshListView) a.comment.findViewById(R.id.lv_listview)).getRefreshableView();
        // The wrapped adapter is kept because the pull list wraps it for its header; its count is
        // the data rows alone.
        ListAdapter comments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(waitFor(() -> comments.getCount() == count, 5000));
        a.findViewById(R.id.ll_comments_video).performClick();
        EditText input = a.findViewById(R.id.et_talk);
        input.setText("学到了");
        a.findViewById(R.id.rl_send).performClick();
        // A reload still under way may bring the new row before the send's reply, which clears the input.
        assertTrue(waitFor(() -> comments.getCount() == count + 1 && input.length() == 0, 5000));
        assertEquals(View.GONE, a.mPingLunALL.getVisibility());
        // A comment made meanwhile shows once the list is pulled down.
        call("/main_app_api/comment/addComment", "userId=" + userId + "&classId=4&comment=good");
        // The pull-down reloads the list, bringing in the comment posted directly to the server.
        CsVideoPlayerActivityTest.swipe(a.comment.findViewById(R.id.lv_listview), 100, 10, 100, 400, 90); // pulled down from its top
        assertTrue(waitFor(() -> comments.getCount() == count + 2, 5000));

        a.findViewById(R.id.iv_share).performClick();
        // The share sheet is recognized by its WeChat entry in the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.linelayout_pop_share_weixin) != null);

        // Opening the save panel, selecting all and confirming queues both sections, so two
        // download records exist at once.
        a.findViewById(R.id.ll_save_video).performClick();
        a.findViewById(R.id.te_selectall).performClick();
        a.findViewById(R.id.te_save_ok).performClick();
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
        assertEquals(2, DownloadManager.getInstance().getAll().size());
        // The sections are cached before the test ends (a download left running would report to the next test).
        assertTrue(waitFor(() -> DownloadManager.getInstance().getFinished().size() == 2, 10000));
    }
}
