/*
 * Checks the audio player as a user meets it: the floating bar, the two-second gap the player
 * keeps between commands, moving through the column as tracks end, and the notification shown
 * while the app is in the background. Each test starts a track through play from the shared base,
 * then reads the player's static state in MusicReciver and the views of the float window held by
 * ExampleApplication. Rows 0, 1 and 2 are the column's tracks in server order, which is why titles
 * and positions are checked together.
 */
package com.zenlador.main.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.modular.home.activity.FreeMusicActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicReciverTest extends MusicServerTest {

    /**
     * Title shown on the float bar, read from the one window shared by the whole application.
     */
    private static TextView floatTitle() {
        return ExampleApplication.floatWindow.findViewById(R.id.tv_mc_name);
    }

    @Test
    public void aCommandWithinTwoSecondsOfThePreviousIsDropped() {
        play(0);
        // Sent right after play started the track, so it falls inside the two-second gap and is
        // ignored: after 300 ms the track still plays.
        ExampleApplication.getInstance().pauseAndPlayMusic();
        waitFor(() -> false, 300);
        assertTrue(MusicReciver.isPlay);

        userWaits();
        // After the gap the same toggle is accepted and pauses within 2 s.
        ExampleApplication.getInstance().pauseAndPlayMusic();
        assertTrue(waitFor(() -> !MusicReciver.isPlay, 2000));
    }

    @Test
    public void aSecondRowTappedWithinTwoSecondsLeavesTheFirstPlaying() {
        FreeMusicActivity free = play(0);
        ListView list = free.findViewById(R.id.list_view);
        // The row view is built by the adapter and clicked directly; the tap comes within the gap
        // after row 0 started, so the position stays 0 and the bar keeps row 0's title.
        list.getAdapter().getView(2, null, list).performClick();
        waitFor(() -> false, 300);
        assertEquals(0, MusicReciver.position);
        assertEquals("绩效面谈怎么谈", floatTitle().getText().toString());

        userWaits();
        // nextMusic from position 0 lands on row 1, which proves the earlier tap did not move the
        // position.
        ExampleApplication.getInstance().nextMusic();
        assertTrue(waitFor(() -> "商务谈判十讲".equals(floatTitle().getText().toString()), 5000));
    }

    @Test
    public void aFinishedTrackPlaysTheNextAndTheLastOneRewindsAndPauses() {
        play(1);
        assertEquals("商务谈判十讲", floatTitle().getText().toString());

        // Its first section is 7 minutes long (the served audio's header says so).
        userWaits();
        // Advancing the main looper's clock by the track's length lets the player see it end
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7 * 60));
        assertTrue(waitFor(() -> "晨读：管理者的一天".equals(floatTitle().getText().toString()), 5000));
        // Position 2 is the row after the one started, and playback goes on by itself.
        assertEquals(2, MusicReciver.position);
        assertTrue(waitFor(() -> MusicReciver.isPlay, 5000));

        // And that one's 10 minutes.
        userWaits();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10 * 60));
        // Row 2 is the column's last track, so its end pauses: isPlay turns false, the position
        // stays 2 and isStart stays true, so the player is still loaded.
        assertTrue(waitFor(() -> !MusicReciver.isPlay, 5000));
        assertEquals(2, MusicReciver.position);
        assertTrue(MusicReciver.isStart);
    }

    @Test
    public void theFloatBarSkipsAndCloses() {
        play(0);
        userWaits();
        // The bar's skip button moves from row 0 to row 1.
        ExampleApplication.floatWindow.findViewById(R.id.xia_music).performClick();
        assertTrue(waitFor(() -> "商务谈判十讲".equals(floatTitle().getText().toString()), 5000));

        ExampleApplication.floatWindow.findViewById(R.id.image_esc).performClick();
        // The close button stops the player at once: isStart is false and the track list is empty
        // right after the tap.
        assertFalse(MusicReciver.isStart);
        assertTrue(MusicReciver.musicList.isEmpty());
        // The bar's removal is checked only after a 200 ms wait.
        waitFor(() -> false, 200);
        assertFalse(floatShown());
    }

    @Test
    public void theHomeScreenShowsTheFloatBarOnlyWhilePlaying() {
        play(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(floatShown());
        // The bar is attached to the home screen's own window rather than a separate one.
        assertTrue(ExampleApplication.floatWindow.getRootView() == main.getWindow().getDecorView());

        ImageView play = ExampleApplication.floatWindow.findViewById(R.id.bof_img);
        play.performClick();
        assertFalse(MusicReciver.isPlay);
        // After the tap the button shows the bofanglanbofang drawable.
        assertEquals(R.mipmap.bofanglanbofang, shadowOf(play.getDrawable()).getCreatedFromResId());

        ExampleApplication.floatWindow.findViewById(R.id.image_esc).performClick();
        // A second home screen built after closing must not show the bar again.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(floatShown());
    }

    @Test
    public void aPausedTrackKeepsItsLengthOnTheFloatBar() {
        play(0);
        TextView length = ExampleApplication.floatWindow.findViewById(R.id.tv_mc_time);
        // The length text starts as 00:00 and changes once the track's length is known; up to 3 s
        // is allowed.
        assertTrue(waitFor(() -> !"00:00".equals(length.getText().toString()), 3000));
        String shown = length.getText().toString();

        ExampleApplication.floatWindow.findViewById(R.id.bof_img).performClick();
        assertFalse(MusicReciver.isPlay);
        waitFor(() -> false, 1500);
        // 1.5 s after pausing, the text is unchanged, so pausing neither resets nor counts down
        // the shown length.
        assertEquals(shown, length.getText().toString());
    }

    @Test
    public void inTheBackgroundANotificationShowsTheTrackAndItsButtonsControlPlayback() throws Exception {
        play(0);
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // Marking the app's only process as cached makes it look backgrounded to code that reads
        // the running processes from ActivityManager.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertTrue(waitFor(() -> "绩效面谈怎么谈".equals(notificationTitle(app, notifications)), 5000));
        // In the background the notification replaces the float bar, which is hidden.
        assertFalse(floatShown());

        userWaits();
        // FLAG_NO_CREATE returns the broadcast already registered with request code 3 and this
        // action, or null so send fails; sending it skips to the next track.
        PendingIntent.getBroadcast(app, 3, new Intent(MusicReciver.MUSIC_ACTION), PendingIntent.FLAG_NO_CREATE).send();
        assertTrue(waitFor(() -> "商务谈判十讲".equals(notificationTitle(app, notifications)), 5000));

        userWaits();
        // Request code 4 stops the player, which also removes its notification.
        PendingIntent.getBroadcast(app, 4, new Intent(MusicReciver.MUSIC_ACTION), PendingIntent.FLAG_NO_CREATE).send();
        assertTrue(waitFor(() -> !MusicReciver.isStart, 5000));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    /**
     * Returns null while no notification is posted, so the waits above keep polling; otherwise the
     * first notification's custom view is inflated and its track name read.
     */
    private static String notificationTitle(Context app, NotificationManager notifications) {
        if (shadowOf(notifications).getAllNotifications().isEmpty()) {
            return null;
        }
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        return ((TextView) n.contentView.apply(app, null).findViewById(R.id.music_name)).getText().toString();
    }
}
