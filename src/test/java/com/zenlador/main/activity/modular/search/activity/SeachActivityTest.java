/*
 * Drives the search screen through to its results screen. A query is saved as the only history
 * entry and starts SeachDetilAcitivity, and the back icon finishes the search screen. The results
 * screen built from that intent shows four tabs with the audio count and one audio row.
 */
package com.zenlador.main.activity.modular.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.modular.search.fragment.SeachAudioFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The superseded shell's search screens (L2): they open when started. */
@RunWith(RobolectricTestRunner.class)
public class SeachActivityTest extends ServerTest {

    @Test
    public void searchOpensTheOldResultsScreenWhichShowsTheCounts() {
        ExampleApplication.getInstance().initSDK();
        // Starting from an empty history makes the stored list exactly the one searched word.
        ExampleApplication.sharedPreferences.saveHistorySearch("");
        SeachActivity search = Robolectric.buildActivity(SeachActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_seach)).setText("王芳");
        search.findViewById(R.id.tv_seach).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SeachDetilAcitivity.class.getName(), next.getComponent().getClassName());
        assertEquals("[\"王芳\"]", ExampleApplication.sharedPreferences.readHistorySearch());
        search.findViewById(R.id.iv_back).performClick();
        assertTrue(search.isFinishing());

        // The results screen is built from the intent the search started, so it receives the query
        // the search passed.
        SeachDetilAcitivity results = Robolectric.buildActivity(SeachDetilAcitivity.class, next).setup().get();
        TabLayout tabs = results.findViewById(R.id.tl_fragment_tab);
        assertTrue(waitFor(() -> tabs.getTabCount() == 4 && "音频(1)".equals(String.valueOf(tabs.getTabAt(1).getText())), 10000));
        assertTrue(waitFor(() -> audioRows(results) == 1, 10000));
    }

    /**
     * Returns -1 while the audio fragment or its view is not there yet and 0 while its list has no
     * adapter, so the wait keeps polling until rows load.
     */
    private static int audioRows(SeachDetilAcitivity results) {
        for (Fragment f : results.getSupportFragmentManager().getFragments()) {
            if (f instanceof SeachAudioFragment && f.getView() != null) {
                ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
                // The list's adapter is a HeaderViewListAdapter, so the wrapped adapter is counted
                // to leave header and footer views out.
                return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
            }
        }
        return -1;
    }
}
