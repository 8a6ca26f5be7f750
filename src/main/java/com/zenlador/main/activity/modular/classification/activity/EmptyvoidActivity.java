/*
 * Passes straight through to CourseVideoPlayerActivity for the course in the "courseId" extra,
 * then finishes so this screen is left behind. With tag "1" it first checks that the player
 * activity resolves and pops any existing player instance from ActivityManager before opening a
 * new one; any other tag opens the player directly.
 */
package com.zenlador.main.activity.modular.classification.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.base.ActivityManager;
import com.zenlador.main.activity.base.ExampleApplication;

public class EmptyvoidActivity extends AppCompatActivity {

    private String tag;
    private String jumpto;

    private Intent intent = null;

    private Bundle bundle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emptyvoid);

        Bundle extras = getIntent().getExtras();
        tag = extras.getString("tag");
        jumpto = extras.getString("courseId");

        // The extra is compared as a string, so any value but "1" takes the direct path.
        if (tag.equals("1")) {
            getTagone();
        } else {
            getTagtwo();
        }
    }

    public void getTagone() {
        Intent intent = new Intent();
        intent.setClassName("com.zenlador.main.activity", CourseVideoPlayerActivity.class.getName());
        // When resolution returns null, nothing is opened and finish is not called, so this empty
        // activity stays on screen.
        if (intent.resolveActivity(ExampleApplication.getContext().getPackageManager()) != null) {
            ActivityManager.getScreenManager().popActivity(CourseVideoPlayerActivity.class);
            CourseVideoPlayerActivity.open(this, jumpto, "");
            finish();
        }
    }

    public void getTagtwo() {
        CourseVideoPlayerActivity.open(this, jumpto, "");
        finish();
    }
}
