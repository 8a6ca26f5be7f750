/*
 * Joins company 3001 from a scanned code as user 1003 and then follows the member into the
 * university list. A wrong phone number is refused with a toast. A valid one adds the member,
 * finishes the join screen and starts the university list, whose single row opens the company home
 * with the company and member ids.
 */
package com.zenlador.main.activity.modular.university.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QRcodeAddMemberActivityTest extends ServerTest {

    @Before
    public void signedIn() {
        // Every test runs signed in as user 1003.
        login("1003");
    }

    @Test
    public void joinsByCodeThenListsAndOpensTheUniversity() {
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), QRcodeAddMemberActivity.class).putExtra("CUID", "3001");
        QRcodeAddMemberActivity join = Robolectric.buildActivity(QRcodeAddMemberActivity.class, scanned).setup().get();
        TextView name = join.findViewById(R.id.tv_qyname);
        // Waits for the company name to load before filling the form.
        assertTrue(waitFor(() -> name.getText().toString().startsWith("杭州示例"), 10000));

        ((EditText) join.findViewById(R.id.edit_name)).setText("陈刚");
        ((EditText) join.findViewById(R.id.edit_phone)).setText("2380000000");
        join.findViewById(R.id.but_commit).performClick();
        // A ten-digit number is rejected before anything is sent.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) join.findViewById(R.id.edit_phone)).setText("13800000003");
        ((EditText) join.findViewById(R.id.edit_jop)).setText("讲师");
        join.findViewById(R.id.but_commit).performClick();
        // A valid eleven-digit number plus a job title submits; the screen finishes and then
        // toasts success.
        assertTrue(waitFor(join::isFinishing, 10000));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(join).getNextStartedActivity();
        assertEquals(StartUniversityActivity.class.getName(), next.getComponent().getClassName());

        StartUniversityActivity list = Robolectric.buildActivity(StartUniversityActivity.class, next).setup().get();
        // The list's id is not used; the first RecyclerView under the window's decor view is
        // taken.
        RecyclerView rows = findRecycler(list.getWindow().getDecorView());
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1, 10000));
        // A view holder is created and bound by hand to get a clickable row for position 0 without
        // relying on layout.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        // peekNextStartedActivity waits without consuming, so the get below still finds the
        // intent.
        assertTrue(waitFor(() -> shadowOf(list).peekNextStartedActivity() != null, 10000));
        Intent home = shadowOf(list).getNextStartedActivity();
        assertEquals(UniversityHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(3001, home.getIntExtra("CUID", 0));
        // The member id comes from the server, so the test checks only that it is non-empty.
        assertFalse(home.getStringExtra("MEMBERID").isEmpty());
    }

    /**
     * Depth-first search in child order; returns the first RecyclerView found, or null when the
     * tree has none.
     */
    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
