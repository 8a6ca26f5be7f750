/*
 * Tests adding company members from the phone's address book. A content provider serves three
 * contacts, one of them a landline, and openAddressBook registers it, signs in and opens the
 * screen for company 3001. Ticking contacts updates a chosen count. A name search either toasts
 * that no one matched or starts a search screen that keeps the ticks. The add button passes the
 * picks as parcelables to a confirm screen, which sends them to the server, and phones() reads the
 * members back to check the outcome.
 */
package com.zenlador.main.activity.modular.university.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenlador.main.activity.FreshServerTest;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.model.PhonePersonBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddPersonActivityTest extends FreshServerTest {

    /** The phone's address book: three contacts, one of them a landline. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the screen's projection, but each row holds exactly seven values, so
            // addRow throws unless the screen asks for seven columns.
            MatrixCursor c = new MatrixCursor(projection);
            // Numbers keep their spaces, dashes and country prefix, so the screen's own handling
            // decides which ones are mobile numbers.
            c.addRow(new Object[]{1, "钱前台", "0571-8888 1234", "qian", 11, 0L, "k1"});
            c.addRow(new Object[]{2, "孙会计", "139 0000 0002", "sun", 12, 0L, "k2"});
            c.addRow(new Object[]{3, "周敏", "+8613900000003", "zhou", 13, 0L, "k3"});
            // Every query returns the same three rows, whatever its uri or selection.
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String phones() {
        // Returns company 3001's member list as JSON text so the test can search it for numbers.
        return ((JSONObject) serverResult("/company/getCompanyPeoples/3001/0")).getJSONArray("peoples").toString();
    }

    /** Company 3001's manager opens the address book; it lists the three test contacts. */
    private static AddPersonActivity openAddressBook() {
        login("1001");
        // Registered under the contacts authority so the screen's contact query reaches Contacts.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddPersonActivity.class).putExtra("CUID", 3001);
        AddPersonActivity book = Robolectric.buildActivity(AddPersonActivity.class, open).setup().get();
        ListView contacts = book.findViewById(R.id.lv_addperson_list);
        // A count of three means all of the provider's contacts have loaded.
        assertTrue(waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 3, 10000));
        return book;
    }

    @Test
    public void tickedContactsWithMobileNumbersBecomeMembers() {
        AddPersonActivity book = openAddressBook();
        ListView contacts = book.findViewById(R.id.lv_addperson_list);
        // Positions follow the provider's row order, so these clicks tick the first two contacts.
        contacts.performItemClick(null, 0, 0);
        contacts.performItemClick(null, 1, 0);
        assertEquals("已选择2人", ((TextView) book.findViewById(R.id.tv_choose_num)).getText().toString());
        ((EditText) book.findViewById(R.id.edi_search)).setText("吴");
        book.findViewById(R.id.btn_search).performClick();
        // A name that no contact has only toasts and does not start the search screen.
        assertEquals("查无此人", ShadowToast.getTextOfLatestToast());

        ((EditText) book.findViewById(R.id.edi_search)).setText("周");
        book.findViewById(R.id.btn_search).performClick();
        // Built from the intent the address book started, which carries the current ticks, so the
        // count goes from two to three.
        SerchPersonActivity search = Robolectric.buildActivity(SerchPersonActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        ListView found = search.findViewById(R.id.lv_addperson_list);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        assertEquals("已选择3人", ((TextView) search.findViewById(R.id.tv_choose_num)).getText().toString());
        search.findViewById(R.id.btn_addper).performClick();

        AddPerson2 confirm = Robolectric.buildActivity(AddPerson2.class, shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals("已选择3人", ((TextView) confirm.findViewById(R.id.tv_choose_num)).getText().toString());
        confirm.findViewById(R.id.btn_addper).performClick();
        assertTrue(waitFor(confirm::isFinishing, 10000));
        String members = phones();
        // The two mobile numbers are stored without spaces or prefix, and no part of the landline
        // is stored. The assert message prints the member list on failure.
        assertTrue(members, members.contains("13900000002") && members.contains("13900000003") && !members.contains("8888"));
    }

    @Test
    public void aContactTickedThenUntickedIsNotAdded() {
        AddPersonActivity book = openAddressBook();
        ListView contacts = book.findViewById(R.id.lv_addperson_list);
        contacts.performItemClick(null, 1, 0);
        contacts.performItemClick(null, 2, 0);
        // A second click on the same contact unticks it, leaving only the third contact.
        contacts.performItemClick(null, 1, 0);
        assertEquals("已选择1人", ((TextView) book.findViewById(R.id.tv_choose_num)).getText().toString());
        book.findViewById(R.id.btn_addper).performClick();

        // The picks travel in the "jj" extra as a list of parcelables.
        List<PhonePersonBean.PhoneAddressBookBean> picked = shadowOf(book).getNextStartedActivity().getParcelableArrayListExtra("jj");
        assertEquals(1, picked.size());
        assertEquals("周敏", picked.get(0).getName());
    }
}
