/*
 * Fills one list row per course with unfinished downloads: its title, HTML intro, cover, level
 * icon, selection mark, a waiting or caching label and a count of sections' tasks. For every row,
 * getItemView restores the downloading OkDownload tasks, then getGroupData loads the course's
 * sections from the local database. It attaches to each section the tasks with the same section id
 * and adds the attached counts into sizenum. The section and task lists and the counter belong to
 * the adapter, not the row, so each bind resets the counter, gathers and counts before it sets the
 * label.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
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
 * Helper methods read the course at a position from the inherited list field.
 */
public class MyDownLoadCacheIngAdapter  extends BaseAdapterHelper<CourseDBBean> {

    private List<OkCacheCourseSectionBean> downLoadGroupList = new ArrayList<>();          //DB章节集合
    /**
     * Replaced on each bind with tasks restored from DownloadManager's downloading records.
     */
    private List<DownloadTask> totalTask = new ArrayList<>();                              //所有任务
    private List<DownloadTask> currentCourseTask = new ArrayList<>();                      //当前课程任务
    private List<DownLoadChildBean> downLoadList = new ArrayList<>();                      //课程集合

    private boolean isShow;
    /**
     * Per-row count of tasks attached to the course's sections; zeroed in getItemView and added to
     * in getValuesData.
     */
    private int sizenum=0;
    public MyDownLoadCacheIngAdapter(Context context, List<CourseDBBean> list){
        super(context, list);
    }

