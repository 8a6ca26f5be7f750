/*
 * Shows download tasks restored from the okgo download database as rows with a title, sizes, a
 * status label and a progress bar, and lets the user start or pause them, or select and delete
 * them in edit mode. updateData picks all, finished or in-progress tasks by type. getValuesData
 * then keeps only tasks whose extra1 bean belongs to a course in courseIdList, and
 * getDownLoadListData builds downLoadList in the same order, so index i of downLoadList holds the
 * selection bean of index i of values. Each bind registers two listeners: a per-row one that
 * redraws the row on progress and reloads the list on finish, and a LogDownloadListener.
 * bottomIsShow switches taps between download control and selection.
 */
package com.zenlador.main.activity.modular.mine.download.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.mine.activity.MyDownloadCachingDetailsActivity;
import com.zenlador.main.activity.modular.mine.download.callback.LogDownloadListener;
import com.zenlador.main.activity.modular.mine.download.model.DownLoadChildBean;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.widget.view.SpringProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter {

    /**
     * Type codes passed to updateData; the current one is also the prefix of every row listener
     * tag, so one task gets different tags under different types.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_FINISH = 1;
    public static final int TYPE_ING = 2;

    private String courseId;
    private LayoutInflater mInflater;
    /**
     * Every task restored for the current type before course filtering; replaced on each
     * updateData.
     */
    public List<DownloadTask> totalTask = new ArrayList<>();
    /**
     * Rows actually shown; kept index-aligned with downLoadList, which click handling and
     * deleteCheck rely on.
     */
    public List<DownloadTask> values = new ArrayList<>();
    private Context mContext;
    private int type;
    /**
     * Edit mode flag: when true, rows show the check icon and taps toggle selection instead of
     * starting or pausing downloads.
     */
    private boolean bottomIsShow = false;
    private List<DownLoadChildBean> downLoadList = new ArrayList<>();
    /**
     * Course IDs whose tasks are shown; only ever appended to here, and while it is empty
     * updateData shows no rows.
     */
    private ArrayList<String> courseIdList = new ArrayList<>();
    List<String> CourseIds = new ArrayList<>();

    public MyAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_mydownload_ing, parent, false);
        return new ViewHolder(view);
    }

    /** 增加数据，刷新界面 */
    public void reloadListView(List<DownloadTask> mDataList, boolean isClearData) {
        // Both lists are cleared together and appended together in the same order, which keeps
        // them aligned; an empty mDataList only triggers the redraw.
        if (isClearData) {
            values.clear();
            downLoadList.clear();
        }
        if (mDataList.size() > 0) {
            values.addAll(mDataList);
            getDownLoadListData(mDataList);
        }
        notifyDataSetChanged();
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final DownloadTask task = values.get(position);
        String tag = createTag(task);
        // The same String instance goes to the listener and to the holder, so the listener's
        // identity check in onProgress matches only while the holder still carries this bind's
        // tag.
        ListDownloadListener listener = new ListDownloadListener(tag, viewHolder);
        task.register(listener).register(new LogDownloadListener(mContext));
        viewHolder.setTag(tag);
        viewHolder.setTask(task);
        // bind runs before refresh, so the total size text bind sets is replaced by refresh's
        // formatted value.
        viewHolder.bind();
        viewHolder.refresh(task.progress);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode a tap maps status to an action: none, pause and error start
                // the task, loading pauses it, waiting does nothing, and finished only shows a
                // toast; the row is then redrawn from the same progress object.
                if (bottomIsShow == false) {//非编辑状态，点击切换下载状态

                    Progress progress = task.progress;
                    switch (progress.status) {
                        case Progress.NONE: //无状态
                            task.start();
                            break;
                        case Progress.PAUSE://暂停状态
                        case Progress.ERROR://错误状态
                            task.start();
                            break;
                        case Progress.LOADING://加载状态
                            task.pause();
                            break;
                        case Progress.WAITING://等待状态
                            break;
                        case Progress.FINISH://加载完成

                            ToastUtils.showToast("下载完成");
                            break;
                    }
                    viewHolder.refresh(progress);
                } else {

                    // Relies on downLoadList being aligned with values; position is the one
                    // captured when this row was bound.
                    DownLoadChildBean downLoadChildBean = downLoadList.get(position);
                    if (downLoadChildBean.isCheck()) {
                        /**
                         * 这里需要判断一下按钮显示的 “全选”或者“取消全选”，如果手动点击item选中或者取消选中，上面的按钮文字都会都会变化
                         * 首先判断所有的item是否都为选中状态，如果为选中状态就按钮显示 ： 取消全选
                         * 否则显示的是 ：   全选
                         * */
                        downLoadChildBean.setCheck(false);

                        // After an item is unchecked at least one item is unchecked, so this check
                        // always passes and the button reverts to select all whenever the context
                        // is the caching details screen.
                        if (checkListIsHaveIsCheck(false)) {//有未选中，显示全选
                            if (mContext instanceof MyDownloadCachingDetailsActivity) {
                                ((MyDownloadCachingDetailsActivity) mContext).setAllSelectTextViewText("全选", false);
                            }
                        }

                    } else {
                        /*item选中*/
                        downLoadChildBean.setCheck(true);
                        // Only when every bean is checked after this tap does the button switch to
                        // cancel select all.
                        if (checkListIsHaveIsCheck(true)) {//全部选中，按钮显示 "取消全选"
                            if (mContext instanceof MyDownloadCachingDetailsActivity) {
                                ((MyDownloadCachingDetailsActivity) mContext).setAllSelectTextViewText("取消全选", true);
                            }
                        }
                    }

                    // Full redraw so bind repaints every row's check icon.
                    MyAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    private String createTag(DownloadTask task) {
        // For example type 2 and progress tag "abc" give "2_abc".
        return type+ "_" + task.progress.tag;
    }

    @Override
    public int getItemCount() {
        return values == null ? 0 : values.size();
    }

    /**
     * Both lists are cleared before the reload; a type other than the three constants leaves
     * totalTask unchanged and values empty.
     */
    public void updateData(int type) {
        this.type = type;
        values.clear();
        downLoadList.clear();

            if (type == TYPE_ALL) {
                // OkDownload.restore turns the stored Progress records into DownloadTask objects
                // the download manager can run.
                totalTask = OkDownload.restore(DownloadManager.getInstance().getAll());
                getValuesData();
            }
            if (type == TYPE_FINISH) {
                totalTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
                getValuesData();
            }
            if (type == TYPE_ING) {
                totalTask = OkDownload.restore(DownloadManager.getInstance().getDownloading());
                getValuesData();
            }

        // Beans are taken from values, not totalTask, so selection state lines up with the rows
        // shown.
        getDownLoadListData(values);
        Log.e("updateData", "totalTaskSize: " + totalTask.size() + "   valuesSize" + values.size() + "    downLoadListSize" + downLoadList.size());
        notifyDataSetChanged();
    }

    /**
     * 每次删除数据或者选中数据的时候都需要更新这个  集合的数据
     *
     * @param list
     */
    private void getDownLoadListData(List<DownloadTask> list) {
        // Appends in list order, so the bean for list index i lands at the matching position after
        // earlier entries.
        for (int index = 0; index < list.size(); ++index) {
            DownloadTask task = list.get(index);
            DownLoadChildBean downLoadFinishBean = (DownLoadChildBean) task.progress.extra1;
            downLoadList.add(downLoadFinishBean);
        }
    }

    /**
     * 按courseId把所有下载任务中属于传入课程的任务筛选到values中
     */
    public void getValuesData() {

        // With no course IDs, nothing is added and values stays as it was.
        if (courseIdList.size() > 0) {//传递过来的不同的course集合
            int listSie = courseIdList.size();

            // The outer loop runs over courses and the inner one over tasks, so values is grouped
            // in courseIdList order and then in totalTask order; a course ID added twice makes its
            // tasks appear twice.
            for (int index = 0; index < listSie; ++index) {
                /**
                 * 拿出集合中单个的课程id和所有的下载集合对比，如果是属于这一个课程集合就添加到总数据里面去
                 */
                for (int innerIndex = 0; innerIndex < totalTask.size(); ++innerIndex) {
                    DownloadTask task = totalTask.get(innerIndex);

                    // Here extra1 must be a DownLoadChildBean with a course ID, since
                    // getCourseId's result is dereferenced.
                    DownLoadChildBean progressFinish = (DownLoadChildBean) task.progress.extra1;
                    //判断遍历到的下载对象，和不同的课程id进行对比，是否属于一类课程
                    String innerIndexCourseId = progressFinish.getCourseId();//总数据中的每个对象的课程id
                    String outerIndexCourseId = courseIdList.get(index);//外循环当前的课程id
                    if (innerIndexCourseId.equals(outerIndexCourseId)) {
                        values.add(totalTask.get(innerIndex));
                    }
                }
            }

        }

    }

    /**
     * Per-row listener tagged with the row tag; it keeps the holder it was created for.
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
            // The comparison is by identity, and a holder gets a new tag String on every bind, so
            // only the listener from the holder's latest bind redraws it, even if the holder now
            // shows another task.
            if (tag == holder.getTag()) {
                holder.refresh(progress);
            }
            Log.e("onRemove", "onProgress: " + progress.currentSize);
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }

        @Override
        public void onFinish(File file, Progress progress) {
            ToastUtils.showToast("下载完成:" + progress.filePath);

            // Reloads from the database with the current type, so a finished task can drop out of
            // the in-progress view.
            updateData(type);
        }

        @Override
        public void onRemove(Progress progress) {
            Log.e("onRemove", "onRemove: 删除了");
        }
    }

    /**
     * Holds the row views plus the task and tag set in onBindViewHolder; the tag is read by
     * ListDownloadListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewTitle;//标题
        private TextView mTextViewSpeed;//速度
        private TextView mTextViewTotalSize;//总大小
        private SpringProgressView mProgress;//进度条
        private ImageView mImageViewChoose;
        private TextView te_download_ing;
        private DownloadTask task;
        private String tag;//进度标识

        public ViewHolder(View itemView) {
            super(itemView);

            mImageViewChoose = itemView.findViewById(R.id.iv_choose_delete);
            mTextViewTitle = itemView.findViewById(R.id.te_catch_title);
            mTextViewSpeed = itemView.findViewById(R.id.te_download_speed);
            mTextViewTotalSize = itemView.findViewById(R.id.te_download_size);
            mProgress = itemView.findViewById(R.id.pro_catch);

            te_download_ing = itemView.findViewById(R.id.te_download_ing);

        }

        public void setTask(DownloadTask task) {
            this.task = task;
        }

        public void bind() {
            Progress progress = task.progress;
            DownLoadChildBean downLoadFinishBean = (DownLoadChildBean) progress.extra1;
            // With a null extra1 the title falls back to the file name, and the check icon's
            // visibility is left unchanged.
            if (downLoadFinishBean != null) {
                mTextViewTitle.setText(downLoadFinishBean.getName());
                // In edit mode the icon is red when checked and grey otherwise; outside edit mode
                // it is hidden.
                if (bottomIsShow == true) {
                    mImageViewChoose.setVisibility(View.VISIBLE);

                    if (downLoadFinishBean.isCheck()) {    //选中
                        mImageViewChoose.setBackgroundResource(R.mipmap.duigou_red);
                    } else {
                        mImageViewChoose.setBackgroundResource(R.mipmap.duigou_grey);
                    }
                } else {
                    mImageViewChoose.setVisibility(View.GONE);
                }
            } else {
                mTextViewTitle.setText(progress.fileName);
            }

            mTextViewTotalSize.setText(Utils.unitConversion(progress.totalSize));
        }

        public void refresh(Progress progress) {

            // Sizes are formatted with Android's Formatter; speed is shown, for example as "1.5
            // MB/s", only while loading, and other statuses get a fixed label.
            String currentSize = Formatter.formatFileSize(mContext, progress.currentSize);

            String totalSize = Formatter.formatFileSize(mContext, progress.totalSize);
            mTextViewTotalSize.setText(totalSize);
            te_download_ing.setText(currentSize);
            switch (progress.status) {
                case Progress.NONE://无状态
                    mTextViewSpeed.setText("停止");
                    break;
                case Progress.PAUSE://暂停状态
                    mTextViewSpeed.setText("暂停中");
                    break;
                case Progress.ERROR://错误状态
                    mTextViewSpeed.setText("下载出错");
                    break;
                case Progress.WAITING://等待状态
                    mTextViewSpeed.setText("等待中");
                    break;
                case Progress.LOADING://加载状态
                    String speed = Formatter.formatFileSize(mContext, progress.speed);
                    mTextViewSpeed.setText(String.format("%s/s", speed));
                    break;
                case Progress.FINISH://加载完成
                    mTextViewSpeed.setText("下载完成");
                    break;
            }

            // The bar runs from 0 to 100, filled by the percentage computed below.
            mProgress.setMaxCount(100);
            // Multiplication happens in long before the cast, e.g. 512000 * 100 / 2048000 = 25.
            // A total size that is not yet known shows as 0.
            int index = progress.totalSize > 0 ? (int) (progress.currentSize * 100 / progress.totalSize) : 0;
            mProgress.setCurrentCount(index);
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }


    /**
     * Takes effect on the next bind; the caller must trigger a redraw.
     */
    public void setBottomIsShow(boolean bottomIsShow) {
        this.bottomIsShow = bottomIsShow;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Appends rather than replaces; takes effect on the next updateData.
     */
    public void setCourseIdList(String courseId) {
        this.courseIdList.add(courseId);
    }

    public void setIsCheck(boolean isCheck) {
        // Marks every bean, shown or not, and then redraws all rows.
        for (int index = 0; index < downLoadList.size(); ++index) {
            DownLoadChildBean downLoadChildBean = downLoadList.get(index);
            downLoadChildBean.setCheck(isCheck);
        }

        notifyDataSetChanged();
    }

    /**
     * 删除选中的数据
     */
    public void deleteCheck() {
        List<DownloadTask> checkList = new ArrayList<>();
        // Checked bean indexes are used directly in values because the two lists are aligned;
        // tasks are collected first so that removals cannot shift indexes during the scan.
        for (int index = 0; index < downLoadList.size(); ++index) {
            DownLoadChildBean downLoadChildBean = downLoadList.get(index);
            if (downLoadChildBean.isCheck() && values.size() > 0) {
                checkList.add(values.get(index));
            }
        }

        for (int index = 0; index < checkList.size(); ++index) {
            DownloadTask task = checkList.get(index);
            // Removes the task, passing true to delete its file, then reloads the list from the
            // database after each removal.
            task.remove(true);
            updateData(type);
        }
    }

    // 注销所有任务上本适配器注册的监听
    public void unRegister() {
        // Tags are rebuilt with createTag, so they match only listeners registered while type had
        // its current value.
        for (DownloadTask task : OkDownload.getInstance().getTaskMap().values()) {

            task.unRegister(createTag(task));
        }
    }

    /**
     * isChecked为true时：全部选中返回true，否则返回false
     * isChecked为false时：有未选中返回true，否则返回false
     *
     * @return
     */
    private boolean checkListIsHaveIsCheck(boolean isChecked) {
        // Example with 3 beans, 2 of them checked: isChecked true counts 2, which is not 3, so it
        // returns false; isChecked false drops length from 3 to 2 for the one unchecked bean,
        // which is not 3, so it returns true. For an empty list it returns true when isChecked is
        // true and false when it is false.
        int length = downLoadList.size();
        if (isChecked) {//判断的是全选中，那么肯定等于
            int totalSize = 0;
            for (int index = 0; index < downLoadList.size(); ++index) {
                Boolean isCheckd = downLoadList.get(index).isCheck();
                if (isCheckd) {
                    ++totalSize;
                }
            }

            if (totalSize == downLoadList.size()) {//初始的list大小，等于选中的大小，全选中
                return true;
            } else {
                return false;
            }
        }


        for (int index = 0; index < downLoadList.size(); ++index) {
            if (downLoadList.get(index).isCheck() == false) {
                --length;
            }
        }

        /*如果数量和初始一样，说明所有的item都被选中*/
        /*如果数量和初始不一样，说明有一个或者多个item未被选中，按钮显示 ： 全选*/
        if (length == downLoadList.size()) {
            return false;
        } else {
            return true;
        }
    }
}
