package com.zenlador.main.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.zenlador.main.activity.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Template for the screens of the main version: onCreate sets the content from bindView() or
 * bindLayout(), then calls initDataBefore, initView, setListener and initDataAfter in that order.
 * Clicks on views that use this activity as listener go to widgetClick.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    private static final int REQUEST_PERMISSIONS = 0x5A1;

    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;

    private View mContextView;

    private LoadingDialog loadingDialog;

    private PressionListener pressionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityManager.getScreenManager().pushActivity(this);
        mContextView = bindView();
        if (mContextView == null) {
            mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
        }
        setContentView(mContextView);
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

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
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
            loadingDialog = null;
        }
    }

    /**
     * Colours the status bar and the given toolbar (and the optional bottom view) with color.
     */
    public void setOrChangeTranslucentColor(Toolbar toolbar, ImageView bottomView, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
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
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new android.view.ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                hideSoftInput();
            }
        });
    }

    private void hideSoftInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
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
        pressionListener = listener;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            pressionListener = null;
            if (listener != null) {
                listener.onGranted();
            }
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || pressionListener == null) {
            return;
        }
        PressionListener listener = pressionListener;
        pressionListener = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onFailure(denied);
        }
    }

    @Override
    protected void onDestroy() {
        closeDialog();
        ActivityManager.getScreenManager().removeActivity(this);
        super.onDestroy();
    }
}
