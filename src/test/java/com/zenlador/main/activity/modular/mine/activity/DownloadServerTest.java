package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;
import com.zenlador.main.activity.activities.PlayMusicActivity;
import com.zenlador.main.activity.service.MusicServerTest;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** For the download cache tests: downloads made the way the app makes them, on Wi-Fi. */
abstract class DownloadServerTest extends MusicServerTest {

    @After
    public void releaseDownloads() {
        server.releaseMedia();
    }

    static void wifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Caches the two sections of the audio course 商务谈判十讲 from the player screen; slow: the
     * network turns slow (media held) once the audio plays.
     */
    static void downloadAudio(boolean slow) {
        wifi();
        PlayMusicActivity player = openPlayer(1);
        if (slow) {
            server.holdMedia();
        }
        player.findViewById(R.id.ll_download).performClick();
        assertTrue(waitFor(() -> DownloadManager.getInstance().getAll().size() == 2, 10000));
    }

    /** Caches every section of the free video course 1 (two chapters, three sections) from its player screen. */
    static void downloadCourseOne() {
        downloadCourse("1", 3);
    }

    /** Caches every section (sections of them) of a free video course from its player screen. */
    static void downloadCourse(String courseId, int sections) {
        int saved = DownloadManager.getInstance().getAll().size();
        wifi();
        Intent intent = new Intent().putExtra("courseId", courseId).putExtra("courseImage", "");
        CsVideoPlayerActivity player = Robolectric.buildActivity(CsVideoPlayerActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> player.alls.size() == sections, 10000));
        player.findViewById(R.id.ll_save_video).performClick();
        player.findViewById(R.id.te_selectall).performClick();
        player.findViewById(R.id.te_selectall).performClick();
        player.findViewById(R.id.te_save_ok).performClick();
        assertTrue(waitFor(() -> DownloadManager.getInstance().getAll().size() == saved + sections, 10000));
    }

    static MyDownloadActivity openMyDownload() {
        // The device's data partition, whose use the screen shows.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        return Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
    }

    /** Taps the one course of that list on the downloads screen; answers the intent of the detail screen it starts. */
    static Intent openTheOneCourse(Class<? extends Fragment> list, Class<?> detail) {
        MyDownloadActivity downloads = openMyDownload();
        View courses = fragment(downloads, list).getView();
        assertEquals("共1个", ((TextView) courses.findViewById(R.id.tv_coursemusic_num)).getText().toString());
        ListView rows = courses.findViewById(R.id.lv_mydownload);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertEquals(detail.getName(), open.getComponent().getClassName());
        return open;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(MyDownloadActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
