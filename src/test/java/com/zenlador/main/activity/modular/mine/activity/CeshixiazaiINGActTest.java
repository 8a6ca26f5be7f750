/*
 * Starts the download-detail activity with an empty intent and checks only that it opens and sets
 * its title.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CeshixiazaiINGActTest {

    @Test
    public void opensWhenStarted() {
        // The empty Intent carries no extras, so setup must run with every extra missing.
        CeshixiazaiINGAct activity = Robolectric.buildActivity(CeshixiazaiINGAct.class, new Intent()).setup().get();
        assertEquals("缓存详情", ((TextView) activity.findViewById(R.id.te_title)).getText().toString());
    }
}
