/*
 * Opens the group screens reached from the group settings and checks what each one lists for group
 * G1017001 of company 1017. The tests bear out this seed: 1001 owns the group, 1002 is its other
 * member, and departments 1101 and 1102 hold 1001 and 1002, 1003. Some tests first empty
 * departments through direct server calls, which shapes what the contacts screen shows. owner()
 * reads roles back from the server to prove the transfer.
 */
package com.zenlador.qiye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.bean.BunMenChengYuanBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The smaller group screens as the settings open them: contacts, members, owner transfer, QR card. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationContactsActivityTest extends FreshServerTest {

    /**
     * Every screen here reads the group from the GroupID extra; callers add their own extras to
     * the intent returned.
     */
    private static Intent group(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("GroupID", "G1017001");
    }

    @Test
    public void contactsMembersOwnerTransferAndQrCardShow() {
        // The screens act as the saved USER_ID, so it is set before each screen is built.
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        OrganizationContactsActivity contacts = Robolectric.buildActivity(OrganizationContactsActivity.class,
                group(OrganizationContactsActivity.class).putExtra("CompanyID", "1017")).setup().get();
        assertTrue(rows(contacts, R.id.contact_list, 3)); // everyone of both departments
        ListView people = contacts.findViewById(R.id.contact_list);
        View row = people.getAdapter().getView(0, null, people); // drawn with its head image
        // Row 0's name label must match the bean the adapter holds at position 0, which proves
        // names are bound by row position.
        assertEquals(((BunMenChengYuanBean) people.getAdapter().getItem(0)).getUserName(), ((TextView) row.findViewById(R.id.tv_name1)).getText().toString());

        RemoveMemberActivity members = Robolectric.buildActivity(RemoveMemberActivity.class,
                group(RemoveMemberActivity.class).putExtra("s", "ok").putExtra("delcet", "1")).setup().get();
        // With s "ok" and delcet "1" both group members are listed, the owner included, unlike the
        // removal screen's mode in RemoveMemberActivityTest.
        assertTrue(rows(members, R.id.contact_list, 2));

        GroupAssignmentActivity transfer = Robolectric.buildActivity(GroupAssignmentActivity.class, group(GroupAssignmentActivity.class)).setup().get();
        assertTrue(rows(transfer, R.id.contact_list, 1)); // the other members
        ((ListView) transfer.findViewById(R.id.contact_list)).performItemClick(null, 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The transfer is checked on the server: 1002's Role becomes "1" and 1001's drops to "0",
        // so ownership moves instead of a second owner being added.
        assertTrue(waitFor(() -> "1".equals(owner("1002")), 5000));
        assertEquals("0", owner("1001"));

        // The card is given the server's own QrCode value; its image view must end up with a
        // drawable, and the count line must read 2人.
        JSONObject data = call("/api/Enterprise/GetGroupByID?GroupID=G1017001&UserID=1001", null).getJSONObject("data");
        Intent card = new Intent(RuntimeEnvironment.getApplication(), GroupQRcodeActivity.class).putExtra("Logo", "files/img/group-3201.png")
                .putExtra("Name", "示例科技全员群").putExtra("QrCode", data.getString("QrCode")).putExtra("s", 2);
        GroupQRcodeActivity qr = Robolectric.buildActivity(GroupQRcodeActivity.class, card).setup().get();
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_erweima)).getDrawable());
        assertTrue(shows(qr, R.id.tv_group_number, "2人"));
    }

    @Test
    public void anEmptyFirstDepartmentLeavesTheConfirmBarForTheNextOnesPeople() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        // Removing 1001, the only person in 1101, leaves the first department empty while 1102
        // still holds two people.
        call("/api/Enterprise/DelUserFromDepartment?DeptID=1101", "{\"Members\":\"[1001]\"}");
        OrganizationContactsActivity contacts = Robolectric.buildActivity(OrganizationContactsActivity.class,
                group(OrganizationContactsActivity.class).putExtra("CompanyID", "1017")).setup().get();
        assertTrue(rows(contacts, R.id.contact_list, 2));
        // An empty first department must not hide the confirm bar for the people of the
        // departments after it.
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.tv_qiye_bar).getVisibility());
    }

    @Test
    public void typingAFilterWhenTheCompanyHasNoPeopleListsNothing() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        // With both departments emptied the company has nobody: 3 people before, 0 now.
        call("/api/Enterprise/DelUserFromDepartment?DeptID=1101", "{\"Members\":\"[1001]\"}");
        call("/api/Enterprise/DelUserFromDepartment?DeptID=1102", "{\"Members\":\"[1002,1003]\"}");
        OrganizationContactsActivity contacts = Robolectric.buildActivity(OrganizationContactsActivity.class,
                group(OrganizationContactsActivity.class).putExtra("CompanyID", "1017")).setup().get();
        View bar = contacts.findViewById(R.id.tv_qiye_bar);
        // The bar turning INVISIBLE marks that the empty answer was handled; filtering before that
        // would race the load.
        assertTrue(waitFor(() -> bar.getVisibility() == View.INVISIBLE, 5000)); // the empty departments came
        ((EditText) contacts.findViewById(R.id.filter_edit)).setText("王");
        // With no people, a filter leaves the list with no adapter at all rather than an empty
        // one.
        assertNull(((ListView) contacts.findViewById(R.id.contact_list)).getAdapter());
    }

    @Test
    public void confirmingBeforeThePeopleLoadedSendsNothing() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        // Offline, the people never load, so tapping the confirm bar has nothing to send and must
        // leave the screen open.
        offline();
        OrganizationContactsActivity contacts = Robolectric.buildActivity(OrganizationContactsActivity.class,
                group(OrganizationContactsActivity.class).putExtra("CompanyID", "1017")).setup().get();
        contacts.findViewById(R.id.tv_qiye_bar).performClick();
        assertFalse(contacts.isFinishing());
    }

    /**
     * Scans the group's member list on the server for this UserID and answers its Role; a user who
     * is not in the group gives null.
     */
    private static String owner(String userId) {
        for (Object o : call("/api/Enterprise/GetUserByGroup?GroupID=G1017001", null).getJSONArray("data")) {
            if (((JSONObject) o).getString("UserID").equals(userId)) {
                return ((JSONObject) o).getString("Role");
            }
        }
        return null;
    }
}
