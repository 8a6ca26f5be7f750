// Stand-in for the zxing-library (uuzuche) scanner screen (not served): a plain stand-in; there is no camera, so it answers RESULT_CANCELED and closes.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("No camera: scanning is not available");
        setContentView(text);
        // Callers always get RESULT_CANCELED with no data; the library returns the scanned text.
        setResult(RESULT_CANCELED);
        finish();
    }
}
