/*
 * Drives group creation for user 1001. From the enterprise home the add button opens the create
 * screen, which refuses a name without a picture. A picture is then taken through gallery and crop
 * results fed back with Robolectric, uploaded, and the screen finishes. groupNamed then finds the
 * new group in the user's group list on the server. Two more tests build the group-name screen
 * directly with a name and a company id: once for company 1017, and once for a company just made
 * by a newly signed-up owner.
 */
package com.zenlador.qiye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.Accounts;
import com.zenlador.utils.FileImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creating a group (name and picture) from the enterprise home, and the group-name screen. */
@RunWith(RobolectricTestRunner.class)
public class ChuangjianQunZuTest extends FreshServerTest {

    /**
     * Scans only user 1001's group list, matching the exact name. It returns null when nothing
     * matches, so a missing group shows up in the callers' chained getString as a
     * NullPointerException.
     */
    private static JSONObject groupNamed(String name) {
        for (Object o : call("/api/Enterprise/GroupbyUserID?UserID=1001", null).getJSONArray("data")) {
            if (name.equals(((JSONObject) o).getString("Name"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void ownerCreatesAGroupWithNameAndPicture() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        // FileImage.path is a static that outlives a test, so it is set back to its start value
        // under external storage before the picture is saved.
        FileImage.path = Environment.getExternalStorageDirectory() + "/huayou/"; // as at start (kept from an earlier test)
        QiYeModuleActivity home = Robolectric.buildActivity(QiYeModuleActivity.class).setup().get();
        assertTrue(shows(home, R.id.tv_name, "杭州示例科技有限公司"));
        home.findViewById(R.id.iv_add).performClick();
        ChuangjianQunZu a = Robolectric.buildActivity(ChuangjianQunZu.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.et_group_name)).setText("读书会");
        a.findViewById(R.id.tv_qiye_bar).performClick();
        assertEquals("请添加群组图片！", ShadowToast.getTextOfLatestToast());

        // The dialog's pick button starts the gallery for a result. Answering with a content Uri
        // makes the screen start the system crop action, whose answer here is a 150 by 150 bitmap
        // in the data extra.
        a.findViewById(R.id.rl_group_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        a.findViewById(R.id.tv_qiye_bar).performClick();
        assertTrue(waitFor(a::isFinishing, 5000));
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // A Logo under files/upload/ shows the picture went up to the server, not just into the
        // screen.
        assertTrue(groupNamed("读书会").getString("Logo").startsWith("files/upload/"));
    }

    @Test
    public void groupNameScreenCreatesAGroupOfTheCompany() {
        ExampleApplication.MySharedPreferences.saveUSER_ID("1001");
        GroupBianji a = Robolectric.buildActivity(GroupBianji.class, new Intent(RuntimeEnvironment.getApplication(), GroupBianji.class)
                .putExtra("groupname", "周末读书").putExtra("CompanyID", "1017")).setup().get();
        a.findViewById(R.id.tv_qiye_baocun).performClick();
        // The screen is already finishing right after the tap, before the server answers, so the
        // success toast is waited for afterwards.
        assertTrue(a.isFinishing());
        assertTrue(waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("1001", groupNamed("周末读书").getString("CreatedBy"));
        // GroupImage is built only to check that its layout holds a group name field.
        assertNotNull(Robolectric.buildActivity(GroupImage.class).setup().get().findViewById(R.id.et_group_name));
    }

    @Test
    public void groupNameScreenCreatesAGroupOfAnotherCompany() throws Exception {
        // signUp registers a new user, and SaveDeptInfo creates a company for them and returns its
        // id in data. This run therefore checks a company other than 1017 with a different owner.
        String owner = Accounts.signUp(server);
        String company = call("/api/Enterprise/SaveDeptInfo?UserID=" + owner, "{\"Company\":{\"Name\":\"示例书店\"}}").getString("data");
        ExampleApplication.MySharedPreferences.saveUSER_ID(owner);
        GroupBianji a = Robolectric.buildActivity(GroupBianji.class, new Intent(RuntimeEnvironment.getApplication(), GroupBianji.class)
                .putExtra("groupname", "店员群").putExtra("CompanyID", company)).setup().get();
        a.findViewById(R.id.tv_qiye_baocun).performClick();
        assertTrue(waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
