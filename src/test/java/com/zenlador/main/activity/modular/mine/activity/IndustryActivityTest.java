/*
 * Exercises the industry picker as user 1001, loading its list from the test server. A tap picks
 * an industry and shows the OK button; tapping the same entry again withdraws the pick and hides
 * the button; tapping another entry moves the pick there. Confirming saves the pick on the server
 * and returns it to the caller.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndustryActivityTest extends FreshServerTest {

    private IndustryActivity open() {
        login("1001");
        IndustryActivity a = Robolectric.buildActivity(IndustryActivity.class).setup().get();
        View root = a.findViewById(R.id.list_ll);
        // The open helper waits until both entries exist in the list, so every test starts with
        // the server's list loaded.
        assertTrue(waitFor(() -> viewWithText(root, "汽车") != null && viewWithText(root, "软件开发") != null, 10000));
        return a;
    }

    @Test
    public void thePickedIndustryIsSavedAndHandedBack() {
        IndustryActivity a = open();
        viewWithText(a.findViewById(R.id.list_ll), "汽车").performClick();
        a.findViewById(R.id.te_put_ok).performClick();
        assertTrue(waitFor(a::isFinishing, 10000));
        // Result code 6, with the name in the "str" extra, is what the caller reads; the server
        // profile must match it.
        assertEquals(6, shadowOf(a).getResultCode());
        assertEquals("汽车", shadowOf(a).getResultIntent().getStringExtra("str"));
        assertEquals("汽车", ((JSONObject) serverResult("/userAction/getUserInfo/1001")).getString("UserIndustry"));
    }

    @Test
    public void tappingThePickAgainWithdrawsItAndAnotherPickMovesIt() {
        IndustryActivity a = open();
        View list = a.findViewById(R.id.list_ll);
        View ok = a.findViewById(R.id.te_put_ok);
        viewWithText(list, "汽车").performClick();
        // A second tap on the picked entry clears the pick, so OK is hidden and nothing can be
        // sent.
        viewWithText(list, "汽车").performClick();
        assertEquals(View.GONE, ok.getVisibility());
        viewWithText(list, "电子商务").performClick();
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        assertTrue(waitFor(a::isFinishing, 10000));
        // The result is the last pick only, not the withdrawn one.
        assertEquals("电子商务", shadowOf(a).getResultIntent().getStringExtra("str"));
    }
}
