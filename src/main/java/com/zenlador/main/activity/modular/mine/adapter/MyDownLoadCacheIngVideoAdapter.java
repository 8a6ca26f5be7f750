/*
 * Shows one row per cached course with its name, HTML intro, picture, VIP badge, cache state and a
 * count of downloading items that belong to the course's stored sections. For each row,
 * getItemView restores the downloading tasks and calls getGroupData, which reads the course's
 * sections from CourseSectionDBGreenDaoManager and then groups the course's task child beans under
 * matching section ids. The size of every group is added to sizenum, which getItemView resets
 * before the call and shows after it. getDBGroupListData has to run before getValuesData, because
 * the latter fills the child lists of the section beans the former creates.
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
 * 缓存的课程
 */
public class MyDownLoadCacheIngVideoAdapter extends BaseAdapterHelper<CourseDBBean> {
    private boolean isShow;
    /**
     * Section beans for the row being drawn; rebuilt on each getItemView call.
     */
    private List<OkCacheCourseSectionBean> downLoadGroupList = new ArrayList<>();
    private List<DownloadTask> totalTask = new ArrayList<>();
    /**
     * Downloading tasks whose child bean has the current row's course id; downLoadList holds their
     * child beans in the same order.
     */
    private List<DownloadTask> currentCourseTask = new ArrayList<>();
    private List<DownLoadChildBean> downLoadList = new ArrayList<>();
    /**
     * Running count of child items filed under the current row's sections; getValuesData adds to
     * it.
     */
    private int sizenum = 0;

    public MyDownLoadCacheIngVideoAdapter(Context context, List<CourseDBBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int posotion, View convertView, ViewGroup parent, List<CourseDBBean> mList, LayoutInflater mInflater) {
        MyViewHolder myViewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_download_cache_ing, parent, false);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        // Must be reset before getGroupData, because getValuesData only adds to it; without the
        // reset each row would count the rows drawn before it.
        sizenum = 0;
        totalTask = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        getGroupData(posotion);
        myViewHolder.tv_jie_num.setText("共" + sizenum + "节");
        //判断是心音频还是音频
         if (mList.get(posotion).getCourseType() == 3) {
            myViewHolder.linear_yinshipin.setVisibility(View.GONE);
            myViewHolder.te_xinyinpin_title.setText(mList.get(posotion).getCourseName());
        } else {
            myViewHolder.linear_yinshipin.setVisibility(View.VISIBLE);
        }

