package com.zenlador.main.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuanLiMainActivityTest {

    @Test
    public void showsItsPage() {
        GuanLiMainActivity a = Robolectric.buildActivity(GuanLiMainActivity.class).setup().get();
        ViewGroup content = a.findViewById(android.R.id.content);
        assertEquals(android.widget.LinearLayout.class, content.getChildAt(0).getClass());
    }
}
