/*
 * Covers adding attendees to a bought course. Each test first pays for an order through the
 * server's API and reads the new order's id from the order list. It then opens AddPeopleActivity
 * with that id and the number of places. Attendees are added through the form until the places run
 * out, and each shows in the list. The first test also opens an attendee's details and sends the
 * entry tickets; the second checks that add after an edit still adds, and that delete removes the
 * row that was tapped.
 */
package com.zenlador.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The attendees of a bought course, one per place of the order, and their entry tickets. */
@RunWith(RobolectricTestRunner.class)
public class AddPeopleActivityTest extends FreshServerTest {

    /**
     * Opens the form, fills in name and phone and confirms; the server's answer arrives later, so
     * callers wait on the list count afterwards.
     */
    private static void add(AddPeopleActivity a, String name, String phone) {
        a.findViewById(R.id.tianjia).performClick();
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        a.findViewById(R.id.bt_ok).performClick();
    }

    @Test
    public void attendeesFillThePlacesOfTheOrderAndGetTickets() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        // Amount=2 buys two places. The test expects Pay to answer code 1 and PaySuccess code 0
        // before the order shows in the list.
        assertEquals(1, call("/api/Product/Pay?userid=1001&productid=1&Integral=0&Amount=2&Remainder=0&Money=0"
                + "&LocalNum=A1&IsChips=false", "").getIntValue("code"));
        assertEquals(0, call("/api/Product/PaySuccess?userid=1001&PayNumLocal=A1", "").getIntValue("code"));
        // Takes the ID of the first order listed for the user, which the test expects to be the
        // order just paid.
        String order = call("/api/UserCenter/OrderList?userid=1001&starttime=&endtime=&keyword=&PageIndex=1", null)
                .getJSONArray("data").getJSONObject(0).getJSONObject("HX_Order_View").getString("ID");

        // "num" carries the place count as a string and must match the Amount paid, 2 here.
        AddPeopleActivity a = Robolectric.buildActivity(AddPeopleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddPeopleActivity.class).putExtra("orderid", order).putExtra("num", "2")).setup().get();
        ListView list = a.findViewById(R.id.lv_addpeople);
        assertTrue(waitFor(() -> a.findViewById(R.id.ll_wucanhui).isShown(), 5000)); // no attendee yet: the form waits for 添加
        // Until 添加 is pressed, the phone field stays hidden.
        assertFalse(a.findViewById(R.id.et_phone).isShown());
        add(a, "张三", "13900001234");
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        // After a successful add, the form and the empty-list view are both hidden again.
        assertFalse(a.findViewById(R.id.et_phone).isShown() || a.findViewById(R.id.ll_wucanhui).isShown());
        add(a, "李四", "13900001235");
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2, 5000));
        list.performItemClick(null, 0, 0);
        // The tapped row's intent is used to build the details screen, so the phone shown there
        // proves the row passed the right attendee.
        LookPeopleActivity look = Robolectric.buildActivity(LookPeopleActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("13900001234", ((TextView) look.findViewById(R.id.et_phone)).getText().toString());
        // A third attendee on a two-place order must be refused with the "full" toast, and the
        // list stays at 2.
        add(a, "王五", "13900001236");
        assertTrue(waitFor(() -> "参会人数已满".equals(ShadowToast.getTextOfLatestToast()), 5000));

        a.findViewById(R.id.fasongruchang).performClick();
        // Sending the tickets is confirmed only by this toast.
        assertTrue(waitFor(() -> "短信已发送，若长时间未收到，请重试！".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void addAfterAnEditAddsAndDeleteRemovesTheTappedRow() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        // A three-place order, so three attendees fit and the delete can be checked on a full
        // list.
        call("/api/Product/Pay?userid=1001&productid=1&Integral=0&Amount=3&Remainder=0&Money=0&LocalNum=A3&IsChips=false", "");
        call("/api/Product/PaySuccess?userid=1001&PayNumLocal=A3", "");
        String order = call("/api/UserCenter/OrderList?userid=1001&starttime=&endtime=&keyword=&PageIndex=1", null)
                .getJSONArray("data").getJSONObject(0).getJSONObject("HX_Order_View").getString("ID");
        AddPeopleActivity a = Robolectric.buildActivity(AddPeopleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddPeopleActivity.class).putExtra("orderid", order).putExtra("num", "3")).setup().get();
        ListView list = a.findViewById(R.id.lv_addpeople);
        add(a, "张三", "13900001234");
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        add(a, "李四", "13900001235");
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2, 5000));
        // The edit button on the first row fills the form with 张三; the add that follows must
        // create a new attendee, not overwrite 张三.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_bianji).performClick(); // edit 张三, then add instead
        // This wait is not asserted; it only gives the form time to fill before add types over it.
        waitFor(() -> "张三".equals(((EditText) a.findViewById(R.id.et_name)).getText().toString()), 5000);
        add(a, "王五", "13900001236");
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3, 5000));

        // Row 1 is 李四. Deleting asks for confirmation, and only the positive button removes the
        // row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_shanchu).performClick();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2, 5000));
        // After deleting 李四, the rows that remain keep their order: 张三 first, then 王五.
        assertEquals("张三", a.list.get(0).getName());
        assertEquals("王五", a.list.get(1).getName());
    }
}
