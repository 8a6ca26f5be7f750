/*
 * Shared setup for tests that play audio. freshPlayer resets MusicReciver's static state before
 * each test, and closePlayer stops any player still running after it, waiting out the command gap
 * first so the stop is not ignored. play and openPlayer build on openAudioColumn, and tests call
 * userWaits before any command that follows another within two seconds.
 */
package com.zenlador.main.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.activities.PlayMusicActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.modular.home.activity.FreeMusicActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * For tests that play audio: a signed-in user and a fresh player per test, closed at the end.
 */
public abstract class MusicServerTest extends ServerTest {

    @Before
    public void freshPlayer() {
        login("1002");
        // A new process: nothing plays yet.
        MusicReciver.isStart = false;
        MusicReciver.isPlay = false;
        MusicReciver.musicList.clear();
        MusicReciver.position = 0;
        MusicReciver.setMusicChangeListener(null);
        MusicReciver.setMusicListener(null);
    }

    @After
    public void closePlayer() {
        // The user closes the player, which also stops its timer thread.
        if (!MusicReciver.isStart) {
            // Nothing was started, so there is no player to stop.
            return;
        }
        try {
            // The stop is itself a command, so it must come at least 2 s after the test's last one
            // or it is dropped.
            userWaits();
        } finally {
            // Placed in finally so the player is stopped even if the wait throws; then up to 1 s
            // is allowed for isStart to clear.
            ExampleApplication.getInstance().stopMusic();
            waitFor(() -> !MusicReciver.isStart, 1000);
        }
    }

    /** The player takes no command within 2 s of the previous one: the user waits that long. */
    protected static void userWaits() {
        // 2100 ms is the 2 s gap plus a 100 ms margin.
        waitFor(() -> false, 2100);
    }

    protected static boolean floatShown() {
        View bar = ExampleApplication.floatWindow;
        // The bar counts as shown only when it is both attached to a window and visible.
        return bar.isAttachedToWindow() && bar.getVisibility() == View.VISIBLE;
    }

    /** The audio column as the home page's "more" opens it (newest first: 绩效面谈怎么谈, 商务谈判十讲, 晨读：管理者的一天). */
    protected static FreeMusicActivity openAudioColumn() {
        Intent intent = new Intent().putExtra("ID", "c-audio").putExtra("title", "音频专区");
        FreeMusicActivity free = Robolectric.buildActivity(FreeMusicActivity.class, intent).setup().get();
        ListView list = free.findViewById(R.id.list_view);
        // The column loads from the server; all three rows must arrive within 10 s.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10000));
        return free;
    }

    /** Taps a row of the audio column and waits until it plays. */
    protected static FreeMusicActivity play(int row) {
        FreeMusicActivity free = openAudioColumn();
        ListView list = free.findViewById(R.id.list_view);
        // The click goes to the row view the adapter builds, not through the list's item click.
        list.getAdapter().getView(row, null, list).performClick();
        // Playback has begun once the player is started and the float bar is up.
        assertTrue(waitFor(() -> MusicReciver.isStart && floatShown(), 10000));
        return free;
    }

    /** Plays a row and taps the float bar, which opens the player screen. */
    protected static PlayMusicActivity openPlayer(int row) {
        play(row);
        ExampleApplication.floatWindow.performClick();
        // The player screen's start is read from the application's shadow, not from an activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayMusicActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PlayMusicActivity.class, next).setup().get();
    }
}
