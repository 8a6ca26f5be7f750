/*
 * Feeds an ExpandableListView with course sections as groups and each section's cached items as
 * children. Group rows show the section name and swap an indicator image and a divider view
 * according to expanded state. Child rows use the same layout as the flat cache list: the
 * description and cover come from static fields of MyDownloadCachedDetailActivity, and the
 * visibility of the selection image follows isShow. Ids are plain positions and are declared
 * unstable, so the list treats them as valid only for the current data.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.mine.activity.MyDownloadCachedDetailActivity;
import com.zenlador.main.activity.modular.mine.download.model.OkCacheCourseBean;
import com.zenlador.main.activity.modular.mine.download.model.OkCacheCourseSectionBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class DownLoadCacheAdapter extends BaseExpandableListAdapter {

    /**
     * The adapter reads the caller's list directly, so changes to that list appear after the list
     * view is refreshed.
     */
    private List<OkCacheCourseSectionBean> groupList; //大标题
    private LayoutInflater mInflater;
    private boolean isShow;
    private Context mContext;

    public DownLoadCacheAdapter(Context context, List<OkCacheCourseSectionBean> groupList) {
        this.mContext = context;
        this.groupList = groupList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups; the other methods index into it without a null check.
        return groupList == null ? 0 : groupList.size();
    }

    //获取父分类包含的子分类个数
    @Override
    public int getChildrenCount(int groupPosition) {

        // A section whose child list is null reports zero children, so it expands empty.
        if (groupList.get(groupPosition).getChildList() == null) {
            return 0;
        } else {
            return groupList.get(groupPosition).getChildList().size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {

        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Precondition: childPosition must be below getChildrenCount(groupPosition), which also
        // keeps a null child list from being indexed.
        return groupList.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids; because hasStableIds returns false, the list does not rely on
        // them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * This is a shared field rather than a local. Each getGroupView call overwrites it with the
     * holder of the row being bound, so it is meaningful only inside that call.
     */
    GroupMyViewHolder groupViewHolder = null;

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mydownload_exp_group_item, parent, false);
            groupViewHolder = new GroupMyViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupMyViewHolder) convertView.getTag();
        }
        groupViewHolder.mTextViewTitle.setText(groupList.get(groupPosition).getSectionName());
        //根据组的展开或关闭来显示或隐藏列表项左侧的指示器
        if (isExpanded) {
            groupViewHolder.mImageViewUpOrDown.setImageResource(R.mipmap.zhankai);
            groupViewHolder.viewDown.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.viewDown.setVisibility(View.GONE);
            groupViewHolder.mImageViewUpOrDown.setImageResource(R.mipmap.shouqi);
        }

        return convertView;
    }

    /**
     * Follows the same pattern as groupViewHolder and is overwritten on every getChildView call.
     */
    ChildMyViewHolder childViewHolder = null;

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mydownload_exp_child_item, parent, false);
            childViewHolder = new ChildMyViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildMyViewHolder) convertView.getTag();
        }
        setCheckBoxVisOrGone(childViewHolder, isShow);
        // Every child row gets the same description and cover, because both come from static
        // fields rather than from the bean.
        childViewHolder.tv_course_miaoshu.setText(Html
                .fromHtml(MyDownloadCachedDetailActivity.details));
        GlideDownLoadImage.getInstance().loadImage(mContext,
                MyDownloadCachedDetailActivity.courseImage,
                childViewHolder.img_fengmian);
        OkCacheCourseBean bean = groupList.get(groupPosition).getChildList().get(childPosition);
        if (groupList.get(groupPosition).getChildList().get(childPosition).isCheck()) {
            childViewHolder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
        } else {
            childViewHolder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_weixuanze_quanxuan);
        }
        childViewHolder.mTextViewAllTime.setText(bean.getTotalTime());
        // The size is shown exactly as stored, with no unit conversion.
        childViewHolder.mTextViewSize.setText(bean.getCourseMemory());
        //显示子分类名称
        childViewHolder.mTextViewTitle.setText(bean.getName());


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child click callbacks fire for every child.
        return true;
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
        private final ImageView img_fengmian;
        private ImageView mImageViewCheck;
        private final RelativeLayout relative_img;
        private TextView mTextViewTitle;
        private TextView mTextViewAllTime;
        private TextView mTextViewSize;

        public ChildMyViewHolder(View view) {
            tv_course_miaoshu = (TextView) view.findViewById(R.id.tv_course_miaoshu);
            img_fengmian = (ImageView) view.findViewById(R.id.img_fengmian);
            relative_img = (RelativeLayout) view.findViewById(R.id.relative_img);
            mImageViewCheck = view.findViewById(R.id.iv_choose_save);
            mTextViewTitle = view.findViewById(R.id.tv_course_zhangjie);
            mTextViewAllTime = view.findViewById(R.id.tv_all_time);
            mTextViewSize = view.findViewById(R.id.tv_course_video_size);
        }
    }

    class GroupMyViewHolder {
        //must have
        private ImageView mImageViewUpOrDown;
        private TextView mTextViewTitle;
        private View viewDown;

        public GroupMyViewHolder(View view) {
            mImageViewUpOrDown = view.findViewById(R.id.iv_down_click);
            mTextViewTitle = view.findViewById(R.id.tv_group_item_title);
            viewDown = view.findViewById(R.id.view_down);
        }
    }

    /**
     * Takes effect on rows bound afterwards; rows already on screen need the list redrawn to pick
     * it up.
     */
    public void setShow(boolean Show) {
        isShow = Show;
    }
}
