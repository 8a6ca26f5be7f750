// Stand-in for the afinal library (not served): a small working replacement written from this app's calls.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET and form POST requests with OkHttp 3: answers on the main thread, a request that gets no
 * answer is tried again up to the retry count.
 */
public class FinalHttp {

    private static final OkHttpClient BASE = new OkHttpClient();

    private int retryCount = 5;
    private int timeout = 10 * 1000;

    public void configRequestExecutionRetryCount(int count) {
        this.retryCount = count;
    }

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public <T> void get(String url, AjaxCallBack<T> callBack) {
        send(url, null, callBack);
    }

    /**
     * Sends only string fields, as a URL-encoded form. The afinal library switches to a multipart
     * body when the params hold files, which these params cannot hold.
     */
    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
        }
        send(url, form.build(), callBack);
    }

    private <T> void send(String url, FormBody body, final AjaxCallBack<T> callBack) {
        callBack.onStart();
        final Request request;
        try {
            Request.Builder rb = new Request.Builder().url(url);
            request = body == null ? rb.get().build() : rb.post(body).build();
        } catch (Exception e) {
            fail(callBack, e, 0, String.valueOf(e.getMessage()));
            return;
        }
        final OkHttpClient client = BASE.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        client.newCall(request).enqueue(new Callback() {
            private int tries = 1;

            @Override
            public void onFailure(Call call, IOException e) {
                if (tries <= retryCount && !call.isCanceled()) {
                    tries++;
                    client.newCall(request).enqueue(this);
                    return;
                }
                fail(callBack, e, 0, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text;
                try {
                    text = response.body().string();
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    fail(callBack, new IOException("HTTP " + response.code()), response.code(), response.message());
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        callBack.onSuccess((T) text);
                    }
                });
            }
        });
    }

    private static void fail(final AjaxCallBack<?> callBack, final Throwable t, final int errorNo, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, msg);
            }
        });
    }
}
