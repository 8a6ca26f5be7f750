/*
 * Drives the course video player screen against the test server. It covers free, paid and
 * member-only courses, resuming, commenting, the mobile-data rule, downloads and swipe gestures.
 * Each test signs a user in and then calls open with a course id. open builds the activity and
 * blocks until both the member info and the video list have loaded, so no assertion races the
 * first requests. player returns the IjkVideoView that tests start, seek and query. Playback and
 * server replies arrive asynchronously, so most checks poll with waitFor and a timeout rather than
 * reading a value once.
 */
package com.zenlador.main.activity.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.base.ExampleApplication;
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
public class CsVideoPlayerActivityTest extends ServerTest {

    /**
     * Runs before every test, so each one starts with network(true); only
     * mobileDataNeedsTheWatchSetting switches to network(false) afterwards.
     */
    @Before
    public void wifi() {
        network(true);
    }

    private CsVideoPlayerActivity open(String courseId) {
        // The activity takes the course id from the "courseId" extra; courseImage is passed empty
        // because no test looks at the cover picture.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CsVideoPlayerActivity.class)
                .putExtra("courseId", courseId).putExtra("courseImage", "");
        // setup() takes the activity through create, start and resume, which is where its detail
        // requests are sent.
        CsVideoPlayerActivity a = Robolectric.buildActivity(CsVideoPlayerActivity.class, intent).setup().get();
        // Both load flags must be true before the activity is returned; otherwise a buy-button
        // assertion could read the label shown before the member info arrives. If they do not turn
        // true within 10 seconds, the test fails here.
        assertTrue(waitFor(() -> a.isGetMemberInfo && a.isGetVideoList, 10000));
        return a;
    }

    private static IjkVideoView player(CsVideoPlayerActivity a) {
        return a.findViewById(R.id.video_player);
    }

