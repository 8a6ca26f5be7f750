/*
 * Checks the organisation-structure screen on its own, with no server base class. Its add row
 * starts PopupWindowActivity, which toasts when confirmed with an empty name. Otherwise it
 * finishes with RESULT_OK and the name in its "result" extra. The second test passes that result
 * back to the structure screen and checks the name becomes the only row of its department list.
 */
package com.zenlador.qiye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The structure screen and its window for a new department's name. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationActivityTest {

    @Test
    public void structureOpensTheDepartmentNameWindowWhichAnswersTheName() {
        OrganizationActivity a = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
        assertEquals("组织架构", ((TextView) a.findViewById(R.id.tv_qiye)).getText().toString());
        a.findViewById(R.id.rl_add).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PopupWindowActivity.class.getName(), next.getComponent().getClassName());

        PopupWindowActivity name = Robolectric.buildActivity(PopupWindowActivity.class, next).setup().get();
        name.findViewById(R.id.tv_confirm).performClick();
        // An empty name only raises the toast; the window finishes after a name is typed and
        // confirm is pressed again.
        assertEquals("请输入部门名称", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.et_department_name)).setText("财务部");
        name.findViewById(R.id.tv_confirm).performClick();
        assertTrue(name.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
        assertEquals("财务部", shadowOf(name).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void theNameTheWindowAnswersIsListedOnTheStructureScreen() {
        OrganizationActivity a = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
        a.findViewById(R.id.rl_add).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        PopupWindowActivity name = Robolectric.buildActivity(PopupWindowActivity.class, next).setup().get();
        ((EditText) name.findViewById(R.id.et_department_name)).setText("财务部");
        name.findViewById(R.id.tv_confirm).performClick();
        // The window's own result code and intent are delivered against the intent that started
        // it, as the system would return them to the structure screen.
        shadowOf(a).receiveResult(next, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        ListView departments = a.findViewById(R.id.lv_bumen);
        assertEquals(1, departments.getCount());
        // The list's items are plain strings, so the row is compared with the name directly, and a
        // count of 1 rules out a duplicate row.
        assertEquals("财务部", departments.getItemAtPosition(0));
    }
}
