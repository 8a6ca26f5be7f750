/*
 * Builds each row of a list of cached video courses. The course title, introduction, picture and
 * level come from the CourseDBBean, while the total size and total minutes are summed from
 * finished downloads. For every row, getItemView resets the two running totals and reloads the
 * finished download tasks. Then getDBGroupListData fills downLoadGroupList with the course's
 * sections from the local database, and getValuesData keeps that course's tasks and adds up those
 * whose section id matches one of the sections. The lists and totals are adapter fields shared by
 * all rows, so they hold only the last bound row's data, and each bind must rebuild them in this
 * order.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.mine.download.db.CourseSectionDBGreenDaoManager;
import com.zenlador.main.activity.modular.mine.download.model.CourseDBBean;
import com.zenlador.main.activity.modular.mine.download.model.CourseSectionDBBean;
import com.zenlador.main.activity.modular.mine.download.model.DownLoadChildBean;
import com.zenlador.main.activity.modular.mine.download.model.OkCacheCourseBean;
import com.zenlador.main.activity.modular.mine.download.model.OkCacheCourseSectionBean;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：缓存视频课程list适配器
 */
public class MyDownLoadCacheVideoAdapter extends BaseAdapterHelper<CourseDBBean> {
    /**
     * Sections of the course being bound, refilled from the database on every getItemView;
     * getValuesData reads it, so it must be filled first.
     */
    private List<OkCacheCourseSectionBean> downLoadGroupList = new ArrayList<>();// 本地数据库的章集合
    /**
     * Every finished download task, reloaded on each bind; a task belongs to a course through the
     * DownLoadChildBean stored in its progress.extra1.
     */
    private List<DownloadTask> totalTask = new ArrayList<>();
    /**
     * Tasks of the row being bound whose course id matches; getValuesData clears and refills it.
     */
    private List<DownloadTask> currentCourseTask = new ArrayList<>();
    /**
     * Child beans of currentCourseTask, with courseMemory already overwritten by the task's total
     * size.
     */
    private List<DownLoadChildBean> downLoadList = new ArrayList<>();//数据库对应的节集合
    /**
     * Whether rows show the selection check box; it is set through setShow and applied to each row
     * as it is bound.
     */
    private boolean isShow;
    private int TYPE1 = 1;
    private int TYPE2 = 2;
    /**
     * Running byte total for the row being bound; it is zeroed before getGroupData because the
     * field outlives each call.
     */
    private long sizeTime = 0;
    /**
     * Running minute total for the row being bound; for example, children of "12分钟" and "8分钟" give
     * 20, shown as "20:00".
     */
    private int totalTime = 0;

    public MyDownLoadCacheVideoAdapter(Context context, List<CourseDBBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, List<CourseDBBean> list, LayoutInflater layoutInflater) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_my_download_cache, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // Both totals must start at zero here, or the previous row's sums would carry into this
        // one.
        sizeTime = 0;
        totalTime = 0;
        // Reloaded for each row so newly finished downloads show up the next time the list is
        // redrawn.
        totalTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
        getGroupData(position);

        // Shows the summed total size as formatted by Utils.unitConversion.
        holder.tv_filesize.setText("" + Utils.unitConversion(sizeTime));
        holder.tv_filelong.setText(totalTime + ":00");

