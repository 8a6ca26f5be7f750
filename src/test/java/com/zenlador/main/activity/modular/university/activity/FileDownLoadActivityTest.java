/*
 * Opens the file viewer screen with an intent carrying type, url and name extras, each url
 * pointing at the test server. It checks how each type is shown. An image appears in its view with
 * the video view hidden, and a tap on it closes the screen. An audio file shows its length after
 * its play button is pressed. A video is drawn on a SurfaceView as wide as its container.
 */
package com.zenlador.main.activity.modular.university.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDownLoadActivityTest extends ServerTest {

    @Test
    public void anImageFileIsShownAndATapClosesIt() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FileDownLoadActivity.class)
                .putExtra("type", "image").putExtra("url", server.url() + "/files/img/company-3001.png").putExtra("name", "logo.png");
        FileDownLoadActivity file = Robolectric.buildActivity(FileDownLoadActivity.class, open).setup().get();
        View image = file.findViewById(R.id.imageview_down_load);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, file.findViewById(R.id.video_view).getVisibility());
        // The progress view is polled for up to 10 seconds because the image arrives from the
        // server later. Its turning GONE marks the load as done, so the tap below acts on a loaded
        // image.
        assertTrue(waitFor(() -> file.findViewById(R.id.progress_kecheng).getVisibility() == View.GONE, 10000));
        image.performClick();
        assertTrue(file.isFinishing());
    }

    @Test
    public void anAudioFileShowsItsLengthOnceItLoads() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FileDownLoadActivity.class)
                .putExtra("type", "audio").putExtra("url", server.url() + "/files/media/c4-s1.mp3").putExtra("name", "c4-s1.mp3");
        FileDownLoadActivity file = Robolectric.buildActivity(FileDownLoadActivity.class, open).setup().get();
        file.findViewById(R.id.yinpin_bo).performClick();
        // "00:07:00" is the length shown for the served c4-s1.mp3, and it appears only after the
        // play button has started the load.
        assertTrue(shows(file, R.id.yinpin_shijian, "00:07:00"));
    }

    @Test
    public void aVideoFileIsPlayedOnASurfaceFillingItsView() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FileDownLoadActivity.class)
                .putExtra("type", "video").putExtra("url", server.url() + "/files/media/c4-s1.mp4").putExtra("name", "c4-s1.mp4");
        FileDownLoadActivity file = Robolectric.buildActivity(FileDownLoadActivity.class, open).setup().get();
        ViewGroup video = file.findViewById(R.id.video_view);
        // Layout comes after setup, so this polls for up to 5 seconds until the container's first
        // child is a SurfaceView of equal width. The width > 0 check keeps two unmeasured zero
        // widths from passing as equal.
        assertTrue(laidOut(() -> video.getChildCount() > 0 && video.getChildAt(0) instanceof SurfaceView
                && video.getChildAt(0).getWidth() == video.getWidth() && video.getWidth() > 0, 5000));
    }
}
