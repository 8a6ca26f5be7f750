/*
 * Tests the audio player on the music test server. openPlayer(n) opens the player on track n, and
 * MusicReciver.isPlay is the playing flag the assertions poll. userWaits comes before each action,
 * and the title, time labels and flag are polled because the playback side answers asynchronously.
 * Also covered are sharing when WeChat is missing and caching, which is refused on a mobile
 * network and allowed on wifi.
 */
package com.zenlador.main.activity.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.service.MusicReciver;
import com.zenlador.main.activity.service.MusicServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayMusicActivityTest extends MusicServerTest {

    @Test
    public void pausesSkipsSeeksAndGoesBack() {
        // Track 0 is "绩效面谈怎么谈", and the next track is "商务谈判十讲".
        PlayMusicActivity player = openPlayer(0);
        TextView title = player.findViewById(R.id.tv_music_title);
        assertEquals("正在播放：绩效面谈怎么谈", title.getText().toString());
        // No floating player window is shown while the player screen is open.
        assertFalse(floatShown());

        ImageButton play = player.findViewById(R.id.ib_play_start);
        userWaits();
        play.performClick();
        assertTrue(waitFor(() -> !MusicReciver.isPlay, 5000));
        // Once paused, the button shows the bofang icon.
        assertEquals(R.mipmap.bofang, shadowOf(play.getDrawable()).getCreatedFromResId());

        userWaits();
        player.findViewById(R.id.ib_play_next).performClick();
        assertTrue(waitFor(() -> "正在播放：商务谈判十讲".equals(title.getText().toString()), 5000));
        assertTrue(waitFor(() -> MusicReciver.isPlay, 5000));

        userWaits();
        SeekBar bar = player.findViewById(R.id.sb_play_progress);
        // Max 420000 ms is 07:00 and progress 75000 ms is 01:15. onStopTrackingTouch is called
        // directly, as when the user lets go of the bar.
        bar.setMax(420000);
        bar.setProgress(75000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        TextView start = player.findViewById(R.id.tv_time_start);
        TextView end = player.findViewById(R.id.tv_time_end);
        assertTrue(waitFor(() -> "01:15".equals(start.getText().toString()), 5000));
        assertEquals("07:00", end.getText().toString());

        userWaits();
        // Previous goes back from track 1 to track 0.
        player.findViewById(R.id.ib_play_pre).performClick();
        assertTrue(waitFor(() -> "正在播放：绩效面谈怎么谈".equals(title.getText().toString()), 5000));
    }

    @Test
    public void sharesTheAudioPageAndReportsAMissingApp() {
        signedIn("1002"); // with the share settings MainActivity stores at start
        PlayMusicActivity player = openPlayer(1);
        player.findViewById(R.id.img_shared).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        sheet.findViewById(R.id.linelayout_pop_share_weixin).performClick();
        // With no WeChat app installed, sharing fails and the toast starts with "WEIXIN分享失败了".
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("WEIXIN分享失败了"), 5000));
    }

    @Test
    public void cachesTheAudioOnWifiOrWhenMobileDownloadsAreAllowed() {
        PlayMusicActivity player = openPlayer(1);
        TextView cache = player.findViewById(R.id.tv_cache);
        // Before caching, the label reads "缓存".
        assertEquals("缓存", cache.getText().toString());

        // On a mobile network nothing is queued until the user allows it in the settings.
        player.findViewById(R.id.ll_download).performClick();
        assertTrue(waitFor(() -> "当前为移动网络，不允许下载，请在我的设置中允许下载。。。".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The refused download must leave the queue empty.
        assertEquals(0, DownloadManager.getInstance().getAll().size());

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Makes wifi the connected active network, so the same click now downloads.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        player.findViewById(R.id.ll_download).performClick();
        assertTrue(waitFor(() -> DownloadManager.getInstance().getFinished().size() == 2, 10000));
        // Once the downloads finish, the label turns to "已缓存".
        assertTrue(waitFor(() -> "已缓存".equals(cache.getText().toString()), 5000));
    }
}
