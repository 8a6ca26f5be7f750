/*
 * Runs the company management screen as its manager, user 1001, on a server each test gets fresh.
 * Setup opens the screen and waits for the manager's name. Each test then reaches a sub-screen by
 * building the activity the screen started. Editors opened for a result have their result handed
 * back by hand. The tests cover bought courses, detail edits, adding, editing and removing a
 * member, the join code, and handing the company over to another member and back.
 */
package com.zenlador.main.activity.modular.university.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.base.ExampleApplication;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QiyeManagementActivityTest extends FreshServerTest {

    /**
     * Opened in setup and already showing the manager's name; every test starts from it.
     */
    private QiyeManagementActivity manage;


    @Before
    public void openAsManager() {
        login("1001");
        manage = Robolectric.buildActivity(QiyeManagementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QiyeManagementActivity.class).putExtra("CUID", 3001)).setup().get();
        assertTrue(waitFor(() -> "王经理".equals(text(manage, R.id.tv_name)), 10000));
    }

    /**
     * Builds and sets up the activity of the given class that from last started, using the
     * started() helper to find it.
     */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Opens the editor the form asked for, types into it, saves and hands the result back. */
    private static void edit(Activity form, Class<? extends Activity> editor, int field, String value, int save) {
        // startActivityForResult is recorded both as a result request and as a plain start;
        // popping it from both queues keeps a later lookup on this form from finding the editor
        // again.
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).getNextStartedActivity();
        Activity e = Robolectric.buildActivity(editor, request).setup().get();
        ((EditText) e.findViewById(field)).setText(value);
        e.findViewById(save).performClick();
        // Saving an editor finishes it at once, with no server round trip.
        assertTrue(e.isFinishing());
        // Passes the editor's result code and intent back to the form, as the platform would on
        // return.
        shadowOf(form).receiveResult(request, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    @Test
    public void boughtCoursesListAndLeadToTheOrders() {
        manage.findViewById(R.id.course_manage).performClick();
        // The course list is expected to be empty for this company, so the no-data view stays
        // visible.
        keChengManageActivity courses = open(manage, keChengManageActivity.class);
        // The no-data view shows by default: wait for the reply to close the loading dialog.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !loading.isShowing(), 10000));
        assertEquals(android.view.View.VISIBLE, courses.findViewById(R.id.iv_nodate).getVisibility());
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) courses.findViewById(R.id.listview_order)).getRefreshableView();
        // As on the assignment screen, the last header view opens the course orders, and its
        // intent carries the manager's id.
        list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list).performClick();
        Intent orders = shadowOf(courses).getNextStartedActivity();
        assertEquals(CourseOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("1001", orders.getStringExtra("memuserid"));
    }

    @Test
    public void detailsAreEditedAndSaved() {
        // The company starts with one activated member.
        assertEquals("1人", text(manage, R.id.jihuo_num));
        manage.findViewById(R.id.linear_information).performClick();
        QiyeChangeActivity change = open(manage, QiyeChangeActivity.class);
        assertTrue(waitFor(() -> text(change, R.id.qiyename).startsWith("杭州示例"), 10000));

        change.findViewById(R.id.tv_enterprise_name).performClick();
        // Each edit only changes the form locally; nothing is stored until complete is pressed.
        edit(change, QiyeNameChangeActivity.class, R.id.company_name, "杭州示例数字科技有限公司", R.id.bt_namecommit1);
        change.findViewById(R.id.linear_tele).performClick();
        edit(change, TeleChangeActivity.class, R.id.company_tele, "13900000001", R.id.bt_namecommit2);
        change.findViewById(R.id.qiyemember_name).performClick();
        edit(change, MemberNameActivity.class, R.id.company_renname, "王总", R.id.bt_namecommit);
        change.findViewById(R.id.complete).performClick();
        assertTrue(waitFor(change::isFinishing, 10000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // A screen rebuilt from the same intent re-reads all three edited fields from the server.
        QiyeChangeActivity again = Robolectric.buildActivity(QiyeChangeActivity.class, change.getIntent()).setup().get();
        assertTrue(waitFor(() -> "杭州示例数字科技有限公司".equals(text(again, R.id.qiyename))
                && "13900000001".equals(text(again, R.id.qiye_tele)) && "王总".equals(text(again, R.id.tv_xingming)), 10000));
    }

    @Test
    public void membersAreAddedEditedAndRemoved() {
        manage.findViewById(R.id.member_manage).performClick();
        QiyeMembermanageActivity members = open(manage, QiyeMembermanageActivity.class);
        ListView list = members.findViewById(R.id.list_number);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2, 10000));
        // The count before adding, so the new row can be checked as exactly one more.
        int before = list.getAdapter().getCount();

        members.findViewById(R.id.add_new_members).performClick();
        AddMemberActivity add = open(members, AddMemberActivity.class);
        add.findViewById(R.id.shoudong_add).performClick();
        ShouDongAddActivity manual = open(add, ShouDongAddActivity.class);
        ((EditText) manual.findViewById(R.id.edit_name)).setText("孙会计");
        ((EditText) manual.findViewById(R.id.edit_phone)).setText("1390000");
        manual.findViewById(R.id.but_member).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) manual.findViewById(R.id.edit_phone)).setText("139 0000 0002");
        manual.findViewById(R.id.but_member).performClick();
        assertTrue(waitFor(manual::isFinishing, 10000));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        QiyeMembermanageActivity reloaded = Robolectric.buildActivity(QiyeMembermanageActivity.class, members.getIntent()).setup().get();
        ListView rows = reloaded.findViewById(R.id.list_number);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == before + 1, 10000));
        ListAdapter adapter = rows.getAdapter();
        // Keeps the last row whose name matches; row stays −1 if none does.
        int row = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("孙会计".equals(((TextView) adapter.getView(i, null, rows).findViewById(R.id.tv_lv_item_name)).getText().toString())) {
                row = i;
            }
        }
        adapter.getView(row, null, rows).performClick();
        EditMenberInfoActivity editor = open(reloaded, EditMenberInfoActivity.class);
        assertEquals("孙会计", ((EditText) editor.findViewById(R.id.edit_name)).getText().toString());
        ((EditText) editor.findViewById(R.id.edit_jop)).setText("会计");
        editor.findViewById(R.id.but_member).performClick();
        assertTrue(waitFor(editor::isFinishing, 10000));

        // The removal uses the adapter taken before the edit; the row's position is assumed not to
        // have moved.
        adapter.getView(row, null, rows).findViewById(R.id.remove_member).performClick();
        // Removal goes through a confirm dialog; its 确定 button is found by text in the dialog's
        // view tree.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // After deletion, the list is back to its size before the add.
        assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows.getAdapter().getCount() == before, 10000));
    }

    @Test
    public void theManagerHandsOverAfterInactiveMembersAndTheCode() throws Exception {
        manage.findViewById(R.id.no_jihuo_members).performClick();
        NoJihouMenberActivity inactive = open(manage, NoJihouMenberActivity.class);
        ListView waiting = inactive.findViewById(R.id.mylistview_no_jihuo);
        // Exactly one member has not yet activated.
        assertTrue(waitFor(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() == 1, 10000));

        manage.findViewById(R.id.linear_QRcode).performClick();
        QRcodeActivity code = open(manage, QRcodeActivity.class);
        // Reads the drawn code back into ARGB pixels so ZXing can decode it without the app's own
        // decoder.
        Bitmap image = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.img_QRcode)).getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // The image is the bare code, as drawn; without PURE_BARCODE the finder-pattern search
        // misses about one code in sixty (the content holds the current time).
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded content starts with the company id and a slash.
        assertTrue(content.startsWith("3001/"));

        manage.findViewById(R.id.but_zhuanrang).performClick();
        TransferActivity transfer = open(manage, TransferActivity.class);
        ListView people = transfer.findViewById(R.id.listview_member);
        assertTrue(waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() >= 1, 10000));
        transfer.findViewById(R.id.te_sure).performClick();
        // Confirming with nobody selected only toasts.
        assertEquals("请选中要转让的人员", ShadowToast.getTextOfLatestToast());
        handOver(transfer, "李工");
        // Handing the company over finishes the management screen.
        assertTrue(manage.isFinishing());

        // The new manager (signed in) sees the management screen and hands it back.
        ExampleApplication.sharedPreferences.saveUserId("1002");
        QiyeManagementActivity after = Robolectric.buildActivity(QiyeManagementActivity.class, manage.getIntent()).setup().get();
        assertTrue(waitFor(() -> "李工".equals(text(after, R.id.tv_name)), 10000));
        after.findViewById(R.id.but_zhuanrang).performClick();
        // Handing it back to 王经理 restores the starting manager.
        handOver(open(after, TransferActivity.class), "王经理");
    }

    /**
     * Selects the member named to on the transfer screen, confirms in the dialog, and waits for
     * both the success toast and the screen closing.
     */
    private static void handOver(TransferActivity transfer, String to) {
        ListView people = transfer.findViewById(R.id.listview_member);
        assertTrue(waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() >= 1, 10000));
        int row = 0;
        // Walks rows from 0 until one's name equals to; rows are inflated fresh and read from
        // tv_lv_item_name.
        while (!to.equals(((TextView) people.getAdapter().getView(row, null, people).findViewById(R.id.tv_lv_item_name)).getText().toString())) {
            row++;
        }
        people.performItemClick(null, row, 0);
        transfer.findViewById(R.id.te_sure).performClick();
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(waitFor(() -> "转让成功".equals(ShadowToast.getTextOfLatestToast()) && transfer.isFinishing(), 10000));
    }
}
