/*
 * Shows a course's sections fetched from the server, either grouped by chapter in an expandable
 * list or as one flat list, and connects them to a hosting video player activity and to
 * OkDownload. The lifecycle order matters: onCreate reads the arguments, initView finds both
 * lists, and doBusiness loads this course's finished downloads before requesting the sections, so
 * the response handler can mark sections that are already downloaded. On the first response it
 * also starts playback of the requested section or the first one. In selection mode the host calls
 * setShowSaveCheck with setOkIsVisible, then setListCheckFalse or row taps to tick sections, then
 * getChooseListData and addDownLoadList to queue the ticked sections and record the course and its
 * sections in the local database.
 */
package com.zenlador.main.activity.modular.university.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.adapter.CourseListAdapter;
import com.zenlador.main.activity.modular.classification.adapter.ExpandCourseAdapter;
import com.zenlador.main.activity.modular.classification.model.ChildrenBean;
import com.zenlador.main.activity.modular.classification.model.CourseBean;
import com.zenlador.main.activity.modular.classification.model.ExpListGroupCourseBean;
import com.zenlador.main.activity.modular.mine.download.callback.LogDownloadListener;
import com.zenlador.main.activity.modular.mine.download.db.CourseDBGreenDaoManager;
import com.zenlador.main.activity.modular.mine.download.db.CourseSectionDBGreenDaoManager;
import com.zenlador.main.activity.modular.mine.download.model.CourseDBBean;
import com.zenlador.main.activity.modular.mine.download.model.CourseSectionDBBean;
import com.zenlador.main.activity.modular.mine.download.model.DownLoadChildBean;
import com.zenlador.main.activity.modular.university.activity.QiyeVideoPlayerActivity;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getArguments() must return a bundle, since onCreate reads it without a check; mContext, TAG and
 * the lifecycle hooks bindLayout, initView, doBusiness and widgetClick come from BaseFragment.
 */
public class QiyeDirectoryFragment extends BaseFragment {

    /**
     * Read from the "ID" argument and appended to courseName to build download folder paths.
     */
    private String addressId;
    private String courseName;
    private String courseId;
    /**
     * Defaults to 0 when absent and is stored as the watch count of the course record in
     * addDownLoadList.
     */
    private int seeCount;
    /**
     * Chooses the grouped or flat path in loading, counting and download selection.
     */
    private boolean isChapter;
    /**
     * Passed to both adapters; setLookState replaces it later and pushes the new value to any
     * adapter that already exists.
     */
    private boolean isBuy;
    private boolean isAddTimeTable;
    private boolean isFree;
    /**
     * Only stored by setShowSaveCheck; setOkIsVisible is what hands it to the adapter.
     */
    public boolean isShowSaveCheck;

    /**
     * Set to true after a grouped response and false after a flat one; the first-load auto-play
     * reads it to choose which list to search.
     */
    public boolean isselectGroup;
    private ExpandableListView mExpandListView;
    private ListView mListView;
    public CourseListAdapter courseListAdapter;
    public ExpandCourseAdapter expAdapter;
    /**
     * Rebuilt by getChooseListData and read by addDownLoadList, so the two must be called in that
     * order.
     */
    public List<DownLoadChildBean> listChoose = new ArrayList<>();
    /**
     * Replaced by a newly parsed list on each grouped response, so adapters are rebuilt afterwards
     * rather than notified. A non-empty groupList is what setOkIsVisible and setListCheckFalse use
     * to pick the grouped mode.
     */
    public List<ExpListGroupCourseBean> groupList = new ArrayList<>();
    public List<ChildrenBean> listViewList = new ArrayList<>();
    /**
     * Section ID to play on first load; 0 means play the first section instead.
     */
    private int partid;
    /**
     * Set only in onAttach when the host implements the interface, and called without a null check
     * by both judge methods.
     */
    private onDataIsAllSelectedListener onAllSelectedListener;
    /**
     * Total number of sections, recomputed on each response; checkListIsHaveIsCheck compares the
     * ticked count against it.
     */
    private int chlidListSize = 0;
    private CourseBean courseBean;
    /**
     * Last section tapped outside selection mode, returned by getChildBean; null until such a tap.
     */
    private ChildrenBean checkChildBean = null;
    /**
     * Makes the auto-play in initGroupListData run only on the first successful response.
     */
    private boolean isfirst = true;
    /**
     * Finished downloads belonging to this course, filled by getDBCourseData and matched by URL to
     * mark sections as downloaded.
     */
    private List<DownLoadChildBean> dbList = new ArrayList<>();

