/*
 * Writes a bitmap as an image file in the external "yunxue" folder. It picks PNG or JPEG from the
 * file name and closes the stream whatever happens.
 */
package com.zenlador.main.activity.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves images to the app folder "yunxue" on external storage, where the callers read them back
 * by name.
 */
public class FileCache {

    private FileCache() {
    }

    /**
     * Writes bitmap as fileName (PNG for a .png name, JPEG otherwise), replacing an older file.
     */
    public static void saveMyBitmap(String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "yunxue");
        if (!dir.exists()) {
            // The mkdirs result is not checked; a failure surfaces as an IOException when the file
            // is opened below, and is logged there.
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        // Lower-cased so that "A.PNG" is also saved as PNG.
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, which is how an older file is replaced.
            out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
            // Errors are logged and not rethrown, so the method returns normally either way.
            LogUtils.e("FileCache", "saveMyBitmap: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
    }
}
