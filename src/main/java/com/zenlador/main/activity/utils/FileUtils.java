/*
 * Resolves paths under the external "yunxue" folder. getDownloadPath maps a url to a fixed file
 * name in the download subfolder, which init creates.
 */
package com.zenlador.main.activity.utils;

import android.os.Environment;

import com.zenlador.main.activity.utils.encrypt.MD5;

import java.io.File;

/**
 * The app folder "yunxue" on external storage and the places of downloaded files in it.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * Creates the app folder and its download folder.
     */
    public static void init() {
        new File(getFileDir(), "download").mkdirs();
    }

    public static String getFileDir() {
        return new File(Environment.getExternalStorageDirectory(), "yunxue").getAbsolutePath();
    }

    /**
     * Where the file at url is kept: one name per url, keeping the url's extension.
     */
    public static String getDownloadPath(String url) {
        String name = url == null ? "" : url;
        int query = name.indexOf('?');
        if (query >= 0) {
            // The query is cut off only for finding the extension.
            name = name.substring(0, query);
        }
        String ext = "";
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        // The dot must follow the last slash and not end the name: "a/b.mp4" gives ".mp4", while
        // "a.b/c" and "a/b." give none.
        if (dot > slash && dot < name.length() - 1) {
            ext = name.substring(dot);
        }
        File dir = new File(getFileDir(), "download");
        // The MD5 of the whole url, query included, names the file, so "a/b.mp4?x=1" and
        // "a/b.mp4?x=2" map to different files that both end in ".mp4".
        return new File(dir, MD5.md5(url == null ? "" : url) + ext).getAbsolutePath();
    }
}