    @Test
    public void detailShowsIntroductionDirectoryCommentsAndShares() throws Exception {
        signedIn(Accounts.signUp(server));
        CsVideoPlayerActivity a = open("1");
        // Course 1 on the test server is free, with a two-group directory and one comment, as the
        // assertions below expect.
        assertEquals("Excel 数据透视表实战", ((TextView) a.findViewById(R.id.te_course_title)).getText().toString());
        TextView teacher = a.info.findViewById(R.id.teacher_name);
        // The teacher name is filled by a later reply than the title, so it is polled rather than
        // read at once.
        assertTrue(waitFor(() -> teacher.getText().length() > 0, 5000));
        assertEquals(2, ((ExpandableListView) a.video.findViewById(R.id.elv_course_directory)).getExpandableListAdapter().getGroupCount());
        // The comment count in the heading comes from its own request and may lag behind the
        // directory.
        assertTrue(waitFor(() -> a.mQinglunNum.getText().toString().equals("评价详情（1评价）"), 5000));

        // The latest dialog is the share sheet; finding its WeChat entry proves the right dialog
        // was taken.
        a.findViewById(R.id.iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(share.findViewById(R.id.linelayout_pop_share_weixin));
    }

    @Test
    public void freeCoursePlaysAndJoinsTimetable() throws Exception {
        signedIn(Accounts.signUp(server));
        CsVideoPlayerActivity a = open("1");
        TextView buy = a.findViewById(R.id.video_buy);
        // A free course offers joining the timetable in place of a price.
        assertEquals("加入课表", buy.getText().toString());
        // iv_pause_video toggles play and pause; from a stopped player, one click starts playback.
        a.findViewById(R.id.iv_pause_video).performClick();
        assertTrue(waitFor(player(a)::isPlaying, 5000));

        // Joining swaps the single buy button for the video_buttons row and shows a confirmation
        // dialog.
        buy.performClick();
        assertTrue(waitFor(() -> a.findViewById(R.id.video_buttons).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, buy.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paidCourseStopsAtItsPreviewAndOffersPurchase() throws Exception {
        signedIn(Accounts.signUp(server));
        CsVideoPlayerActivity a = open("2");
        TextView buy = a.findViewById(R.id.video_buy);
        // Course 2 is paid; the label holds both prices and depends on a separate reply, so it is
        // polled.
        assertTrue(waitFor(() -> buy.getText().toString().equals("购买19云币/39云币"), 5000));
        // Section 2 previews 60 of its 660 seconds.
        a.findViewById(R.id.iv_next_video).performClick();
        assertTrue(waitFor(player(a)::isPlaying, 5000));
        // 660 seconds shows as 11:00, the full length, even though only 60 seconds can be watched.
        assertEquals("11:00", ((TextView) a.findViewById(R.id.video_end)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.video_buy_top).getVisibility());
        assertFalse(a.findViewById(R.id.tv_hint_let_the_end).isShown());

        // 90000 ms is 90 s, past the 60 s preview. The player must pause, show the top buy bar and
        // show the purchase hint.
        player(a).seekTo(90_000);
        assertTrue(waitFor(() -> a.findViewById(R.id.video_buy_top).getVisibility() == View.VISIBLE, 3000));
        assertEquals("购买后观看全部课程", text(a, R.id.tv_hint_let_the_end));
        assertFalse(player(a).isPlaying());
        // The buy button must open BuyCourseActivity carrying the same course id, "2".
        buy.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BuyCourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("courseId"));
    }

    @Test
    public void memberCourseNeedsMembership() throws Exception {
        String userId = Accounts.signUp(server);
        signedIn(userId);
        // Course 7 is member-only. For a non-member no play URL is set, and the button leads to
        // BuyMemberActivity.
        CsVideoPlayerActivity a = open("7");
        TextView buy = a.findViewById(R.id.video_buy);
        assertEquals("购买会员后观看全部课程", buy.getText().toString());
        assertEquals("", a.currentUrl);
        buy.performClick();
        assertEquals(BuyMemberActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A second activity is opened after the upgrade, because the first one read its member
        // info only once, in open.
        Accounts.makeMember(server, userId);
        CsVideoPlayerActivity member = open("7");
        assertEquals("加入课表", ((TextView) member.findViewById(R.id.video_buy)).getText().toString());
        member.findViewById(R.id.iv_pause_video).performClick();
        assertTrue(waitFor(player(member)::isPlaying, 5000));
        // The member plays past the section's 120-second preview.
        player(member).seekTo(300_000);
        TextView at = member.findViewById(R.id.video_start);
        assertTrue(waitFor(() -> at.getText().toString().startsWith("05:"), 5000));
        assertEquals(View.GONE, member.findViewById(R.id.video_buy_top).getVisibility());
        assertTrue(player(member).isPlaying());
    }

    @Test
    public void membershipBoughtFromTheBuyButtonUnlocksTheCourse() throws Exception {
        String userId = Accounts.signUp(server);
        signedIn(userId);
        CsVideoPlayerActivity a = open("7");
        // but_buycourse is visible only while the user lacks access to this course.
        assertTrue(a.findViewById(R.id.but_buycourse).isShown());
        a.findViewById(R.id.but_buycourse).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(BuyMemberActivity.class.getName(), buy.getComponent().getClassName());
        Accounts.makeMember(server, userId);
        // Hands the activity result code 1 for the member purchase. The activity must reload the
        // member info and relabel the button to join the timetable without being reopened.
        shadowOf(a).receiveResult(buy, 1, new Intent());
        assertTrue(waitFor(() -> "加入课表".equals(text(a, R.id.video_buy)), 5000));
    }

    @Test
    public void resumeOffersTheLastWatchedSection() throws Exception {
        // User 1001 is a fixed account whose watch history on the server places course 1 at
        // section 1102, 05:00.
        signedIn("1001");
        CsVideoPlayerActivity a = open("1");
        // The loading dialog of the detail request also shows: wait for the one with the question.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.texttv) != null, 5000));
        // Once the poll succeeds, the latest dialog is the resume question rather than the loading
        // dialog.
        Dialog resume = ShadowDialog.getLatestDialog();
        assertEquals("上次观看到05:00是否继续上次进度播放", ((TextView) resume.findViewById(R.id.texttv)).getText().toString());
        // left_tv accepts resuming; playback must start on section 1102 at 300000 ms or later.
        resume.findViewById(R.id.left_tv).performClick();
        assertTrue(waitFor(player(a)::isPlaying, 5000));
        assertEquals("1102", a.currentId);
        assertTrue(player(a).getCurrentPosition() >= 300_000);
    }

    @Test
    public void commentNeedsHalfTheCourseWatched() throws Exception {
        String userId = Accounts.signUp(server);
        signedIn(userId);
        // Course 6 has not been watched by the new user, so the first send is refused with the 50%
        // toast.
        CsVideoPlayerActivity a = open("6");
        a.findViewById(R.id.ll_comments_video).performClick();
        ((EditText) a.findViewById(R.id.et_talk)).setText("学到了");
        a.findViewById(R.id.rl_send).performClick();
        assertTrue(waitFor(() -> "观看达到50%才能评论哦".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // The user plays the section (360 seconds) from 03:20; the player reports the time watched.
        a.findViewById(R.id.iv_pause_video).performClick();
        assertTrue(waitFor(player(a)::isPlaying, 5000));
        // 200 s of the 360 s section is about 56%, over the 50% mark.
        player(a).seekTo(200_000);
        // The refusal is decided from the server's record, so the test waits until the server
        // holds 200 watched seconds before sending again.
        assertTrue(waitFor(() -> watched(userId, "6") == 200, 10000));
        a.findViewById(R.id.ll_comments_video).performClick();
        ((EditText) a.findViewById(R.id.et_talk)).setText("学到了");
        a.findViewById(R.id.rl_send).performClick();
        // The count may come from a reload still under way before the reply to this send, which clears the input.
        EditText input = a.findViewById(R.id.et_talk);
        assertTrue(waitFor(() -> a.mQinglunNum.getText().toString().equals("评价详情（1评价）") && input.length() == 0, 5000));
        // After a comment is accepted, the comment panel is hidden again.
        assertEquals(View.GONE, a.findViewById(R.id.pinglun_ll).getVisibility());
    }

    /** The seconds of the course's first section the server holds as watched by the user. */
    private static int watched(String userId, String courseId) {
        // Reads WatchTime from the first entry of the chapter listing for the course and user. The
        // call has no body, and a missing field fails the test through the JSON accessors.
        return call("/main_app_api/course/getCourseChapterById/" + courseId + "/" + userId, null).getJSONObject("body")
                .getJSONArray("result").getJSONObject(0).getIntValue("WatchTime");
    }

    @Test
    public void mobileDataNeedsTheWatchSetting() throws Exception {
        signedIn(Accounts.signUp(server));
        // The network is switched before opening, so the screen starts under the mobile-data rule.
        network(false);
        CsVideoPlayerActivity a = open("1");
        a.findViewById(R.id.iv_pause_video).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("去“设置”中允许2g/3g/4g网络观看", ((TextView) ask.findViewById(R.id.texttv)).getText().toString());
        // The condition never holds, so waitFor only lets 300 ms pass; a player that wrongly began
        // would report isPlaying by then.
        waitFor(() -> false, 300);
        assertFalse(player(a).isPlaying());

        // With the setting stored, the same click must start playback without asking.
        ExampleApplication.sharedPreferences.Saveisagreewatch(true);
        a.findViewById(R.id.iv_pause_video).performClick();
        assertTrue(waitFor(player(a)::isPlaying, 5000));
    }

    @Test
    public void downloadQueuesTheChosenSections() throws Exception {
        signedIn(Accounts.signUp(server));
        // Course 4 has the two sections that end up queued.
        CsVideoPlayerActivity a = open("4");
        a.findViewById(R.id.ll_save_video).performClick();
        // The save button opens the bottom selection bar; confirming closes it again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.line_bottom).getVisibility());
        a.findViewById(R.id.te_selectall).performClick();
        a.findViewById(R.id.te_selectall).performClick();
        a.findViewById(R.id.te_save_ok).performClick();
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.line_bottom).getVisibility());
        // Exactly two entries are queued, one per section.
        assertEquals(2, DownloadManager.getInstance().getAll().size());
        // The sections are cached before the test ends (a download left running would report to the next test).
        assertTrue(waitFor(() -> DownloadManager.getInstance().getFinished().size() == 2, 10000));
    }

    /** A finger goes down at (x1, y1), moves to (x2, y2) in even steps, 50 ms apart, and lets go. */
    static void swipe(View v, float x1, float y1, float x2, float y2, int steps) {
        // Every event shares the down time t and steps its event time by 50 ms. With steps = 1:
        // DOWN at t, one MOVE at t+50 to the end point, UP at t+100.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= steps; i++) {
            // Step i lies at fraction i/steps of the line; for x from 0 to 100 in 4 steps, the
            // moves land at 25, 50, 75 and 100.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * (steps + 1), MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void swipesOverTheVideoLowerTheVolumeAndSkipAhead() throws Exception {
        signedIn(Accounts.signUp(server));
        CsVideoPlayerActivity a = open("1");
        a.findViewById(R.id.iv_pause_video).performClick();
        assertTrue(waitFor(player(a)::isPlaying, 5000));
        View layer = a.findViewById(R.id.rl_allgetstory);
        // Read after setup's layout; every swipe point is a fraction of these sizes.
        float w = layer.getWidth();
        float h = layer.getHeight();
        AudioManager audio = a.getSystemService(AudioManager.class);
        // The device's media volume at half.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Downward on the right half: quieter, with the overlay shown.
        swipe(layer, w * 3 / 4, h / 4, w * 3 / 4, h * 3 / 4, 1);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < volume);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_getstory).getVisibility());

        // To the right: 10 seconds ahead.
        int at = player(a).getCurrentPosition();
        // A rightward drag over half the width on the middle line must move at least 10000 ms
        // ahead and keep playing.
        swipe(layer, w / 4, h / 2, w * 3 / 4, h / 2, 1);
        assertTrue(player(a).getCurrentPosition() >= at + 10_000);
        assertTrue(player(a).isPlaying());
    }
}
