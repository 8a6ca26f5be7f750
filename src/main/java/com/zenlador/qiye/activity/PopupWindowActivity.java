/*
 * Collects a department name and returns it to the caller through setResult. Confirm validates the
 * name and sends it back; cancel just finishes.
 */
package com.zenlador.qiye.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.main.activity.R;

/**
 * Small window over the structure screen for adding a department: the name typed in goes back
 * as the "result" extra; cancel closes it without a result.
 */
public class PopupWindowActivity extends Activity implements View.OnClickListener {
    private EditText et_department_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qiye_tooltip);
        et_department_name = (EditText) findViewById(R.id.et_department_name);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Trimming rejects a name made only of spaces and returns the name without
                // surrounding spaces.
                String name = et_department_name.getText().toString().trim();
                if (name.equals("")) {
                    Toast.makeText(this, "请输入部门名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("result", name));
                finish();
                break;
            case R.id.tv_cancel:
                // Finishing without setResult gives the caller RESULT_CANCELED and no data.
                finish();
                break;
            default:
                break;
        }
    }
}
