/*
 * Fills one list row per downloaded course with its title, intro rendered from HTML, cover, level
 * icon, selection checkbox, total file size and total minutes. For every row, getItemView restores
 * the finished OkDownload tasks, then getGroupData loads the course's sections from the local
 * database. It then matches tasks to those sections by section id and adds their sizes into
 * sizeTime and their minutes into totaltime. These fields and lists are shared by all rows, so
 * each bind must reset them, restore tasks and gather before it displays.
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
 * Helper methods read the course at a position from the list field this class inherits, not from
 * the getItemView parameter.
 */
public class MyDownLoadCacheAdapter extends BaseAdapterHelper<CourseDBBean> {

    private List<OkCacheCourseSectionBean> downLoadGroupList = new ArrayList<>();          //DB章节集合
    private List<DownloadTask> totalTask = new ArrayList<>();                              //所有任务
    private List<DownloadTask> currentCourseTask = new ArrayList<>();                      //当前课程任务
    /**
     * Holds the very DownLoadChildBean objects stored in each task's progress, so changes made
     * through them change that progress extra too.
     */
    private List<DownLoadChildBean> downLoadList = new ArrayList<>();                      //课程集合

    /**
     * Running sum of matched tasks' Progress.totalSize for the row being bound; it is passed to
     * Utils.unitConversion for display.
     */
    private long sizeTime =0;
    /**
     * Running sum of minutes parsed from matched tasks' total time.
     */
    private int totaltime=0;

    private boolean isShow;
    private int TYPE1 = 1;
    private int TYPE2 = 2;

    public MyDownLoadCacheAdapter(Context context, List<CourseDBBean> list) {
        super(context, list);
    }

    /**
     * Reuses the holder of a recycled view, recomputes the course's totals from current download
     * data, then fills text, images and selection state.
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<CourseDBBean> list, LayoutInflater inflater) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_download_cache, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // Both totals are shared by every row, so without this reset each row would add onto the
        // sums of the row bound before it.
        sizeTime=0;
        totaltime=0;
        // Restores the finished records of OkGo's DownloadManager as DownloadTask objects; this
        // runs on each bind, so scrolling queries the download database again.
        totalTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
        getGroupData(position);
        holder.tv_filesize.setText(Utils.unitConversion(sizeTime)+"");
        // Example: matched tasks of 15 and 27 minutes give totaltime 42, shown as "42:00".
        holder.tv_filelong.setText(totaltime+":00");
        if (list.get(position).getIsCheck()) {
            holder.mCheckBox.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
        } else {
            holder.mCheckBox.setBackgroundResource(R.mipmap.weixuanzhong_huiyuanchongzhi);
        }

        //是否显示选择按钮
        setCheckBoxVisOrGone(holder, isShow);

        //课程标题
        holder.mTextViewCourseTitle.setText(list.get(position).getCourseName());
        //课程详情
        holder.mTextViewCourseDetails.setText(Html.fromHtml(list.get(position).getCourseIntroduce()));
        //课程封面
        GlideDownLoadImage.getInstance().loadImage(context, list.get(position).getCoursePic(), holder.mImageViewCourseBag);

        //课程等级
        Utils.setCourseType(holder.mImageViewLever, list.get(position).getVipType());

        return convertView;
    }

    /**
     * Only stores the flag; rows change when they are next bound.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public void setCheckBoxVisOrGone(MyViewHolder holder, boolean isShow) {
        if (isShow) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }
    }


    class MyViewHolder {
        private final TextView tv_filesize;
        private final TextView tv_filelong;
        public ImageView mCheckBox;
        public ImageView mImageViewVideoOrAudio;    //视频或音频
        public ImageView mImageViewCourseBag;       // 课程封面
        public ImageView mImageViewLever;           //等级
        public TextView mTextViewCourseTitle;       //课程名
        public TextView mTextViewCourseDetails;     //课程详情
        public TextView mTextViewStudyNum;          //学习人数
        public TextView mTextViewCacheCourse;       //学习进度

        public MyViewHolder(View convertView) {

            tv_filesize =convertView.findViewById(R.id.tv_filesize);
            tv_filelong =convertView.findViewById(R.id.tv_filelong);
            mCheckBox = convertView.findViewById(R.id.check_isdelete);
            mImageViewVideoOrAudio = convertView.findViewById(R.id.img_type);
            mImageViewCourseBag = convertView.findViewById(R.id.img_course);
            mImageViewLever = convertView.findViewById(R.id.img_course_level);
            mTextViewCourseTitle = convertView.findViewById(R.id.te_course_title);
            mTextViewCourseDetails = convertView.findViewById(R.id.te_course_detail);
            mTextViewStudyNum = convertView.findViewById(R.id.te_study_num);
            mTextViewCacheCourse = convertView.findViewById(R.id.te_study_schedule);
        }
    }

    /**
     * Sections must be loaded before getValuesData matches tasks against them.
     */
    private void getGroupData(int position) {
        getDBGroupListData(position);
        getValuesData(position);
    }

    /**
     * 获取DB章节
     * @param position
     */
    private void getDBGroupListData(int position) {
        // The list is shared across rows and is cleared so that sections of an earlier row are not
        // matched again.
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
        currentCourseTask.clear();
        downLoadList.clear();
        //1. 遍历总任务 获取当前课程下全部任务
        for (int i = 0; i < totalTask.size(); i++) {
            // Each restored task must carry a DownLoadChildBean in extra1 with a non-null course
            // id; otherwise the cast or the equals call throws and the bind fails.
            DownLoadChildBean downLoadChildBean = (DownLoadChildBean) totalTask.get(i).progress.extra1;
            if (downLoadChildBean.getCourseId().equals(list.get(position).getCourseId())) {
                //当前课程任务
                currentCourseTask.add(totalTask.get(i));

                Progress progress = totalTask.get(i).progress;
                DownLoadChildBean extra1 = (DownLoadChildBean) progress.extra1;

                // Stores the byte count as a string so the second pass can parse it back with
                // Long.parseLong.
                extra1.setCourseMemory(progress.totalSize+"");
                downLoadList.add(extra1);

            }
        }

        //2. 遍历DB数据，累计章节关联课程的大小和时长
        for (int i = 0; i < downLoadGroupList.size(); i++) {
            //每次初始化
            List<OkCacheCourseBean> childList=new ArrayList<>();
            for (int j = 0; j < downLoadList.size(); j++) {
                // A task counts only if its section id is among this course's database sections,
                // and it counts once for each such section with that id.
                if (downLoadGroupList.get(i).getSectionId().equals(downLoadList.get(j).getSectionId())) {
                    DownLoadChildBean downLoadChildBean = downLoadList.get(j);
                    OkCacheCourseBean okCacheCourseBean = new OkCacheCourseBean();
                    okCacheCourseBean.setTotalTime(downLoadChildBean.getTotalTime());
                    okCacheCourseBean.setCourseMemory(downLoadChildBean.getCourseMemory());
                    // Strips the minute suffix, so "27分钟" becomes "27"; a null total time or any
                    // other leftover text makes the parse throw.
                    String substring = downLoadChildBean.getTotalTime().replaceAll("分钟", "");

                    int i1 = Integer.parseInt(substring);
                    String courseMemory = downLoadChildBean.getCourseMemory();
                    // Each task's totalSize, stored as a string of the long.
                    long i2 = Long.parseLong(courseMemory);

                    // Adds into the fields that getItemView zeroes; calling this public method
                    // again without that reset adds onto the existing totals.
                    sizeTime+=i2;
                    totaltime+=i1;
                }
            }
        }
    }

}
