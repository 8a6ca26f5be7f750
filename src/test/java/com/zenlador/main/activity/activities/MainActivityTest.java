package com.zenlador.main.activity.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.fragments.ClassFragment;
import com.zenlador.main.activity.fragments.FirstFragment;
import com.zenlador.main.activity.modular.bottommentvip.activity.BottomMenuVipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends FreshServerTest {

    @Before
    public void logIn() {
        login("1001");
    }

    @Test
    public void tabsSwitchAndKeepTheirState() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment first = activity.getSupportFragmentManager().getFragments().get(0);
        Fragment second = activity.getSupportFragmentManager().getFragments().get(1);
        LinearLayout list = first.getView().findViewById(R.id.list_ll);
        assertTrue(waitFor(() -> list.getChildCount() > 0, 10000));
        int sections = list.getChildCount();

        activity.findViewById(R.id.main_4).performClick();
        waitFor(() -> false, 300);
        assertTrue(first.isHidden());
        assertFalse(second.isHidden());
        activity.findViewById(R.id.main_1).performClick();
        waitFor(() -> false, 300);
        assertFalse(first.isHidden());
        assertEquals(sections, list.getChildCount());

        activity.findViewById(R.id.main_3).performClick();
        Intent vip = shadowOf(activity).getNextStartedActivity();
        assertEquals(BottomMenuVipActivity.class.getName(), vip.getComponent().getClassName());
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d);
    }
}
