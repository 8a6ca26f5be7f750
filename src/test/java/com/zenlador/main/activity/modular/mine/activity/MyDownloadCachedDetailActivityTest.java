/*
 * Drives the cached-downloads detail screen end to end against the download test server. Each test
 * first lets real downloads finish through DownloadManager, then opens the detail screen with the
 * intent that a tap in the cached list produces. One test plays a section of a three-section
 * course and checks that the player gets a path to an existing file. The other selects and deletes
 * the only section of a one-section course and checks that both the list row and the file are
 * gone.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;
import com.zenlador.main.activity.modular.mine.fragment.MyDownloadCachedFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadCachedDetailActivityTest extends DownloadServerTest {

    @Test
    public void aCachedSectionOfACoursePlaysFromItsFile() {
        downloadCourseOne();
        // Waiting for three finished entries puts every section of the course on disk before the
        // screen reads them; opening earlier could show fewer groups.
        assertTrue(waitFor(() -> DownloadManager.getInstance().getFinished().size() == 3, 10000));

        MyDownloadCachedDetailActivity detail = openDetail("1");
        assertEquals("已缓存详情", ((TextView) detail.findViewById(R.id.te_title)).getText().toString());
        ExpandableListView sections = detail.findViewById(R.id.elv_my_download);
        assertEquals(3, sections.getExpandableListAdapter().getGroupCount());
        // A click at flat position 1 must start the video player, and its classPath extra must
        // point at a real file rather than a remote address.
        sections.performItemClick(null, 1, 0);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(CsVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(new File(play.getStringExtra("classPath")).isFile());
    }

    @Test
    public void aDeletedSectionOfACourseWithoutChaptersLeavesNoFile() {
        downloadCourse("9", 1);
        assertTrue(waitFor(() -> DownloadManager.getInstance().getFinished().size() == 1, 10000));
        File file = new File(DownloadManager.getInstance().getFinished().get(0).filePath);
        assertTrue(file.isFile());

        MyDownloadCachedDetailActivity detail = openDetail("9");
        ListView sections = detail.findViewById(R.id.lv_download);
        // The delete icon switches the list into selection mode. The row must be checked before
        // te_delete_ok is tapped, and only the confirmation dialog's but_ok carries out the
        // deletion.
        detail.findViewById(R.id.img_delete).performClick();
        sections.performItemClick(null, 0, 0);
        detail.findViewById(R.id.te_delete_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_ok).performClick();
        assertEquals(0, rows(sections));
        assertFalse(file.exists());
    }

    /** Opens the one cached course from the cached list, as a tap on its row does. */
    private static MyDownloadCachedDetailActivity openDetail(String courseId) {
        // Checking the course id before building the activity makes a wrong course fail here, not
        // later as a confusing row count.
        Intent open = openTheOneCourse(MyDownloadCachedFragment.class, MyDownloadCachedDetailActivity.class);
        assertEquals(courseId, open.getStringExtra("courseId"));
        return Robolectric.buildActivity(MyDownloadCachedDetailActivity.class, open).setup().get();
    }
}
