/*
 * Checks the points screen for a user with points and for one without. For the first user, once
 * the total and list have loaded, the test counts the entries and taps the history and rules
 * links, checking each started intent; the rules page is TextDescriptionActivity with texttype 10.
 * For the second user, the list is hidden and the placeholder image is shown with a total of 0.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.others.TextDescriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyJiFenActivityTest extends FreshServerTest {

    @Test
    public void showsTheTotalAndTheLatestEntriesAndOpensHistoryAndRules() {
        login("1001");
        MyJiFenActivity a = Robolectric.buildActivity(MyJiFenActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_jifen_detail);
        TextView total = a.findViewById(R.id.te_jifen_size);
        // The total and the adapter both come from server replies, so both are waited on before
        // counting; the list must hold the latest two entries.
        assertTrue(waitFor(() -> total.getText().toString().equals("15") && list.getAdapter() != null, 10000));
        assertEquals(2, list.getAdapter().getCount());
        a.findViewById(R.id.img_history).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // intent from the rules link.
        assertEquals(MyJiFenDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.te_jifen_experience).performClick();
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(TextDescriptionActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(10, rules.getIntExtra("texttype", 0));
    }

    @Test
    public void noEntriesShowThePlaceholder() {
        login("1002");
        MyJiFenActivity a = Robolectric.buildActivity(MyJiFenActivity.class).setup().get();
        // The hidden list and the 0 total are polled together, since either may settle last after
        // the server answers.
        assertTrue(waitFor(() -> a.findViewById(R.id.lv_jifen_detail).getVisibility() == View.GONE
                && ((TextView) a.findViewById(R.id.te_jifen_size)).getText().toString().equals("0"), 10000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_quexing).getVisibility());
    }
}
