/*
 * Checks the classic audio screen against the shared test server. The title is set as soon as the
 * screen is built, while the first column's list is filled from the server under a header. Adding
 * the header wraps the list's adapter in a HeaderViewListAdapter, and that is what the wait
 * watches for. Items are then counted on the wrapped adapter, so the header row is left out.
 */
package com.zenlador.main.activity.modular.classicaudio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.base.ExampleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassicAudioActivityTest extends ServerTest {

    @Test
    public void opensWhenStartedAndListsItsAudioColumnUnderItsBanner() {
        // initSDK runs before the activity is built, so the screen is created after the
        // application's SDK setup.
        ExampleApplication.getInstance().initSDK();
        ClassicAudioActivity activity = Robolectric.buildActivity(ClassicAudioActivity.class).setup().get();
        assertEquals("经典音频", ((TextView) activity.findViewById(R.id.te_title)).getText().toString());
        LinearLayout columns = activity.findViewById(R.id.list_ll);
        assertTrue(waitFor(() -> columns.getChildCount() > 0 && ((ListView) columns.getChildAt(0).findViewById(R.id.mylistview)).getAdapter()
                instanceof HeaderViewListAdapter, 10000));
        View column = columns.getChildAt(0);
        assertEquals("经典音频", ((TextView) column.findViewById(R.id.tv_title_name)).getText().toString());
        ListView items = column.findViewById(R.id.mylistview);
        // The wrapped adapter holds the three audio items without the header.
        assertEquals(3, ((HeaderViewListAdapter) items.getAdapter()).getWrappedAdapter().getCount());
        // One banner: one dot.
        assertTrue(waitFor(() -> ((LinearLayout) activity.findViewById(R.id.line_dot)).getChildCount() == 1, 5000));
    }
}
