/*
 * Feeds an ExpandableListView with course groups and their child items. Both come from the group
 * list given to the constructor, and each group's getChildren() supplies its children. Group rows
 * show a name and an expand or collapse icon. Child rows show a title, a label whose text and
 * background depend on the free, bought and download state, a duration line and a size. Boolean
 * flags set through the setters steer how child rows are drawn; the setters only store the value,
 * so a change shows only after the caller refreshes the list. Rows are recycled through holders
 * kept in each view's tag.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.classification.model.ChildrenBean;
import com.zenlador.main.activity.modular.classification.model.ExpListGroupCourseBean;
import com.zenlador.main.activity.utils.Utils;

import java.util.List;

public class ExpandCourseAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private List<ExpListGroupCourseBean> groupList;
    private Context mContext;
    private boolean isFree;
    private boolean bottomLayoutIsShow;
    private boolean isBuy;
    /**
     * When true, child rows show the selection indicator driven by isCheckSave; when false, rows
     * are instead highlighted by isCheck.
     */
    private boolean isShow;
    /**
     * When true, the duration line shows watched time over total time instead of only the total.
     */
    private boolean isAddTimeTable;


    public ExpandCourseAdapter(Context mContext, List<ExpListGroupCourseBean> groupList){
        this.mContext = mContext;
        this.groupList = groupList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no groups, so the list view draws nothing instead of failing.
        if(groupList == null){
            return 0;
        }
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose children list is null reports zero children, so expanding it shows
        // nothing.
        if(groupList.get(groupPosition).getChildren() == null){
            return 0;
        }
        return groupList.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so the widget does not rely on
        // ids to keep state when items move.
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupMyViewHolder holder = null;
        // Inflate once per new row and keep the looked-up views in the tag. Recycled rows reuse
        // that holder, so every branch below must set each property it touches in both of its
        // cases.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.course_exp_group_item,parent, false);
            holder = new GroupMyViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (GroupMyViewHolder) convertView.getTag();
        }
        //给父View赋值
        holder.mTextViewTitle.setText(groupList.get(groupPosition).getName());
        //判断isExpanded就可以控制是按下还是关闭，同时更换图片
        if(isExpanded){
            holder.mImageViewUpOrDown.setImageResource(R.mipmap.zhankai_zhuan);
            holder.viewDown.setVisibility(View.VISIBLE);
        }else{
            holder.viewDown.setVisibility(View.GONE);
            holder.mImageViewUpOrDown.setImageResource(R.mipmap.shouqi_zhuan);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildMyViewHolder holder = null;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.course_exp_child_item,parent, false);
            holder = new ChildMyViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ChildMyViewHolder) convertView.getTag();
        }
        // Indicator visibility follows isShow first; the download branches further down may hide
        // it again for downloaded or caching items.
        setCheckBoxVisOrGone(holder,isShow);
        ChildrenBean childrenBean = groupList.get(groupPosition).getChildren().get(childPosition);
        // In selection mode only the indicator image changes; outside it, the row background and
        // title colour mark the item flagged by isCheck.
        if(isShow){
            //选择中
            if(childrenBean.isCheckSave()){
                holder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
            }else{
                holder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_weixuanze_quanxuan);
            }
        }else{
            if(childrenBean.isCheck()){
                holder.mRelativeMain.setBackgroundResource(R.color.qianqianlv);
                holder.mTextViewTitle.setTextColor(mContext.getResources().getColor(R.color.primss));

            }else{
                holder.mRelativeMain.setBackgroundResource(R.color.white);
                holder.mTextViewTitle.setTextColor(mContext.getResources().getColor(R.color.txt_3));
            }
        }
        // The label is hidden for bought or free courses. Otherwise getIsFree() is compared with
        // getPartDuration(): equal values give the bare 试看 text, zero or less hides the label, and
        // any other positive value appends the formatted time. For example, with a duration of
        // 600, a value of 600 gives the bare label, 120 gives 试看 plus the text for 120, and 0
        // hides it. The equality test runs first, so a duration of 0 with getIsFree() of 0 still
        // shows the bare label.
        if(isBuy||isFree){
            holder.mTextViewShiKanState.setVisibility(View.GONE);
        }else{
            holder.mTextViewShiKanState.setVisibility(View.VISIBLE);
            if(childrenBean.getIsFree() == childrenBean.getPartDuration()){
                holder.mTextViewShiKanState.setPadding(2,2,2,2);
                holder.mTextViewShiKanState.setText("试看");
            }else{
                if(childrenBean.getIsFree() <= 0){
                    holder.mTextViewShiKanState.setVisibility(View.GONE);
                }else{
                    holder.mTextViewShiKanState.setPadding(2,2,2,2);
                    String freeTimeString = Utils.timeMinuteOrHour(childrenBean.getIsFree());
                    holder.mTextViewShiKanState.setText("试看"+freeTimeString);
                }

            }
        }
        // Restores the label's original background, saved when the holder was built, because a
        // recycled row may still carry a download icon set by the branches below.
        holder.mTextViewShiKanState.setBackground(holder.mShiKanBackground);
        // isDBHave is tested before isDBHaveing, so an item flagged both ways shows the downloaded
        // icon. Both branches clear the text and force the label visible even for bought or free
        // courses. They also hide the selection indicator shown earlier.
        if(childrenBean.isDBHave()){
            //已下载
            holder.mTextViewShiKanState.setVisibility(View.VISIBLE);
            holder.mTextViewShiKanState.setText("");
            holder.mTextViewShiKanState.setBackgroundResource(R.mipmap.bendi_kecheng);
            holder.mImageViewCheck.setVisibility(View.GONE);
        }else if(childrenBean.isDBHaveing()){
            //缓存中
            holder.mTextViewShiKanState.setVisibility(View.VISIBLE);
            holder.mTextViewShiKanState.setText("");
            holder.mTextViewShiKanState.setBackgroundResource(R.mipmap.huancunzhong);
            holder.mImageViewCheck.setVisibility(View.GONE);
        }
        holder.mTextViewTitle.setText(childrenBean.getName());
        // Watched time is capped at the part duration, so 700 watched of 600 is shown as 600 of
        // 600.
        if(isAddTimeTable){
            // 已学习时间
            int watchTimeInt = childrenBean.getWatchTime();
            if(childrenBean.getWatchTime() > childrenBean.getPartDuration()){
                watchTimeInt = childrenBean.getPartDuration();
            }
            String studyTime = Utils.timeMinuteOrHour(watchTimeInt);
            String remainTime = Utils.timeMinuteOrHour(childrenBean.getPartDuration());
            holder.mTextViewAllTime.setText("已学习"+studyTime+"/共"+remainTime);
        }else{
            // 总时长
            String remainTime = Utils.timeMinuteOrHour(childrenBean.getPartDuration());
            holder.mTextViewAllTime.setText("共"+ remainTime);
        }

        //文件大小
        int partSize = childrenBean.getPartSize();
        String memorySize = Utils.getMemorySize(partSize);
        holder.mTextViewSize.setText(memorySize);
        return convertView;
    }

    /**
     * Like the other setters, this only stores the flag; rows pick it up the next time the adapter
     * is asked for views.
     */
    public void setFree(boolean free) {
        isFree = free;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the expandable list deliver clicks on child rows.
        return true;
    }


    class GroupMyViewHolder{
        private TextView mTextViewTitle;
        private ImageView mImageViewUpOrDown;
        private View viewDown;
        public GroupMyViewHolder(View view){
            mImageViewUpOrDown = (ImageView) view.findViewById(R.id.iv_down_click);
            mTextViewTitle = (TextView) view.findViewById(R.id.tv_group_item_title);
            viewDown = view.findViewById(R.id.view_down);
        }
    }
    class ChildMyViewHolder{
        private TextView mTextViewTitle;
        private TextView mTextViewSize;
        private TextView mTextViewAllTime;
        private TextView mTextViewShiKanState;
        private LinearLayout mRelativeMain;
        private ImageView mImageViewCheck;
        /**
         * The label's layout-defined background is captured before any bind changes it, so
         * getChildView can put it back on recycled rows.
         */
        private Drawable mShiKanBackground;
        public ChildMyViewHolder(View view){
            mImageViewCheck = (ImageView) view.findViewById(R.id.iv_choose_save);
            mTextViewTitle = (TextView) view.findViewById(R.id.tv_course_zhangjie);
            mTextViewAllTime = (TextView) view.findViewById(R.id.tv_all_time);
            mTextViewSize = (TextView) view.findViewById(R.id.tv_course_video_size);
            mTextViewShiKanState = (TextView) view.findViewById(R.id.bt_is_shikan);
            mShiKanBackground = mTextViewShiKanState.getBackground();
            mRelativeMain = (LinearLayout) view.findViewById(R.id.rl_child_item_main);
        }
    }

    /**
     * getChildView calls this on every bind with the isShow field, so a value passed here by other
     * callers lasts only until that row is bound again.
     */
    public void setCheckBoxVisOrGone(ChildMyViewHolder holder,boolean isShow){
        if(isShow){
            holder.mImageViewCheck.setVisibility(View.VISIBLE);
        }else{
            holder.mImageViewCheck.setVisibility(View.GONE);
        }
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setAddTimeTable(boolean addTimeTable) {
        isAddTimeTable = addTimeTable;
    }

    public void setBottomLayoutIsShow(boolean bottomLayoutIsShow) {
        this.bottomLayoutIsShow = bottomLayoutIsShow;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }
}
