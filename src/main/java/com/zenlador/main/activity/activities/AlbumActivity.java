/*
 * Shows a titled screen whose body is a HomeAlbumFragment placed in the list_frame container, with
 * a back image that closes the activity. onCreate inflates the layout and injects the annotated
 * views through xUtils. It then styles the status bar area, adds the fragment and fills in the
 * header.
 */
package com.zenlador.main.activity.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.fragments.HomeAlbumFragment;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AlbumActivity extends BaseActivity {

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
        // Injection must come after setContentView, because the annotated fields are looked up in
        // the inflated layout; before that they stay null and the calls below would fail.
        x.view().inject(this);
        setStatuTop(main_statuTop);
        setStatuDark(true);

        getSupportFragmentManager().beginTransaction().replace(R.id.list_frame, new HomeAlbumFragment()).commit();

        imageview_finish.setBackgroundResource(R.mipmap.fanhui);
        te_title.setTextColor(CsUtil.getColor(R.color.all_3));
        te_title.setText("专题");

        imageview_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen started this one.
                AlbumActivity.this.finish();
            }
        });
    }
}
