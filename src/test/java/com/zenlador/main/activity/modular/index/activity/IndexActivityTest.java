package com.zenlador.main.activity.modular.index.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest extends ServerTest {

    @Test
    public void firstRunConsentThenAdThenWelcomeGuide() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        consent.findViewById(R.id.right_tv).performClick();

        TextView skip = activity.findViewById(R.id.te_tguangao);
        assertTrue(waitFor(() -> skip.getText().toString().startsWith("跳过"), 10000));
        assertTrue(waitFor(activity::isFinishing, 10000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomePageActivity.class.getName(), next.getComponent().getClassName());
    }
}
