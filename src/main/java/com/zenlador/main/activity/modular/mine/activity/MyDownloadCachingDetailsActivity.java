/*
 * Shows one course's unfinished OkDownload tasks and lets the user start, stop or delete a chosen
 * subset of them. The launch extras pick the course and the mode. In chapter mode, restored tasks
 * for the course are grouped under the sections stored in the local database and shown in an
 * expandable list. Otherwise a flat list adapter is only given the course id. A selection mode
 * shows a bottom bar; its actions pass the checked rows to the active adapter and then leave
 * selection mode. downLoadGroupList is the same list object the group adapter is built on, so each
 * rebuild refills it before a new adapter is attached.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.modular.mine.adapter.DownLoadCacheIngIngGroupAdapter;
import com.zenlador.main.activity.modular.mine.download.adapter.DownLoadListCachingAdapter;
import com.zenlador.main.activity.modular.mine.download.db.CourseSectionDBGreenDaoManager;
import com.zenlador.main.activity.modular.mine.download.model.CourseSectionDBBean;
import com.zenlador.main.activity.modular.mine.download.model.DownLoadChildBean;
import com.zenlador.main.activity.modular.mine.download.model.OkCacheCourseBean;
import com.zenlador.main.activity.modular.mine.download.model.OkCacheCourseSectionBean;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Selection mode is tracked only by the visibility of mLineBottomDelete: the back key, the finish
 * icon and the child-click handler all read that visibility to decide what to do.
 */
public class MyDownloadCachingDetailsActivity extends BaseActivity {

    @ViewInject(R.id.img_delete)
    private TextView mImageViewDelete;
    @ViewInject(R.id.line_bottom)
    private RelativeLayout mLineBottomDelete;
    @ViewInject(R.id.te_title)
    private TextView mTextViewClassName;
    @ViewInject(R.id.imageview_finish)
    private ImageView mImageViewFinish;
    @ViewInject(R.id.te_selectall)
    private TextView mTextViewAllSelect;
    @ViewInject(R.id.te_all_start)
    private TextView mTextViewAllStart;
    @ViewInject(R.id.te_all_stop)
    private TextView mTextViewAllStop;
    @ViewInject(R.id.te_delete_ok)
    private TextView mTextViewOkDelete;

    @ViewInject(R.id.elv_my_download)
    ExpandableListView mExpListView;

    @ViewInject(R.id.lv_caching)
    private MyListView mRecyclerView;

    @ViewInject(R.id.relative_layout)
    RelativeLayout relative_layout;
    @ViewInject(R.id.scrollView)
    ScrollView scrollView;

    @ViewInject(R.id.img_xuan)
    ImageView img_xuan;
    private DownLoadListCachingAdapter downLoadAdapter;
    private  DownLoadCacheIngIngGroupAdapter cacheAdapter;
    /**
     * Section groups for the current course, each given its child rows in getValuesData; cleared
     * and refilled on every rebuild rather than replaced.
     */
    private List<OkCacheCourseSectionBean> downLoadGroupList = new ArrayList<>();

