/*
 * Tests ShareActivity. open builds it with a title, content, link and image on the test server.
 * With a link, sharing to WeChat fetches the picture and then reports a failure, since no WeChat
 * app is installed. With an empty link, the activity finishes at once and shows a toast.
 */
package com.zenlador.main.activity.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends FreshServerTest {

    private static ShareActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("title", "开通会员").putExtra("content", "年度VIP会员").putExtra("url", url)
                .putExtra("image", server.url() + "/files/img/banner-vip-1.png");
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void linkShareFetchesThePictureAndReportsWeChatMissing() {
        login("1001");
        ShareActivity activity = open(server.url() + "/main_pay/Share/Vip/Open");
        activity.findViewById(R.id.share_wx).performClick();
        // String.valueOf turns a missing toast into "null", so the poll keeps trying instead of
        // throwing.
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("WEIXIN分享失败了"), 10000));
    }

    @Test
    public void nothingToShareClosesAtOnce() {
        ShareActivity activity = open("");
        // The activity finishes during setup, before any button can be used.
        assertTrue(activity.isFinishing());
        assertEquals("分享的链接为空", ShadowToast.getTextOfLatestToast());
    }
}
