/*
 * Shows MapFragment under a title bar with a back button that finishes the activity. The caller's
 * classTag extra is passed to the fragment, defaulting to "0" when missing or empty. Result code
 * 1235 is passed back to the caller, where MainActivity forwards it to the home fragment.
 */
package com.zenlador.main.activity.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.fragments.MapFragment;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MapActivity extends BaseActivity {

    @Override
    protected void setPresenter() {

    }


    @ViewInject(R.id.titlebar_left)
    LinearLayout titlebar_left;
    @ViewInject(R.id.titlebar_text)
    TextView titlebar_text;
    @ViewInject(R.id.main_statuTop)
    View main_statuTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout first, then injection, since the lines after use the injected views.
        setContentView(R.layout.activity_frame);
        x.view().inject(this);
        setStatuTop(main_statuTop);
        setStatuDark(true);
        titlebar_text.setText("全部分类");
        titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String classTag = getIntent().getStringExtra("classTag");
        // Missing or empty tag becomes "0", so the fragment always receives a value.
        if (TextUtils.isEmpty(classTag)) classTag = "0";
        Bundle bundle = new Bundle();
        bundle.putString("classTag", classTag);
        MapFragment fragment = new MapFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.list_frame, fragment).commit();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only 1235 is relayed; any other result leaves this activity's result unchanged.
        if (resultCode == 1235) {
            setResult(1235);
        }
    }
}
