/*
 * Checks that TeacherWebActivity loads the page chosen by its type extra for teacher 3: types 1, 2
 * and 3 map to the Content, Order and Accounts pages under the server's AppH5 path, and any other
 * type loads no page.
 */
package com.zenlador.main.activity.modular.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.base.ExampleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeacherWebActivityTest extends ServerTest {

    /**
     * Returns the last URL the web view was asked to load, or null when it loaded none; SDK setup
     * runs before each start of the activity.
     */
    private static String loaded(int type) {
        ExampleApplication.getInstance().initSDK();
        // As the "me" page's teacher rows start it for a teacher (user 1003 is teacher 3).
        Intent intent = new Intent().putExtra("teacherID", 3).putExtra("type", type);
        TeacherWebActivity activity = Robolectric.buildActivity(TeacherWebActivity.class, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.my_weibview)).getLastLoadedUrl();
    }

    @Test
    public void eachTypeOpensItsTeacherPageAndAnyOtherNothing() {
        String base = System.getProperty("zenlador.server") + "/main_co_teacher/AppH5/";
        assertEquals(base + "Content?teacherID=3", loaded(1));
        assertEquals(base + "Order?teacherID=3", loaded(2));
        assertEquals(base + "Accounts?teacherID=3", loaded(3));
        assertNull(loaded(-1));
    }
}
