/*
 * Shows the courses of one category as a paged, pull-to-refresh list, and lets the user re-query
 * it through three drop-down popups: a sort order, a two-level category picker and a grouped
 * filter. Each popup writes into shared selection fields (sortChoose, dictionaryID, title and the
 * three screen*Choose strings), and getCourseByTypeAndMore reads them to request one page from the
 * server. Dismissing the sort or category popup, or confirming the filter, reloads from page 1,
 * while pulling up asks for the next page. Category and filter dictionaries come from the
 * shared-preferences cache when present, with a background fetch refreshing that cache; otherwise
 * they are fetched from the server.
 */
package com.zenlador.main.activity.modular.classification.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.configure.ConstantManager;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.adapter.ClassLeftAdapter;
import com.zenlador.main.activity.modular.classification.adapter.CourseMainAdapter;
import com.zenlador.main.activity.modular.classification.adapter.MediaRightAdapter;
import com.zenlador.main.activity.modular.classification.adapter.ScreenPopAdapter;
import com.zenlador.main.activity.modular.classification.adapter.SortPopAdapter;
import com.zenlador.main.activity.modular.classification.model.ClassificationLeftBean;
import com.zenlador.main.activity.modular.classification.model.CourseMainBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBeanX;
import com.zenlador.main.activity.modular.classification.model.ScreenPopBean;
import com.zenlador.main.activity.modular.classification.model.ScreenPopDownBean;
import com.zenlador.main.activity.modular.classification.model.SortPopBean;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.widget.view.MyPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseListActivity extends BaseActivity {
    /**
     * Keys passed to showPopWindow to choose which popup to build; widgetClick maps each of the
     * three radio buttons to one of them.
     */
    private static final String ZONGHE_SORT = "综合排序";
    private static final String ZONGHE_SCREEN = "综合筛选";
    private static final String NEW_MEDIA = "新媒体营销";
    private PullToRefreshListView mCourseList;
    private ImageView mImageViewBack;
    private RadioGroup mRadioGruop;
    private RadioButton mRadioButtonSort;
    private RadioButton mRadioButtonNewMedia;
    private RadioButton mRadioButtonScreen;
    /**
     * showPopWindow builds a new window on every click of the matching radio button, so each field
     * holds the most recently built one. The adapters created inside the popups stay null until
     * the first click.
     */
    private MyPopupWindow sortPopupWindow;
    private MyPopupWindow mediaPopupWindow;
    private MyPopupWindow screenPopupWindow;
    private Context mContext = this;
    /**
     * Five fixed sort options filled by initSortListData; the value of the checked one becomes
     * sortChoose.
     */
    private List<SortPopBean> sortList = new ArrayList<SortPopBean>();
    private SortPopAdapter sortAdapter;
    /**
     * Top-level categories. This reference is replaced outright when cached or fetched JSON is
     * parsed, and leftAdapter is only built when the category popup opens, so the popup shows
     * whichever list is current at that moment.
     */
    private List<ClassificationLeftBean> mediaLeftList = new ArrayList<>();
    private ClassLeftAdapter leftAdapter;
    /**
     * Sub-categories of the selected left entry, refilled by initRightData whenever the left
     * selection changes or the popup is rebuilt.
     */
    private List<DictionarysBeanX> mediaRightList = new ArrayList<DictionarysBeanX>();
    private MediaRightAdapter mediaRightAdapter;
    private CourseMainAdapter courseListAdapter;
    private List<CourseMainBean> listCourseMain = new ArrayList<CourseMainBean>();
    /**
     * Category id sent with every course request. It starts from the intent extras and is replaced
     * when a sub-category is picked in the category popup.
     */
    private String dictionaryID;
    /**
     * Shown in the toolbar title, on the category button and inside the result-count line. It
     * changes together with dictionaryID.
     */
    private String title;
    private TextView mTextViewTitle, mTextViewCourseNum;
    /**
     * Filter groups, each holding its own sub-options. The list is only cleared and appended to,
     * never reassigned, so the ScreenPopAdapter built over it sees entries added by a later
     * network response.
     */
    private List<ScreenPopBean> ScreenList = new ArrayList<>();
    private int temp = 1;
    /**
     * Index of the last tapped left category, used to refill the right list when the category
     * popup is rebuilt. Its default of 0 matches the first entry, which is marked checked on load.
     */
    private int newMediaLeft;
    private int newMediaRight;
    private ScreenPopAdapter screenAdapter;
    /**
     * Extra tag from the intent, sent with every course request; a value of "0" is turned into an
     * empty string by getIntentData.
     */
    private String classTag;
    /**
     * Each selection is an empty string while nothing is chosen, and is passed as-is to
     * InterfaceUrl.getCourseByTypeAndMore.
     */
    private String sortChoose = "";
    private String screenPeopleChoose = "";
    private String screenCourseChoose = "";
    private String screenPriceChoose = "";
    /**
     * 1-based number of the last requested page; pageSize rows are asked for per request.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Label of the chosen sort option, shown on the sort button after a pick.
     */
    private String sortTitle = "";
    /**
     * Shown or hidden after each successful load, depending on whether the adapter holds any rows.
     */
    private View emptyView;

    @Override
    public int bindLayout() {
        return R.layout.activity_course_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(final View view) {
        // Must run first, because title is read just below to label the toolbar and the category
        // button.
        getIntentData();
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar,null,getResources().getColor(R.color.F2));
        Utils.changeStatusBarTextColor(this, true);
        mImageViewBack = (ImageView) findViewById(R.id.imageview_finish);
        mImageViewBack.setOnClickListener(this);
        mTextViewTitle = (TextView) findViewById(R.id.te_title);
        mTextViewTitle.setText(title);
        mTextViewCourseNum = (TextView) findViewById(R.id.tv_search_coursenum);
        mRadioGruop = (RadioGroup) findViewById(R.id.radioGroup_choose);
        mRadioButtonSort = (RadioButton) findViewById(R.id.radioButton_sorting);
        mRadioButtonNewMedia = (RadioButton) findViewById(R.id.radiobutton_newmeiti);
        mRadioButtonNewMedia.setText(title);
        mRadioButtonScreen = (RadioButton) findViewById(R.id.radiobutton_filter);
        mCourseList = (PullToRefreshListView) findViewById(R.id.listView_course);
        emptyView=findViewById(R.id.empty_view);
        // Runs after mCourseList is looked up, since it configures that view and attaches its
        // listeners.
        setPullToRefreshParams(mCourseList);
    }

    /**
     * 获取从上个页面传过来的数据
     */
    private void getIntentData() {
        // getExtras must return a bundle here; all three keys are read from it.
        Bundle intentData = getIntent().getExtras();
        dictionaryID = intentData.getString("dictionaryID");
        title = intentData.getString("title");
        try {
            classTag = intentData.getString("classTag");
        } catch (Exception e) {
            e.printStackTrace();
            classTag = "";
        }
        CsUtil.e("dictionaryID:" + dictionaryID+" title:"+title+" classTag:"+classTag);
        // A classTag of "0" becomes an empty string, so the request carries no tag. A missing key
        // leaves classTag null, and the check skips it.
        if(classTag!=null){
            if(classTag.equals("0")){
                classTag = "";
            }
        }
    }

    //    填充数据
    @Override
    public void initDataAfter() {
        // The adapter must exist before the first request, because the response callback reloads
        // courseListAdapter; it also needs initView to have set mCourseList. The first load passes
        // true, the same flag the popups pass when they reload.
        setCourseListAdapter();
        page=1;
        getCourseByTypeAndMore(sortChoose, dictionaryID, screenPeopleChoose, screenCourseChoose, screenPriceChoose, page, pageSize, classTag,true);
        // The popup data sources are filled after the first course request is sent. The popups
        // themselves are only built on the first button click, so the cache or network data is
        // usually ready by then.
        initSortListData();
        initPeopleScreenData();
        initLeftData();
    }

    /**
     * 上拉加载下拉刷新
     *
     * @param courseList
     */
    private void setPullToRefreshParams(PullToRefreshListView courseList) {
        // BOTH enables pull-down and pull-up. In the label calls below, the first flag of
        // getLoadingLayoutProxy selects the start (pull-down) layout and the second the end
        // (pull-up) layout.
        courseList.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置下拉加载
        courseList.getLoadingLayoutProxy(true, false).setPullLabel(ConstantManager.PullDownLabel);// 正在拉动的时候显示
        courseList.getLoadingLayoutProxy(true, false).setRefreshingLabel(ConstantManager.RefreshingDownLabel);
        courseList.getLoadingLayoutProxy(true, false).setReleaseLabel(ConstantManager.ReleaseDownLabel);
        // 设置上拉刷新
        courseList.getLoadingLayoutProxy(false, true).setPullLabel(ConstantManager.PullUpLabel);
        courseList.getLoadingLayoutProxy(false, true).setRefreshingLabel(ConstantManager.RefreshingUpLabel);
        courseList.getLoadingLayoutProxy(false, true).setReleaseLabel(ConstantManager.ReleaseUpLabel);
        courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable ListView adds a header row, so the adapter index is position
                // minus one; tapping the first course gives position 1 and item 0.
                CourseMainBean item = courseListAdapter.getItem(position-1);
                CourseVideoPlayerActivity.open(CourseListActivity.this,item.getID()+"",item.getClassCoverPic());
            }
        });
        courseList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down drops the current rows and restarts at page 1 with the current sort
                // and filters.
                listCourseMain.clear();
                page=1;
                getCourseByTypeAndMore(sortChoose, dictionaryID, screenPeopleChoose, screenCourseChoose, screenPriceChoose, page, pageSize, classTag,false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up advances page before the request. If that request fails, the error
                // callback steps the page back so the next pull-up retries the same page.
                page++;
                getCourseByTypeAndMore(sortChoose, dictionaryID, screenPeopleChoose, screenCourseChoose, screenPriceChoose, page, pageSize, classTag,false);
            }
        });
    }

    @Override
    public void setListener() {
        mImageViewBack.setOnClickListener(this);
        mRadioButtonSort.setOnClickListener(this);
        mRadioButtonNewMedia.setOnClickListener(this);
        mRadioButtonScreen.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.radioButton_sorting:
                // Resetting page before a new query means a later pull-up continues from page 2 of
                // the new result set rather than from the old position.
                page=1;
                showPopWindow(ZONGHE_SORT);
                // The window was just rebuilt by showPopWindow, so this branch decides from that
                // new instance's isShowing state.
                if (sortPopupWindow.isShowing()) {
                    sortPopupWindow.dismiss();
                } else {
                    showPpw(sortPopupWindow, mRadioGruop);
                }
                // Icons are updated after showing or dismissing, so each button reflects the new
                // isShowing state of its window.
                setAllRadioButtonBack();
                break;
            case R.id.radiobutton_newmeiti:
                page=1;
                showPopWindow(NEW_MEDIA);
                if (mediaPopupWindow.isShowing()){
                    mediaPopupWindow.dismiss();
                }else {
                    showPpw(mediaPopupWindow,mRadioGruop);
                }
                setAllRadioButtonBack();
                break;
            case R.id.radiobutton_filter:
                // The filter button does not reset page; that happens only when the user confirms
                // with the ok button.
                showPopWindow(ZONGHE_SCREEN);
                if (screenPopupWindow.isShowing()) {
                    screenPopupWindow.dismiss();
                } else {
                    showPpw(screenPopupWindow, mRadioGruop);
                }
                setAllRadioButtonBack();
                break;
            // Clears every selection and check flag in all three popups without sending a request.
            // The list reloads only when the ok button is pressed or the sort or category popup is
            // dismissed.
            case R.id.tv_clear_choose:
                sortChoose = "";
                screenPeopleChoose = "";
                screenCourseChoose = "";
                screenPriceChoose = "";
                restListCheck(sortList);
                resetList();
                setScreenPopDataCheckState();
                // Each adapter is null until its popup has been opened once, so only existing ones
                // are refreshed.
                if (sortAdapter != null) {
                    sortAdapter.notifyDataSetChanged();
                }
                if (screenAdapter != null) {
                    screenAdapter.notifyDataSetChanged();
                }
                if (mediaRightAdapter != null) {
                    mediaRightAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.button_ok_choose:
                // Confirming the filter clears the rows, resets to page 1, requests with true and
                // closes the popup. The filter popup's dismiss listener only updates icons, so
                // this is the only path that applies filter changes.
                listCourseMain.clear();
                page=1;
                getCourseByTypeAndMore(sortChoose, dictionaryID, screenPeopleChoose, screenCourseChoose, screenPriceChoose, 1, pageSize, classTag,true);
                screenPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    //显示PopWindow
    private void showPpw(MyPopupWindow popupWindow, View view) {
        // The popup is anchored directly below the radio group, so it opens under the three
        // buttons.
        popupWindow.showAsDropDown(view);
    }

    /**
     * 设置三个RadioButton按钮的背景
     */
    private void setAllRadioButtonBack(){
        // Each button gets its icon from its own popup's state, so after any click all three
        // arrows are consistent.
        setRadioButtonBackGrouond(mRadioButtonSort,sortPopupWindow);
        setRadioButtonBackGrouond(mRadioButtonNewMedia,mediaPopupWindow);
        setRadioButtonBackGrouond(mRadioButtonScreen,screenPopupWindow);
    }

    /**
     * 设置RadioButton的背景
     * @param radioButton
     * @param popupWindow
     */
    private void setRadioButtonBackGrouond(RadioButton radioButton, final PopupWindow popupWindow){
        // There are three states: checked with its popup showing gives the up arrow, checked but
        // hidden gives the down arrow, and unchecked gives the neutral selector. setBounds is
        // needed because setCompoundDrawables uses the drawable's bounds as they are.
        if (radioButton.isChecked()){
            if (popupWindow.isShowing()){
                Drawable drawable= getResources().getDrawable(R.mipmap.new_up_kel);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                radioButton.setCompoundDrawables(null, null, drawable, null);
            }else{
                Drawable drawable= getResources().getDrawable(R.mipmap.new_down_kel);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                radioButton.setCompoundDrawables(null, null, drawable, null);
            }
        }else {
            Drawable drawable= getResources().getDrawable(R.drawable.radiobutton_no_choose_shaixuan_icon_selter);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            radioButton.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 点击RadioButton按钮显示下拉框
     *
     * @param name
     */
    private void showPopWindow(String name) {
        // Builds a new popup on each call. The sort and category windows fill the screen height,
        // while the filter window wraps its content; all three are focusable so they take key
        // events.
        switch (name) {
            case ZONGHE_SORT:
                View sortView = LayoutInflater.from(this).inflate(R.layout.sort_popup_layout, null);
                sortPopupWindow = new MyPopupWindow(this);
                sortPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                sortPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                sortPopupWindow.setFocusable(true);
                sortPopupWindow.setTouchable(true);
                sortPopupWindow.setContentView(sortView);
                sortPopupWindow.setOutsideTouchable(false);
                sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                ListView sortListView = ((ListView) sortView.findViewById(R.id.sort_pop_listview));
                setListViewParams(sortListView);
                break;
            case NEW_MEDIA:
                View mediaView =LayoutInflater.from(this).inflate(R.layout.new_media_popup_layout,null);
                mediaPopupWindow=new MyPopupWindow(this);
                mediaPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                mediaPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                mediaPopupWindow.setFocusable(true);
                mediaPopupWindow.setTouchable(true);
                mediaPopupWindow.setContentView(mediaView);
                mediaPopupWindow.setOutsideTouchable(false);
                mediaPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                ListView mediaLeftListView= (ListView) mediaView.findViewById(R.id.lv_media_left_pop);
                // Both adapters wrap the mediaLeftList and mediaRightList references current at
                // this moment.
                leftAdapter =new ClassLeftAdapter(mContext,mediaLeftList);
                mediaLeftListView.setAdapter(leftAdapter);
                ListView mediaRightListView= (ListView) mediaView.findViewById(R.id.lv_media_right_pop);
                mediaRightAdapter=new MediaRightAdapter(mContext,mediaRightList);
                mediaRightAdapter.settitle(title);
                mediaRightListView.setAdapter(mediaRightAdapter);
                // Refills the right side for the last chosen left index, so reopening the popup
                // restores that column.
                initRightData(newMediaLeft);
                // Any dismissal, with or without a pick, reloads page 1 with the current
                // dictionaryID and refreshes the title text. When a sub-category was picked, the
                // callback below has already replaced dictionaryID and title.
                mediaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        page=1;
                        getCourseByTypeAndMore(sortChoose, dictionaryID, screenPeopleChoose, screenCourseChoose, screenPriceChoose, page, pageSize, classTag,true);
                        mTextViewTitle.setText(title);
                        mRadioButtonNewMedia.setText(title);
                        setAllRadioButtonBack();
                    }
                });
                mediaLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Single selection: every left entry is unchecked before the tapped one is
                        // checked and its sub-categories are loaded on the right.
                        resetList();
                        ClassificationLeftBean item = leftAdapter.getItem(position);
                        newMediaLeft=position;
                        item.setCheck(true);
                        leftAdapter.notifyDataSetChanged();
                        initRightData(position);
                    }
                });
                mediaRightAdapter.setOnNotifyDataClickListener(new MediaRightAdapter.NotifyDataClick() {
                    @Override
                    public void onNotifyDataClick(String id, String title) {
                        // Both fields are set before dismiss, because the dismiss listener reads
                        // them to run the reload.
                        dictionaryID =id;
                        CourseListActivity.this.title =title;
                        mediaPopupWindow.dismiss();
                    }
                });
                break;
            case ZONGHE_SCREEN:
                View screenView = LayoutInflater.from(this).inflate(R.layout.screen_popup_layout, null);
                screenPopupWindow = new MyPopupWindow(this);
                screenPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                screenPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                screenPopupWindow.setFocusable(true);
                screenPopupWindow.setTouchable(true);
                screenPopupWindow.setContentView(screenView);
                screenPopupWindow.setOutsideTouchable(false);
                screenPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                // Dismissing the filter only updates the icons; the chosen values wait for the ok
                // button.
                screenPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setAllRadioButtonBack();
                    }
                });
                ListView screenListView = (ListView) screenView.findViewById(R.id.lv_screen_pop);
                Button screenButton = (Button) screenView.findViewById(R.id.button_ok_choose);
                // The ok and clear buttons are routed to widgetClick through the activity's click
                // listener.
                screenButton.setOnClickListener(this);
                TextView clearChoose = (TextView) screenView.findViewById(R.id.tv_clear_choose);
                clearChoose.setOnClickListener(this);
                screenAdapter = new ScreenPopAdapter(mContext, ScreenList);
                // Each tap reports a group key and value, and the value replaces the previous
                // choice for that group. Keys matching none of the three constants are ignored.
                screenAdapter.setOnNotifyDataClickListener(new ScreenPopAdapter.NotifyDataClick() {
                    @Override
                    public void onNotifyDataClick(String typeKey, String typeValue) {
                        if (typeKey.equals(ConstantManager.typePeople)) {
                            screenPeopleChoose = typeValue;
                        } else if (typeKey.equals(ConstantManager.typeCourseType)) {
                            screenCourseChoose = typeValue;
                        } else if (typeKey.equals(ConstantManager.typePrice)) {
                            screenPriceChoose = typeValue;
                        }

                    }
                });
                screenListView.setAdapter(screenAdapter);
                break;
        }
    }

    /**
     * 设置ListView属性
     *
     * @param sortListView
     */
    private void setListViewParams(ListView sortListView) {
        // The adapter wraps sortList, so check-flag changes made on the beans show after
        // notifyDataSetChanged.
        sortAdapter = new SortPopAdapter(mContext, sortList);
        sortListView.setAdapter(sortAdapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: all options are unchecked, then the tapped one is checked. Its
                // value becomes sortChoose as a string; for example, the third option's value 3
                // gives "3". The dismiss below then triggers the reload.
                restListCheck(sortList);
                SortPopBean sortPopBean = sortAdapter.getItem(position);
                sortPopBean.setCheck(true);
                sortChoose = sortPopBean.getValue() + "";
                sortAdapter.notifyDataSetChanged();
                sortPopupWindow.dismiss();
                sortTitle = sortPopBean.getTitle();
                mRadioButtonSort.setText(sortTitle);
            }
        });
        // Runs on every dismissal, even without a pick, so closing the sort popup always reloads
        // page 1 with the current selections.
        sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getCourseByTypeAndMore(sortChoose, dictionaryID, screenPeopleChoose, screenCourseChoose, screenPriceChoose, 1, pageSize, classTag,true);
                page=1;
                setAllRadioButtonBack();
            }
        });
    }

    //初始化Sort数据
    private void initSortListData() {
        // Cleared first so that repeated calls do not duplicate options; values 1 to 5 are what
        // sortChoose carries to the server.
        sortList.clear();
        sortList.add(getSortPopBean("综合排序", false, 1));
        sortList.add(getSortPopBean("最新", false, 2));
        sortList.add(getSortPopBean("最热", false, 3));
        sortList.add(getSortPopBean("价格由低到高", false, 4));
        sortList.add(getSortPopBean("价格由高到低", false, 5));
    }

    //填充数据包装类
    private SortPopBean getSortPopBean(String title, boolean isCheck, int value) {
        SortPopBean bean = new SortPopBean();
        bean.setTitle(title);
        bean.setCheck(isCheck);
        bean.setValue(value);
        return bean;
    }

    /**
     * 从Sp中获取筛选里的数据
     */
    private void initPeopleScreenData() {
        ScreenList.clear();
        String sp_screen = ExampleApplication.sharedPreferences.readScreenFenLei();
        // A null or empty cache triggers a fetch that fills the list from the response. Otherwise
        // the list is filled from the cache right away, and the fetch only refreshes the cache for
        // later screens.
        if (sp_screen == null||sp_screen.equals("")) {
            getDictionaries();
        } else {
            List<ScreenPopBean> screenList = Utils.getScreenList(ExampleApplication.sharedPreferences.readScreenFenLei());
            ScreenList.addAll(screenList);
            getDictionaries1();
        }
    }

    /**
     * 获取从服务器来的人群数据，存取到sp里面
     */
    private void getDictionaries() {
        // The three dictionary codes are requested together in one call. The raw response is
        // cached and parsed into ScreenList; on error the list stays empty.
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.getDictionaries("SHIHERENQUN,KECHENGGESHI,JIAGEQUJIAN"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                ExampleApplication.sharedPreferences.saveScreenFenLei(result);
                List<ScreenPopBean> screenList = Utils.getScreenList(result);
                ScreenList.addAll(screenList);
            }

            @Override
            public void onError(int errorNo, String strMsg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取从服务器来的人群数据，存取到sp里面
     */
    private void getDictionaries1() {
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.getDictionaries("SHIHERENQUN,KECHENGGESHI,JIAGEQUJIAN"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // Only the cache is updated; the current ScreenList keeps the version already
                // parsed from the cache.
                ExampleApplication.sharedPreferences.saveScreenFenLei(result);
            }

            @Override
            public void onError(int errorNo, String strMsg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 设置筛选ListView里面的checked属性都为false
     */
    private void setScreenPopDataCheckState() {
        // Unchecks every sub-option in every filter group; each group's list must be non-null.
        for (int i = 0; i < ScreenList.size(); i++) {
            ScreenPopBean screenPopBean = ScreenList.get(i);
            List<ScreenPopDownBean> list = screenPopBean.getList();
            for (int j = 0; j < list.size(); j++) {
                ScreenPopDownBean screenPopDownBean = list.get(j);
                screenPopDownBean.setCheck(false);
            }
        }
    }

    private void initRightData(int position) {
        // The list is cleared before the range check, so an index past the end, such as 0 while
        // the category list is still empty, leaves the right column empty.
        mediaRightList.clear();
        if (position >= mediaLeftList.size()) {
            return;
        }
        ClassificationLeftBean classificationLeftBean = mediaLeftList.get(position);
        mediaRightAdapter.reloadListView(classificationLeftBean.getDictionarys(),true);
    }

    /**
     * 初始化左侧分类数据
     */
    private void initLeftData() {
        mediaLeftList.clear();
        String sp_left=ExampleApplication.sharedPreferences.readCourseFenLei();
        if (sp_left==null || sp_left.equals("")){
            getCourseFengLei();
        }else {
            // Parsing replaces the list reference. The first entry is marked checked to match
            // newMediaLeft's default of 0, which requires the cached array to hold at least one
            // entry. The follow-up fetch only refreshes the cache.
            mediaLeftList= JSON.parseArray(sp_left,ClassificationLeftBean.class);
            mediaLeftList.get(0).setCheck(true);
            getCourseFengLei1();
        }
    }

    //获取课程分类方法
    private void getCourseFengLei() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getDictionary("KECHENGFENLEI"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.i("initlistdata", "onSuccess: "+result);
                    JSONObject jsonObject = new JSONObject(result);
                    // The server wraps the categories in a "result" array. Only that array is
                    // cached, in the same form initLeftData parses back.
                    JSONArray json_result = jsonObject.getJSONArray("result");
                    ExampleApplication.sharedPreferences.saveCourseFenLei(json_result.toString());
                    // Replaces the reference, so a category popup opened after this response shows
                    // the fetched entries with the first one checked.
                    mediaLeftList=JSON.parseArray(json_result.toString(),ClassificationLeftBean.class);
                    mediaLeftList.get(0).setCheck(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取课程分类方法
    private void getCourseFengLei1() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getDictionary("KECHENGFENLEI"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.i("initlistdata", "onSuccess: "+result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray json_result = jsonObject.getJSONArray("result");
                    // Only the cache is refreshed here; the categories already shown keep their
                    // cached version until the screen is opened again.
                    ExampleApplication.sharedPreferences.saveCourseFenLei(json_result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 重置排序的Checked属性
     *
     * @param lists
     */
    private void restListCheck(List<SortPopBean> lists) {
        // Unchecks every sort option, so after a tap at most one is checked.
        for (int i = 0; i < lists.size(); i++) {
            SortPopBean sortPopBean = lists.get(i);
            if (sortPopBean.isCheck()) {
                sortPopBean.setCheck(false);
            }
        }
    }

    /**
     * Unchecks every left category, both before a new pick and when all selections are cleared.
     */
    private void resetList(){
        for (int i=0;i<mediaLeftList.size();i++){
            ClassificationLeftBean classificationLeftBean = mediaLeftList.get(i);
            if (classificationLeftBean.isCheck()){
                classificationLeftBean.setCheck(false);
            }
        }
    }

    /**
     * 综合排序加筛选
     *
     * @param sort
     * @param dictionaryID     展示在这种课程下面
     * @param screenPeople     人群
     * @param screenCourseType 课程分类
     * @param screenPrice      价格
     * @param page
     * @param pageSize
     */
    private void getCourseByTypeAndMore(String sort, String dictionaryID, String screenPeople, String screenCourseType, String screenPrice, int page, int pageSize, String classTag,final boolean istrue) {
        // Each request shows a loading dialog. Both callbacks close it and stop the
        // pull-to-refresh indicator, whatever the outcome.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        OkUtil.postAsyn(InterfaceUrl.getCourseByTypeAndMore(sort,dictionaryID,screenPeople,screenCourseType,screenPrice,page,pageSize,classTag), params, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                mCourseList.onRefreshComplete();
                closeDialog();
                // Only a failed pull-up rolls back the page; for example, if page 3 fails, page
                // returns to 2 and the next pull-up requests 3 again. Loads with istrue always ask
                // for page 1 and leave it as is.
                if (!istrue && CourseListActivity.this.page > 1) {
                    CourseListActivity.this.page--;
                }
            }

            @Override
            public void onResponse(String string, int errorNo, String strMsg, String request, JSONObject jsonObject, JSONArray jsonArray) {
                mCourseList.onRefreshComplete();
                closeDialog();
                // Only errorNo 200 updates the screen; any other code leaves the rows, count line
                // and empty view unchanged.
                if (errorNo == 200) {
                    JSONObject json_result = jsonObject.optJSONObject("result");
                    int sum = json_result.optInt("sum");
                    // The summary embeds title and the server's total in two colors; for example,
                    // sum 12 puts 12 into the count sentence, independent of how many rows this
                    // page holds.
                    String fromHtml="<font color='#9D9D9D'>在</font><font color='#FF6376'>“"+title+"”</font><font color='#9D9D9D'>分类下，找到"+sum+"门课程</font>";
                    mTextViewCourseNum.setText(Html.fromHtml(fromHtml));
                    JSONArray array_data = json_result.optJSONArray("data");
                    List<CourseMainBean> courseMainBeen = JSON.parseArray(array_data.toString(), CourseMainBean.class);
                    CsUtil.e("courseMainBeen" + courseMainBeen.size());
                    // istrue is handed to the adapter's reloadListView together with the page of
                    // parsed courses.
                    courseListAdapter.reloadListView(courseMainBeen,istrue);
                    courseListAdapter.notifyDataSetChanged();
                    // The empty view depends on the adapter's whole list after the reload, not on
                    // this page alone.
                    if(courseListAdapter.getList().size()==0){
                        Utils.setEmptyVisibilty(emptyView,true);
                    }else{
                        Utils.setEmptyVisibilty(emptyView,false);
                    }
                }
            }
        });
    }

    /**
     * 设置课程adapter
     */
    private void setCourseListAdapter() {
        // The adapter wraps listCourseMain, the list that pull-down and the filter's ok button
        // clear before reloading.
        courseListAdapter = new CourseMainAdapter(mContext, listCourseMain);
        mCourseList.setAdapter(courseListAdapter);
    }
}
