/*
 * Lists the user's finished downloads in three collapsible lists: audio files, courses that are
 * neither video (type 1) nor type 3, and video courses. It also shows how full the device data
 * partition is. getCachingData rebuilds the three backing lists by matching locally stored
 * courses, queried by user id, against the DownLoadChildBean carried in each finished OkDownload
 * task's progress.extra1. updateState then binds fresh adapters and count labels. A broadcast
 * receiver registered in onCreate and unregistered in onDestroy repeats that rebuild when a
 * download finishes or something is deleted. setOkIsVisible switches selection mode on or off,
 * which changes what item taps do and enables select-all and delete. The host MyDownloadActivity's
 * static img_delete is shown or hidden, and relabelled, to match.
 */
package com.zenlador.main.activity.modular.mine.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.modular.mine.activity.MyDownloadActivity;
import com.zenlador.main.activity.modular.mine.activity.MyDownloadCachedDetailActivity;
import com.zenlador.main.activity.modular.mine.adapter.MyDownLoadCacheAdapter;
import com.zenlador.main.activity.modular.mine.adapter.MyDownLoadCacheVideoAdapter;
import com.zenlador.main.activity.modular.mine.adapter.MyDownLoadCacheYinpinAdapter;
import com.zenlador.main.activity.modular.mine.download.db.CourseDBGreenDaoManager;
import com.zenlador.main.activity.modular.mine.download.model.CourseDBBean;
import com.zenlador.main.activity.modular.mine.download.model.DownLoadChildBean;
import com.zenlador.main.activity.modular.mine.download.model.YinpinCourBean;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.widget.dialog.DownLoadDialog;
import com.zenlador.main.activity.widget.view.MyListView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *缓存完成模块
 */

public class MyDownloadCachedFragment extends BaseFragment {
    /**
     * Arrow icons swap between the shouqi image when a list is open and the zhankai image when it
     * is collapsed; img_quanxuan shows the select-all state.
     */
    private ImageView img_quanxuan,img_zhan,img_zhan_two,img_zhan_video;
    private ScrollView scrollView;
    private ProgressBar progress_sdcard;
    private TextView tv_sdcard;
    /**
     * Header rows that expand or collapse each list; relative_rongliang wraps the storage bar.
     */
    private RelativeLayout relative_rongliang,relative_course_video,relative_lanmu_music,relative_course_music,rl_quesheng;//容量
    private TextView tv_music_num,tv_coursemusic_num,tv_coursevideo_num;//左侧数量
    private MyListView ml_video_course;
    private MyListView mListViewDownLoad;//下载列表
    private MyListView lv_mydownload_yinpin;//下载音频列表
    private TextView mTextViewAllSeleter;//全选
    private TextView mTextViewDelete;//删除
    /**
     * Read from the fragment arguments in onCreate.
     */
    private int tabIndex;
    private RelativeLayout mLineBottomDelete;//全选和删除的布局
    private View includeView;
    private MyDownLoadCacheAdapter cacheAdapter;
    private MyDownLoadCacheVideoAdapter cacheAdapterVideo;
    private MyDownLoadCacheYinpinAdapter mydownLoadCacheYinpinAdapter;
    /**
     * Courses with courseType 1, split out of listInFoBean at the end of getCachingData.
     */
    private List<CourseDBBean> listInFoBeanVideo=new ArrayList<>();
    /**
     * When true, the next select-all tap checks every row in all three lists; when false, it
     * clears them. widgetClick flips it after each tap.
     */
    private boolean isAllSeleter = true;
    /**
     * Courses with at least one finished task, minus types 1 and 3. getCachingData replaces this
     * reference with the DAO result, so adapters built on an older list must be rebuilt.
     */
    private List<CourseDBBean> listInFoBean = new ArrayList<>();
    /**
     * Each finished task's extra1, kept in the same order as valueTask, so index i in both lists
     * refers to the same task.
     */
    private List<DownLoadChildBean> downLoadList = new ArrayList<>();

    /**
     * Scratch lists refilled on each delete with the checked course and audio rows.
     */
    private List<CourseDBBean> listDelete = new ArrayList<>();
    private List<YinpinCourBean> listDeleteyinpin= new ArrayList<>();
    /**
     * Selection-mode flag set by setOkIsVisible: when true, item taps toggle check marks; when
     * false, they open the detail screen or play audio.
     */
    private boolean isBottomShow=false;
    /**
     * Finished tasks restored from OkDownload's database; re-read at the start of every refresh.
     */
    List<DownloadTask> valueTask;//下载完成的列表
    /**
     * One row per finished task whose classFormat is 3, built in getCachingData.
     */
    List<YinpinCourBean> yinpinCourBeans =new ArrayList<>();
    /**
     * Stores the tab index under "tabIndex". onCreate reads it back without a null check, so the
     * fragment must be created through this factory.
     */
    public static MyDownloadCachedFragment newInstance(int num) {
        MyDownloadCachedFragment fragment = new MyDownloadCachedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabIndex", num);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered here on mContext, which is the same context onDestroy
        // unregisters from, so broadcasts arrive for the whole life of the fragment, even before
        // the view exists.
        super.onCreate(savedInstanceState);
        mContext = getContext();
        tabIndex = getArguments().getInt("tabIndex");
        initRegister();
    }


