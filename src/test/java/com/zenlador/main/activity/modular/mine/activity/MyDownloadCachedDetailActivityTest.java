package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class MyDownloadCachedDetailActivityTest extends DownloadServerTest {

    @Test
    public void aCachedSectionOfACoursePlaysFromItsFile() {
        downloadCourseOne();
        assertTrue(waitFor(() -> DownloadManager.getInstance().getFinished().size() == 3, 10000));

        MyDownloadActivity downloads = openMyDownload();
        View cached = fragment(downloads, MyDownloadCachedFragment.class).getView();
        assertEquals("共1个", ((TextView) cached.findViewById(R.id.tv_coursemusic_num)).getText().toString());
        ListView courses = cached.findViewById(R.id.lv_mydownload);
        courses.performItemClick(courses.getAdapter().getView(0, null, courses), 0, 0);
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertEquals(MyDownloadCachedDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("courseId"));

        MyDownloadCachedDetailActivity detail = Robolectric.buildActivity(MyDownloadCachedDetailActivity.class, open).setup().get();
        assertEquals("已缓存详情", ((TextView) detail.findViewById(R.id.te_title)).getText().toString());
        ExpandableListView sections = detail.findViewById(R.id.elv_my_download);
        assertEquals(3, sections.getExpandableListAdapter().getGroupCount());
        sections.performItemClick(null, 1, 0);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(CsVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(new File(play.getStringExtra("classPath")).isFile());
    }
}
