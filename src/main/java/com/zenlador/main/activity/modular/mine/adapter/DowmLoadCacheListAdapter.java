/*
 * Binds a flat list of cached course items to rows of the download child layout, reusing row views
 * through a view holder kept in each row's tag. Each row shows the item's name, total time, size
 * and a checked or unchecked selection image. The description and cover image come from static
 * fields of MyDownloadCachedDetailActivity, so they are the same for every row. The isShow flag,
 * set through setShow, decides whether the selection image and its container are visible on all
 * rows.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.mine.activity.MyDownloadCachedDetailActivity;
import com.zenlador.main.activity.modular.mine.download.model.OkCacheCourseBean;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class DowmLoadCacheListAdapter extends BaseAdapterHelper<OkCacheCourseBean> {

    public DowmLoadCacheListAdapter(Context context, List<OkCacheCourseBean> mData) {
        super(context, mData);
    }

    /**
     * Read on every getItemView call, so a change made through setShow reaches a row only when
     * that row is bound again.
     */
    private boolean isShow;

    @Override
    public View getItemView(final int pos, View convertView, ViewGroup parent, List<OkCacheCourseBean> arrayList, LayoutInflater mInflater) {
        ChildMyViewHolder childViewHolder = null;
        // A recycled row already carries its holder in the tag; only a freshly inflated row builds
        // a new one.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mydownload_exp_child_item, parent, false);
            childViewHolder = new ChildMyViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildMyViewHolder) convertView.getTag();
        }
        setCheckBoxVisOrGone(childViewHolder, isShow);

        OkCacheCourseBean bean = arrayList.get(pos);
        // The bean's check flag picks between the selected and unselected images, and this is
        // reset on every bind so recycled rows do not keep a stale state.
        if (arrayList.get(pos).isCheck()) {
            childViewHolder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
        } else {
            childViewHolder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_weixuanze_quanxuan);
        }
        childViewHolder.tv_course_miaoshu.setText(Html
                .fromHtml(MyDownloadCachedDetailActivity.details));
        // The cover load is skipped when the static image path is null or empty.
        if (null != MyDownloadCachedDetailActivity.courseImage && !MyDownloadCachedDetailActivity.courseImage.equals("")) {
            GlideDownLoadImage.getInstance().loadImage(context,
                    MyDownloadCachedDetailActivity.courseImage,
                    childViewHolder.img_fengmian);
        }
        childViewHolder.mTextViewAllTime.setText(bean.getTotalTime());
        // getCourseMemory must hold a whole number as text, since Long.parseLong throws
        // NumberFormatException on anything else, including null or empty. The parsed number is
        // then formatted by Utils.unitConversion.
        long temp = Long.parseLong(bean.getCourseMemory());
        childViewHolder.mTextViewSize.setText(Utils.unitConversion(temp));
        childViewHolder.mTextViewTitle.setText(bean.getName());


        return convertView;
    }

    //设置checkbox的可见性以及取消checkbox是否显示
    public void setCheckBoxVisOrGone(ChildMyViewHolder childViewHolder, boolean isShow) { //控制CheckBox是否显示
        if (isShow) {
            childViewHolder.relative_img.setVisibility(View.VISIBLE);
            childViewHolder.mImageViewCheck.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.relative_img.setVisibility(View.GONE);
            childViewHolder.mImageViewCheck.setVisibility(View.GONE);
        }
    }

    class ChildMyViewHolder {
        //must have
        private final TextView tv_course_miaoshu;
        private ImageView mImageViewCheck;
        private final RelativeLayout relative_img;
        private TextView mTextViewTitle;
        private TextView mTextViewAllTime;
        private TextView mTextViewSize;
        private ImageView img_fengmian;

        public ChildMyViewHolder(View view) {
            tv_course_miaoshu = view.findViewById(R.id.tv_course_miaoshu);
            img_fengmian = view.findViewById(R.id.img_fengmian);
            relative_img = view.findViewById(R.id.relative_img);
            mImageViewCheck = view.findViewById(R.id.iv_choose_save);
            mTextViewTitle = view.findViewById(R.id.tv_course_zhangjie);
            mTextViewAllTime = view.findViewById(R.id.tv_all_time);
            mTextViewSize = view.findViewById(R.id.tv_course_video_size);
        }
    }

    public void setShow(boolean Show) {
        isShow = Show;
    }
}
