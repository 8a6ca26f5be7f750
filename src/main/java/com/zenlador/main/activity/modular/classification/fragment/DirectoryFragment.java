/*
 * Shows one course's section list and turns clicks into playback or download selection for the
 * host CourseVideoPlayerActivity. The isChapter argument decides the layout: sections grouped
 * under chapters in an ExpandableListView, or a flat ListView. doBusiness first collects this
 * course's finished downloads and then requests the sections, so the response handler can flag
 * rows that are already on disk by URL. On the first response it highlights and plays either the
 * section the host asked for or the first one. While the host's bottomIsShow is true, clicks
 * toggle a download checkbox and report the select-all state to the host; the host then calls
 * getChooseListData followed by addDownLoadList to write database records and queue OkDownload
 * tasks.
 */
package com.zenlador.main.activity.modular.classification.fragment;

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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.activity.CourseVideoPlayerActivity;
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
import com.zenlador.main.activity.utils.LogUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryFragment extends BaseFragment{
    //课程目录的展开listview和普通listview
    private ExpandableListView mExpandListView;
    private ListView mListView;
    //课程目录视图适配器
    public ExpandCourseAdapter expAdapter;
    public CourseListAdapter courseListAdapter;
    //获取传递过来的课程id和网址id和课程名称
    private String courseId,addressId,courseName;
    //课程详情实体类
    private CourseBean courseBean;
    //是否购买
    private boolean isBuy;
    //判断是否加入课程表
    private boolean isAddTimeTable;
    //已经学习了多少次
    private int seeCount;
    //是否有章节(目录)
    private boolean isChapter;
    //是否免费
    private boolean isFree;
    //回调接口
    private onDataIsAllSelectedListener onAllSelectedListener;
    //需要下载的list
    public List<DownLoadChildBean> listChoose=new ArrayList<>();
    //分组数据
    public List<ExpListGroupCourseBean> groupList=new ArrayList<>();
    //无章节的课程集合
    public List<ChildrenBean> listViewList=new ArrayList<>();
    /**
     * Whether rows show the download checkbox; stored by setShowSaveCheck and pushed to the active
     * adapter only when setOkIsVisible runs.
     */
    public boolean isShowSaveCheck;
    //统计课程目录中总共有多少个小课
    private int chlidListSize=0;
    //选中的子项
    private ChildrenBean checkChildBean=null;
    //判断是否选用按组展开还是普通赞开
    public boolean isselectGroup;
    /**
     * Guards the one-time automatic playback in the first successful section response.
     */
    private boolean isfirst=true;
    /**
     * Section id taken from the host activity in doBusiness; 0 means no section was requested, so
     * the first section is played instead.
     */
    private int partid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every launch value comes from the arguments bundle, so the fragment must be created with
        // arguments set; seeCount falls back to 0, and missing booleans read as false, which means
        // the flat list and the not-bought state.
        Bundle bundle=getArguments();
        courseId=bundle.getString("courseId");
        courseName=bundle.getString("courseName");
        addressId=bundle.getString("ID");
        courseBean=bundle.getParcelable("courseBean");
        isBuy=bundle.getBoolean("isBuy");
        isAddTimeTable=bundle.getBoolean("isAddTimeTable");
        seeCount=bundle.getInt("seeCount",0);
        isChapter=bundle.getBoolean("isChapter");
        isFree=bundle.getBoolean("isFree");
        //设置下载目录和最大下载任务数
        OkDownload.getInstance().setFolder(Environment.getExternalStorageDirectory().getAbsolutePath()+"/aduoshazi/");
        OkDownload.getInstance().getThreadPool().setCorePoolSize(3);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements the interface; otherwise it stays
        // null, and the judge methods call it without a check, so the host is expected to
        // implement it.
        if (context instanceof onDataIsAllSelectedListener){
            onAllSelectedListener = (onDataIsAllSelectedListener) context;
        }
    }
    @Override
    public int bindLayout() {
        return R.layout.fragment_course_directory_layout;
    }
    @Override
    public void initView(View view) {
        mExpandListView=(ExpandableListView)view.findViewById(R.id.elv_course_directory);
        mListView=(ListView)view.findViewById(R.id.lv_course_directory);
    }
    @Override
    public void doBusiness(Context mContext) {
        // The context is cast to CourseVideoPlayerActivity, so the fragment expects that host.
        // Finished downloads are loaded before the request starts because the response handler
        // marks rows from dbList.
        partid=((CourseVideoPlayerActivity)mContext).partid;
        getDBCourseData();
        initGroupListData();
    }
    //获取数据库中该课程已下载完成的数据
    private List<DownLoadChildBean> dbList=new ArrayList<>();
    private void getDBCourseData() {
        // Finished tasks are restored from OkDownload's database, and each one's extra1 holds the
        // DownLoadChildBean that addDownLoadList attached when it queued the task. Only entries
        // with this courseId are kept; dbList is appended to and never cleared here.
        List<DownloadTask> totalTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
        for (int i=0;i<totalTask.size();i++){
            DownLoadChildBean childBean= (DownLoadChildBean) totalTask.get(i).progress.extra1;
            if (childBean.getCourseId().equals(courseId)) {
                dbList.add(childBean);
            }
        }
    }
    //创建listview普通适配器
    private void setListAdapter() {
        // The buy, free and timetable flags are copied when the adapter is built; later buy-state
        // changes reach it through setLookState.
        courseListAdapter=new CourseListAdapter(mContext,listViewList);
        courseListAdapter.setBuy(isBuy);
        courseListAdapter.setFree(isFree);
        courseListAdapter.setAddTimeTable(isAddTimeTable);
        mListView.setAdapter(courseListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The host's bottomIsShow changes what a click means: true is download-selection
                // mode and false is play mode. It stays false when the host is some other
                // activity.
                boolean bottomIsShow=false;
                if (mContext instanceof CourseVideoPlayerActivity){
                    bottomIsShow=((CourseVideoPlayerActivity)mContext).bottomIsShow;
                }
                ChildrenBean childBean=courseListAdapter.getItem(position);
                if (bottomIsShow){
                    if (childBean.isCheckSave()){
                        childBean.setCheckSave(false);
                        // After a row is unchecked, the false variant reports whether any row is
                        // now unchecked. That holds as soon as this row is, so the host switches
                        // its button to the not-all-selected text.
                        boolean noHaveIsCheck=checkListIsHaveIsCheck(false);
                        if (noHaveIsCheck){
                            if (mContext instanceof CourseVideoPlayerActivity){
                                ((CourseVideoPlayerActivity)mContext).setNoAllSelectTextViewText();
                            }
                        }
                    }else {
                        childBean.setCheckSave(true);
                        // After a row is checked, the true variant is true only when every section
                        // is checked, for example the fifth check in a five-section course, and
                        // the host then shows the all-selected text.
                        boolean haveIsCheck=checkListIsHaveIsCheck(true);
                        if (haveIsCheck){
                            if (mContext instanceof CourseVideoPlayerActivity){
                                ((CourseVideoPlayerActivity)mContext).setAllSelectTextViewText();
                            }
                        }
                    }
                    Log.i(TAG, "onItemClick: "+childBean.isCheckSave());
                    // The same state is also sent through the listener interface, with the value
                    // worked out row by row.
                    judgeChildAllSelected(listViewList);
                }else {
                    // Play mode keeps a single highlighted row: every isCheck flag is cleared
                    // before the clicked row is set, and the row is remembered for getChildBean.
                    resetChildList(listViewList);
                    childBean.setCheck(true);
                    checkChildBean=childBean;
                }
                // Outside selection mode the click plays the section. The flat list has no groups,
                // so the group position is passed as 0 and the row position as the child index.
                if (!bottomIsShow){
                    int freetime=childBean.getIsFree();
                    ((CourseVideoPlayerActivity)mContext).setPlayCourse(childBean.getUrl(),freetime,childBean.getPartDuration(),0,position,childBean.getID());
                }
                // One notify redraws both the checkbox change and the highlight change.
                courseListAdapter.notifyDataSetChanged();
            }
        });
    }
    //创建课程目录列表的适配器
    public void setExpandListAdapter(){
        expAdapter=new ExpandCourseAdapter(mContext,groupList);
        expAdapter.setBuy(isBuy);
        expAdapter.setFree(isFree);
        expAdapter.setAddTimeTable(isAddTimeTable);
        mExpandListView.setAdapter(expAdapter);
        mExpandListView.setGroupIndicator(null);
        //设置子选项的点击事件
        mExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                boolean bottomIsShow=false;
                if (mContext instanceof CourseVideoPlayerActivity){
                    bottomIsShow=((CourseVideoPlayerActivity)mContext).bottomIsShow;
                }
                // Same flow as the flat list, but the row is fetched by group and child position,
                // and both positions go to the player so it can find the section in groupList.
                ChildrenBean childBean=(ChildrenBean)expAdapter.getChild(groupPosition,childPosition);
                if (bottomIsShow){
                    if (childBean.isCheckSave()){
                        childBean.setCheckSave(false);
                        boolean noHaveIsCheck=checkListIsHaveIsCheck(false);
                        if (noHaveIsCheck){
                            if (mContext instanceof CourseVideoPlayerActivity){
                                ((CourseVideoPlayerActivity)mContext).setNoAllSelectTextViewText();
                            }
                        }
                    }else {
                        childBean.setCheckSave(true);
                        boolean haveIsCheck=checkListIsHaveIsCheck(true);
                        if (haveIsCheck){
                            if (mContext instanceof CourseVideoPlayerActivity){
                                ((CourseVideoPlayerActivity)mContext).setAllSelectTextViewText();
                            }
                        }
                    }
                    // The grouped variant decides only from the first section of the first
                    // non-empty group.
                    judgeGroupAllSelected(groupList);
                }else {
                    resetList(groupList);
                    childBean.setCheck(true);
                    checkChildBean=childBean;
                }
                if (!bottomIsShow){
                    int freetime=childBean.getIsFree();
                    ((CourseVideoPlayerActivity)mContext).setPlayCourse(childBean.getUrl(),freetime,childBean.getPartDuration(),groupPosition,childPosition,childBean.getID());
                }
                expAdapter.notifyDataSetChanged();
                // Returning true marks the click as handled.
                return true;
            }
        });
    }
    //检查所有课程是否是全选还是非全选
    private boolean checkListIsHaveIsCheck(boolean checkHaveOrNo){
        // Both branches compare a count with chlidListSize, the total number of sections set by
        // initGroupListData, and isChapter picks which list is scanned. With true it counts
        // checked rows and returns true only if all are checked: 5 sections and 5 checked gives
        // 5==5. With false it starts at the total and subtracts one per unchecked row, returning
        // true if anything was subtracted: 5 sections with 1 unchecked leaves 4, which differs
        // from 5.
        int numHave=0,numNoHave=chlidListSize;
        boolean isAll;
        if (checkHaveOrNo){
            //有分组的情况
            if (isChapter){
                for (int i=0;i<groupList.size();i++){
                    List<ChildrenBean> childList=groupList.get(i).getChildren();
                    for (int j=0;j<childList.size();j++){
                        if (childList.get(j).isCheckSave()){
                            numHave++;
                        }
                    }
                }
                //无分组的情况,直接是课程目录
            }else {
                for (int i=0;i<listViewList.size();i++){
                    if (listViewList.get(i).isCheckSave()){
                        numHave++;
                    }
                }
            }
            isAll=numHave==chlidListSize;
            //检查是否有未选中的
        }else {
            //有分组的情况
            if (isChapter){
                for (int i=0;i<groupList.size();i++){
                    List<ChildrenBean> childList=groupList.get(i).getChildren();
                    for (int j=0;j<childList.size();j++){
                        if (!childList.get(j).isCheckSave()){
                            numNoHave--;
                        }
                    }
                }
                //无分组的情况
            }else {
                for (int i=0;i<listViewList.size();i++){
                    if (!listViewList.get(i).isCheckSave()){
                        numNoHave--;
                    }
                }
            }
            isAll=numNoHave!=chlidListSize;
        }
        return isAll;
    }
    //重置分组选中状态
    private void resetList(List<ExpListGroupCourseBean> groupList) {
        // Clears the play highlight on every section of every group; the download flag checkSave
        // is left as it is.
        for (int i=0;i<groupList.size();i++){
            List<ChildrenBean> childList=groupList.get(i).getChildren();
            for (int j=0;j<childList.size();j++){
                if (childList.get(j).isCheck()){
                    childList.get(j).setCheck(false);
                }
            }
        }
    }
    //设置是否已经购买
    public void setLookState(boolean b){
        //需要判断点击该页面时候是否已经购买
        isBuy=b;
        //刷新列表
        if (expAdapter != null) {
            // The adapters stay null until the section request succeeds. Until then only isBuy
            // changes, and the adapter setup methods read it when they build the adapters.
            expAdapter.setBuy(b);
            expAdapter.notifyDataSetChanged();
        }
        if (courseListAdapter!=null){
            courseListAdapter.setBuy(b);
            courseListAdapter.notifyDataSetChanged();
        }
    }
    private void resetChildList(List<ChildrenBean> listViewList) {
        // Flat-list counterpart of resetList: clears isCheck on each row, so only the row the
        // caller sets afterwards stays highlighted.
        for (int i=0;i<listViewList.size();i++){
            ChildrenBean childrenBean=listViewList.get(i);
            if (childrenBean.isCheck()){
                childrenBean.setCheck(false);
            }
        }
    }
    //根据第一个非空分组中第一个课程的选中状态通知全选按钮
    private void judgeGroupAllSelected(List<ExpListGroupCourseBean> groupList){
        // Empty groups are skipped. The first group that has sections decides: if its first
        // section is checked the listener gets false, otherwise true, and the loop stops. With no
        // non-empty group the listener is not called.
        for (int i=0;i<groupList.size();i++){
            List<ChildrenBean> children =groupList.get(i).getChildren();
            if (children.size()==0){
                continue;
            }
            if (children.get(0).isCheckSave()){
                onAllSelectedListener.onDataSelected(false);
            }else {
                onAllSelectedListener.onDataSelected(true);
            }
            break;
        }
    }
    //判断所有没有分组的列表中的课程是否是全部选中了
    private void judgeChildAllSelected(List<ChildrenBean> listViewList){
        // Calls the listener once per row up to the first unchecked one: each checked row sends
        // false, and the first unchecked row sends true and ends the loop. Rows checked, checked,
        // unchecked give false, false, true, so the last value is true when any row is unchecked
        // and false when all are. An empty list sends nothing.
        for (int i=0;i<listViewList.size();i++){
            if (listViewList.get(i).isCheckSave()){
                onAllSelectedListener.onDataSelected(false);
            }else {
                onAllSelectedListener.onDataSelected(true);
                break;
            }
        }
    }
    private void initGroupListData() {
        // groupList is emptied before the request, so in flat mode it stays empty; setOkIsVisible
        // and setListCheckFalse rely on that to tell the two modes apart. The request is built
        // from the course id and the stored user id.
        groupList.clear();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCourseChapterById(courseId, ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtils.i("initGroupListData",result);
                    JSONObject jsonObject=new JSONObject(result);
                    // The sections sit in the result array, which is turned back into a string so
                    // fastjson can bind it to the model classes.
                    String jsonString=jsonObject.getJSONArray("result").toString();
                    if (isChapter){
                        setListVisibility(true);
                        // parseArray returns a new list, so groupList is replaced rather than
                        // filled and the adapter must be rebuilt afterwards. Marking downloaded
                        // rows before the adapter exists means the first draw already shows them.
                        groupList=JSON.parseArray(jsonString,ExpListGroupCourseBean.class);
                        judgeDBIsHave();
                        // The total is reset and summed over the groups, for example groups of 3
                        // and 4 sections give 7; the select-all checks compare against it.
                        chlidListSize=0;
                        for (int i=0;i<groupList.size();i++){
                            chlidListSize+=groupList.get(i).getChildren().size();
                        }
                        setExpandListAdapter();
                        isselectGroup = true;
                    }else {
                        setListVisibility(false);
                        listViewList.clear();
                        // The flat list is likewise replaced by a new parsed list, and its size
                        // becomes the section total.
                        listViewList=JSON.parseArray(jsonString,ChildrenBean.class);
                        judgeDBIsHaveList();
                        chlidListSize=listViewList.size();
                        setListAdapter();
                        isselectGroup = false;
                    }
                    // Automatic selection runs only on the first successful response, so a later
                    // reload does not restart playback.
                    if(isfirst){
                        isfirst=false;
                        if(isselectGroup){
                            //指定了小节id时定位并播放该小节
                            if(partid!=0){
                                for (int i=0;i<groupList.size();i++){
                                   List<ChildrenBean> childrenBeanList=groupList.get(i).getChildren();
                                    for (int j=0;j<childrenBeanList.size();j++){
                                        int jieid=childrenBeanList.get(j).getID();
                                        if(partid==jieid){
                                            String groupurl=groupList.get(i).getChildren().get(j).getUrl();
                                            if(groupurl!=null&&!groupurl.equals("")&&!groupurl.equals("null")){
                                                int freetime=groupList.get(i).getChildren().get(j).getIsFree();
                                                int partDuration=groupList.get(i).getChildren().get(j).getPartDuration();
                                                int id=groupList.get(i).getChildren().get(j).getID();
                                                groupList.get(i).getChildren().get(j).setCheck(true);
                                                ((CourseVideoPlayerActivity)mContext).setPlayCourse(groupurl,freetime,partDuration,i,j,id);
                                            }
                                        }
                                    }
                                }
                            }else {
                                // With no requested section, the first section of the first group
                                // is played. It is read at index 0 directly, so the response is
                                // expected to hold at least one group with at least one section.
                                String groupurl=groupList.get(0).getChildren().get(0).getUrl();
                                if(groupurl!=null&&!groupurl.equals("")&&!groupurl.equals("null")){
                                    int freetime=groupList.get(0).getChildren().get(0).getIsFree();
                                    int partDuration=groupList.get(0).getChildren().get(0).getPartDuration();
                                    int id=groupList.get(0).getChildren().get(0).getID();
                                    groupList.get(0).getChildren().get(0).setCheck(true);
                                    ((CourseVideoPlayerActivity)mContext).setPlayCourse(groupurl,freetime,partDuration,0,0,id);
                                }
                            }
                        }else {
                            // Flat version of the same lookup; the group position is always 0 and
                            // the row index is the child position.
                            if(partid!=0){
                                for (int i=0;i<listViewList.size();i++){
                                    int jieid=listViewList.get(i).getID();
                                    if(partid==jieid){
                                        String childrenurl=listViewList.get(i).getUrl();
                                        if(childrenurl!=null&&!childrenurl.equals("")&&!childrenurl.equals("null")){
                                            int freetime=listViewList.get(i).getIsFree();
                                            int partDuration=listViewList.get(i).getPartDuration();
                                            int id=listViewList.get(i).getID();
                                            listViewList.get(i).setCheck(true);
                                            ((CourseVideoPlayerActivity)mContext).setPlayCourse(childrenurl,freetime,partDuration,0,i,id);
                                        }
                                    }
                                }
                            }else {
                                // Flat default: the first row is played with positions 0 and 0,
                                // under the same URL checks.
                                String childrenurl=listViewList.get(0).getUrl();
                                if(childrenurl!=null&&!childrenurl.equals("")&&!childrenurl.equals("null")){
                                    int freetime=listViewList.get(0).getIsFree();
                                    int partDuration=listViewList.get(0).getPartDuration();
                                    int id=listViewList.get(0).getID();
                                    listViewList.get(0).setCheck(true);
                                    ((CourseVideoPlayerActivity)mContext).setPlayCourse(childrenurl,freetime,partDuration,0,0,id);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int code, String message) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
    //判断内存中是否已经存在一个或多个下载好的课程了
    private void judgeDBIsHave() {
        // URL equality is the only link between server sections and finished downloads. Each
        // section is compared with every entry in dbList, and a match sets its downloaded flag;
        // for example, a section ending in lesson1.mp4 is flagged if a finished task of this
        // course has the same URL.
        List<ChildrenBean> children;
        for (int i=0;i<groupList.size();i++){
            children =groupList.get(i).getChildren();
            for (int j=0;j<children.size();j++){
                ChildrenBean childrenBean=children.get(j);
                for (int k=0;k<dbList.size();k++){
                    DownLoadChildBean childBean=dbList.get(k);
                    if (childBean.getUrl().equals(childrenBean.getUrl())){
                        childrenBean.setDBHave(true);
                    }
                }
            }
        }
    }
    private void judgeDBIsHaveList() {
        // Flat-list counterpart: each row's URL is compared with every finished download of this
        // course.
        for (int i=0;i<listViewList.size();i++){
            ChildrenBean childrenBean=listViewList.get(i);
            for (int k=0;k<dbList.size();k++){
                DownLoadChildBean childBean=dbList.get(k);
                if (childBean.getUrl().equals(childrenBean.getUrl())){
                    childrenBean.setDBHave(true);
                }
            }
        }
    }
    @Override
    public void widgetClick(View v) {

    }
    public void getChooseListData() {
        // listChoose is rebuilt on each call from every section that has checkSave set and a
        // non-null URL. addDownLoadList reads this list, so this method must run first.
        listChoose.clear();
        //启动课并且选中了课程后需要多级判断，所以出现了双层循环
        if (isChapter){
            for (int i=0;i<groupList.size();i++){
                for (int j=0;j<groupList.get(i).getChildren().size();j++){
                    ChildrenBean childrenBean= groupList.get(i).getChildren().get(j);
                    if (childrenBean.isCheckSave()&&childrenBean.getUrl()!=null){
                        //如果该香早已经选中就创建一个实体类，类似于成员类
                        DownLoadChildBean bean=new DownLoadChildBean();
                        bean.setChapter(true);
                        //设置分组名称
                        bean.setSectionId(groupList.get(i).getID()+"");
                        bean.setSectionName(groupList.get(i).getName());
                        bean.setName(childrenBean.getName());
                        String url=childrenBean.getUrl();
                        bean.setUrl(url);
                        // playName is the text after the last slash, so .../video/a1.mp4 gives
                        // a1.mp4. A URL without a slash gives lastIndexOf -1, so the whole URL is
                        // used.
                        String substring =url.substring(url.lastIndexOf("/")+1,url.length());
                        bean.setPlayName(substring);
                        bean.setCheck(false);
                        //设置文件夹存放位置,结构
                        //shihua/download/用户id/课程名称+地址id/分组名称
                        bean.setFolderAddress("/shihua/download/"+ExampleApplication.sharedPreferences.readUserId()+"/"+courseName+ addressId +"/" + bean.getSectionName() + "/" );
                        // Duration and size are turned into display text by Utils, and study time
                        // starts at zero minutes for a new download.
                        bean.setTotalTime(Utils.timeMinuteOrHour(childrenBean.getPartDuration()));
                        bean.setCourseMemory(Utils.unitConversion(childrenBean.getPartSize()));
                        bean.setStudyTime("0分钟");
                        bean.setCourseId(courseId);
                        listChoose.add(bean);
                    }
                }
            }
        }else{
            for (int i=0;i<listViewList.size();i++){
                ChildrenBean childrenBean=listViewList.get(i);
                if (childrenBean.isCheckSave()&&childrenBean.getUrl()!=null) {
                    //如果该香早已经选中就创建一个实体类，类似于成员类
                    DownLoadChildBean bean = new DownLoadChildBean();
                    bean.setChapter(false);
                    //设置分组名称
                    bean.setSectionId("false");
                    bean.setSectionName("false");
                    bean.setName(childrenBean.getName());
                    String url = childrenBean.getUrl();
                    bean.setUrl(url);
                    String substring = url.substring(url.lastIndexOf("/") + 1, url.length());
                    bean.setPlayName(substring);
                    bean.setCheck(false);
                    //设置文件夹存放位置,结构
                    //shihua/download/课程名称+地址id
                    bean.setFolderAddress("/shihua/download/"+ courseName  +  addressId  + "/");
                    bean.setTotalTime(Utils.timeMinuteOrHour(childrenBean.getPartDuration()));
                    bean.setCourseMemory(Utils.unitConversion(childrenBean.getPartSize()));
                    bean.setStudyTime("0分钟");
                    bean.setCourseId(courseId);
                    listChoose.add(bean);
                }
            }
        }
    }
    public void addDownLoadList() {
        // Needs listChoose filled by getChooseListData and courseBean from the arguments. It
        // writes the course record first, then queues one download per chosen section and writes
        // that section's record.
        CourseDBBean courseDBBean =new CourseDBBean();
        courseDBBean.setCourseDownState(2);
        courseDBBean.setCourseIntroduce(courseBean.getClassDescription());
        courseDBBean.setCourseName(courseBean.getClassName());
        courseDBBean.setCourseId(courseId);
        courseDBBean.setCoursePic(courseBean.getClassCoverPic());
        courseDBBean.setCourseType(courseBean.getClassFormat());
        courseDBBean.setVipType(courseBean.getClassTag());
        courseDBBean.setWatchCount(seeCount);
        courseDBBean.setIsChapter(isChapter);
        courseDBBean.setUserId(ExampleApplication.sharedPreferences.readUserId());
        //存入数据库(查询，课程是否已经存在)
        CourseDBBean dbBean=CourseDBGreenDaoManager.getInstance(mContext).queryListBeanInstent(courseId);
       //课程不存在,直接添加进数据库
        if (dbBean==null){
            LogUtils.i("addDownLoadList","addDownLoadList: 直接加入了数据库");
            CourseDBGreenDaoManager.getInstance(mContext).insertUser(courseDBBean);
        }else {
            LogUtils.i("addDownLoadList","addDownLoadList: 更新了数据库");
            //存在修改
            courseDBBean.setID(dbBean.getID());
            CourseDBGreenDaoManager.getInstance(mContext).updateUser(courseDBBean);
        }
        for(int i=0;i<listChoose.size();i++){
            // The folder is a single setting on the OkDownload instance, so it is changed just
            // before each request is created to put each file in its own folder; after the loop it
            // keeps the last item's folder.
            OkDownload.getInstance().setFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + listChoose.get(i).getFolderAddress());
            GetRequest<File> request = OkGo.<File>get(listChoose.get(i).getUrl())
                    .headers("aaa", "111")
                    .params("bbb", "222");
            // The URL also serves as the task tag. The DownLoadChildBean goes into extra1 so
            // getDBCourseData can read it back once the task has finished, and save() stores the
            // task in the download database before start().
            OkDownload.request(listChoose.get(i).getUrl(), request)
                    .priority(listChoose.get(i).priority)
                    .extra1(listChoose.get(i))
                    .save()
                    .register(new LogDownloadListener(mContext))
                    .start();
            CourseSectionDBBean sectionDBBean=new CourseSectionDBBean();
            sectionDBBean.setSectionName(listChoose.get(i).getSectionName());
            sectionDBBean.setCourseId(listChoose.get(i).getCourseId());
            sectionDBBean.setSectionId(listChoose.get(i).getSectionId());
            // Section rows are also upserted, keyed by course id and section id; in a flat course
            // every item has the id false, so they all map to one row.
            CourseSectionDBBean courseSectionDBBean=CourseSectionDBGreenDaoManager.getInstance(mContext).queryListBeanInstent(courseId,listChoose.get(i).getSectionId());
            if (courseSectionDBBean==null){
                CourseSectionDBGreenDaoManager.getInstance(mContext).insertUser(sectionDBBean);
            }else {
                sectionDBBean.setID(courseSectionDBBean.getID());
                CourseSectionDBGreenDaoManager.getInstance(mContext).updateUser(sectionDBBean);
            }
        }
        ToastUtils.showToast("已加入下载列表");
    }
    //设置确定按钮是否显示，保存作用
    public void setOkIsVisible() {
        // The mode is inferred from groupList being non-empty, which happens after a chapter
        // response; an adapter that was never created is skipped.
        if (groupList.size()>0){
            if (expAdapter!=null){
                expAdapter.setShow(isShowSaveCheck);
                expAdapter.notifyDataSetChanged();
            }
        }else {
            if (courseListAdapter!=null){
                courseListAdapter.setShow(isShowSaveCheck);
                courseListAdapter.notifyDataSetChanged();
            }
        }
    }
    //设置所有课程的保存选中状态
    public void setListCheckFalse(boolean isCheckSave) {
        // Sets checkSave on every section to the given value, then refreshes the adapter for the
        // active mode. When both lists are empty, nothing happens.
        if (groupList.size()>0){
            for (int i=0;i<groupList.size();i++){
                List<ChildrenBean> childList=groupList.get(i).getChildren();
                for (int j=0;j<childList.size();j++){
                    childList.get(j).setCheckSave(isCheckSave);
                }
            }
            expAdapter.notifyDataSetChanged();
        }else if (listViewList.size()>0){
            for (int i=0;i<listViewList.size();i++){
                listViewList.get(i).setCheckSave(isCheckSave);
            }
            courseListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 定义一个回调接口，用于实时监控下面的选中框是否全部选中了
     */
    public interface onDataIsAllSelectedListener {
        /**
         * The fragment passes true when the judge methods find an unchecked section and false when
         * they find a checked one.
         */
        void onDataSelected(boolean isAllSelect);
    }
    public void setShowSaveCheck(boolean showSaveCheck) {
        // Only stores the flag; the adapters see it the next time setOkIsVisible runs.
        isShowSaveCheck = showSaveCheck;
    }
    //打开目录列表
    public void expListExpand(){
        // Opens each group that is not already expanded; in flat mode groupList is empty, so the
        // loop does nothing.
        int count = groupList.size();
        for (int i = 0; i < count; i++) {
            if (!mExpandListView.isGroupExpanded(i)){
                mExpandListView.expandGroup(i);
            }
        }
    }
    //设置控制listview和expandlistview的显隐
    private void setListVisibility(boolean isMore){
        // true shows the grouped view and hides the flat one; GONE also removes the hidden view
        // from the layout.
        if (isMore){
            mExpandListView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }else {
            mExpandListView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }
    public ChildrenBean getChildBean(){
        // Returns the row last clicked in play mode. The automatic first playback highlights a row
        // without setting this, so it stays null until the user clicks a section.
        return checkChildBean;
    }
}
