/*
 * Keeps photo files under one external-storage folder. getFilePath creates the folder on demand
 * and returns a File inside it, and saveMyBitmap uses it with the shared path to write a PNG.
 */
package com.zenlador.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The folder of the picked and cropped photos (head images, group and company logos) and saving
 * a bitmap into it.
 */
public class FileImage {

    /** sdcard/huayou/, where the photo files live. */
    public static String path = Environment.getExternalStorageDirectory() + "/huayou/";

    private FileImage() {
    }

    /** The file name in folder dir; the folder is created when missing. */
    public static File getFilePath(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // mkdirs also creates any missing parent folders.
            folder.mkdirs();
        }
        return new File(folder, name);
    }

    /** Writes the bitmap as PNG to path + name, replacing an earlier file. */
    public static void saveMyBitmap(String name, Bitmap bitmap) throws IOException {
        File file = getFilePath(path, name);
        // Opening the stream empties an existing file of that name, so the new image replaces it.
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            // Closed in finally so the file is released even when compress or flush throws.
            out.close();
        }
    }
}
