package com.zenlador.main.activity.modular.index.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;

/**
 * First-run guide, shown by the splash screen while nobody is logged in and the guide has not
 * been seen. The user pages through a few introduction pages; the last one (or "跳过" on any page)
 * records that the guide was seen and goes on to the login screen.
 */
public class WelcomePageActivity extends Activity {

    private static final String[][] PAGES = {
            {"海量好课", "名师视频与音频课程，随时随地学习"},
            {"名师大咖", "关注你喜欢的老师，获取最新课程"},
            {"学习记录", "课程表、下载缓存与学习进度一目了然"},
    };

    private ViewPager viewPager;
    private LinearLayout dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);

        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new GuideAdapter());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView skip = new TextView(this);
        skip.setText("跳过");
        skip.setTextColor(Color.GRAY);
        skip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = dp(16);
        skip.setPadding(padding, padding, padding, padding);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter();
            }
        });
        root.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        dots = new LinearLayout(this);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < PAGES.length; i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.setMargins(dp(4), 0, dp(4), 0);
            dots.addView(dot, params);
        }
        FrameLayout.LayoutParams dotsParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(32);
        root.addView(dots, dotsParams);
        showDot(0);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
        setContentView(root);
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundColor(i == position ? getResources().getColor(R.color.qianlan) : Color.LTGRAY);
        }
        // The last page has its own button; the dots would sit under it.
        dots.setVisibility(position == PAGES.length - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Records that the guide was seen, so the splash screen goes to login from now on, and opens
     * the login screen.
     */
    private void enter() {
        SharedpUtil.putBoolean(KeyBean.yindao, true);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = new LinearLayout(WelcomePageActivity.this);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);
            int padding = dp(32);
            page.setPadding(padding, padding, padding, padding);

            TextView title = new TextView(WelcomePageActivity.this);
            title.setText(PAGES[position][0]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            title.setTextColor(getResources().getColor(R.color.qianlan));
            title.setGravity(Gravity.CENTER);
            page.addView(title);

            TextView text = new TextView(WelcomePageActivity.this);
            text.setText(PAGES[position][1]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(Color.DKGRAY);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, dp(16), 0, 0);
            page.addView(text);

            if (position == PAGES.length - 1) {
                Button start = new Button(WelcomePageActivity.this);
                start.setText("立即体验");
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enter();
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = dp(48);
                page.addView(start, params);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
