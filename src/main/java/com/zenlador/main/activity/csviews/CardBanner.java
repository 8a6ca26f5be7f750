/*
 * Builds a looping card banner in code from a ViewPager and a row of dot views, with no layout
 * file. The images live in one list, and the inner adapter, the dots and the page callbacks all
 * index it by pager position modulo the image count. setImagesUrl and setImages replace that list
 * through setModels, which moves the pager to the middle of the loop, rebuilds the dots and
 * restarts the timer. One Runnable on a main-thread Handler turns the pages. Only schedule, the
 * drag listener, setEnable, stopAutoPlay and the attach/detach hooks post or cancel it, and
 * canTurn decides each time whether it may run.
 */
package com.zenlador.main.activity.csviews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlador.main.activity.csutils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Card-style image banner: pages show a little of their neighbours, loop endlessly, turn by
 * themselves every few seconds and carry a row of dots. Autoplay runs only while it is both
 * started (startAutoPlay) and enabled (setEnable), and pauses while a finger drags the pages.
 */
public class CardBanner extends RelativeLayout {

    /**
     * Milliseconds between automatic turns; it is also the wait before the first turn after a drag
     * settles or the images are replaced.
     */
    private static final long AUTO_PLAY_DELAY = 3000;
    /** Pages per image in the looping adapter; the pager starts in the middle. */
    private static final int LOOP = 1000;

    private final ViewPager viewPager;
    private final LinearLayout pointsLayout;
    /**
     * The adapter reads images directly, so images must be replaced before notifyDataSetChanged is
     * called.
     */
    private final BannerAdapter adapter = new BannerAdapter();
    /**
     * Bound to the main looper, so turnPage always runs on the UI thread, where the ViewPager may
     * be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds URL strings or Integer resource ids as plain Objects, handed unchanged to
     * GlideUtils.setImage.
     */
    private final List<Object> images = new ArrayList<>();

    private OnItemClickListener onItemClickListener;
    private OnPageChangeListener onPageChangeListener;

    private boolean autoPlay = true;
    private boolean enable = true;
    private boolean dragging;
    /**
     * Image index last reported to the page listener; -1 means none yet, so the next notifyPage
     * always reports.
     */
    private int lastRealPosition = -1;

