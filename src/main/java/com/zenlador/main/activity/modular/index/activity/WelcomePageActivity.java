/*
 * Sets up a pager whose pages are built from PAGES, a row of dots that follows the selected page,
 * and two ways out: the skip text and the last page's button. Both ways end in enter().
 */
package com.zenlador.main.activity.modular.index.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

    /**
     * One row per page, title then text; the row count sets the page count, and the last row gets
     * the start button.
     */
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
        setContentView(R.layout.activity_welcome_page);
        viewPager = (ViewPager) findViewById(R.id.viewpager_welcome);
        viewPager.setAdapter(new GuideAdapter());
        findViewById(R.id.te_welcome_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter();
            }
        });
        // The dots are the layout's own children; showDot colours as many as the layout has,
        // whatever PAGES holds.
        dots = (LinearLayout) findViewById(R.id.linear_welcome_dots);
        // The page listener is added below and only sees changes, so the first dot is set here.
        showDot(0);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Example: on page 1 the second dot gets qianlan and the others light grey.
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
        // Written before login opens, so both the skip text and the start button mark the guide as
        // seen.
        SharedpUtil.putBoolean(KeyBean.yindao, true);
        startActivity(new Intent(this, LoginActivity.class));
        // Finished so that Back from the login screen does not return to the guide.
        finish();
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object, since instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated against the container for its layout params but not attached; addView below
            // attaches it.
            View page = LayoutInflater.from(WelcomePageActivity.this).inflate(R.layout.item_welcome_page, container, false);
            ((TextView) page.findViewById(R.id.te_welcome_title)).setText(PAGES[position][0]);
            ((TextView) page.findViewById(R.id.te_welcome_text)).setText(PAGES[position][1]);
            // Only the last page wires up and shows the start button.
            if (position == PAGES.length - 1) {
                Button start = (Button) page.findViewById(R.id.but_welcome_start);
                start.setVisibility(View.VISIBLE);
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enter();
                    }
                });
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes pages that the pager drops from the range it keeps.
            container.removeView((View) object);
        }
    }
}
