/*
 * Shared HTTP helper on one OkHttpClient with 30-second connect, read and write timeouts. getAsyn
 * and postAsyn build a request, turning a malformed URL into onError instead of an exception, and
 * hand it to enqueue; downloadAsyn streams the body to a file itself. Results come back on
 * OkHttp's worker threads and are posted through mainHandler, so every ResultCallback method runs
 * on the main thread, and a null callback is allowed and simply gets nothing.
 */
package com.zenlador.main.activity.csutils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronous GET, form POST and file download on OkHttp; every result is delivered on the main
 * thread.
 * <p>
 * A reply {"code", "message", "body": {"result": …}} is handed to onResponse as (reply, code,
 * message, body as text, body object, its "result" as an array or null): code is -1 when the reply
 * is not such JSON, in which case the body object is empty and the text is the whole reply. A transport failure or an HTTP error
 * status goes to onError.
 */
public class OkUtil {

    /**
     * One client serves all calls, so its connections and the timeouts below are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);
    }

    private OkUtil() {
    }

    /**
     * Both methods are called on the main thread, so implementations may touch views directly.
     */
    public static abstract class ResultCallback {

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(String response, int code, String msg, String data, JSONObject json, JSONArray array);
    }

    /**
     * GET url, with params (may be null) added to the query string.
     */
    public static void getAsyn(String url, Map<String, String> params, ResultCallback callback) {
        Request request;
        try {
            HttpUrl httpUrl = HttpUrl.parse(url);
            // HttpUrl.parse returns null for a malformed URL; the exception thrown here is caught
            // below and delivered as an error with no request.
            if (httpUrl == null) {
                throw new IllegalArgumentException("bad url: " + url);
            }
            if (params != null && !params.isEmpty()) {
                HttpUrl.Builder builder = httpUrl.newBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // A null value is sent as an empty string.
                    builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
                httpUrl = builder.build();
            }
            request = new Request.Builder().url(httpUrl).get().build();
        } catch (IllegalArgumentException e) {
            deliverError(null, e, callback);
            return;
        }
        enqueue(request, callback);
    }

    /**
     * POST url with params (may be null) as a form body.
     */
    public static void postAsyn(String url, Map<String, String> params, ResultCallback callback) {
        Request request;
        try {
            FormEncodingBuilder form = new FormEncodingBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            // Request.Builder.url(String) throws IllegalArgumentException for a malformed URL, and
            // that becomes an onError.
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            deliverError(null, e, callback);
            return;
        }
        enqueue(request, callback);
    }

    /**
     * Downloads url to destDir/fileName. On success onResponse gets the file's path as body and
     * data, with code 200.
     */
    public static void downloadAsyn(String url, final String destDir, final String fileName, final ResultCallback callback) {
        final Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            deliverError(null, e, callback);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                // Network failures arrive here on an OkHttp thread; deliverError moves them to the
                // main thread.
                deliverError(req, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                // A non-2xx status is reported as an IOException carrying the code, for example
                // "HTTP 404".
                if (!response.isSuccessful()) {
                    closeQuietly(response);
                    deliverError(request, new IOException("HTTP " + response.code()), callback);
                    return;
                }
                File dir = new File(destDir);
                File file = new File(dir, fileName);
                // The body is written to a .part file first and renamed to the final name only
                // when complete, so fileName only ever receives a complete body.
                File part = new File(dir, fileName + ".part");
                InputStream in = null;
                OutputStream out = null;
                try {
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    in = response.body().byteStream();
                    out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    // Closed before the rename so all bytes are flushed; out is set to null so the
                    // finally block does not close it twice.
                    out.close();
                    out = null;
                    // How renameTo treats an existing target depends on the platform, so the old
                    // file is removed first.
                    if (file.exists() && !file.delete()) {
                        throw new IOException("cannot replace " + file);
                    }
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot write " + file);
                    }
                } catch (IOException e) {
                    // On any failure the partial file is removed, and an earlier file stays if it
                    // had not yet been deleted.
                    part.delete();
                    deliverError(request, e, callback);
                    return;
                } finally {
                    close(in);
                    close(out);
                    closeQuietly(response);
                }
                // Reached only after a complete write and rename; the callback gets the path
                // twice, code 200 and an empty JSON object, with no array.
                final String path = file.getAbsolutePath();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(path, 200, "", path, new JSONObject(), null);
                        }
                    }
                });
            }
        });
    }

    private static void enqueue(final Request request, final ResultCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                deliverError(req, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                final String body;
                try {
                    if (!response.isSuccessful()) {
                        closeQuietly(response);
                        deliverError(request, new IOException("HTTP " + response.code()), callback);
                        return;
                    }
                    // string() reads the whole body into memory and closes it.
                    body = response.body().string();
                } catch (IOException e) {
                    deliverError(request, e, callback);
                    return;
                }
                JSONObject json;
                int code;
                try {
                    // Example: {"code":0,"message":"ok","body":{"result":[1,2]}} gives code 0,
                    // message "ok", data "{"result":[1,2]}" and the array [1,2]. A plain-text or
                    // JSON-array reply fails here and gets code -1.
                    json = new JSONObject(body);
                    // A JSON object without a usable code also gets -1.
                    code = json.optInt("code", -1);
                } catch (JSONException e) {
                    json = new JSONObject();
                    code = -1;
                }
                // Without a "body" object the whole reply text is passed as data and the object is
                // empty, so the "result" lookup gives null.
                JSONObject data = json.optJSONObject("body");
                final JSONObject result = data != null ? data : new JSONObject();
                final String content = data != null ? data.toString() : body;
                final int resultCode = code;
                // "message" is preferred, otherwise "msg" is read; optString gives "" when neither
                // exists.
                final String msg = json.has("message") ? json.optString("message") : json.optString("msg");
                final JSONArray array = result.optJSONArray("result");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(body, resultCode, msg, content, result, array);
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the failure to the main thread; request is null when the URL could not be built.
     */
    private static void deliverError(final Request request, final Exception e, final ResultCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(request, e);
                }
            }
        });
    }

    private static void closeQuietly(Response response) {
        try {
            // Closing a body that string() already closed, or one whose close throws, is ignored.
            response.body().close();
        } catch (Exception ignored) {
            // already closed
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
