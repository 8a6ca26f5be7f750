/*
 * Exercises the caption editor that follows the invitation screen as user 1001, with the picked
 * picture handed over as a Base64 JPEG in shared preferences under KeyBean.cache_image. With a
 * picture present, the caption is confirmed, copied onto the card and composed. The editor then
 * finishes, reopens InviteActivity on its third tab, and the server's share index lists the
 * caption as the user's first own card. Without a picture, the editor shows an error toast and
 * closes during setup.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.main.activity.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest extends FreshServerTest {

    @Test
    public void theCaptionedPictureIsUploadedAsAnOwnCard() {
        login("1001");
        // The invitation screen leaves the picked picture here.
        SharedpUtil.putString(KeyBean.cache_image, CommonUtils.Bitmap2StrByBase64JPG(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        EditImageActivity a = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_text)).setText("周末一起学Excel");
        // Confirming copies the typed caption onto the picture's text view, which the next
        // assertion checks.
        a.findViewById(R.id.btn_queidng).performClick();
        assertEquals("周末一起学Excel", ((TextView) a.findViewById(R.id.tv_write)).getText().toString());
        // The compose button uploads the card and finishes the editor once the server answers.
        a.findViewById(R.id.tv_hecheng).performClick();
        assertTrue(waitFor(a::isFinishing, 10000));
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), back.getComponent().getClassName());
        // The invitation screen reopens on tab 3 with "isfrist" set.
        assertEquals(3, back.getIntExtra("tagtop", 0));
        assertTrue(back.getBooleanExtra("isfrist", false));
        // The first entry of "shareCus" in the server's share index is the card that was just
        // uploaded.
        JSONObject own = ((JSONObject) serverResult("/Share/ShareIndex/1001")).getJSONArray("shareCus").getJSONObject(0);
        assertEquals("周末一起学Excel", own.getString("cardtext"));
    }

    @Test
    public void withoutAPictureTheEditorCloses() {
        login("1001");
        EditImageActivity a = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        // With nothing cached under the key, setup alone triggers the toast and finish; no clicks
        // are needed.
        assertEquals("获取缓存失败", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