    @Override
    public int bindLayout() {
        return R.layout.fragement_mydownload_ok;
    }


    /**
     * Binds the views, collapses the three lists, wires item clicks and sets the delete controls
     * from the current count of finished tasks. The data itself is loaded later in doBusiness.
     */
    @Override
    public void initView(View view) {
        img_quanxuan= (ImageView) view.findViewById(R.id.img_quanxuan);
        scrollView= (ScrollView) view.findViewById(R.id.scrollView);
        relative_rongliang= (RelativeLayout) view.findViewById(R.id.relative_rongliang);
        progress_sdcard= (ProgressBar) view.findViewById(R.id.progress_sdcard);
        tv_sdcard= (TextView) view.findViewById(R.id.tv_sdcard);
        img_zhan= (ImageView) view.findViewById(R.id.img_zhan);
        img_zhan_two= (ImageView) view.findViewById(R.id.img_zhan_two);
        img_zhan_video= (ImageView) view.findViewById(R.id.img_zhan_video);
        relative_course_video= (RelativeLayout) view.findViewById(R.id.relative_course_video);
        tv_music_num= (TextView) view.findViewById(R.id.tv_music_num);
        tv_coursemusic_num= (TextView) view.findViewById(R.id.tv_coursemusic_num);
        tv_coursevideo_num= (TextView) view.findViewById(R.id.tv_coursevideo_num);
        relative_lanmu_music= (RelativeLayout) view.findViewById(R.id.relative_lanmu_music);
        relative_course_music= (RelativeLayout) view.findViewById(R.id.relative_course_music);
        ml_video_course= (MyListView) view.findViewById(R.id.ml_video_course);
        mListViewDownLoad = (MyListView) view.findViewById(R.id.lv_mydownload);
        lv_mydownload_yinpin = (MyListView) view.findViewById(R.id.lv_mydownload_yinpin);
        // All three lists start collapsed; a tap on a header row expands its list.
        lv_mydownload_yinpin.setVisibility(View.GONE);
        mListViewDownLoad.setVisibility(View.GONE);
        ml_video_course.setVisibility(View.GONE);
        setListItemOnClick();

        includeView = view.findViewById(R.id.include_empty);
        mTextViewAllSeleter = (TextView) view.findViewById(R.id.te_selectall);
        mTextViewDelete = (TextView) view.findViewById(R.id.te_delete_ok);
        // When there are no finished tasks, the delete label is greyed out and disabled, and the
        // activity's static img_delete is hidden. The activity must have set img_delete before
        // this fragment's view is built.
        valueTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
        if (valueTask.size() == 0){
            mTextViewDelete.setTextColor(Color.parseColor("#999999"));
            mTextViewDelete.setEnabled(false);
            MyDownloadActivity.img_delete.setVisibility(View.GONE);
        }else{
            MyDownloadActivity.img_delete.setVisibility(View.VISIBLE);
        }
        mLineBottomDelete = (RelativeLayout) view.findViewById(R.id.line_bottom);

        rl_quesheng= (RelativeLayout) view.findViewById(R.id.rl_quesheng);
        // Toggles the audio list on header tap and swaps the arrow to match the new state.
        relative_lanmu_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lv_mydownload_yinpin.getVisibility()==View.GONE){
                    img_zhan.setImageResource(R.mipmap.shouqi);
                    lv_mydownload_yinpin.setVisibility(View.VISIBLE);
                }else {
                    img_zhan.setImageResource(R.mipmap.zhankai);
                    lv_mydownload_yinpin.setVisibility(View.GONE);
                }
            }
        });
        // Same toggle for the course list and its arrow img_zhan_two.
        relative_course_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListViewDownLoad.getVisibility()==View.GONE){
                    img_zhan_two.setImageResource(R.mipmap.shouqi);
                    mListViewDownLoad.setVisibility(View.VISIBLE);
                }else {
                    img_zhan_two.setImageResource(R.mipmap.zhankai);
                    mListViewDownLoad.setVisibility(View.GONE);

                }
            }
        });
        // Same toggle for the video list and its arrow img_zhan_video.
        relative_course_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ml_video_course.getVisibility()==View.GONE){
                    img_zhan_video.setImageResource(R.mipmap.shouqi);
                    ml_video_course.setVisibility(View.VISIBLE);
                }else {
                    img_zhan_video.setImageResource(R.mipmap.zhankai);
                    ml_video_course.setVisibility(View.GONE);
                }
            }
        });


        SDCard();
        getTimeSize();
    }

    private void getTimeSize() {
    }

    private void ListTimeSize() {
    }

    private void GroupTimeSize(boolean isGroup) {
    }
    /**
     * 容量
     */
    private void SDCard() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        // Block count times block size gives bytes; used space is total minus available.
        long totalSize = totalBlocks * blockSize;
        long cacheSize = availableBlocks * blockSize;
        long courseSize = totalSize - cacheSize;
        Formatter.formatFileSize(getContext(),
                totalSize);// 字符类型的总大小
        String  cacheSize1= Formatter.formatFileSize(getContext(),
                cacheSize);//剩余空间

        String courseSize1 = Formatter.formatFileSize(getContext(),
                courseSize);///已使用文件大小

        BigDecimal bigDecimal=new  BigDecimal(totalSize);
        BigDecimal bigDecimal1=new  BigDecimal(courseSize);//课程大小
        BigDecimal divide=bigDecimal1.divide(bigDecimal,2,BigDecimal.ROUND_HALF_UP);
        BigDecimal multiply=new BigDecimal(divide.doubleValue()).multiply(new BigDecimal(100));
        progress_sdcard.setProgress(multiply.intValue());
        // The label reads "used X, free Y" using the formatter's human-readable sizes.
        tv_sdcard.setText("已使用"+courseSize1+",剩余"+cacheSize1);
    }
    private void initRegister() {
        // Eight actions are registered, but onReceive only acts on ACTION_FINISHED, delete_section
        // and delete; the rest reach the switch and match no case.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_START");
        intentFilter.addAction("ACTION_UPDATE");
        intentFilter.addAction("ACTION_PAUSE");
        intentFilter.addAction("ACTION_FINISHED");
        intentFilter.addAction("ACTION_DELETE");
        intentFilter.addAction("ACTION_FAILURE");
        intentFilter.addAction("delete_section");
        intentFilter.addAction("delete");
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Each handled action re-reads the finished tasks and rebinds all three lists, so a newly
     * finished download or a deletion made elsewhere shows up without leaving the screen.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_FINISHED":
                    getCachingData();
                    updateState();
                    break;
                case "delete_section":
                    getCachingData();
                    updateState();
                    break;
                case "delete":
                    getCachingData();
                    updateState();
                    break;
            }
        }
    };

    /**
     * The pager can call this before initView has run, so only the label update checks for null
     * views. The finished-task query and img_delete visibility run on every call, visible or not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        valueTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
        if (valueTask.size() == 0){
            MyDownloadActivity.img_delete.setVisibility(View.GONE);
        }else{
            MyDownloadActivity.img_delete.setVisibility(View.VISIBLE);
        }
        if(isVisibleToUser){
            if(mLineBottomDelete != null && MyDownloadActivity.img_delete != null){
                // While the bottom delete bar is showing, the activity button reads "取消" (cancel);
                // otherwise it reads "选择" (select).
                if(mLineBottomDelete.getVisibility() == View.VISIBLE){
                        MyDownloadActivity.img_delete.setText("取消");
                }else{
                    MyDownloadActivity.img_delete.setText("选择");
                }
            }
        }
    }


    /**
     * Each list gets the same two-mode click handler: in selection mode a tap toggles the row's
     * check and syncs the select-all icon; otherwise the tap opens or plays the item.
     */
    private void setListItemOnClick() {
        ml_video_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(isBottomShow){
                // Flips the row's check, then asks checkListIsHaveIsCheck whether the select-all
                // icon must change. Passing false after unchecking and true after checking picks
                // the matching branch there.
                if(listInFoBeanVideo.get(position).getIsCheck()){
                    listInFoBeanVideo.get(position).setIsCheck(false);
                    if(checkListIsHaveIsCheck(false)) {
                        setNoAllSelectTextViewText();
                    }
                }else{
                    listInFoBeanVideo.get(position).setIsCheck(true);
                    if(checkListIsHaveIsCheck(true)) {
                        setAllSelectTextViewText();
                    }
                }
                cacheAdapterVideo.notifyDataSetChanged();
            }else {
                    // Opens the cached-course detail screen with the course type, id, chapter
                    // flag, cover image and introduction under the keys that activity reads.
                    CourseDBBean videoBean = cacheAdapterVideo.getItem(position);
                    Intent intent = new Intent(mContext, MyDownloadCachedDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("videoType", videoBean.getCourseType());
                    bundle.putString("courseId", videoBean.getCourseId());
                    bundle.putBoolean("isChapter", videoBean.getIsChapter());
                    bundle.putString("courseImage", videoBean.getCoursePic());
                    bundle.putString("details", videoBean.getCourseIntroduce());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
        lv_mydownload_yinpin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(isBottomShow){
                    // Audio rows use the ischick flag instead of isCheck, but the toggle follows
                    // the same rule.
                    if(yinpinCourBeans.get(position).isIschick()){
                        yinpinCourBeans.get(position).setIschick(false);
                        if(checkListIsHaveIsCheck(false)) {
                            setNoAllSelectTextViewText();
                        }
                    }else{
                        yinpinCourBeans.get(position).setIschick(true);
                        if(checkListIsHaveIsCheck(true)) {
                            setAllSelectTextViewText();
                        }


                    }
                    mydownLoadCacheYinpinAdapter.notifyDataSetChanged();

                }else {
                    try {
                        // Builds a one-entry playlist. PlayUrl is the stored folder plus file
                        // name, prefixed with "/storage/emulated/0", so the url saved in
                        // getCachingData must be relative to that root.
                        ArrayList<JSONObject> list = new ArrayList<>();
                        YinpinCourBean bean = yinpinCourBeans.get(position);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("PlayUrl", "/storage/emulated/0"+bean.getUrl());
                        jsonObject.put("ClassName", bean.getFilename());
                        jsonObject.put("ClassRecommend", "");
                        jsonObject.put("ID", bean.getCourseId());
                        list.add(jsonObject);
                        ExampleApplication.getInstance().startMusic(0, list);
                    } catch (Exception e) {
                        // Errors from building the JSON or starting playback are only logged; the
                        // tap then does nothing.
                        CsUtil.e("播放音频:"+e.getMessage());
                    }
                }
            }
        });
        mListViewDownLoad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(isBottomShow){
                // Same toggle as the video list, applied to the course rows.
                if(listInFoBean.get(position).getIsCheck()){
                    listInFoBean.get(position).setIsCheck(false);
                    if(checkListIsHaveIsCheck(false)) {
                        setNoAllSelectTextViewText();
                    }
                }else{
                    listInFoBean.get(position).setIsCheck(true);
                    if(checkListIsHaveIsCheck(true)) {
                        setAllSelectTextViewText();
                    }

                }
                cacheAdapter.notifyDataSetChanged();
            }else {
                    CourseDBBean videoBean = cacheAdapter.getItem(position);
                    Intent intent = new Intent(mContext, MyDownloadCachedDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("videoType", videoBean.getCourseType());
                    bundle.putString("courseId", videoBean.getCourseId());
                    bundle.putBoolean("isChapter", videoBean.getIsChapter());
                    bundle.putString("courseImage", videoBean.getCoursePic());
                    bundle.putString("details", videoBean.getCourseIntroduce());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

        });
    }



    /**
     * 检测是不是全选
     */

    private boolean checkListIsHaveIsCheck(boolean check){
        int temp = listInFoBean.size();
        if(check){
            int num = 0;
            for(int i=0;i<listInFoBean.size();i++){
                if(listInFoBean.get(i).getIsCheck()){
                    num++;
                }
            }
            int yinping = 0;
            for(int i=0;i<yinpinCourBeans.size();i++){
                if(yinpinCourBeans.get(i).isIschick()){
                    yinping++;
                }
            }
            int video = 0;
            for(int i=0;i<listInFoBeanVideo.size();i++){
                if(listInFoBeanVideo.get(i).getIsCheck()){
                    video++;
                }
            }
            // All three checked counts must equal their list sizes; an empty list counts as fully
            // checked.
            if(num == listInFoBean.size()&&yinping== yinpinCourBeans.size()&&listInFoBeanVideo.size()==video){
                return true;
            }
        }else{
            for(int i=0;i<listInFoBean.size();i++){
                if(!listInFoBean.get(i).getIsCheck()){
                    temp--;
                }
            }
            int yinping = 0;
            for(int i=0;i<yinpinCourBeans.size();i++){
                if(yinpinCourBeans.get(i).isIschick()){
                    yinping--;
                }
            }
            int video = 0;
            for(int i=0;i<listInFoBeanVideo.size();i++){
                if(listInFoBeanVideo.get(i).getIsCheck()){
                    video--;
                }
            }
            // Example: with one unchecked course and one audio row, temp differs from the size, so
            // the else branch runs.
            if(temp == listInFoBean.size()&&yinping== yinpinCourBeans.size()&&listInFoBeanVideo.size()==video){
                return false;
            }else{
                isAllSeleter = !isAllSeleter;
                if(isAllSeleter) {
                    // Both branches keep the "全选" text; only the icon tells the two states apart.
                    mTextViewAllSeleter.setText("全选");
                    img_quanxuan.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
                }else{
                    mTextViewAllSeleter.setText("全选");
                    img_quanxuan.setImageResource(R.mipmap.xuanze_xuanze_quanxuan);
                }
                return true;
            }

        }

        return false;
    }

    private void IsincludeView(int num,int num2) {
        if (num<=0&&num2<=0){
          Utils.setEmptyVisibilty(includeView, false);
        }else {
            Utils.setEmptyVisibilty(includeView, false);
        }
    }
    @Override
    public void doBusiness(Context mContext) {

        // Registers this fragment as click listener for the select-all and delete labels, whose
        // clicks are handled in widgetClick, then loads the lists.
        showLoading();
        mTextViewAllSeleter.setOnClickListener(this);
        mTextViewDelete.setOnClickListener(this);
       getCachingData();


    }

    /**
     * Rebuilds all three lists from scratch and binds new adapters. The field lists are cleared
     * first because the video list is appended to rather than reassigned.
     */
    public void getCachingData() {
        listInFoBeanVideo.clear();//缓存完成中的视频列表
        listInFoBean.clear();//缓存完成中的音频列表
        yinpinCourBeans.clear();
        // Finished tasks are the source of truth: a stored course shows only if at least one
        // finished task names its course id.
        valueTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
            // Stored courses for the current user id, read from the local GreenDao table.
            listInFoBean = CourseDBGreenDaoManager.getInstance(this.mContext).queryList(ExampleApplication.sharedPreferences.readUserId());
            List<CourseDBBean> list = new ArrayList<>();
            for (int i = 0; i < listInFoBean.size(); i++) {
                for (int j = 0; j < valueTask.size(); j++) {
                    // Each finished task's extra1 must be a DownLoadChildBean, or the cast throws.
                    // The break adds each course to list at most once, however many of its
                    // sections finished.
                    DownLoadChildBean data = (DownLoadChildBean) valueTask.get(j).progress.extra1;
                    if (data.getCourseId().equals(listInFoBean.get(i).getCourseId())){
                        list.add(listInFoBean.get(i));
                        break;
                    }
                }
            }
            for (int i = 0; i < list.size(); i++) {
                // Type 3 courses are shown as individual audio files in the audio list, not as
                // course rows.
                if (3== list.get(i).getCourseType()) {
                    list.remove(list.get(i));
                }
            }
            listInFoBean.clear();
            downLoadList .clear();
            for (int j = 0; j < valueTask.size(); j++) {
                DownLoadChildBean notification = (DownLoadChildBean) valueTask.get(j).progress.extra1;
                downLoadList .add(notification);
            }
        for (int i = 0; i <downLoadList.size(); i++) {
            YinpinCourBean yinpinCourBean= new YinpinCourBean();
            yinpinCourBean.setIschick(false);
            // Only classFormat 3 tasks become audio rows. Name, url, id, size and duration are
            // filled only when a section name exists; otherwise the row is added with just its
            // cleared check flag.
            if(downLoadList.get(i).getClassFormat()==3){
                Progress progress = valueTask.get(i).progress;
                if (downLoadList.get(i).getSectionName() != null) {
                    yinpinCourBean.setFilename(downLoadList.get(i).getSectionName());//课程名字
                    // The url is folder plus play name. deleteCheckDatayinping compares the same
                    // concatenation to find this row's task.
                    yinpinCourBean.setUrl(downLoadList.get(i).getFolderAddress()+downLoadList.get(i).getPlayName());//课程地址
                    yinpinCourBean.setCourseId(downLoadList.get(i).getCourseId());//课程ID
                    // Total bytes of the downloaded file, converted to display units by
                    // Utils.unitConversion.
                    if (Utils.unitConversion(progress.totalSize) != null) {
                        yinpinCourBean.setCourseMemory(Utils.unitConversion(progress.totalSize));
                    }
                    yinpinCourBean.setTotalTime(downLoadList.get(i).getTotalTime());//课程时长

                }

                yinpinCourBeans.add(yinpinCourBean);
            }
        }



            // listInFoBean now holds only the stored courses that have finished tasks.
            listInFoBean.addAll(list);
            if (listInFoBean.size() > 0) {
            for (int i = 0; i < listInFoBean.size(); i++) {
                if (listInFoBean.get(i).getCourseType() == 3) {
                    listInFoBean.remove(listInFoBean.get(i));
                }
            }
        }
        IsincludeView(listInFoBean.size(),yinpinCourBeans.size());
        // cacheCount is the number of finished tasks sharing the course id; a course with three
        // finished sections gets 3.
        for (int j = 0; j < listInFoBean.size(); j++) {
            CourseDBBean course = listInFoBean.get(j);
            int num = 0;
            for (int k = 0; k < valueTask.size(); k++) {
                DownLoadChildBean data = (DownLoadChildBean) valueTask.get(k).progress.extra1;
                if(data.getCourseId().equals(course.getCourseId())){
                    num++;
                }
            }
            listInFoBean.get(j).setCacheCount(num);
            String fileName = valueTask.get(j).progress.fileName;

        }
            // Joins the course ids with commas, for example ids 12, 15 and 20 give "12,15,20".
            String cose = "";
            for (int i = 0; i < listInFoBean.size(); i++) {
                if (i != listInFoBean.size() - 1) {
                cose = cose+listInFoBean.get(i).getCourseId()+",";
            }else{
                    cose = cose + listInFoBean.get(i).getCourseId();
            }
        }
            if (listInFoBean.size() > 0) {
                // Final split: type 3 rows are dropped and type 1 rows move to the video list,
                // leaving other types in the course list. Decrementing i after each removal keeps
                // the scan from passing over the row that shifted into place.
                for (int i = 0; i < listInFoBean.size(); i++) {
                    if (listInFoBean.get(i).getCourseType() == 3) {
                        listInFoBean.remove(listInFoBean.get(i));
                        // the next item has moved to index i
                        i--;
                    } else if (listInFoBean.get(i).getCourseType() == 1) {
                        listInFoBeanVideo.add(listInFoBean.get(i));
                        listInFoBean.remove(listInFoBean.get(i));
                        i--;
                    }
                }
            }


        // New adapters are needed because listInFoBean was replaced by a new list object above; an
        // old adapter would still show the previous list.
        cacheAdapter = new MyDownLoadCacheAdapter(mContext, listInFoBean);
        mListViewDownLoad.setAdapter(cacheAdapter);//班级展示中的适配器
        if (listInFoBean.size()>0){
            tv_coursemusic_num.setText("共"+listInFoBean.size()+"个");
        }else {
            tv_coursemusic_num.setText("共"+0+"个");
        }

        cacheAdapterVideo = new MyDownLoadCacheVideoAdapter(mContext, listInFoBeanVideo);
        ml_video_course.setAdapter(cacheAdapterVideo);//视频展示中的适配器
        if (listInFoBeanVideo.size()>0){
            tv_coursevideo_num.setText("共"+listInFoBeanVideo.size()+"个");
        }else {
            tv_coursevideo_num.setText("共"+0+"个");
        }

        // The audio adapter and its "共N个" count label are refreshed the same way.
        mydownLoadCacheYinpinAdapter = new MyDownLoadCacheYinpinAdapter(mContext, yinpinCourBeans);
        lv_mydownload_yinpin.setAdapter(mydownLoadCacheYinpinAdapter);
        mydownLoadCacheYinpinAdapter.notifyDataSetChanged();
        if (yinpinCourBeans.size()>0){
            tv_music_num.setText("共"+yinpinCourBeans.size()+"个");
        }else {
            tv_music_num.setText("共"+0+"个");
        }
        cacheAdapterVideo = new MyDownLoadCacheVideoAdapter(mContext, listInFoBeanVideo);
        ml_video_course.setAdapter(cacheAdapterVideo);
        cacheAdapterVideo.notifyDataSetChanged();
        if (listInFoBeanVideo.size()>0){
            tv_coursevideo_num.setText("共"+listInFoBeanVideo.size()+"个");
        }else {
            tv_coursevideo_num.setText("共"+0+"个");
        }


    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.te_selectall:
                // Applies the current isAllSeleter to every row, then flips it. For example, while
                // it is true, every row gets checked and setAllSelectTextViewText sets it to
                // false, so the next tap clears them all.
                setAllSeleterState();
                if (isAllSeleter) {
                    setAllSelectTextViewText();
                } else {
                    setNoAllSelectTextViewText();
                }
                break;
            case R.id.te_delete_ok:

                // Counts checked rows across the course, video and audio lists. The confirm dialog
                // opens only if at least one is checked; otherwise a toast asks the user to pick a
                // course.
                int num1 = 0;
                for (int i = 0; i< listInFoBean.size(); i++) {
                    if (listInFoBean.get(i).getIsCheck()) {
                            num1++;
                    }
                }
                for (int i = 0; i< listInFoBeanVideo.size(); i++) {
                    if (listInFoBeanVideo.get(i).getIsCheck()) {
                            num1++;
                    }
                }
                for (int i = 0; i< yinpinCourBeans.size(); i++) {
                    if (yinpinCourBeans.get(i).isIschick()) {
                        num1++;
                    }
                }
                if (num1 > 0) {
                    createDeleteDialog();
                } else{
                    ToastUtils.showToast("请选择要删除的课程");
                }
                break;

        }
    }

    /**
     * Marks the state after a full selection: the next select-all tap clears the checks, and the
     * icon shows as checked.
     */
    public void setAllSelectTextViewText() {
        isAllSeleter = false;
        mTextViewAllSeleter.setText("全选");
        img_quanxuan.setImageResource(R.mipmap.xuanze_xuanze_quanxuan);
    }

    /**
     * The opposite state: the next tap checks everything, and the icon shows as unchecked.
     */
    public void setNoAllSelectTextViewText() {
        isAllSeleter = true;
        mTextViewAllSeleter.setText("全选");
        img_quanxuan.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
    }

    /**
     * Clears the isCheck flags of course and video rows only; audio rows are cleared by
     * setListCheckFalseyinpin.
     */
    private void setListCheckFalse() {
        for (int i = 0; i< listInFoBean.size(); i++) {
                listInFoBean.get(i).setIsCheck(false);
        }
        for (int i = 0; i< listInFoBeanVideo.size(); i++) {
                listInFoBeanVideo.get(i).setIsCheck(false);
        }
        // The course list and the video list are reset here.
        cacheAdapter.notifyDataSetChanged();
        cacheAdapterVideo.notifyDataSetChanged();
    }
    /**
     * Clears every audio row's check flag and redraws the audio list.
     */
    private void setListCheckFalseyinpin() {
        for (int i = 0; i< yinpinCourBeans.size(); i++) {
            yinpinCourBeans.get(i).setIschick(false);
        }
        mydownLoadCacheYinpinAdapter.notifyDataSetChanged();
    }
    /**
     * Sets every row in the three lists to the current isAllSeleter value and redraws each list.
     */
    private void setAllSeleterState() {
        for (int i = 0; i< listInFoBean.size(); i++) {
            if (isAllSeleter)
                listInFoBean.get(i).setIsCheck(true);
            else
                listInFoBean.get(i).setIsCheck(false);
            cacheAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i< yinpinCourBeans.size(); i++) {
            if (isAllSeleter)
                yinpinCourBeans.get(i).setIschick(true);
            else
                yinpinCourBeans.get(i).setIschick(false);
            mydownLoadCacheYinpinAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i< listInFoBeanVideo.size(); i++) {
            if (isAllSeleter)
                listInFoBeanVideo.get(i).setIsCheck(true);
            else
                listInFoBeanVideo.get(i).setIsCheck(false);
            cacheAdapterVideo.notifyDataSetChanged();
        }
    }

    /**
     * Asks for confirmation before deleting the checked rows. The left button only closes the
     * dialog.
     */
    public void createDeleteDialog() {

            final DownLoadDialog downLoadDialog = new DownLoadDialog(mContext);
            downLoadDialog.setReminder("提示");
            downLoadDialog.setTitle("确定删除已缓存课程吗");
            downLoadDialog.show();
            downLoadDialog.setLeft(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downLoadDialog.dismiss();
                }
            });

            // Removes the finished tasks behind the checked course, video and audio rows, then
            // rebuilds the lists from what is left in the download database and rebinds them.
            downLoadDialog.setRight(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    deleteCheckData();
                    deleteCheckDatayinping();
                    downLoadDialog.dismiss();
                    getCachingData();
                    updateState();
                    closeDialog();
                }
            });

            // Runs after either button closes the dialog. setOkIsVisible toggles selection mode,
            // and since the bottom bar is showing at this point, it leaves selection mode; the
            // activity button is reset to "选择".
            downLoadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Android delivers the dismiss callback through the dialog's handler, so it
                    // runs after the right-button handler returns, against the adapters rebuilt by
                    // updateState.
                    setOkIsVisible();
                    MyDownloadActivity.img_delete.setText("选择");

                    cacheAdapter.notifyDataSetChanged();
                    cacheAdapterVideo.notifyDataSetChanged();
                    mydownLoadCacheYinpinAdapter.notifyDataSetChanged();


                }
            });

    }

    /**
     * Collects the checked course and video rows, removes them from both lists, then removes every
     * finished task whose course id matches a removed row. Deleting a course therefore drops all
     * of its finished sections, not just one.
     */
    private void deleteCheckData() {
        listDelete.clear();
        for (int i = 0; i< listInFoBean.size(); i++) {
            if (listInFoBean.get(i).getIsCheck()) {
                listDelete.add(listInFoBean.get(i));
            }
        }
        for (int i = 0; i< listInFoBeanVideo.size(); i++) {
            if (listInFoBeanVideo.get(i).getIsCheck()) {
                listDelete.add(listInFoBeanVideo.get(i));
            }
        }
        listInFoBean.removeAll(listDelete);
        listInFoBeanVideo.removeAll(listDelete);


        for (int i = 0; i <listDelete.size(); i++) {
            String courseType = listDelete.get(i).getCourseId();
            // Re-read for each removed course, so tasks removed in an earlier pass are not seen
            // again; this local list hides the field of the same name.
            List<DownloadTask> valueTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
            for (int j = 0; j < valueTask.size(); j++) {
                DownLoadChildBean notification = (DownLoadChildBean) valueTask.get(j).progress.extra1;
                if (courseType.equals(notification.getCourseId())) {
                            valueTask.get(j).remove();
                    }
            }

        }



    }
    private void deleteCheckDatayinping() {
        listDeleteyinpin.clear();
        // Finished tasks are read once, before the checked audio rows are collected and removed
        // from yinpinCourBeans.
        List<DownloadTask> valueTask = OkDownload.restore(DownloadManager.getInstance().getFinished());

        for (int i = 0; i< yinpinCourBeans.size(); i++) {
            if (yinpinCourBeans.get(i).isIschick()) {
                listDeleteyinpin.add(yinpinCourBeans.get(i));
            }
        }

        yinpinCourBeans.removeAll(listDeleteyinpin);


        for (int j = 0; j < valueTask.size(); j++) {

                DownLoadChildBean notification = (DownLoadChildBean) valueTask.get(j).progress.extra1;
                // Audio rows are matched by course id and file address, so checking one audio row
                // removes only its own finished task.
                for (int i = 0; i <listDeleteyinpin.size(); i++) {
                    if(listDeleteyinpin.get(i).getCourseId().equals(notification.getCourseId())
                            && (notification.getFolderAddress()+notification.getPlayName()).equals(listDeleteyinpin.get(i).getUrl())){
                        valueTask.get(j).remove();
                    }
                }

        }

    }

    /**
     * Toggles selection mode based on whether the bottom bar is showing. Every check is cleared
     * first, so each mode starts with nothing selected.
     */
    public  void setOkIsVisible() {
        setListCheckFalse();
        setListCheckFalseyinpin();
        if(mLineBottomDelete.getVisibility() == View.GONE){
            // Entering selection mode expands all three lists so every row can be checked.
            if(lv_mydownload_yinpin!=null){
                lv_mydownload_yinpin.setVisibility(View.VISIBLE);
            }
            if(mListViewDownLoad!=null){
                mListViewDownLoad.setVisibility(View.VISIBLE);
            }
            if(ml_video_course!=null){
                ml_video_course.setVisibility(View.VISIBLE);
            }

            // Entering also resets select-all so the next tap checks everything, and turns on the
            // adapters' check boxes through setShow(true).
            isBottomShow=true;
            mTextViewAllSeleter.setText("全选");
            img_quanxuan.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
            isAllSeleter = true;
            cacheAdapter.setShow(true);
            cacheAdapterVideo.setShow(true);
            cacheAdapter.notifyDataSetChanged();
            cacheAdapterVideo.notifyDataSetChanged();
            mydownLoadCacheYinpinAdapter.setShow(true);
            mydownLoadCacheYinpinAdapter.notifyDataSetChanged();
            mLineBottomDelete.setVisibility(View.VISIBLE);
            // A 75 dp bottom margin keeps the bottom delete bar from covering the last rows.
            // Leaving selection mode restores a 25 dp margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scrollView.getLayoutParams());
            params.setMargins(0,0,0,  DensityUtil.dip2px(mContext,75));
            scrollView.setLayoutParams(params);
        }else{
            isBottomShow=false;
            mLineBottomDelete.setVisibility(View.GONE);
            cacheAdapter.setShow(false);
            cacheAdapter.notifyDataSetChanged();
            cacheAdapterVideo.setShow(false);
            cacheAdapterVideo.notifyDataSetChanged();
            mydownLoadCacheYinpinAdapter.setShow(false);
            mydownLoadCacheYinpinAdapter.notifyDataSetChanged();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scrollView.getLayoutParams());
            params.setMargins(0,0,0,DensityUtil.dip2px(mContext,25));
            scrollView.setLayoutParams(params);

        }


    }
    /**
     * Returns the bottom bar's visibility, which the host can compare with View.VISIBLE to tell
     * whether selection mode is on.
     */
    public int getBottomVSOrGONE(){
        return mLineBottomDelete.getVisibility();
    }

    /**
     * Rebinds the three lists and their count labels to the current backing lists. It is called
     * after getCachingData by the receiver and the delete dialog.
     */
    private void updateState() {
        cacheAdapter = new MyDownLoadCacheAdapter(mContext, listInFoBean);
        mListViewDownLoad.setAdapter(cacheAdapter);//班级展示中的适配器
        if (listInFoBean.size()>0){
            tv_coursemusic_num.setText("共"+listInFoBean.size()+"个");
        }else {
            tv_coursemusic_num.setText("共"+0+"个");
        }

        cacheAdapterVideo = new MyDownLoadCacheVideoAdapter(mContext, listInFoBeanVideo);
        ml_video_course.setAdapter(cacheAdapterVideo);//视频展示中的适配器
        if (listInFoBeanVideo.size()>0){
            tv_coursevideo_num.setText("共"+listInFoBeanVideo.size()+"个");
        }else {
            tv_coursevideo_num.setText("共"+0+"个");
        }

        mydownLoadCacheYinpinAdapter = new MyDownLoadCacheYinpinAdapter(mContext, yinpinCourBeans);
        lv_mydownload_yinpin.setAdapter(mydownLoadCacheYinpinAdapter);
        mydownLoadCacheYinpinAdapter.notifyDataSetChanged();
        if (yinpinCourBeans.size()>0){
            tv_music_num.setText("共"+yinpinCourBeans.size()+"个");
        }else {
            tv_music_num.setText("共"+0+"个");
        }
        cacheAdapterVideo = new MyDownLoadCacheVideoAdapter(mContext, listInFoBeanVideo);
        ml_video_course.setAdapter(cacheAdapterVideo);
        cacheAdapterVideo.notifyDataSetChanged();
        if (listInFoBeanVideo.size()>0){
            tv_coursevideo_num.setText("共"+listInFoBeanVideo.size()+"个");
        }else {
            tv_coursevideo_num.setText("共"+0+"个");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading indicator is shown and closed again at once.
        showLoading();
        closeDialog();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the empty catch keeps that from crashing teardown.
        try {
            if (mReceiver != null) {
                mContext.unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
        }

    }
}
