/*
 * Lists OkDownload tasks for one course in a RecyclerView and lets the user start or pause each
 * download, or select tasks and delete them. updateData restores the tasks of the chosen category
 * from the OkGo download database, and getValuesData keeps those whose extra1 bean matches
 * courseId. getDownLoadListData then builds downLoadList from the same beans in the same order, so
 * index i in values and in downLoadList refers to one task. Each bind registers a
 * ListDownloadListener tagged by createTag, which refreshes its row on progress and reloads the
 * list when a download finishes. bottomIsShow switches item clicks between start/pause and
 * toggling selection, which setIsCheck and deleteCheck act on.
 */
package com.zenlador.main.activity.modular.mine.download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.modular.mine.activity.MyDownloadCachingDetailsActivity;
import com.zenlador.main.activity.modular.mine.download.callback.LogDownloadListener;
import com.zenlador.main.activity.modular.mine.download.model.DownLoadChildBean;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.view.SpringProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DownLoadCachingAdapter extends RecyclerView.Adapter<DownLoadCachingAdapter.ViewHolder> {
    /**
     * Category codes for updateData; updateData compares against the literals 0, 1 and 2, which
     * match these values, and the current code is also folded into listener tags.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_FINISH = 1;
    public static final int TYPE_ING = 2;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Every task restored for the current category, before filtering by course.
     */
    public List<DownloadTask> totalTask = new ArrayList<>();
    /**
     * Tasks from totalTask whose course id equals courseId; this is the list the RecyclerView
     * shows, so adapter positions index into it.
     */
    public List<DownloadTask> values = new ArrayList<>();
    private int type;
    /**
     * True while the selection bar is shown; clicks then toggle a row's check state instead of
     * starting or pausing its download, and bind shows the check icon.
     */
    private boolean bottomIsShow = false;
    /**
     * Beans taken from each shown task's progress.extra1, kept parallel to values so a click
     * position or a delete index points at the same task in both lists.
     */
    private List<DownLoadChildBean> downLoadList = new ArrayList<>();
    private String courseId;

    public DownLoadCachingAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //0全部 1已完成 2正在下载
    public void updateData(int type) {
        // Stored so later reloads from onFinish and deleteCheck, and tags from createTag, use the
        // same category.
        this.type = type;
        // For a type other than 0, 1 or 2, totalTask and values keep their old contents and only
        // downLoadList is rebuilt from the old values.
        if (type == 0) {
            totalTask = OkDownload.restore(DownloadManager.getInstance().getAll());
            getValuesData();
        }
        if (type == 1) {
            totalTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
            getValuesData();
        }
        if (type == 2) {
            totalTask = OkDownload.restore(DownloadManager.getInstance().getDownloading());
            getValuesData();
        }
        getDownLoadListData(values);

        Log.e("updateData", "totalTaskSize: " + totalTask.size() + "   valuesSize" + values.size() + "    downLoadListSize" + downLoadList.size());
        notifyDataSetChanged();
    }

    //根据课程id筛选课程信息
    public void getValuesData() {
        // Cleared first so repeated reloads don't duplicate rows. Each task's extra1 has to hold a
        // DownLoadChildBean with a non-null course id for the cast and equals call; while courseId
        // is still null no task matches and the list stays empty.
        values.clear();
        for (int i = 0; i < totalTask.size(); i++) {
            if (((DownLoadChildBean) totalTask.get(i).progress.extra1).getCourseId().equals(courseId)) {
                values.add(totalTask.get(i));
            }
            CsUtil.e("values.size=" + values.size());
        }
    }

    public List<DownLoadChildBean> getDownLoadList(){
        return downLoadList;
    }
    /**
     * Rebuilt on every updateData from the current values, so it holds beans only for tasks that
     * are shown.
     */
    private void getDownLoadListData(List<DownloadTask> values) {
        downLoadList.clear();
        for (int i = 0; i < values.size(); i++) {
            DownLoadChildBean downLoadChildBean = (DownLoadChildBean) values.get(i).progress.extra1;
            downLoadList.add(downLoadChildBean);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_mydownload_catching, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Cover image and detail text come from static fields of the details activity, so every
        // row shows the same course cover and text.
        GlideDownLoadImage.getInstance().loadImage(mContext, MyDownloadCachingDetailsActivity.courseImage,holder.img_fengmian);
        holder.te_catch_details.setText("" + MyDownloadCachingDetailsActivity.details);

        //绑定,初始化各种控件,这里也可以改成点击才允许下载
        final DownloadTask task = values.get(position);
        // createTag builds a new String on each bind; ListDownloadListener compares it with the
        // holder's tag by reference, so a listener left from an earlier bind of a recycled holder
        // stops refreshing that holder once it is rebound.
        String tag = createTag(task);

        // Registration happens on every bind, and each row also gets a LogDownloadListener.
        task.register(new ListDownloadListener(tag, holder)).register(new LogDownloadListener(mContext));
        holder.setTag(tag);
        holder.setTask(task);
        // bind fills in the title, the selection icon and the sizes, then refresh applies the
        // status colors and the progress percent.
        holder.bind();
        holder.refresh(task.progress);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Progress progress = task.progress;
                // Normal mode: paused, new and failed tasks start, a running task pauses, and a
                // finished one only shows a toast.
                if (!bottomIsShow) {
                    switch (progress.status) {
                        case Progress.PAUSE:
                        case Progress.NONE:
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
                    holder.refresh(progress);
                    // Rebinding every row makes each one register its listener again under a new
                    // tag.
                    notifyDataSetChanged();
                } else {
                    // Selection mode relies on downLoadList being in the same order as values, so
                    // position picks this row's bean.
                    DownLoadChildBean downLoadChildBean = downLoadList.get(position);
                    if (downLoadChildBean.isCheck()) {
                        downLoadChildBean.setCheck(false);
                        // After an uncheck, checkListIsHaveIsCheck(false) is true whenever not
                        // every row is checked, and the activity's button goes back to select all.
                        if (checkListIsHaveIsCheck(false)) {
                            if (mContext instanceof MyDownloadCachingDetailsActivity) {
                                ((MyDownloadCachingDetailsActivity)mContext).setAllSelectTextViewText("全选",false);
                            }
                        }
                    } else {
                        downLoadChildBean.setCheck(true);
                        // After a check, the button switches to deselect all only once every bean
                        // in downLoadList is checked.
                        if (checkListIsHaveIsCheck(true)) {
                            if (mContext instanceof MyDownloadCachingDetailsActivity) {
                                ((MyDownloadCachingDetailsActivity)mContext).setAllSelectTextViewText("取消全选",true);
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Has to be set before updateData, because getValuesData filters against it.
     */
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * With true it returns whether the checked count equals the list size; with false, whether
     * that count differs from the size. Both branches count checked rows, since getIsCheckIsFalse
     * subtracts the unchecked rows from the size.
     */
    private boolean checkListIsHaveIsCheck(boolean check) {
        int isHaveCheckTrue;
        int isHaveCheckFalse;
        if (check) {
             isHaveCheckTrue = getIsCheckIsTrue();
            return isHaveCheckTrue == downLoadList.size();
        } else {
             isHaveCheckFalse = getIsCheckIsFalse();
            return isHaveCheckFalse != downLoadList.size();
        }
    }

    /**
     * Counts checked beans by starting at the size and subtracting one per unchecked bean; for 5
     * beans with 2 unchecked it returns 3.
     */
    private int getIsCheckIsFalse() {
        int isHaveCheckFalse;
        isHaveCheckFalse = downLoadList.size();
        for (int i = 0; i < downLoadList.size(); i++) {
            if (!downLoadList.get(i).isCheck()) {
                isHaveCheckFalse--;
            }
        }
        return isHaveCheckFalse;
    }

    private int getIsCheckIsTrue() {
        int isHaveCheckTrue;
        isHaveCheckTrue = 0;
        for (int i = 0; i < downLoadList.size(); i++) {
            if (downLoadList.get(i).isCheck()) {
                isHaveCheckTrue++;
            }
        }
        return isHaveCheckTrue;
    }

    @Override
    public int getItemCount() {
        return values == null ? 0 : values.size();
    }

    public void setBottomIsShow(boolean bottomIsShow) {
        this.bottomIsShow = bottomIsShow;
    }

    /**
     * Gives every bean the same state for select all or deselect all, then rebinds so the check
     * icons match.
     */
    public void setIsCheck(boolean isCheck) {
        for (int i = 0; i < downLoadList.size(); i++) {
            downLoadList.get(i).setCheck(isCheck);
        }
        notifyDataSetChanged();
    }

    /**
     * Collects the tasks first, through the shared index of downLoadList and values, so removing
     * tasks and reloading the lists cannot shift the indices still being read.
     */
    public void deleteCheck() {
        List<DownloadTask> objects = new ArrayList<>();
        for (int i = 0; i < downLoadList.size(); i++) {
            if (downLoadList.get(i).isCheck())
                if (values.size() > 0) {
                    objects.add(values.get(i));
                }
        }
        for (int i = 0; i < objects.size(); i++) {
            // updateData runs after each removal and reloads values and downLoadList from the
            // database; objects is a separate list, so the loop still reaches every collected
            // task.
            objects.get(i).remove(true);
            updateData(type);
        }
    }

    /**
     * Holds the row views plus the task and tag from the latest bind; the tag lets listeners tell
     * whether this holder still shows their task.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView te_catch_details;
        private final ImageView img_fengmian;
        private final ImageView image_tubiao;
        private final TextView te_cur_size;
        private final RelativeLayout relative_top;
        private ImageView mImageViewChoose;
        private TextView mTextViewTitle, mTextViewSpeed, mTextViewTotalSize;
        private SpringProgressView mProgress;

        private String tag;
        private DownloadTask task;

        public ViewHolder(View view) {
            super(view);

            te_catch_details = view.findViewById(R.id.te_catch_details);
            img_fengmian = view.findViewById(R.id.img_fengmian);
            image_tubiao = view.findViewById(R.id.image_tubiao);
            te_cur_size = view.findViewById(R.id.te_cur_size);
            relative_top = view.findViewById(R.id.relative_top);

            mImageViewChoose = view.findViewById(R.id.iv_choose_delete);
            mTextViewTitle = view.findViewById(R.id.te_catch_title);
            mTextViewSpeed = view.findViewById(R.id.te_download_speed);
            mTextViewTotalSize = view.findViewById(R.id.te_download_size);
            mProgress = view.findViewById(R.id.pro_catch);
        }

        public void setTask(DownloadTask task) {
            this.task = task;
        }

        /**
         * Needs setTask to have been called first, since it reads task.progress.
         */
        public void bind() {
            //第一次刷新数据
            Progress progress = task.progress;

            DownLoadChildBean downLoadChildBean = (DownLoadChildBean) progress.extra1;
            // Without a bean the title falls back to the downloaded file name, and the selection
            // views keep whatever visibility they had.
            if (downLoadChildBean != null) {
                String name = downLoadChildBean.getName();
                mTextViewTitle.setText(name);
                if (bottomIsShow) {
                    mImageViewChoose.setVisibility(View.VISIBLE);
                    relative_top.setVisibility(View.VISIBLE);
                    if (downLoadChildBean.isCheck()) {
                        mImageViewChoose.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
                    } else {
                        mImageViewChoose.setBackgroundResource(R.mipmap.xuanze_weixuanze_quanxuan);
                    }
                } else {
                    mImageViewChoose.setVisibility(View.GONE);
                    relative_top.setVisibility(View.GONE);
                }
            } else {
                mTextViewTitle.setText(progress.fileName);
            }
            te_cur_size.setText(Utils.unitConversion(progress.currentSize) + "/");
            mTextViewTotalSize.setText(Utils.unitConversion(progress.totalSize));
        }

        /**
         * 这里的更新可以使用一些优化的策略，比如值变化了更新，暂停状态不更新，频率过快不更新等
         */
        public void refresh(Progress progress) {
            Formatter.formatFileSize(mContext, progress.currentSize);
            Formatter.formatFileSize(mContext, progress.totalSize);
            // PAUSE and NONE use orange text, icon and bar colors, and LOADING uses blue; ERROR
            // hides the bar and the total size, while FINISH and WAITING only change the status
            // text and keep the colors set earlier.
            switch (progress.status) {
                case Progress.PAUSE:
                case Progress.NONE:
                    mTextViewSpeed.setText("已暂停");
                    mTextViewSpeed.setTextColor(Color.parseColor("#FF9D12"));
                    te_cur_size.setTextColor(Color.parseColor("#FF9D12"));
                    image_tubiao.setImageResource(R.mipmap.huancun_huang);
                    mProgress.setColor(new int[]{mContext.getResources().getColor(R.color.juse),
                            mContext.getResources().getColor(R.color.juse),
                            mContext.getResources().getColor(R.color.juse)});
                    break;
                case Progress.ERROR:
                    mTextViewSpeed.setText("缓存失败");
                    te_cur_size.setText("容量不足");
                    mProgress.setVisibility(View.GONE);
                    mTextViewTotalSize.setVisibility(View.GONE);
                    image_tubiao.setImageResource(R.mipmap.huancun_hong);
                    break;
                case Progress.FINISH:
                    mTextViewSpeed.setText("下载完成");
                    break;
                case Progress.LOADING:
                    Formatter.formatFileSize(mContext, progress.speed);
                    mTextViewSpeed.setText("缓存中");
                    mTextViewSpeed.setTextColor(Color.parseColor("#27A5DF"));
                    te_cur_size.setTextColor(Color.parseColor("#27A5DF"));
                    image_tubiao.setImageResource(R.mipmap.huancun_lan);
                    mProgress.setColor(new int[]{mContext.getResources().getColor(R.color.qianlan),
                            mContext.getResources().getColor(R.color.qianlan),
                            mContext.getResources().getColor(R.color.qianlan)});
                    break;
                case Progress.WAITING:
                    mTextViewSpeed.setText("等待中");
                    break;
            }
            // The bar always uses a 0 to 100 scale; the percent uses long arithmetic, e.g. 512 of
            // 2048 bytes gives 51200 / 2048 = 25.
            mProgress.setMaxCount(100);
            int percent = (int) (progress.currentSize * 100 / progress.totalSize);
            mProgress.setCurrentCount(percent);
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    /**
     * Per-row listener keyed by the tag from createTag; it updates the row only while the holder
     * still carries that same tag object.
     */
    private class ListDownloadListener extends DownloadListener {

        private ViewHolder holder;

        ListDownloadListener(Object tag, ViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            // == compares references, not text, so only the listener from the holder's latest bind
            // refreshes it.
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
            ToastUtils.showToast("下载完成:" + progress.filePath);
            // Reloads the current category, so in the downloading view a finished task drops out
            // of the list.
            updateData(type);
        }

        @Override
        public void onRemove(Progress progress) {
            Log.e("onRemove", "onRemove: 删除了");
        }
    }

    /**
     * Removes this adapter's row listeners from every task OkDownload holds. Tags are rebuilt from
     * the current type, so only listeners registered while type had this value match; call it
     * before type changes.
     */
    public void unRegister() {
        //在不需要的时候，移除自己的监听
        Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
        Collection<DownloadTask> taskValues = taskMap.values();
        for (DownloadTask val : taskValues) {
            String s = createTag(val);
            val.unRegister(s);
        }
    }

    /**
     * Joins the category and the task's own tag, e.g. type 2 and task tag abc give 2_abc, so one
     * task gets distinct listener tags in different categories.
     */
    private String createTag(DownloadTask downloadTask) {
        return type + "_" + downloadTask.progress.tag;
    }

    public interface cacheFinishListener {
        void cacheFinishData();
    }
}
