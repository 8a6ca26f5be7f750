/*
 * Opens WebViewActivity with a title extra, checks that the title is shown and that the close icon
 * finishes the activity; unlike the other tests it uses no server base class.
 */
package com.zenlador.main.activity.modular.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensWithItsTitleAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("title", "用户协议");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.te_title)).getText().toString());
        // isFinishing turns true once finish() has been called, so the check can follow the click
        // directly.
        activity.findViewById(R.id.imageview_finish).performClick();
        assertTrue(activity.isFinishing());
    }
}
