package com.zenlador.main.activity.csutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.squareup.okhttp.Request;
import com.zenlador.main.activity.ServerTest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkUtilTest extends ServerTest {

    /** What one call delivered: the onResponse arguments, or the onError exception. */
    private static final class Reply extends OkUtil.ResultCallback {
        Object[] args;
        Exception error;

        @Override
        public void onError(Request request, Exception e) {
            error = e;
        }

        @Override
        public void onResponse(String response, int code, String msg, String data, JSONObject json, JSONArray array) {
            args = new Object[]{response, code, msg, data, json, array};
        }

        Reply await() {
            assertTrue(waitFor(() -> args != null || error != null, 10000));
            return this;
        }
    }

    @Test
    public void envelopeIsMappedAndAnyOtherReplyKeptWhole() {
        Reply list = new Reply();
        OkUtil.getAsyn(server.url() + "/main_app_api/user/getcloudlist/2", null, list);
        list.await();
        assertEquals(200, list.args[1]);
        assertEquals("success", list.args[2]);
        JSONObject body = (JSONObject) list.args[4];
        assertEquals(body.toString(), list.args[3]);
        assertEquals(4, ((JSONArray) list.args[5]).length());

        Reply page = new Reply();
        OkUtil.getAsyn(server.url() + "/main_pay/Share/Vip/Open", Collections.singletonMap("UID", "1001"), page);
        page.await();
        assertEquals(-1, page.args[1]);
        assertEquals(page.args[0], page.args[3]);
        assertTrue(((String) page.args[3]).contains("尚未开通会员"));
        assertNull(page.args[5]);
    }

    @Test
    public void httpErrorStatusGoesToOnError() {
        Reply missing = new Reply();
        Map<String, String> form = new HashMap<>();
        form.put("ordernum", "none");
        OkUtil.postAsyn(server.url() + "/main_app_api/no/such/endpoint", form, missing);
        missing.await();
        assertNull(missing.args);
        assertEquals("HTTP 404", missing.error.getMessage());
    }
}