    /**
     * Reuses the holder of a recycled view, recounts matched tasks from current download data,
     * then sets visibility, selection, labels and images.
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<CourseDBBean> list, LayoutInflater inflater) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_download_cache_ing, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // The counter is shared by all rows; without this reset each row would show the running
        // total of every row bound before it.
        sizenum=0;
        // Runs on every bind, so scrolling queries the download database again for unfinished
        // records.
        totalTask = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        getGroupData(position);
        // Example: sections holding 2, 0 and 1 matching tasks give sizenum 3 and the text "共3节".
        holder.tv_jie_num.setText("共"+sizenum+"节");

        // Course type 3 hides this block and any other type shows it; both branches are needed so
        // that a recycled view does not keep the previous row's visibility.
        if(list.get(position).getCourseType()==3){
            holder.linear_yinshipin.setVisibility(View.GONE);
        }else{
            holder.linear_yinshipin.setVisibility(View.VISIBLE);
        }

        //是否选中
        if (list.get(position).getIsCheck()) {
            holder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
        } else {
            holder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_weixuanze_quanxuan);
        }
        //是否显示选择按钮
        setCheckBoxVisOrGone(holder, isShow);

        //课程标题
        holder.mTextViewCourseTitle.setText(list.get(position).getCourseName());
        //课程详情
        holder.mTextViewCourseDetails.setText(Html.fromHtml(list.get(position).getCourseIntroduce()));

        //是否在下载中（状态2为下载中）
        if (list.get(position).getCourseDownState() != 2) {
            // Any state other than 2, unknown values included, gets the grey waiting look; each
            // branch sets text, color and icon so a recycled row never keeps the old look.
            holder.mTextViewIsCache.setText("等待中...");
            holder.mTextViewIsCache.setTextColor(context.getResources().getColor(R.color.txt_9));
            holder.mImageViewCache.setBackgroundResource(R.mipmap.huancun_huise);
        } else {
            holder.mTextViewIsCache.setText("缓存中...");
            holder.mTextViewIsCache.setTextColor(context.getResources().getColor(R.color.red_dandan));
            holder.mImageViewCache.setBackgroundResource(R.mipmap.huancun_hongse);
        }

        //课程封面
        GlideDownLoadImage.getInstance().loadImage(context, list.get(position).getCoursePic(), holder.mImageViewCourseBag);

        //课程等级
        Utils.setCourseType(holder.mImageViewLever, list.get(position).getVipType());

        return convertView;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden mark takes no space in the row.
     */
    public void setCheckBoxVisOrGone(MyViewHolder holder, boolean isShow) {
        if (isShow) {
            holder.mImageViewCheck.setVisibility(View.VISIBLE);
        } else {
            holder.mImageViewCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the flag only; rows pick it up when they are next bound.
     */
    public void setShow(boolean show) {
       isShow = show;
    }


    class MyViewHolder {
        private final TextView tv_jie_num;
        private ImageView mImageViewVideoOrAudio;     //视频或音频
        private ImageView mImageViewCheck;            //是否选择
        private ImageView mImageViewCache;              //缓存进度
        private ImageView mImageViewCourseBag;        // 课程封面
        private ImageView mImageViewLever;            //等级
        private TextView mTextViewCourseTitle;        //课程名
        private TextView mTextViewCourseDetails;      //课程详情
        private TextView mTextViewStudyNum;           //学习人数
        private TextView mTextViewIsCache;            //是否缓存
        private LinearLayout linear_yinshipin;

        public MyViewHolder(View convertView) {
            tv_jie_num = convertView.findViewById(R.id.tv_jie_num);
            mImageViewVideoOrAudio = convertView.findViewById(R.id.img_type);
            mImageViewCheck = convertView.findViewById(R.id.check_isdelete);
            mImageViewCache = convertView.findViewById(R.id.img_jindu);
            mImageViewCourseBag = convertView.findViewById(R.id.img_course);
            mImageViewLever = convertView.findViewById(R.id.img_course_level);
            mTextViewCourseTitle = convertView.findViewById(R.id.te_course_title);
            mTextViewCourseDetails = convertView.findViewById(R.id.te_course_detail);
            mTextViewIsCache = convertView.findViewById(R.id.te_study_schedule);
            mTextViewStudyNum = convertView.findViewById(R.id.te_study_num);
            linear_yinshipin = (LinearLayout) convertView.findViewById(R.id.linear_yinshipin);
        }
    }


    /**
     * Sections must exist before getValuesData attaches tasks to them and counts the result.
     */
    private void getGroupData(int position) {
        getDBGroupListData(position);
        getValuesData(position);
    }

    /**
     * 获取DB章节
     * @param position  课程位置
     */
    private void getDBGroupListData(int position) {
        // Cleared because the list is shared; sections left over from the previous row would
        // otherwise receive this row's tasks.
        downLoadGroupList.clear();
        //获取DB当前课程下的章节
        List<CourseSectionDBBean> courseSectionDBBeans = CourseSectionDBGreenDaoManager.getInstance(context).queryList(list.get(position).getCourseId());
        for (int i = 0; i < courseSectionDBBeans.size(); i++) {
            CourseSectionDBBean sectionDBBean = courseSectionDBBeans.get(i);
            OkCacheCourseSectionBean okCacheCourseSectionBean = new OkCacheCourseSectionBean();
            okCacheCourseSectionBean.setSectionId(sectionDBBean.getSectionId());
            okCacheCourseSectionBean.setSectionName(sectionDBBean.getSectionName());
            okCacheCourseSectionBean.setCourseId(sectionDBBean.getCourseId());
            downLoadGroupList.add(okCacheCourseSectionBean);
        }
    }
    /**
     * 获取具体值
     * 1.通过章节Id获取当前的课程任务
     * 2.遍历通过当前课程任务和DB章节Id，获取当前全部数据(章节和课程数据)
     * @param position 课程位置
     */
    public void getValuesData(int position) {
        // Both lists are emptied before this row's tasks are collected, since they hold the
        // previous row's data.
        currentCourseTask.clear();
        downLoadList.clear();
        //1. 遍历总任务 获取当前课程下全部任务
        for (int i = 0; i < totalTask.size(); i++) {
            // Each restored task must hold a DownLoadChildBean in progress.extra1 with a non-null
            // course id; otherwise the cast or equals throws and the bind fails.
            DownLoadChildBean downLoadChildBean = (DownLoadChildBean) totalTask.get(i).progress.extra1;
            if (downLoadChildBean.getCourseId().equals(list.get(position).getCourseId())) {
                //当前课程任务
                currentCourseTask.add(totalTask.get(i));
                // Reads the same extra object again and keeps it for the section matching below.
                DownLoadChildBean extra1 = (DownLoadChildBean) totalTask.get(i).progress.extra1;
                downLoadList.add(extra1);
            }
        }

        //2. 遍历DB数据，取出章节关联的课程数据
        for (int i = 0; i < downLoadGroupList.size(); i++) {
            //每次初始化
            List<OkCacheCourseBean> childList=new ArrayList<>();
            for (int j = 0; j < downLoadList.size(); j++) {
                // A task is attached only when its section id equals the section's; tasks whose
                // section is not stored in the database are never counted, and a task is attached
                // to every section that shares its id.
                if (downLoadGroupList.get(i).getSectionId().equals(downLoadList.get(j).getSectionId())) {
                    DownLoadChildBean downLoadChildBean = downLoadList.get(j);
                    OkCacheCourseBean okCacheCourseBean = new OkCacheCourseBean();
                    okCacheCourseBean.setName(downLoadChildBean.getName());
                    // Only the task name is copied into the child bean.
                    childList.add(okCacheCourseBean);
                }
            }
            // Every section gets a fresh list, so a section with no matching task still has an
            // empty, non-null child list for the count below.
            downLoadGroupList.get(i).setChildList(childList);
        }

        //3. 统计节数
        for(int h=0;h<downLoadGroupList.size();h++){
            // An empty section adds nothing to the count.
            if(downLoadGroupList.get(h).getChildList().size()!=0){
                // Because sizenum is reset only in getItemView, calling this public method by
                // itself adds onto the last row's count.
                sizenum+=downLoadGroupList.get(h).getChildList().size();
            }

        }
    }
}
