/*
 * Loads an image model into an ImageView through Glide, using the application context and caching
 * the source data on disk; one overload adds a placeholder resource.
 */
package com.zenlador.main.activity.csutils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenlador.main.activity.base.ExampleApplication;

/**
 *
 * <glide工具类>
 *
 */
public class GlideUtils {
    /**
     * 普遍图片，不带占位图
     *
     * @param model     图片地址或者drawable等
     * @param imageView
     */
    public static void setImage(Object model, ImageView imageView) {
        // Because the request uses the application context, it is tied to the application's
        // lifecycle rather than to any Activity.
        Glide.with(ExampleApplication.getContext()).load(model)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
    /**
     * 普遍图片，带占位图
     *
     * @param model     图片地址或者drawable等
     * @param imageView
     * @param defaultImg 占位图
     */
    public static void setImage(Object model,int defaultImg, ImageView imageView) {
        // The same resource shows while loading and replaces the image if the load fails.
        Glide.with(ExampleApplication.getContext()).load(model)
                .placeholder(defaultImg)
                .error(defaultImg)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
}
