/*
 * Robolectric tests of the profile screen against a test server. The open helper logs in a user
 * and waits until the nickname is shown; user 1001 has a full profile and user 1002 a mostly empty
 * one. The tests check the shown fields, the editors' activity-result round trips, the sex and
 * birthday wheel dialogs, the address popup, and the camera-then-crop head image upload. Dialogs
 * and popups are reached through Robolectric's latest-dialog and latest-popup shadows, and
 * pickBirthday and collect find the date wheels by walking the dialog's view tree.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.main.activity.pickerview.view.WheelView;
import com.zenlador.main.activity.widget.dialog.DialogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyInformationActivityTest extends FreshServerTest {

    private MyInformationActivity open(String userId, String nickname) {
        login(userId);
        MyInformationActivity a = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        // The nickname appearing is taken as the sign that the profile has loaded; the other
        // fields are asserted only after it.
        assertTrue(waitFor(() -> text(a, R.id.te_usernickname).equals(nickname), 10000));
        return a;
    }

    @Test
    public void showsTheProfile() {
        MyInformationActivity a = open("1001", "学员小王");
        assertEquals("男", text(a, R.id.te_user_sex));
        assertEquals("wang@example.com", text(a, R.id.te_user_emile));
        assertEquals("浙江省 杭州市 西湖区", text(a, R.id.te_useraddress));
        assertEquals("软件开发", text(a, R.id.te_user_industry));
        // The birthday is a millisecond count formatted in the default time zone, so the expected
        // text is computed the same way rather than written out.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(631123200000L)), text(a, R.id.img_user_birthday));
    }

    @Test
    public void editRowsOpenTheirEditorsAndShowWhatTheyReturn() {
        MyInformationActivity a = open("1001", "学员小王");
        // Each row holds the row view id, the request code its editor must be started with, and
        // the text view that shows the result; row i pairs with editors[i].
        int[][] rows = {{R.id.line_user_nickname, 4, R.id.te_usernickname}, {R.id.line_user_emile, 5, R.id.te_user_emile},
                {R.id.line_user_industry, 6, R.id.te_user_industry}};
        Class<?>[] editors = {ChangeNickNameActivity.class, ChangeEmailActivity.class, IndustryActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i][0]).performClick();
            IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(editors[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(rows[i][1], started.requestCode);
            // The result comes back under the same request code with the value in the "str" extra,
            // and it must show in the row at once, with no wait.
            shadowOf(a).receiveResult(started.intent, rows[i][1], new Intent().putExtra("str", "新值" + i));
            assertEquals("新值" + i, text(a, rows[i][2]));
        }
    }

    @Test
    public void sexDialogLeftAloneSavesTheSexItShows() {
        MyInformationActivity a = open("1001", "学员小王");
        assertEquals("男", text(a, R.id.te_user_sex));
        a.findViewById(R.id.line_user_sex).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Left untouched, the wheel sits at index 1; submitting saves 女, and the toast 修改成功
        // confirms the save.
        assertEquals(1, ((WheelView) dialog.findViewById(R.id.wheel_view_wv)).getSeletedIndex());
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(() -> text(a, R.id.te_user_sex).equals("女"), 10000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sexDialogOpenedAgainSavesWhatItShowsNotTheEarlierChoice() {
        MyInformationActivity a = open("1002", "学员小李");
        a.findViewById(R.id.line_user_sex).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) first.findViewById(R.id.wheel_view_wv);
        // Touch handling needs real view bounds, so the test waits until layout gives the wheel a
        // height.
        assertTrue(laidOut(() -> wheel.getHeight() > 0, 5000));
        // A tap on the top of the wheel turns it to 男; the user then cancels.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 1, 0));
        // Frames are drawn while the wheel turns, as the screen would.
        Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        assertTrue(laidOut(() -> {
            first.getWindow().getDecorView().draw(frame);
            return wheel.getSeletedIndex() == 0;
        }, 5000));
        first.findViewById(R.id.btnCancel).performClick();

        // The dialog is reopened and submitted untouched, and UserSex is then read straight from
        // the server, so the check covers the saved value and not only the screen.
        a.findViewById(R.id.line_user_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(0, ((com.alibaba.fastjson.JSONObject) serverResult("/userAction/getUserInfo/1002")).getIntValue("UserSex"));
    }

    @Test
    public void birthdayMustLieBeforeToday() {
        MyInformationActivity a = open("1002", "学员小李");
        // A user who never gave a birthday has 0 (the birthday is a millisecond count).
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(0)), text(a, R.id.img_user_birthday));
        Calendar now = Calendar.getInstance();
        // Today's own date is refused with a toast, so the limit excludes the current day.
        pickBirthday(a, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        assertEquals("所选日期不能大于当前日期", ShadowToast.getTextOfLatestToast());

        // Month is zero-based like Calendar.MONTH, so 4 picks May and the field shows 1990-05-20.
        pickBirthday(a, 1990, 4, 20);
        assertTrue(waitFor(() -> text(a, R.id.img_user_birthday).equals("1990-05-20"), 10000));
    }

    /** Turns the picker's year, month and day wheels to the date and confirms. */
    private static void pickBirthday(MyInformationActivity a, int year, int month, int day) {
        a.findViewById(R.id.line_user_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        // The wheels are gathered in layout order, so wheels 0, 1 and 2 are taken as year, month
        // and day.
        collect(picker.getWindow().getDecorView(), wheels);
        // The year wheel is taken to begin 117 years before the current year: in year Y, 1990 maps
        // to index 1990 - (Y - 117). The day wheel starts at 1, hence day - 1.
        wheels.get(0).setSeletion(year - (Calendar.getInstance().get(Calendar.YEAR) - 117));
        wheels.get(1).setSeletion(month);
        wheels.get(2).setSeletion(day - 1);
        viewWithText(picker.getWindow().getDecorView(), "确定").performClick();
    }

    /**
     * Depth-first, with children in index order: a WheelView is added without looking inside it,
     * and views that are not groups are skipped.
     */
    private static void collect(View v, List<WheelView> out) {
        if (v instanceof WheelView) {
            out.add((WheelView) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void addressChosenOnTheWheelsIsSaved() {
        MyInformationActivity a = open("1002", "学员小李");
        // User 1002 starts with an empty address.
        assertEquals("", text(a, R.id.te_useraddress));
        a.findViewById(R.id.line_user_address).performClick();
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(wheel.isShowing());
        // The wheels fill once the area list has loaded; until then confirming picks nothing.
        View confirm = viewWithText(wheel.getContentView(), "确定");
        // Each poll clicks 确定 and gives the address half a second to appear; clicks made before
        // the area list loads select nothing, so the outer wait keeps retrying for up to ten
        // seconds.
        assertTrue(waitFor(() -> {
            confirm.performClick();
            return waitFor(() -> text(a, R.id.te_useraddress).equals("浙江省 杭州市 西湖区"), 500);
        }, 10000));
    }

    @Test
    public void cameraPhotoBecomesTheHeadImage() throws Exception {
        MyInformationActivity a = open("1001", "学员小王");
        // CAMERA is granted before the tap, so choosing 拍照 can go straight on to start the camera
        // for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(R.id.line_user_head).performClick();
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        // Request code 1 is the camera; 99, checked below, is the crop started once the camera
        // result is handled.
        assertEquals(1, camera.requestCode);
        // The camera writes its photo; the upload reads it from yunxue/123.png.
        for (File f : new File[]{DialogManager.tempFile, new File(Environment.getExternalStorageDirectory(), "yunxue/123.png")}) {
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write("photo".getBytes());
            }
        }
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(99, crop.requestCode);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The upload is confirmed through the header path stored in SharedpUtil, which must name
        // an upload file for user 1001.
        assertTrue(waitFor(() -> SharedpUtil.getString(KeyBean.user_header, "").contains("/files/upload/head-1001-"), 10000));
    }
}