        // The image follows the bean's isCheck flag, so a recycled view always gets the check
        // image of its current row.
        if (list.get(position).getIsCheck()) {
            holder.mCheckBox.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
        } else {
            holder.mCheckBox.setBackgroundResource(R.mipmap.weixuanzhong_huiyuanchongzhi);
        }
        setCheckBoxVisOrGone(holder, isShow);
        holder.mTextViewCourseTitle.setText(list.get(position).getCourseName());
        // The introduction is parsed as HTML before display.
        holder.mTextViewCourseDetails.setText(Html.fromHtml(list.get(position).getCourseIntroduce()));
        GlideDownLoadImage.getInstance().loadImage(context, list.get(position).getCoursePic(),
                holder.mImageViewCourseBag);
        Utils.setCourseType(holder.mImageViewLever, list.get(position).getVipType());
        return convertView;
    }

    /**
     * Only changes the flag; rows pick it up when they are next bound.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setCheckBoxVisOrGone(MyViewHolder holder, boolean isShow) {
        if (isShow) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }
    }

    class MyViewHolder {
        public TextView mTextViewCourseTitle;
        public ImageView mImageViewCourseBag;
        public TextView mTextViewCourseDetails;
        public TextView mTextViewCacheCourse;
        private TextView tv_filesize, tv_filelong;
        public ImageView mCheckBox;
        public ImageView mImageViewLever;

        public MyViewHolder(View itemView) {
            tv_filesize = (TextView) itemView.findViewById(R.id.tv_filesize);
            tv_filelong = (TextView) itemView.findViewById(R.id.tv_filelong);
            mCheckBox = (ImageView) itemView.findViewById(R.id.check_isdelete);
            mImageViewCourseBag = (ImageView) itemView.findViewById(R.id.img_course);
            mImageViewLever = (ImageView) itemView.findViewById(R.id.img_course_level);
            mTextViewCourseTitle = (TextView) itemView.findViewById(R.id.te_course_title);
            mTextViewCourseDetails = (TextView) itemView.findViewById(R.id.te_course_detail);
            mTextViewCacheCourse = (TextView) itemView.findViewById(R.id.te_study_schedule);
        }

    }

    /**
     * 课程分组数据
     */
    private void getGroupData(int groupPosition) {
        // The section list must be loaded before getValuesData matches tasks against it.
        getDBGroupListData(groupPosition);
        getValuesData(groupPosition);
    }

    private void getDBGroupListData(int groupPosition) {
        downLoadGroupList.clear();
        // Queries the sections stored for this row's course id; an empty result leaves both totals
        // at zero.
        List<CourseSectionDBBean> courseSectionDBBeanList = CourseSectionDBGreenDaoManager.getInstance(context).queryList(list.get(groupPosition).getCourseId());
        OkCacheCourseSectionBean okCacheCourseSectionBean;
        CourseSectionDBBean bean;
        for (int i = 0; i < courseSectionDBBeanList.size(); i++) {
            bean = courseSectionDBBeanList.get(i);
            okCacheCourseSectionBean = new OkCacheCourseSectionBean();
            okCacheCourseSectionBean.setSectionId(bean.getSectionId());
            okCacheCourseSectionBean.setSectionName(bean.getSectionName());
            okCacheCourseSectionBean.setCourseId(bean.getCourseId());
            downLoadGroupList.add(okCacheCourseSectionBean);
        }
    }


    /**
     * Filters tasks by course, copies each task's total size into its child bean, then adds up
     * size and minutes for each section's children. A child whose section id is not among the
     * loaded sections adds nothing, and one that matches two section entries with the same id is
     * counted twice.
     */
    public void getValuesData(int groupPosition) {
        currentCourseTask.clear();
        downLoadList.clear();
        for (int i = 0; i < totalTask.size(); i++) {
            // extra1 must hold a DownLoadChildBean with a non-null course id, or the cast or the
            // equals call fails.
            if (((DownLoadChildBean) totalTask.get(i).progress.extra1).getCourseId().equals(list.get(groupPosition).getCourseId())) {
                currentCourseTask.add(totalTask.get(i));
                Progress progress = totalTask.get(i).progress;
                DownLoadChildBean child = (DownLoadChildBean) progress.extra1;
                // Stored as a string so the section loop can parse it back as a long.
                child.setCourseMemory(String.valueOf(progress.totalSize));
                downLoadList.add(child);
            }
        }
        for (int size = 0; size < downLoadGroupList.size(); size++) {
            List<OkCacheCourseBean> childList = new ArrayList<>();
            for (int i = 0; i < downLoadList.size(); i++) {
                if (downLoadGroupList.get(size).getSectionId().equals(downLoadList.get(i).getSectionId())) {
                    DownLoadChildBean childBean = downLoadList.get(i);
                    OkCacheCourseBean okCacheCourseBean = new OkCacheCourseBean();
                    okCacheCourseBean.setTotalTime(childBean.getTotalTime());
                    okCacheCourseBean.setCourseMemory(childBean.getCourseMemory());
                    // Long.parseLong throws NumberFormatException unless courseMemory is a plain
                    // integer.
                    long j = Long.parseLong(childBean.getCourseMemory());
                    sizeTime += j;
                    // Removes the "分钟" suffix before parsing, so "15分钟" becomes 15; any other
                    // non-numeric text throws NumberFormatException.
                    int l = Integer.parseInt(childBean.getTotalTime().replaceAll("分钟", ""));
                    totalTime += l;
                }
            }
        }
    }
}
