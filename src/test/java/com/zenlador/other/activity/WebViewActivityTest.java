/*
 * Tests the screens built around a WebView. The help entry opens WebViewActivity with its title
 * and agreement page, and each other screen loads the URL extra that belongs to its flag.
 * LunboWebview's chrome client swaps a full-screen video in for the page while hiding the title
 * bar rl_01, and back steps out of the video, then through the page history, then the screen. The
 * membership card is tapped and the user's privilege code checked afterwards.
 */
package com.zenlador.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help and web pages (help centre, find-tab tiles, activities) and the membership page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends ServerTest {

    @Test
    public void helpAndFindTilesOpenTheirPages() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        help.findViewById(R.id.re_help).performClick();
        // The intent comes from the help screen itself, so the title and URL checked below are the
        // ones that screen chose.
        Intent terms = shadowOf(help).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();
        assertEquals("使用条款", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Only the end of the URL is compared, so the server's base address does not matter.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wb)).getLastLoadedUrl().endsWith("member-agreement.html"));

        String mall = server.url() + "/files/img/old-mall.png";
        WebViewActivity jifen = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("flag", "6").putExtra("jifen_url", mall)).setup().get();
        // Flag "6" makes the screen load the "jifen_url" extra exactly as given.
        assertEquals(mall, shadowOf((WebView) jifen.findViewById(R.id.wb)).getLastLoadedUrl());

        String event = server.url() + "/files/img/old-event.png";
        HuoDongWebview activity = Robolectric.buildActivity(HuoDongWebview.class, new Intent(RuntimeEnvironment.getApplication(),
                HuoDongWebview.class).putExtra("flag", "5").putExtra("huodong_url", event)).setup().get();
        // HuoDongWebview with flag "5" loads its "huodong_url" extra unchanged.
        assertEquals(event, shadowOf((WebView) activity.findViewById(R.id.wb)).getLastLoadedUrl());

        String slide = server.url() + "/files/img/old-s1.png"; // a home slide with a link, as SlideShowView opens it
        LunboWebview lunbo = Robolectric.buildActivity(LunboWebview.class, new Intent(RuntimeEnvironment.getApplication(), LunboWebview.class)
                .putExtra("flag", "lb_one").putExtra("lb_url", slide).putExtra("huodong_title", "五项修炼 免费学")).setup().get();
        assertEquals("五项修炼 免费学", ((TextView) lunbo.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(slide, shadowOf((WebView) lunbo.findViewById(R.id.wb)).getLastLoadedUrl());
    }

    @Test
    public void aSlideVideoPlaysFullScreenWithoutTheTitleBarAndComesBackToThePage() {
        LunboWebview lunbo = Robolectric.buildActivity(LunboWebview.class, new Intent(RuntimeEnvironment.getApplication(), LunboWebview.class)
                .putExtra("flag", "lb_one").putExtra("lb_url", server.url() + "/files/img/old-s1.png").putExtra("huodong_title", "五项修炼 免费学")).setup().get();
        WebView page = lunbo.findViewById(R.id.wb);
        // The chrome client is taken from the shadow so the test can call onShowCustomView as the
        // WebView would when a video asks for full screen.
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        View video = new View(lunbo);
        // The callback given is empty because only the activity's layout changes are checked.
        chrome.onShowCustomView(video, () -> { });
        assertEquals(View.GONE, lunbo.findViewById(R.id.rl_01).getVisibility());
        // The video takes the place in line1 that held the page; after hiding, the page must be
        // back in that same parent.
        assertSame(lunbo.findViewById(R.id.line1), video.getParent());
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, lunbo.findViewById(R.id.rl_01).getVisibility());
        assertSame(lunbo.findViewById(R.id.line1), page.getParent());
    }

    @Test
    public void membershipOffersTheCardButThePaySdkLeavesItUnpaid() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1002");
        ShengJiActivity vip = Robolectric.buildActivity(ShengJiActivity.class).setup().get();
        // The card shows by default: wait for the price reply (tv_money) before tapping it.
        assertTrue(waitFor(() -> vip.tv_money != null && vip.findViewById(R.id.img_buy_vip).getVisibility() == View.VISIBLE, 5000));
        vip.findViewById(R.id.img_buy_vip).performClick();
        // The condition is never true, so this only lets the whole 1000 pass, giving the purchase
        // time to reach the server.
        waitFor(() -> false, 1000);
        // Code 1 for user 1002 after the tap is how this test checks the card was left unpaid.
        assertEquals(1, call("/api/UserCenter/GetUserPrivilegeFromUserID?userid=1002", null).getIntValue("code"));
    }

    /**
     * Sends a whole press, down then up, as a hardware back key arrives.
     */
    private static void back(LunboWebview a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backLeavesTheFullScreenVideoBeforeThePagesHistory() {
        String slide = server.url() + "/files/img/old-s1.png";
        LunboWebview lunbo = Robolectric.buildActivity(LunboWebview.class, new Intent(RuntimeEnvironment.getApplication(), LunboWebview.class)
                .putExtra("flag", "lb_one").putExtra("lb_url", slide).putExtra("huodong_title", "五项修炼 免费学")).setup().get();
        WebView page = lunbo.findViewById(R.id.wb);
        shadowOf(page).pushEntryToHistory(slide); // the slide, then a link followed inside it
        shadowOf(page).pushEntryToHistory(server.url() + "/files/img/old-s2.png");
        shadowOf(page).getWebChromeClient().onShowCustomView(new View(lunbo), () -> { });
        // The first back only leaves full screen: the title bar is visible again and the history
        // is untouched.
        back(lunbo);
        assertEquals(View.VISIBLE, lunbo.findViewById(R.id.rl_01).getVisibility());
        // The second back moves the WebView one entry back to the slide and keeps the screen open.
        back(lunbo);
        assertEquals(slide, page.getUrl());
        assertFalse(lunbo.isFinishing());
        // With no earlier entry left, the third back finishes the screen.
        back(lunbo);
        assertTrue(lunbo.isFinishing());
    }
}
