/*
 * Checks that the text screen shows the title passed in its intent and loads, through
 * loadDataWithBaseURL, a text of the requested type that contains that title. Each test first
 * stores the consent flag and starts the SDKs.
 */
package com.zenlador.main.activity.modular.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TextDescriptionActivityTest extends ServerTest {

    /** The state after the splash's consent: stored flag and SDKs started. */
    @Before
    public void consented() {
        SharedpUtil.putBoolean(KeyBean.pri, true);
        ExampleApplication.getInstance().initSDK();
    }

    @Test
    public void showsTheAgreementTextOfItsType() {
        Intent intent = new Intent().putExtra("title", "服务协议").putExtra("texttype", 9);
        // texttype 9 is the value the settings screen passes for its rl_reg row.
        TextDescriptionActivity activity = Robolectric.buildActivity(TextDescriptionActivity.class, intent).setup().get();
        assertEquals("服务协议", ((TextView) activity.findViewById(R.id.te_title)).getText().toString());

        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        // The text arrives asynchronously, so the load call is awaited for up to 5000 rather than
        // read at once.
        assertTrue(waitFor(() -> web.getLastLoadDataWithBaseURL() != null, 5000));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("服务协议"));
    }
}
