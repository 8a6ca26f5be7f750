/*
 * Exercises the batch controls of the screen for a course that is still downloading. Setup holds
 * the server's media so the three sections stay unfinished while the screen is opened from the
 * caching list. It then switches the screen into selection mode, where the toggle reads 取消, and
 * selects every section. The tests then pause and resume everything, or delete everything, and
 * poll DownloadManager's records for the effect.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.mine.fragment.MyDownloadCachingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadCachingDetailsActivityTest extends DownloadServerTest {

    private MyDownloadCachingDetailsActivity details;

    @Before
    public void openTheCourseBeingCached() {
        // Holding the media keeps the downloads from finishing before the screen opens, which
        // would empty the caching list the course is opened from.
        server.holdMedia();
        downloadCourseOne();
        details = Robolectric.buildActivity(MyDownloadCachingDetailsActivity.class,
                openTheOneCourse(MyDownloadCachingFragment.class, MyDownloadCachingDetailsActivity.class)).setup().get();
        assertEquals(3, ((ExpandableListView) details.findViewById(R.id.elv_my_download)).getExpandableListAdapter().getGroupCount());
        details.findViewById(R.id.img_delete).performClick();
        assertEquals("取消", ((TextView) details.findViewById(R.id.img_delete)).getText().toString());
        details.findViewById(R.id.te_selectall).performClick();
    }

    /**
     * True when every DownloadManager record has the given status; an empty record list also
     * yields true.
     */
    private static boolean all(int status) {
        for (Progress p : DownloadManager.getInstance().getAll()) {
            if (p.status != status) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void pausesAndResumesTheCheckedSections() {
        details.findViewById(R.id.te_all_stop).performClick();
        assertTrue(waitFor(() -> all(Progress.PAUSE), 5000));
        // A batch action leaves selection mode, with the toggle back to 选择, so selection must be
        // entered and all sections selected again before starting them.
        assertEquals("选择", ((TextView) details.findViewById(R.id.img_delete)).getText().toString());

        details.findViewById(R.id.img_delete).performClick();
        details.findViewById(R.id.te_selectall).performClick();
        details.findViewById(R.id.te_all_start).performClick();
        // The media is released only after resuming, so reaching three finished entries shows that
        // the resume took effect.
        server.releaseMedia();
        assertTrue(waitFor(() -> DownloadManager.getInstance().getFinished().size() == 3, 10000));
    }

    @Test
    public void deletesTheCheckedSections() {
        details.findViewById(R.id.te_delete_ok).performClick();
        assertTrue(waitFor(() -> DownloadManager.getInstance().getAll().isEmpty(), 5000));
        assertEquals(0, ((ExpandableListView) details.findViewById(R.id.elv_my_download)).getExpandableListAdapter().getGroupCount());
    }
}
