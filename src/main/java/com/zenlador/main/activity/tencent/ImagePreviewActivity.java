package com.zenlador.main.activity.tencent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
        int pad = (int) (12 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bitmap bitmap = decode(path);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);

        TextView cancel = new TextView(this);
        cancel.setText("取消");
        cancel.setTextColor(Color.WHITE);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        bar.addView(cancel);

        original = new CheckBox(this);
        original.setTextColor(Color.WHITE);
        original.setText("原图" + sizeText(path));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        bar.addView(original, lp);

        TextView send = new TextView(this);
        send.setText("发送");
        send.setTextColor(Color.WHITE);
        send.setPadding(pad, pad, pad, pad);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("path", path);
                data.putExtra("isOri", original.isChecked());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        bar.addView(send);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    /** The picture scaled down to at most about 1280 px on its longer side. */
    private static Bitmap decode(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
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
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "(%.1fM)", bytes / 1024f / 1024f);
        }
        return String.format(Locale.US, "(%dK)", Math.max(1, bytes / 1024));
    }
}
