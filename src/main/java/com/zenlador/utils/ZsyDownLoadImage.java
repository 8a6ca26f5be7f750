/*
 * Adds only a constructor; DisplayImage and the context field come unchanged from DownLoadImage.
 */
package com.zenlador.utils;

import android.content.Context;

/**
 * Image loader of the live-course discussion rows; loads like DownLoadImage.
 */
public class ZsyDownLoadImage extends DownLoadImage {

    public ZsyDownLoadImage(Context context) {
        super(context);
    }
}
