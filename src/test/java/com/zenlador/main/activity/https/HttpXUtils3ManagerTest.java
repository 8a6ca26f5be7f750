/*
 * Exercises HttpXUtils3Manager.getHttpRequest against a local JDK HttpServer. The server answers
 * each path with a fixed JSON reply and records three request headers. Each test first stores
 * consent and calls initSDK, then makes a GET through get(), which turns the callbacks into a list
 * of strings. The tests check the signing headers and how the reply's code decides between
 * onSuccess with the unwrapped payload and onError.
 */
package com.zenlador.main.activity.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zenlador.main.activity.ServerTest;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpXUtils3ManagerTest extends ServerTest {

    /** A local endpoint per reply shape; it keeps the headers of the last request. */
    private static HttpServer http;
    /**
     * Overwritten by every request, so it holds only the latest request's values. A concurrent map
     * is used because the server thread writes it while the test thread reads it.
     */
    private static final Map<String, String> headers = new ConcurrentHashMap<>();
    private static final Map<String, String> replies = Map.of(
            "/object", "{\"code\":0,\"data\":{\"a\":1}}",
            "/array", "{\"code\":0,\"data\":[1,2]}",
            "/body", "{\"code\":200,\"message\":\"success\",\"body\":{\"result\":5}}",
            "/plain", "{\"code\":0,\"data\":\"修改成功\"}",
            "/nobody", "{\"code\":200,\"message\":\"success\"}",
            "/refused", "{\"code\":403,\"message\":\"签名校验失败\"}");

    @BeforeClass
    public static void startEndpoint() throws Exception {
        // Port 0 lets the system pick a free port; base() reads the chosen port back.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            for (String name : new String[]{"storeKey", "webSite", "time"}) {
                // String.valueOf turns a missing header into the text "null" rather than storing a
                // null.
                headers.put(name, String.valueOf(ex.getRequestHeaders().getFirst(name)));
            }
            byte[] body = replies.get(ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            // The length sent is the exact number of UTF-8 bytes written below.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
    }

    @AfterClass
    public static void stopEndpoint() {
        http.stop(0);
    }

    @Before
    public void consentGiven() {
        // The consent flag is stored before initSDK is called.
        SharedpUtil.putBoolean(KeyBean.pri, true);
        ExampleApplication.getInstance().initSDK();
    }

    private static List<String> get(String path) {
        List<String> events = new ArrayList<>();
        HttpXUtils3Manager.getHttpRequest(base() + path, null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                events.add("success " + result);
            }

            @Override
            public void onError(int errorCode, String msg) {
                events.add("error " + errorCode + " " + msg);
            }

            @Override
            public void onFinished() {
                events.add("finished");
            }
        });
        // Waits up to ten seconds for the first callback, then up to 300 ms more for a second one.
        // An error followed by no "finished" therefore returns a one-item list.
        assertTrue(waitFor(() -> !events.isEmpty(), 10000));
        waitFor(() -> events.size() > 1, 300);
        return events;
    }

    private static String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @Test
    public void requestIsSignedWithItsUrlAndTime() throws Exception {
        get("/body");
        String url = base() + "/body";
        // The webSite header carries the full request URL.
        assertEquals(url, headers.get("webSite"));
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest(("yunxue" + url + headers.get("time")).getBytes(StandardCharsets.UTF_8));
        // %032x keeps leading zeros, giving the 32 lowercase hex digits the header is compared
        // against.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), headers.get("storeKey"));
    }

    @Test
    public void replyIsUnwrappedByItsCode() {
        // A code-0 reply yields its "data" value, and a code-200 reply yields its "body" value. An
        // object and an array are passed through as JSON text.
        assertEquals(List.of("success {\"a\":1}", "finished"), get("/object"));
        assertEquals(List.of("success [1,2]", "finished"), get("/array"));
        assertEquals(List.of("success {\"result\":5}", "finished"), get("/body"));
        // A 403 reply reports its code and message through onError, with no "finished" following
        // within the wait.
        assertEquals(List.of("error 403 签名校验失败"), get("/refused"));
    }

    @Test
    public void aSuccessWithAPlainValueOrNoPayloadIsASuccess() {
        // A string payload arrives without its JSON quotes, and a code-200 reply with no body
        // arrives as an empty success.
        assertEquals(List.of("success 修改成功", "finished"), get("/plain"));
        assertEquals(List.of("success ", "finished"), get("/nobody"));
    }
}
