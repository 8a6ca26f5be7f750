/*
 * Checks the room form before a teacher goes live. The helper fills in the room number and presses
 * start. The room's owner, user 1003, must get PersonallZhibo with a push address built from room
 * and user. Another user must get the invalid-room toast, and a blank number must be refused at
 * once, before any request.
 */
package com.zenlador.main.bottom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrepareZhiboTest extends ServerTest {

    /**
     * Each call builds a new activity, so every start begins from an empty form under whichever
     * user id is saved at that moment.
     */
    private PrepareZhibo start(String room) {
        PrepareZhibo activity = Robolectric.buildActivity(PrepareZhibo.class).setup().get();
        ((EditText) activity.findViewById(R.id.roomid)).setText(room);
        activity.findViewById(R.id.start).performClick();
        return activity;
    }

    @Test
    public void ownRoomGetsItsPushAddressOthersAreRefused() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1003");
        PrepareZhibo activity = start("8001");
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonallZhibo.class.getName(), live.getComponent().getClassName());
        // The push address ends with "room" + room number + "_" + user id; for room 8001 and user
        // 1003 that gives room8001_1003.
        assertTrue(live.getStringExtra("zhibourl").endsWith("/live/room8001_1003"));
        assertEquals("8001", live.getStringExtra("roomid"));

        // The same room asked for by user 1001 must be refused, since the room belongs to 1003.
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        PrepareZhibo other = start("8001");
        assertTrue(waitFor(() -> "房间号无效".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadowOf(other).getNextStartedActivity());
        // A single space counts as empty. The toast is checked without waiting, so this refusal
        // happens on the click itself, before any request.
        start(" ");
        assertEquals("房间号不能为空", ShadowToast.getTextOfLatestToast());
    }
}