    /**
     * Implemented by the host activity; judgeGroupAllSelected and judgeChildAllSelected report
     * through it after each tap in selection mode.
     */
    public interface onDataIsAllSelectedListener{
        void onDataSelected(boolean isAll);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        courseId = arguments.getString("courseId");
        courseName = arguments.getString("courseName");
        addressId = arguments.getString("ID");
        courseBean = arguments.getParcelable("courseBean");
        isBuy = arguments.getBoolean("isBuy");
        isAddTimeTable = arguments.getBoolean("isAddTimeTable");
        seeCount = arguments.getInt("seeCount",0);
        isChapter = arguments.getBoolean("isChapter");
        isFree = arguments.getBoolean("isFree");
        partid = arguments.getInt("partid");

        // The download folder and pool size are set on the OkDownload singleton, so they affect
        // every download in the app; addDownLoadList replaces the folder again for each queued
        // item.
        OkDownload.getInstance()
                .setFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/aduoshazi/");
        OkDownload.getInstance().getThreadPool().setCorePoolSize(3);

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_course_directory_layout;
    }

    @Override
    public void initView(View view) {

        mExpandListView = (ExpandableListView) view.findViewById(R.id.elv_course_directory);
        mListView = (ListView) view.findViewById(R.id.lv_course_directory);

    }

    /**
     * getDBCourseData must run first, because the matching steps in the response handler read
     * dbList.
     */
    @Override
    public void doBusiness(Context mContext) {

        getDBCourseData();

        initGroupListData();

    }

    /**
     * Restores tasks from every finished download record and keeps those whose stored item has
     * this courseId. The cast of extra1 relies on each record having been saved with a
     * DownLoadChildBean, as addDownLoadList does.
     */
    private void getDBCourseData() {
        List<Progress> progressList = DownloadManager.getInstance().getFinished();
        List<DownloadTask> tasks = OkDownload.restore(progressList);
        for (int i = 0; i < tasks.size(); i++) {
            Progress progress = tasks.get(i).progress;
            DownLoadChildBean data = (DownLoadChildBean) progress.extra1;
            String courseId11 = data.getCourseId();
            if (courseId11.equals(courseId)){
                dbList.add(data);
            }
        }
    }

