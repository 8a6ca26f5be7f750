/*
 * Produces a new square ARGB bitmap holding a circular cut of the source's centre. It does this by
 * painting a circle with the source as a shader, and the source bitmap is left as it is.
 */
package com.zenlador.main.activity.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Bitmap helpers for avatars and logos.
 */
public class BitMapUtils {

    private BitMapUtils() {
    }

    /**
     * Crops the centre square of bitmap into a circle (transparent outside). Returns null for a
     * null bitmap.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = Math.min(width, height);
        // An empty bitmap is handed back unchanged, since an output of size 0 cannot be created.
        if (size <= 0) {
            return bitmap;
        }
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Shifts the source so its centre square lands at the origin: for 200x100 the size is 100
        // and the shift is (-50, 0), so columns 50 to 149 are drawn.
        matrix.setTranslate(-(width - size) / 2f, -(height - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float r = size / 2f;
        // Only pixels inside the circle get paint; the rest of output stays transparent.
        canvas.drawCircle(r, r, r, paint);
        return output;
    }
}
