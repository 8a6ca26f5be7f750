/*
 * Opens the web screen with the extras a banner passes and checks that it loads the URL, shows the
 * title and shows the share button. Choosing WeChat in the share sheet must then end in a failure
 * toast.
 */
package com.zenlador.main.activity.modular.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends FreshServerTest {

    @Test
    public void bannerPageLoadsAndItsShareSheetReportsWeChatMissing() {
        login("1001");
        // The extras a web banner passes (JumpUtils): its url has "share=true".
        String url = server.url() + "/main_pay/Share/Vip/Open?UID=1001&share=true";
        Bundle extras = new Bundle();
        extras.putString("url", url);
        extras.putString("titles", "开通年度会员");
        extras.putInt("homedialog", 1);
        extras.putBoolean("isShareImage", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtras(extras);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The URL must be loaded unchanged, including the UID and share query parameters.
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("开通年度会员", ((TextView) activity.findViewById(R.id.titlebar_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titlebar_right).getVisibility());

        activity.findViewById(R.id.titlebar_right).performClick();
        // The share sheet is a dialog, so its WeChat row is clicked on the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.linelayout_pop_share_weixin).performClick();
        // String.valueOf turns a null toast text into the string null, so polling before any toast
        // appears does not throw.
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("WEIXIN分享失败了"), 10000));
    }
}
