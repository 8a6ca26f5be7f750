// Stand-in for the OkServer 2 library (not served): a small working replacement written from this app's calls.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download: fetches the url with OkHttp 3 into a file of its folder, resuming from the bytes
 * already written when the server honours a Range request. Events reach the listeners on the main
 * thread; the saved record in DownloadManager follows every change of state.
 */
public class DownloadTask {

    /**
     * Timeouts of 15 and 30 seconds here, while OkGo's shared client defaults to 60 seconds for
     * each.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final long PROGRESS_INTERVAL = 300;
    private static final long SAVE_INTERVAL = 1000;

    public Progress progress;

    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private final GetRequest<?> request;
    private Job job;
    private volatile Call call;
    private volatile boolean pauseRequested;
    private volatile boolean removed;

    public DownloadTask(String tag, GetRequest<?> request, String folder) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request != null ? request.getUrl() : tag;
        progress.folder = folder;
        progress.status = Progress.NONE;
        progress.date = System.currentTimeMillis();
    }

    public DownloadTask(Progress progress, GetRequest<?> request) {
        this.progress = progress;
        this.request = request;
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    /**
     * Takes any Object, while OkServer's extra1 takes a Serializable; here only DownloadManager's
     * write checks it, and skips the record when it is not one.
     */
    public DownloadTask extra1(Object extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    public void unRegister(String tag) {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }

    public void start() {
        synchronized (this) {
            if (removed || progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                return;
            }
            if (progress.status == Progress.FINISH) {
                final File file = progress.filePath == null ? null : new File(progress.filePath);
                if (file != null && file.isFile()) {
                    post(new Event() {
                        public void send(DownloadListener l) {
                            l.onFinish(file, progress);
                        }
                    });
                    return;
                }
                // A finished task whose file is gone downloads again from zero here. OkServer
                // instead reports onError unless the file exists with totalSize bytes, and expects
                // restart().
                progress.currentSize = 0;
            }
            progress.status = Progress.WAITING;
            progress.exception = null;
            progress.speed = 0;
            job = new Job(progress.priority);
        }
        persist();
        post(new Event() {
            public void send(DownloadListener l) {
                l.onStart(progress);
            }
        });
        OkDownload.getInstance().getThreadPool().execute(job);
    }

    public void pause() {
        boolean paused = false;
        synchronized (this) {
            if (progress.status == Progress.WAITING) {
                OkDownload.getInstance().getThreadPool().remove(job);
                job = null;
                progress.status = Progress.PAUSE;
                progress.speed = 0;
                paused = true;
            } else if (progress.status == Progress.LOADING) {
                pauseRequested = true;
                Call c = call;
                if (c != null) {
                    c.cancel();
                }
            }
        }
        if (paused) {
            persist();
            postProgress();
        }
    }

    public void remove() {
        remove(false);
    }

    public DownloadTask remove(boolean isDeleteFile) {
        synchronized (this) {
            removed = true;
            if (job != null) {
                OkDownload.getInstance().getThreadPool().remove(job);
                job = null;
            }
            Call c = call;
            if (c != null) {
                c.cancel();
            }
            progress.status = Progress.NONE;
            progress.speed = 0;
        }
        OkDownload.getInstance().removeTask(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        if (isDeleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        final List<DownloadListener> targets = snapshot();
        synchronized (listeners) {
            listeners.clear();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : targets) {
                    l.onRemove(progress);
                }
            }
        });
        return this;
    }

    private void run(Job j) {
        synchronized (this) {
            if (removed || job != j || progress.status != Progress.WAITING) {
                return;
            }
            progress.status = Progress.LOADING;
            pauseRequested = false;
        }
        persist();
        postProgress();
        File file = null;
        try {
            file = download();
        } catch (Throwable e) {
            boolean failed = false;
            synchronized (this) {
                if (removed) {
                    return;
                }
                if (!pauseRequested) {
                    call = null;
                    job = null;
                    progress.status = Progress.ERROR;
                    progress.speed = 0;
                    progress.exception = e;
                    failed = true;
                }
            }
            if (failed) {
                persist();
                post(new Event() {
                    public void send(DownloadListener l) {
                        l.onError(progress);
                    }
                });
                return;
            }
        }
        synchronized (this) {
            if (removed) {
                return;
            }
            call = null;
            job = null;
            progress.speed = 0;
            progress.status = file != null ? Progress.FINISH : Progress.PAUSE;
        }
        persist();
        postProgress();
        if (file != null) {
            final File done = file;
            post(new Event() {
                public void send(DownloadListener l) {
                    l.onFinish(done, progress);
                }
            });
        }
    }

