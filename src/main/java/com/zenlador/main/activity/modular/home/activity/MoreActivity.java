/*
 * Shows a paged list of courses for one column or category, with a sort popup and a filter popup
 * that both narrow the same server query. initView reads the launch extras, wires the views, and
 * starts two requests: refresh for the first page of courses, and initPeopleScreenData for the
 * filter groups. Every query parameter lives in a field (orderOn, classtype, forPeopleType,
 * format, price, pageIndex, lmId). The popups only change those fields, and a changed choice
 * resets pageIndex to 1 before calling refresh. The popups are rebuilt by showPopWindow on each
 * button tap, and their dismiss listeners update the arrow icons on the two radio buttons.
 */
package com.zenlador.main.activity.modular.home.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.widget.view.MyPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends BaseActivity {
    private List<CourseMainBean> listCourseMain = new ArrayList<>();
    private RadioButton mRadioButtonSort;
    private RadioButton mRadioButtonScreen;
    private ImageView mImageViewBack;
    private PullToRefreshListView mCourseList;
    /**
     * Five sort options built by initSortListData; the value of the entry the user taps becomes
     * orderOn.
     */
    private List<SortPopBean> sortList = new ArrayList<>();
    private static final String ZONGHE_SORT = "综合排序";
    private static final String ZONGHE_SCREEN = "综合筛选";
    private ScreenPopAdapter screenAdapter;
    /**
     * Filter groups shown by the screen popup; each option carries its own check flag, which
     * restZHPX clears.
     */
    private List<ScreenPopBean> ScreenList = new ArrayList<>();
    private SortPopAdapter sortAdapter;
    private MyPopupWindow screenPopupWindow;
    private MyPopupWindow sortPopupWindow;
    private ImageView mback;
    private TextView mTvDesName;
    private TextView mTvTitleNum;
    private String mTitle;
    private String mID;
    /**
     * Tags stamped onto each filter option so the adapter callback knows which query field a
     * selection sets.
     */
    private String typePeople = "people";
    private String typeCourseType = "course";
    private String typePrice = "price";
    /**
     * Sort value sent to the server; the default "2" equals the value of the "最新" entry in
     * sortList.
     */
    private String orderOn = "2";
    /**
     * Query filters, where an empty string means no filter; classtype comes from the columnId
     * extra and the other three from the screen popup.
     */
    private String classtype = "";
    private String forPeopleType = "";
    private String format = "";
    private String price = "";
    /**
     * Courses backing mListAdapter; a page-1 response replaces its contents and later pages append
     * to it.
     */
    List<SearchCourseBean> searchCourseBeens=new ArrayList<>();
    TuiJianKeChengAdapter mListAdapter;
    /**
     * Page requested next by refresh, starting at 1, with 10 courses asked for per page.
     */
    private int pageIndex = 1;
    /**
     * Column id sent as the last query parameter; it is taken from lanmuIds when tag is 1,
     * otherwise from mID.
     */
    private String lmId;
    private String lanmuIds;
    /**
     * Read from the extras by getIntentData; the value 1 selects the lanmuId and title bundle
     * extras in initView.
     */
    private int tag;
    private String titles;
    ImageView iv_tongyong;
   private TextView tv_search_coursenum;

    @Override
    public int bindLayout() {
        return R.layout.activity_home_list_more;
    }

    @Override
    public View bindView() {
        return null;
    }


    @Override
    public void initView(View view) {
        // Must run first, because tag, titles and lanmuIds are read below when choosing the title
        // and lmId.
        getIntentData();
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.F2));
        Utils.changeStatusBarTextColor(this, true);
        tv_search_coursenum= (TextView) findViewById(R.id.tv_search_coursenum);
        mImageViewBack = (ImageView) findViewById(R.id.imageview_finish);
        TextView mTvTitle = (TextView) findViewById(R.id.te_title);
        mRadioButtonSort = (RadioButton) findViewById(R.id.radioButton_sorting);
        mRadioButtonScreen = (RadioButton) findViewById(R.id.radiobutton_filter);
        mCourseList = (PullToRefreshListView) findViewById(R.id.listView_course);
        mback = (ImageView) findViewById(R.id.imageview_finish);
        //找到课程描述的控件
        mTvDesName = (TextView) findViewById(R.id.tv_describ_name);
        mTvTitleNum = (TextView) findViewById(R.id.tv_search_coursenum);
        iv_tongyong = (ImageView) findViewById(R.id.iv_tongyong);

        mback.setOnClickListener(this);
        setPullToRefreshParams(mCourseList);
        mTitle = getIntent().getStringExtra("title");
        mID = getIntent().getStringExtra("ID");
        // A missing or empty ID extra becomes "0", so lmId is never null on the non-tag path.
        if (TextUtils.isEmpty(mID)) {
            mID = "0";
        }
        classtype = getIntent().getStringExtra("columnId");
        if (classtype == null) {
            classtype = "";
        }
        // tag 1 takes the title and column id from the bundle extras; any other value uses the
        // title and ID extras read just above.
        if(tag == 1){
            mTvDesName.setText("\"" + titles + "\"");
            mTvTitle.setText(titles);
            lmId=lanmuIds;

    }
    else {
        mTvDesName.setText("\"" + mTitle + "\"");
        mTvTitle.setText(mTitle);
        lmId=String.valueOf(mID);
        }
        setListviewListner(mCourseList.getRefreshableView());
        mCourseList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by one from searchCourseBeens, so position 1 opens the first
                // course.
                SearchCourseBean courseBean = searchCourseBeens.get(position - 1);
                CourseVideoPlayerActivity.open(MoreActivity.this, ""+courseBean.getID(), courseBean.getClassCoverPic());
            }
        });
        ScrowUtil.listViewUpConfig(mCourseList);
        // Each refresh gesture advances pageIndex and loads that page; refresh appends it, because
        // only page 1 clears the list.
        mCourseList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉刷新
                pageIndex++;
                refresh();
            }
        });

        // The adapter holds searchCourseBeens itself, so refresh only changes that list and calls
        // notifyDataSetChanged.
        mListAdapter = new TuiJianKeChengAdapter(this, searchCourseBeens);
        mCourseList.setAdapter(mListAdapter);
        // The sort options are local and ready at once; the filter groups arrive asynchronously
        // through initPeopleScreenData.
        initSortListData();
        initPeopleScreenData();
        refresh();
    }

    /**
     * Posts the current sort, filters, page and column id with a page size of 10, and fills
     * searchCourseBeens from result.data. The loading dialog opened here is closed from onSuccess,
     * onError and onFinished, and onFinished also ends the pull-to-refresh animation.
     */
    private void refresh() {
        showLoading();
        String url = InterfaceUrl.postCourseByTypeMoreID(orderOn,classtype,forPeopleType,format,price,pageIndex,10,"",lmId);
        HttpXUtils3Manager.postHttpRequest(url, null, new XUtils3Callback() {
            @Override
            public void onFinished() {
                closeDialog();
                mCourseList.onRefreshComplete();
            }

            @Override
            public void onSuccess(String result) {
                // Page 1 starts a fresh result set, so earlier courses are dropped before new ones
                // are added; for example, choosing a new sort sets pageIndex to 1 and the old list
                // is replaced.
                if (pageIndex == 1) {
                    searchCourseBeens.clear();
                }
                CsUtil.e("refresh:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject result2 = jsonObject.getJSONObject("result");

                    // When data is null, nothing is added and the visibility check below decides
                    // from everything loaded so far.
                    if (result2.isNull("data")) {
                        iv_tongyong.setVisibility(View.VISIBLE);
                        mCourseList.setVisibility(View.GONE);
                    }else {
                        // sum is the total count reported by the server, shown in the header
                        // rather than the number loaded so far.
                        mTvTitleNum.setText("分类下，找到" + result2.optString("sum") + "门课程");
                        String array = result2.getJSONArray("data").toString();
                        // fastjson maps each element of the data array onto a SearchCourseBean.
                        List<SearchCourseBean> searchCourseBeans = JSON.parseArray(array, SearchCourseBean.class);
                        searchCourseBeens.addAll(searchCourseBeans);
                    }
                } catch (JSONException e) {
                }

                // Shows the empty-state image instead of the list when no course has been loaded
                // on any page so far.
                if (searchCourseBeens.size() == 0){
                    iv_tongyong.setVisibility(View.VISIBLE);
                    mCourseList.setVisibility(View.GONE);
                }else {
                    iv_tongyong.setVisibility(View.GONE);
                    mCourseList.setVisibility(View.VISIBLE);
                }
                mListAdapter.notifyDataSetChanged();
                closeDialog();
            }

            @Override
            public void onError(int resultCode, String errormsg) {
                closeDialog();
                // On error only the empty-state image is shown; the list's visibility and contents
                // are left as they were.
                iv_tongyong.setVisibility(View.VISIBLE);
            }
        });
    }



    private void initDate() {

        String url = InterfaceUrl.getDictionaries("SHIHERENQUN,KECHENGGESHI,JIAGEQUJIAN");
        HttpXUtils3Manager.postHttpRequest(url, null, new XUtils3Callback() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Log.e("initDate", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultObject = jsonObject.getJSONObject("result");

                    JSONArray SHIHERENQUN = resultObject.getJSONArray("SHIHERENQUN");
                    JSONArray KECHENGGESHI = resultObject.getJSONArray("KECHENGGESHI");
                    JSONArray JIAGEQUJIAN = resultObject.getJSONArray("JIAGEQUJIAN");
                    setJsonArray(SHIHERENQUN, "SHIHERENQUN");
                    setJsonArray(KECHENGGESHI, "KECHENGGESHI");
                    setJsonArray(JIAGEQUJIAN, "JIAGEQUJIAN");
                    screenAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int resultCode, String errormsg) {
            }
        });
    }

    private void setJsonArray(JSONArray array, String StrTYPE) throws JSONException {
        ScreenPopBean screenPopBean2;
        List<ScreenPopDownBean> li = new ArrayList<>();
        for (int a = 0; a < array.length(); a++) {
            ScreenPopDownBean downPopBean = new ScreenPopDownBean();
            JSONObject dataObject = array.getJSONObject(a);
            downPopBean.setDescription(dataObject.getString("Description"));
            downPopBean.setDictionaryValue(dataObject.getInt("DictionaryValue"));
            li.add(downPopBean);
            if (StrTYPE.equals("SHIHERENQUN")) {
                downPopBean.setType(typePeople);
            } else if (StrTYPE.equals("KECHENGGESHI")) {
                downPopBean.setType(typeCourseType);
            } else if (StrTYPE.equals("JIAGEQUJIAN")) {
                downPopBean.setType(typePrice);
            }

        }
        screenPopBean2 = new ScreenPopBean();
        screenPopBean2.setList(li);
        if (StrTYPE.equals("SHIHERENQUN")) {
            screenPopBean2.setTitle("适合人群");
        } else if (StrTYPE.equals("KECHENGGESHI")) {
            screenPopBean2.setTitle("课程形式");
        } else if (StrTYPE.equals("JIAGEQUJIAN")) {
            screenPopBean2.setTitle("价格区间");
        }
        ScreenList.add(screenPopBean2);
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        mImageViewBack.setOnClickListener(this);
        mRadioButtonSort.setOnClickListener(this);
        mRadioButtonScreen.setOnClickListener(this);
    }

    /**
     * Handles taps on the back image, both radio buttons, and the confirm and clear controls
     * inside the filter popup, which register this activity as their listener in showPopWindow.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.radioButton_sorting:
                // showPopWindow builds a fresh sortPopupWindow, so the field is assigned before
                // isShowing is read below.
                showPopWindow(ZONGHE_SORT);
                if (sortPopupWindow.isShowing()) {
                    sortPopupWindow.dismiss();
                } else {
                    showPpw(sortPopupWindow, mRadioButtonSort);
                }
                // Refreshes the arrows after the popup state has changed, so each checked button
                // shows up or down to match.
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
            // Clear resets the three popup filters and every check mark, then reloads page 1
            // without them; classtype from the launch extras is kept.
            case R.id.tv_clear_choose:
                forPeopleType = "";
                format = "";
                price = "";
                restZHPX();
                pageIndex = 1;
                refresh();
                screenAdapter.notifyDataSetChanged();
                break;
            // Confirm applies the filters already stored by the adapter callback; no request is
            // sent for a selection until this tap.
            case R.id.button_ok_choose:
                pageIndex = 1;
                refresh();
                screenPopupWindow.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Unchecks every option in every filter group, skipping null groups.
     */
    private void restZHPX() {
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

    private void showPpw(MyPopupWindow popupWindow, View view) {
        popupWindow.showAsDropDown(view);
    }

    /**
     * Inflates and configures a new full-screen popup for the given title each time it is called.
     * The sort popup's list is set up by setListViewParams, and the filter popup's list by a new
     * ScreenPopAdapter over ScreenList.
     */
    private void showPopWindow(String title) {
        switch (title) {

            case ZONGHE_SORT:
                View inflate = LayoutInflater.from(this).inflate(R.layout.sort_popup_layout, null);
                LinearLayout linear_blank = (LinearLayout) inflate.findViewById(R.id.linear_zhi);
                sortPopupWindow = new MyPopupWindow(this);
                sortPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                sortPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                //setFocusable
                sortPopupWindow.setFocusable(true);
                //setTouchable
                sortPopupWindow.setTouchable(true);
                sortPopupWindow.setContentView(inflate);
                //setOutsideTouchable
                sortPopupWindow.setOutsideTouchable(false);

                sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());

                sortPopupWindow.setFocusable(true);

                //dismiss事件
                sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Runs on every dismissal, including a blank-area tap and a sort choice,
                        // so the arrows return to the closed state.
                        setAllRadioButtonBack();
                    }
                });


                ListView listView = (ListView) inflate.findViewById(R.id.sort_pop_listview);

                setListViewParams(listView);
                // Tapping the blank area closes the popup without changing orderOn, and clears the
                // check on entry 1, the "最新" row.
                linear_blank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sortAdapter.getItem(1).setCheck(false);
                        sortAdapter.notifyDataSetChanged();
                        //空白处消失
                        if (sortPopupWindow.isShowing()) {
                            sortPopupWindow.dismiss();
                        }
                    }
                });

                break;

            case ZONGHE_SCREEN:
                View screen_inflate = LayoutInflater.from(this).inflate(R.layout.screen_popup_layout, null);
                screenPopupWindow = new MyPopupWindow(this);
                screenPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                screenPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                //setFocusable
                screenPopupWindow.setFocusable(true);
                //setTouchable
                screenPopupWindow.setTouchable(true);
                screenPopupWindow.setContentView(screen_inflate);
                //setOutsideTouchable
                screenPopupWindow.setOutsideTouchable(false);

                screenPopupWindow.setBackgroundDrawable(new BitmapDrawable());


                //dismiss事件
                screenPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setAllRadioButtonBack();
                    }
                });
                ListView lvScreenPop = (ListView) screen_inflate.findViewById(R.id.lv_screen_pop);

                //筛选确定的按钮
                Button mButtonOkChoose = (Button) screen_inflate.findViewById(R.id.button_ok_choose);
                //清空
                TextView tvClearChoose = (TextView) screen_inflate.findViewById(R.id.tv_clear_choose);

                mButtonOkChoose.setOnClickListener(this);
                tvClearChoose.setOnClickListener(this);

                // A new adapter is made on every opening, but it wraps the same ScreenList, so
                // check flags stored on the options carry over between openings until cleared.
                screenAdapter=new ScreenPopAdapter(mContext, ScreenList);
                screenAdapter.setOnNotifyDataClickListener(new ScreenPopAdapter.NotifyDataClick() {
                    @Override
                    public void onNotifyDataClick(String Type, String ids) {
                        // The adapter reports a selection as an option type plus an id string; the
                        // type picks which query field receives it, and an unknown type is
                        // ignored. Example: a price option reporting "3" sets price to "3".
                        if (Type.equals(typePeople)) {
                            forPeopleType = ids;
                        } else if (Type.equals(typeCourseType)) {
                            format = ids;
                        } else if (Type.equals(typePrice)) {
                            price = ids;
                        }
                    }

                });
                lvScreenPop.setAdapter(screenAdapter);
                break;

        }
    }

    /**
     * Enables pulling from both ends, and sets the label texts for the start and end loading
     * layouts separately through getLoadingLayoutProxy(start, end).
     */
    private void setPullToRefreshParams(PullToRefreshListView inventory) {
        inventory.setMode(PullToRefreshBase.Mode.BOTH);
        inventory.getLoadingLayoutProxy(true, false).setPullLabel(ConstantManager.PullDownLabel);
        inventory.getLoadingLayoutProxy(true, false).setRefreshingLabel(ConstantManager.RefreshingDownLabel);// 刷新时
        inventory.getLoadingLayoutProxy(true, false).setReleaseLabel(ConstantManager.ReleaseDownLabel);// 释放时

        inventory.getLoadingLayoutProxy(false, true).setPullLabel(ConstantManager.PullUpLabel);
        inventory.getLoadingLayoutProxy(false, true).setRefreshingLabel(ConstantManager.RefreshingUpLabel);
        inventory.getLoadingLayoutProxy(false, true).setReleaseLabel(ConstantManager.ReleaseUpLabel);
    }

    private void setAllRadioButtonBack() {
        setRadioButtonBackGrouond(mRadioButtonSort, sortPopupWindow);
        setRadioButtonBackGrouond(mRadioButtonScreen, screenPopupWindow);
    }

    /**
     * Chooses the arrow icon: a checked button whose popup is showing gets the up arrow, a checked
     * button whose popup is hidden gets the down arrow, and an unchecked button gets the neutral
     * selector. popupWindow is only read when the button is checked.
     */
    private void setRadioButtonBackGrouond(RadioButton radioButton, PopupWindow popupWindow) {
        if (radioButton.isChecked()) {
            if (popupWindow.isShowing()) {
                Drawable drawableDown = getResources().getDrawable(R.mipmap.new_up_kel);
                // setCompoundDrawables uses the drawable's bounds as they are, so they are set to
                // its minimum size first; without bounds the icon would not be drawn.
                drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
                radioButton.setCompoundDrawables(null, null, drawableDown, null);
            } else {
                Drawable drawableDown = getResources().getDrawable(R.mipmap.new_down_kel);
                drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
                radioButton.setCompoundDrawables(null, null, drawableDown, null);
            }
        } else {
            Drawable drawableDown = getResources().getDrawable(R.drawable.radiobutton_no_choose_shaixuan_icon_selter);
            drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
            radioButton.setCompoundDrawables(null, null, drawableDown, null);
        }
    }

    /**
     * Unchecks all sort entries so that only the row tapped next stays checked.
     */
    private void restListCheck(List<SortPopBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                list.get(i).setCheck(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Appends the two fixed groups, course format (video 1, audio 2) and price range (values 1 to
     * 6 over rising price bands), then closes the loading dialog opened by initPeopleScreenData.
     */
    private void initScreenData() {
        //课程形式
        ScreenPopBean courseType = new ScreenPopBean();
        courseType.setTitle("课程形式");
        List<ScreenPopDownBean> courseList = new ArrayList<>();
        courseList.add(getScreenPopDownBean("视频", typeCourseType, false, 1));
        courseList.add(getScreenPopDownBean("音频", typeCourseType, false, 2));
        courseType.setList(courseList);
        ScreenList.add(courseType);

        //价格区间
        ScreenPopBean courPriceType = new ScreenPopBean();
        courPriceType.setTitle("价格区间");
        List<ScreenPopDownBean> courPriceList = new ArrayList<>();
        //免费
        courPriceList.add(getScreenPopDownBean("免费", typePrice, false, 1));
        //50以下
        courPriceList.add(getScreenPopDownBean("50以下", typePrice, false, 2));
        //51-100
        courPriceList.add(getScreenPopDownBean("51-100", typePrice, false, 3));
        //101-300
        courPriceList.add(getScreenPopDownBean("101-300", typePrice, false, 4));

        //301-500
        courPriceList.add(getScreenPopDownBean("301-500", typePrice, false, 5));
        //500以上
        courPriceList.add(getScreenPopDownBean("500以上", typePrice, false, 6));
        courPriceType.setList(courPriceList);
        ScreenList.add(courPriceType);

        // screenAdapter only exists once the screen popup has been built. The groups end up in the
        // order people, course format, price, because initPeopleScreenData clears ScreenList and
        // adds the people group first.
        if (screenAdapter != null) {
            screenAdapter.notifyDataSetChanged();
        }
        closeDialog();
    }


    private ScreenPopDownBean getScreenPopDownBean(String description, String type, boolean isCheck, int DictionaryValue) {
        ScreenPopDownBean courserType = new ScreenPopDownBean();
        courserType.setDescription(description);
        courserType.setType(type);
        courserType.setCheck(isCheck);
        courserType.setDictionaryValue(DictionaryValue);
        return courserType;

    }

    /**
     * Clears first so that a repeated call does not duplicate entries; each value is its list
     * index plus one, e.g. index 3, "价格由低到高", has value 4.
     */
    private void initSortListData() {
        sortList.clear();
        sortList.add(getSortPopBean("综合排序", false, 1));
        sortList.add(getSortPopBean("最新", false, 2));
        sortList.add(getSortPopBean("最热", false, 3));
        sortList.add(getSortPopBean("价格由低到高", false, 4));
        sortList.add(getSortPopBean("价格由高到低", false, 5));
    }

    private SortPopBean getSortPopBean(String title, boolean isCheck, int value) {
        SortPopBean sort = new SortPopBean();
        sort.setTitle(title);
        sort.setCheck(isCheck);
        sort.setValue(value);
        return sort;
    }

    /**
     * Loads the audience options from the server and rebuilds ScreenList from scratch: the list is
     * cleared, the audience group is added, and then initScreenData appends the format and price
     * groups.
     */
    private void initPeopleScreenData() {
        showLoading();
        //适用人群
        String url = InterfaceUrl.dictionFengLei("SHIYONGRENQUN");
        HttpXUtils3Manager.postHttpRequest(url, null, new XUtils3Callback() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                ScreenList.clear();
                ScreenPopBean peopleType = new ScreenPopBean();
                peopleType.setTitle("适合人群");
                List<ScreenPopDownBean> list = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray result1 = jsonObject.getJSONArray("result");
                    String strPeople = result1.toString();
                    // If parsing fails, list stays empty and the audience group is still added,
                    // with no options.
                    list = JSON.parseArray(strPeople, ScreenPopDownBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < list.size(); i++) {
                    // Each option is tagged typePeople so that the adapter callback routes its id
                    // to forPeopleType.
                    list.get(i).setType(typePeople);
                }

                peopleType.setList(list);
                ScreenList.add(peopleType);
                initScreenData();
            }

            @Override
            public void onError(int resultCode, String errormsg) {
                // On error only the dialog is closed; ScreenList keeps whatever it held, which is
                // no groups on the first load.
                closeDialog();
            }
        });
    }

    /**
     * Builds a new SortPopAdapter over sortList, and restores the check on entry 1 when the sort
     * button's label is "最新".
     */
    private void setListViewParams(ListView listView) {
        //适配器
        sortAdapter = new SortPopAdapter(mContext, sortList);
        listView.setAdapter(sortAdapter);
        if (mRadioButtonSort.getText().equals("最新")) {
            sortAdapter.getItem(1).setCheck(true);
        }
        //listview的条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap checks only the chosen row, copies its title onto the sort button and its
                // value into orderOn, then closes the popup and reloads from page 1. Example:
                // tapping position 2, "最热", sets orderOn to "3".
                restListCheck(sortList);
                SortPopBean sortPopBean = sortAdapter.getItem(position);
                sortPopBean.setCheck(true);
                mRadioButtonSort.setText(sortPopBean.getTitle());
                orderOn = sortPopBean.getValue() + "";
                sortAdapter.notifyDataSetChanged();
                sortPopupWindow.dismiss();
                pageIndex = 1;
                refresh();

            }
        });
    }
    /**
     * Reads the extras Bundle directly; Bundle.getInt returns 0 when "tag" is absent, which
     * selects the non-tag path in initView.
     */
    public void getIntentData(){
        Bundle bundle = getIntent().getExtras();
        lanmuIds = bundle.getString("lanmuId");
        tag = bundle.getInt("tag");
        titles = bundle.getString("title");
    }
}
