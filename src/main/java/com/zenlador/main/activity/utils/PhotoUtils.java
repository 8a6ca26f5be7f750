/*
 * Starts the system crop action for an image and decodes images from content URIs. cropImageUri
 * hands both URIs to the crop app and returns at once. The result arrives in the activity's
 * onActivityResult under requestCode, after which getBitmapFromUri can read the image from desUri.
 */
package com.zenlador.main.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image cropping through the system crop screen, and reading the result.
 */
public class PhotoUtils {

    private PhotoUtils() {
    }

    /**
     * Opens the crop screen on orgUri; the cropped image (width x height, aspect aspectX:aspectY)
     * is written to desUri and the result comes back with requestCode.
     */
    public static void cropImageUri(Activity activity, Uri orgUri, Uri desUri, int aspectX, int aspectY,
                                    int width, int height, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The grant flags apply to the intent's data URI, orgUri, and let the crop app open a
            // content URI from Android 7.0 on.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(orgUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        // With return-data false the crop app writes to desUri rather than putting the bitmap in
        // the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Throws ActivityNotFoundException when no app handles the crop action;
        // AppUtils.isValidIntent answers that question for an intent.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The image at uri, or null when it cannot be read.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null, and decodeStream returns null for data that is not
            // an image.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            // The stream is closed on every path, including after a successful decode.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
    }
}
