/*
 * Shows a paged list of courses for one column, with a sort popup and a filter popup that both
 * narrow the same server query. initView reads the intent, picks the column id lmId, wires list
 * and pull-to-refresh callbacks, then fills the sort options, requests the filter dictionaries and
 * loads page 1. The query parameters live in shared fields (orderOn, classtype, forPeopleType,
 * format, price, pageIndex). initListdate replaces the list with a fresh first page and
 * initMoreDate appends the next page to it. Changing the sort or confirming or clearing the filter
 * resets pageIndex to 1 and calls initListdate again.
 */
package com.zenlador.main.activity.modular.home.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.configure.ConstantManager;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.adapter.ScreenPopAdapter;
import com.zenlador.main.activity.modular.classification.adapter.SortPopAdapter;
import com.zenlador.main.activity.modular.classification.model.CourseMainBean;
import com.zenlador.main.activity.modular.classification.model.ScreenPopBean;
import com.zenlador.main.activity.modular.classification.model.ScreenPopDownBean;
import com.zenlador.main.activity.modular.classification.model.SortPopBean;
import com.zenlador.main.activity.modular.home.adapter.TuiJianKeChengAdapter;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.widget.view.MyPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 首页 更多页面
 */

public class HomeListMoreActivity extends BaseActivity {

    private List<CourseMainBean> listCourseMain = new ArrayList<>();
    private RadioButton mRadioButtonSort;
    private RadioButton mRadioButtonScreen;
    private PullToRefreshListView mCourseList;
    /**
     * Rebuilt by showPopWindow each time the sort button is tapped; stays null until the first
     * tap.
     */
    private MyPopupWindow sortPopupWindow;
    /**
     * Rebuilt by showPopWindow each time the filter button is tapped; stays null until the first
     * tap.
     */
    private MyPopupWindow screenPopupWindow;
    private ImageView mImageViewBack;
    private Context mContext = this;
    private TextView mTvDesName;
    private TextView mTvTitleNum;
    private SortPopAdapter sortAdapter;
    /**
     * Holds the five sort options from initSortListData; sortAdapter shows this same list, so the
     * check flags set on its items are what the popup draws.
     */
    private List<SortPopBean> sortList = new ArrayList<SortPopBean>();
    /**
     * Used as a key for the switch in showPopWindow, so it must equal the matching case label.
     */
    private static final String ZONGHE_SORT = "综合排序";
    private static final String ZONGHE_SCREEN = "综合筛选";
    /**
     * Filter groups shown by screenAdapter; each group's items carry a type tag that
     * onNotifyDataClick uses to pick the field that receives the selected value.
     */
    private List<ScreenPopBean> ScreenList = new ArrayList<>();
    private ScreenPopAdapter screenAdapter;
    private TextView tv_search_coursenum;
    private String mID;
    private String mTitle;
    private String lanmuIds;
    private String titles;
    /**
     * Read from the extras by getIntentData; 1 makes initView take the title and column id from
     * the "title" and "lanmuId" extras, and any other value, including the default 0 when the
     * extra is missing, takes them from "title" and "ID".
     */
    private int tag;
    private ImageView mback;

    /**
     * These three strings must equal the types set in setJsonArray ("people", "course", "price"),
     * or filter taps match no branch and change nothing.
     */
    private String typePeople = "people";
    private String typeCourseType = "course";
    private String typePrice = "price";

    /**
     * Starts at "2", the value of the "最新" entry in initSortListData; a tap in the sort popup
     * replaces it with that option's value.
     */
    private String orderOn = "2";  // 排序方式
    private String classtype="";   //类型分类
    private String forPeopleType = "";  // 适合人群
    private String format = ""; //课程格式
    private String price = ""; // 价格区间
    /**
     * Column id sent with every list request; set once in initView and reused by the refresh, sort
     * and filter reloads.
     */
    private String lmId; // 栏目id
    /**
     * When true the "ID" extra is read as an int, so a missing extra gives "0"; otherwise it is
     * read as a string.
     */
    private boolean tuijian;

