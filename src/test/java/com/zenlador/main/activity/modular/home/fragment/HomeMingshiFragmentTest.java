package com.zenlador.main.activity.modular.home.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A leftover banner fragment: it opens when started, with a dot per banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeMingshiFragmentTest {

    @Test
    public void opensWithItsFiveBannerDots() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeMingshiFragment banner = new HomeMingshiFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banner).commitNow();
        assertEquals(5, ((ViewGroup) banner.getView().findViewById(R.id.lunbo_indicator_ll)).getChildCount());
    }
}