    /**
     * Builds the flat adapter over the current listViewList, so it must run after the list has
     * been replaced by the parsed response.
     */
    private void setListAdapter() {
        courseListAdapter = new CourseListAdapter(mContext, listViewList);
        courseListAdapter.setBuy(isBuy);
        courseListAdapter.setFree(isFree);
        courseListAdapter.setAddTimeTable(isAddTimeTable);
        mListView.setAdapter(courseListAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection mode exists only when the host is QiyeVideoPlayerActivity with its
                // bottom bar shown; any other host treats every tap as a play request.
                boolean isCourseLook;
                if (mContext instanceof QiyeVideoPlayerActivity){
                    isCourseLook = ((QiyeVideoPlayerActivity) mContext).bottomIsShow;
                }else {
                    isCourseLook = false;
                }
                ChildrenBean childBean = courseListAdapter.getItem(position);
                // In selection mode the tap toggles the download tick. After ticking,
                // checkListIsHaveIsCheck(true) is true only when every section is ticked, so the
                // host switches to the all-selected label; after unticking it is true whenever
                // there are sections, so the host switches to the other label.
                if (isCourseLook) {
                    if (childBean.isCheckSave()) {
                        childBean.setCheckSave(false);
                        if (checkListIsHaveIsCheck(false) && mContext instanceof QiyeVideoPlayerActivity){
                            ((QiyeVideoPlayerActivity) mContext).setNoAllSelectTextViewText();
                        }
                    } else {
                        childBean.setCheckSave(true);
                        if (checkListIsHaveIsCheck(true) && mContext instanceof QiyeVideoPlayerActivity){
                            ((QiyeVideoPlayerActivity) mContext).setAllSelectTextViewText();
                        }
                    }
                    Log.i(TAG, "onItemClick: "+childBean.isCheckSave());
                    // Tells the host listener whether the rows are fully selected, using the flat
                    // list.
                    judgeChildAllSelected(listViewList);
                } else {
                    // Outside selection mode only one row stays highlighted: every highlight is
                    // cleared before the tapped row is marked.
                    resetChildList(listViewList);
                    childBean.setCheck(true);
                    checkChildBean = childBean;
                }
                // Outside selection mode the tap plays the section. This cast is unguarded, so the
                // fragment must be hosted by QiyeVideoPlayerActivity. Flat lists always pass group 0
                // with the row position as the child index.
                if (!isCourseLook) {
                    int isFreePlay = childBean.getIsFree();
                    ((QiyeVideoPlayerActivity) mContext).setPlayCourse(childBean.getUrl(),isFreePlay,childBean.getPartDuration(),0,position,childBean.getID());
                }
                // Redraws after either branch so tick or highlight changes appear.
                courseListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the grouped adapter over the current groupList and hides the default group arrow; it
     * must run after groupList has been replaced by the parsed response.
     */
    public void setExpandListAdapter() {
        expAdapter = new ExpandCourseAdapter(mContext, groupList);
        expAdapter.setBuy(isBuy);
        expAdapter.setFree(isFree);
        expAdapter.setAddTimeTable(isAddTimeTable);
        mExpandListView.setAdapter(expAdapter);
        mExpandListView.setGroupIndicator(null);
        mExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                boolean isCourseLook;
                if (mContext instanceof QiyeVideoPlayerActivity){
                    isCourseLook = ((QiyeVideoPlayerActivity) mContext).bottomIsShow;
                }else {
                    isCourseLook = false;
                }
                // Child positions index into groupList through the adapter, so groupPosition and
                // childPosition are passed straight to the player.
                ChildrenBean childBean = (ChildrenBean) expAdapter.getChild(groupPosition, childPosition);
                if (isCourseLook) {
                    if (childBean.isCheckSave()) {
                        childBean.setCheckSave(false);
                        if (checkListIsHaveIsCheck(false) && mContext instanceof QiyeVideoPlayerActivity){
                            ((QiyeVideoPlayerActivity) mContext).setNoAllSelectTextViewText();
                        }
                    } else {
                        childBean.setCheckSave(true);
                        if (checkListIsHaveIsCheck(true) && mContext instanceof QiyeVideoPlayerActivity){
                            ((QiyeVideoPlayerActivity) mContext).setAllSelectTextViewText();
                        }
                    }
                    // Reports the selection state through the listener using only the first
                    // section (see judgeGroupAllSelected).
                    judgeGroupAllSelected(groupList);
                } else {
                    // Clears the highlight across all groups, not just the tapped one, so one
                    // section stays highlighted in the whole course.
                    resetList(groupList);
                    childBean.setCheck(true);
                    checkChildBean = childBean;
                }
                if (!isCourseLook) {
                    // This local shadows the isFree field; it holds the section's own free flag as
                    // returned by getIsFree.
                    int isFree = childBean.getIsFree();
                    ((QiyeVideoPlayerActivity) mContext).setPlayCourse(childBean.getUrl(),isFree,childBean.getPartDuration(),groupPosition,childPosition,childBean.getID());
                }
                expAdapter.notifyDataSetChanged();
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
    }

    /**
     * Counts checked-for-download items across all groups for a chapter course, or in the flat
     * list otherwise. When isAdd is true, the result is true
     * only when that count equals chlidListSize. When isAdd is false, the result is true unless
     * chlidListSize is 0.
     */
    private boolean checkListIsHaveIsCheck(boolean isAdd) {
        int length = 0;
        if (isAdd){
            if (isChapter) {
                for (int i = 0; i < groupList.size(); i++) {
                    List<ChildrenBean> children = groupList.get(i).getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        if (children.get(j).isCheckSave()) {
                            length++;
                        }
                    }
                }
            } else {
                for (int i = 0; i < listViewList.size(); i++) {
                    if (listViewList.get(i).isCheckSave()) {
                        length++;
                    }
                }
            }
            // Example: groups with 2, 3 and 1 sections give chlidListSize 6; ticking the sixth
            // section makes length 6 and the result true, while 5 ticked gives false.
            if (length == chlidListSize){
                return true;
            }
        }else {
            if (isChapter) {
                for (int i = 0; i < groupList.size(); i++) {
                    List<ChildrenBean> children = groupList.get(i).getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        if (children.get(j).isCheckSave()) {
                            length++;
                        }
                    }
                }
            } else {
                for (int i = 0; i < listViewList.size(); i++) {
                    if (listViewList.get(i).isCheckSave()) {
                        length++;
                    }
                }
            }
            if (chlidListSize == 0){
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Removes the play highlight from every section in every group; download ticks (checkSave) are
     * untouched.
     */
    private void resetList(List<ExpListGroupCourseBean> groupList) {
        for (int i = 0; i < groupList.size(); i++) {
            List<ChildrenBean> children = groupList.get(i).getChildren();
            for (int j = 0; j < children.size(); j++) {
                if (children.get(j).isCheck()) {
                    children.get(j).setCheck(false);
                }
            }
        }
    }

    /**
     * Before the first response both adapters are null, so only the field changes, and the
     * adapters built later read the new value.
     */
    public void setLookState(boolean isLook) {
        isBuy = isLook;
        if (expAdapter != null) {
            expAdapter.setBuy(isBuy);
            expAdapter.notifyDataSetChanged();
        }
        if (courseListAdapter != null){
            courseListAdapter.setBuy(isBuy);
            courseListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flat counterpart of resetList: clears the play highlight on every row and leaves download
     * ticks as they are.
     */
    private void resetChildList(List<ChildrenBean> childList) {
        for (int i = 0; i < childList.size(); i++) {
            ChildrenBean childBean = childList.get(i);
            if (childBean.isCheck()) {
                childBean.setCheck(false);
            }
        }
    }

    /**
     * Picks up the host as the selection listener only if it implements the interface; otherwise
     * the field stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof onDataIsAllSelectedListener){
            onAllSelectedListener = (onDataIsAllSelectedListener) context;
        }
    }

    /**
     * Looks only at the first section of the first group that has sections, reports false if it is
     * ticked and true if not, then stops. Empty groups are skipped, and if every group is empty
     * the listener is not called. Example: groups [ ], [ticked, not ticked] report false.
     */
    private void judgeGroupAllSelected(List<ExpListGroupCourseBean> groupList) {
        for (int i = 0; i < groupList.size(); i++) {
            List<ChildrenBean> children = groupList.get(i).getChildren();
            if (children.size() > 0) {
                if (children.get(0).isCheckSave()) {
                    onAllSelectedListener.onDataSelected(false);
                } else {
                    onAllSelectedListener.onDataSelected(true);
                }
                return;
            }
        }
    }

    /**
     * Calls the listener once per row, so the last call reflects the last row. Example: rows
     * ticked, ticked, not ticked give false, false, true, and the host ends with true. An empty
     * list makes no call.
     */
    private void judgeChildAllSelected(List<ChildrenBean> groupList) {
        for (int j = 0; j < groupList.size(); j++) {
            if (groupList.get(j).isCheckSave()) {
                onAllSelectedListener.onDataSelected(false);
            } else {
                onAllSelectedListener.onDataSelected(true);
            }
        }
    }

    /**
     * Requests the sections for this course and the stored user ID, then parses the "result" array
     * into groups or a flat list depending on isChapter. A JSONException is only printed, and
     * onError and onFinished do nothing, so a failed request leaves the lists as they were.
     */
    private void initGroupListData() {
        groupList.clear();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCourseChapterById(courseId, ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    CsUtil.e("initGroupListData"+result);
                    JSONObject jsonObject = new JSONObject(result);
                    String resultJson = jsonObject.getJSONArray("result").toString();
                    if (isChapter) {
                        // The matching list is shown before the adapter is set, so only the list
                        // that is filled stays visible.
                        setListVisibility(true);
                        // The response handler replaces groupList with a new list here, so
                        // setExpandListAdapter must run afterwards to bind the adapter to it.
                        groupList = JSON.parseArray(resultJson, ExpListGroupCourseBean.class);
                        chlidListSize = 0;
                        for (int i = 0; i < groupList.size(); i++) {
                            // Example: groups with 4 and 3 sections give chlidListSize 7.
                            chlidListSize += groupList.get(i).getChildren().size();
                        }

                        // Marking downloaded sections before the adapter is built lets the first
                        // drawing show them.
                        judgeDBIsHave();
                        setExpandListAdapter();

                        isselectGroup = true;
                    } else {
                        setListVisibility(false);
                        // The old list is cleared and then replaced by the parsed list, so any
                        // adapter still holding the old list sees it empty.
                        listViewList.clear();
                        listViewList = JSON.parseArray(resultJson, ChildrenBean.class);
                        // In flat mode every row is a section, so the count is the list size.
                        chlidListSize = listViewList.size();

                        judgeDBIsHaveList();
                        setListAdapter();

                        isselectGroup = false;
                    }
                    // Auto-play runs only on the first successful response, so later reloads keep
                    // the current playback.
                    if (isfirst){
                        isfirst = false;
                        if (isselectGroup){
                            // With a requested partid, every section whose ID matches is
                            // highlighted and played with its group and child index. A URL that is
                            // null, empty or the literal text "null" is skipped, so nothing plays
                            // for it.
                            if (partid != 0){
                                for (int i = 0; i < groupList.size(); i++) {
                                    List<ChildrenBean> children = groupList.get(i).getChildren();
                                    for (int j = 0; j < children.size(); j++) {
                                        int pId = children.get(j).getID();
                                        if (partid == pId){
                                            String playUrl = groupList.get(i).getChildren().get(j).getUrl();
                                            if (playUrl != null && !playUrl.equals("") && !playUrl.equals("null")){
                                                int free = groupList.get(i).getChildren().get(j).getIsFree();
                                                int partDuration = groupList.get(i).getChildren().get(j).getPartDuration();
                                                int id = groupList.get(i).getChildren().get(j).getID();
                                                groupList.get(i).getChildren().get(j).setCheck(true);
                                                ((QiyeVideoPlayerActivity) mContext).setPlayCourse(playUrl,free,partDuration,i,j,id);
                                            }
                                        }
                                    }
                                }
                            }else if (groupList.size() > 0 && groupList.get(0).getChildren().size() > 0) {
                                // Plays only when the first group has at least one child. The
                                // same applies to the flat branch below.
                                String playUrl = groupList.get(0).getChildren().get(0).getUrl();
                                if (playUrl != null && !playUrl.equals("") && !playUrl.equals("null")){
                                    int free = groupList.get(0).getChildren().get(0).getIsFree();
                                    int partDuration = groupList.get(0).getChildren().get(0).getPartDuration();
                                    int id = groupList.get(0).getChildren().get(0).getID();
                                    groupList.get(0).getChildren().get(0).setCheck(true);
                                    ((QiyeVideoPlayerActivity) mContext).setPlayCourse(playUrl,free,partDuration,0,0,id);
                                }
                            }
                        }else {
                            // Flat version of the partid search: a match plays with group 0 and
                            // its row index as child index.
                            if (partid != 0){
                                for (int i = 0; i < listViewList.size(); i++) {
                                    int pId = listViewList.get(i).getID();
                                    if (partid == pId){
                                        String playUrl = listViewList.get(i).getUrl();
                                        if (playUrl != null && !playUrl.equals("") && !playUrl.equals("null")){
                                            int free = listViewList.get(i).getIsFree();
                                            int partDuration = listViewList.get(i).getPartDuration();
                                            int id = listViewList.get(i).getID();
                                            listViewList.get(i).setCheck(true);
                                            ((QiyeVideoPlayerActivity) mContext).setPlayCourse(playUrl,free,partDuration,0,i,id);
                                        }
                                    }
                                }
                            }else if (listViewList.size() > 0) {
                                String playUrl = listViewList.get(0).getUrl();
                                if (playUrl != null && !playUrl.equals("") && !playUrl.equals("null")){
                                    int free = listViewList.get(0).getIsFree();
                                    int partDuration = listViewList.get(0).getPartDuration();
                                    int id = listViewList.get(0).getID();
                                    listViewList.get(0).setCheck(true);
                                    ((QiyeVideoPlayerActivity) mContext).setPlayCourse(playUrl,free,partDuration,0,0,id);
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Matches sections to finished downloads of this course by URL. A section without a URL is
     * never matched.
     */
    private void judgeDBIsHave() {
        // Any finished download with an equal URL marks the section as downloaded; a match is
        // never reset to false here.
        for (int i = 0; i < groupList.size(); i++) {
            List<ChildrenBean> children = groupList.get(i).getChildren();
            for (int j = 0; j < children.size(); j++) {
                ChildrenBean childrenBean = children.get(j);
                for (int k = 0; k < dbList.size(); k++) {
                    DownLoadChildBean downLoadChildBean = dbList.get(k);
                    if (childrenBean.getUrl() != null && childrenBean.getUrl().equals(downLoadChildBean.getUrl())){
                        childrenBean.setDBHave(true);
                    }
                }
            }
        }
    }

    /**
     * Flat counterpart of judgeDBIsHave, with the same URL rule.
     */
    private void judgeDBIsHaveList() {
        for (int i = 0; i < listViewList.size(); i++) {
            ChildrenBean childrenBean = listViewList.get(i);
            for (int k = 0; k < dbList.size(); k++) {
                DownLoadChildBean downLoadChildBean = dbList.get(k);
                if (childrenBean.getUrl() != null && childrenBean.getUrl().equals(downLoadChildBean.getUrl())){
                    childrenBean.setDBHave(true);
                }
            }
        }
    }

    @Override
    public void widgetClick(View v) {

    }



    /**
     * Rebuilds listChoose from scratch from the items currently checked for download, so earlier
     * selections do not carry over. A checked section without a URL has nothing to download and
     * is left out.
     */
    public void getChooseListData() {
        listChoose.clear();
        if (isChapter) {
            for (int i = 0; i < groupList.size(); i++) {
                for (int j = 0; j < groupList.get(i).getChildren().size(); j++) {
                    ChildrenBean childrenBean = groupList.get(i).getChildren().get(j);
                    if (childrenBean.isCheckSave() && childrenBean.getUrl() != null) {
                        DownLoadChildBean downLoad = new DownLoadChildBean();
                        // Section ID and name come from the enclosing chapter group, so each
                        // downloaded item keeps its chapter.
                        downLoad.setChapter(true);
                        downLoad.setSectionId(groupList.get(i).getID()+"");
                        downLoad.setSectionName(groupList.get(i).getName());
                        downLoad.setName(childrenBean.getName());
                        String url = childrenBean.getUrl();
                        downLoad.setUrl(url);
                        downLoad.setPlayName(url.substring(url.lastIndexOf("/") + 1, url.length()));
                        downLoad.setCheck(false);
                        // The chapter path includes the user ID and a folder per chapter;
                        // addDownLoadList prefixes it with the external storage root.
                        downLoad.setFolderAddress("/shihua/download/" + ExampleApplication.sharedPreferences.readUserId() + "/" + courseName + addressId + "/" + downLoad.getSectionName() + "/");
                        downLoad.setTotalTime(Utils.timeMinuteOrHour(childrenBean.getPartDuration()));
                        downLoad.setCourseMemory(Utils.unitConversion(childrenBean.getPartSize()));
                        // Every new item starts with the same fixed study-time text.
                        downLoad.setStudyTime("0分钟");
                        downLoad.setCourseId(courseId);
                        listChoose.add(downLoad);
                    }
                }
            }
        } else {
            for (int i = 0; i < listViewList.size(); i++) {
                ChildrenBean childrenBean = listViewList.get(i);
                if (childrenBean.isCheckSave() && childrenBean.getUrl() != null) {
                    DownLoadChildBean downLoad = new DownLoadChildBean();
                    downLoad.setChapter(false);
                    // Flat items use the text "false" as section ID and name, so all flat sections
                    // of a course share one section record in addDownLoadList.
                    downLoad.setSectionId("false");
                    downLoad.setSectionName("false");
                    downLoad.setName(childrenBean.getName());
                    String url = childrenBean.getUrl();
                    downLoad.setUrl(url);
                    downLoad.setPlayName(url.substring(url.lastIndexOf("/") + 1, url.length()));
                    downLoad.setCheck(false);
                    // Flat items go into one folder per course, with no user ID and no chapter
                    // folder, unlike the chapter path above.
                    downLoad.setFolderAddress("/shihua/download/" + courseName + addressId + "/");
                    downLoad.setTotalTime(Utils.timeMinuteOrHour(childrenBean.getPartDuration()));
                    downLoad.setCourseMemory(Utils.unitConversion(childrenBean.getPartSize()));
                    downLoad.setStudyTime("0分钟");
                    downLoad.setCourseId(courseId);
                    listChoose.add(downLoad);
                }
            }
        }
    }

    /**
     * Requires getChooseListData to have filled listChoose and a courseBean in the arguments. The
     * course record is written with download state 2 and updated in place when one already exists
     * for courseId. Each item is then queued and started with its URL as the download tag, and its
     * section record is written or updated.
     */
    public void addDownLoadList() {

        CourseDBBean dbBean = new CourseDBBean();
        dbBean.setCourseDownState(2);
        dbBean.setCourseIntroduce(courseBean.getClassDescription());
        dbBean.setCourseName(courseBean.getClassName());
        dbBean.setCourseId(courseId);
        dbBean.setCoursePic(courseBean.getClassCoverPic());
        dbBean.setCourseType(courseBean.getClassFormat());
        dbBean.setVipType(courseBean.getClassTag());
        dbBean.setWatchCount(seeCount);
        dbBean.setIsChapter(isChapter);

        dbBean.setUserId(ExampleApplication.sharedPreferences.readUserId());

        // Looking up by courseId first keeps one course record per course: the new bean takes the
        // existing row ID so the update overwrites it.
        CourseDBBean courseDBBean = CourseDBGreenDaoManager.getInstance(mContext).queryListBeanInstent(courseId);
        if (courseDBBean == null){
            CourseDBGreenDaoManager.getInstance(mContext).insertUser(dbBean);
        }else {
            dbBean.setID(courseDBBean.getID());
            CourseDBGreenDaoManager.getInstance(mContext).updateUser(dbBean);
        }
        for (int i = 0; i < listChoose.size(); i++) {
            // The folder is set on the singleton right before each request, so the task created
            // next uses that item's folder.
            OkDownload.getInstance()
                    .setFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + listChoose.get(i).getFolderAddress());
            GetRequest<File> request = OkGo.<File>get(listChoose.get(i).getUrl())
                    .headers("aaa", "111")
                    .params("bbb", "222");

            OkDownload.request(listChoose.get(i).getUrl(), request)
                    .priority(listChoose.get(i).priority)
                    .extra1(listChoose.get(i))
                    .save()
                    .register(new LogDownloadListener(mContext))
                    .start();
            CourseSectionDBBean sectionDBBean = new CourseSectionDBBean();
            sectionDBBean.setSectionName(listChoose.get(i).getSectionName());
            sectionDBBean.setCourseId(listChoose.get(i).getCourseId());
            sectionDBBean.setSectionId(listChoose.get(i).getSectionId());

            // Looks up the section by courseId and section ID so repeated downloads in the same
            // section update one row instead of adding another.
            CourseSectionDBBean courseSectionDBBean = CourseSectionDBGreenDaoManager.getInstance(mContext).queryListBeanInstent(courseId, listChoose.get(i).getSectionId());
            if (courseSectionDBBean == null){
                CourseSectionDBGreenDaoManager.getInstance(mContext).insertUser(sectionDBBean);
            }else {
                sectionDBBean.setID(courseSectionDBBean.getID());
                CourseSectionDBGreenDaoManager.getInstance(mContext).updateUser(sectionDBBean);
            }
        }
        // Shown once after all items are queued, even when listChoose is empty.
        ToastUtils.showToast("已加入下载列表");

    }
    /**
     * Picks the adapter by whether groupList has entries, not by isChapter, and shows or hides the
     * download ticks according to isShowSaveCheck.
     */
    public void setOkIsVisible() {
        if (groupList.size() > 0){
            if (expAdapter != null){
                expAdapter.setShow(isShowSaveCheck);
                expAdapter.notifyDataSetChanged();
            }
        }else {
            if (courseListAdapter != null){
                courseListAdapter.setShow(isShowSaveCheck);
                courseListAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Sets the download tick on every section to aBoolean, for select-all or clear-all. groupList
     * becomes non-empty only in the grouped response path, which also creates expAdapter; a
     * non-empty flat list likewise comes with courseListAdapter.
     */
    public void setListCheckFalse(boolean aBoolean) {
        if (groupList.size() > 0){
            for (int i = 0; i < groupList.size(); i++) {
                List<ChildrenBean> children = groupList.get(i).getChildren();
                for (int j = 0; j < children.size(); j++) {
                    ChildrenBean childrenBean = children.get(j);
                    childrenBean.setCheckSave(aBoolean);
                }
            }
            expAdapter.notifyDataSetChanged();
        }else if (listViewList.size() > 0) {
            for (int i = 0; i < listViewList.size(); i++) {
                ChildrenBean bean = listViewList.get(i);
                bean.setCheckSave(aBoolean);
            }
            courseListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stores the flag; setOkIsVisible must be called to apply it to the list.
     */
    public void setShowSaveCheck(boolean isShowSaveCheck) {
        this.isShowSaveCheck = isShowSaveCheck;
    }

    /**
     * Expands every group that is not already expanded; with no groups it does nothing.
     */
    public void expListExpand(){
        int count = groupList.size();
        for(int i = 0;i < count;i++){
            if(!mExpandListView.isGroupExpanded(i))mExpandListView.expandGroup(i);
        }
    }
    /**
     * The parameter shadows the isChapter field; exactly one of the two lists is visible
     * afterwards.
     */
    private void setListVisibility(boolean isChapter) {
        if (isChapter){
            mExpandListView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }else {
            mExpandListView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the section last tapped for playback, or null if none has been tapped.
     */
    public ChildrenBean getChildBean() {
        return checkChildBean;
    }
}
