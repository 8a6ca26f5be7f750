/*
 * Drives the university entry screen against the test server: creating a company through its chain
 * of editor screens, and handling a scanned join code. Each editor is a child started for a
 * result. answer builds the child from the recorded request, lets a lambda act on it, requires it
 * to finish, and feeds its result back to the parent, so the creation form is filled one editor at
 * a time. fillTheRest runs that loop for the three fields after the name, and both creation
 * attempts share it.
 */
package com.zenlador.main.activity.modular.university.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UniversityActivityTest extends ServerTest {

    @Before
    public void signedIn() {
        // Every test here runs signed in as account 1002, before any screen is built.
        login("1002");
    }

    /** Starts the screen the parent asked for, lets the user act on it and hands its result back. */
    private static void answer(Activity parent, Class<? extends Activity> child, ChildAction action) {
        // The launch is recorded both as a request for a result and as a plain start; the plain
        // copy is dropped next so later getNextStartedActivity calls return only newer launches,
        // such as the home screen after saving.
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).getNextStartedActivity();
        assertEquals(child.getName(), request.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(child, request).setup().get();
        action.run(screen);
        // The child must close itself after the action; an editor that rejects its input stays
        // open, and this check fails.
        assertTrue(screen.isFinishing());
        // Hands the child's result code and intent to the parent's onActivityResult, which is how
        // the entered value reaches the creation form.
        shadowOf(parent).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    interface ChildAction {
        void run(Activity screen);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        // Setting the text alone submits nothing; the tap on the OK button sends the field and
        // closes the editor.
        screen.findViewById(R.id.te_put_ok).performClick();
    }

    /** Picks the first industry and enters the phone and the contact's name. */
    private static void fillTheRest(CreatUniversityActivity create) {
        create.findViewById(R.id.rv_creatun_setqyhy).performClick();
        answer(create, UniversityIndustryActivity.class, s -> {
            View list = s.findViewById(R.id.list_lin);
            // The industry list loads from the server, so the test waits up to 10 s for its first
            // entry to appear and then picks it.
            assertTrue(waitFor(() -> list.findViewById(R.id.te_industry) != null, 10000));
            list.findViewById(R.id.te_industry).performClick();
            s.findViewById(R.id.te_put_ok).performClick();
        });
        create.findViewById(R.id.rv_creatun_setlxdh).performClick();
        // Phone and contact name use the same help screen; only the input field that is filled
        // differs.
        answer(create, UniversityHelpActivity.class, s -> type(s, R.id.ed_put_phone, "13800000002"));
        create.findViewById(R.id.rv_creatun_setzsxm).performClick();
        answer(create, UniversityHelpActivity.class, s -> type(s, R.id.ed_put_nickname, "李总"));
    }

    @Test
    public void createsAUniversityThroughItsEditorsAndOpensItsHome() {
        UniversityActivity start = Robolectric.buildActivity(UniversityActivity.class).setup().get();
        start.findViewById(R.id.tv_university_creat).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        CreatUniversityActivity create = Robolectric.buildActivity(CreatUniversityActivity.class, next).setup().get();

        create.findViewById(R.id.save_university).performClick();
        // Saving an empty form is refused with the name prompt, so the name is the first field
        // checked.
        assertEquals("请填写企业名称", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.rv_creatun_setqymc).performClick();
        answer(create, UniversityHelpActivity.class, s -> {
            ((EditText) s.findViewById(R.id.ed_put_nickname)).setText("云");
            s.findViewById(R.id.te_put_ok).performClick();
            // A one-character name breaks the length rule and the editor stays open, so the valid
            // name is typed before answer checks that it finished.
            assertEquals("请输入4-20个文字", ShadowToast.getTextOfLatestToast());
            type(s, R.id.ed_put_nickname, "西湖新材料有限公司");
        });
        fillTheRest(create);
        // The first industry in the server's list is the one shown on the form.
        assertEquals("软件开发", ((TextView) create.findViewById(R.id.tv_university_qyhy)).getText().toString());

        create.findViewById(R.id.save_university).performClick();
        // Saving waits for the server's reply, so the form finishes only after it; up to 10 s is
        // allowed.
        assertTrue(waitFor(create::isFinishing, 10000));
        Intent home = shadowOf(create).getNextStartedActivity();
        assertEquals(UniversityHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("西湖新材料有限公司", home.getStringExtra("CorpName"));
        // The home screen gets the new member id and a positive company id from the server's
        // reply.
        assertNotNull(home.getStringExtra("MEMBERID"));
        assertTrue(home.getIntExtra("CUID", 0) > 0);

        // The same name again is refused by the server, whose message is shown.
        CreatUniversityActivity again = Robolectric.buildActivity(CreatUniversityActivity.class, next).setup().get();
        again.findViewById(R.id.rv_creatun_setqymc).performClick();
        answer(again, UniversityHelpActivity.class, s -> type(s, R.id.ed_put_nickname, "西湖新材料有限公司"));
        fillTheRest(again);
        again.findViewById(R.id.save_university).performClick();
        assertTrue(waitFor(() -> "该企业已存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The refused form stays open, so the user can change the name.
        assertTrue(!again.isFinishing());
    }

    @Test
    public void aScannedCodeOpensTheJoinScreenUntilItIsAWeekOld() {
        UniversityActivity start = Robolectric.buildActivity(UniversityActivity.class).setup().get();
        start.findViewById(R.id.imag_saoyisao).performClick();
        // The scan icon starts the capture screen for a result, with the same two-queue handling
        // as in answer.
        Intent scan = shadowOf(start).getNextStartedActivityForResult().intent;
        shadowOf(start).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        long day = 24L * 3600 * 1000;
        // The scan text is a company id, a slash and a time in milliseconds; this one is eight
        // days old.
        Intent old = new Intent().putExtra("result_type", 1).putExtra("result_string", "3001/" + (System.currentTimeMillis() - 8 * day));
        shadowOf(start).receiveResult(scan, Activity.RESULT_OK, old);
        assertEquals("已经失效", ShadowToast.getTextOfLatestToast());
        // An expired code only shows the toast and starts no screen.
        assertNull(shadowOf(start).getNextStartedActivity());

        // A code one day old is accepted; the same scan request is reused for the second result,
        // and the id before the slash is passed on as the string extra CUID.
        Intent fresh = new Intent().putExtra("result_type", 1).putExtra("result_string", "3001/" + (System.currentTimeMillis() - day));
        shadowOf(start).receiveResult(scan, Activity.RESULT_OK, fresh);
        Intent join = shadowOf(start).getNextStartedActivity();
        assertEquals(QRcodeAddMemberActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("3001", join.getStringExtra("CUID"));
    }
}
