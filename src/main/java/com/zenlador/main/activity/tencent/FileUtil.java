/*
 * Turns picked content addresses into local file paths, trying a direct path first, then the media
 * store, then a cache copy.
 */
package com.zenlador.main.activity.tencent;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the chat room.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * A readable local path for a picked file: the path of a file:// address, the media store's
     * path of a content:// address, or else a copy of the content in the app's cache. Returns null
     * when the address cannot be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // An address with no scheme is treated like a file address and its path is returned as is.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                // Asks only for the data column, which holds the file path when the media store
                // knows the item.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index >= 0) {
                        String path = cursor.getString(index);
                        // A null or missing path falls through to copying the content instead.
                        if (path != null && new File(path).exists()) {
                            return path;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the cursor is released on every return and exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Reached for content addresses the query could not resolve and for any other scheme.
        return copyToCache(context, uri);
    }

    /**
     * Streams the content into a new cache file in 8 KB chunks and returns its absolute path, or
     * null when opening, reading or writing fails.
     */
    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The current time in milliseconds keeps names distinct between picks.
            File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
                // nothing left to do
            }
        }
    }
}
