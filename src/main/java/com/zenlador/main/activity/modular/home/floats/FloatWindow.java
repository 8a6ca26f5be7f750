/*
 * Keeps one view docked at the bottom of the resumed activity, moving it into that activity's
 * content frame whenever another one comes to the front. A Tracker registered on the Application
 * records the front activity in a weak reference and calls onShow on every resume, which runs
 * attach. show and hide set the wanted flag on the main thread, and attach turns that flag into
 * the view's visibility.
 */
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
 * The app-wide float player bar. It needs no overlay permission: it sits at the bottom of whichever
 * screen of the app is in front, moving along as screens change, visible while shown and gone
 * while hidden. It stays in the last screen when the app goes to the background, so what the
 * player posts to its views still runs. show() and hide() may be called from any thread.
 */
public class FloatWindow implements LifecycleListener {

    /**
     * Single instance, replaced only when create is given a different Application.
     */
    private static FloatWindow instance;

    private final Application application;
    private final View view;
    private final int bottomMargin;
    /**
     * Main-thread handler, so show and hide called from other threads post their work to the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak, so a destroyed screen is not held; it stays empty until the first resume.
     */
    private WeakReference<Activity> front = new WeakReference<>(null);
    /**
     * Last request from show or hide; attach applies it on every screen change, so a new screen
     * inherits the shown or hidden state.
     */
    private boolean wanted;

    /** The float window, or null before create(). */
    public static FloatWindow get() {
        return instance;
    }

    /**
     * Makes view the float window of the application, hidden until show(). Called once, by the
     * Application (a new Application, as in a new process, gets a new float window).
     */
    public static FloatWindow create(Application application, View view) {
        // For the same Application the existing instance is returned and the passed view is
        // ignored.
        if (instance == null || instance.application != application) {
            instance = new FloatWindow(application, view);
        }
        return instance;
    }

    private FloatWindow(Application application, View view) {
        this.application = application;
        this.view = view;
        // 50 dp in pixels, e.g. density 3.0 gives 150.5, truncated to 150.
        this.bottomMargin = (int) (50 * application.getResources().getDisplayMetrics().density + 0.5f);
        application.registerActivityLifecycleCallbacks(new Tracker(this));
    }

    public void show() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                wanted = true;
                // With no front screen attach returns at once, and the view appears on the next
                // resume.
                attach(front.get());
            }
        });
    }

    public void hide() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                wanted = false;
                // Hidden, not removed: the view keeps its parent, so work posted to it still runs.
                view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onShow() {
        attach(front.get());
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onBackToDesktop() {
        // Nothing is detached here, so the view stays in the last screen while the app is in the
        // background.
        LogUtil.d("app in background");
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
            // A view can have only one parent, and addView throws if it still has one.
            detach();
            ViewGroup.LayoutParams old = view.getLayoutParams();
            // Keeps the height the view had in its previous parent; the first time it has no
            // params and wraps its content.
            int height = old != null ? old.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            lp.gravity = Gravity.BOTTOM;
            lp.bottomMargin = bottomMargin;
            content.addView(view, lp);
        }
        view.setVisibility(wanted ? View.VISIBLE : View.GONE);
        if (wanted) {
            view.bringToFront();
        }
    }

    private void detach() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void runOnMain(Runnable task) {
        // On the main thread the task runs at once; otherwise it is posted and runs later, in post
        // order.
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
            // Clamped at zero, so a stop with no counted start, such as a screen started before
            // registration, cannot drive the count negative.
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
            // Detaches only when the view lies in the destroyed screen's window, found by
            // comparing its root with that window's decor view; the next resume attaches it again.
            if (view.getParent() != null && view.getRootView() == activity.getWindow().peekDecorView()) {
                detach();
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
