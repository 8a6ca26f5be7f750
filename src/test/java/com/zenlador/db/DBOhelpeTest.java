/*
 * Drives the search screen's history end to end: each search is run through the search button,
 * then the history popup is opened from the empty box, a row is reused, and the delete button
 * empties the table that DBOhelpe reads.
 */
package com.zenlador.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.other.activity.SouSuoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search history table, as the old search screen keeps, lists, reuses and clears it. */
@RunWith(RobolectricTestRunner.class)
public class DBOhelpeTest extends ServerTest {

    /**
     * Tapping the box opens the history popup; the shadow application hands back the most recently
     * shown one.
     */
    private static PopupWindow history(SouSuoActivity a) {
        a.findViewById(R.id.et_sousuo).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void searchesAreListedOnceReusedAndCleared() {
        SouSuoActivity a = Robolectric.buildActivity(SouSuoActivity.class).setup().get();
        EditText box = a.findViewById(R.id.et_sousuo);
        // The repeated word checks duplicates: all three searches are stored, yet the popup lists
        // only two names.
        String[] words = {"管理", "营销", "管理"};
        int[] found = {2, 1, 2};
        for (int i = 0; i < words.length; i++) {
            box.setText(words[i]);
            a.findViewById(R.id.tv_sousuo).performClick();
            assertTrue(rows(a, R.id.pl_today, found[i]));
        }
        assertEquals(3, DBOhelpe.selectallsearch(a).size());
        box.setText("");
        PopupWindow popup = history(a);
        ListView names = popup.getContentView().findViewById(R.id.lv_ronghuidetails_pop);
        assertEquals(2, names.getAdapter().getCount());
        // Tapping the first row puts its word back in the box and runs the search again.
        names.performItemClick(null, 0, 0);
        assertEquals("管理", box.getText().toString());
        assertTrue(rows(a, R.id.pl_today, 2));

        box.setText("");
        a.findViewById(R.id.et_sousuo).performClick(); // each tap on the empty box flips the popup: this one closes it
        PopupWindow again = history(a);
        // The delete button on the reopened popup clears every stored search.
        again.getContentView().findViewById(R.id.bt_del).performClick();
        assertTrue(DBOhelpe.selectallsearch(a).isEmpty());
    }
}
