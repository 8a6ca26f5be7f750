/*
 * Tests the settings screen for user 1001. Its rows start the account screen and the text screens
 * with the right type, and the two network switches are saved and read back. The cache is emptied
 * only after confirming, and the service phone fetched from the server can be dialled. Logging out
 * clears the stored user and returns to login. Dialog buttons are pressed on ShadowDialog's latest
 * dialog, so each press acts on the dialog the preceding click just opened.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.modular.index.activity.LoginActivity;
import com.zenlador.main.activity.modular.others.TextDescriptionActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserSetActivityTest extends FreshServerTest {

    private UserSetActivity open() {
        login("1001");
        return Robolectric.buildActivity(UserSetActivity.class).setup().get();
    }

    @Test
    public void rowsOpenTheAccountScreenAndTheTexts() {
        UserSetActivity a = open();
        a.findViewById(R.id.rl_account_safety).performClick();
        assertEquals(AccountAndSafeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Each pair is a row id and the texttype extra its click must carry; getIntExtra falls
        // back to 0, so a missing extra fails too.
        int[][] texts = {{R.id.rl_about, 8}, {R.id.rl_reg, 9}, {R.id.rl_pri, 15}};
        for (int[] row : texts) {
            a.findViewById(row[0]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(TextDescriptionActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(row[1], next.getIntExtra("texttype", 0));
        }
    }

    @Test
    public void networkSwitchesAreKept() {
        UserSetActivity a = open();
        ((CheckBox) a.findViewById(R.id.cb_watch)).performClick();
        ((CheckBox) a.findViewById(R.id.cb_download)).performClick();
        // One click on each unchecked box turns its stored flag on.
        assertTrue(ExampleApplication.sharedPreferences.getisAgreewatch());
        assertTrue(ExampleApplication.sharedPreferences.getisAgreedownload());
        // A second instance must read the saved flags, and clicking download again turns its flag
        // back off.
        UserSetActivity again = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_watch)).isChecked());
        ((CheckBox) again.findViewById(R.id.cb_download)).performClick();
        assertFalse(ExampleApplication.sharedPreferences.getisAgreedownload());
    }

    @Test
    public void theCacheIsClearedOnConfirmAndThenThereIsNothingToClear() throws Exception {
        login("1001");
        // A 2048-byte file in the cache dir ensures the shown size is not 0KB before clearing.
        File cached = new File(ExampleApplication.getInstance().getCacheDir(), "pic.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        UserSetActivity a = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        TextView size = a.findViewById(R.id.te_catch);
        assertNotEquals("0KB", size.getText().toString());
        a.findViewById(R.id.rl_clear_catch).performClick();
        // Both checks follow the confirm click with no wait, so clearing must finish within the
        // click.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
        assertEquals("0KB", size.getText().toString());
        assertFalse(cached.exists());
        // With nothing left to clear, a second click must only show the toast; comparing the
        // latest dialog with this one proves no new dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.rl_clear_catch).performClick();
        assertEquals("当前还没有缓存哦", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theServicePhoneIsShownAndDialled() {
        UserSetActivity a = open();
        TextView phone = a.findViewById(R.id.te_customer_service);
        // The number comes from the server, so the label is awaited before the dialog is opened.
        assertTrue(waitFor(() -> phone.getText().toString().equals("400-800-1234"), 10000));
        a.findViewById(R.id.rl_customer_service).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("400-800-1234", ((TextView) call.findViewById(R.id.te_text)).getText().toString());
        call.findViewById(R.id.rl_ok).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void logoutForgetsTheUserAndReturnsToLogin() {
        UserSetActivity a = open();
        // Logout needs confirming in the dialog; only then must the login screen start and this
        // activity finish.
        a.findViewById(R.id.but_out_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("", ExampleApplication.sharedPreferences.readUserId());
    }
}
