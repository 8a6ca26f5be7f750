/*
 * Wraps picture messages, both received ones and outgoing ones built from a local path.
 * showMessage draws a downsampled thumbnail into the sender's bubble. It falls back to the summary
 * text when the file is missing or cannot be decoded. A revoked message shows the revoke summary
 * instead.
 */
package com.zenlador.main.activity.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.modular.university.adapter.ChatAdapter;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

/**
 * A picture message: the picture file's path travels in an image element. The bubble shows a
 * thumbnail of at most about 200 px.
 */
public class ImageMessage extends ElemMessage {

    private static final int THUMB_PX = 200;

    /** Whether the sender chose to send the original picture. */
    private boolean isOri;

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds an outgoing message holding one image element with the local path.
     */
    public ImageMessage(String path, boolean isOri) {
        this.isOri = isOri;
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        message.addElement(elem);
    }

    private String path() {
        TIMImageElem elem = elem(TIMImageElem.class);
        // An empty path makes thumbnail return null, so the bubble shows text.
        return elem != null ? elem.getPath() : "";
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        // When checkRevoke reports true, nothing more is drawn for this message.
        if (checkRevoke(holder)) {
            return;
        }
        RelativeLayout bubble = getBubbleView(holder);
        Bitmap thumb = thumbnail(path());
        if (thumb != null) {
            ImageView image = new ImageView(context);
            image.setImageBitmap(thumb);
            bubble.addView(image, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        } else {
            TextView text = new TextView(context);
            text.setText(getSummary());
            bubble.addView(text);
        }
        showStatus(holder);
    }

    private static Bitmap thumbnail(String path) {
        if (path == null || path.isEmpty() || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the size, without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side fits in 200 px. E.g. 1600x1200 gives 1600, 800,
        // 400, then 200 at sample 8, about 200x150. An unreadable file reports -1 and keeps sample
        // 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > THUMB_PX) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Returns null when the file cannot be decoded, which leads to the text fallback.
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        // The revoke summary wins whenever it is present.
        return revoke != null ? revoke : "[图片]";
    }
}
