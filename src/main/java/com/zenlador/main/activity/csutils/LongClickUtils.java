/*
 * Installs a touch listener that fires a long-click callback after a delay the caller chooses. A
 * press posts a Runnable on the supplied Handler. Lifting, cancelling or moving too far removes
 * the Runnable and clears isLong, which the Runnable checks again before calling the listener.
 */
package com.zenlador.main.activity.csutils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * 给view设置可自定义延时的长按事件
 *
 */
public class LongClickUtils {
    
    private static final String TAG = "LongClickUtils";
    
    /**
     * 给view设置长按事件
     *
     * @param handler
     * @param longClick 设置长按事件的view
     * @param delayMillis 长按触发的延时
     * @param longClickListener
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setLongClick(final Handler handler, final View longClick, final long delayMillis,
        final View.OnLongClickListener longClickListener) {
        longClick.setOnTouchListener(new View.OnTouchListener() {
            
            private int mLastMotionX;
            
            private int mLastMotionY;
            
            // Movement threshold in pixels, measured from the down position, because mLastMotionX
            // and mLastMotionY are only set on ACTION_DOWN. A press at (100, 100) survives a move
            // to (109, 100) but is cancelled at (110, 100).
            private int TOUCH_MAX = 10;
            
            boolean isLong = false;// 按下时置为true，抬起或移动超出范围时置为false，为false时不触发长按
            
            private Runnable r = new Runnable() {
                
                @Override
                public void run() {
                    if (isLong && longClickListener != null) {
                        longClickListener.onLongClick(longClick);
                    }
                }
            };
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = ( int)event.getX();
                int y = ( int)event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacks(r);
                        isLong = false;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Removing first keeps a single Runnable pending if a new down arrives
                        // before the last one ran.
                        handler.removeCallbacks(r);
                        mLastMotionX = x;
                        mLastMotionY = y;
                        handler.postDelayed(r, delayMillis);
                        isLong = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(mLastMotionX - x) >= TOUCH_MAX || Math.abs(mLastMotionY - y) >= TOUCH_MAX) {
                            isLong = false;
                            handler.removeCallbacks(r);
                        }
                        break;
                }
                // Returning true while the press is still eligible keeps the view's own
                // onTouchEvent from running. After an up, a cancel or an out-of-range move, the
                // listener returns false and the view handles the event itself.
                return isLong;
            }
        });
        
    }
}
