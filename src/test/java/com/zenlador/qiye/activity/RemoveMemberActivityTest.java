/*
 * Checks the two removal screens that share one layout: RemoveMemberActivity for a group owner and
 * QiyeJiagouPop for a department. removeRow drives the common sequence on either screen. It waits
 * for the rows, proves delete refuses with nothing selected, turns selection on, ticks one row and
 * confirms the dialog. Each test then checks how the screen ends and re-reads the group or the
 * department from the server.
 */
package com.zenlador.qiye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The group owner removes a member; the company's creator removes a person from a department. */
@RunWith(RobolectricTestRunner.class)
public class RemoveMemberActivityTest extends FreshServerTest {

    /** Waits for the rows, turns selection on, ticks the row and confirms the removal; answers the row's name. */
    private static String removeRow(Activity a, int rows, int row) {
        ListView list = a.findViewById(R.id.contact_list);
        assertTrue(waitFor(() -> rows(list) == rows, 5000));
        // The name is read from a freshly drawn row view before anything is changed.
        String name = ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.name1)).getText().toString();
        a.findViewById(R.id.tv_delete).performClick();
        assertEquals("请先选择人员", ShadowToast.getTextOfLatestToast());
        // tv_qiye_bar turns selection on. The tick is set on a row view drawn fresh from the
        // adapter, so delete sees it only if the checkbox writes back into the adapter's data.
        a.findViewById(R.id.tv_qiye_bar).performClick();
        ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.iv_select)).setChecked(true);
        a.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        return name;
    }

    @Test
    public void ownerRemovesAMemberFromTheGroup() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        RemoveMemberActivity a = Robolectric.buildActivity(RemoveMemberActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RemoveMemberActivity.class).putExtra("GroupID", "G1017001").putExtra("Role", "1").putExtra("s", "delect")
                .putExtra("delcet", "0")).setup().get();
        // With delcet "0" only the one non-owner member is listed, so row 0 of 1 is 1002.
        assertEquals("学员小李", removeRow(a, 1, 0)); // the owner is not listed; a member without a real name by nickname
        assertTrue(waitFor(a::isFinishing, 5000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Two members before and one after: only the ticked member left the group.
        assertEquals(1, call("/api/Enterprise/GetUserByGroup?GroupID=G1017001", null).getJSONArray("data").size());
    }

    @Test
    public void ownerAloneInTheGroupTapsRemove() {
        // The seed's only other member, 1002, is removed through the server first, so the owner is
        // alone in the group.
        assertEquals(0, call("/api/Enterprise/DeleteUserFromGroup?GroupID=G1017001", "Members=[1002]").getIntValue("code"));
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        RemoveMemberActivity a = Robolectric.buildActivity(RemoveMemberActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RemoveMemberActivity.class).putExtra("GroupID", "G1017001").putExtra("Role", "1").putExtra("s", "delect")
                .putExtra("delcet", "0")).setup().get();
        // Once no dialog is showing, the load has ended, and a lone owner lists nobody.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000)); // the (empty) list is in
        a.findViewById(R.id.tv_qiye_bar).performClick();
        // Tapping the bar with nobody to select must leave the bar on screen.
        assertTrue(a.findViewById(R.id.tv_qiye_bar).isShown());
    }

    @Test
    public void companyCreatorRemovesAPersonFromADepartment() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        // The department screen is opened only after the home has loaded the company for 1001.
        QiYeModuleActivity home = Robolectric.buildActivity(QiYeModuleActivity.class).setup().get();
        assertTrue(shows(home, R.id.tv_name, "杭州示例科技有限公司"));
        QiyeJiagouPop a = Robolectric.buildActivity(QiyeJiagouPop.class, new Intent(RuntimeEnvironment.getApplication(),
                QiyeJiagouPop.class).putExtra("DeptID", "1102").putExtra("bumenname", "技术部")).setup().get();
        // Department 1102 starts with two people and row 1 is removed; unlike the group screen,
        // this one stays open and reloads to a single row.
        removeRow(a, 2, 1);
        ListView list = a.findViewById(R.id.contact_list);
        assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows(list) == 1, 5000));
        assertEquals(1, call("/api/Enterprise/DeptPersonList?DeptID=1102", null).getJSONArray("data").size());
    }
}
