/*
 * Covers FreeMusicActivity in two ways. The first test reaches it from MainActivity by tapping
 * table2 and starting the recorded intent. It waits for two rows, taps the first and checks
 * MusicReciver.isStart, floatShown(), the now-playing bar's title and that only the tapped row
 * shows its playing marker. The second test starts it directly for column c-free, taps the video
 * row, and checks that CsVideoPlayerActivity is opened and isStart stays false.
 */
package com.zenlador.main.activity.modular.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.service.MusicReciver;
import com.zenlador.main.activity.service.MusicServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FreeMusicActivityTest extends MusicServerTest {

    @Test
    public void theHomePagesFreeZoneListsFreeAudioAndPlaysATappedRow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.table2).performClick();
        // The intent MainActivity sent is reused unchanged, so the activity is built with exactly
        // the extras the home page passes.
        Intent open = shadowOf(main).getNextStartedActivity();
        FreeMusicActivity activity = Robolectric.buildActivity(FreeMusicActivity.class, open).setup().get();
        assertEquals("免费专区", ((TextView) activity.findViewById(R.id.te_title)).getText().toString());
        ListView list = activity.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        // The click goes to a row view freshly built by getView, so it runs whatever click
        // listener the adapter attaches to a row, not the list's item listener.
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(waitFor(() -> MusicReciver.isStart && floatShown(), 10000));

        View nowPlaying = activity.findViewById(R.id.relative_zhanshi);
        assertTrue(waitFor(() -> nowPlaying.getVisibility() == View.VISIBLE, 5000));
        assertEquals("绩效面谈怎么谈", ((TextView) activity.findViewById(R.id.tv_music_content)).getText().toString());

        // Rows are rebuilt after playback starts with a null convertView, so their markers reflect
        // the current playing item rather than a stale view.
        View playing = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, playing.findViewById(R.id.image_music).getVisibility());
        assertTrue(playing.findViewById(R.id.tv_music_title).isEnabled());
        View other = list.getAdapter().getView(1, null, list);
        // The non-playing row's marker must be GONE, so exactly one row is marked.
        assertEquals(View.GONE, other.findViewById(R.id.image_music).getVisibility());
    }

    @Test
    public void aVideoRowOpensTheVideoPlayerInsteadOfPlaying() {
        // The free column holds two audio courses and the video course 1 (the oldest, last row).
        Intent intent = new Intent().putExtra("ID", "c-free").putExtra("title", "免费好课");
        FreeMusicActivity activity = Robolectric.buildActivity(FreeMusicActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10000));
        // Row 2 is the third and last row, which is the video course.
        list.getAdapter().getView(2, null, list).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CsVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("courseId"));
        // A condition that is never true turns waitFor into a 300 pause, giving any wrongly
        // started playback time to show up before isStart is checked.
        waitFor(() -> false, 300);
        assertFalse(MusicReciver.isStart);
    }
}
