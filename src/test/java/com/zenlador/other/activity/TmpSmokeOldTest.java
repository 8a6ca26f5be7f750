package com.zenlador.other.activity;

import android.app.Activity;
import android.content.Intent;

import com.zenlador.bean.KeChengBean;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TmpSmokeOldTest extends ServerTest {

    private void run(Class<? extends Activity> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k + 1 < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        run(c, i);
    }

    private void run(Class<? extends Activity> c, Intent i) {
        try {
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            waitFor(() -> false, 1500);
            System.out.println("SMOKE OK " + c.getSimpleName() + " finishing=" + a.isFinishing());
        } catch (Throwable t) {
            System.out.println("SMOKE FAIL " + c.getSimpleName() + " " + t);
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith("com.zenlador")) {
                    System.out.println("SMOKE   at " + e);
                }
            }
            Throwable cause = t.getCause();
            if (cause != null) {
                System.out.println("SMOKE   cause " + cause);
                for (StackTraceElement e : cause.getStackTrace()) {
                    if (e.getClassName().startsWith("com.zenlador")) {
                        System.out.println("SMOKE     at " + e);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void runQ(String name, String... extras) {
        try {
            run((Class<? extends Activity>) Class.forName(name), extras);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void all() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.zenlador.utils.ConstantValue.USERPrivilegeInfo = "{\"code\":0,\"data\":{\"Rank\":0,\"RankName\":\"普通会员\",\"ImageUrl\":\"\",\"Sale\":100}}";
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        ExampleApplication.MySharedPreferences.saveUserInfor("{\"code\":0,\"data\":{\"ID\":\"1001\",\"Mobile\":\"13800000001\",\"NickName\":\"学员小王\",\"RealName\":\"\",\"IDCard\":\"\",\"Email\":\"wang@example.com\",\"HeadImageURL\":\"files/img/avatar-1001.png\"}}");
        KeChengBean bean = new KeChengBean();
        bean.setID("3"); bean.setProductTitle("创业公司融资之道"); bean.setProductPrice("19900"); bean.setTeacherName("李明");
        bean.setProductImage("files/img/old-p3.png"); bean.setIsSale("1"); bean.setDiscount("70"); bean.setProductKind("3"); bean.setProductType("2");
        String q = "com.zenlador.qiye.activity.";
        runQ(q + "QiYeModuleActivity");
        runQ(q + "QiyeMain");
        runQ(q + "ChuangjinaGongSi");
        runQ(q + "ChaungJianOk");
        runQ(q + "ChuangjianJiaGou");
        runQ(q + "ChuangjianQunZu", "CompanyID", "1017");
        runQ(q + "QiyeJiagouPop", "DeptID", "1102", "bumenname", "技术部");
        runQ(q + "GroupsettingsActivity", "GroupID", "G1017001", "IsTop", "0");
        runQ(q + "GroupNameEditActivtity", "GroupID", "G1017001", "Name", "示例科技全员群");
        runQ(q + "GroupNoticeEditActivity", "GroupID", "G1017001", "id", "1001");
        runQ(q + "GroupQRcodeActivity", "Logo", "files/img/group-3201.png", "Name", "x", "s", "1", "QrCode", "");
        runQ(q + "RemoveMemberActivity", "GroupID", "G1017001", "Role", "1", "s", "1", "delcet", "0");
        runQ(q + "OrganizationActivity");
        runQ(q + "OrganizationContactsActivity", "CompanyID", "1017", "GroupID", "G1017001");
        runQ(q + "GroupBianji", "groupname", "x");
        runQ(q + "GroupImage");
        runQ(q + "ChatRoomActivity", "GroupID", "G1017001", "Name", "示例科技全员群");
        runQ(q + "GroupAssignmentActivity", "GroupID", "G1017001");
        runQ(q + "PhoneContactsActivity", "gid", "G1017001");
        runQ(q + "XiuGaiJg");
        runQ(q + "PopupWindowActivity");
        runQ(q + "WatchingZhibo");
        runQ("com.zenlador.qiye.qunzhibo.QunZhiboActivity", "groupid", "G1017001", "zhibourl", "rtmp://127.0.0.1/live/x");
    }
}
