/*
 * Exercises the nickname editor against a fresh test server, logged in as user 1003 and started
 * with the current nickname in the "name" extra. The tests cover four behaviours: a save trims the
 * text, returns it to the caller and stores it on the server; typing stops at ten characters and
 * the counter follows; clearing the field hides the OK button; and a nickname the server refuses
 * leaves both the screen and the stored profile as they were.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeNickNameActivityTest extends FreshServerTest {

    /** Opened from the profile screen, which passes the shown nickname. */
    private ChangeNickNameActivity open() {
        // The login must come before the activity is built, because both the save call and the
        // later profile read go to user 1003.
        login("1003");
        Intent intent = new Intent().putExtra("name", "陈刚");
        return Robolectric.buildActivity(ChangeNickNameActivity.class, intent).setup().get();
    }

    @Test
    public void savesTheTrimmedNameAndHandsItBack() {
        ChangeNickNameActivity a = open();
        ((EditText) a.findViewById(R.id.ed_put_nickname)).setText("  陈老师  ");
        a.findViewById(R.id.te_put_ok).performClick();
        assertTrue(waitFor(a::isFinishing, 10000));
        // Result code 4, with the new name in the "str" extra, is how the calling screen learns of
        // the change.
        assertEquals(4, shadowOf(a).getResultCode());
        assertEquals("陈老师", shadowOf(a).getResultIntent().getStringExtra("str"));
        // Reading the profile back from the server shows the save really reached it, not just the
        // result intent.
        assertEquals("陈老师", ((JSONObject) serverResult("/userAction/getUserInfo/1003")).getString("UserNickName"));
    }

    @Test
    public void typingStopsAtTenCharactersAndAnEmptyFieldCannotBeSent() {
        ChangeNickNameActivity a = open();
        EditText edit = a.findViewById(R.id.ed_put_nickname);
        TextView size = a.findViewById(R.id.te_put_size);
        // Characters are appended one at a time, as typing would, so the length cap applies at
        // each step. The field starts with the two-character passed nickname, so after eight
        // characters it holds ten and the ninth is dropped.
        for (char c : "一二三四五六七八九".toCharArray()) {
            edit.getText().append(c);
        }
        assertEquals("陈刚一二三四五六七八", edit.getText().toString());
        assertEquals("10/10", size.getText().toString());
        // Clearing sets the counter back to 0/10 and hides the OK button, so an empty nickname
        // cannot be sent.
        a.findViewById(R.id.img_clear_edt).performClick();
        assertEquals("0/10", size.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.te_put_ok).getVisibility());
    }

    @Test
    public void aNameTheServerRefusesKeepsTheScreenOpen() {
        ChangeNickNameActivity a = open();
        ((EditText) a.findViewById(R.id.ed_put_nickname)).setText("陈");
        a.findViewById(R.id.te_put_ok).performClick();
        assertTrue(waitFor(() -> "修改失败，请检查昵称格式是否正确".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(a.isFinishing());
        // The profile still holds the nickname it started with, so a refused save changes nothing
        // on the server.
        assertEquals("陈刚", ((JSONObject) serverResult("/userAction/getUserInfo/1003")).getString("UserNickName"));
    }

    @Test
    public void anEleventhCharacterTypedAtTheEndIsCutAndTheCursorStaysAtTheEnd() {
        ChangeNickNameActivity a = open();
        EditText edit = a.findViewById(R.id.ed_put_nickname);
        // The field is filled to the ten-character cap and the cursor is placed after the last
        // character.
        edit.setText("一二三四五六七八九十");
        edit.setSelection(10);
        // Inserting at the cursor makes eleven characters; the cap cuts the field back to ten, and
        // the cursor must stay at 10 rather than point past the end.
        edit.getText().insert(edit.getSelectionStart(), "多");
        assertEquals("一二三四五六七八九十", edit.getText().toString());
        assertEquals(10, edit.getSelectionStart());
    }
}
