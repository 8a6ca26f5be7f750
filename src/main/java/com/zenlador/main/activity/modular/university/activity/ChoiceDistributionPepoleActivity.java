/*
 * Lets the user choose members to assign a purchased topic to. Two tabs hold an unassigned and an
 * assigned fragment, and the confirm button is shown only on the unassigned tab. The topic id and
 * unit id are copied from the intent into public static fields that other classes can read, and
 * canUserNum caps how many members may be chosen. Confirm takes the comma-joined ids from the
 * unassigned fragment, checks their count against the cap, posts them, and closes the screen on
 * success.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.adapter.MyOrderViewPagerAdapter;
import com.zenlador.main.activity.modular.university.fragment.AlreadyDistributionFragment;
import com.zenlador.main.activity.modular.university.fragment.NoDistributionFragment;
import com.zenlador.main.activity.utils.ScreenUtils;
import com.zenlador.main.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceDistributionPepoleActivity extends BaseActivity {

    private ViewPager viewpager_message_member;
    private TabLayout tablayout_message_member;
    private TextView mConfirm;
    private NoDistributionFragment mNoDistributionFragment;
    private AlreadyDistributionFragment mAlreadyDistributionFragment;
    private int canUserNum;

    @Override
    public int bindLayout() {
        return R.layout.activity_choice_people;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        // Missing extras default to 0; each launch overwrites the static values that the fragments
        // can read.
        topid = intent.getIntExtra("Topid",0);
        cuid = intent.getIntExtra("CUID",0);
        // Maximum number of members that may be assigned; the default 0 rejects any selection,
        // because splitting even an empty string gives one element.
        canUserNum = intent.getIntExtra("canUserNum",0);
        Toolbar toolbar = findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar, null, getResources().getColor(R.color.black));
        TextView Title = findViewById(R.id.te_title);
        viewpager_message_member = (ViewPager) findViewById(R.id.viewpager_message_member);
        tablayout_message_member = (TabLayout) findViewById(R.id.tablayout_message_member);
        findViewById(R.id.imageview_finish_upload_list).setOnClickListener(this);
        mConfirm = findViewById(R.id.confirm);
        mConfirm.setOnClickListener(this);

        Title.setText("选择分配人员");

        // Titles and fragments are added in the same order, so tab index 0 is the unassigned list
        // that confirm reads from.
        strlist.add("未分配");
        strlist.add("已分配");


        mNoDistributionFragment = new NoDistributionFragment();
        mAlreadyDistributionFragment = new AlreadyDistributionFragment();

        fragmentlist.add(mNoDistributionFragment);
        fragmentlist.add(mAlreadyDistributionFragment);

        MyOrderViewPagerAdapter myOrderViewPagerAdapter = new MyOrderViewPagerAdapter(getSupportFragmentManager(), fragmentlist, strlist);
        viewpager_message_member.setAdapter(myOrderViewPagerAdapter);
        //设置默认显示
        tablayout_message_member.setupWithViewPager(viewpager_message_member);
        //设置下划线宽度
        ScreenUtils.setIndicator(this, tablayout_message_member, 70, 70);

        viewpager_message_member.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Confirm acts only on the unassigned fragment, so it is hidden whenever the
                // assigned tab is showing.
                if (position == 0){

                    setVisibilityConfirm();
                }else {
                    setGoneConfirm();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * These lists are filled at construction, before initView adds the titles and fragments to
     * them.
     */
    private List<String> strlist = new ArrayList<>();
    private List<Fragment> fragmentlist = new ArrayList<>();
   /**
    * Static so the value can be read without a reference to this activity.
    */
   public  static int topid ;
    public static int cuid;
    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.imageview_finish_upload_list:
                finish();
                break;

            case R.id.confirm:
                confirm();
                break;
        }
    }

    private void confirm(){
        // The fragment returns the chosen ids joined by commas; the count check below relies on
        // that format.
        String s = mNoDistributionFragment.confirm();
        String[] split = s.split(",");
        // Example: with canUserNum 3, the ids "11,12,13,14" split into 4 parts, so a toast appears
        // and nothing is sent.
        if (canUserNum < split.length){
            ToastUtils.showToast("您选择的成员人数大于可分配的人数");
            return;
        }
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("cuId",cuid);
        params.put("topicId",topid);
        params.put("uIds",s);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.addCUAssigner(), params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                finish();
            }

            // On failure the screen stays open; onFinished still closes the loading dialog.
            @Override
            public void onError(int code, String ex) {

            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }

    public void setGoneConfirm(){
        mConfirm.setVisibility(View.GONE);
    }
    public void setVisibilityConfirm(){
        mConfirm.setVisibility(View.VISIBLE);
    }
}
