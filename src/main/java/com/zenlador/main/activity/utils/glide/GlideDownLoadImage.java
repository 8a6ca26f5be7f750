/*
 * Wraps Glide requests behind a lazily created singleton. URL loads go straight into the ImageView
 * or, for round images, through loadCircle into a CircleTarget, which turns the decoded bitmap
 * into a circular RoundedBitmapDrawable. Bitmaps already in memory are first compressed to PNG
 * bytes so Glide can load them, and they are kept out of the disk cache. Each method's default
 * picture is shown while loading and on failure, and is set directly when the bitmap is null.
 */
package com.zenlador.main.activity.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenlador.main.activity.R;

import java.io.ByteArrayOutputStream;

/**
 * Image loading through Glide: plain images, round ones (avatars, enterprise and group logos)
 * and in-memory bitmaps, each with its default picture while loading and on failure.
 */
public class GlideDownLoadImage {

    private static GlideDownLoadImage instance;

    private GlideDownLoadImage() {
    }

    public static synchronized GlideDownLoadImage getInstance() {
        if (instance == null) {
            instance = new GlideDownLoadImage();
        }
        return instance;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .placeholder(R.mipmap.moren_new)
                .error(R.mipmap.moren_new)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public void loadCircleImage(Context context, String url, ImageView imageView) {
        loadCircle(context, url, imageView, R.mipmap.moren_yuan);
    }

    public void loadCircleImage(String url, ImageView imageView) {
        // Works like the three-argument form but uses the view's own Context for Glide.with.
        loadCircle(imageView.getContext(), url, imageView, R.mipmap.moren_yuan);
    }

    /**
     * Round enterprise logo.
     */
    public void loadCircleImageqiye(Context context, String url, ImageView imageView) {
        loadCircle(context, url, imageView, R.mipmap.mrtx_qg);
    }

    /**
     * Round group logo.
     */
    public void loadCircleImagequn(Context context, String url, ImageView imageView) {
        loadCircle(context, url, imageView, R.mipmap.moren_yuan);
    }

    /**
     * Shows bitmap as a round picture.
     */
    public void loadBitmap(Context context, Bitmap bitmap, ImageView imageView) {
        if (bitmap == null) {
            imageView.setImageResource(R.mipmap.mrtx_qg);
            return;
        }
        // The application context is used only to reach Resources when the target builds the
        // drawable.
        final Context appContext = context.getApplicationContext();
        // asBitmap is needed so that setResource receives a Bitmap. centerCrop fills the view's
        // size, and the circular drawable then rounds that result.
        Glide.with(context).load(toBytes(bitmap)).asBitmap().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new CircleTarget(appContext, imageView));
    }

    /**
     * Shows bitmap as it is.
     */
    public void loadBitmap1(Context context, Bitmap bitmap, ImageView imageView) {
        if (bitmap == null) {
            imageView.setImageResource(R.mipmap.moren_new);
            return;
        }
        Glide.with(context).load(toBytes(bitmap))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    private void loadCircle(Context context, String url, ImageView imageView, int defaultRes) {
        Glide.with(context).load(url).asBitmap().centerCrop()
                .placeholder(defaultRes)
                .error(defaultRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CircleTarget(context.getApplicationContext(), imageView));
    }

    private static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored and the image comes back
        // unchanged. A large bitmap produces a correspondingly large array.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static class CircleTarget extends BitmapImageViewTarget {

        private final Context context;

        CircleTarget(Context context, ImageView view) {
            super(view);
            this.context = context;
        }

        @Override
        protected void setResource(Bitmap resource) {
            // A null resource leaves the view showing what it had before, such as the placeholder.
            if (resource == null) {
                return;
            }
            // setCircular clips the drawable to a circle whose radius is half its shorter side.
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
            drawable.setCircular(true);
            view.setImageDrawable(drawable);
        }
    }
}
