/*
 * Screen that offers two ways to add members: manual entry or picking from the phone's contacts.
 * initView reads the tag, addmb and CUID extras, and setListener wires the close button and both
 * options to widgetClick. Each option forwards CUID to the next screen and then finishes this one,
 * so going back skips it.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddMemberActivity extends BaseActivity {

    @ViewInject(R.id.shoudong_add)
    private LinearLayout shoudong_add;
    @ViewInject(R.id.Contacts_add)
    private LinearLayout Contacts_add;
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    /**
     * Stays -1 when the caller passed no CUID extra, and is forwarded unchanged.
     */
    private int cuid;
    private boolean tag;
    /**
     * Only the value 1 starts the manual screen with tags set to 2; it defaults to -1.
     */
    private int addmb;

    @Override
    public void initDataAfter() {

    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar, null, getResources().getColor(R.color.black));
        te_title.setText("添加成员");
        Intent intent = getIntent();
        tag = intent.getBooleanExtra("tag", false);
        addmb= intent.getIntExtra("addmb",-1);
        cuid = intent.getIntExtra("CUID", -1);
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        shoudong_add.setOnClickListener(this);
        Contacts_add.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.shoudong_add:
                // The two checks are independent. With tag true and addmb 1, two
                // ShouDongAddActivity screens start, with tags 1 and 2. With neither, nothing
                // starts, but the screen still finishes.
                if (tag) {
                    Intent intent = new Intent(AddMemberActivity.this, ShouDongAddActivity.class);
                    intent.putExtra("CUID", cuid);
                    intent.putExtra("tags", 1);
                    startActivity(intent);
                }
                if (addmb == 1) {
                    Intent intent = new Intent(AddMemberActivity.this, ShouDongAddActivity.class);
                    intent.putExtra("CUID", cuid);
                    intent.putExtra("tags", 2);
                    startActivity(intent);
                }

                finish();
                break;

            // Opens the contact picker, which needs only CUID.
            case R.id.Contacts_add://添加通讯录好友
                Intent intent = new Intent(AddMemberActivity.this, AddPersonActivity.class);
                intent.putExtra("CUID", cuid);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_add_member;
    }
}
