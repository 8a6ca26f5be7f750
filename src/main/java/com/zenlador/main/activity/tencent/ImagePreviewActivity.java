package com.zenlador.main.activity.tencent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zenlador.main.activity.R;

import java.io.File;
import java.util.Locale;

/**
 * Shows the picture at the "path" extra before it is sent. "发送" returns RESULT_OK with the path
 * and "isOri" (send the original picture); back or "取消" returns RESULT_CANCELED.
 */
public class ImagePreviewActivity extends Activity {

    private String path;
    private CheckBox original;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("path");
        if (path != null && path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        setContentView(R.layout.activity_image_preview);

        ImageView image = (ImageView) findViewById(R.id.img_preview);
        // A missing or undecodable file leaves the image view empty, but the screen still opens
        // and send still returns the path.
        Bitmap bitmap = decode(path);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }

        findViewById(R.id.tv_preview_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        original = (CheckBox) findViewById(R.id.cb_preview_original);
        // The label becomes "原图" followed by e.g. "(340K)" or "(2.5M)", or by nothing when there
        // is no file.
        original.setText("原图" + sizeText(path));

        findViewById(R.id.tv_preview_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("path", path);
                data.putExtra("isOri", original.isChecked());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /** The picture scaled down to at most about 1280 px on its longer side. */
    private static Bitmap decode(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels, so the sample size
        // can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles the sample until the longer side fits: for 5000 px it tries 2 (2500 px), then 4
        // (1250 px), so the sample is 4. A size that could not be read is not positive, and the
        // sample stays 1.
        while (longer / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static String sizeText(String path) {
        if (path == null) {
            return "";
        }
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        long bytes = file.length();
        // From 1 MiB up the size shows one decimal in M, e.g. 2621440 bytes gives "(2.5M)". Below
        // that it shows whole K rounded down but at least 1, so a 300-byte or empty file shows
        // "(1K)". Locale.US keeps the decimal point a dot.
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "(%.1fM)", bytes / 1024f / 1024f);
        }
        return String.format(Locale.US, "(%dK)", Math.max(1, bytes / 1024));
    }
}
