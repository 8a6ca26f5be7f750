/*
 * Produces a theme color for an image URL and hands it to a callback. getColorFromUrl first reads
 * a stored int keyed by a fixed prefix plus the URL, and a nonzero value is returned at once.
 * Otherwise Glide loads the image as a Bitmap and Palette picks its dominant swatch
 * asynchronously. The swatch color, or a fallback, goes through colorBurn before it reaches the
 * listener; colorBurn drops alpha and darkens each channel by 10%.
 */
package com.zenlador.main.activity.csutils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;

/**
 * <取色辅助类>
 *
 */
public class ColorUtils {
    
    /**
     * 根据图片url获取主题颜色
     *
     * @param imgUrl  图片的url
     * @param listener  回调接口
     */
    public static void getColorFromUrl(final String imgUrl, final OnGetColorListener listener) {
        // 0 doubles as the not-stored marker, so only a nonzero stored value skips loading, and in
        // that case the listener is called before this method returns.
        int color = SharedpUtil.getInt("com.zenlador.main.activity" + imgUrl, 0);//是否处理过颜色
        if (color == 0) {
            // Without an application context, Glide cannot be started, and the method returns
            // without ever calling the listener.
            if (ExampleApplication.sContext == null) {
                return;
            }

            //加载图片并进行取色
            Glide.with(ExampleApplication.sContext)
                    .load(imgUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A null bitmap ends the chain silently, and the listener is not
                            // called.
                            if (bitmap != null) {
                                Palette.from(bitmap)
                                        .generate(new Palette.PaletteAsyncListener() {
                                            @Override
                                            public void onGenerated(Palette palette) {
                                                int defaultColor = R.color.hui_7;
                                                // 取图片主色调做为主题背景
                                                Palette.Swatch swatch = palette.getDominantSwatch();
                                                // The fallback is burned too and is replaced when a
                                                // dominant swatch exists, so every color from this
                                                // path has gone through colorBurn.
                                                int colorBurn = colorBurn(defaultColor);
                                                if (swatch != null) {
                                                    colorBurn = colorBurn(swatch.getRgb());
                                                }
                                                if (listener != null) {
                                                    listener.onGetColor(colorBurn);
                                                }
                                            }

                                        });
                            }
                        }
                    });
        } else if (listener != null){
            listener.onGetColor(color);
        }
    }

    public interface OnGetColorListener {
        void onGetColor(int color);
    }

    /**
     * 颜色加深处理
     *
     * @param RGBValues RGB的值，由alpha（透明度）、red（红）、green（绿）、blue（蓝）构成，
     *                  Android中我们一般使用它的16进制，
     *                  例如："#FFAABBCC",最左边到最右每两个字母就是代表alpha（透明度）、
     *                  red（红）、green（绿）、blue（蓝）。每种颜色取值0-255，16进制就是00-FF。
     *                  这里将red、green、blue三种颜色的值各减小10%，返回不透明的颜色。
     */
    public static int colorBurn(int RGBValues) {
        // Shift binds tighter than &, so each line isolates one byte; alpha is discarded and
        // Color.rgb returns an opaque color. Example: 0xFFC8640A gives red 200, green 100 and blue
        // 10, which floor to 180, 90 and 9.
        int red = RGBValues >> 16 & 0xFF;
        int green = RGBValues >> 8 & 0xFF;
        int blue = RGBValues & 0xFF;
        red = (int) Math.floor(red * (1 - 0.1));
        green = (int) Math.floor(green * (1 - 0.1));
        blue = (int) Math.floor(blue * (1 - 0.1));
        return Color.rgb(red, green, blue);
    }

}
