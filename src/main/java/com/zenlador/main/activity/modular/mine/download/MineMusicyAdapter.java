/*
 * Lists OkDownload tasks in a RecyclerView, each row showing title, sizes, status or speed text
 * and a progress bar, and lets a row click either start/pause the download or toggle its selection
 * for deletion. updateData restores tasks of the chosen type from the download database into
 * totalTask, getValuesData filters them into values, and getDownLoadListData copies each task's
 * extra1 bean into downLoadList, so values and downLoadList share positions. Binding registers a
 * ListDownloadListener per row, tagged by type and task tag, which refreshes the row while the
 * holder still carries that tag and reloads the data when a download finishes. unRegister removes
 * listeners by the same tags.
 */
package com.zenlador.main.activity.modular.mine.download;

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

public class MineMusicyAdapter extends RecyclerView.Adapter{
    private Context mContext;
    /**
     * Every task restored for the current type, before the class-format filter is applied.
     */
    public List<DownloadTask> totalTask = new ArrayList<>();
    /**
     * Rows actually shown; a filtered subset of totalTask, in the same order.
     */
    public List<DownloadTask> values = new ArrayList<>();
    private LayoutInflater mInflater;
    public static final int TYPE_FINISH = 1;
    public static final int TYPE_ING = 2;
    public static final int TYPE_ALL = 0;
    /**
     * Current filter, matching TYPE_ALL, TYPE_FINISH or TYPE_ING; also the prefix of every
     * listener tag.
     */
    private int type;
    /**
     * When true, rows show a check mark and clicks toggle selection instead of controlling the
     * download.
     */
    private boolean bottomIsShow = false;
    /**
     * Beans taken from values, index for index, so the bean at i belongs to values.get(i).
     */
    private List<DownLoadChildBean> downLoadList= new ArrayList<>();
    private String courseId;


    public MineMusicyAdapter(Context context){
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Every row uses the same layout whatever viewType is.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //下载中条目
        View downingView = mInflater.inflate(R.layout.item_mydownload_ing,parent,false);
        return new ViewHolder(downingView);
    }