        if (mList.get(posotion).getIsCheck()) {
            myViewHolder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
        } else {
            myViewHolder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_weixuanze_quanxuan);
        }

        setCheckBoxVisOrGone(myViewHolder, isShow);
        myViewHolder.mTextViewCourseTitle.setText(mList.get(posotion).getCourseName());
        myViewHolder.mTextViewCourseDetails.setText(Html.fromHtml(mList.get(posotion).getCourseIntroduce()));
        // Download state 2 gets the red caching style; any other value gets the grey waiting
        // style.
        if (mList.get(posotion).getCourseDownState() != 2) {
            myViewHolder.mTextViewIsCache.setText("等待中...");
            myViewHolder.mTextViewIsCache.setTextColor(context.getResources().getColor(R.color.txt_9));
            myViewHolder.mImageViewCache.setBackgroundResource(R.mipmap.huancun_huise);
        } else if (mList.get(posotion).getCourseDownState() == 2) {
            myViewHolder.mTextViewIsCache.setText("缓存中...");
            myViewHolder.mTextViewIsCache.setTextColor(context.getResources().getColor(R.color.red_dandan));
            myViewHolder.mImageViewCache.setBackgroundResource(R.mipmap.huancun_hongse);
        }
        GlideDownLoadImage.getInstance().loadImage(context, mList.get(posotion).getCoursePic(), myViewHolder.mImageViewCourseBag);
        Utils.setCourseType(myViewHolder.mImageViewLever, mList.get(posotion).getVipType());

        return convertView;
    }

    class MyViewHolder {

        private TextView tv_jie_num;
        private ImageView mImageViewCheck;
        private ImageView mImageViewCache;
        private ImageView mImageViewCourseBag;
        private ImageView mImageViewLever;
        private TextView mTextViewCourseTitle;
        private TextView mTextViewCourseDetails;
        private TextView mTextViewIsCache;
        private TextView mTextViewStudyNum;

        private LinearLayout linear_yinshipin;
        private TextView te_xinyinpin_title;
        private TextView te_xinyinpin_size;

        public MyViewHolder(View view) {
            tv_jie_num = view.findViewById(R.id.tv_jie_num);
            mImageViewCheck = view.findViewById(R.id.check_isdelete);
            mImageViewCache = view.findViewById(R.id.img_jindu);
            mImageViewCourseBag = view.findViewById(R.id.img_course);
            mImageViewLever = view.findViewById(R.id.img_course_level);
            mTextViewCourseTitle = view.findViewById(R.id.te_course_title);
            mTextViewCourseDetails = view.findViewById(R.id.te_course_detail);
            mTextViewIsCache = view.findViewById(R.id.te_study_schedule);
            mTextViewStudyNum = view.findViewById(R.id.te_study_num);

            linear_yinshipin=view.findViewById(R.id.linear_yinshipin);
            te_xinyinpin_title=view.findViewById(R.id.te_xinyinpin_title);
            te_xinyinpin_size=view.findViewById(R.id.te_xinyinpin_size);
        }
    }


    /**
     * 设置选择框的显示或隐藏
     */
    public void setCheckBoxVisOrGone(MyViewHolder myViewHolder, boolean isShow) {
        if (isShow) {
            myViewHolder.mImageViewCheck.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.mImageViewCheck.setVisibility(View.GONE);
        }
    }


    public void setShow(boolean show) {
        isShow = show;
    }


    private void getGroupData(int position) {
        getDBGroupListData(position);
        getValuesData(position);

    }

    /**
     * Copies section id, name and course id of each stored section of the row's course into fresh
     * OkCacheCourseSectionBean objects, after clearing the previous row's sections.
     */
    private void getDBGroupListData(int position) {
        downLoadGroupList.clear();
        List<CourseSectionDBBean> beanList = CourseSectionDBGreenDaoManager.getInstance(context).queryList(list.get(position).getCourseId());
        for (int i = 0; i < beanList.size(); i++) {
            OkCacheCourseSectionBean beancurrent = new OkCacheCourseSectionBean();
            beancurrent.setSectionId(beanList.get(i).getSectionId());
            beancurrent.setSectionName(beanList.get(i).getSectionName());
            beancurrent.setCourseId(beanList.get(i).getCourseId());
            downLoadGroupList.add(beancurrent);
        }
    }

    /**
     * 通过课程id来获取跟数据库中相同的DownloadTask
     */
    public void getValuesData(int position) {
        currentCourseTask.clear();
        downLoadList.clear();
        for (int i = 0; i < totalTask.size(); i++) {
            DownLoadChildBean downLoadChildBean = ((DownLoadChildBean) totalTask.get(i).progress.extra1);
            if (downLoadChildBean.getCourseId().equals(list.get(position).getCourseId())) {
                currentCourseTask.add(totalTask.get(i));
                DownLoadChildBean downLoadChildBean1 = (DownLoadChildBean) totalTask.get(i).progress.extra1;
                downLoadList.add(downLoadChildBean1);
            }
        }

        for (int i = 0; i < downLoadGroupList.size(); i++) {
            // This local list of OkCacheCourseBean hides the adapter's list field for the rest of
            // the loop body.
            List<OkCacheCourseBean> list = new ArrayList<>();
            for (int i1 = 0; i1 < downLoadList.size(); i1++) {
                DownLoadChildBean downLoadChildBean = downLoadList.get(i1);
                if (downLoadGroupList.get(i).getSectionId().equals(downLoadChildBean.getSectionId())) {
                    OkCacheCourseBean beanChild = new OkCacheCourseBean();
                    beanChild.setName(downLoadChildBean.getName());
                    list.add(beanChild);
                }
            }
            // Each section gets a new child list on every call, so a section with no matching task
            // ends up with an empty list rather than a stale one.
            downLoadGroupList.get(i).setChildList(list);
        }

        for (int i = 0; i < downLoadGroupList.size(); i++) {
            if (downLoadGroupList.get(i).getChildList().size() != 0) {
                sizenum = sizenum + (downLoadGroupList.get(i).getChildList().size());
            }
        }


    }


}
