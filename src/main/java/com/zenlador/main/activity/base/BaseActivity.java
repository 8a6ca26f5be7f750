/*
 * Every subclass is registered with ActivityManager at create and removed at destroy, and it owns
 * at most one loading dialog, which is closed again on destroy. Besides the lifecycle template,
 * the class offers helpers for the status-bar colour, immersive navigation, hiding the keyboard on
 * scroll, a title bar built in code, dialling and runtime permissions. Permission results come
 * back through onRequestPermissionsResult into the one PressionRequest.
 */
package com.zenlador.main.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlador.main.activity.widget.dialog.LoadingDialog;

/**
 * Template for the screens of the main version: onCreate sets the content from bindView() or
 * bindLayout(), then calls initDataBefore, initView, setListener and initDataAfter in that order.
 * Clicks on views that use this activity as listener go to widgetClick.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The runtime simple name of the subclass, not of BaseActivity.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;

    private View mContextView;

    private LoadingDialog loadingDialog;

    /**
     * One permission helper per activity; every permission result this activity receives is
     * forwarded to it.
     */
    private final PressionRequest pressionRequest = new PressionRequest(0x5A1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered before the content is built, so popActivity and popAllActivity can reach this
        // screen while it is still starting.
        ActivityManager.getScreenManager().pushActivity(this);
        mContextView = bindView();
        if (mContextView == null) {
            // Inflated with no parent, so layout_ attributes on the layout's root element are not
            // applied.
            mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
        }
        setContentView(mContextView);
        // Runs after setContentView, so initDataBefore and initView can already find views; each
        // step sees the work of the step before it.
        initDataBefore();
        initView(mContextView);
        setListener();
        initDataAfter();
    }

    /**
     * A ready content view, or null to inflate bindLayout().
     */
    public abstract View bindView();

    public abstract int bindLayout();

    public void initDataBefore() {
    }

    public abstract void initView(View view);

    /**
     * Wires the listeners; a screen that sets them elsewhere need not override it.
     */
    public void setListener() {
    }

    public abstract void initDataAfter();

    public abstract void widgetClick(View v);

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /**
     * A finishing activity gets no dialog, so none is created for a screen that is going away.
     */
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        // Drops any earlier dialog first, so at most one is referenced and none is left open
        // behind the new one.
        closeDialog();
        loadingDialog = new LoadingDialog(this);
    }

    public void closeDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dissmiss();
            } catch (Exception ignored) {
                // the window may already be gone
            }
            // Set to null even when dismissing failed, so a second call does nothing.
            loadingDialog = null;
        }
    }

    /**
     * Colours the status bar and the given toolbar (and the optional bottom view) with color.
     */
    public void setOrChangeTranslucentColor(Toolbar toolbar, ImageView bottomView, int color) {
        // Window.setStatusBarColor exists from API 21; older devices only get the toolbar and
        // bottom view coloured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flag would keep the colour from showing, and the
            // system-bar-backgrounds flag is needed for the window to draw it.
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

    /**
     * True keeps only the status bar: the navigation bar is hidden until the user swipes it in.
     */
    public void setOnlyShowStatusBar(boolean onlyStatusBar) {
        View decor = getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int visibility = decor.getSystemUiVisibility();
        // Adds or removes only these two bits and keeps the other visibility flags; for example, a
        // status bar hidden elsewhere stays hidden.
        decor.setSystemUiVisibility(onlyStatusBar ? (visibility | flags) : (visibility & ~flags));
    }

    /**
     * Closes the soft keyboard as soon as the list starts scrolling.
     */
    public void setListviewListner(ListView listView) {
        if (listView == null) {
            return;
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires for touch scrolling and for flinging alike, once per state change rather
                // than for each scrolled pixel.
                if (scrollState != SCROLL_STATE_IDLE) {
                    hideSoftInput();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Closes the soft keyboard as soon as the scroll view is scrolled.
     */
    public void setmBaseScrollview(ScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        // The tree observer reports scrolling anywhere in the window's view tree, so scrolling in
        // other views closes the keyboard too.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new android.view.ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                hideSoftInput();
            }
        });
    }

    private void hideSoftInput() {
        // Without a focused view there is no window token to use, so the keyboard is left as it
        // is.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /**
     * Adds a 48dp title bar to root: the back icon at the left and the title in the middle.
     * Returns the back icon.
     */
    protected ImageView addTitleBar(LinearLayout root, int background, int backIcon, String text, int textColor) {
        // 48dp rounded to the nearest pixel; for example, a density of 2.625 gives 126 + 0.5,
        // which truncates to 126.
        int height = (int) (48 * getResources().getDisplayMetrics().density + 0.5f);
        RelativeLayout titleBar = new RelativeLayout(this);
        titleBar.setBackgroundColor(background);
        ImageView backView = new ImageView(this);
        backView.setImageResource(backIcon);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        // The back icon gets a square touch area as tall as the bar.
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(height, height);
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(backView, backLp);
        TextView title = new TextView(this);
        title.setText(text);
        title.setTextColor(textColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(title, titleLp);
        // Appended after root's existing children, so call this before adding other content if the
        // bar is to appear at the top.
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return backView;
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public void startCall(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Asks for the permissions not yet granted. onGranted when all are granted, otherwise
     * onFailure with the denied ones.
     */
    public void requestRunTimePression(Activity activity, String[] permissions, PressionListener listener) {
        // Results reach the helper only when they are delivered to this activity's
        // onRequestPermissionsResult.
        pressionRequest.request(activity, permissions, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded, whatever its request code.
        pressionRequest.onResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes away, and the screen leaves ActivityManager
        // so it is not finished again later.
        closeDialog();
        ActivityManager.getScreenManager().removeActivity(this);
        super.onDestroy();
    }
}
