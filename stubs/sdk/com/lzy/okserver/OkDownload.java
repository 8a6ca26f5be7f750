// Stand-in for the OkServer 2 library (not served): a small working replacement written from this app's calls.
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The download manager: the tasks of this run keyed by tag, the folder new tasks save into, and the
 * thread pool that runs them (higher priority first).
 */
public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    private final Map<String, DownloadTask> taskMap = new ConcurrentHashMap<>();
    private final ThreadPoolExecutor threadPool;
    private String folder;

    private OkDownload() {
        threadPool = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                    private int count;

                    @Override
                    public synchronized Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "OkDownload-" + (++count));
                        t.setDaemon(true);
                        return t;
                    }
                });
    }

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** The task for this tag: the one already known, or a new one saving into the current folder. */
    public static DownloadTask request(String tag, GetRequest<?> request) {
        OkDownload ok = getInstance();
        DownloadTask task = ok.taskMap.get(tag);
        if (task == null) {
            Progress stored = DownloadManager.getInstance().get(tag);
            task = stored != null ? new DownloadTask(stored, request) : new DownloadTask(tag, request, ok.getFolder());
            ok.taskMap.put(tag, task);
        }
        return task;
    }

    /** The tasks of these stored records: the running task for a tag when there is one, otherwise a new one. */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        OkDownload ok = getInstance();
        List<DownloadTask> tasks = new ArrayList<>();
        for (Progress progress : progressList) {
            DownloadTask task = ok.taskMap.get(progress.tag);
            if (task == null) {
                task = new DownloadTask(progress, null);
                ok.taskMap.put(progress.tag, task);
            }
            tasks.add(task);
        }
        return tasks;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    private String getFolder() {
        if (folder == null) {
            return new File(Environment.getExternalStorageDirectory(), "download").getAbsolutePath();
        }
        return folder;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public Map<String, DownloadTask> getTaskMap() {
        return taskMap;
    }

    public void startAll() {
        for (DownloadTask task : taskMap.values()) {
            if (task.progress.status != Progress.FINISH) {
                task.start();
            }
        }
    }

    public void pauseAll() {
        for (DownloadTask task : taskMap.values()) {
            task.pause();
        }
    }

    /** Called by a task that is removed. */
    public void removeTask(String tag) {
        taskMap.remove(tag);
    }
}
