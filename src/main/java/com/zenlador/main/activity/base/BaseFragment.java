/*
 * Each fragment keeps the context from onAttach and at most one loading dialog, which is closed
 * when the view is destroyed. onCreateView runs initView before doBusiness, so doBusiness can
 * already use the views.
 */
package com.zenlador.main.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlador.main.activity.widget.dialog.LoadingDialog;

/**
 * Template for the fragments of the main version: the view is inflated from bindLayout(), then
 * initView and doBusiness run. Clicks on views that use this fragment as listener go to
 * widgetClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();

    /**
     * The host activity once attached.
     */
    protected Context mContext;

    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach and not cleared here, so it stays after detach.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false, the container supplies layout parameters while the fragment
        // manager adds the view itself.
        View view = inflater.inflate(bindLayout(), container, false);
        initView(view);
        // Falls back to getActivity when mContext has not been set.
        doBusiness(mContext != null ? mContext : getActivity());
        return view;
    }

    public abstract int bindLayout();

    public abstract void initView(View view);

    public abstract void doBusiness(Context mContext);

    public abstract void widgetClick(View v);

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public void showLoading() {
        // A missing host, or a host that is going away, gets no dialog.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Any earlier dialog is closed first, so only one is referenced.
        closeDialog();
        loadingDialog = new LoadingDialog(getActivity());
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

    @Override
    public void onDestroyView() {
        // Closed together with the view, since the fragment can outlive its view and create a new
        // one later.
        closeDialog();
        super.onDestroyView();
    }
}
