// Stand-in for the BottomTabBar library (not served): a small working replacement written from this app's calls.
package com.hjm.bottomtabbar;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment area with a row of tabs under it. Each tab has a name, a selected and a normal
 * icon and a fragment class; choosing a tab shows that tab's fragment (made on first use) and
 * hides the one shown before. The first tab added is selected.
 */
public class BottomTabBar extends LinearLayout {

    private final FrameLayout mContainer;
    private final View mDivider;
    private final LinearLayout mTabRow;
    private final List<Tab> mTabs = new ArrayList<Tab>();
    private FragmentManager mFragmentManager;
    private int mCurrent = -1;
    private float mFontSize = 14;
    private int mPaddingTop;
    private int mPaddingMiddle;
    private int mPaddingBottom;
    private int mSelectColor = 0xFF3F51B5;
    private int mUnSelectColor = 0xFF999999;

    private static class Tab {
        String name;
        int selectIcon;
        int normalIcon;
        Class<?> fragmentClass;
        LinearLayout view;
        ImageView icon;
        TextView text;
    }

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        // Only LinearLayout reads the layout's XML attributes. None of the bar's own styling
        // attributes are read, unlike the library, where font size, colours, padding, icon size
        // and the divider can be set in XML.
        super(context, attrs);
        setOrientation(VERTICAL);
        mContainer = new FrameLayout(context);
        mContainer.setId(View.generateViewId());
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mDivider = new View(context);
        mDivider.setBackgroundColor(0xFFDDDDDD);
        addView(mDivider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mTabRow = new LinearLayout(context);
        mTabRow.setOrientation(HORIZONTAL);
        addView(mTabRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPaddingTop = dp(6);
        mPaddingMiddle = dp(2);
        mPaddingBottom = dp(6);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Starts a new set of tabs whose fragments live in this bar's fragment area. */
    public BottomTabBar init(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        mTabs.clear();
        mTabRow.removeAllViews();
        mCurrent = -1;
        return this;
    }

    /** Tab text size in sp. */
    public BottomTabBar setFontSize(float fontSize) {
        mFontSize = fontSize;
        for (Tab tab : mTabs) {
            tab.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        return this;
    }

    /** Space above the icon, between icon and text, and below the text, in pixels. */
    public BottomTabBar setTabPadding(int top, int middle, int bottom) {
        mPaddingTop = top;
        mPaddingMiddle = middle;
        mPaddingBottom = bottom;
        for (Tab tab : mTabs) {
            applyPadding(tab);
        }
        return this;
    }

    /** Text colours of the selected and of the other tabs. */
    public BottomTabBar setChangeColor(int selectColor, int unSelectColor) {
        mSelectColor = selectColor;
        mUnSelectColor = unSelectColor;
        refreshTabs();
        return this;
    }

    public BottomTabBar addTabItem(String name, int selectIcon, int normalIcon, Class fragmentClass) {
        final Tab tab = new Tab();
        tab.name = name;
        tab.selectIcon = selectIcon;
        tab.normalIcon = normalIcon;
        tab.fragmentClass = fragmentClass;
        Context context = getContext();
        tab.view = new LinearLayout(context);
        tab.view.setOrientation(VERTICAL);
        tab.view.setGravity(Gravity.CENTER_HORIZONTAL);
        tab.icon = new ImageView(context);
        tab.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The icon is always 24 dp square here. The library lets XML attributes set the icon's
        // width and height.
        int iconSize = dp(24);
        tab.view.addView(tab.icon, new LayoutParams(iconSize, iconSize));
        tab.text = new TextView(context);
        tab.text.setText(name);
        tab.text.setGravity(Gravity.CENTER);
        tab.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFontSize);
        tab.view.addView(tab.text, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyPadding(tab);
        final int index = mTabs.size();
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
            }
        });
        mTabs.add(tab);
        mTabRow.addView(tab.view, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (mCurrent < 0) {
            setCurrentTab(0);
        } else {
            refreshTabs();
        }
        return this;
    }

    public BottomTabBar setTabBarBackgroundColor(int color) {
        mTabRow.setBackgroundColor(color);
        return this;
    }

    public BottomTabBar isShowDivider(boolean show) {
        mDivider.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    /** Selects a tab and shows its fragment; selecting the current tab again does nothing. */
    public BottomTabBar setCurrentTab(int index) {
        if (index < 0 || index >= mTabs.size() || index == mCurrent) {
            return this;
        }
        if (mFragmentManager != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mCurrent >= 0) {
                Fragment shown = mFragmentManager.findFragmentByTag(tag(mCurrent));
                if (shown != null) {
                    transaction.hide(shown);
                }
            }
            Fragment target = mFragmentManager.findFragmentByTag(tag(index));
            if (target == null) {
                target = newFragment(mTabs.get(index).fragmentClass);
                if (target != null) {
                    transaction.add(mContainer.getId(), target, tag(index));
                }
            } else {
                transaction.show(target);
            }
            transaction.commitAllowingStateLoss();
        }
        mCurrent = index;
        refreshTabs();
        return this;
    }

    private String tag(int index) {
        return "BottomTabBar:" + mContainer.getId() + ":" + index;
    }

    private static Fragment newFragment(Class<?> fragmentClass) {
        try {
            return (Fragment) fragmentClass.getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create tab fragment " + fragmentClass, e);
        }
    }

    private void applyPadding(Tab tab) {
        tab.view.setPadding(0, mPaddingTop, 0, mPaddingBottom);
        LayoutParams lp = (LayoutParams) tab.text.getLayoutParams();
        lp.topMargin = mPaddingMiddle;
        tab.text.setLayoutParams(lp);
    }

    private void refreshTabs() {
        for (int i = 0; i < mTabs.size(); i++) {
            Tab tab = mTabs.get(i);
            boolean selected = i == mCurrent;
            tab.icon.setImageResource(selected ? tab.selectIcon : tab.normalIcon);
            tab.text.setTextColor(selected ? mSelectColor : mUnSelectColor);
        }
    }
}