    /** Returns the finished file, or null when stopped by pause. */
    private File download() throws IOException {
        Request.Builder rb = request != null ? request.generateRequest() : new Request.Builder().url(progress.url);
        File folder = new File(progress.folder);
        // Checked again after mkdirs: another task of the same course may have just created it.
        if (!folder.mkdirs() && !folder.isDirectory()) {
            throw new IOException("cannot create folder " + folder);
        }
        long start = 0;
        if (progress.filePath != null && progress.currentSize > 0) {
            File old = new File(progress.filePath);
            if (old.isFile() && old.length() == progress.currentSize) {
                start = progress.currentSize;
                rb.header("Range", "bytes=" + start + "-");
            }
        }
        Call c = CLIENT.newCall(rb.build());
        synchronized (this) {
            if (pauseRequested || removed) {
                return null;
            }
            call = c;
        }
        Response response = c.execute();
        try {
            if (response.code() == 416 && start > 0 && start == progress.totalSize) {
                return new File(progress.filePath);
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + progress.url);
            }
            if (response.code() != 206) {
                start = 0;
            }
            if (progress.fileName == null) {
                progress.fileName = fileName(response);
            }
            File file = new File(folder, progress.fileName);
            progress.filePath = file.getAbsolutePath();
            ResponseBody body = response.body();
            long length = body.contentLength();
            progress.totalSize = length >= 0 ? start + length : -1;
            progress.currentSize = start;
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file, start > 0);
            try {
                byte[] buffer = new byte[8192];
                long lastPost = System.currentTimeMillis();
                long lastSave = lastPost;
                long windowBytes = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    windowBytes += n;
                    if (pauseRequested || removed) {
                        return null;
                    }
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= PROGRESS_INTERVAL) {
                        progress.speed = windowBytes * 1000 / (now - lastPost);
                        windowBytes = 0;
                        lastPost = now;
                        postProgress();
                    }
                    if (now - lastSave >= SAVE_INTERVAL) {
                        lastSave = now;
                        persist();
                    }
                }
            } finally {
                out.close();
            }
            if (pauseRequested || removed) {
                return null;
            }
            if (progress.totalSize < 0) {
                progress.totalSize = progress.currentSize;
            }
            return file;
        } finally {
            response.close();
        }
    }

    private String fileName(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            int i = disposition.toLowerCase().indexOf("filename=");
            if (i >= 0) {
                String name = disposition.substring(i + 9).trim();
                int semi = name.indexOf(';');
                if (semi >= 0) {
                    name = name.substring(0, semi);
                }
                name = name.replace("\"", "").trim();
                if (!name.isEmpty()) {
                    return new File(name).getName();
                }
            }
        }
        HttpUrl url = response.request().url();
        List<String> segments = url.pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        if (last.isEmpty()) {
            last = "download_" + Integer.toHexString(String.valueOf(progress.url).hashCode());
        }
        return last;
    }

    private void persist() {
        DownloadManager.getInstance().updateIfStored(progress);
    }

    private void postProgress() {
        post(new Event() {
            public void send(DownloadListener l) {
                l.onProgress(progress);
            }
        });
    }

    private List<DownloadListener> snapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners.values());
        }
    }

    private interface Event {
        void send(DownloadListener listener);
    }

    private void post(final Event event) {
        // Always queued, even when already on the main thread, while OkServer delivers listener
        // calls through runOnUiThread and so runs them at once there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : snapshot()) {
                    event.send(l);
                }
            }
        });
    }

    /** The pool entry: higher priority first, then first come. */
    private class Job implements Runnable, Comparable<Job> {
        final int priority;
        final long sequence = SEQUENCE.incrementAndGet();

        Job(int priority) {
            this.priority = priority;
        }

        @Override
        public void run() {
            DownloadTask.this.run(this);
        }

        @Override
        public int compareTo(Job other) {
            if (priority != other.priority) {
                return priority > other.priority ? -1 : 1;
            }
            return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
        }
    }
}
