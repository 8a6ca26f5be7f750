/*
 * Shows a paged grid of expression images with a row of dot indicators under the pager. initView
 * asks DynamicExpressionFactory for the expressions and cuts them into GridView pages of 21 items,
 * the last page taking whatever remains, then hands the page views to a PagerAdapter.
 * drawIndicator draws the dots 200 ms later, and changeIndicator updates them whenever a page is
 * selected. Tapping an item builds a SpannableString that carries the image and passes it to the
 * listener set through setOnExpressionClick.
 */
package com.zenlador.main.activity.modular.university.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.model.DynamicExpression;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.utils.DynamicExpressionFactory;

import java.util.LinkedList;
import java.util.List;

/**
 * 表情扩展第一栏
 */
@SuppressLint("ValidFragment")
public class ExpressionFragment1 extends Fragment {

    ViewPager viewPager;

    /**
     * The page views are built once in initView, and the pager adapter serves them directly by
     * position.
     */
    private LinkedList<View> viewPagerItems;

    private List<DynamicExpression> dynamicList;

    private DynamicExpressionFactory dynamicFactory;

    /**
     * 当前页索引
     */
    private int currentIndex = 0;
    private int numf;        //传递过来的数值
    private LinearLayout ll_indicator;
    private int[] mImages;
    /**
     * The page whose dot drawIndicator marks as current; the page listener keeps it equal to
     * currentIndex.
     */
    private int drawIndex;
    /**
     * The number of pages, and so the number of indicator dots.
     */
    private int advertises;
    private ExpressionOnclick expressionOnclick;