    public void reloadListView(List<DownloadTask> listView, boolean isReload){
        if (isReload){
            listView.clear();
        }
        if (listView.size() > 0){
            listView.addAll(listView);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final DownloadTask task = values.get(position);
        String tag = createTag(task);
        // The listener is registered under the tag built from type and task tag, which unRegister
        // later uses to remove it.
        task.register(new ListDownloadListener(tag, viewHolder)).register(new LogDownloadListener(mContext));
        // The tag is stored on the holder before refreshing so ListDownloadListener.onProgress
        // sees a match for this binding.
        viewHolder.setTag(tag);
        viewHolder.setTask(task);
        viewHolder.bind();
        viewHolder.refresh(task.progress);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bottomIsShow){
                    Progress progress = task.progress;
                    // PAUSE, NONE and ERROR start the task, LOADING pauses it, FINISH only shows a
                    // toast; WAITING matches no case and does nothing.
                    switch (progress.status) {
                        case Progress.PAUSE:
                            //暂停状态点击开始
                            task.start();
                            break;
                        case Progress.NONE:
                            //无状态开始下载
                            task.start();
                            break;
                        case Progress.ERROR:
                            //下载出错点击开始
                            task.start();
                            break;
                        case Progress.FINISH:
                            //下载完成点击提示已完成
                            ToastUtils.showToast("下载完成");
                            break;
                        case Progress.LOADING:
                            //下载中点击暂停下载
                            task.pause();
                            break;
                    }
                    // Redraws at once from the same Progress object, without waiting for a
                    // listener callback.
                    viewHolder.refresh(progress);
                }else {
                    // position indexes downLoadList directly, which relies on it staying parallel
                    // to values.
                    DownLoadChildBean downLoadChildBean = downLoadList.get(position);
                    if(downLoadChildBean.isCheck()){
                        downLoadChildBean.setCheck(false);
                        // After unchecking, this is true when any bean is unchecked; e.g. three
                        // checked beans with one unchecked gives true, so the label reverts to
                        // select all.
                        if (checkListIsHaveIsCheck(false)){
                            if(mContext instanceof MyDownloadCachingDetailsActivity){
                                ((MyDownloadCachingDetailsActivity) mContext).setAllSelectTextViewText("全选",false);
                            }
                        }
                    }else {
                        downLoadChildBean.setCheck(true);
                        // After checking, this is true only when every bean is checked, e.g. 3 of
                        // 3, so the label switches to cancel select all.
                        if (checkListIsHaveIsCheck(true)){
                            if(mContext instanceof MyDownloadCachingDetailsActivity){
                                ((MyDownloadCachingDetailsActivity) mContext).setAllSelectTextViewText("取消全选",true);
                            }
                        }
                    }
                    notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Example: type 1 and task tag "a" give "1_a", so one task gets a different tag on each tab.
     */
    private String createTag(DownloadTask task) {
        return type + "_" + task.progress.tag;
    }

    @Override
    public int getItemCount() {
        return values==null?0:values.size();
    }

    /**
     * A type other than 0, 1 or 2 leaves totalTask and values as they were but still rebuilds
     * downLoadList and notifies.
     */
    public void updateData(int type){
        this.type = type;
        if(type == 0){
            totalTask = OkDownload.restore(DownloadManager.getInstance().getAll());
            getValuesData();
        }
        if(type == 1){
            totalTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
            getValuesData();
        }
        if(type == 2){
            totalTask = OkDownload.restore(DownloadManager.getInstance().getDownloading());
            getValuesData();
        }
        //获取用于批量选择的集合
        getDownLoadListData(values);
        Log.e("updateData","totalTaskSize: "+ totalTask.size() +"   valuesSize"+ values.size() +"    downLoadListSize"+ downLoadList.size());
        notifyDataSetChanged();
    }
    private void getDownLoadListData(List<DownloadTask> values){
        downLoadList.clear();
        for (int i=0;i<values.size();i++){
            // The bean objects are the ones held in each task's progress, so check state set here
            // lives on the task's extra1.
            DownLoadChildBean downLoadChildBean = (DownLoadChildBean) values.get(i).progress.extra1;
            downLoadList.add(downLoadChildBean);
        }
    }
    /**
     * An empty totalTask just clears values; otherwise only tasks whose bean reports class format
     * 3 are kept.
     */
    public void getValuesData(){
        if(totalTask.size() <= 0){
            values.clear();
            notifyDataSetChanged();
        }else {
            values.clear();
            for (int i = 0; i < totalTask.size(); i++) {
                DownLoadChildBean downLoadChildBean = (DownLoadChildBean) totalTask.get(i).progress.extra1;
                if (downLoadChildBean.getClassFormat() == 3) {
                    values.add(totalTask.get(i));
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify; the caller has to refresh the list for the check marks to appear or hide.
     */
    public void setBottomIsShow(boolean bottomIsShow) {
        this.bottomIsShow = bottomIsShow;
    }

    public void setCourseId(String courseId){
        this.courseId = courseId;
    }

    /**
     * Sets every bean to the same state and redraws, backing the select-all control.
     */
    public void setIsCheck(boolean isCheck){
        for (int i=0;i<downLoadList.size();i++){
            downLoadList.get(i).setCheck(isCheck);
        }
        notifyDataSetChanged();
    }
    public void deleteCheck(){
        // Tasks are collected first because updateData rebuilds values and downLoadList, which
        // would shift indexes during removal.
        List<DownloadTask> deleteTasks = new ArrayList<>();
        for (int i=0; i < downLoadList.size() ; i++){
            if(downLoadList.get(i).isCheck()){
                if(values.size()>0){
                    deleteTasks.add(values.get(i));
                }
            }
        }

        for (int j=0;j<deleteTasks.size() ;j++){
            // remove(true) also asks OkDownload to delete the downloaded file; updateData then
            // reloads the lists from the database.
            deleteTasks.get(j).remove(true);
            updateData(type);
        }
        notifyDataSetChanged();
    }


    /**
     * Walks every task in OkDownload's task map and drops the listener tagged for the current
     * type; listeners tagged under other types stay registered.
     */
    public void unRegister() {
        for (DownloadTask task : OkDownload.getInstance().getTaskMap().values()) {
            task.unRegister(createTag(task));
        }
    }


    /**
     * 检测列表的选中状态
     * @param isCheck true 检测是否全部选中，false 检测是否存在未选中项
     * @return isCheck 为 true 时返回是否全部选中，为 false 时返回是否存在未选中项
     */
    private boolean checkListIsHaveIsCheck(boolean isCheck){
        // On an empty list the true branch returns true (0 == 0) and the false branch returns
        // false.
        int totalCount = downLoadList.size();
        if (isCheck) {
            int count = 0;
            for (int i = 0; i < downLoadList.size(); i++) {
                if (downLoadList.get(i).isCheck()) {
                    count += 1;
                }
            }
            return totalCount == count;
        }else {
            // Counts down from the size for each unchecked bean; e.g. four beans with one
            // unchecked leave 3, and 3 != 4 returns true.
            for (int i=0; i<downLoadList.size(); i++) {
                if(!downLoadList.get(i).isCheck()){
                    totalCount -=1;
                }
            }
            return totalCount != downLoadList.size();
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewTitle;
        private TextView mTextViewSpeed;
        private TextView te_download_ing;
        private TextView mTextViewTotalSize;
        private SpringProgressView mProgress;
        private ImageView mImageViewChoose;
        private DownloadTask task;
        private String tag;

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

        /**
         * Without an extra1 bean the title falls back to the file name and the check mark is left
         * untouched.
         */
        public void bind() {
            Progress progress = task.progress;
            DownLoadChildBean downLoadChildBean = (DownLoadChildBean) progress.extra1;
            if(downLoadChildBean!=null){
                mTextViewTitle.setText(downLoadChildBean.getName());
                if(bottomIsShow){
                    mImageViewChoose.setVisibility(View.VISIBLE);
                    if (downLoadChildBean.isCheck()){
                        mImageViewChoose.setBackgroundResource(R.mipmap.duigou_red);
                    }else {
                        mImageViewChoose.setBackgroundResource(R.mipmap.duigou_grey);
                    }
                }else {
                    mImageViewChoose.setVisibility(View.GONE);
                }
            }else {
                mTextViewTitle.setText(progress.fileName);
            }

            // refresh, called right after in onBindViewHolder, replaces this text with Formatter
            // output.
            mTextViewTotalSize.setText(Utils.unitConversion(progress.totalSize));


        }

        public void refresh(Progress progress) {
            String currentSize = Formatter.formatFileSize(mContext, progress.currentSize);
            String totalSize = Formatter.formatFileSize(mContext, progress.totalSize);
            mTextViewTotalSize.setText(totalSize);
            te_download_ing.setText(currentSize);
            // Only LOADING shows a speed; the other statuses show fixed labels.
            switch (progress.status) {

                case Progress.NONE:
                    mTextViewSpeed.setText("停止");
                    break;
                case Progress.PAUSE:
                    mTextViewSpeed.setText("暂停中");
                    break;
                case Progress.ERROR:
                    mTextViewSpeed.setText("下载出错");
                    break;
                case Progress.WAITING:
                    mTextViewSpeed.setText("等待中");
                    break;
                case Progress.FINISH:
                    mTextViewSpeed.setText("下载完成");
                    break;
                case Progress.LOADING:
                    String speed = Formatter.formatFileSize(mContext, progress.speed);
                    mTextViewSpeed.setText(String.format("%s/s", speed));
                    break;
            }

            mProgress.setMaxCount(100);
            // Multiplies before dividing on long values; e.g. 512 of 2048 bytes gives 25, and a
            // totalSize of 0 or less gives 0.
            int currentCount = progress.totalSize > 0 ? (int) (progress.currentSize * 100 / progress.totalSize) : 0;
            mProgress.setCurrentCount(currentCount);
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }


    /**
     * Listener bound to one holder; the holder may be recycled for another task, so each callback
     * checks the tag first.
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
            // Refreshes only while the holder still has the tag this listener was created with, so
            // a recycled row showing another task is not overwritten.
            if (this.tag == holder.getTag()) {
                holder.refresh(progress);
            }
            Log.e("onRemove","onProgress: "+progress.currentSize);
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
            ToastUtils.showToast("下载完成:"+progress.filePath);
            updateData(type);
        }

        @Override
        public void onRemove(Progress progress) {
            Log.e("onRemove","onRemove: 删除了");
        }
    }
}
