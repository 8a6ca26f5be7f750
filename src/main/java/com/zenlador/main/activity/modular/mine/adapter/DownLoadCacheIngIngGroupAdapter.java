/*
 * Expandable list adapter that shows a course's sections as groups and their in-progress downloads
 * as children, each driven by an OkDownload task. updateData reads the matching download records
 * from the download database and keeps only tasks whose attached bean has this adapter's course
 * id; the result goes into values, and a parallel list of their beans goes into downLoadList.
 * getChildView finds the task whose URL matches the child, attaches a progress listener to the
 * row's holder, and draws its state. When the show flag is on, a tap toggles selection instead of
 * pausing or starting, and the batch methods then delete, start or pause every selected task.
 * setCourseId must be called before updateData, because equals(null) is false and no task would
 * match.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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
import com.zenlador.main.activity.modular.mine.download.callback.AttentionClickListener;
import com.zenlador.main.activity.modular.mine.download.callback.LogDownloadListener;
import com.zenlador.main.activity.modular.mine.download.model.DownLoadChildBean;
import com.zenlador.main.activity.modular.mine.download.model.OkCacheCourseBean;
import com.zenlador.main.activity.modular.mine.download.model.OkCacheCourseSectionBean;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.view.SpringProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：正在缓存的课程分组list
 */
public class DownLoadCacheIngIngGroupAdapter extends BaseExpandableListAdapter {
    /**
     * Selectors passed to updateData: all records, finished records, or records still downloading.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_FINISH = 1;
    public static final int TYPE_ING = 2;
    AttentionClickListener mAttentionClickListener;
    private Context mContext;
    private List<OkCacheCourseSectionBean> groupList;
    private LayoutInflater mInflater;
    private boolean isShow;
    private int selectCount;
    private boolean bottomLayoutIsShow;
    /**
     * Last selector given to updateData; createTag puts it in front of every listener tag.
     */
    private int type;//显示全部的，或下载完成的列表
    /**
     * Tasks restored from the download database for the current selector, across all courses.
     */
    public List<DownloadTask> totalTask = new ArrayList<>();
    /**
     * Subset of totalTask whose bean course id equals courseId; row matching and the batch methods
     * index into it.
     */
    public List<DownloadTask> values = new ArrayList<>();
    private int index;
    private String courseId;
    /**
     * Beans taken from values in the same order, so position i here always belongs to
     * values.get(i); the selection state lives on these beans.
     */
    private List<DownLoadChildBean> downLoadList = new ArrayList<>();
    private int groupIndex;

