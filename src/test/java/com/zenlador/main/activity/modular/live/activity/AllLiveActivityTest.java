/*
 * Starts the all-lives screen without a server and checks its tab strip and its first page. The
 * page fragments are picked out of the activity's fragments by their "position" argument. The page
 * at position 0 must carry the first category's title and show its empty view, since no lives have
 * loaded.
 */
package com.zenlador.main.activity.modular.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.live.fragment.LiveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllLiveActivityTest {

    @Test
    public void showsACategoryTabPerPageWithNoLivesYet() {
        AllLiveActivity all = Robolectric.buildActivity(AllLiveActivity.class).setup().get();
        TabLayout tabs = all.findViewById(R.id.tab_title);
        assertEquals(4, tabs.getTabCount());
        assertEquals("营销", tabs.getTabAt(2).getText().toString());
        LiveFragment first = null;
        for (Fragment f : all.getSupportFragmentManager().getFragments()) {
            // Several LiveFragment pages can be attached at once; the position argument finds the
            // first page whatever the fragment-manager order is.
            if (f instanceof LiveFragment && f.getArguments().getInt("position") == 0) {
                first = (LiveFragment) f;
            }
        }
        assertEquals("全部", first.getArguments().getString("title"));
        // The empty-state view is visible while the page has no lives.
        assertTrue(first.getView().findViewById(R.id.liclude_empty_teacher).getVisibility() == View.VISIBLE);
    }
}
