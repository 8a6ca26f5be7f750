/*
 * Logs in user 1001 on a fresh server, opens the account and safety screen and waits for the phone
 * number to appear in masked form. Tapping the change button must then open ChangePhoneActivity
 * with the full, unmasked number in its "phonenum" extra.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountAndSafeActivityTest extends FreshServerTest {

    @Test
    public void showsTheMaskedNumberAndOpensTheNumberChange() {
        login("1001");
        AccountAndSafeActivity a = Robolectric.buildActivity(AccountAndSafeActivity.class).setup().get();
        TextView phone = a.findViewById(R.id.te_phonenum);
        // The stored 13800000001 is shown with a "+" in front and its middle four digits hidden:
        // 138, then ****, then 0001.
        assertTrue(waitFor(() -> phone.getText().toString().equals("+138****0001"), 10000));
        a.findViewById(R.id.but_change_phone).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChangePhoneActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the full number, not the masked text shown on screen.
        assertEquals("13800000001", next.getStringExtra("phonenum"));
    }
}
