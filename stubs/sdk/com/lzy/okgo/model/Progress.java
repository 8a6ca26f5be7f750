// Stand-in for the OkGo 3 library (not served): a small working replacement written from this app's calls.
package com.lzy.okgo.model;

/** The state of one download: what the download list rows, listeners and the task store read. */
public class Progress {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    /** -1 while the size is not known yet. */
    public long totalSize = -1;
    public long currentSize;
    /** Bytes per second while loading. */
    public long speed;
    public int status = NONE;
    public int priority;
    public long date;
    /**
     * Typed Object here, while OkGo declares extra1 as Serializable; this stub also has no extra2,
     * extra3 or fraction.
     */
    public Object extra1;
    public Throwable exception;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", status=" + status + ", currentSize=" + currentSize
                + ", totalSize=" + totalSize + ", filePath=" + filePath + "}";
    }
}
