/*
 * Shows the courses in the watch history, with an optional selection mode for deleting entries.
 * getItemView binds the durations, study count, progress, cover, level badge, format icon and a
 * title whose first characters are hidden. Selection lives in the state map, keyed by row
 * position. A row counts as selected when its key is present, whatever Boolean it holds. setshow
 * only switches the selection images on or off. setisAllCheckd changes the map and refreshes the
 * list. clearHash empties the map without refreshing.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.mine.model.MyCourseSeenBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.utils.pay.TimesUtils;

import java.util.HashMap;
import java.util.List;

public class MyCourseSeenAdapter extends BaseAdapterHelper<MyCourseSeenBean> {

    /**
     * Overwritten on each bind, so it refers only to the holder of the row bound most recently.
     */
    ViewHolder viewHolder = null;
    private boolean ishow = false;
    /**
     * Selection is tracked by position, not by course. A mark stays with the row index even if the
     * list behind it changes.
     */
    public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

    public MyCourseSeenAdapter(Context context, List<MyCourseSeenBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, List<MyCourseSeenBean> list, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_myseen_history, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both the watched and the total duration are turned into strings and formatted by
        // TimesUtils.timedate. The schedule text then reads "watched/total".
        String totalTime = TimesUtils.timedate(String.valueOf(list.get(position).getTotalDuration()));
        String watch = TimesUtils.timedate(String.valueOf(list.get(position).getWatchnum()));
        viewHolder.te_courseseen_detail.setText(list.get(position).getClassRecommend());
        viewHolder.te_study_num.setText(list.get(position).getStudyNum() + "人");
        viewHolder.te_study_schedule.setText(watch + "/" + totalTime);

        // A classTag of 3 shows the VIP icon and 1 shows the jingpin icon. Any other tag hides the
        // badge. Visibility is set in every branch so a recycled row cannot keep a badge it should
        // not have.
        if (list.get(position).getClassTag() == 3) {
            viewHolder.img_course_level.setVisibility(View.VISIBLE);
            viewHolder.img_course_level.setBackgroundResource(R.mipmap.vip_icon);
        } else if (list.get(position).getClassTag() == 1) {
            viewHolder.img_course_level.setVisibility(View.VISIBLE);
            viewHolder.img_course_level.setBackgroundResource(R.mipmap.jingpin_icon);
        } else {
            viewHolder.img_course_level.setVisibility(View.GONE);
        }
        viewHolder.pro_study_seek.setProgress(list.get(position).getStudyNumPer());
        GlideDownLoadImage.getInstance().loadImage(context, list.get(position).getClassCoverPic(), viewHolder.img_courseseen);
        // A classFormat of 1 shows the video icon and 2 shows the audio icon. Any other format
        // hides the icon.
        if (list.get(position).getClassFormat() == 1) {
            viewHolder.img_type.setVisibility(View.VISIBLE);
            viewHolder.img_type.setBackgroundResource(R.mipmap.shipin);
        } else if (list.get(position).getClassFormat() == 2) {
            viewHolder.img_type.setVisibility(View.VISIBLE);
            viewHolder.img_type.setBackgroundResource(R.mipmap.yinpin);
        } else {
            viewHolder.img_type.setVisibility(View.GONE);
        }

        // Only the presence of the key is checked. For example, put(2, false) would still show row
        // 2 as selected.
        if (state.get(position) != null) {
            viewHolder.check_isdelete.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
        } else {
            viewHolder.check_isdelete.setBackgroundResource(R.mipmap.xuanze_weixuanze_quanxuan);
        }
        // The current ishow flag is applied on every bind. A change made with setshow shows up
        // only as rows are bound again.
        setIsVisible(viewHolder);

        // 前三个字符设为透明，用作标题缩进
        SpannableStringBuilder ssb = new SpannableStringBuilder("缩进了" + list.get(position).getClassName());
        // Colour int 0 is fully transparent in ARGB. The range 0 to 3 covers exactly the three
        // characters of the prefix, so the course name starts after an invisible gap of that
        // width.
        ssb.setSpan(new ForegroundColorSpan(0), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.te_courseseen_title.setText(ssb);
        return convertView;
    }

    /**
     * Shows the check image only while ishow is true.
     */
    public void setIsVisible(ViewHolder viewHolder) {
        if (ishow) {
            viewHolder.check_isdelete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.check_isdelete.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the flag. The caller has to call notifyDataSetChanged for rows already on screen
     * to show or hide the selection image.
     */
    public void setshow(boolean ishow) {
        this.ishow = ishow;
    }

    /**
     * With true, the method puts a key for every index from 0 to size-1. With false, it removes
     * only those indexes, so any key at or beyond the current list size stays. It then refreshes
     * the list in both cases.
     */
    public void setisAllCheckd(boolean isallselect) {
        if (isallselect) {
            for (int i = 0; i < list.size(); i++) {
                state.put(i, isallselect);
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                state.remove(Integer.valueOf(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, not a copy. A change made by the caller alters which rows show as
     * selected on the next bind.
     */
    public HashMap<Integer, Boolean> getHash() {
        return state;
    }

    /**
     * 清空数据
     */
    public void clearHash() {
        // Empties the selection without refreshing, so rows on screen keep their selected images
        // until the next bind.
        if (state.size() > 0) {
            state.clear();
        }
    }

    /**
     * Holds the row's image, text and progress views, looked up once per inflated row.
     */
    class ViewHolder {
        private ImageView check_isdelete, img_type, img_courseseen, img_course_level;
        private TextView te_courseseen_title, te_courseseen_detail, te_study_num, te_study_schedule, te_watch;
        private ProgressBar pro_study_seek;

        public ViewHolder(View convertView) {
            check_isdelete = (ImageView) convertView.findViewById(R.id.check_isdelete);
            img_type = (ImageView) convertView.findViewById(R.id.img_type);
            te_courseseen_title = (TextView) convertView.findViewById(R.id.te_course_title);
            te_courseseen_detail = (TextView) convertView.findViewById(R.id.te_course_detail);
            te_study_num = (TextView) convertView.findViewById(R.id.te_study_num);
            te_study_schedule = (TextView) convertView.findViewById(R.id.te_study_schedule);
            img_courseseen = (ImageView) convertView.findViewById(R.id.img_course);
            img_course_level = (ImageView) convertView.findViewById(R.id.img_course_level);
            pro_study_seek = (ProgressBar) convertView.findViewById(R.id.pro_study_seek);
            te_watch = (TextView) convertView.findViewById(R.id.te_watch);
        }
    }
}
