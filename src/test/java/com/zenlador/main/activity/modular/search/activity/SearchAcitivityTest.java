/*
 * Tests the newer search screen for user 1001, starting from an empty history. Searching trims the
 * word and starts SearchDetilAcitivity with it as the key extra, and hot and history words search
 * when tapped. The history keeps the last ten distinct words and can be cleared. A blank word only
 * shows a toast, and the Enter key searches once. The words and text helpers read keyword views as
 * their TextViews in order, and search types a word and taps the search button.
 */
package com.zenlador.main.activity.modular.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.base.ExampleApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchAcitivityTest extends ServerTest {

    @Before
    public void setUp() {
        login("1001");
        // Every test starts with an empty stored history, so the expected lists below hold only
        // what the test itself searched.
        ExampleApplication.sharedPreferences.saveHistorySearch("");
    }

    /** The words a keyword view shows, in screen order. */
    static List<TextView> words(View v) {
        List<TextView> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(words(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    static String text(View v) {
        StringBuilder b = new StringBuilder();
        for (TextView t : words(v)) {
            b.append(t.getText()).append(' ');
        }
        // Joins the words with single spaces and trims the last one, so a view with no words gives
        // an empty string.
        return b.toString().trim();
    }

    private static void search(SearchAcitivity activity, String word) {
        ((EditText) activity.findViewById(R.id.et_seach)).setText(word);
        activity.findViewById(R.id.tv_seach).performClick();
    }

    @Test
    public void searchingOpensTheResultsAndKeepsTheWordInTheHistoryUntilCleared() {
        ActivityController<SearchAcitivity> controller = Robolectric.buildActivity(SearchAcitivity.class).setup();
        SearchAcitivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_history).getVisibility());
        // The hidden history takes its clear button with it.
        assertFalse(activity.findViewById(R.id.iv_clear_history).isShown());
        View hot = activity.findViewById(R.id.gv_hot);
        assertTrue(waitFor(() -> text(hot).contains("Excel"), 10000));

        // The spaces around the word are dropped, so the key is passed without them.
        search(activity, " 演讲 ");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchDetilAcitivity.class.getName(), next.getComponent().getClassName());
        assertEquals("演讲", next.getStringExtra("key"));

        // A hot word searches too; back on the screen both words are in the history.
        for (TextView word : words(hot)) {
            if (word.getText().toString().equals("Excel")) {
                word.performClick();
            }
        }
        assertEquals("Excel", shadowOf(activity).getNextStartedActivity().getStringExtra("key"));
        // The history is checked only after a pause and resume, so these assertions depend on the
        // screen refreshing it then.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_history).getVisibility());
        View history = activity.findViewById(R.id.gv_history);
        assertTrue(text(history).contains("演讲") && text(history).contains("Excel"));
        words(history).get(0).performClick();
        assertEquals(SearchDetilAcitivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.iv_clear_history).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_history).getVisibility());
        assertEquals("", text(history));
        assertEquals("", ExampleApplication.sharedPreferences.readHistorySearch());
    }

    @Test
    public void anEmptyWordOnlyAsksForInput() {
        SearchAcitivity activity = Robolectric.buildActivity(SearchAcitivity.class).setup().get();
        // A word of only spaces counts as empty: it shows the toast, starts nothing and saves
        // nothing.
        search(activity, "   ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", ExampleApplication.sharedPreferences.readHistorySearch());
    }

    @Test
    public void historyKeepsTheLastTenWordsOnceEach() {
        ActivityController<SearchAcitivity> controller = Robolectric.buildActivity(SearchAcitivity.class).setup();
        SearchAcitivity activity = controller.get();
        // Eleven searches w1 to w11 leave only the last ten, w2 to w11; repeating w5 then adds no
        // second entry and does not move it, so the order stays w2 to w11.
        for (int i = 1; i <= 11; i++) {
            search(activity, "w" + i);
        }
        search(activity, "w5");
        assertEquals("[\"w2\",\"w3\",\"w4\",\"w5\",\"w6\",\"w7\",\"w8\",\"w9\",\"w10\",\"w11\"]",
                ExampleApplication.sharedPreferences.readHistorySearch());
    }

    @Test
    public void enterOnTheKeyboardOpensTheResultsOnce() {
        SearchAcitivity activity = Robolectric.buildActivity(SearchAcitivity.class).setup().get();
        EditText box = activity.findViewById(R.id.et_seach);
        box.setText("演讲");
        box.requestFocus();
        // Focus is set on the box and recorded as the activity's current focus before the keys are
        // dispatched.
        shadowOf(activity).setCurrentFocus(box);
        // Both the down and up events are sent; the second getNextStartedActivity returning null
        // proves only one of them searched.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("演讲", shadowOf(activity).getNextStartedActivity().getStringExtra("key"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aClearedHistoryStaysClearedWhenTheNextWordIsSaved() {
        SearchAcitivity activity = Robolectric.buildActivity(SearchAcitivity.class).setup().get();
        search(activity, "演讲");
        search(activity, "Excel");
        activity.findViewById(R.id.iv_clear_history).performClick();
        // After clearing, the next saved word must start a new list rather than bring back the two
        // earlier words.
        search(activity, "管理");
        assertEquals("[\"管理\"]", ExampleApplication.sharedPreferences.readHistorySearch());
    }
}