    /**
     * Chosen from the "IsChapter" extra. Selects the expandable list with cacheAdapter (true) or
     * the flat list with downLoadAdapter (false), so only one of the two adapters is normally
     * created.
     */
    private boolean isChapter;
    /**
     * Every restored unfinished task for all courses; getValuesData narrows it to
     * currentCourseTask and downLoadList for courseId.
     */
    private List<DownloadTask> totalTask = new ArrayList<>();
    private List<DownloadTask> currentCourseTask = new ArrayList<>();
    private List<DownLoadChildBean> downLoadList = new ArrayList<>();
    private String courseId;
    private String courseTitle;
    /**
     * True only while the select-all toggle is on; setAllSelectTextViewText and setBottomShow are
     * the places that change it.
     */
    public boolean isAllSelect = false;
    /**
     * Static, so the values from the most recent launch are visible to every instance and to other
     * classes reading these fields.
     */
    public  static String courseImage;
    public  static String details;
    private int videoType;
    @Override
    public void initView(View view) {
        // The xUtils injection must run before any annotated view field is used, including the
        // visibility calls below.
        x.view().inject(this);
        changeStatusBarTextColor(true);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar, null, getResources().getColor(R.color.F2));
        getIntentData();
        // Visibility is set here and again in initDataAfter, so the correct list shows from the
        // first layout onward.
        if (isChapter) {
            mExpListView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mExpListView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mTextViewClassName.setText("缓存详情");
    }
    private void changeStatusBarTextColor(boolean isBlack) {
        // Only applied above API 23; on older devices the status bar is left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (isBlack) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置白底黑字
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    private void getIntentData() {
        // Requires the launching intent to carry extras; a missing bundle makes the reads below
        // throw. A missing string key gives null, a missing boolean false, and a missing int 0.
        Bundle bundle = getIntent().getExtras();
        courseId = bundle.getString("courseId");
        courseTitle = bundle.getString("courseTitle");
        isChapter = bundle.getBoolean("IsChapter");
        courseImage = bundle.getString("imagepic");
        details = bundle.getString("details");
        videoType = bundle.getInt("videoType");
    }

    @Override
    public void initDataAfter() {
        if (isChapter){
            mExpListView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            // Chapter mode builds its groups from the database and the restored tasks here, while
            // the flat adapter below is handed only the course id.
            initGroupListData();
            listSetItemOnClick();
        }else {
            mExpListView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            downLoadAdapter = new DownLoadListCachingAdapter(this);
            downLoadAdapter.setCourseId(courseId);
            mRecyclerView.setAdapter(downLoadAdapter);
            downLoadAdapter.updateData(2);
            listSetItemOnClick();
        }
    }

    //章节列表子项点击事件
    private void setEXPListClickListener() {

        mExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {

                OkCacheCourseBean s = (OkCacheCourseBean) cacheAdapter.getChild(groupPosition, childPosition);

                if (mLineBottomDelete.getVisibility() == View.VISIBLE) {
                    if (s.isCheck()) {//如果已经被选择
                        s.setCheck(false);
                    } else {
                        s.setCheck(true);
                    }
                    cacheAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });
    }
    /**
     * 初始化数据
     */

    private void initGroupListData() {

        // The loading dialog brackets work that runs synchronously on the calling thread: task
        // restore, database query and grouping.
        showLoading();
        totalTask = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        getGroupData();
        // The adapter keeps a reference to downLoadGroupList, which getGroupData has just filled.
        cacheAdapter = new DownLoadCacheIngIngGroupAdapter(this, downLoadGroupList);
        cacheAdapter.setCourseId(courseId);
        mExpListView.setAdapter(cacheAdapter);
        cacheAdapter.updateData(2);
        // Every group is expanded so all child rows are visible without tapping; groups are
        // counted after empty ones were removed.
        for (int i = 0; i < downLoadGroupList.size(); i++) {
            mExpListView.expandGroup(i);
        }
        mExpListView.setGroupIndicator(null); //设置分组指示器为空
        closeDialog();

    }

    private void getGroupData() {
        // Order matters: the groups must exist before getValuesData attaches children to them and
        // drops the empty ones.
        getDBGroupListData();//获取缓存中分组列表
        getValuesData();//获取分组列表中每个分组下面所对应得任务列表
    }

    public void getValuesData() {
        currentCourseTask.clear();
        downLoadList.clear();
        // Each task's progress.extra1 must hold a DownLoadChildBean with a non-null course id; the
        // cast or the equals call fails otherwise. Tasks for other courses are skipped.
        for (int i = 0; i < totalTask.size(); i++) {//获取同一课程的下列缓存任务
            DownLoadChildBean downLoadChild2 = (DownLoadChildBean) totalTask.get(i).progress.extra1;
            String courseIds = downLoadChild2.getCourseId();
            if (courseIds.equals(courseId)) {
                currentCourseTask.add(totalTask.get(i));
                DownLoadChildBean downLoadChild = (DownLoadChildBean) totalTask.get(i).progress.extra1;
                downLoadList.add(downLoadChild);
            }
        }


        // Pairs each group with the rows sharing its sectionId, scanning every row once per group.
        // A row whose sectionId matches no stored section appears in no group.
        for (int i = 0; i < downLoadGroupList.size(); i++) {//获取当前分组下面的所有章节列表
            List<OkCacheCourseBean> downLoadChildList = new ArrayList<>();
            for (int j = 0; j < downLoadList.size(); j++) {
                if (downLoadGroupList.get(i).getSectionId().equals(downLoadList.get(j).getSectionId())) {
                    DownLoadChildBean downLoadChild = downLoadList.get(j);
                    OkCacheCourseBean childBean = new OkCacheCourseBean();
                    childBean.setName(downLoadChild.getName());
                    childBean.setCourseId(downLoadChild.getCourseId());
                    // New child beans start unchecked, so any earlier selection is lost on each
                    // rebuild.
                    childBean.setCheck(false);
                    childBean.setFolderAddress(downLoadChild.getFolderAddress());
                    childBean.setSectionId(downLoadChild.getSectionId());
                    childBean.setStudyTime(downLoadChild.getStudyTime());
                    childBean.setTotalTime(downLoadChild.getTotalTime());
                    childBean.setUrl(downLoadChild.getUrl());
                    childBean.setPlayName(downLoadChild.getPlayName());
                    childBean.setCourseMemory(downLoadChild.getCourseMemory());
                    childBean.setSectionName(downLoadChild.getSectionName());
                    downLoadChildList.add(childBean);
                }
            }

            downLoadGroupList.get(i).setChildList(downLoadChildList);
        }
        // Example: sections A, B, C with rows in A, A, C gives A two children, C one child and B
        // none. B is collected here and removed, leaving two groups.
        List<OkCacheCourseSectionBean> VDownLoadGroups = new ArrayList<>();
        for (int i = 0; i < downLoadGroupList.size(); i++) {
            if (downLoadGroupList.get(i).getChildList().size() == 0) {
                VDownLoadGroups.add(downLoadGroupList.get(i));
            }

        }
        //移除所有空数据分组
        downLoadGroupList.removeAll(VDownLoadGroups);
    }
    //从数据库获取数据
    private void getDBGroupListData() {
        // Clearing first keeps repeated rebuilds from appending duplicate sections.
        downLoadGroupList.clear();
        // Groups come back in the order queryList returns them for this course id; that order
        // becomes the on-screen group order.
        List<CourseSectionDBBean> VCourseSectionGreenDaoBeans = CourseSectionDBGreenDaoManager.getInstance(mContext).queryList(courseId);

        for (int i = 0; i < VCourseSectionGreenDaoBeans.size(); i++) {
            CourseSectionDBBean vCourseSectionGreenDaoBean = VCourseSectionGreenDaoBeans.get(i);
            Log.i(TAG, "getDBGroupListData: " + VCourseSectionGreenDaoBeans.size());
            OkCacheCourseSectionBean bean = new OkCacheCourseSectionBean();
            bean.setSectionId(vCourseSectionGreenDaoBean.getSectionId());
            bean.setSectionName(vCourseSectionGreenDaoBean.getSectionName());
            bean.setCourseId(vCourseSectionGreenDaoBean.getCourseId());
            downLoadGroupList.add(bean);
        }
    }
    private void listSetItemOnClick() {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_download_caching;
    }

    @Override
    public View bindView() {
        // Returning null leaves the screen to be built from the layout id given by bindLayout.
        return null;
    }

    @Override
    public void setListener() {
        // All clicks go through the base class back to widgetClick, which switches on the view id.
        mImageViewFinish.setOnClickListener(this);
        mImageViewDelete.setOnClickListener(this);
        mTextViewAllSelect.setOnClickListener(this);
        relative_layout.setOnClickListener(this);
        mTextViewOkDelete.setOnClickListener(this);
        mTextViewAllStart.setOnClickListener(this);
        mTextViewAllStop.setOnClickListener(this);
    }


    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.imageview_finish) {
            // Inside selection mode the finish icon only leaves that mode; outside it, the screen
            // is closed.
            if (mLineBottomDelete.getVisibility() == View.VISIBLE) {
                setBottomShow(false);
            } else {
                finish();
            }
        } else if (id == R.id.img_delete) {
            if (mLineBottomDelete.getVisibility() == View.VISIBLE) {
                setBottomShow(false);
            } else {
                // Groups are expanded before entering selection mode so every child row can be
                // checked.
                if(mExpListView!=null){
                    for (int i=0;i<downLoadGroupList.size();i++){
                        mExpListView.expandGroup(i);
                    }
                }
                setBottomShow(true);
            }
        } else if (id == R.id.te_all_start) {
            showLoading();
            // The adapter performs the action on its checked rows; the screen then leaves
            // selection mode, which also clears all checks.
            if (isChapter) {
                cacheAdapter.StartSelect();
            } else {
                downLoadAdapter.StartSelect();
            }
            setBottomShow(false);
            closeDialog();
        } else if (id == R.id.te_all_stop) {
            showLoading();
            if (isChapter) {
                cacheAdapter.StopSelect();
            } else {
                downLoadAdapter.StopSelect();
            }
            setBottomShow(false);
            closeDialog();
        } else if (id == R.id.te_delete_ok) {
            showLoading();
            if (isChapter) {
                // Deletion happens first, so the tasks restored next no longer include the deleted
                // ones. The grouped view is then rebuilt from scratch with a new adapter.
                cacheAdapter.deleteCheck();
                totalTask = OkDownload.restore(DownloadManager.getInstance().getDownloading());
                getGroupData();
                cacheAdapter = new DownLoadCacheIngIngGroupAdapter(this, downLoadGroupList);
                cacheAdapter.setCourseId(courseId);
                mExpListView.setAdapter(cacheAdapter);
                cacheAdapter.updateData(2);
                for (int i = 0; i < downLoadGroupList.size(); i++) {
                    mExpListView.expandGroup(i);
                }

            } else {
                downLoadAdapter.deleteCheck();
                // The flat list gets a new adapter after deletion instead of refreshing the old
                // one.
                downLoadAdapter = new DownLoadListCachingAdapter(this);
                downLoadAdapter.setCourseId(courseId);
                mRecyclerView.setAdapter(downLoadAdapter);
                downLoadAdapter.updateData(2);
            }
            setBottomShow(false);
            closeDialog();
        } else if (id == R.id.te_selectall) {
            // Toggles select-all: when it is on, every row is unchecked and the flag turns off;
            // otherwise every row is checked and the flag turns on.
            if (isAllSelect) {
                if (isChapter) {
                    cacheAdapter.setIsCheck(false);
                } else {
                    downLoadAdapter.setIsCheck(false);
                }
                setAllSelectTextViewText("全选",false);
                img_xuan.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
            } else {
                if (isChapter) {
                    cacheAdapter.setIsCheck(true);
                } else {
                    downLoadAdapter.setIsCheck(true);
                }
                setAllSelectTextViewText("全选",true);
                img_xuan.setImageResource(R.mipmap.xuanze_xuanze_quanxuan);
            }
        }
    }

    public void setAllSelectTextViewText(String mString, boolean isSelect) {
        // The only method besides setBottomShow that writes isAllSelect, and it keeps the icon in
        // step with the flag.
        isAllSelect = isSelect;
        mTextViewAllSelect.setText(mString);

        if(!isSelect){
            img_xuan.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
        }else {
            img_xuan.setImageResource(R.mipmap.xuanze_xuanze_quanxuan);
        }
    }

    private void setBottomShow(boolean isShow) {

        // Whether the bar opens or closes, every check in both adapters and the select-all flag
        // are reset, so selections never carry over between sessions.
        if (downLoadAdapter != null) {
            downLoadAdapter.setIsCheck(false);
        }
        if (cacheAdapter != null) {
            cacheAdapter.setIsCheck(false);

        }
        isAllSelect = false;
        if (isShow) {
            mImageViewDelete.setText("取消");
            mLineBottomDelete.setVisibility(View.VISIBLE);
            img_xuan.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
            if (downLoadAdapter != null) {
                downLoadAdapter.setBottomIsShow(true);
            }
            if (cacheAdapter != null) {
                cacheAdapter.setShow(true);
            }
            // While the bar shows, the visible list gets a 49dp bottom margin; below it is set
            // back to 0. Each new LayoutParams takes only the width and height of the old one.
            if (mExpListView.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mExpListView.getLayoutParams());
                params.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 49));
                mExpListView.setLayoutParams(params);
            }
            // In flat mode the margin goes on the surrounding scrollView, not on the list itself.
            if (mRecyclerView.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scrollView.getLayoutParams());
                params.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 49));
                scrollView.setLayoutParams(params);
            }
        } else {
            if (mExpListView.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mExpListView.getLayoutParams());
                params.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 0));
                mExpListView.setLayoutParams(params);
            }
            if (mRecyclerView.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scrollView.getLayoutParams());
                params.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 0));
                scrollView.setLayoutParams(params);
            }
            mImageViewDelete.setText("选择");
            mLineBottomDelete.setVisibility(View.GONE);
            if (downLoadAdapter != null) {
                downLoadAdapter.setBottomIsShow(false);
            }
            if (cacheAdapter != null) {
                cacheAdapter.setShow(false);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either adapter may be null depending on the mode, so each is checked before unRegister
        // is called.
        if (downLoadAdapter != null) {
            downLoadAdapter.unRegister();
        }
        if(cacheAdapter!=null){
            cacheAdapter.unRegister();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back leaves selection mode first and only closes the screen on a second press.
                // The event is consumed in both cases.
                if (mLineBottomDelete.getVisibility() == View.VISIBLE) {
                    setBottomShow(false);
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Public refresh that rebuilds whichever adapter exists from freshly restored tasks, using the
     * same steps as initGroupListData and the delete branch.
     */
    public void refer() {
        if(cacheAdapter!=null){
            totalTask = OkDownload.restore(DownloadManager.getInstance().getDownloading());
            getGroupData();
            cacheAdapter = new DownLoadCacheIngIngGroupAdapter(this, downLoadGroupList);
            cacheAdapter.setCourseId(courseId);
            mExpListView.setAdapter(cacheAdapter);
            cacheAdapter.updateData(2);
            for (int i = 0; i < downLoadGroupList.size(); i++) {
                mExpListView.expandGroup(i);
            }
        }
        if(downLoadAdapter!=null){
            downLoadAdapter = new DownLoadListCachingAdapter(this);
            downLoadAdapter.setCourseId(courseId);
            mRecyclerView.setAdapter(downLoadAdapter);
            downLoadAdapter.updateData(2);
        }
        // Hides the bar and sets the toggle label directly, without going through setBottomShow;
        // margins and adapter check states are left as they are.
        if(mLineBottomDelete!=null){
            mLineBottomDelete.setVisibility(View.GONE);
            if(mImageViewDelete!=null){
                mImageViewDelete.setText("选择");
            }
        }

    }
}
