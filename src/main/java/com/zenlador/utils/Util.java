/*
 * Static helpers: a short toast, a dp-to-pixel rounding, and a blocking HTTP POST that returns the
 * reply bytes and turns every failure into an empty array.
 */
package com.zenlador.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Toasts, dp conversion and the plain POST of the pay requests.
 */
public class Util {

    private static final String TAG = "Util";

    private Util() {
    }

    public static void showToast(Context context, String text) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * POSTs the text body to url and returns the reply body. The result is empty (never null)
     * when nothing came back.
     */
    public static byte[] httpPost(String url, String entity) {
        // Blocks for the whole network round trip, so it must not run on the main thread.
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            // Connecting and reading each give up after 10 seconds, which ends in the catch
            // branch.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // A null body is sent as zero bytes.
            out.write(entity == null ? new byte[0] : entity.getBytes("UTF-8"));
            out.close();
            // For status 400 and above the error stream is read, so an error reply's body is
            // returned just like a successful one.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getErrorStream can be null when the server sent no body; the result is then empty.
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
                in.close();
            }
            return body.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "httpPost failed: " + e);
            // The failure is only logged; callers get the same empty array as for an empty reply.
            return new byte[0];
        } finally {
            // Runs on every path, including the return from the catch.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
