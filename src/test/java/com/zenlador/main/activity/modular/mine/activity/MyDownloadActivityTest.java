/*
 * Robolectric tests of the my-downloads screen, built on DownloadServerTest, which starts
 * downloads from a test server and opens the screen. Each test waits for the download manager's
 * finished-task count before it reads the cached and caching tabs through their fragments' views.
 * They cover playing a cached audio and deleting everything, deleting one section while its
 * sibling stays, and showing sizes for courses larger than the 32-bit int byte range. They also
 * cover a running download that is paused, resumed and moved to the cached tab. The select/cancel
 * toggle is the static MyDownloadActivity.img_delete, so its text is read on the class.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.mine.download.db.CourseDBGreenDaoManager;
import com.zenlador.main.activity.modular.mine.download.model.CourseDBBean;
import com.zenlador.main.activity.modular.mine.fragment.MyDownloadCachedFragment;
import com.zenlador.main.activity.modular.mine.fragment.MyDownloadCachingFragment;
import com.zenlador.main.activity.service.MusicReciver;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadActivityTest extends DownloadServerTest {

    @Test
    public void aCachedAudioPlaysFromItsFileAndIsDeletedAfterConfirming() {
        downloadAudio(false);
        // The audio course downloads as two files, so the screen is opened only after both tasks
        // report finished; opening it earlier would show a smaller count.
        assertTrue(waitFor(() -> DownloadManager.getInstance().getFinished().size() == 2, 10000));

        MyDownloadActivity activity = openMyDownload();
        View cached = fragment(activity, MyDownloadCachedFragment.class).getView();
        // Outside select mode the counter reads 共2个 and the toggle reads 选择.
        assertEquals("共2个", ((TextView) cached.findViewById(R.id.tv_music_num)).getText().toString());
        assertEquals("选择", MyDownloadActivity.img_delete.getText().toString());

        ListView audio = cached.findViewById(R.id.lv_mydownload_yinpin);
        // Tapping the audio section header shows its list, which has to be visible before a row is
        // clicked.
        cached.findViewById(R.id.relative_lanmu_music).performClick();
        assertEquals(View.VISIBLE, audio.getVisibility());
        userWaits();
        // A freshly bound row view is passed with the click, and playback is observed through
        // MusicReciver's static state: the first PlayUrl must point into the download folder.
        audio.performItemClick(audio.getAdapter().getView(0, null, audio), 0, 0);
        assertTrue(waitFor(() -> MusicReciver.isStart, 5000));
        assertTrue(MusicReciver.musicList.get(0).optString("PlayUrl").endsWith("/shihua/download/商务谈判十讲4/c4-s1.mp3"));
        assertEquals("谈判前的准备", MusicReciver.className);

        // Select mode: deleting with nothing checked only warns.
        MyDownloadActivity.img_delete.performClick();
        assertEquals("取消", MyDownloadActivity.img_delete.getText().toString());
        cached.findViewById(R.id.te_delete_ok).performClick();
        assertEquals("请选择要删除的课程", ShadowToast.getTextOfLatestToast());

        // Select-all, then delete, opens a confirmation dialog. Only its but_ok removes every
        // task, after which the count shows 共0个 and the toggle is back to 选择, out of select mode.
        cached.findViewById(R.id.te_selectall).performClick();
        cached.findViewById(R.id.te_delete_ok).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertEquals("确定删除已缓存课程吗", ((TextView) confirm.findViewById(R.id.te_2)).getText().toString());
        confirm.findViewById(R.id.but_ok).performClick();
        assertTrue(waitFor(() -> DownloadManager.getInstance().getAll().isEmpty(), 5000));
        assertEquals("共0个", ((TextView) cached.findViewById(R.id.tv_music_num)).getText().toString());
        assertEquals("选择", MyDownloadActivity.img_delete.getText().toString());
    }

    @Test
    public void deletingOneCachedAudioKeepsTheOtherSectionOfItsCourse() {
        downloadAudio(false);
        assertTrue(waitFor(() -> DownloadManager.getInstance().getFinished().size() == 2, 10000));
        MyDownloadActivity activity = openMyDownload();
        View cached = fragment(activity, MyDownloadCachedFragment.class).getView();
        ListView audio = cached.findViewById(R.id.lv_mydownload_yinpin);
        MyDownloadActivity.img_delete.performClick();
        // In select mode a row click checks only section 0. After confirming, one of the two
        // finished tasks must remain and the count drops to 共1个.
        audio.performItemClick(audio.getAdapter().getView(0, null, audio), 0, 0);
        cached.findViewById(R.id.te_delete_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_ok).performClick();
        assertTrue(waitFor(() -> DownloadManager.getInstance().getFinished().size() == 1, 5000));
        assertEquals("共1个", ((TextView) cached.findViewById(R.id.tv_music_num)).getText().toString());
    }

    @Test
    public void cachedCoursesOfMoreThanTwoGigabytesShowTheirWholeSize() {
        // Four finished tasks are expected: the three sections of course 1 plus the single file of
        // course 9.
        downloadCourseOne();
        downloadCourse("9", 1);
        assertTrue(waitFor(() -> DownloadManager.getInstance().getFinished().size() == 4, 10000));
        // Course 1 stored as a video course (type 1) is listed with the video courses.
        CourseDBGreenDaoManager courses = CourseDBGreenDaoManager.getInstance(RuntimeEnvironment.getApplication());
        CourseDBBean one = courses.queryListBeanInstent("1");
        one.setCourseType(1);
        courses.updateUser(one);
        // Course 1: three sections of 1,000,000,000 bytes; course 9: one file of 2,500,000,000 bytes.
        for (Progress p : DownloadManager.getInstance().getFinished()) {
            // Sizes are overwritten on the finished Progress objects before the screen is opened.
            // Each course total exceeds Integer.MAX_VALUE (2,147,483,647), so a 32-bit sum would
            // wrap.
            p.totalSize = p.url.endsWith("/c9-s1.mp4") ? 2500000000L : 1000000000L;
        }

        View cached = fragment(openMyDownload(), MyDownloadCachedFragment.class).getView();
        // Both course sections are tapped open before their rows are bound.
        cached.findViewById(R.id.relative_course_video).performClick();
        cached.findViewById(R.id.relative_course_music).performClick();
        ListView video = cached.findViewById(R.id.ml_video_course);
        ListView other = cached.findViewById(R.id.lv_mydownload);
        // The expected texts match the byte totals divided by 1,048,576,000 to two decimals:
        // 3,000,000,000 gives 2.86 and 2,500,000,000 gives 2.38.
        assertEquals("2.86G", size(video.getAdapter().getView(0, null, video)));
        assertEquals("2.38G", size(other.getAdapter().getView(0, null, other)));
    }

    @Test
    public void aDownloadInTheCachingTabPausesResumesAndMovesToCachedWhenDone() {
        // downloadAudio(true) leaves one entry in the caching tab until server.releaseMedia is
        // called below.
        downloadAudio(true);
        MyDownloadActivity activity = openMyDownload();
        View caching = fragment(activity, MyDownloadCachingFragment.class).getView();
        View cached = fragment(activity, MyDownloadCachedFragment.class).getView();
        assertEquals("共1个", ((TextView) caching.findViewById(R.id.tv_music_num)).getText().toString());

        ListView list = caching.findViewById(R.id.mylistview_lanmu_music);
        // The lists are rebuilt on each start and pause: the row is bound afresh from the current
        // adapter each time, and a bound row shows its task's state.
        Supplier<View> row = () -> list.getAdapter().getView(0, null, list);
        // 缓存中 marks a running task and 已暂停 a paused one; each tap on linear_huncun switches
        // between them.
        assertTrue(waitFor(() -> "缓存中".equals(state(row.get())), 5000));
        row.get().findViewById(R.id.linear_huncun).performClick();
        assertTrue(waitFor(() -> "已暂停".equals(state(row.get())), 5000));

        row.get().findViewById(R.id.linear_huncun).performClick();
        assertTrue(waitFor(() -> "缓存中".equals(state(row.get())), 5000));
        server.releaseMedia();
        // After the release both sections finish. The caching count falls to 共0个 and the cached
        // tab shows 共2个 without the screen being reopened.
        assertTrue(waitFor(() -> DownloadManager.getInstance().getFinished().size() == 2, 10000));
        assertTrue(waitFor(() -> "共0个".equals(((TextView) caching.findViewById(R.id.tv_music_num)).getText().toString()), 5000));
        assertEquals("共2个", ((TextView) cached.findViewById(R.id.tv_music_num)).getText().toString());
    }

    private static String size(View row) {
        return ((TextView) row.findViewById(R.id.tv_filesize)).getText().toString();
    }

    private static String state(View row) {
        return ((TextView) row.findViewById(R.id.tv_state)).getText().toString();
    }
}
