/*
 * Builds the same kind of screen as the album activity, on the same activity_album layout, but
 * hosts a TeacherFragment under a different fixed title. onCreate injects the views after
 * inflation, then sets up the status bar area, the fragment, the header and the close handler.
 */
package com.zenlador.main.activity.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.fragments.TeacherFragment;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TeacherActivity extends BaseActivity {

    @ViewInject(R.id.main_statuTop)
    View main_statuTop;

    @ViewInject(R.id.imageview_finish)
    ImageView imageview_finish;

    @ViewInject(R.id.te_title)
    TextView te_title;

    @ViewInject(R.id.list_frame)
    View list_frame;
    @Override
    protected void setPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        x.view().inject(this);
        setStatuTop(main_statuTop);
        setStatuDark(true);

        // replace removes any fragment already in list_frame, so once the commit runs the
        // container holds only this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.list_frame, new TeacherFragment()).commit();
        imageview_finish.setBackgroundResource(R.mipmap.fanhui);
        te_title.setTextColor(CsUtil.getColor(R.color.all_3));
        te_title.setText("导师");

        imageview_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen and returns to the one that started it.
                TeacherActivity.this.finish();
            }
        });
    }
}
