/*
 * Renders the small-chapter rows of a course. Four flags set from outside (purchase, free course,
 * checkbox mode and study-time mode) are read by getItemView on every row, so a caller must call
 * the setters and then refresh the list before changes show. Each row's content comes from its
 * ChildrenBean: selection or save-check, trial length, local cache status, title, durations and
 * video size. The holder keeps the trial label's original background so recycled rows can be
 * restored before cache badges are applied.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.classification.model.ChildrenBean;
import com.zenlador.main.activity.utils.Utils;

import java.util.List;

/**
 * 课程小章节的adapter
 */
public class CourseListAdapter extends BaseAdapterHelper<ChildrenBean> {

    /**
     * All four default to false. isFree here is the whole-course free flag, unlike the bean's
     * per-chapter getIsFree trial length.
     */
    private boolean isBuy, isFree, isShow, isAddTimeTable;

    public CourseListAdapter(Context context, List<ChildrenBean> mList) {
        super(context, mList);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, List<ChildrenBean> mList, LayoutInflater inflater) {
        MyViewHolder holder;
        // 页面优化
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.course_exp_child_item, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // 根据isShow判断是否显示复选框
        setCheckBoxVisOrGone(holder, isShow);

        ChildrenBean bean = mList.get(position);
        // In checkbox mode the row shows the save mark from isCheckSave and leaves the row
        // background untouched. Otherwise isCheck decides the highlighted background and the title
        // colour.
        if (isShow) {
            // 根据isCheck判断复选框的状态
            if (bean.isCheckSave()) {
                holder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanzhong_kecheng);
            } else {
                holder.mImageViewCheck.setBackgroundResource(R.mipmap.weixuanzhong_huiyuanchongzhi);
            }
        } else {
            // 根据isCheck判断item的选中状态
            if (bean.isCheck()) {
                holder.mRelativeMain.setBackgroundResource(R.color.qianqianlv);
                holder.mTextViewTitle.setTextColor(context.getResources().getColor(R.color.primss));
            } else {
                holder.mRelativeMain.setBackgroundResource(R.color.white);
                holder.mTextViewTitle.setTextColor(context.getResources().getColor(R.color.txt_3));
            }
        }

        // 根据isBuy判断是否显示试看按钮
        if (!isBuy && !isFree) {
            //isFree {integer} 课程最新试看时间 0：非试看 大于0：免费时长 等于课程总时长为整个课程都免费
            // 试看时间为0 不显示试看按钮; 等于总时长显示"试看"两个字; 其他 显示最新试看时间
            holder.mTextViewShiKanState.setVisibility(View.VISIBLE);
            // Equal trial length and chapter duration means the whole chapter is free, so only the
            // word is shown. A chapter with both values 0 also lands here and shows the label.
            if (bean.getIsFree() == bean.getPartDuration()) {
                holder.mTextViewShiKanState.setPadding(2, 2, 2, 2);
                holder.mTextViewShiKanState.setText("试看");
            } else {
                if (bean.getIsFree() <= 0) {
                    holder.mTextViewShiKanState.setVisibility(View.GONE);
                } else {
                    // Example: a trial length of 300 with a duration of 1800 reaches this branch
                    // and shows the label followed by Utils.timeMinuteOrHour(300).
                    String time = Utils.timeMinuteOrHour(bean.getIsFree());
                    holder.mTextViewShiKanState.setPadding(2, 2, 2, 2);
                    holder.mTextViewShiKanState.setText("试看" + time);
                }
            }
        } else {
            holder.mTextViewShiKanState.setVisibility(View.GONE);
        }
        // Recycled rows may still carry the local or caching badge as background, so the drawable
        // captured in the holder is put back before the cache checks run.
        holder.mTextViewShiKanState.setBackground(holder.mShiKanBackground);
        // 根据isDBHave判断是否显示本地缓存
        if (bean.isDBHave()) {
            holder.mTextViewShiKanState.setVisibility(View.VISIBLE);
            holder.mTextViewShiKanState.setBackgroundResource(R.mipmap.bendi_kecheng);
            holder.mImageViewCheck.setVisibility(View.GONE);
        }
        // 根据isDBHaveing判断是否显示用户已添加到数据库但尚未完成缓存的内容
        if (bean.isDBHaveing()) {
            holder.mTextViewShiKanState.setVisibility(View.VISIBLE);
            holder.mTextViewShiKanState.setText("");
            holder.mTextViewShiKanState.setBackgroundResource(R.mipmap.huancunzhong);
            holder.mImageViewCheck.setVisibility(View.GONE);
        }

        // 设置章节标题
        holder.mTextViewTitle.setText(bean.getName());
        // 是否需要显示已学习时间
        if (isAddTimeTable) {
            int watchTime = bean.getWatchTime();
            // Watched time is capped at the chapter duration; for example, a watch time of 2000
            // with a duration of 1800 displays as 1800 of 1800.
            String studyTime = Utils.timeMinuteOrHour(
                    bean.getWatchTime() > bean.getPartDuration() ? bean.getPartDuration() : watchTime);
            String allTime = Utils.timeMinuteOrHour(bean.getPartDuration());
            holder.mTextViewAllTime.setText("已学习" + studyTime + "/共" + allTime);
        } else {
            String allTime = Utils.timeMinuteOrHour(bean.getPartDuration());
            holder.mTextViewAllTime.setText("共" + allTime);
        }

        // 设置视频大小
        int size = bean.getPartSize();
        String memorySize = Utils.getMemorySize(size);
        holder.mTextViewSize.setText(memorySize);

        return convertView;
    }

    // 设置免费状态
    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    // 获取是否显示复选框状态
    public boolean isShow() {
        return isShow;
    }

    // 设置是否需要显示已学习时间
    public void setAddTimeTable(boolean isAddTimeTable) {
        this.isAddTimeTable = isAddTimeTable;
    }

    // 根据isShow判断是否显示复选框
    public void setCheckBoxVisOrGone(MyViewHolder holder, boolean isChecked) {
        if (isChecked) {
            holder.mImageViewCheck.setVisibility(View.VISIBLE);
        } else {
            holder.mImageViewCheck.setVisibility(View.GONE);
        }
    }

    // 设置复选框
    public void setShow(boolean show) {
        isShow = show;
    }

    // 设置购买状态
    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    class MyViewHolder {
        private ImageView mImageViewCheck;//左侧的选择框
        private TextView mTextViewTitle, mTextViewAllTime, mTextViewSize, mTextViewShiKanState;//标题、时间、尺寸、试看状态
        private LinearLayout mRelativeMain;//主布局
        private Drawable mShiKanBackground;//试看状态的原始背景

        public MyViewHolder(View view) {
            this.mImageViewCheck = view.findViewById(R.id.iv_choose_save);
            this.mTextViewTitle = view.findViewById(R.id.tv_course_zhangjie);
            this.mTextViewAllTime = view.findViewById(R.id.tv_all_time);
            this.mTextViewSize = view.findViewById(R.id.tv_course_video_size);
            this.mTextViewShiKanState = view.findViewById(R.id.bt_is_shikan);
            this.mShiKanBackground = this.mTextViewShiKanState.getBackground();
            this.mRelativeMain = view.findViewById(R.id.rl_child_item_main);
        }
    }
}