    /**
     * Advances one pager position and reposts itself, so a single post keeps the cycle going; when
     * canTurn is false it simply does not repost, and schedule starts it again later.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (canTurn()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public CardBanner(Context context) {
        this(context, null);
    }

    public CardBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The 20dp side padding with clipToPadding off lets the neighbouring cards show in the
     * padding, and an offscreen limit of 2 keeps those neighbours built so they are drawn.
     */
    public CardBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // Gives the generated pager an id of its own, since view state is saved only for views
        // with ids.
        viewPager.setId(View.generateViewId());
        int side = dp(20);
        viewPager.setPadding(side, 0, side, 0);
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(dp(8));
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        pointsLayout = new LinearLayout(context);
        pointsLayout.setOrientation(LinearLayout.HORIZONTAL);
        pointsLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = dp(8);
        // Insets the dots by the side padding plus 8dp, so left or right placement lines up with
        // the central card rather than with the banner edge.
        lp.leftMargin = side + dp(8);
        lp.rightMargin = side + dp(8);
        addView(pointsLayout, lp);
        setPoinstPosition(1);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag cancels the pending turn and IDLE schedules a fresh one; SETTLING does
                // neither. An automatic turn also ends in IDLE, and schedule then replaces the
                // turn it reposted, so only one is ever pending.
                dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
                if (dragging) {
                    handler.removeCallbacks(turnPage);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    schedule();
                }
            }
        });
    }

    /** Shows the images at these addresses. */
    public void setImagesUrl(List<String> urls) {
        // A null list becomes an empty banner rather than an error.
        List<Object> list = new ArrayList<>();
        if (urls != null) {
            list.addAll(urls);
        }
        setModels(list);
    }

    /** Shows these drawable resources (a placeholder when there is no banner data). */
    public void setImages(List<Integer> resIds) {
        List<Object> list = new ArrayList<>();
        if (resIds != null) {
            list.addAll(resIds);
        }
        setModels(list);
    }

    /**
     * Replaces the images, resets lastRealPosition so the new list reports its first page even if
     * the index matches the old one, and then notifies the adapter.
     */
    private void setModels(List<Object> list) {
        images.clear();
        images.addAll(list);
        lastRealPosition = -1;
        adapter.notifyDataSetChanged();
        // Starts mid-loop on a multiple of the count, so the first image shows: with 4 images this
        // is 500 × 4 = 2000, and 2000 % 4 = 0. One image or none starts at 0.
        int start = images.size() > 1 ? (LOOP / 2) * images.size() : 0;
        viewPager.setCurrentItem(start, false);
        // Runs after setCurrentItem so the dot of the start page is the one highlighted.
        buildPoints();
        // Posted, so a page listener set right after the images still hears about the first page.
        post(new Runnable() {
            @Override
            public void run() {
                notifyPage(viewPager.getCurrentItem());
            }
        });
        schedule();
    }

    /**
     * Where the dots sit along the bottom edge: 0 left, 1 centre, 2 right.
     */
    public void setPoinstPosition(int position) {
        // RelativeLayout rules add up, so all three horizontal rules are cleared first. Any value
        // other than 0 or 2 centres the dots. This needs pointsLayout to hold RelativeLayout
        // params already, which the constructor ensures before calling it.
        LayoutParams lp = (LayoutParams) pointsLayout.getLayoutParams();
        lp.removeRule(ALIGN_PARENT_LEFT);
        lp.removeRule(CENTER_HORIZONTAL);
        lp.removeRule(ALIGN_PARENT_RIGHT);
        if (position == 0) {
            lp.addRule(ALIGN_PARENT_LEFT);
        } else if (position == 2) {
            lp.addRule(ALIGN_PARENT_RIGHT);
        } else {
            lp.addRule(CENTER_HORIZONTAL);
        }
        pointsLayout.setLayoutParams(lp);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    /**
     * autoPlay starts true, so turning begins without this call; it only undoes stopAutoPlay.
     */
    public void startAutoPlay() {
        autoPlay = true;
        schedule();
    }

    public void stopAutoPlay() {
        autoPlay = false;
        handler.removeCallbacks(turnPage);
    }

    /**
     * False holds the pages still (for example while the page is scrolled away or not shown);
     * true lets a started autoplay run again.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        if (enable) {
            schedule();
        } else {
            handler.removeCallbacks(turnPage);
        }
    }

    /**
     * With 0 or 1 image there is no loop, so the pages never turn.
     */
    private boolean canTurn() {
        return autoPlay && enable && !dragging && images.size() > 1;
    }

    /**
     * Removing first means repeated calls leave at most one pending turn, and each call restarts
     * the full 3-second wait.
     */
    private void schedule() {
        handler.removeCallbacks(turnPage);
        if (canTurn()) {
            handler.postDelayed(turnPage, AUTO_PLAY_DELAY);
        }
    }

    /**
     * Dots are refreshed on every call, but the listener hears only a change of image. Both
     * onPageSelected and the post in setModels can report the same page, and it is passed on once.
     */
    private void notifyPage(int pagerPosition) {
        if (images.isEmpty()) {
            return;
        }
        // For example, with 5 images, pager position 2503 is image 3.
        int real = pagerPosition % images.size();
        selectPoint(real);
        if (real != lastRealPosition) {
            lastRealPosition = real;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChange(real);
            }
        }
    }

    /**
     * Shows no dots for 0 or 1 image.
     */
    private void buildPoints() {
        pointsLayout.removeAllViews();
        if (images.size() <= 1) {
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            pointsLayout.addView(dot, lp);
        }
        selectPoint(viewPager.getCurrentItem() % images.size());
    }

    /**
     * Gives every dot a fresh oval drawable on each call: the selected dot is opaque white and the
     * rest are half-transparent white.
     */
    private void selectPoint(int real) {
        for (int i = 0; i < pointsLayout.getChildCount(); i++) {
            View dot = pointsLayout.getChildAt(i);
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == real ? 0xFFFFFFFF : 0x80FFFFFF);
            dot.setBackground(d);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes turning after re-attachment, since detaching cancels the pending turn.
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels before detaching, so no turn runs on a view that has left the window.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    /**
     * Rounds to the nearest pixel: 6dp at density 2.75 is 16.5 + 0.5 = 17px.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Without a loop the count equals the size, so a single image cannot be swiped.
            if (images.size() <= 1) {
                return images.size();
            }
            return images.size() * LOOP;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The image index is captured once per page, so a click reports the position in the
            // list that was set, not the pager position.
            final int real = position % images.size();
            RoundAngleImageView imageView = new RoundAngleImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.setImage(images.get(real), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(real);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new image list
         * replaces the old pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public interface OnItemClickListener {
        /** @param position index of the clicked image in the list that was set */
        void onItemClick(int position);
    }

    public interface OnPageChangeListener {
        /** @param position index of the image now shown */
        void onPageChange(int position);
    }
}
