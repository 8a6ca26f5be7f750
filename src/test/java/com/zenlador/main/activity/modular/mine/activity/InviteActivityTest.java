/*
 * Exercises the invitation-card screen as user 1001, started with "tag" true and the inviter's
 * name in "Username". The stock cards load from the test server and show the inviter's name, and
 * sharing the shown card opens a new dialog. Choosing a custom picture opens a gallery pick. The
 * picked image then goes to EditImageActivity through shared preferences, and the invitation
 * screen closes.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest extends FreshServerTest {

    /** Opened from the "me" tab's invitation button, which passes the user's name. */
    private InviteActivity open() {
        login("1001");
        Intent intent = new Intent().putExtra("tag", true).putExtra("Username", "学员小王");
        InviteActivity a = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        // The helper waits until this stock-card text appears, because the cards arrive from the
        // server asynchronously.
        assertTrue(waitFor(() -> viewWithText(root, "和我一起在云学提升职场力") != null, 10000));
        return a;
    }

    @Test
    public void showsTheStockCardsWithTheInviterAndSharesTheShownOne() {
        InviteActivity a = open();
        View root = a.getWindow().getDecorView();
        // The inviter's name from the extra is combined into the card text.
        assertNotNull(viewWithText(root, "学员小王 邀请你一起学习"));
        // The latest dialog is recorded before the tap, so the assertions can prove the share tap
        // opened a new, showing dialog rather than finding an old one.
        Dialog before = ShadowDialog.getLatestDialog();
        viewWithText(root, "分享").performClick();
        assertNotEquals(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPictureFromTheGalleryGoesToTheCaptionEditor() throws Exception {
        InviteActivity a = open();
        viewWithText(a.getWindow().getDecorView(), "自定义").performClick();
        IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        // A custom picture starts a gallery pick for a result.
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picture = new File(a.getCacheDir(), "picked.png");
        // A real PNG is written to the cache directory, so the returned URI points to an image
        // that can actually be read.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked URI as a RESULT_OK answer to the recorded request.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(EditImageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The default "1" comes back only while the key is unset, so any other value means the
        // picture was stored for the editor.
        assertNotEquals("1", SharedpUtil.getString(KeyBean.cache_image, "1"));
    }
}
