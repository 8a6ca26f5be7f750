/*
 * Wraps the shared Glide loader so a screen can pass in only a URL and an ImageView. The stored
 * context is used for loading, and the view's own context is used when none was given.
 */
package com.zenlador.utils;

import android.content.Context;
import android.widget.ImageView;

import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

/**
 * Loads a network image into a view (cached, with the default picture while loading and on
 * failure) through the app's Glide loader.
 */
public class DownLoadImage {

    /**
     * Protected so that subclasses such as ZsyDownLoadImage can reach it; it may be null.
     */
    protected final Context context;

    public DownLoadImage(Context context) {
        this.context = context;
    }

    public void DisplayImage(String url, ImageView imageView) {
        // A null view is ignored instead of being passed on to the loader.
        if (imageView == null) {
            return;
        }
        GlideDownLoadImage.getInstance().loadImage(context == null ? imageView.getContext() : context, url, imageView);
    }
}
