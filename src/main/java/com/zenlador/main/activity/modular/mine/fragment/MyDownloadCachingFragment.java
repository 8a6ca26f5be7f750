package com.zenlador.main.activity.modular.mine.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;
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
import com.zenlador.main.activity.modular.mine.activity.MyDownloadActivity;
import com.zenlador.main.activity.modular.mine.activity.MyDownloadCachingDetailsActivity;
import com.zenlador.main.activity.modular.mine.adapter.MyDownLoadCacheIngAdapter;
import com.zenlador.main.activity.modular.mine.adapter.MyDownLoadCacheIngFreeMusicAdapter;
import com.zenlador.main.activity.modular.mine.adapter.MyDownLoadCacheIngVideoAdapter;
import com.zenlador.main.activity.modular.mine.download.db.CourseDBGreenDaoManager;
import com.zenlador.main.activity.modular.mine.download.model.CourseDBBean;
import com.zenlador.main.activity.modular.mine.download.model.DownLoadChildBean;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.widget.dialog.DownLoadDialog;
import com.zenlador.main.activity.widget.view.MyListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyDownloadCachingFragment extends BaseFragment {


    /**
     * Read from the arguments that newInstance stores; within this class it is only assigned.
     */
    private int tabIndex;
    //缓存中的课程
    private List<CourseDBBean> listInFoBean = new ArrayList<>();
    //缓存中的视频课程
    private List<CourseDBBean> listInFoBeanVideo = new ArrayList<>();
    //缓存中的课程音频
    private List<CourseDBBean> listInMusic = new ArrayList<>();
    //缓存中的栏目
    public static List<CourseDBBean> listInFoBeanLanmu = new ArrayList<>();
    //删除的课程
    private List<CourseDBBean> listDelete = new ArrayList<>();

    private MyListView mListViewDownLoad, mylistview_video, mylistview_lanmu_music;
    private MyDownLoadCacheIngAdapter cacheIngAdapter;
    private MyDownLoadCacheIngVideoAdapter cacheIngVideoAdapter;
    private MyDownLoadCacheIngFreeMusicAdapter cacheIngFreeMusicAdapter;
    private View includeView;
    private ScrollView srcollView;
    private RelativeLayout mLineBottomDelete, relative_course_music_ing, relative_lanmu_music_ing, relative_course_video;

    private TextView mTextViewAllSeleter;
    private TextView mTextViewDelete, te_all_start, te_all_stop, tv_music_num, tv_coursevideo_num, tv_coursemusic_num, tv_sdcard;
    /**
     * True while selection mode is on; the item click handlers then toggle check marks instead of
     * opening the details screen.
     */
    public static boolean isBottomShow = false;
    /**
     * The check value the next select-all tap writes to every bean; setAllSelectTextViewText sets
     * it to false and setNoAllSelectTextViewText sets it to true.
     */
    private boolean isAllSelect = true;
    private ImageView img_xuan, img_zhan, img_zhan_two, img_zhan_video;
    private ProgressBar progress_sdcard;
    /**
     * Static reference to the instance whose initView ran most recently.
     */
    public static MyDownloadCachingFragment isthis;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // getArguments() must not be null here, so the fragment has to be created through
        // newInstance or given arguments some other way.
        tabIndex = getArguments().getInt("tabIndex");
        // The receiver is registered on mContext in onCreate and unregistered in onDestroy, so it
        // receives broadcasts for the whole fragment lifetime, not just while the view is shown.
        initRegister();
    }

    private void initRegister() {
        IntentFilter inFilter = new IntentFilter();
        inFilter.addAction("ACTION_START");
        inFilter.addAction("ACTION_UPDATE");
        inFilter.addAction("ACTION_PAUSE");
        inFilter.addAction("ACTION_FINISHED");
        inFilter.addAction("ACTION_DELETE");
        inFilter.addAction("ACTION_FAILURE");
        // Priority only orders receivers of ordered broadcasts; normal broadcasts ignore it.
        inFilter.setPriority(950);
        mContext.registerReceiver(mReceiver, inFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Maps the action to a small code; an action not listed keeps -1, which matches no
            // case in the second switch, so nothing happens.
            int code = -1;
            String action = intent.getAction();
            switch (action) {
                case "ACTION_START"://开始
                    code = 0;
                    break;
                case "ACTION_UPDATE"://更新进度
                    code = 1;
                    break;
                case "ACTION_PAUSE"://暂停
                    code = 2;
                    break;
                case "ACTION_FINISHED":
                    code = 3;
                    break;
                case "ACTION_DELETE"://取消下载
                    code = 4;
                    break;
                case "ACTION_FAILURE":
                    code = 5;
                    break;
            }
            // Every code except 1 reloads from the database and task store and rebuilds all three
            // adapters; progress ticks (1) leave the lists as they are.
            switch (code) {
                case 0:
                    getCachingData();
                    updateState();
                    break;
                case 1:
                    // 进度更新时不刷新列表
                    break;
                case 2:
                    getCachingData();
                    updateState();
                    break;
                case 3:
                case 4:
                    getCachingData();
                    updateState();
                    break;
                case 5:
                    getCachingData();
                    updateState();
                    break;
            }
        }
    };

    /**
     * Builds new adapters over the current typed lists and writes each count label as 共N个; for an
     * empty list both branches give the same label, 共0个. The same steps appear at the end of
     * doBusiness.
     */
    private void updateState() {
        cacheIngAdapter = new MyDownLoadCacheIngAdapter(mContext, listInMusic);
        mListViewDownLoad.setAdapter(cacheIngAdapter);
        if (listInMusic.size() > 0) {
            tv_coursemusic_num.setText("共" + listInMusic.size() + "个");
        } else {
            tv_coursemusic_num.setText("共0个");
        }
        cacheIngVideoAdapter = new MyDownLoadCacheIngVideoAdapter(mContext, listInFoBeanVideo);
        mylistview_video.setAdapter(cacheIngVideoAdapter);
        if (listInFoBeanVideo.size() > 0) {
            tv_coursevideo_num.setText("共" + listInFoBeanVideo.size() + "个");
        } else {
            tv_coursevideo_num.setText("共0个");
        }
        cacheIngFreeMusicAdapter = new MyDownLoadCacheIngFreeMusicAdapter(mContext, listInFoBeanLanmu);
        mylistview_lanmu_music.setAdapter(cacheIngFreeMusicAdapter);
        if (listInFoBeanLanmu.size() > 0) {
            tv_music_num.setText("共" + listInFoBeanLanmu.size() + "个");
        } else {
            tv_music_num.setText("共0个");
        }
    }

    /**
     * Arguments set here are restored by the framework when it recreates the fragment, which is
     * why tabIndex travels in the Bundle and not in a field.
     */
    public static MyDownloadCachingFragment newInstance(int tabIndex) {
        MyDownloadCachingFragment fragment = new MyDownloadCachingFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initView(View inflate) {
        // Updated on every view creation, so it points at the latest instance.
        isthis = this;
        tv_sdcard = inflate.findViewById(R.id.tv_sdcard);
        progress_sdcard = inflate.findViewById(R.id.progress_sdcard);
        srcollView = inflate.findViewById(R.id.srcollView);
        img_xuan = inflate.findViewById(R.id.img_xuan);
        img_zhan = inflate.findViewById(R.id.img_zhan);
        img_zhan_two = inflate.findViewById(R.id.img_zhan_two);
        img_zhan_video = inflate.findViewById(R.id.img_zhan_video);
        te_all_start = inflate.findViewById(R.id.te_all_start);
        te_all_stop = inflate.findViewById(R.id.te_all_stop);
        tv_coursemusic_num = inflate.findViewById(R.id.tv_coursemusic_num);
        tv_music_num = inflate.findViewById(R.id.tv_music_num);
        tv_coursevideo_num = inflate.findViewById(R.id.tv_coursevideo_num);
        relative_lanmu_music_ing = inflate.findViewById(R.id.relative_lanmu_music_ing);
        relative_course_music_ing = inflate.findViewById(R.id.relative_course_music_ing);
        relative_course_video = inflate.findViewById(R.id.relative_course_video);
        mylistview_lanmu_music = inflate.findViewById(R.id.mylistview_lanmu_music);
        mylistview_video = inflate.findViewById(R.id.mylistview_video);
        mListViewDownLoad = (MyListView) inflate.findViewById(R.id.lv_mydownload);
        // Must come after the three list views are found, because it attaches item listeners to
        // them.
        setListItemOnClick();
        includeView = inflate.findViewById(R.id.include_empty);
        mTextViewAllSeleter = (TextView) inflate.findViewById(R.id.te_selectall);
        mTextViewDelete = (TextView) inflate.findViewById(R.id.te_delete_ok);
        mLineBottomDelete = inflate.findViewById(R.id.line_bottom);
        // Each of the three header rows toggles its own list between VISIBLE and GONE and swaps
        // that header's icon to match.
        relative_course_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mylistview_video.getVisibility() == View.GONE) {
                    img_zhan_video.setImageResource(R.mipmap.shouqi);
                    mylistview_video.setVisibility(View.VISIBLE);
                } else {
                    img_zhan_video.setImageResource(R.mipmap.zhankai);
                    mylistview_video.setVisibility(View.GONE);
                }

            }
        });
        relative_lanmu_music_ing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mylistview_lanmu_music.getVisibility() == View.GONE) {
                    img_zhan.setImageResource(R.mipmap.shouqi);
                    mylistview_lanmu_music.setVisibility(View.VISIBLE);
                } else {
                    img_zhan.setImageResource(R.mipmap.zhankai);
                    mylistview_lanmu_music.setVisibility(View.GONE);
                }

            }
        });
        relative_course_music_ing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mListViewDownLoad.getVisibility() == View.GONE) {
                    img_zhan_two.setImageResource(R.mipmap.shouqi);
                    mListViewDownLoad.setVisibility(View.VISIBLE);
                } else {
                    img_zhan_two.setImageResource(R.mipmap.zhankai);
                    mListViewDownLoad.setVisibility(View.GONE);
                }
            }
        });
        // Storage usage is read once when the view is built; deleting downloads does not refresh
        // it in the shown code.
        SDCard();
    }


    /**
     * Measures the partition that holds Environment.getDataDirectory(), not removable storage, and
     * shows used and free space plus a used percentage.
     */
    private void SDCard() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // 获得Sd卡上每一个区域的字节数
        long blockSize = statFs.getBlockSize();
        // 总共有几个区域
        long blockCount = statFs.getBlockCount();
        // 有多少可用的区域
        long availableBlocks = statFs.getAvailableBlocks();
        // The int block values are widened to long on assignment, so these products are computed
        // in 64 bits and do not overflow on large partitions.
        long total = blockCount * blockSize;
        long free = availableBlocks * blockSize;
        long used = total - free;
        // formatFileSize turns byte counts into readable strings in the context's locale.
        String store_total = Formatter.formatFileSize(getContext(), total);
        String store_free = Formatter.formatFileSize(getContext(), free);
        String store_used = Formatter.formatFileSize(getContext(), used);

        BigDecimal big_total = new BigDecimal(total);
        BigDecimal big_used = new BigDecimal(used);
        // The used/total ratio is rounded half-up to two decimals and scaled to a whole percent;
        // for example 16 GB used of 64 GB gives 0.25, then 25, so the bar shows 25. A total of
        // zero would make divide throw ArithmeticException.
        BigDecimal big_divide = big_used.divide(big_total, 2, BigDecimal.ROUND_HALF_UP);
        BigDecimal big_result = new BigDecimal(big_divide.doubleValue());
        BigDecimal big_multiply = big_result.multiply(new BigDecimal(100));

        progress_sdcard.setProgress(big_multiply.intValue());
        tv_sdcard.setText("已使用" + store_used + ",剩余" + store_free);
    }


    /**
     * Attaches item listeners to the audio list and the video list; this method sets none on the
     * column list.
     */
    private void setListItemOnClick() {
        mListViewDownLoad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In selection mode a tap flips the bean's check mark and updates the select-all
                // icon through checkListIsHaveIsCheck; otherwise it opens the details screen for
                // that course.
                if (isBottomShow) {
                    if (listInMusic.get(position).getIsCheck()) {
                        listInMusic.get(position).setIsCheck(false);
                        if (checkListIsHaveIsCheck(false)) {
                            setNoAllSelectTextViewText();
                        }
                    } else {
                        listInMusic.get(position).setIsCheck(true);
                        if (checkListIsHaveIsCheck(true)) {
                            setAllSelectTextViewText();
                        }
                    }
                    cacheIngAdapter.notifyDataSetChanged();
                } else {
                    // Passes the course's chapter flag, id, name, picture, introduction and type
                    // as extras under these keys.
                    CourseDBBean item = cacheIngAdapter.getItem(position);
                    Intent intent = new Intent(mContext, MyDownloadCachingDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IsChapter", item.getIsChapter());
                    bundle.putString("courseId", item.getCourseId());
                    bundle.putString("courseTitle", item.getCourseName());
                    bundle.putString("imagepic", item.getCoursePic());
                    bundle.putString("details", item.getCourseIntroduce());
                    bundle.putInt("videoType", item.getCourseType());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
        // Same behaviour as the audio list listener, applied to the video beans and adapter.
        mylistview_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isBottomShow) {
                    if (listInFoBeanVideo.get(position).getIsCheck()) {
                        listInFoBeanVideo.get(position).setIsCheck(false);
                        if (checkListIsHaveIsCheck(false)) {
                            setNoAllSelectTextViewText();
                        }
                    } else {
                        listInFoBeanVideo.get(position).setIsCheck(true);
                        if (checkListIsHaveIsCheck(true)) {
                            setAllSelectTextViewText();
                        }
                    }
                    cacheIngVideoAdapter.notifyDataSetChanged();
                } else {
                    CourseDBBean item = cacheIngVideoAdapter.getItem(position);
                    Intent intent = new Intent(mContext, MyDownloadCachingDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IsChapter", item.getIsChapter());
                    bundle.putString("courseId", item.getCourseId());
                    bundle.putString("courseTitle", item.getCourseName());
                    bundle.putString("imagepic", item.getCoursePic());
                    bundle.putString("details", item.getCourseIntroduce());
                    bundle.putInt("videoType", item.getCourseType());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void doBusiness(final Context mContext) {
        // The fragment is the listener for these four buttons, and widgetClick switches on their
        // ids.
        mTextViewAllSeleter.setOnClickListener(this);
        mTextViewDelete.setOnClickListener(this);
        te_all_start.setOnClickListener(this);
        te_all_stop.setOnClickListener(this);
        // Loads the lists first so that the adapters below are built over current data.
        getCachingData();
        cacheIngAdapter = new MyDownLoadCacheIngAdapter(mContext, listInMusic);
        mListViewDownLoad.setAdapter(cacheIngAdapter);
        if (listInMusic.size() > 0) {
            tv_coursemusic_num.setText("共" + listInMusic.size() + "个");
        } else {
            tv_coursemusic_num.setText("共0个");
        }
        cacheIngVideoAdapter = new MyDownLoadCacheIngVideoAdapter(mContext, listInFoBeanVideo);
        mylistview_video.setAdapter(cacheIngVideoAdapter);
        if (listInFoBeanVideo.size() > 0) {
            tv_coursevideo_num.setText("共" + listInFoBeanVideo.size() + "个");
        } else {
            tv_coursevideo_num.setText("共0个");
        }
        cacheIngFreeMusicAdapter = new MyDownLoadCacheIngFreeMusicAdapter(mContext, listInFoBeanLanmu);
        mylistview_lanmu_music.setAdapter(cacheIngFreeMusicAdapter);
        if (listInFoBeanLanmu.size() > 0) {
            tv_music_num.setText("共" + listInFoBeanLanmu.size() + "个");
        } else {
            tv_music_num.setText("共0个");
        }
    }


    /**
     * For each stored course of the current user, collects the unfinished tasks whose extra1
     * course id matches and counts those in Progress.LOADING. For example, a course with three
     * matching tasks, one of them loading, gets state 2 and is kept, while a course with no
     * matching unfinished task is dropped. The kept courses are then sorted into the typed lists
     * by course type.
     */
    public void getCachingData() {
        listInFoBean.clear();
        listInFoBeanLanmu.clear();
        listInMusic.clear();
        listInFoBeanVideo.clear();
        List<DownloadTask> values = new ArrayList<>();
        // The clear above empties the previous list object; this assignment swaps in the query
        // result for the id from shared preferences.
        listInFoBean = CourseDBGreenDaoManager.getInstance(mContext).queryList(ExampleApplication.sharedPreferences.readUserId());
        List<CourseDBBean> listIsDelet = new ArrayList<>();
        listIsDelet.clear();
        for (int i = 0; i < listInFoBean.size(); i++) {
            // 该课程中状态为2的任务个数
            int downloadingCount = 0;
            // The unfinished task set is restored again for every course in the loop.
            List<DownloadTask> taskList = OkDownload.restore(DownloadManager.getInstance().getDownloading());
            values.clear();
            for (int v = 0; v < taskList.size(); v++) {
                // Every unfinished task must carry a DownLoadChildBean with a non-null course id
                // in extra1, otherwise the cast or equals call throws.
                DownLoadChildBean mExtra1 = (DownLoadChildBean) taskList.get(v).progress.extra1;
                if (mExtra1.getCourseId().equals(listInFoBean.get(i).getCourseId())) {
                    values.add(taskList.get(v));
                    Log.i(TAG, "getCachingData: values.size(): " + values.size());
                    if (taskList.get(v).progress.status == Progress.LOADING) {
                        Log.i(TAG, "getCachingData: courseId : " + mExtra1.getName() + "       state :  " + taskList.get(v).progress.status);
                        downloadingCount++;
                    }
                }
            }
            // State 2 means at least one of the course's tasks is currently loading; otherwise the
            // course gets state 1.
            if (downloadingCount != 0) {
                listInFoBean.get(i).setCourseDownState(2);
            } else {
                listInFoBean.get(i).setCourseDownState(1);
            }
            // Courses without a matching task are collected here and removed after the loop,
            // because removing by index inside the loop would skip the next element.
            if (values.size() == 0) {
                listIsDelet.add(listInFoBean.get(i));
            }

        }
        listInFoBean.removeAll(listIsDelet);
        Log.i(TAG, "getCachingData: " + listInFoBean.size());
        //判断数据库数据长度
        if (listInFoBean.size() > 0) {
            Utils.setEmptyVisibilty(includeView, false);
        } else {
            Utils.setEmptyVisibilty(includeView, false);
        }
        // Type 1 goes to the video list, 2 to the audio list and 3 to the column list; any other
        // type appears in none of them.
        for (int i = 0; i < listInFoBean.size(); i++) {
            if (listInFoBean.get(i).getCourseType() == 1) {
                listInFoBeanVideo.add(listInFoBean.get(i));
            } else if (listInFoBean.get(i).getCourseType() == 2) {
                listInMusic.add(listInFoBean.get(i));
            } else if (listInFoBean.get(i).getCourseType() == 3) {
                listInFoBeanLanmu.add(listInFoBean.get(i));
            }

        }
        // The typed lists now hold the courses, so this working list is emptied.
        listInFoBean.clear();
    }

    /**
     * Applies a state of 1 or 2 from the intent extras to beans in listInFoBean with the matching
     * id, then hands that list to the audio adapter; any other state value only triggers the
     * reload. The intent must carry extras, or getExtras() returns null and the next call throws.
     */
    private void updateCacheState(Intent intent) {
        Bundle bundle = intent.getExtras();
        String courseId = bundle.getString("courserId");
        int state = bundle.getInt("state");
        if (state == 1 || state == 2) {
            for (int i = 0; i < listInFoBean.size(); i++) {
                CourseDBBean bean = listInFoBean.get(i);
                if (bean.getCourseId().equals(courseId)) {
                    bean.setCourseDownState(state);
                }
            }
        }
        cacheIngAdapter.reloadListView(listInFoBean, true);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Select-all first clears every flag, then sets all flags to isAllSelect. The text
            // helpers flip isAllSelect, so the next tap does the opposite, and set the icon.
            case R.id.te_selectall:
                setListCheckFalse();
                setAllSeleterState();
                if (isAllSelect) {
                    setAllSelectTextViewText();
                } else {
                    setNoAllSelectTextViewText();
                }
                break;
            // Counts checked beans across all three lists and asks for confirmation only when at
            // least one is checked; with none checked it shows a toast instead.
            case R.id.te_delete_ok:
                int selectItemCount = 0;
                for (int i = 0; i < listInFoBeanLanmu.size(); i++) {
                    if (listInFoBeanLanmu.get(i).getIsCheck()) {
                        selectItemCount++;
                    }
                }
                for (int k = 0; k < listInFoBeanVideo.size(); k++) {
                    if (listInFoBeanVideo.get(k).getIsCheck()) {
                        selectItemCount++;
                    }
                }
                for (int j = 0; j < listInMusic.size(); j++) {
                    if (listInMusic.get(j).getIsCheck()) {
                        selectItemCount++;
                    }
                }
                if (selectItemCount > 0) {
                    //删除选择
                    createDeleteDialog();

                } else {

                    ToastUtils.showToast("请选择要删除的课程");
                }
                break;
            case R.id.te_all_start:
                //批量开始执行
                StartCache();
                // Leaves selection mode after the batch start; the beans' isCheck flags are not
                // cleared by hindBottom.
                hindBottom();
                break;
            case R.id.te_all_stop:
                //批量停止执行
                PauseCaChe();
                // Leaves selection mode after the batch pause, as for batch start.
                hindBottom();
                break;
        }

    }

    /**
     * Exits selection mode: resets the activity's static button text, hides the check boxes and
     * the bottom bar. Unlike the else branch of setNoIsVisible, it leaves the scroll view's bottom
     * margin unchanged.
     */
    public void hindBottom() {
        MyDownloadActivity.img_delete.setText("选择");
        isBottomShow = false;
        cacheIngAdapter.setShow(false);
        cacheIngFreeMusicAdapter.setShow(false);
        cacheIngVideoAdapter.setShow(false);
        cacheIngFreeMusicAdapter.notifyDataSetChanged();
        cacheIngVideoAdapter.notifyDataSetChanged();
        cacheIngAdapter.notifyDataSetChanged();
        mLineBottomDelete.setVisibility(View.GONE);
    }

    /**
     * 判断数据是否有被选择上
     */
    public boolean checkListIsHaveIsCheck(boolean isCheck) {
        // With isCheck true it returns true only if every bean in all three lists is checked, with
        // an empty list counting as fully checked. For example, two checked column beans, one
        // checked video bean and no audio beans give true. With isCheck false the column counter
        // starts at the list size while the audio and video counters start at 0, and each
        // unchecked bean lowers its counter. It returns false only when all three counters equal
        // their sizes, which for audio and video happens only when those lists are empty; any
        // audio or video bean gives true.
        int lanmuCount = listInFoBeanLanmu.size();
        if (isCheck) {
            int lanmuCheckedCount = 0;
            for (int i = 0; i < listInFoBeanLanmu.size(); i++) {

                if (listInFoBeanLanmu.get(i).getIsCheck()) {
                    lanmuCheckedCount++;
                }
            }
            int videoCheckedCount = 0;
            for (int i = 0; i < listInFoBeanVideo.size(); i++) {

                if (listInFoBeanVideo.get(i).getIsCheck()) {
                    videoCheckedCount++;
                }
            }
            int musicCheckedCount = 0;
            for (int i = 0; i < listInMusic.size(); i++) {

                if (listInMusic.get(i).getIsCheck()) {
                    musicCheckedCount++;
                }
            }
            if (lanmuCheckedCount == listInFoBeanLanmu.size() && musicCheckedCount == listInMusic.size() && videoCheckedCount == listInFoBeanVideo.size()) {
                return true;
            } else {
                return false;
            }
        } else {
            for (int i = 0; i < listInFoBeanLanmu.size(); i++) {
                if (!listInFoBeanLanmu.get(i).getIsCheck()) {
                    lanmuCount--;
                }
            }
            int musicCount = 0;
            for (int i = 0; i < listInMusic.size(); i++) {
                if (!listInMusic.get(i).getIsCheck()) {
                    musicCount--;
                }
            }
            int videoCount = 0;
            for (int i = 0; i < listInFoBeanVideo.size(); i++) {
                if (!listInFoBeanVideo.get(i).getIsCheck()) {
                    videoCount--;
                }
            }
            if (lanmuCount == listInFoBeanLanmu.size() && videoCount == listInFoBeanVideo.size() && musicCount == listInMusic.size()) {
                return false;
            } else {
                return true;
            }

        }

    }

    /**
     * 判断数据是否有被选择上
     */
    public boolean checkListIsHaveIsCheckFree(boolean isCheck, List<DownLoadChildBean> dbean) {
        // Same counting as checkListIsHaveIsCheck, except the column part counts the child beans
        // in dbean but still compares against the number of column courses. For example, one
        // checked child, one column course and no audio or video beans give true for isCheck true.
        int freeCount = dbean.size();
        if (isCheck) {
            int freeCheckedCount = 0;
            for (int i = 0; i < dbean.size(); i++) {

                if (dbean.get(i).isCheck()) {
                    freeCheckedCount++;
                }
            }
            int videoCheckedCount = 0;
            for (int i = 0; i < listInFoBeanVideo.size(); i++) {

                if (listInFoBeanVideo.get(i).getIsCheck()) {
                    videoCheckedCount++;
                }
            }
            int musicCheckedCount = 0;
            for (int i = 0; i < listInMusic.size(); i++) {

                if (listInMusic.get(i).getIsCheck()) {
                    musicCheckedCount++;
                }
            }
            if (freeCheckedCount == listInFoBeanLanmu.size() && musicCheckedCount == listInMusic.size() && videoCheckedCount == listInFoBeanVideo.size()) {
                return true;
            } else {
                return false;
            }
        } else {
            for (int i = 0; i < dbean.size(); i++) {
                if (!dbean.get(i).isCheck()) {
                    freeCount--;
                }
            }
            int musicCount = 0;
            for (int i = 0; i < listInMusic.size(); i++) {
                if (!listInMusic.get(i).getIsCheck()) {
                    musicCount--;
                }
            }
            int videoCount = 0;
            for (int i = 0; i < listInFoBeanVideo.size(); i++) {
                if (!listInFoBeanVideo.get(i).getIsCheck()) {
                    videoCount--;
                }
            }
            if (freeCount == listInFoBeanLanmu.size() && videoCount == listInFoBeanVideo.size() && musicCount == listInMusic.size()) {
                return false;
            } else {
                return true;
            }

        }

    }

    /**
     * Used when every item is checked; both text helpers set the same label and differ only in the
     * flag and icon.
     */
    public void setAllSelectTextViewText() {
        isAllSelect = false;
        mTextViewAllSeleter.setText("全选");
        img_xuan.setImageResource(R.mipmap.xuanze_xuanze_quanxuan);
    }

    public void setNoAllSelectTextViewText() {
        isAllSelect = true;
        mTextViewAllSeleter.setText("全选");
        img_xuan.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
    }

    /**
     * Unchecks every bean in the three lists and refreshes all adapters; widgetClick runs this
     * before setAllSeleterState, so the end result is every bean set to isAllSelect.
     */
    private void setListCheckFalse() {

        for (int i = 0; i < listInFoBeanLanmu.size(); i++) {
            listInFoBeanLanmu.get(i).setIsCheck(false);
        }
        for (int j = 0; j < listInFoBeanVideo.size(); j++) {
            listInFoBeanVideo.get(j).setIsCheck(false);
        }
        for (int k = 0; k < listInMusic.size(); k++) {
            listInMusic.get(k).setIsCheck(false);
        }

        cacheIngAdapter.notifyDataSetChanged();
        cacheIngVideoAdapter.notifyDataSetChanged();
        cacheIngFreeMusicAdapter.notifyDataSetChanged();
    }

    /**
     * Writes isAllSelect into every bean. Each loop notifies an adapter on every pass, so an empty
     * list causes no notification from its loop; setListCheckFalse has already notified all three
     * adapters.
     */
    private void setAllSeleterState() {

        for (int m = 0; m < listInFoBeanLanmu.size(); m++) {
            if (isAllSelect) {
                listInFoBeanLanmu.get(m).setIsCheck(true);
            } else {
                listInFoBeanLanmu.get(m).setIsCheck(false);
            }
            cacheIngAdapter.notifyDataSetChanged();
        }
        for (int m = 0; m < listInMusic.size(); m++) {
            if (isAllSelect) {
                listInMusic.get(m).setIsCheck(true);
            } else {
                listInMusic.get(m).setIsCheck(false);
            }
            cacheIngFreeMusicAdapter.notifyDataSetChanged();
        }
        for (int m = 0; m < listInFoBeanVideo.size(); m++) {
            if (isAllSelect) {
                listInFoBeanVideo.get(m).setIsCheck(true);
            } else {
                listInFoBeanVideo.get(m).setIsCheck(false);
            }
            cacheIngVideoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The right button deletes the checked courses and reloads; the left button only closes the
     * dialog. Every dismissal runs the dismiss listener.
     */
    public void createDeleteDialog() {
        final DownLoadDialog downLoadDialog = new DownLoadDialog(mContext);
        downLoadDialog.setReminder("提示");
        downLoadDialog.setTitle("确定删除正在缓存课程吗");
        downLoadDialog.show();
        downLoadDialog.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                downLoadDialog.dismiss();

            }
        });
        downLoadDialog.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion, reload and adapter rebuild all run on the click thread between
                // showLoading and closeDialog.
                showLoading();
                deleteCheckData();
                downLoadDialog.dismiss();
                getCachingData();
                updateState();
                closeDialog();
            }
        });
        // setNoIsVisible toggles on the bottom bar's visibility; the bar is visible while
        // deleting, so dismissal leaves selection mode and resets the activity's button label.
        downLoadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setNoIsVisible();
                MyDownloadActivity.img_delete.setText("选择");
                cacheIngAdapter.notifyDataSetChanged();
                cacheIngFreeMusicAdapter.notifyDataSetChanged();
                cacheIngVideoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 点击批量删除之后，判断是否有选择数据，并根据状态更新服务
     */
    private void deleteCheckData() {
        // Gathers the checked courses, drops them from the typed lists and removes every
        // unfinished task whose extra1 course id matches one of them. The course rows themselves
        // are not deleted here; the following getCachingData drops them because they no longer
        // have unfinished tasks.
        listDelete.clear();
        List<DownloadTask> values = new ArrayList<>();
        for (int j = 0; j < listInFoBeanLanmu.size(); j++) {
            if (listInFoBeanLanmu.get(j).getIsCheck()) {
                listDelete.add(listInFoBeanLanmu.get(j));
            }
        }
        for (int j = 0; j < listInFoBeanVideo.size(); j++) {
            if (listInFoBeanVideo.get(j).getIsCheck()) {
                listDelete.add(listInFoBeanVideo.get(j));
            }
        }
        for (int j = 0; j < listInMusic.size(); j++) {
            if (listInMusic.get(j).getIsCheck()) {
                listDelete.add(listInMusic.get(j));
            }
        }
        // removeAll relies on CourseDBBean equality; the beans in listDelete come from these same
        // lists.
        listInFoBeanLanmu.removeAll(listDelete);
        listInMusic.removeAll(listDelete);
        listInFoBeanVideo.removeAll(listDelete);
        List<DownloadTask> taskList = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        for (int k = 0; k < listDelete.size(); k++) {
            String courserId = listDelete.get(k).getCourseId();
            for (int m = 0; m < taskList.size(); m++) {
                DownLoadChildBean mExtra1 = (DownLoadChildBean) taskList.get(m).progress.extra1;
                if (mExtra1.getCourseId().equals(courserId)) {
                    taskList.get(m).remove();
                }
            }
        }

    }

    /**
     * 点击批量开始之后，判断是否有选择数据，并根据状态更新服务
     */
    private void StartCache() {
        // Gathers the checked courses into listDelete and calls start() on every unfinished task
        // of those courses, including tasks already running.
        listDelete.clear();
        List<DownloadTask> values = new ArrayList<>();
        for (int j = 0; j < listInFoBeanLanmu.size(); j++) {
            if (listInFoBeanLanmu.get(j).getIsCheck()) {
                listDelete.add(listInFoBeanLanmu.get(j));
            }
        }
        for (int j = 0; j < listInFoBeanVideo.size(); j++) {
            if (listInFoBeanVideo.get(j).getIsCheck()) {
                listDelete.add(listInFoBeanVideo.get(j));
            }
        }
        for (int j = 0; j < listInMusic.size(); j++) {
            if (listInMusic.get(j).getIsCheck()) {
                listDelete.add(listInMusic.get(j));
            }
        }
        List<DownloadTask> taskList = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        for (int k = 0; k < listDelete.size(); k++) {
            String courserId = listDelete.get(k).getCourseId();
            for (int m = 0; m < taskList.size(); m++) {
                DownLoadChildBean mExtra1 = (DownLoadChildBean) taskList.get(m).progress.extra1;
                if (mExtra1.getCourseId().equals(courserId)) {
                    taskList.get(m).start();
                }
            }
        }

    }

    /**
     * 点击批量停止之后，判断是否有选择数据，并根据状态更新服务
     */
    private void PauseCaChe() {
        // Gathers the checked courses into listDelete and calls pause() on every unfinished task
        // of those courses.
        listDelete.clear();
        List<DownloadTask> values = new ArrayList<>();
        for (int j = 0; j < listInFoBeanLanmu.size(); j++) {
            if (listInFoBeanLanmu.get(j).getIsCheck()) {
                listDelete.add(listInFoBeanLanmu.get(j));
            }
        }
        for (int j = 0; j < listInFoBeanVideo.size(); j++) {
            if (listInFoBeanVideo.get(j).getIsCheck()) {
                listDelete.add(listInFoBeanVideo.get(j));
            }
        }
        for (int j = 0; j < listInMusic.size(); j++) {
            if (listInMusic.get(j).getIsCheck()) {
                listDelete.add(listInMusic.get(j));
            }
        }
        List<DownloadTask> taskList = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        for (int k = 0; k < listDelete.size(); k++) {
            String courserId = listDelete.get(k).getCourseId();
            for (int m = 0; m < taskList.size(); m++) {
                DownLoadChildBean mExtra1 = (DownLoadChildBean) taskList.get(m).progress.extra1;
                if (mExtra1.getCourseId().equals(courserId)) {
                    taskList.get(m).pause();
                }
            }
        }

    }

    /**
     * Toggles selection mode on the bottom bar's visibility. Entering shows the check boxes,
     * expands all three lists, resets select-all and raises the scroll view's bottom margin to
     * 75dp so the bar does not cover the last rows; leaving hides them and sets the margin back to
     * 25dp.
     */
    public void setNoIsVisible() {
        if (mLineBottomDelete.getVisibility() == View.GONE) {
            cacheIngAdapter.setShow(true);
            cacheIngFreeMusicAdapter.setShow(true);
            cacheIngVideoAdapter.setShow(true);
            if (null != mylistview_video) {
                mylistview_video.setVisibility(View.VISIBLE);
            }
            if (null != mylistview_lanmu_music) {
                mylistview_lanmu_music.setVisibility(View.VISIBLE);
            }

            if (null != mListViewDownLoad) {
                mListViewDownLoad.setVisibility(View.VISIBLE);
            }

            isBottomShow = true;
            mTextViewAllSeleter.setText("全选");
            isAllSelect = true;
            cacheIngAdapter.notifyDataSetChanged();
            cacheIngFreeMusicAdapter.notifyDataSetChanged();
            cacheIngVideoAdapter.notifyDataSetChanged();
            mLineBottomDelete.setVisibility(View.VISIBLE);
            // The new params keep only the width and height of the current ones, so any layout
            // rules on the scroll view are not carried over.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(srcollView.getLayoutParams());
            params.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 75));
            srcollView.setLayoutParams(params);

        } else {
            isBottomShow = false;
            cacheIngAdapter.setShow(false);
            cacheIngFreeMusicAdapter.setShow(false);
            cacheIngVideoAdapter.setShow(false);
            cacheIngFreeMusicAdapter.notifyDataSetChanged();
            cacheIngVideoAdapter.notifyDataSetChanged();
            cacheIngAdapter.notifyDataSetChanged();
            mLineBottomDelete.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(srcollView.getLayoutParams());
            params.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 25));
            srcollView.setLayoutParams(params);

        }

    }

    /**
     * Returns View.VISIBLE or View.GONE, so callers can tell whether selection mode is on.
     */
    public int getBottomVSOrGONE() {
        return mLineBottomDelete.getVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mReceiver != null) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the catch keeps onDestroy from failing in that case.
                mContext.unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // When the tab becomes visible, the activity's select button is hidden if no
            // unfinished task exists at all in the download store.
            List<DownloadTask> taskList = OkDownload.restore(DownloadManager.getInstance().getDownloading());
            if (taskList.size() == 0) {
                MyDownloadActivity.img_delete.setVisibility(View.GONE);
            } else {
                MyDownloadActivity.img_delete.setVisibility(View.VISIBLE);
            }
            // mLineBottomDelete is null until initView has run, since this hint can arrive before
            // the view exists; the label then matches the current selection mode.
            if (mLineBottomDelete != null && MyDownloadActivity.img_delete != null) {
                if (mLineBottomDelete.getVisibility() == View.VISIBLE) {
                    MyDownloadActivity.img_delete.setText("取消");
                } else {
                    MyDownloadActivity.img_delete.setText("选择");
                }
            }
        }
    }

    /**
     * Rebuilds only the column list's adapter and count label from the static column list.
     */
    public void reder() {
        cacheIngFreeMusicAdapter = new MyDownLoadCacheIngFreeMusicAdapter(mContext, listInFoBeanLanmu);
        mylistview_lanmu_music.setAdapter(cacheIngFreeMusicAdapter);
        if (listInFoBeanLanmu.size() > 0) {
            tv_music_num.setText("共" + listInFoBeanLanmu.size() + "个");
        } else {
            tv_music_num.setText("共0个");
        }
        cacheIngFreeMusicAdapter.notifyDataSetChanged();
    }

    @Override
    public int bindLayout() {
        // Layout in which initView looks up its views.
        return R.layout.fragement_mydownload_no;
    }

}
