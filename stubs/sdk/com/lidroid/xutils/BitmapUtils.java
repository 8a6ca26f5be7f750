// Stand-in for the xUtils 2 library (not served): a small working replacement written from this app's calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an image (http(s) url, file:// url or file path) off the main thread and shows it: as the
 * picture of an ImageView, as the background of any other view. Decoded images are kept in memory.
 */
public class BitmapUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * This cache counts bitmaps by entry, not by byte size, and is held only in memory. xUtils'
     * BitmapUtils also keeps a disk cache.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);
    private static final Map<View, String> PENDING = new WeakHashMap<>();
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BitmapUtils");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public <T extends View> void display(final T container, final String uri) {
        if (container == null || uri == null) {
            return;
        }
        Bitmap cached = CACHE.get(uri);
        synchronized (PENDING) {
            PENDING.put(container, uri);
        }
        if (cached != null) {
            show(container, cached);
            return;
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap == null) {
                    return;
                }
                CACHE.put(uri, bitmap);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PENDING) {
                            // the view was asked for another image meanwhile (a recycled list row)
                            if (!uri.equals(PENDING.get(container))) {
                                return;
                            }
                        }
                        show(container, bitmap);
                    }
                });
            }
        });
    }

    private void show(View container, Bitmap bitmap) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private static Bitmap load(String uri) {
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                Response response = CLIENT.newCall(new Request.Builder().url(uri).build()).execute();
                try {
                    if (!response.isSuccessful()) {
                        return null;
                    }
                    return BitmapFactory.decodeStream(response.body().byteStream());
                } finally {
                    response.close();
                }
            }
            String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
            InputStream in = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
