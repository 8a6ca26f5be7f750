package com.zenlador.main.activity.modular.home.floats;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * The app-wide float player bar. It needs no overlay permission: while shown it sits at the bottom
 * of whichever screen of the app is in front, moving along as screens change, and leaves when the
 * app goes to the background. show() and hide() may be called from any thread.
 */
public class FloatWindow implements LifecycleListener {

    private static FloatWindow instance;

    private final View view;
    private final int bottomMargin;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> front = new WeakReference<>(null);
    private boolean wanted;

    /** The float window, or null before create(). */
    public static FloatWindow get() {
        return instance;
    }

    /**
     * Makes view the float window of the application, hidden until show(). Called once, by the
     * Application.
     */
    public static FloatWindow create(Application application, View view) {
        if (instance == null) {
            instance = new FloatWindow(application, view);
        }
        return instance;
    }

    private FloatWindow(Application application, View view) {
        this.view = view;
        this.bottomMargin = (int) (50 * application.getResources().getDisplayMetrics().density + 0.5f);
        application.registerActivityLifecycleCallbacks(new Tracker(this));
    }

    public void show() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                wanted = true;
                attach(front.get());
            }
        });
    }

    public void hide() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                wanted = false;
                detach();
            }
        });
    }

    @Override
    public void onShow() {
        if (wanted) {
            attach(front.get());
        }
    }

    @Override
    public void onHide() {
        detach();
    }

    @Override
    public void onBackToDesktop() {
        LogUtil.d("app in background");
        detach();
    }

    private void attach(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (view.getParent() != content) {
            detach();
            ViewGroup.LayoutParams old = view.getLayoutParams();
            int height = old != null ? old.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            lp.gravity = Gravity.BOTTOM;
            lp.bottomMargin = bottomMargin;
            content.addView(view, lp);
        }
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
    }

    private void detach() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    /** Follows the app's screens: which one is in front, and when none is started. */
    private class Tracker implements Application.ActivityLifecycleCallbacks {

        private final LifecycleListener listener;
        private int started;

        Tracker(LifecycleListener listener) {
            this.listener = listener;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            front = new WeakReference<>(activity);
            listener.onShow();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (front.get() == activity) {
                listener.onHide();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            started++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            started--;
            if (started <= 0) {
                started = 0;
                listener.onBackToDesktop();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (front.get() == activity) {
                front = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
