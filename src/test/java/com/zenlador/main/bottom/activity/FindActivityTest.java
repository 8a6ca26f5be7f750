/*
 * Covers the discovery tab. Its tiles get their labels and web addresses from the server's menu,
 * so every test first waits for a known label through open. Web tiles must pass the menu addresses
 * to their web screens. The live tile asks the server about the user: user 1003 is sent to
 * PrepareZhibo, while user 1001 gets a notice dialog and no new screen.
 */
package com.zenlador.main.bottom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.other.activity.HuoDongWebview;
import com.zenlador.other.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The old discovery tab: tiles named and linked by the server's menu; the live tile asks the server first. */
@RunWith(RobolectricTestRunner.class)
public class FindActivityTest extends ServerTest {

    /**
     * Saves the given user id before building the activity, because the screen reads it while
     * starting up.
     */
    private FindActivity open(String userId) {
        ExampleApplication.MySharedPreferences.saveUSER_ID(userId);
        FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
        TextView points = find.findViewById(R.id.name_jifen);
        // The points-mall label shows that the menu reply has been applied; clicking before this
        // point would start intents without the server's addresses.
        assertTrue(waitFor(() -> "积分商城".equals(points.getText().toString()), 5000));
        return find;
    }

    @Test
    public void webTilesOpenTheMenuAddresses() {
        FindActivity find = open("1001");
        find.findViewById(R.id.rl_jifen).performClick();
        Intent mall = shadowOf(find).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), mall.getComponent().getClassName());
        // The mall opens WebViewActivity with "6" in its "flag" extra and the mall address in
        // "jifen_url".
        assertEquals("6", mall.getStringExtra("flag"));
        assertEquals(server.url() + "/files/img/old-mall.png", mall.getStringExtra("jifen_url"));
        find.findViewById(R.id.rl_xianxia).performClick();
        Intent event = shadowOf(find).getNextStartedActivity();
        assertEquals(HuoDongWebview.class.getName(), event.getComponent().getClassName());
        // The event tile uses a different screen and extra key ("huodong_url") from the mall tile.
        assertEquals(server.url() + "/files/img/old-event.png", event.getStringExtra("huodong_url"));
    }

    @Test
    public void liveTileOpensTheRoomForTeachersOnlyOthersGetTheNotice() {
        FindActivity teacher = open("1003");
        teacher.findViewById(R.id.rl_zhibo).performClick();
        // The live tile waits for a server reply before starting anything, so the test peeks until
        // an intent is queued and only then takes it.
        assertTrue(waitFor(() -> shadowOf(teacher).peekNextStartedActivity() != null, 5000));
        assertEquals(PrepareZhibo.class.getName(), shadowOf(teacher).getNextStartedActivity().getComponent().getClassName());

        FindActivity student = open("1001");
        // Clears dialogs left over from earlier in the test, so the notice found below must come
        // from this click.
        ShadowAlertDialog.reset();
        student.findViewById(R.id.rl_zhibo).performClick();
        // The request's progress dialog shows first; the server's answer brings the notice.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 5000));
        // The notice is identified by its tv_confirm view.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm));
        // A student must stay on the tab: no activity may be queued.
        assertNull(shadowOf(student).getNextStartedActivity());
    }
}
