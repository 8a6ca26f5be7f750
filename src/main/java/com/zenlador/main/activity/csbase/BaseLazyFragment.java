/*
 * Turns the fragment's separate lifecycle, show/hide and pager-hint events into one visible or
 * not-visible state. Each event updates its flag and calls dispatchVisible, which acts only when
 * the state really changes, so onFragmentResume and onFragmentPause always alternate and
 * onFragmentFirst runs once per fragment instance. The view is inflated from getContentView(),
 * setPresenter() and initView() run in onCreateView, and the presenter is detached in onDestroy.
 */
package com.zenlador.main.activity.csbase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlador.main.activity.csutils.ToastUtil;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;

/**
 * MVP fragment that reports when the user actually sees it: onFragmentFirst the first time,
 * onFragmentResume each time it becomes visible and onFragmentPause when it stops being visible.
 * Visibility follows resume/pause, show/hide in the activity and the pager's user-visible hint.
 */
public abstract class BaseLazyFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P presenter;

    private boolean viewCreated;

    /**
     * Never set back to true, so onFragmentFirst runs only once, even when the view is destroyed
     * and created again.
     */
    private boolean firstVisible = true;

    private boolean visibleNow;

    private boolean resumed;

    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), container, false);
        setPresenter();
        if (presenter != null) {
            presenter.mView = this;
        }
        initView(view);
        return view;
    }

    protected abstract int getContentView();

    protected abstract void setPresenter();

    protected abstract void initView(View view);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    public void onFragmentFirst() {
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    private boolean isShownToUser() {
        // All four must hold: a view exists, the fragment is resumed, it is not hidden by a
        // transaction, and its user-visible hint is set.
        return viewCreated && resumed && !isHidden() && getUserVisibleHint();
    }

    private void dispatchVisible(boolean visible) {
        // Repeated events with the same state are dropped; for example, onResume while already
        // visible calls nothing.
        if (visible == visibleNow) {
            return;
        }
        visibleNow = visible;
        if (visible) {
            if (firstVisible) {
                firstVisible = false;
                onFragmentFirst();
            }
            onFragmentResume();
        } else {
            onFragmentPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (isShownToUser()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Pausing always ends visibility, without checking the other flags.
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Being shown again counts only if the other conditions also hold, such as the fragment
        // being resumed.
        dispatchVisible(!hidden && isShownToUser());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may set the hint before the view exists; then nothing is dispatched here, and
        // onResume picks up the state later.
        if (viewCreated) {
            dispatchVisible(isVisibleToUser && isShownToUser());
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    public void showLog(String msg) {
        Log.e(getClass().getSimpleName(), "" + msg);
    }

    @Override
    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        closeDialog();
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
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

    @Override
    public void onDestroyView() {
        closeDialog();
        // Reports the pause before viewCreated is cleared, so a visible fragment gets
        // onFragmentPause for its old view.
        dispatchVisible(false);
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.mView = null;
        }
        super.onDestroy();
    }
}
