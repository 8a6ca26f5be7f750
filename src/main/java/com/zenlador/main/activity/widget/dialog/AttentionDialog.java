/*
 * A Dialog with only a private constructor, so it is made through Builder. Builder collects the
 * layout, theme, touch-outside rule, size in dp and pairs of view id and listener. build() passes
 * the Builder to the constructor, which inflates the layout, attaches the listeners, sets the
 * content and sizes the window. A Builder can be reused: each build makes a new dialog from its
 * current values.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Confirmation dialog built from a layout: the Builder names the layout, theme, size in dp and
 * the click listeners of views inside it.
 */
public class AttentionDialog extends Dialog {

    private AttentionDialog(Builder builder) {
        super(builder.context, builder.styleRes);
        View view = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
        // addViewOnclick fills both lists together, so index i pairs an id with its listener. An
        // id that is not in the layout is skipped. If the same id is added twice, the later
        // listener wins, because setOnClickListener replaces the earlier one.
        for (int i = 0; i < builder.clickIds.size(); i++) {
            View target = view.findViewById(builder.clickIds.get(i));
            if (target != null) {
                target.setOnClickListener(builder.clickListeners.get(i));
            }
        }
        setContentView(view);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        Window window = getWindow();
        if (window != null) {
            float density = builder.context.getResources().getDisplayMetrics().density;
            WindowManager.LayoutParams lp = window.getAttributes();
            // A size of 0 or less keeps the window's own width or height. 300dp at density 2 gives
            // 600.5, which is cast to 600 px.
            if (builder.widthDp > 0) {
                lp.width = (int) (builder.widthDp * density + 0.5f);
            }
            if (builder.heightDp > 0) {
                lp.height = (int) (builder.heightDp * density + 0.5f);
            }
            window.setAttributes(lp);
        }
    }

    public static final class Builder {

        private final Context context;
        private int layoutRes;
        private int styleRes;
        private int widthDp;
        private int heightDp;
        /**
         * True by default, so an outside touch closes the dialog unless the caller sets otherwise.
         */
        private boolean cancelTouchout = true;
        private final java.util.List<Integer> clickIds = new java.util.ArrayList<>();
        private final java.util.List<View.OnClickListener> clickListeners = new java.util.ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /** Whether touching outside the dialog closes it. */
        public Builder cancelTouchout(boolean cancel) {
            this.cancelTouchout = cancel;
            return this;
        }

        public Builder view(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder style(int styleRes) {
            this.styleRes = styleRes;
            return this;
        }

        public Builder heightdp(int heightDp) {
            this.heightDp = heightDp;
            return this;
        }

        public Builder widthdp(int widthDp) {
            this.widthDp = widthDp;
            return this;
        }

        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            clickIds.add(viewId);
            clickListeners.add(listener);
            return this;
        }

        public AttentionDialog build() {
            return new AttentionDialog(this);
        }
    }
}
