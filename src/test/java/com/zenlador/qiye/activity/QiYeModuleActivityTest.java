/*
 * Exercises the enterprise home and the company-creation path against the server. Seeded user 1001
 * sees the company, two departments under the first group of the expandable list, and one chat
 * group. A number signed up through newUser has no company, so it is steered into creating one;
 * the created company then shows on the result page and the company page. savesEmail drives the
 * company page's edit mode for both edit tests, which then read the stored company back from the
 * server.
 */
package com.zenlador.qiye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.FreshServerTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The enterprise home: company, departments and groups; creating a company; the company page. */
@RunWith(RobolectricTestRunner.class)
public class QiYeModuleActivityTest extends FreshServerTest {

    /** Signs a new number up through the old login API, as the login screen does; answers its id. */
    static String newUser(String phone) {
        // The send answer carries the verify code in its data, so no phone is needed; MobileLogin
        // takes that code as the password and answers the user's ID.
        JSONObject sent = call("/api/UserCenter/SendLoginCode?phone=" + phone, "");
        String code = sent.getJSONObject("data").getString("VerifyCode");
        return call("/api/UserCenter/MobileLogin?mobile=" + phone + "&password=" + code
                + "&deviceid=test&devicetoken=", "").getJSONObject("data").getString("ID");
    }

    @Test
    public void companyDepartmentsAndGroupsShowAndAGroupOpensItsChatRoom() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        QiYeModuleActivity a = Robolectric.buildActivity(QiYeModuleActivity.class).setup().get();
        assertTrue(shows(a, R.id.tv_name, "杭州示例科技有限公司"));
        ExpandableListView departments = a.findViewById(R.id.expandlist);
        // Departments arrive after the header, so the test waits for an adapter before counting
        // the first group's children.
        assertTrue(waitFor(() -> departments.getExpandableListAdapter() != null, 5000));
        assertEquals(2, departments.getExpandableListAdapter().getChildrenCount(0));
        ListView groups = a.findViewById(R.id.lv_qunzu);
        // Groups load separately; requiring exactly one row keeps a half-filled adapter from
        // passing.
        assertTrue(waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1, 5000));
        // Tapping the group must open ChatRoomActivity carrying that group's id.
        groups.performItemClick(null, 0, 0);
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("G1017001", room.getStringExtra("GroupID"));
    }

    @Test
    public void newUserIsLedToCreateACompanyWithDepartmentsAndEditsIt() throws Exception {
        // A fresh number has no company, so the home shows the create hint, and the add menu only
        // answers with a toast.
        ExampleApplication.MySharedPreferences.saveUSER_ID(newUser("13900006666"));
        QiYeModuleActivity none = Robolectric.buildActivity(QiYeModuleActivity.class).setup().get();
        assertTrue(shows(none, R.id.tv_name, "请点击右上角加号创建公司"));
        none.findViewById(R.id.iv_add).performClick();
        assertEquals("请先创建或加入公司", ShadowToast.getTextOfLatestToast());
        // Picking the structure option on the entry screen moves on to ChuangjianJiaGou and closes
        // the entry screen behind it.
        none.findViewById(R.id.iv_tianjia).performClick();
        ChuangjinaGongSi entry = Robolectric.buildActivity(ChuangjinaGongSi.class, shadowOf(none).getNextStartedActivity()).setup().get();
        entry.findViewById(R.id.rl_jiagou).performClick();
        assertEquals(ChuangjianJiaGou.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());

        ChuangjianJiaGou create = Robolectric.buildActivity(ChuangjianJiaGou.class).setup().get();
        create.findViewById(R.id.rl_add).performClick();
        // The add button here opens a dialog, not an activity as on the structure screen; its
        // confirm adds 市场部 to the departments created with the company.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_department_name)).setText("市场部");
        add.findViewById(R.id.tv_confirm).performClick();
        ((EditText) create.findViewById(R.id.ed_company_name)).setText("新星咨询");
        create.findViewById(R.id.bt_create).performClick();
        // The screen finishes and starts ChaungJianOk only after the server answers the create
        // call, hence the wait.
        assertTrue(waitFor(create::isFinishing, 5000));
        assertEquals(ChaungJianOk.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());

        ChaungJianOk done = Robolectric.buildActivity(ChaungJianOk.class).setup().get();
        assertTrue(shows(done, R.id.companyname, "新星咨询"));
        ListView depts = done.findViewById(R.id.lv_bumen_lv);
        // The result page's single department is the 市场部 added in the dialog above.
        assertTrue(waitFor(() -> depts.getAdapter() != null && depts.getAdapter().getCount() == 1, 5000));

        // A file at huayou/123.png counts as a newly picked logo; the other edit test deletes it
        // to pick none. Four bytes that open like a PNG are enough for this save to go through.
        File logo = new File(Environment.getExternalStorageDirectory(), "huayou/123.png");
        logo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(logo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        QiyeMain page = Robolectric.buildActivity(QiyeMain.class).setup().get();
        assertTrue(shows(page, R.id.tv_qiye_name, "新星咨询"));
        // The edit is proven on the server as well, not only by the toast.
        assertTrue(savesEmail(page, "hi@xinxing.example"));
        assertEquals("hi@xinxing.example", call("/api/Enterprise/CompanyByUserID?UserID="
                + ExampleApplication.MySharedPreferences.readUSER_ID(), null).getJSONObject("data").getString("Email"));
    }

    @Test
    public void offlineTheHomeClosesItsLoadingDialogAndSaysSo() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        offline();
        Robolectric.buildActivity(QiYeModuleActivity.class).setup();
        // Offline, the home must both toast the failure and close its loading dialog, which is the
        // dialog holding animationIV.
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.findViewById(R.id.animationIV) != null && d.isShowing()); // the loading dialog is closed
        }
    }

    @Test
    public void companyPageSavesTextEditsWhenNoNewLogoWasChosen() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        // With the file gone, no new logo is chosen, so the save takes the text-only path.
        new File(Environment.getExternalStorageDirectory(), "huayou/123.png").delete(); // no logo picked
        QiyeMain page = Robolectric.buildActivity(QiyeMain.class).setup().get();
        assertTrue(shows(page, R.id.tv_qiye_name, "杭州示例科技有限公司"));
        assertTrue(savesEmail(page, "hr@sample.example"));
        JSONObject company = call("/api/Enterprise/CompanyByUserID?UserID=1001", null).getJSONObject("data");
        assertEquals("hr@sample.example", company.getString("Email"));
        assertEquals("files/img/company-3001.png", company.getString("CompanyLogo")); // the logo is kept
    }

    /** Whether the company page's edit mode saves this e-mail (the server answers 修改成功). */
    private static boolean savesEmail(QiyeMain page, String email) {
        // Edit mode is switched on first, then tv_wancheng saves; the server's 修改成功 toast is the
        // only success signal waited for.
        page.findViewById(R.id.tv_qiye_zhuye_bianji).performClick();
        ((EditText) page.findViewById(R.id.ed_email)).setText(email);
        page.findViewById(R.id.tv_wancheng).performClick();
        return waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }
}
