/*
 * Checks the banner of the member screen opened with typess 1 for user 1001. Each banner page
 * starts a different screen when clicked: the member web page, a course player or a topic. The
 * test gathers the started intents by target class and then checks one extra on each. The banner
 * is filled from its own reply, so the wait covers both the first column and the banner pager's
 * adapter.
 */
package com.zenlador.main.activity.modular.bottommentvip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CsVideoPlayerActivity;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.others.WebActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BottomMenuVipActivitysTest extends FreshServerTest {

    @Test
    public void memberBannersOpenTheMemberPageACourseAndATopic() {
        login("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BottomMenuVipActivitys.class).putExtra("typess", 1);
        BottomMenuVipActivitys activity = Robolectric.buildActivity(BottomMenuVipActivitys.class, intent).setup().get();
        LinearLayout columns = activity.findViewById(R.id.list_ll);
        ViewGroup banner = activity.findViewById(R.id.my_bananer);
        // The banner comes with its own reply, apart from the columns.
        assertTrue(waitFor(() -> columns.getChildCount() > 0
                && ((android.support.v4.view.ViewPager) banner.getChildAt(0)).getAdapter() != null, 10000));

        // A ViewPager creates its page views only when laid out. Exact specs of 1080 by 400 give
        // it a size, so its pages exist as children.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 400);
        Map<String, Intent> opened = new HashMap<>();
        // The pager's children are the pages it has created, and their order need not follow the
        // adapter's. Each click's intent is therefore keyed by target class rather than by index.
        ViewGroup pages = (ViewGroup) banner.getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).findViewById(R.id.imageview_banner_item).performClick();
            // Each click is followed at once by taking its intent, so the intent found belongs to
            // that page's click.
            Intent next = shadowOf(activity).getNextStartedActivity();
            opened.put(next.getComponent().getClassName(), next);
        }
        // Only the end of the url is checked, carrying the user id and PlatformType=2, so the test
        // server's host and port do not affect the result.
        assertTrue(opened.get(WebActivity.class.getName()).getStringExtra("url")
                .endsWith("/main_pay/Share/Vip/Open?UID=1001&PlatformType=2"));
        assertEquals("7", opened.get(CsVideoPlayerActivity.class.getName()).getStringExtra("courseId"));
        assertEquals("203", opened.get(AlbumDetailActivity.class.getName()).getStringExtra("topId"));
    }
}
