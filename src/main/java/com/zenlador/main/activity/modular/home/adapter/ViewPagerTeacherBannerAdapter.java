/*
 * Loops a banner list through a pager by mapping every page position back onto the list, and sends
 * a tap to the screen for the banner's jump type. Each page view is inflated on demand and removed
 * when the pager drops it. Only the pages the pager keeps near the current one exist.
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.home.model.BannerBean;
import com.zenlador.main.activity.modular.others.WebActivity;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherDetailsActivity;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

/**
 * Banner of the star teacher tab. It reports a huge page count so the pager can keep advancing;
 * page n shows banner n % size. A tap follows the banner's jump type: 0 web page, 1 video, 2
 * teacher, 3 topic.
 */
public class ViewPagerTeacherBannerAdapter extends PagerAdapter {

    private final Context context;
    private final List<BannerBean> list;
    /**
     * Built once from the context and reused for every page.
     */
    private final LayoutInflater inflater;

    public ViewPagerTeacherBannerAdapter(Context context, List<BannerBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // An empty or null list gives 0 pages, so instantiateItem never divides by a zero size.
        return list == null || list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.banner_item_adapter, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview_banner_item);
        container.addView(view);
        // Example: with 3 banners, page 7 shows banner 7 % 3 = 1, the second one; banner i repeats
        // every 3 pages.
        final BannerBean banner = list.get(position % list.size());
        GlideDownLoadImage.getInstance().loadImage(context, banner.getBarnerPic(), imageView);
        // The listener captures this banner, so a tap opens what the page shows however far the
        // position has wrapped.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(banner);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void open(BannerBean banner) {
        // A fresh bundle per tap, so extras from one tap never carry into the next.
        Bundle bundle = new Bundle();
        switch (banner.getJumpType()) {
            case 0: {
                Intent intent = new Intent(context, WebActivity.class);
                bundle.putString("url", banner.getUrl());
                bundle.putString("titles", banner.getBarnerName());
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            }
            case 1:
                // Video banners carry the video address in Url and pass their picture along as the
                // second argument.
                CourseVideoPlayerActivity.open(context, banner.getUrl(), banner.getBarnerPic());
                break;
            case 2: {
                try {
                    Intent intent = new Intent(context, StarTeacherDetailsActivity.class);
                    // For teacher banners, Url holds the teacher ID as text; Integer.parseInt
                    // throws NumberFormatException on anything else.
                    bundle.putInt("teacherId", Integer.parseInt(banner.getUrl()));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } catch (NumberFormatException e) {
                    // A teacher banner without a numeric id opens nothing.
                }
                break;
            }
            case 3: {
                Intent intent = new Intent(context, AlbumDetailActivity.class);
                // For topic banners, Url is passed on unchanged as the topic ID string.
                bundle.putString("topId", banner.getUrl());
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            }
            // Any other jump type makes the tap do nothing.
            default:
                break;
        }
    }
}
