/*
 * Turns the pager's visibility hint and the fragment's resume and pause into one visible-or-hidden
 * state, calling the subclass hooks only when that state flips. Subclasses supply the layout, the
 * view setup and the first-load work, and must implement onClick.
 */
package com.zenlador.main.activity.modular.classification.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager page that loads when the user sees it: onFragmentFirstVisible the first time it is
 * shown, onFragmentResume every time it becomes visible (also the first), onFragmentPause when it
 * stops being visible. Visibility follows the pager's user-visible hint and resume/pause. Clicks
 * on views that use this fragment as listener go to onClick.
 */
public abstract class LazyFragment extends Fragment implements View.OnClickListener {

    /**
     * Set once the view exists; hints that arrive before that are ignored and picked up later by
     * onResume.
     */
    private boolean viewCreated;
    /**
     * Never reset, so a fragment whose view is destroyed and rebuilt does not get
     * onFragmentFirstVisible again.
     */
    private boolean firstVisible = true;
    /**
     * The last state passed to the hooks, used to drop repeated calls with the same value.
     */
    private boolean visibleNow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(bindLayout(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    public abstract int bindLayout();

    public abstract void initView(View view);

    protected abstract void onFragmentFirstVisible();

    protected void onFragmentResume() {
    }

    protected void onFragmentPause() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may send the hint before the view is built or while the fragment is paused;
        // then only the stored hint changes.
        if (viewCreated && isResumed()) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a page the pager marks visible before its view exists gets nothing from the
        // hint, then gets first-visible and resume here.
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onDestroyView() {
        // Pauses before viewCreated is cleared, so a page that is still visible gets
        // onFragmentPause.
        dispatchVisible(false);
        viewCreated = false;
        super.onDestroyView();
    }

    private void dispatchVisible(boolean visible) {
        if (visible == visibleNow) {
            return;
        }
        visibleNow = visible;
        if (visible) {
            if (firstVisible) {
                firstVisible = false;
                onFragmentFirstVisible();
            }
            onFragmentResume();
        } else {
            onFragmentPause();
        }
    }
}