    /**
     * The constructor takes an argument, so the fragment has no no-argument constructor; the
     * ValidFragment lint check is suppressed on the class for that reason.
     */
    public ExpressionFragment1(int numf) {
        this.numf = numf;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_expression1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Rebuilds the dots from scratch: one 7dp ImageView per page with a 10dp left margin, with the
     * dot at drawIndex modulo the page count marked current and the rest marked not chosen. With
     * no pages it returns before touching the layout.
     */
    private void drawIndicator() {
        if (advertises == 0) {
            return;
        }
        ll_indicator.removeAllViews();
        mImages = new int[advertises];
        for (int i = 0; i < mImages.length; i++) {
            ImageView imageview = new ImageView(getActivity());
            if (i == drawIndex % advertises) {
                mImages[i] = R.drawable.current;
            } else {
                mImages[i] = R.drawable.nochose;
            }

            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 7), DensityUtil.dip2px(getActivity(), 7));
            layoutparams.setMargins(DensityUtil.dip2px(getActivity(), 10), 0, 0, 0);
            layoutparams.gravity = Gravity.CENTER_VERTICAL;
            imageview.setLayoutParams(layoutparams);
            imageview.setBackgroundResource(mImages[i]);
            ll_indicator.addView(imageview);
        }
    }

    /**
     * Marks the selected page's dot and resets its two neighbours, wrapping with modulo. With 3
     * pages and page 2 selected, dot 2 becomes current and dots 1 and 0 are reset; for page 0 the
     * previous-dot step is skipped. A single page needs no update. It reads the children that
     * drawIndicator creates, so drawIndicator must have run first.
     */
    private void changeIndicator() {
        if (advertises <= 1) {
            return;
        }
        ll_indicator.getChildAt(currentIndex % advertises).setBackgroundResource(R.drawable.current);
        if (currentIndex != 0) {
            ll_indicator.getChildAt((currentIndex - 1) % advertises) //将点设置成默认的颜色
                    .setBackgroundResource(R.drawable.nochose);
        }
        ll_indicator.getChildAt((currentIndex + 1) % advertises).setBackgroundResource(R.drawable.nochose);

    }

    private void initView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        ll_indicator = (LinearLayout) view.findViewById(R.id.ll_home_indicator);
        viewPagerItems = new LinkedList<>();
        dynamicFactory = DynamicExpressionFactory.getInstance();
        dynamicFactory.initExpressions(getActivity());
        dynamicList = dynamicFactory.getExpressTools();
        // The page count is (size + 9) / 21 in integer division. For 40 items this gives 2 pages:
        // the first holds items 0 to 20 and the last holds the remaining 19. For 30 items it gives
        // 1 page holding all 30, because the last page takes everything after the full pages.
        // Fewer than 12 items give 0 pages.
        int pageSize = (dynamicList.size() + 9) / 21;
        advertises = pageSize;
        for (int i = 0; i < pageSize; i++) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.gradview_dynac, null);
            GridView gridView = (GridView) itemView.findViewById(R.id.dynac_gridView);
            // subList returns a view on dynamicList rather than a copy, so each page's adapter
            // reads from the factory's list.
            List<DynamicExpression> list = dynamicList.subList(i * 21,
                    i * 21 + (i == pageSize - 1 ? dynamicList.size() - i * 21 : 21));
            GridAdapter gridAdapter = new GridAdapter(list);
            gridView.setAdapter(gridAdapter);
            viewPagerItems.add(itemView);
            // Taps are handled by the click listener that each cell sets in GridAdapter.getView.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                }
            });
        }
        initViewPager();
        // Drawing waits 200 ms after the pager is set up, and until then ll_indicator has no dots.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawIndicator();
            }
        }, 200);

    }

    public void setOnExpressionClick(ExpressionOnclick expressionOnclick) {
        this.expressionOnclick = expressionOnclick;
    }

    public void initViewPager() {
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                if (viewPagerItems != null) {
                    return viewPagerItems.size();
                }
                return 0;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Because the pages are prebuilt, instantiateItem only attaches the stored view
                // and returns it as the key; isViewFromObject then matches by identity, and
                // destroyItem detaches the view.
                container.addView(viewPagerItems.get(position));
                return viewPagerItems.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged
                // is called.
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Both indexes follow the selected page, so a later drawIndicator call marks the
                // same dot that changeIndicator does.
                currentIndex = position;
                drawIndex = position;
                changeIndicator();

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    class GridAdapter extends BaseAdapter {
        private List<DynamicExpression> toolList;

        public GridAdapter(List<DynamicExpression> toolList) {
            this.toolList = toolList;
        }

        @Override
        public int getCount() {
            return toolList != null ? toolList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Cells are recycled through a ViewHolder kept in the tag; the image and the listener
            // are set again on every call so a reused cell shows the right expression.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.singleexpression_spc, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_spec);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final DynamicExpression tool = toolList.get(i);
            DynamicExpressionFactory.showExpTool(getActivity(), tool.getId(), viewHolder.imageView);
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Takes frame 0 of the expression's drawable as a still bitmap for the span.
                    Bitmap bitmap =
                            big(DynamicExpressionFactory.createDrawable(getActivity(), tool.getId()).seekToFrameAndGet(0));
                    // The span text is the expression's position as a decimal string, for example
                    // "5", and the ImageSpan covers all of it, so the image shows in place of the
                    // text while the text still holds the position.
                    String imageinfo = String.valueOf(tool.getPosition());
                    SpannableString spannableString = new SpannableString(imageinfo);
                    ImageSpan imageSpan = new ImageSpan(getContext(), bitmap, ImageSpan.ALIGN_BASELINE);
                    spannableString.setSpan(imageSpan, 0, imageinfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // With no listener set, the tap builds the span and discards it.
                    if (expressionOnclick != null) {
                        expressionOnclick.Onclick(spannableString);
                    }


                }
            });
            return convertView;
        }

        class ViewHolder {
            private ImageView imageView;
        }
    }

    /**
     * A scale of 1 by 1 keeps the size, so the result has the source's width and height.
     */
    private static Bitmap big(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(1f, 1f); // 长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public interface ExpressionOnclick {
        void Onclick(SpannableString spannableString);
    }
}
