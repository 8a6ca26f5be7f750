/*
 * Edits a company's details on the change screen and checks them against the server. The industry
 * picker is started for a result, and its result is handed back by hand. Saving then finishes the
 * screen, and a reopened screen reads back the new value. A second test saves without choosing a
 * picture and checks the stored logo is unchanged.
 */
package com.zenlador.main.activity.modular.university.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QiyeChangeActivityTest extends FreshServerTest {

    /**
     * Reads the industry label of the change screen as a string.
     */
    private static String industry(QiyeChangeActivity screen) {
        return ((TextView) screen.findViewById(R.id.hangye_name)).getText().toString();
    }

    @Test
    public void theIndustryIsPickedAndSaved() {
        login("1001");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QiyeChangeActivity.class).putExtra("CUID", 3001);
        QiyeChangeActivity change = Robolectric.buildActivity(QiyeChangeActivity.class, open).setup().get();
        // Company 3001 starts in the 软件开发 industry.
        assertTrue(waitFor(() -> "软件开发".equals(industry(change)), 10000));

        change.findViewById(R.id.profession).performClick();
        // The picker is launched for a result, so the intent is taken from the result queue.
        Intent request = shadowOf(change).getNextStartedActivityForResult().intent;
        UniversityIndustryActivity pick = Robolectric.buildActivity(UniversityIndustryActivity.class, request).setup().get();
        View list = pick.findViewById(R.id.list_lin);
        assertTrue(waitFor(() -> viewWithText(list, "连锁门店") != null, 10000));
        viewWithText(list, "连锁门店").performClick();
        pick.findViewById(R.id.te_put_ok).performClick();
        // Robolectric does not route results between built activities; passing the picker's code
        // and intent to receiveResult stands in for the platform returning it.
        shadowOf(change).receiveResult(request, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("连锁门店", industry(change));
        change.findViewById(R.id.complete).performClick();
        assertTrue(waitFor(change::isFinishing, 10000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // A new screen built from the same intent must load the saved industry from the server.
        QiyeChangeActivity again = Robolectric.buildActivity(QiyeChangeActivity.class, open).setup().get();
        assertTrue(waitFor(() -> "连锁门店".equals(industry(again)), 10000));
    }

    @Test
    public void savingWithoutPickingAPictureKeepsTheLogo() {
        login("1001");
        // The stored logo is read from the server before the save, so the save can be compared
        // against it.
        String logo = ((JSONObject) serverResult("/company/getCompany/3001")).getString("Logo");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QiyeChangeActivity.class).putExtra("CUID", 3001);
        QiyeChangeActivity change = Robolectric.buildActivity(QiyeChangeActivity.class, open).setup().get();
        assertTrue(waitFor(() -> "软件开发".equals(industry(change)), 10000));
        change.findViewById(R.id.complete).performClick();
        assertTrue(waitFor(change::isFinishing, 10000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A save with no new picture leaves the logo field exactly as it was.
        assertEquals(logo, ((JSONObject) serverResult("/company/getCompany/3001")).getString("Logo"));
    }
}
