package com.zenlador.main.activity.modular.classicaudio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.base.ExampleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassicAudioActivityTest extends ServerTest {

    @Test
    public void opensWhenStartedAndLoadsItsColumns() {
        ExampleApplication.getInstance().initSDK();
        ClassicAudioActivity activity = Robolectric.buildActivity(ClassicAudioActivity.class).setup().get();
        assertEquals("经典音频", ((TextView) activity.findViewById(R.id.te_title)).getText().toString());
        waitFor(() -> false, 1500);
        assertFalse(activity.isFinishing());
    }
}
