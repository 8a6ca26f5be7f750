/*
 * Shows one row per course in the adapter's list, paired with an unfinished download task whose
 * child bean carries the same course id, and draws that task's state, sizes and percentage. Each
 * getItemView call restores the unfinished tasks, rebuilds values and downLoadList through
 * getValuesData, then registers a ListDownloadListener that redraws the row as progress arrives. A
 * tap on a row either starts or pauses its task or, while MyDownloadCachingFragment.isBottomShow
 * is true, toggles its selection in both the child bean and the fragment's static course list.
 * When a task finishes, the listener broadcasts "CacheMusicFreeState" and reloads through
 * updateData, which ends in notifyDataSetChanged and so runs getItemView again.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.mine.download.callback.LogDownloadListener;
import com.zenlador.main.activity.modular.mine.download.model.CourseDBBean;
import com.zenlador.main.activity.modular.mine.download.model.DownLoadChildBean;
import com.zenlador.main.activity.modular.mine.fragment.MyDownloadCachingFragment;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.widget.view.SpringProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyDownLoadCacheIngFreeMusicAdapter extends BaseAdapterHelper<CourseDBBean> {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_FINISH = 1;
    public static final int TYPE_ING = 2;
    /**
     * Chooses which task set updateData restores and is the prefix of every tag built by
     * createTag.
     */
    private int type;
    /**
     * totalTask holds every task restored for the current type. values is the subset whose course
     * id matches a course in list, kept in row order.
     */
    public List<DownloadTask> totalTask = new ArrayList<>();
    public List<DownloadTask> values = new ArrayList<>();
    private boolean isShow;
    /**
     * Last position passed to getItemView; updateData reads list.get(po) from it.
     */
    private int po;
    /**
     * Child beans of the tasks in values, added at the same time so index i in both lists refers
     * to the same task.
     */
    private List<DownLoadChildBean> downLoadList = new ArrayList<>();

    public MyDownLoadCacheIngFreeMusicAdapter(Context context, List<CourseDBBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<CourseDBBean> mList, LayoutInflater mInflater) {
        MyViewHolder myViewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_download_freemusic_cache_ing, parent, false);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        // Keeps this position for updateData, which has no position of its own.
        po = position;

        // Forces the downloading type on every bind, so a type set earlier by updateData lasts
        // only until the next row is drawn.
        type = TYPE_ING;
        // Tasks are restored again on each bind, so each row is drawn against the task states
        // current at that moment.
        totalTask = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        // Rebuilds values for all rows. values.get(position) below gets this row's own task only
        // when every earlier row also found a task, because a row with no match adds nothing to
        // values.
        getValuesData(list.get(po).getCourseId());


        //判断是心音频还是音频
        myViewHolder.mProgress.setMaxCount(100.00f);
        // Course type 3 shows linear_xinyinpin with the course name; other types hide it.
        if (mList.get(position).getCourseType() == 3) {
            myViewHolder.linear_xinyinpin.setVisibility(View.VISIBLE);
            myViewHolder.te_xinyinpin_title.setText(mList.get(position).getCourseName());
        } else {
            myViewHolder.linear_xinyinpin.setVisibility(View.GONE);
        }

        if (mList.get(position).getIsCheck()) {
            myViewHolder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
        } else {
            myViewHolder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_weixuanze_quanxuan);
        }
        // Check box visibility follows isShow here, but bind below sets it again from isBottomShow
        // when the task carries a child bean.
        setCheckBoxVisOrGone(myViewHolder, isShow);

        //每条条目的进度
        //开启或者关闭下载
        myViewHolder.mProgress.setMaxCount(100.00f);
        // Resets the bar so that a recycled view with no task to bind does not keep the previous
        // row's percentage.
        myViewHolder.mProgress.setCurrentCount(0.00f);
        if (values.size() != 0) {
            if (position < values.size()) {
                final DownloadTask task = values.get(position);
                // The same String instance goes to both the listener and the holder; the listener
                // compares them by reference.
                String tag = createTag(task);
                final ListDownloadListener listener = new ListDownloadListener(tag, myViewHolder);
                task.register(listener)
                        .register(new LogDownloadListener(context));

                myViewHolder.setTag(tag);
                myViewHolder.setTask(task);
                // bind must run after setTask, since it reads the holder's task; it fills title,
                // check icon and sizes, and refresh then adds the state styling and percentage.
                myViewHolder.bind();

                myViewHolder.refresh(task.progress);
                final MyViewHolder finalMyViewHolder = myViewHolder;
                myViewHolder.linear_huncun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With the bottom bar hidden a tap controls the download; with it shown
                        // the tap toggles selection.
                        if (!MyDownloadCachingFragment.isBottomShow) {//进来进行下载
                            Progress progress = task.progress;
                            // NONE, PAUSE and ERROR start the task, LOADING pauses it, FINISH only
                            // shows a toast, and WAITING has no case, so a tap while waiting
                            // changes nothing.
                            switch (progress.status) {
                                case Progress.NONE:
                                    task.start();
                                    break;
                                case Progress.PAUSE:
                                case Progress.ERROR:
                                    task.start();
                                    break;
                                case Progress.LOADING:
                                    task.pause();
                                    break;
                                case Progress.FINISH:
                                    ToastUtils.showToast("下载完成");
                                    break;
                            }

                            // Redraws the row from the task's Progress object right after the
                            // start or pause call.
                            finalMyViewHolder.refresh(progress);
                        } else {//进来进行选中
                            // Flips the child bean's check flag and copies the new value onto
                            // every entry of the fragment's listInFoBeanLanmu with the same course
                            // id, so both lists stay in step. The fragment then updates its
                            // select-all label and redraws through reder().
                            DownLoadChildBean downLoadChildBean = downLoadList.get(position);
                            boolean check = downLoadChildBean.isCheck();
                            if (check) {
                                for (int i = 0; i < MyDownloadCachingFragment.listInFoBeanLanmu.size(); i++) {
                                    if (downLoadList.get(position).getCourseId().equals(MyDownloadCachingFragment.listInFoBeanLanmu.get(i).getCourseId())) {
                                        MyDownloadCachingFragment.listInFoBeanLanmu.get(i).setIsCheck(false);
                                    }
                                }
                                downLoadChildBean.setCheck(false);
                                if (MyDownloadCachingFragment.isthis.checkListIsHaveIsCheck(false)) {
                                    MyDownloadCachingFragment.isthis.setNoAllSelectTextViewText();
                                }
                            } else {
                                for (int i = 0; i < MyDownloadCachingFragment.listInFoBeanLanmu.size(); i++) {
                                    if (downLoadList.get(position).getCourseId().equals(MyDownloadCachingFragment.listInFoBeanLanmu.get(i).getCourseId())) {
                                        MyDownloadCachingFragment.listInFoBeanLanmu.get(i).setIsCheck(true);
                                    }
                                }
                                downLoadChildBean.setCheck(true);
                                if (MyDownloadCachingFragment.isthis.checkListIsHaveIsCheck(true)) {
                                    MyDownloadCachingFragment.isthis.setAllSelectTextViewText();
                                }
                            }
                            MyDownloadCachingFragment.isthis.reder();
                        }



                    }
                });

            }



        }


        return convertView;
    }

    /**
     * Holds the row views plus the task and tag bound last; ListDownloadListener compares against
     * that tag before it redraws the row.
     */
    class MyViewHolder {
        private String tag;
        private DownloadTask task;
        private final ImageView img_tubiao;
        private LinearLayout linear_huncun;
        private TextView te_download_speed;
        private TextView te_download;
        private TextView mTextViewTotalSize;
        private ImageView mImageViewCheck;
        private SpringProgressView mProgress;

        private LinearLayout linear_xinyinpin;
        private TextView te_xinyinpin_title;
        private TextView te_xinyinpin_size;

        public MyViewHolder(View view) {


            img_tubiao = view.findViewById(R.id.img_tubiao);
            linear_huncun = view.findViewById(R.id.linear_huncun);
            te_download_speed = view.findViewById(R.id.tv_state);
            te_download = view.findViewById(R.id.cur_size);
            mTextViewTotalSize = view.findViewById(R.id.zong_size);
            mImageViewCheck = view.findViewById(R.id.check_isdelete);
            mProgress =view.findViewById(R.id.pro_catch);


            linear_xinyinpin=view.findViewById(R.id.linear_xinyinpin);
            te_xinyinpin_title=view.findViewById(R.id.te_xinyinpin_title);
            te_xinyinpin_size=view.findViewById(R.id.te_xinyinpin_size);
        }

        /**
         * With a DownLoadChildBean in extra1, the title comes from its name and the check icon
         * shows only while isBottomShow is true, its image following the bean's flag; without one
         * the title falls back to the file name. te_download ends with "/" so it reads together
         * with mTextViewTotalSize as current/total.
         */
        public void bind() {
            Progress progress = task.progress;
            DownLoadChildBean childBean = ((DownLoadChildBean) progress.extra1);
            if (childBean != null) {

                te_xinyinpin_title.setText(childBean.getName());
                if (MyDownloadCachingFragment.isBottomShow) {
                    mImageViewCheck.setVisibility(View.VISIBLE);
                    if (childBean.isCheck()) {
                        mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
                    } else {
                        mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_weixuanze_quanxuan);
                    }
                } else {
                    mImageViewCheck.setVisibility(View.GONE);
                }
            } else {

                te_xinyinpin_title.setText(progress.fileName);

            }
            te_download.setText(Utils.unitConversion(progress.currentSize) + "/");
            mTextViewTotalSize.setText(Utils.unitConversion(progress.totalSize));
        }

        public void setTask(DownloadTask task) {
            this.task = task;
        }


        /**
         * Each state sets the status text, colours and which parts are visible. NONE is drawn the
         * same as PAUSE. ERROR hides the bar and total and overwrites te_download with its own
         * message. WAITING hides the bar, total, icon and te_download. FINISH also sends the
         * "CacheMusicFreeState" broadcast.
         */
        public void refresh(Progress progress) {
            String currentSize = Formatter.formatFileSize(context, progress.currentSize);
            String totalSize = Formatter.formatFileSize(context, progress.totalSize);
            switch (progress.status) {
                case Progress.NONE://未开始时与暂停显示相同
                case Progress.PAUSE:
                    te_download_speed.setText("已暂停");
                    te_download_speed.setTextColor(Color.parseColor("#FF9D12"));
                    te_download.setTextColor(Color.parseColor("#FF9D12"));
                    mProgress.setVisibility(View.VISIBLE);
                    mTextViewTotalSize.setVisibility(View.VISIBLE);
                    img_tubiao.setVisibility(View.VISIBLE);
                    te_download.setVisibility(View.VISIBLE);
                    img_tubiao.setImageResource(R.mipmap.huancun_huang);
                    mProgress.setColor(new int[]{context.getResources().getColor(R.color.juse), context.getResources().getColor(R.color.juse), context.getResources().getColor(R.color.juse)});
                    break;
                case Progress.ERROR:
                    te_download_speed.setText("缓存失败");
                    te_download.setText("当前网络质量不佳");
                    te_download_speed.setTextColor(Color.parseColor("#FF350D"));
                    te_download.setTextColor(Color.parseColor("#FF350D"));
                    mProgress.setVisibility(View.GONE);
                    mTextViewTotalSize.setVisibility(View.GONE);
                    img_tubiao.setVisibility(View.VISIBLE);
                    te_download.setVisibility(View.VISIBLE);
                    img_tubiao.setImageResource(R.mipmap.huancun_hong);
                    break;
                case Progress.LOADING:
                    mProgress.setVisibility(View.VISIBLE);
                    mTextViewTotalSize.setVisibility(View.VISIBLE);
                    img_tubiao.setVisibility(View.VISIBLE);
                    te_download.setVisibility(View.VISIBLE);
                    String speed = Formatter.formatFileSize(context, progress.speed);
                    te_download_speed.setText("缓存中");
                    te_download_speed.setTextColor(Color.parseColor("#27A5DF"));
                    te_download.setTextColor(Color.parseColor("#27A5DF"));
                    img_tubiao.setImageResource(R.mipmap.huancun_lan);
                    mProgress.setColor(new int[]{context.getResources().getColor(R.color.qianlan), context.getResources().getColor(R.color.qianlan), context.getResources().getColor(R.color.qianlan)});
                    break;
                case Progress.WAITING://等待缓存
                    te_download_speed.setText("等待中");
                    te_download_speed.setTextColor(Color.parseColor("#999999"));
                    mProgress.setVisibility(View.GONE);
                    mTextViewTotalSize.setVisibility(View.GONE);
                    img_tubiao.setVisibility(View.GONE);
                    te_download.setVisibility(View.GONE);
                    break;
                case Progress.FINISH://缓存下载完成
                    Intent intent = new Intent("CacheMusicFreeState");
                    context.sendBroadcast(intent);
                    te_download_speed.setText("下载完成");

                    break;
            }
            mProgress.setMaxCount(100.00f);
            // Percentage in whole numbers using long arithmetic that truncates: 3,500,000 of
            // 10,000,000 bytes gives 350,000,000 / 10,000,000 = 35.
            int currentPoint = (int) (progress.currentSize * 100 / progress.totalSize );
            mProgress.setCurrentCount(currentPoint);


        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

    }


    /**
     * Joins the adapter's current type and the task's tag, e.g. type 2 with task tag abc gives
     * "2_abc"; tags built in getItemView always start with "2_".
     */
    private String createTag(DownloadTask task) {
        return type + "_" + task.progress.tag;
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


    /**
     * Per-row progress callback bound to the holder it was created with; it redraws the row only
     * while that holder still carries this listener's tag.
     */
    private class ListDownloadListener extends DownloadListener {
        private MyViewHolder holder;

        ListDownloadListener(Object tag, MyViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {
            // Reference comparison: it holds only while the holder keeps the exact String made for
            // this listener, so after getItemView rebinds the holder, even to the same task, this
            // listener stops drawing into it.
            if (tag == holder.getTag()) {
                holder.refresh(progress);
            }

            Log.e("onRemove", "onProgress: " + progress.currentSize);
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            if (throwable != null)
                throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            //完成后调用
            Intent intent = new Intent("CacheMusicFreeState");
            context.sendBroadcast(intent);
            ToastUtils.showToast("下载完成:" + progress.filePath);
            updateData(type);
        }

        @Override
        public void onRemove(Progress progress) {
            Log.e("onRemove", "onRemove: 删除了");
        }
    }

    /**
     * ALL restores every task, FINISH restores finished ones and ING restores those from
     * getDownloading. Only the ING branch checks po against the list size first.
     * notifyDataSetChanged then rebinds every row, and getItemView sets type back to TYPE_ING.
     */
    public void updateData(int type) {
        this.type = type;

        if (type == TYPE_ALL) {
            totalTask = OkDownload.restore(DownloadManager.getInstance().getAll());
            getValuesData(list.get(po).getCourseId());
        }
        if (type == TYPE_FINISH) {
            totalTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
            getValuesData(list.get(po).getCourseId());
        }
        if (type == TYPE_ING) {
            totalTask = OkDownload.restore(DownloadManager.getInstance().getDownloading());
            if (po<list.size()) {
                if (list.size()!=0){
                     getValuesData(list.get(po).getCourseId());
                }
            }
        }
        Log.e("updateData", "totalTaskSize: " + totalTask.size() + "   valuesSize" + values.size() + "    downLoadListSize" + downLoadList.size());

        notifyDataSetChanged();

    }

    /**
     * 收集与列表中课程相匹配的DownloadTask
     */
    public void getValuesData(String courseId) {
        // Both lists are cleared together so their indexes stay aligned with each other.
        values.clear();
        downLoadList.clear();
        // A task matches when its course id equals any row's course id. That row's check state is
        // then copied onto the task's child bean. Tasks follow row order, one task per row, so a
        // course listed twice gets its task at each of its rows. Every task's extra1 must be a
        // DownLoadChildBean with a non-null course id.
        for (int i1 = 0; i1 < list.size(); i1++) {
            for (int i = 0; i < totalTask.size(); i++) {
                DownLoadChildBean downLoadChildBean = ((DownLoadChildBean) totalTask.get(i).progress.extra1);
                if (downLoadChildBean.getCourseId().equals(list.get(i1).getCourseId())) {
                    values.add(totalTask.get(i));
                    downLoadChildBean.setCheck(list.get(i1).getIsCheck());
                    downLoadList.add(downLoadChildBean);
                    break;
                }
            }
        }
    }

    /**
     * 通过下载任务来得到里面的数据
     */
    private void getDownLoadListData(List<DownloadTask> list) {
        downLoadList.clear();
        for (int i = 0; i < list.size(); i++) {
            DownLoadChildBean downLoadChildBean = ((DownLoadChildBean) list.get(i).progress.extra1);
            downLoadList.add(downLoadChildBean);
        }
    }
}
