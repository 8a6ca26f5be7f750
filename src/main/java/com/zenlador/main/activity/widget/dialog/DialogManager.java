/*
 * Builds, in code, a bottom dialog with a take-photo row, a gallery row and a cancel row. Each
 * public method chooses the target file and the two request codes, then calls showPicker. The
 * camera path prepares the file, turns it into a Uri (a FileProvider content Uri from Android N
 * on), stores it in fileUri and starts the camera. The gallery path starts a pick intent. Results
 * return to the calling activity's onActivityResult under those request codes. The static fields
 * are shared by all callers, so each new camera request overwrites fileUri.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.utils.ToastUtils;

import java.io.File;

/**
 * Bottom sheets that let the user take a photo or pick one from the gallery. The photo is written
 * to one of the files below; the request codes are the ones the calling screens' onActivityResult
 * reads.
 */
public class DialogManager {

    /**
     * Passed to FileProvider.getUriForFile, which throws IllegalArgumentException for a file
     * outside its configured paths; takePhoto catches that exception.
     */
    private static final String AUTHORITY = "com.zenlador.main.activity.fileprovider";

    /**
     * Computed once when the class loads, so all three photo files live in this one folder on
     * external storage.
     */
    private static final File DIR = new File(Environment.getExternalStorageDirectory(), "yunxue");

    /** Camera photo for the head image and the company logo (request 1, gallery 2). */
    public static File tempFile = new File(DIR, "123.png");
    /** Camera photo while creating a university (request 12, gallery 11). */
    public static File tempFiles = new File(DIR, "tempFiles.jpg");
    /** Camera photo for a group picture (request 20, gallery 10). */
    public static File tempFilesgroup = new File(DIR, "tempFilesgroup.jpg");
    /** The address the last camera photo was written to. */
    public static Uri fileUri;

    private DialogManager() {
    }

    public static void createPickImageDialog(Activity activity) {
        showPicker(activity, tempFile, 1, 2);
    }

    public static void createPickImageDialogs(Activity activity) {
        showPicker(activity, tempFiles, 12, 11);
    }

    public static void createPickImageDialoggroup(Activity activity) {
        showPicker(activity, tempFilesgroup, 20, 10);
    }

    private static void showPicker(final Activity activity, final File photoFile,
                                   final int cameraRequest, final int galleryRequest) {
        final Dialog dialog = new Dialog(activity, R.style.dialog_bottom_full);
        // Touching outside the sheet or pressing back closes it without starting anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        sheet.addView(item(activity, "拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row dismisses the sheet first, so it is gone before the other activity
                // opens.
                dialog.dismiss();
                takePhoto(activity, photoFile, cameraRequest);
            }
        }));
        sheet.addView(item(activity, "从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pickFromGallery(activity, galleryRequest);
            }
        }));
        sheet.addView(item(activity, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        dialog.setContentView(sheet);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static TextView item(Activity activity, String text, View.OnClickListener listener) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Rows are 50dp tall and the cast truncates: at density 2.75 that is 137.5, which becomes
        // 137 px.
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        tv.setOnClickListener(listener);
        return tv;
    }

    private static void takePhoto(Activity activity, File photoFile, int requestCode) {
        File dir = photoFile.getParentFile();
        // The folder is created when it is missing, so the camera has somewhere to write.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        if (photoFile.exists()) {
            photoFile.delete();
        }
        Uri uri = Uri.fromFile(photoFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(activity, AUTHORITY, photoFile);
            } catch (IllegalArgumentException e) {
                ToastUtils.showToast("无法保存照片");
                return;
            }
        }
        // Holds this Uri until the next camera request overwrites it.
        fileUri = uri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app read and write the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // When no camera app exists, the exception is caught and a toast is shown; fileUri has
            // already been updated by then.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("没有可用的相机");
        }
    }

    private static void pickFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType sets the same content Uri again together with the image MIME type, so
        // only apps that pick images match the intent.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("没有可用的相册");
        }
    }
}