    public DownLoadCacheIngIngGroupAdapter(Context context, List<OkCacheCourseSectionBean> list) {
        mContext = context;
        groupList = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public int getGroupCount() {
        return groupList==null?0:groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A section with a null child list counts as empty rather than failing.
        return groupList.get(groupPosition).getChildList()==null? 0 :groupList.get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupMyViewHolder viewHolder ;
        // A view only comes back from recycling with a holder already stored as its tag, so the
        // holder can be read back without a new findViewById pass.
        if(view ==null){
            view= mInflater.inflate(R.layout.mydownload_exp_group_item,parent,false);
            viewHolder = new GroupMyViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder= (GroupMyViewHolder) view.getTag();
        }
                viewHolder.mTextViewTitle.setText(groupList.get(groupPosition).getSectionName());
        // Expanded groups show the open arrow and the divider; collapsed groups hide the divider
        // and show the closed arrow.
        if (isExpanded) {
            viewHolder.mImageViewUpOrDown.setImageResource(R.mipmap.zhankai);
            viewHolder.viewDown.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewDown.setVisibility(View.GONE);
            viewHolder.mImageViewUpOrDown.setImageResource(R.mipmap.shouqi);
        }

        return view;
    }
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {

        final ChildMyViewHolder mHolder;

        if (view == null) {
            view = mInflater.inflate(R.layout.item_mydownload_catching, parent, false);
            mHolder = new ChildMyViewHolder(view);
            view.setTag(mHolder);
        }else{
            mHolder = (ChildMyViewHolder) view.getTag();
        }
            // Reloads downloading records on every child bind, so values and downLoadList reflect
            // the database before the row is matched to a task. Cover image and detail text come
            // from static fields on the details activity, so that screen must fill them first.
            updateData(TYPE_ING);//得到所有正在下载的文件
            GlideDownLoadImage.getInstance().loadImage(mContext, MyDownloadCachingDetailsActivity.courseImage,mHolder.img_fengmian);
            mHolder.details.setText(Html.fromHtml(MyDownloadCachingDetailsActivity.details)+"");
            // The bar is reset to 0 of 100 first, so a recycled row that matches no task does not
            // keep the previous row's progress.
            mHolder.mProgress.setMaxCount(100);
            mHolder.mProgress.setCurrentCount(0);

        setCheckBoxVisOrGone(mHolder,isShow);
        if (groupList.get(groupPosition).getChildList().get(childPosition).isCheck()){
            mHolder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
        }else{
            mHolder.mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_weixuanze_quanxuan);
        }
        OkCacheCourseBean okCacheCourseBean = (OkCacheCourseBean) getChild(groupPosition, childPosition);

        // With no downloading tasks for this course, the row keeps only the cover, details and
        // check mark set above.
        if (values == null || values.size() == 0||index >= values.size()) return view;
            if (okCacheCourseBean == null) return view;
            for (int i = 0; i < values.size(); i++) {
                // Rows are tied to tasks by URL; a child whose URL matches no task is left without
                // a listener or click handler.
                if (values.get(i).progress.url.equals(okCacheCourseBean.url)){
                    final DownloadTask task = values.get(i);
                    // With updateData(TYPE_ING) just run, the tag is "2_" plus the task's own tag.
                    // The same String object is stored in the listener and the holder, and the
                    // listener compares them by reference.
                    String tag = createTag(task);
                    // The second listener is attached on every bind next to the row listener.
                    task.register(new ListDownloadListener(tag,mHolder)).register(new LogDownloadListener(mContext));
                    mHolder.setTag(tag);
                    mHolder.setTask(task);
                    mHolder.bind();
                    mHolder.refresh(task.progress);
                    final ChildMyViewHolder finalMHolder = mHolder;
                    // i indexes values, and because downLoadList is built in the same order, the
                    // click handler can use it to reach this task's bean.
                    final int finalC = i;
                    mHolder.rl_down_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // In normal mode a tap flips the task: paused, never started or failed
                            // tasks start, a running task pauses, and a finished one only shows a
                            // toast.
                            if(!isShow){
                                Progress progress=task.progress;
                                switch (progress.status){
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

                                // progress is the task's own Progress object, so the row is
                                // redrawn with whatever state start or pause has already written
                                // to it.
                                finalMHolder.refresh(progress);
                            }else{
                                // In selection mode the tap toggles the bean's check flag.
                                // Unchecking while at least one bean is unchecked resets the
                                // activity's select-all state to false. Checking the last
                                // unchecked bean sets it to true.
                                DownLoadChildBean mDownLoadChildBean=downLoadList.get(finalC);
                                if (mDownLoadChildBean.isCheck()){
                                    //取消选择
                                    mDownLoadChildBean.setCheck(false);
                                    if (checkListIsHaveIsCheck(false)){
                                        if (mContext instanceof MyDownloadCachingDetailsActivity){
                                            ((MyDownloadCachingDetailsActivity) mContext).setAllSelectTextViewText("全选",false);
                                        }

                                    }

                                }else{
                                    mDownLoadChildBean.setCheck(true);
                                    if (checkListIsHaveIsCheck(true)){
                                        if (mContext instanceof MyDownloadCachingDetailsActivity){
                                            ((MyDownloadCachingDetailsActivity) mContext).setAllSelectTextViewText("全选",true);
                                        }

                                    }
                                }
                                // Reloading from the database before notifying redraws the check
                                // marks from the updated beans.
                                updateData(TYPE_ING);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        return view;
    }

    /**
     * With all true, this returns whether every bean is checked, which is also true for an empty
     * list. With all false, it counts down one per unchecked bean and returns true when at least
     * one is unchecked. For example, 3 beans with 1 unchecked give 2, which is not 3, so the
     * result is true.
     */
    private boolean checkListIsHaveIsCheck(boolean all) {
        int isCheckNum=downLoadList.size();

        if (all){
            int allCheck=0;
            for (int i=0;i<downLoadList.size();i++){
                if (downLoadList.get(i).isCheck()){
                    allCheck++;
                }
            }
            return allCheck == downLoadList.size();

        }else{
            for (int i=0;i<downLoadList.size();i++){
                if (!downLoadList.get(i).isCheck()){
                    isCheckNum=isCheckNum-1;
                }
            }
            return  isCheckNum != downLoadList.size();

        }

    }

    /**
     * Edit mode shows both the top strip and the check mark; otherwise both are removed from
     * layout.
     */
    public void setCheckBoxVisOrGone(ChildMyViewHolder mHolder,boolean b) {
        if (b){
            mHolder.relative_top.setVisibility(View.VISIBLE);
            mHolder.mImageViewCheck.setVisibility(View.VISIBLE);
        }else{
            mHolder.relative_top.setVisibility(View.GONE);
            mHolder.mImageViewCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Select-all or clear-all over every downloading bean of this course, then redraws.
     */
    public void setIsCheck(boolean isCheck) {
        for (int i = 0; i <downLoadList.size() ; i++) {
            downLoadList.get(i).setCheck(isCheck);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupMyViewHolder {
        private ImageView mImageViewUpOrDown;
        private TextView mTextViewTitle;
        private View viewDown;

        public GroupMyViewHolder(View view) {
            mImageViewUpOrDown = view.findViewById(R.id.iv_down_click);
            mTextViewTitle = view.findViewById(R.id.tv_group_item_title);
            viewDown = view.findViewById(R.id.view_down);
        }
    }

    /**
     * Holds one child row's views plus the task and tag it currently shows, so progress callbacks
     * can redraw the row without another lookup.
     */
    class ChildMyViewHolder {

        private final ImageView img_fengmian;
        private final TextView details;
        private final RelativeLayout rl_down_main;
        private final TextView mTextViewSpeed;
        private final RelativeLayout relative_top;
        private ImageView mImageViewCheck;
        private TextView mTextViewTitle;
        private TextView mTextViewTotalSize;
        private SpringProgressView mProgress;
        private String tag;
        private DownloadTask task;
        private ImageView image_tubiao;
        private TextView te_cur_size;

        public ChildMyViewHolder(View view) {
            details = view.findViewById(R.id.te_catch_details);
            img_fengmian = view.findViewById(R.id.img_fengmian);
            rl_down_main = view.findViewById(R.id.rl_down_main);
            mTextViewSpeed = view.findViewById(R.id.te_download_speed);
            image_tubiao = view.findViewById(R.id.image_tubiao);
            te_cur_size = view.findViewById(R.id.te_cur_size);
            mTextViewTotalSize = view.findViewById(R.id.te_download_size);
            relative_top = view.findViewById(R.id.relative_top);
            mProgress = view.findViewById(R.id.pro_catch);
            mImageViewCheck =  view.findViewById(R.id.iv_choose_delete);
            mTextViewTitle = view.findViewById(R.id.te_catch_title);
        }

        public void setTask(DownloadTask task) {
            this.task = task;
        }

        /**
         * Fills the static part of the row from the task. The bean stored in progress.extra1
         * supplies the title and check state; without a bean the file name is used. Sizes go
         * through Utils.unitConversion, while refresh uses Android's Formatter.
         */
        public void bind() {

            Progress progress = task.progress;

            DownLoadChildBean mDownLoadChildBean= (DownLoadChildBean) progress.extra1;
            if(mDownLoadChildBean!=null){
                mTextViewTitle.setText(mDownLoadChildBean.getName());
                    if (isShow){
                        mImageViewCheck.setVisibility(View.VISIBLE);
                        relative_top.setVisibility(View.VISIBLE);
                        if (mDownLoadChildBean.isCheck()){
                            mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
                        }else{
                            mImageViewCheck.setBackgroundResource(R.mipmap.xuanze_weixuanze_quanxuan);
                        }
                    }else{
                        mImageViewCheck.setVisibility(View.GONE);
                        relative_top.setVisibility(View.GONE);
                    }
            }else{
                mTextViewTitle.setText(progress.fileName);
            }
            te_cur_size.setText(Utils.unitConversion(progress.currentSize)+"/");//当前的大小
            mTextViewTotalSize.setText(Utils.unitConversion(progress.totalSize));//总大小

        }

        /**
         * Maps the download status to text, colour and visibility. Waiting hides the bar and
         * sizes. Paused or never started shows orange. Error shows red and overwrites the
         * current-size text with a network message. Loading shows blue. Finish only changes the
         * label and reloads data.
         */
        public void refresh(final Progress progress) {
            String currentSize = Formatter.formatFileSize(mContext, progress.currentSize);
            String totalSize = Formatter.formatFileSize(mContext, progress.totalSize);//这是总大小

            switch (progress.status) {
                case Progress.WAITING:
                    mTextViewSpeed.setText("等待中...");
                    mTextViewSpeed.setTextColor(Color.parseColor("#999999"));
                    mProgress.setVisibility(View.GONE);
                    mTextViewTotalSize.setVisibility(View.GONE);
                    te_cur_size.setVisibility(View.GONE);
                    image_tubiao.setVisibility(View.GONE);
                    break;
                case Progress.NONE:
                case Progress.PAUSE:
                    mProgress.setVisibility(View.VISIBLE);
                    mTextViewTotalSize.setVisibility(View.VISIBLE);
                    te_cur_size.setVisibility(View.VISIBLE);
                    image_tubiao.setVisibility(View.VISIBLE);
                    mTextViewSpeed.setText("已暂停");
                    mTextViewSpeed.setTextColor(Color.parseColor("#FF9D12"));
                    te_cur_size.setTextColor(Color.parseColor("#FF9D12"));
                    image_tubiao.setImageResource(R.mipmap.huancun_huang);
                    mProgress.setColor(new int[] {mContext.getResources().getColor(R.color.juse),mContext.getResources().getColor(R.color.juse),mContext.getResources().getColor(R.color.juse)});
                    mProgress.setVisibility(View.VISIBLE);
                    mTextViewTotalSize.setVisibility(View.VISIBLE);
                    break;
                case Progress.ERROR:
                    mTextViewSpeed.setText("缓存失败");
                    te_cur_size.setText("当前网络质量不佳");
                    mTextViewSpeed.setTextColor(Color.parseColor("#FF350D"));
                    te_cur_size.setTextColor(Color.parseColor("#FF350D"));
                    mProgress.setVisibility(View.GONE);
                    mTextViewTotalSize.setVisibility(View.GONE);
                    te_cur_size.setVisibility(View.VISIBLE);
                    image_tubiao.setVisibility(View.VISIBLE);
                    image_tubiao.setImageResource(R.mipmap.huancun_hong);
                    break;
                case Progress.LOADING:
                    mProgress.setVisibility(View.VISIBLE);
                    mTextViewTotalSize.setVisibility(View.VISIBLE);
                    te_cur_size.setVisibility(View.VISIBLE);
                    image_tubiao.setVisibility(View.VISIBLE);
                    String speed = Formatter.formatFileSize(mContext, progress.speed);
                    mTextViewSpeed.setText("缓存中");
                    mTextViewSpeed.setTextColor(Color.parseColor("#27A5DF"));
                    te_cur_size.setTextColor(Color.parseColor("#27A5DF"));
                    image_tubiao.setImageResource(R.mipmap.huancun_lan);
                    mProgress.setColor(new int[] {mContext.getResources().getColor(R.color.qianlan),mContext.getResources().getColor(R.color.qianlan),mContext.getResources().getColor(R.color.qianlan)});
                    break;
                case Progress.FINISH:
                    mTextViewSpeed.setText("下载完成");
                    updateData(TYPE_ING);
                    break;
            }
            mProgress.setMaxCount(100);
            // Multiplying before dividing keeps integer precision. For example, 25 MB of 100 MB
            // gives 25 * 100 / 100 = 25, and 1 of 3 bytes gives 100 / 3 = 33 rather than 0.
            int f = (int) (progress.currentSize * 100 / progress.totalSize) ;
            mProgress.setCurrentCount(f);

        }


        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * 取消监听
     */
    public void unRegister() {
        // Walks every task known to OkDownload, not only this course's, and removes listeners by
        // the tag createTag builds now. The tag only matches if type still has the value it had at
        // registration.
        for (DownloadTask task : OkDownload.getInstance().getTaskMap().values()) {
            task.unRegister(createTag(task));
        }
    }



    /**
     * The parameter is a selector, not a position. Only TYPE_ALL, TYPE_FINISH and TYPE_ING load
     * tasks; any other value keeps the previous totalTask and values but still rebuilds
     * downLoadList and notifies the list.
     */
    public void updateData(int index) {
        type = index;
        if (type == TYPE_ALL) {
            totalTask = OkDownload.restore(DownloadManager.getInstance().getAll());
            getValuesData();
        }
        if (type == TYPE_FINISH) {
            totalTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
            getValuesData();
        }
        if (type == TYPE_ING) {
            // OkDownload.restore turns stored Progress records into tasks, reusing or creating
            // them in OkDownload's task map.
            totalTask = OkDownload.restore(DownloadManager.getInstance().getDownloading());
            getValuesData();
        }
        // Must run after getValuesData so downLoadList stays index-aligned with values.
        getDownLoadListData(values);

        Log.e("updateData", "totalTaskSize: " + totalTask.size() + "   valuesSize" + values.size()+"    downLoadListSize"+downLoadList.size());
        notifyDataSetChanged();
    }

    /**
     * Keeps only tasks whose bean, read from progress.extra1, has this adapter's course id. For
     * example, with courseId "7" and three tasks for courses "7", "9" and "7", values ends up with
     * the first and third.
     */
    public void getValuesData() {
        values.clear();
        for (int i = 0; i < totalTask.size(); i++) {
            DownLoadChildBean mDownLoadChildBean= (DownLoadChildBean) totalTask.get(i).progress.extra1;
            if (mDownLoadChildBean.getCourseId().equals(courseId)){//判断当前课程是不是需要显示的
                values.add(totalTask.get(i));
            }

            CsUtil.e("values.size="+values.size());
        }
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Copies each task's bean in order; the beans are the same objects the tasks carry, so check
     * flags set here are seen through progress.extra1 in bind.
     */
    private void getDownLoadListData(List<DownloadTask> values) {
        downLoadList.clear();
        for (int i = 0; i <values.size() ; i++) {
           DownLoadChildBean mDownLoadChildBean= (DownLoadChildBean) values.get(i).progress.extra1;
           downLoadList.add(mDownLoadChildBean);
        }

    }

    /**
     * 在进度回调中刷新对应item的UI，item会复用，所以用tag区分
     */
    private class ListDownloadListener extends DownloadListener {

        private ChildMyViewHolder holder;

        ListDownloadListener(Object tag, ChildMyViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {
            // Reference comparison: once a recycled holder gets a new tag string from another row,
            // callbacks from the old task stop redrawing it.
            if (tag == holder.getTag()) {
                holder.refresh(progress);

            }
            Log.e("onRemove", "onProgress: "+progress.currentSize );
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            if (throwable != null) throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // The context must be the caching details activity, since it is cast unconditionally
            // to ask that screen to refresh.
            ToastUtils.showToast("下载完成:"+progress.filePath);
            ((MyDownloadCachingDetailsActivity)mContext).refer();
        }

        @Override
        public void onRemove(Progress progress) {
            Log.e("onRemove", "onRemove: 删除了" );
        }
    }

    /**
     * Prefixing the selector keeps tags from the all, finished and downloading views apart for the
     * same task.
     */
    private String createTag(DownloadTask task) {
        return type + "_" + task.progress.tag;
    }

    /**
     * Collects the tasks at the positions of checked beans, relying on downLoadList and values
     * being aligned. It then removes each one, passing true so OkDownload also deletes the
     * downloaded file.
     */
    public void deleteCheck() {
        List<DownloadTask> values_check = new ArrayList<>();
        for (int i =0; i < downLoadList.size(); i++) {
            if (downLoadList.get(i).isCheck()) {
                if (values.size() > 0) {
                    values_check.add(values.get(i));
                }
            }
        }
        for (int i = 0; i < values_check.size(); i++) {
            values_check.get(i).remove(true);
        }
    }

    /**
     * Starts every checked task of this course, found through the same index alignment as
     * deleteCheck.
     */
    public void StartSelect() {
        List<DownloadTask> values_check = new ArrayList<>();
        for (int i = 0; i < downLoadList.size(); i++) {
            if (downLoadList.get(i).isCheck()) {
                if (values.size() > 0) {
                    values_check.add(values.get(i));
                }
            }
        }

        for (int i = 0; i < values_check.size(); i++) {
            values_check.get(i).start();
        }

    }

    /**
     * Pauses every checked task of this course; unchecked tasks are left as they are.
     */
    public void StopSelect() {
        List<DownloadTask> values_check = new ArrayList<>();
        for (int i = 0; i < downLoadList.size(); i++) {
            if (downLoadList.get(i).isCheck()) {
                if (values.size() > 0) {
                    values_check.add(values.get(i));
                }
            }
        }

        for (int i = 0; i < values_check.size(); i++) {
            values_check.get(i).pause();
        }
    }
}
