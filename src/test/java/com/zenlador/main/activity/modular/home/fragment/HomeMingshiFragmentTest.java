/*
 * Hosts the banner fragment in a bare FragmentActivity built by Robolectric, then checks its
 * indicator row and its paging. Each test builds its own host and adds the fragment with
 * commitNow, so the fragment's view exists before any assert reads it. The paging test then moves
 * the paused main looper forward by hand, which fires the scheduled page turns one at a time.
 */
package com.zenlador.main.activity.modular.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A leftover banner fragment: it opens when started, with a dot per banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeMingshiFragmentTest {

    @Test
    public void opensWithItsFiveBannerDots() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeMingshiFragment banner = new HomeMingshiFragment();
        // commitNow runs the transaction at once, so getView is non-null on the next line; a plain
        // commit would leave it pending and the lookup would fail.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banner).commitNow();
        // The indicator layout holds one child view per banner page, five in all.
        assertEquals(5, ((ViewGroup) banner.getView().findViewById(R.id.lunbo_indicator_ll)).getChildCount());
    }

    @Test
    public void bannerTurnsAPageOnEveryTick() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeMingshiFragment banner = new HomeMingshiFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banner).commitNow();
        ViewPager pager = banner.getView().findViewById(R.id.lunbo_viewPager);
        // The first turn after 5 s, then one every 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        // 5100 ms passes the first 5 s delay with 100 ms to spare, so exactly one turn has
        // happened: item 0 becomes item 1.
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Another 3000 ms brings the clock to 8100 ms, which covers the tick at 8000 ms but not
        // the one at 11000 ms, so the pager is on item 2.
        assertEquals(2, pager.getCurrentItem());
    }
}
