/*
 * Builds its whole screen in code instead of from a layout: a centred vertical column with a
 * welcome line and a button under it. The button opens LogInActivity and finishes this activity in
 * the same click, so Back from the login screen does not return here.
 */
package com.zenlador.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * First-start page of the old version (the splash opens it once): a welcome and a button that
 * goes on to the login screen.
 */
public class WelcomePageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses a window feature requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExampleApplication.addActivity(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Opaque white, with the alpha byte at ff.
        root.setBackgroundColor(0xffffffff);

        TextView welcome = new TextView(this);
        welcome.setText("欢迎使用");
        welcome.setTextSize(24);
        welcome.setGravity(Gravity.CENTER);
        root.addView(welcome);

        Button enter = new Button(this);
        enter.setText("立即体验");
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomePageActivity.this, LogInActivity.class));
                finish();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 32dp converted to pixels and truncated; for example, a density of 2.75 gives 88 px.
        lp.topMargin = (int) (32 * getResources().getDisplayMetrics().density);
        root.addView(enter, lp);

        setContentView(root);
    }
}
