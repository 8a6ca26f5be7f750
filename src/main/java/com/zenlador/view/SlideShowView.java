/*
 * Pages through banner images on its own: a self-reposting Runnable advances the ViewPager every
 * 4000 ms, the page-change listener recolours the dots, and each page's click opens its link.
 * initDat must run before anything shows, since it fills the three parallel lists, creates the
 * image loader and sets the adapter. Playback runs only while the view is attached: detaching
 * stops it, and reattaching restarts it when images are present.
 */
package com.zenlador.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlador.other.activity.LunboWebview;
import com.zenlador.utils.DownLoadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of the home screen: the images page by themselves every few seconds, dots show the
 * current one, and tapping an image that has a link opens the link in LunboWebview with its
 * title.
 */
public class SlideShowView extends FrameLayout {

    private static final long INTERVAL_MS = 4000;
    /**
     * Chosen by page position; every page past the tenth sends the last entry.
     */
    private static final String[] FLAGS = {"lb_one", "lb_two", "lb_three", "lb_four", "lb_five",
            "lb_six", "lb_seven", "lb_eight", "lb_nine", "lb_ten"};

    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<String> images = new ArrayList<String>();
    private final List<String> titles = new ArrayList<String>();
    private final List<String> links = new ArrayList<String>();
    private DownLoadImage loader;
    private boolean playing;

    /**
     * Moves one page and schedules itself again; the chain ends once playing is false or fewer
     * than two images remain, until play posts it anew.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!playing || images.size() < 2) {
                return;
            }
            // Wraps to the first page: with 3 images, item 2 becomes (2 + 1) % 3 = 0.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size(), true);
            postDelayed(this, INTERVAL_MS);
        }
    };

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(dots, dotsParams);
        // Keeps the dots in step with both automatic and hand-swiped page changes.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * Shows the banner images. ids, titles and links run parallel to images (missing entries
     * count as none); kind is the banner's place ("1" on the home screen).
     */
    public void initDat(Context context, List<String> imageUrls, List<String> ids,
            List<String> titleList, List<String> linkList, String kind) {
        loader = new DownLoadImage(context);
        images.clear();
        titles.clear();
        links.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        // Titles and links are padded with empty strings to the length of images, so open can
        // index them at any page position; extra entries in titleList or linkList are dropped.
        for (int i = 0; i < images.size(); i++) {
            titles.add(titleList != null && i < titleList.size() ? titleList.get(i) : "");
            links.add(linkList != null && i < linkList.size() ? linkList.get(i) : "");
        }
        pager.setAdapter(new BannerAdapter());
        dots.removeAllViews();
        // A single image gets no dots, and selectDot then finds no children to colour.
        if (images.size() > 1) {
            for (int i = 0; i < images.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = lp.rightMargin = dp(3);
                dots.addView(dot, lp);
            }
        }
        selectDot(0);
        play();
    }

    private void play() {
        // Removing first keeps repeated calls, such as initDat followed by onAttachedToWindow,
        // from running two chains that would each advance the pager.
        removeCallbacks(next);
        playing = true;
        postDelayed(next, INTERVAL_MS);
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // A new oval is built for every dot on each call: opaque white for the selected page,
            // half-transparent white for the rest.
            shape.setColor(i == position ? 0xffffffff : 0x80ffffff);
            dots.getChildAt(i).setBackground(shape);
        }
    }

    private void open(int position) {
        String link = links.get(position);
        // An empty link, or the literal text "null", means the image leads nowhere.
        if (link == null || link.length() == 0 || "null".equals(link)) {
            return;
        }
        Intent intent = new Intent(getContext(), LunboWebview.class);
        intent.putExtra("flag", FLAGS[Math.min(position, FLAGS.length - 1)]);
        intent.putExtra("lb_url", link);
        intent.putExtra("huodong_title", titles.get(position));
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(getContext() instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!images.isEmpty()) {
            play();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing playing as well as removing the post makes any later run of next return at
        // once.
        playing = false;
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Pages are made from images on demand; loader comes from initDat, which sets this adapter
     * only after creating it.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is a new ImageView whose click listener keeps the position it was made
            // for.
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loader.DisplayImage(images.get(position), image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(position);
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