    @Override
    public int bindLayout() {
        CsUtil.e("HomeListMoreActivity  首页更多页面创建");
        return R.layout.activity_home_list_more;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(final View view) {
        // Runs first so tag, titles and lanmuIds are set before the branch below chooses the title
        // and lmId.
        getIntentData();
        Toolbar toolbar_title = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar_title, null, getResources().getColor(R.color.F2));
        Utils.changeStatusBarTextColor(this, true);
        tv_search_coursenum = (TextView) findViewById(R.id.tv_search_coursenum);
        mImageViewBack = (ImageView) findViewById(R.id.imageview_finish);
        TextView titleText = (TextView) findViewById(R.id.te_title);
        mRadioButtonSort = (RadioButton) findViewById(R.id.radioButton_sorting);
        mRadioButtonScreen = (RadioButton) findViewById(R.id.radiobutton_filter);
        mCourseList = (PullToRefreshListView) findViewById(R.id.listView_course);
        // Same view as mImageViewBack, so the back icon gets the same click listener here and in
        // setListener.
        mback = (ImageView) findViewById(R.id.imageview_finish);
        mTvDesName = (TextView) findViewById(R.id.tv_describ_name);
        mTvTitleNum = (TextView) findViewById(R.id.tv_search_coursenum);
        iv_tongyong = (ImageView) findViewById(R.id.iv_tongyong);


        mback.setOnClickListener(this);
        setPullToRefreshParams(mCourseList);
        mTitle = getIntent().getStringExtra("title");
        tuijian = getIntent().getBooleanExtra("tuijian",false);
        if (tuijian){
            mID = getIntent().getIntExtra("ID",0)+"";
        }else {
            mID = getIntent().getStringExtra("ID");
        }




        // Sent as the type filter; a missing extra becomes "" so the request gets an empty value
        // rather than null.
        classtype = getIntent().getStringExtra("columnId");
        if (classtype==null){
            classtype="";
        }

        if (tag == 1){
            // The title is shown inside double quotes, e.g. a title Java shows as "Java".
            mTvDesName.setText("\"" + titles + "\"");
            titleText.setText(titles);
            lmId = lanmuIds;
        }else {
            mTvDesName.setText("\"" + mTitle + "\"");
            titleText.setText(mTitle);
            lmId = String.valueOf(mID);
        }



        setListviewListner(mCourseList.getRefreshableView());
        mCourseList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one maps the tapped row to its index in searchCourseBeens, treating
                // the first row as a header; the field is read at tap time, so it always uses the
                // list currently loaded.
                SearchCourseBean searchCourseBean = searchCourseBeens.get(position-1);
                CourseVideoPlayerActivity.open(HomeListMoreActivity.this,""+searchCourseBean.getID(),searchCourseBean.getClassCoverPic());
            }
        });
        ScrowUtil.listViewUpConfig(mCourseList);

        //上拉加载
        mCourseList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is in BOTH mode, so a pull in either direction ends up here: the page
                // number goes up by one and the next page is appended. From the initial page 1,
                // the first pull requests page 2.
                pageIndex++;
                initMoreDate(lmId);
            }
        });



        // The sort options must exist before the sort popup is built, and the filter dictionaries
        // are requested before the first page is loaded.
        initSortListData();
        initDate();
        initListdate(lmId);


    }



    ImageView iv_tongyong;
    /**
     * Shared by the adapter, the item click handler and both loaders; initListdate replaces it and
     * initMoreDate appends to it.
     */
    List<SearchCourseBean> searchCourseBeens = new ArrayList<>();

    /**
     * Loads page pageIndex with 10 items per page and appends it. If no successful initListdate
     * has created mListAdapter yet, it is created here.
     */
    private void initMoreDate(String id){
        CsUtil.e("HomeListMoreActivity  获取首页更多页面数据");
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.postCourseByTypeMoreID(orderOn, classtype, forPeopleType, format, price, pageIndex, 10,"",id), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                CsUtil.e("HomeListMoreActivity  获取首页更多页面数据成功");
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject jsonObject = object.getJSONObject("result");

                    jsonObject.getInt("sum");
                    JSONArray list = jsonObject.getJSONArray("data");


                    if (jsonObject.isNull("data")) {
                        iv_tongyong.setVisibility(View.VISIBLE);
                        mCourseList.setVisibility(View.GONE);
                        return;
                    }
                    List<SearchCourseBean> Beans = JSON.parseArray(list.toString(),SearchCourseBean.class);

                    // After a successful initListdate this list is the one the adapter holds, so
                    // appending and then notifying shows the new rows without creating a new
                    // adapter.
                    searchCourseBeens.addAll(Beans);
                    if (mListAdapter == null) {
                        mListAdapter = new TuiJianKeChengAdapter(HomeListMoreActivity.this, searchCourseBeens);
                        mCourseList.setAdapter(mListAdapter);
                    } else {
                        mListAdapter.notifyDataSetChanged();
                    }

                    // Checks the total accumulated so far, not just this page, so an empty later
                    // page keeps the rows already loaded visible.
                    if (searchCourseBeens.size() == 0) {
                        iv_tongyong.setVisibility(View.VISIBLE);
                        mCourseList.setVisibility(View.GONE);
                    } else {
                        iv_tongyong.setVisibility(View.GONE);
                        mCourseList.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                CsUtil.e("HomeListMoreActivity  获取首页更多页面数据失败");
                // Shows the empty-state image and a toast that joins the error code and the
                // message, e.g. 404 and "Not Found" become "404Not Found".
                iv_tongyong.setVisibility(View.VISIBLE);
                ToastUtils.showToast(errorNo + strMsg);

            }

            @Override
            public void onFinished() {
                // Stops the pull indicator whether the request succeeded or failed.
                mCourseList.onRefreshComplete();
            }
        });
    }


    /**
     * Created by whichever loader succeeds first; initListdate replaces it on every successful
     * first-page load.
     */
    TuiJianKeChengAdapter mListAdapter;
    /**
     * Loads one page (normally page 1, since every caller resets pageIndex first) with 10 items
     * per page, replaces the whole list and shows the total course count from "sum".
     */
    private void initListdate(String id) {
        showLoading();

        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.
                postCourseByTypeMoreID(orderOn, classtype, forPeopleType, format, price, pageIndex, 10,"",id), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                Log.e("initListdate", result);
                try {
                    // Empties the current list first so the old rows are dropped even if this
                    // response has no data.
                    searchCourseBeens.clear();
                    JSONObject object = new JSONObject(result);
                    JSONObject jsonObject = object.getJSONObject("result");
                    if (jsonObject.isNull("data")) {
                        iv_tongyong.setVisibility(View.VISIBLE);
                        mCourseList.setVisibility(View.GONE);
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    String dateList = jsonArray.toString();
                    // Replaces the reference with the parsed list, so the adapter built next and
                    // any later appends share this new list.
                    searchCourseBeens = JSON.parseArray(dateList,SearchCourseBean.class);

                    mListAdapter = new TuiJianKeChengAdapter(HomeListMoreActivity.this, searchCourseBeens);
                    mCourseList.setAdapter(mListAdapter);
                    // Uses the server's total "sum", not the rows on this page, e.g. a sum of 35
                    // shows 35 even though only 10 rows are loaded.
                    mTvTitleNum.setText("分类下，找到" + jsonObject.getInt("sum") + "门课程");
                    if (searchCourseBeens.size() == 0) {
                        iv_tongyong.setVisibility(View.VISIBLE);
                        mCourseList.setVisibility(View.GONE);
                    } else {
                        iv_tongyong.setVisibility(View.GONE);
                        mCourseList.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A malformed response hides the list, leaving whatever the empty-state image
                    // showed before.
                    mCourseList.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                closeDialog();
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                closeDialog();
                iv_tongyong.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                // closeDialog is also reached from onSuccess and onError, so the loading dialog is
                // closed on every outcome.
                closeDialog();
                mCourseList.onRefreshComplete();
            }
        });

    }
    /**
     * Current page number; it starts at 1, each pull adds 1, and sort or filter changes reset it
     * to 1.
     */
    private int pageIndex = 1;






    /**
     * Fetches the three dictionary groups that fill the filter popup; it runs once from initView.
     */
    private void initDate() {  // 初始化下来数据
        CsUtil.e("HomeListMoreActivity  获取首页更多页面初始化数据");
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.getDictionaries("SHIHERENQUN,KECHENGGESHI,JIAGEQUJIAN"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                CsUtil.e("HomeListMoreActivity  获取首页更多页面初始化数据成功");
                Log.e("initDate", result);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject jsonObject = object.getJSONObject("result");
                    JSONArray shiheren = jsonObject.getJSONArray("SHIHERENQUN");
                    JSONArray kechengs = jsonObject.getJSONArray("KECHENGGESHI");
                    JSONArray jiage = jsonObject.getJSONArray("JIAGEQUJIAN");

                    // These calls set the group order in the popup: people, course format, price.
                    setJsonArray(shiheren, "SHIHERENQUN");
                    setJsonArray(kechengs, "KECHENGGESHI");
                    setJsonArray(jiage, "JIAGEQUJIAN");

                    // 筛选弹窗打开前适配器尚未创建
                    if (screenAdapter != null) {
                        screenAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                CsUtil.e("HomeListMoreActivity  获取首页更多页面初始化数据失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Converts one dictionary array into a filter group and appends it to ScreenList; a missing
     * "Description", or a "DictionaryValue" that is not an int, throws and stops the whole
     * initDate parse.
     */
    private void setJsonArray(JSONArray array, String title) throws JSONException {  //删选 来自于前一个请求网络的
        List<ScreenPopDownBean> screenList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            ScreenPopDownBean screenPopDownBean = new ScreenPopDownBean();
            JSONObject object = array.getJSONObject(i);
            screenPopDownBean.setDescription(object.getString("Description"));
            screenPopDownBean.setDictionaryValue(object.getInt("DictionaryValue"));
            screenList.add(screenPopDownBean);

            // The type tag tells onNotifyDataClick which query field receives the item's value.
            if (title.equals("SHIHERENQUN")) {
                screenPopDownBean.setType("people");

            } else if (title.equals("KECHENGGESHI")) {
                screenPopDownBean.setType("course");
            } else if (title.equals("JIAGEQUJIAN")) {
                screenPopDownBean.setType("price");
            }
        }
        ScreenPopBean screenPopBean = new ScreenPopBean();

        screenPopBean.setList(screenList);
        if (title.equals("SHIHERENQUN")) {
            screenPopBean.setTitle("适合人群");
        } else if (title.equals("KECHENGGESHI")) {
            screenPopBean.setTitle("课程形式");
        } else if (title.equals("JIAGEQUJIAN")) {
            screenPopBean.setTitle("价格区间");
        }


        // Appends without clearing, so a second call for the same title would add a duplicate
        // group.
        ScreenList.add(screenPopBean);
    }

    @Override
    public void setListener() {
        mImageViewBack.setOnClickListener(this);
        mRadioButtonSort.setOnClickListener(this);
        mRadioButtonScreen.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;

            case R.id.radioButton_sorting:  // 默认最新
                // showPopWindow builds a new popup before each check, so the check and the show
                // act on the freshly built window.
                showPopWindow(ZONGHE_SORT);
                if (sortPopupWindow.isShowing()) {
                    sortPopupWindow.dismiss();
                } else {
                    showPpw(sortPopupWindow, mRadioButtonSort);
                }
                // Refreshes both arrow icons after showing, so the checked button shows the up
                // arrow while its popup is open.
                setAllRadioButtonBack();
                break;
            case R.id.radiobutton_filter:
                showPopWindow(ZONGHE_SCREEN);
                if (screenPopupWindow.isShowing()) {
                    screenPopupWindow.dismiss();
                } else {
                    showPpw(screenPopupWindow, mRadioButtonSort);
                }
                setAllRadioButtonBack();
                break;
            // Clears the people, format and price filters but keeps orderOn and classtype,
            // unchecks every filter item, and reloads from page 1.
            case R.id.tv_clear_choose:
                forPeopleType = "";
                format = "";
                price = "";
                restZHPX();
                pageIndex = 1;
                initListdate(lmId);
                screenAdapter.notifyDataSetChanged();

                break;
            // The filter values were already stored by onNotifyDataClick as the items were tapped;
            // this reloads page 1 with them.
            case R.id.button_ok_choose:
                pageIndex = 1;
                initListdate(lmId);
                screenPopupWindow.dismiss();
                break;

        }
    }

    /**
     * Only clears the check marks; the query fields are reset separately by the caller.
     */
    private void restZHPX() {// 重置筛选条件
        for (int i = 0; i < ScreenList.size(); i++) {
            ScreenPopBean screenPopBean = ScreenList.get(i);
            if (screenPopBean != null) {
                for (int j = 0; j < screenPopBean.getList().size(); j++) {
                    if (screenPopBean.getList().get(j).isCheck()) {
                        screenPopBean.getList().get(j).setCheck(false);
                    }
                }
            }
        }
    }

    private void showPpw(MyPopupWindow popupWindow, View v) {
        popupWindow.showAsDropDown(v);
    }

    /**
     * Builds the requested popup from scratch, including a new adapter over the shared list, so
     * checks kept in sortList and ScreenList carry over between openings.
     */
    private void showPopWindow(String from) {
        switch (from) {
            case ZONGHE_SCREEN:
                View view = LayoutInflater.from(this).inflate(R.layout.screen_popup_layout, null);
                screenPopupWindow = new MyPopupWindow(this);
                screenPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                screenPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                screenPopupWindow.setFocusable(true);
                screenPopupWindow.setTouchable(true);
                screenPopupWindow.setContentView(view);
                screenPopupWindow.setOutsideTouchable(false);
                screenPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                screenPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setAllRadioButtonBack();
                    }
                });

                ListView screenListView = (ListView) view.findViewById(R.id.lv_screen_pop);
                Button ok = (Button) view.findViewById(R.id.button_ok_choose);
                ok.setOnClickListener(this);
                TextView mTvClear = (TextView) view.findViewById(R.id.tv_clear_choose);
                mTvClear.setOnClickListener(this);
                screenAdapter = new ScreenPopAdapter(mContext, ScreenList);
                // Each item tap stores its value in the field that matches its type; items with an
                // unknown type are ignored.
                screenAdapter.setOnNotifyDataClickListener(new ScreenPopAdapter.NotifyDataClick() {
                    @Override
                    public void onNotifyDataClick(String type, String value) {
                        if (type.equals(typePeople)) {
                            forPeopleType = value;
                        } else if (type.equals(typeCourseType)) {
                            format = value;
                        } else if (type.equals(typePrice)) {
                            price = value;
                        }
                    }
                });
                screenListView.setAdapter(screenAdapter);



                break;
            case ZONGHE_SORT:
                View viewSort = LayoutInflater.from(this).inflate(R.layout.sort_popup_layout, null);
                LinearLayout viewLinear = (LinearLayout) viewSort.findViewById(R.id.linear_zhi);
                sortPopupWindow = new MyPopupWindow(this);
                sortPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                sortPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                sortPopupWindow.setFocusable(true);
                sortPopupWindow.setTouchable(true);
                sortPopupWindow.setContentView(viewSort);
                sortPopupWindow.setOutsideTouchable(false);
                sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                sortPopupWindow.setFocusable(true);
                sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setAllRadioButtonBack();
                    }
                });
                ListView listView = (ListView) viewSort.findViewById(R.id.sort_pop_listview);
                // The sort list adapter and its item click handling are attached here.
                setListViewParams(listView);

                // A tap on the area around the list unchecks the "最新" entry at index 1 and closes
                // the popup without reloading.
                viewLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortAdapter.getItem(1).setCheck(false);
                        sortAdapter.notifyDataSetChanged();
                        if (sortPopupWindow.isShowing()) {
                            sortPopupWindow.dismiss();
                        }
                    }
                });
                break;
        }

    }

    @Override
    public void initDataAfter() {

    }

    /**
     * BOTH enables pulls from the top and the bottom; the labels for each direction come from
     * ConstantManager.
     */
    private void setPullToRefreshParams(PullToRefreshListView mCourseList) {
        mCourseList.setMode(PullToRefreshBase.Mode.BOTH);
        mCourseList.getLoadingLayoutProxy(true, false).setPullLabel(ConstantManager.PullDownLabel);
        mCourseList.getLoadingLayoutProxy(true, false).setRefreshingLabel(ConstantManager.RefreshingDownLabel);
        mCourseList.getLoadingLayoutProxy(true, false).setReleaseLabel(ConstantManager.ReleaseDownLabel);
        mCourseList.getLoadingLayoutProxy(false, true).setPullLabel(ConstantManager.PullUpLabel);
        mCourseList.getLoadingLayoutProxy(false, true).setRefreshingLabel(ConstantManager.RefreshingUpLabel);
        mCourseList.getLoadingLayoutProxy(false, true).setReleaseLabel(ConstantManager.ReleaseUpLabel);

    }


    private void setAllRadioButtonBack() {// 按选中及弹窗状态刷新所有RadioButton的图标
        setRadioButtonBackGrouond(mRadioButtonSort, sortPopupWindow);
        setRadioButtonBackGrouond(mRadioButtonScreen, screenPopupWindow);

    }

    /**
     * Checked with its popup open shows the up arrow, checked with it closed shows the down arrow,
     * and unchecked shows the default selector; the window is only read when the button is
     * checked.
     */
    private void setRadioButtonBackGrouond(RadioButton button, PopupWindow window) {
        if (button.isChecked()) {
            if (window.isShowing()) {
                Drawable dw = getResources().getDrawable(R.mipmap.new_up_kel);
                // setCompoundDrawables draws a drawable at its own bounds, so they are set to the
                // minimum size first, or the icon would not appear.
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                button.setCompoundDrawables(null, null, dw, null);
            } else {
                Drawable dw = getResources().getDrawable(R.mipmap.new_down_kel);
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                button.setCompoundDrawables(null, null, dw, null);
            }
        } else {
            Drawable dw = getResources().getDrawable(R.drawable.radiobutton_no_choose_shaixuan_icon_selter);
            dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
            button.setCompoundDrawables(null, null, dw, null);
        }
    }

    /**
     * Creates the sort adapter over sortList and handles taps that pick a new sort order.
     */
    private void setListViewParams(ListView listView) {// 初始化数据
        sortAdapter = new SortPopAdapter(mContext, sortList);
        listView.setAdapter(sortAdapter);
        // Pre-checks index 1, the "最新" entry, when the button still shows that title.
        if (mRadioButtonSort.getText().equals("最新")) {
            sortAdapter.getItem(1).setCheck(true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                restListCheck(sortList);  // 还原所有的综合排序状态
                SortPopBean sortPopBean = sortAdapter.getItem(position);  // 得到当前位置的 结合排序布局的状态
                sortPopBean.setCheck(true);
                mRadioButtonSort.setText(sortPopBean.getTitle());
                // Takes the option's numeric value as the sort parameter, e.g. "最热" has value 3,
                // so orderOn becomes "3".
                orderOn = sortPopBean.getValue()+""; // 排序ID
                sortAdapter.notifyDataSetChanged();
                sortPopupWindow.dismiss();
                // A new sort starts again from the first page.
                pageIndex = 1;
                initListdate(lmId);
            }
        });
    }

    private void restListCheck(List<SortPopBean> listBeen) { //综合排序 还原默认的状态
        for (int i = 0; i < listBeen.size(); i++) {
            if (listBeen.get(i).isCheck()) {
                listBeen.get(i).setCheck(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // 实体键监听
        // Finishes on the back key, and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Appends two fixed groups, course format (video 1, audio 2) and price ranges 1 to 6, after
     * the group already in ScreenList.
     */
    private void initScreenData() {
        ScreenPopBean screenPopBean1 = new ScreenPopBean();
        screenPopBean1.setTitle("课程形式");
        List<ScreenPopDownBean> screenBean1 = new ArrayList<>();
        screenBean1.add(getScreenPopDownBean("视频", typeCourseType, false, 1));
        screenBean1.add(getScreenPopDownBean("音频", typeCourseType, false, 2));
        screenPopBean1.setList(screenBean1);
        ScreenList.add(screenPopBean1);

        ScreenPopBean screenPopBean2 = new ScreenPopBean();
        screenPopBean2.setTitle("价格区间");

        List<ScreenPopDownBean> screenBean2 = new ArrayList<>();
        screenBean2.add(getScreenPopDownBean("免费", typePrice, false, 1));
        screenBean2.add(getScreenPopDownBean("50以下", typePrice, false, 2));
        screenBean2.add(getScreenPopDownBean("51-100", typePrice, false, 3));
        screenBean2.add(getScreenPopDownBean("101-300", typePrice, false, 4));
        screenBean2.add(getScreenPopDownBean("301-500", typePrice, false, 5));
        screenBean2.add(getScreenPopDownBean("500以上", typePrice, false, 6));
        screenPopBean2.setList(screenBean2);
        ScreenList.add(screenPopBean2);


        // Requires that screenAdapter already exists, i.e. that the filter popup has been built
        // once.
        screenAdapter.notifyDataSetChanged();

        closeDialog();
    }

    private ScreenPopDownBean getScreenPopDownBean(String desc, String type, boolean ischeck, int value) {
        ScreenPopDownBean screenPopDownBean = new ScreenPopDownBean();
        screenPopDownBean.setDescription(desc);
        screenPopDownBean.setType(type);
        screenPopDownBean.setCheck(ischeck);
        screenPopDownBean.setDictionaryValue(value);
        return screenPopDownBean;
    }

    /**
     * Rebuilds the five sort options with values 1 to 5; the clear keeps repeated calls from
     * adding duplicates.
     */
    private void initSortListData() {
        sortList.clear();
        SortPopBean sortData00 = getSortPopBean("综合排序", false, 1);
        sortList.add(sortData00);
        SortPopBean sortData = getSortPopBean("最新", false, 2);
        sortList.add(sortData);
        SortPopBean sortData1 = getSortPopBean("最热", false, 3);
        sortList.add(sortData1);
        SortPopBean sortData3 = getSortPopBean("价格由低到高", false, 4);
        sortList.add(sortData3);
        SortPopBean sortData4 = getSortPopBean("价格由高到低", false, 5);
        sortList.add(sortData4);
    }

    private SortPopBean getSortPopBean(String title, boolean isCheck, int value) {
        SortPopBean sortData00 = new SortPopBean();
        sortData00.setTitle(title);
        sortData00.setCheck(isCheck);
        sortData00.setValue(value);
        return sortData00;
    }

    /**
     * Loads the audience dictionary, replaces ScreenList with it as the first group, then adds the
     * fixed groups through initScreenData.
     */
    private void initPeopleScreenData() {// 适合人群
        showLoading();
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.dictionFengLei("SHIYONGRENQUN"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // Clears every existing group, so the result holds only the groups rebuilt by this
                // call.
                ScreenList.clear();
                ScreenPopBean screenPopBean = new ScreenPopBean();
                screenPopBean.setTitle("适合人群");
                List<ScreenPopDownBean> sceList = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray sceArray = object.getJSONArray("result");
                    // If parsing fails, sceList stays the empty list made above and the audience
                    // group is added with no items.
                    sceList = JSON.parseArray(sceArray.toString(), ScreenPopDownBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < sceList.size(); i++) {
                    sceList.get(i).setType(typePeople);
                }

                screenPopBean.setList(sceList);
                ScreenList.add(screenPopBean);
                // Also closes the loading dialog on this path; onError closes it on failure.
                initScreenData();
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                closeDialog();
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Reads the column id, tag and title from the extras bundle; a missing int extra reads as 0.
     */
    public void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        lanmuIds = bundle.getString("lanmuId");
        tag = bundle.getInt("tag");
        String title = bundle.getString("title");
        titles = title;


    }
}
