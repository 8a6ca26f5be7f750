/*
 * Opens WebActivity from a JSON object extra as user 1001 and follows the three paths it offers:
 * the loaded page, the share button and the page's JavaScript bridge. The object's url is what
 * gets loaded, while share_url, content and banner only travel on to ShareActivity. Each check
 * reads the intent the activity started last, so the steps must stay in this order.
 */
package com.zenlador.main.activity.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.mine.activity.BuyMemberActivity;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends FreshServerTest {

    @Test
    public void popupPageLoadsForTheUserSharesAndBuysTheCardThroughItsBridge() throws Exception {
        login("1001");
        String banner = server.url() + "/files/img/banner-vip-1.png";
        // The url carries a {userID} placeholder and share_url does not, which shows which of the
        // two each path used.
        JSONObject object = new JSONObject().put("title", "开通会员").put("content", "年度VIP会员").put("banner", banner)
                .put("url", server.url() + "/main_pay/Share/Vip/Open?UID={userID}&PlatformType=2")
                .put("share_url", server.url() + "/main_pay/Share/Vip/Open");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("object", object.toString());
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        // The placeholder is filled with the logged-in id, so UID={userID} loads as UID=1001.
        assertEquals(server.url() + "/main_pay/Share/Vip/Open?UID=1001&PlatformType=2", shadowOf(web).getLastLoadedUrl());
        assertEquals("开通会员", ((TextView) activity.findViewById(R.id.titlebar_text)).getText().toString());

        activity.findViewById(R.id.titlebar_right).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(server.url() + "/main_pay/Share/Vip/Open", share.getStringExtra("url"));
        assertEquals("年度VIP会员", share.getStringExtra("content"));
        assertEquals(banner, share.getStringExtra("image"));

        // The page asks to buy the card: "memberId&price".
        Object bridge = shadowOf(web).getJavascriptInterface("ylpwMobile");
        // The bridge registered as ylpwMobile is found by method name, as page script would call
        // it. setAccessible lets invoke work even when the bridge's own class is not public.
        Method pageTest = bridge.getClass().getMethod("PageTest", String.class);
        pageTest.setAccessible(true);
        pageTest.invoke(bridge, "2&19800");
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyMemberActivity.class.getName(), buy.getComponent().getClassName());
        // The argument 2&19800 splits at the ampersand into memberid 2 and memberprice 19800, and
        // both come back as int extras.
        assertEquals(2, buy.getIntExtra("memberid", 0));
        assertEquals(19800, buy.getIntExtra("memberprice", 0));
    }
}
