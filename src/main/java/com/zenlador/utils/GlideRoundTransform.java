/*
 * Rounds the corners of images that Glide loads. The constructor converts the dp radius to pixels
 * once, and transform paints the source through a shader as a rounded rectangle. getId gives Glide
 * a cache key that includes the radius.
 */
package com.zenlador.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation giving the picture rounded corners of the given radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Uses the system density, not the passed context; for example, 5 dp at density 2 gives 10
        // px corners.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        // Reuses a pooled bitmap of the source's size when one is free; the result keeps the
        // source size, not outWidth/outHeight.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader maps source pixels one to one, so the round rect, which covers the whole
        // bitmap, shows the full picture with its corners cut.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide caches results under this id, so different radii are cached apart; a radius of
        // 10.0 px gives the class name followed by "10".
        return getClass().getName() + Math.round(radius);
    }
}
