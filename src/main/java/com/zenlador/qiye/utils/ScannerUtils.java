/*
 * Writes a bitmap as a full-quality JPEG, named from the current time, into the app's external
 * pictures folder, or into an internal one when external storage is unavailable. It then announces
 * the file to the media scanner and reports the outcome with a toast.
 */
package com.zenlador.qiye.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture (the group's QR code) into the pictures folder and has the media scanner
 * add it to the gallery.
 */
public class ScannerUtils {

    /** How the gallery learns about the new file; RECEIVER sends the scan broadcast. */
    public enum ScannerType {
        RECEIVER
    }

    private ScannerUtils() {
    }

    public static void saveImageToGallery(Context context, Bitmap bitmap, ScannerType type) {
        if (bitmap == null) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        // Names taken from the millisecond clock keep saves from replacing one another unless two
        // saves fall in the same millisecond.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            // Returns before the broadcast, so a failed write is never announced to the scanner.
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // With a null type the scan broadcast is skipped, but the success toast still shows.
        if (type == ScannerType.RECEIVER) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        Toast.makeText(context, "已保存到相册", Toast.LENGTH_SHORT).show();
    }
}
