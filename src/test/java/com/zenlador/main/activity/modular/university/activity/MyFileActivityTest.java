/*
 * Checks that the file screen hands the PDF address from the "URL" extra to its WebView unchanged.
 */
package com.zenlador.main.activity.modular.university.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFileActivityTest extends ServerTest {

    @Test
    public void aCompanyPdfIsShownFromItsAddress() {
        String url = server.url() + "/files/media/handbook.pdf";
        MyFileActivity file = Robolectric.buildActivity(MyFileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFileActivity.class).putExtra("URL", url)).setup().get();
        // The shadow records the last URL passed to load; this asserts the address only, not that
        // any page rendered.
        assertEquals(url, shadowOf((WebView) file.findViewById(R.id.my_webview)).getLastLoadedUrl());
    }
}
