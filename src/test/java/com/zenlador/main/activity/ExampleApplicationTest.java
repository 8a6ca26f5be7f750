package com.zenlador.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.zenlador.http.HttpUrls;
import com.zenlador.http.QiyeUrls;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.ZEZSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old Application's statics, set by the manifest's (main) Application for the old screens. */
@RunWith(RobolectricTestRunner.class)
public class ExampleApplicationTest extends ServerTest {

    @Test
    public void theManifestApplicationSetsTheOldStatics() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof com.zenlador.main.activity.base.ExampleApplication);
        assertSame(app, ExampleApplication.getContext());
        assertEquals("android" + Build.VERSION.SDK_INT, ConstantValue.phoneNUM);
        assertEquals(server.url() + "/", HttpUrls.myUrl);
        assertEquals(server.url(), QiyeUrls.myUrl);
        ExampleApplication.MySharedPreferences.saveUSER_ID("1002");
        assertEquals("1002", new ZEZSharedPreferences(app).readUSER_ID());
    }
}
