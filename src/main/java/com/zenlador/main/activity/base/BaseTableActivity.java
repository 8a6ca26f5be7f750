/*
 * Registers itself with ActivityManager for its lifetime and keeps the content view for findId
 * lookups. Unlike BaseActivity, it has no initDataBefore step, its setListener is abstract, and it
 * has no loading dialog or permission helpers.
 */
package com.zenlador.main.activity.base;

import android.app.TabActivity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Template for a tab shell whose tabs are activities (TabHost with an intent per tab). Like
 * BaseActivity, onCreate sets the content from bindView() or bindLayout(), then calls initView,
 * setListener and initDataAfter; clicks on views that use this activity as listener go to
 * widgetClick. The layout's root must hold the TabHost @android:id/tabhost.
 */
@SuppressWarnings("deprecation")
public abstract class BaseTableActivity extends TabActivity implements View.OnClickListener {

    private View mContextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getScreenManager().pushActivity(this);
        mContextView = bindView();
        if (mContextView == null) {
            // Inflated without a parent, so the root element's layout_ attributes are not applied.
            mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
        }
        setContentView(mContextView);
        // setContentView comes first, so initView can already find the TabHost and the other
        // views.
        initView(mContextView);
        setListener();
        initDataAfter();
    }

    /**
     * A ready content view, or null to inflate bindLayout().
     */
    public abstract View bindView();

    public abstract int bindLayout();

    public abstract void initView(View view);

    public abstract void setListener();

    public abstract void initDataAfter();

    public abstract void widgetClick(View v);

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /**
     * Looks a view up in the content view.
     */
    public View findId(int id) {
        // Only valid after onCreate has set the content view; before that, mContextView is null
        // and this throws a NullPointerException.
        return mContextView.findViewById(id);
    }

    /**
     * Colours the status bar and the given toolbar (and the optional bottom view) with color.
     */
    public void setOrChangeTranslucentColor(Toolbar toolbar, ImageView bottomView, int color) {
        // The status-bar colour needs API 21; older devices colour only the toolbar and the bottom
        // view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clearing the translucent flag and adding the bar-background flag let the window draw
            // the given colour.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
        if (bottomView != null) {
            bottomView.setBackgroundColor(color);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves ActivityManager so that a later popActivity or popAllActivity does not finish it
        // again.
        ActivityManager.getScreenManager().removeActivity(this);
        super.onDestroy();
    }
}
