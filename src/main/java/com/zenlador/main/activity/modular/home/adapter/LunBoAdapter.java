/*
 * Turns a list of BannersBean into a banner carousel that seems to have no end, and opens a
 * different screen when a banner is tapped. getCount reports a huge page count. instantiateItem
 * maps each pager position back onto the list with modulo, inflates a page, loads the banner
 * picture through GlideDownLoadImage and attaches a click listener that branches on the banner's
 * jump type. The adapter keeps the caller's list reference, so changes to that list show up only
 * after notifyDataSetChanged, which rebuilds every page because getItemPosition returns
 * POSITION_NONE.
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
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.home.activity.AlbumMoreActivity;
import com.zenlador.main.activity.modular.home.activity.HomeListMoreActivity;
import com.zenlador.main.activity.modular.home.model.BannersBean;
import com.zenlador.main.activity.modular.mine.activity.MyMemberActivity;
import com.zenlador.main.activity.modular.others.WebActivity;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherDetailsActivity;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class LunBoAdapter extends PagerAdapter {
    private List<BannersBean> picList;
    private LayoutInflater mInflater;
    private Context context;
    private ImageView imageView;//轮播图ImageView

    //轮播适配器
    public LunBoAdapter(List<BannersBean> picList, Context context) {
        this.picList = picList;
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // A non-empty list reports Integer.MAX_VALUE pages, so swiping practically never reaches
        // an end; instantiateItem folds each position back into range. A null or empty list gives
        // 0, so no page is built and the modulo by zero in instantiateItem is never reached.
        return picList == null || picList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the inflated View itself as the page key, so comparing identity
        // is enough.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page is reported as gone, which makes the pager destroy and re-create all
        // pages on notifyDataSetChanged so new banner data appears.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This undoes the addView in instantiateItem; without it, pages scrolled away would pile
        // up in the container.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is not attached here because it is added explicitly below and then returned as
        // the page key.
        View view = mInflater.inflate(R.layout.banner_item_adapter, container,
                false);
        ImageView imageView = view
                .findViewById(R.id.imageview_banner_item);
        container.addView(view);
        // For example, with 3 banners, position 7 gives 7 % 3 = 1, the second banner. The index is
        // final so the click listener keeps using this slot.
        final int index = position % picList.size();

        GlideDownLoadImage.getInstance().loadImage(context, picList.get(index).getBarnerpic(), imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The meaning of getUrl depends on the jump type: a web address for 0, a video for
                // 1, a teacher id for 2, an album id for 3, a topic id for 6 and a column id for
                // 5. Any type not listed here does nothing on tap.
                if (picList.get(index).getJumpType() == 0) {//轮播图区域跳转
                    Intent intent = new Intent(context, WebActivity.class);
                    bundle.putString("url", picList.get(index).getUrl());
                    bundle.putString("titles", picList.get(index).getBarnername());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (picList.get(index).getJumpType() == 1) {//跳转视频播放
                    CourseVideoPlayerActivity.open(context, picList.get(index).getUrl(), picList.get(index).getBarnerpic());
                } else if (picList.get(index).getJumpType() == 2) {//跳转老师详情
                    Intent intent = new Intent(context, StarTeacherDetailsActivity.class);
                    // The url field must hold a number here; a non-numeric value makes
                    // Integer.parseInt throw NumberFormatException inside the tap handler.
                    bundle.putInt("teacherId", Integer.parseInt(picList.get(index).getUrl()));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (picList.get(index).getJumpType() == 3) {//跳转专辑详情
                    Intent intent = new Intent(context, AlbumDetailActivity.class);
                    bundle.putString("topId", picList.get(index).getUrl());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (picList.get(index).getJumpType() == 4) {//跳转会员专区
                    Intent intent = new Intent(context, MyMemberActivity.class);
                    context.startActivity(intent);
                } else if (picList.get(index).getJumpType() == 6) {//专题
                    Intent intent = new Intent(context, AlbumMoreActivity.class);
                    // Topic pages take their extras directly on the Intent and not through the
                    // bundle, with the id parsed to an int.
                    intent.putExtra("ID", Integer.parseInt(picList.get(index).getUrl()));
                    intent.putExtra("title", picList.get(index).getBarnername());
                    context.startActivity(intent);
                } else if (picList.get(index).getJumpType() == 5) {//跳转栏目
                    Intent intent = new Intent(context, HomeListMoreActivity.class);
                    // Column pages get the id as a string, a fixed tag of 1, the banner type and
                    // the banner name as the title.
                    bundle.putString("lanmuId", picList.get(index).getUrl());
                    bundle.putInt("tag", 1);
                    if (picList != null) {
                        bundle.putInt("bantype", picList.get(index).getBarnertype());
                    }
                    bundle.putString("title", picList.get(index).getBarnername());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else if(picList.get(index).getJumpType() == 7){//开通会员
                    Intent intent = new Intent(context, WebActivity.class);
                    // This branch ignores the banner's own url. It builds the page address from
                    // the pay base path, the stored user id and platform type 2.
                    bundle.putString("url", InterfaceUrl.intefacePayPath+"/Share/Vip/Open?UID="+ ExampleApplication.sharedPreferences.readUserId()+"&PlatformType=2");
                    bundle.putString("titles", "开通会员");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

}
