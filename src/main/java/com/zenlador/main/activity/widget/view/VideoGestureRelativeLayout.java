/*
 * Feeds every touch to a GestureDetector whose listener classifies the gesture and forwards it to
 * one VideoGestureListener. The kind of swipe is fixed on its first scroll event and kept in
 * scrollMode until the finger lifts or the gesture is cancelled. At that point onTouchEvent resets
 * the mode and ends any seek. Every callback tolerates a missing listener.
 */
package com.zenlador.main.activity.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Touch layer over a video: a vertical swipe on the left half is a brightness gesture, on the right
 * half a volume gesture, a horizontal swipe is fast-forward/rewind (ended by onEndFF_REW when the
 * finger lifts); taps and double taps are reported too.
 */
public class VideoGestureRelativeLayout extends RelativeLayout {

    private static final int NONE = 0;
    private static final int VOLUME = 1;
    private static final int BRIGHTNESS = 2;
    private static final int FF_REW = 3;

    private VideoGestureListener listener;
    private final GestureDetector gestureDetector;
    /**
     * Shared between the detector callbacks and onTouchEvent, and NONE between gestures.
     */
    private int scrollMode = NONE;

    public VideoGestureRelativeLayout(Context context) {
        this(context, null);
    }

    public VideoGestureRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoGestureRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Resets the mode at each new touch so that the previous gesture cannot carry
                // over.
                scrollMode = NONE;
                if (listener != null) {
                    listener.onDown(e);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector can pass a null down event, and nothing is reported then.
                if (e1 == null || listener == null) {
                    return true;
                }
                if (scrollMode == NONE) {
                    // Decided once, from the first scroll step, and a tie goes to seeking. A
                    // vertical swipe is split by where it started: a down at x 300 on a 1080 px
                    // wide view is brightness.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        scrollMode = FF_REW;
                    } else if (e1.getX() < getWidth() / 2f) {
                        scrollMode = BRIGHTNESS;
                    } else {
                        scrollMode = VOLUME;
                    }
                }
                switch (scrollMode) {
                    case VOLUME:
                        // distanceX and distanceY are the step since the previous scroll event,
                        // previous position minus current, so an upward move gives a positive
                        // distanceY.
                        listener.onVolumeGesture(e1, e2, distanceX, distanceY);
                        break;
                    case BRIGHTNESS:
                        listener.onBrightnessGesture(e1, e2, distanceX, distanceY);
                        break;
                    case FF_REW:
                        listener.onFF_REWGesture(e1, e2, distanceX, distanceY);
                        break;
                    default:
                        break;
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTapGesture(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTapGesture(e);
                }
                return true;
            }
        });
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees the event first, so its callbacks for an up run before the mode is
        // reset below.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (scrollMode == FF_REW && listener != null) {
                // Only a gesture classed as seeking gets onEndFF_REW; brightness and volume swipes
                // end without a call.
                listener.onEndFF_REW(event);
            }
            scrollMode = NONE;
        }
        // Claiming every gesture that reaches this layout keeps the following moves and the up
        // coming here.
        return true;
    }

    public interface VideoGestureListener {
        void onBrightnessGesture(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY);

        void onVolumeGesture(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY);

        void onFF_REWGesture(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY);

        void onSingleTapGesture(MotionEvent event);

        void onDoubleTapGesture(MotionEvent event);

        void onDown(MotionEvent event);

        void onEndFF_REW(MotionEvent event);
    }
}
