/*
 * Checks the category screen for signed-in user 1002. The left list holds the top categories, and
 * the right list shows the subcategory groups of the selected one; firstGroup() reads the title of
 * the first group.
 */
package com.zenlador.main.activity.modular.classification.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClassificationActivityTest extends ServerTest {

    /**
     * Returns an empty string until the right list has an adapter with at least one row, so the
     * wait can call it early. The title comes from a fresh view asked of the adapter, not from a
     * laid-out child.
     */
    private static String firstGroup(ClassificationActivity a) {
        ListView right = a.findViewById(R.id.listview_cls_right);
        if (right == null || right.getAdapter() == null || right.getAdapter().getCount() == 0) {
            return "";
        }
        return ((TextView) right.getAdapter().getView(0, null, right).findViewById(R.id.textview_title)).getText().toString();
    }

    @Test
    public void categoriesOnTheLeftShowTheirSubcategoriesOnTheRight() throws Exception {
        signedIn("1002");
        // The old tab shell opens it with type 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassificationActivity.class).putExtra("type", 1);
        ClassificationActivity a = Robolectric.buildActivity(ClassificationActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> firstGroup(a).equals("办公软件"), 20000));

        ListView left = a.findViewById(R.id.listView);
        // Six categories are on the left. Clicking position 1 with id 1 switches the right list so
        // its first group becomes 团队管理.
        assertEquals(6, left.getAdapter().getCount());
        left.performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> firstGroup(a).equals("团队管理"), 5000));
    }
}
