// Stand-in for the OkGo 3 library (not served): a small working replacement written from this app's calls.
package com.lzy.okgo.db;

import android.app.ActivityThread;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lzy.okgo.model.Progress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store of saved download tasks. Kept in memory and written through to an SQLite table in the
 * application's databases, read once on first use, so the download lists come back after a restart.
 * A record whose extra1 cannot be serialized stays in memory only, so a restored record always
 * carries its extra1.
 */
public class DownloadManager {

    private static final String TABLE = "download";
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<String, Progress> store = new LinkedHashMap<>();
    private boolean loaded;

    public static DownloadManager getInstance() {
        INSTANCE.load();
        return INSTANCE;
    }

    public synchronized List<Progress> getAll() {
        return new ArrayList<>(store.values());
    }

    public synchronized List<Progress> getDownloading() {
        List<Progress> list = new ArrayList<>();
        for (Progress p : store.values()) {
            if (p.status != Progress.FINISH) {
                list.add(p);
            }
        }
        return list;
    }

    public synchronized List<Progress> getFinished() {
        List<Progress> list = new ArrayList<>();
        for (Progress p : store.values()) {
            if (p.status == Progress.FINISH) {
                list.add(p);
            }
        }
        return list;
    }

    public synchronized Progress get(String tag) {
        return store.get(tag);
    }

    /** Writes a saved record again (its state or extra1 changed). Records never saved are left out. */
    public synchronized void update(Progress progress) {
        if (progress == null || progress.tag == null || !store.containsKey(progress.tag)) {
            return;
        }
        store.put(progress.tag, progress);
        write(progress);
    }

    /** Inserts or replaces a record. */
    public synchronized void replace(Progress progress) {
        if (progress.date == 0) {
            progress.date = System.currentTimeMillis();
        }
        store.put(progress.tag, progress);
        write(progress);
    }

    /** Writes the record only when this very object is the stored one (a task whose record was deleted or replaced is not). */
    public synchronized void updateIfStored(Progress progress) {
        if (progress != null && progress.tag != null && store.get(progress.tag) == progress) {
            write(progress);
        }
    }

    public synchronized void delete(String tag) {
        store.remove(tag);
        SQLiteDatabase db = open();
        if (db != null) {
            try {
                db.delete(TABLE, "tag = ?", new String[] {tag});
            } finally {
                db.close();
            }
        }
    }

    /** The table in the running application's databases, or null when there is none yet. */
    private static SQLiteDatabase open() {
        // Finds the application itself, while OkGo's database uses the context passed to
        // OkGo.getInstance().init.
        Context app = ActivityThread.currentApplication();
        if (app == null) {
            return null;
        }
        try {
            // A file of its own, while OkGo keeps the download table in its shared okgo.db.
            SQLiteDatabase db = app.openOrCreateDatabase("okserver_download.db", Context.MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (tag TEXT PRIMARY KEY, url TEXT, folder TEXT,"
                    + " filePath TEXT, fileName TEXT, totalSize INTEGER, currentSize INTEGER, status INTEGER,"
                    + " priority INTEGER, date INTEGER, extra1 BLOB)");
            return db;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private synchronized void load() {
        if (loaded) {
            return;
        }
        SQLiteDatabase db = open();
        if (db == null) {
            return;
        }
        loaded = true;
        Cursor c = db.query(TABLE, null, null, null, null, null, "date ASC");
        try {
            while (c.moveToNext()) {
                Progress p = new Progress();
                p.tag = c.getString(c.getColumnIndexOrThrow("tag"));
                p.url = c.getString(c.getColumnIndexOrThrow("url"));
                p.folder = c.getString(c.getColumnIndexOrThrow("folder"));
                p.filePath = c.getString(c.getColumnIndexOrThrow("filePath"));
                p.fileName = c.getString(c.getColumnIndexOrThrow("fileName"));
                p.totalSize = c.getLong(c.getColumnIndexOrThrow("totalSize"));
                p.currentSize = c.getLong(c.getColumnIndexOrThrow("currentSize"));
                p.status = c.getInt(c.getColumnIndexOrThrow("status"));
                p.priority = c.getInt(c.getColumnIndexOrThrow("priority"));
                p.date = c.getLong(c.getColumnIndexOrThrow("date"));
                byte[] blob = c.getBlob(c.getColumnIndexOrThrow("extra1"));
                if (blob != null) {
                    try {
                        p.extra1 = new ObjectInputStream(new ByteArrayInputStream(blob)).readObject();
                    } catch (Exception e) {
                        continue;
                    }
                }
                // Nothing runs after a restart: an interrupted download is paused.
                if (p.status == Progress.WAITING || p.status == Progress.LOADING) {
                    p.status = Progress.PAUSE;
                }
                store.put(p.tag, p);
            }
        } finally {
            c.close();
            db.close();
        }
    }

    private void write(Progress p) {
        byte[] blob = null;
        if (p.extra1 != null) {
            if (!(p.extra1 instanceof Serializable)) {
                return;
            }
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(p.extra1);
                out.close();
                blob = bytes.toByteArray();
            } catch (Exception e) {
                return;
            }
        }
        ContentValues v = new ContentValues();
        v.put("tag", p.tag);
        v.put("url", p.url);
        v.put("folder", p.folder);
        v.put("filePath", p.filePath);
        v.put("fileName", p.fileName);
        v.put("totalSize", p.totalSize);
        v.put("currentSize", p.currentSize);
        v.put("status", p.status);
        v.put("priority", p.priority);
        v.put("date", p.date);
        v.put("extra1", blob);
        SQLiteDatabase db = open();
        if (db == null) {
            return;
        }
        try {
            db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (RuntimeException ignored) {
            // the store in memory stays right even when the file cannot be written
        } finally {
            db.close();
        }
    }
}
