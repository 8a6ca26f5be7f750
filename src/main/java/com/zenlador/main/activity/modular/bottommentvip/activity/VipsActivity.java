/*
 * Builds a member course screen with a banner carousel on top and, depending on tabindex, either a
 * stack of per-column course lists or one paged recommended list. onCreate binds views in
 * initView, then starts the banner request (getLunBoList) and the course request (mlistdate), and
 * each network callback fills its views when it returns. Banner auto-advance runs on mHandler,
 * which re-posts SCROLL_WHAT to itself, while the pager's scroll listener writes the real position
 * back and redraws the indicator dots. Column lists are tracked in three parallel lists keyed by
 * column position, so a detail response finds its view by the column ID it carries.
 */
package com.zenlador.main.activity.modular.bottommentvip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.bottommentvip.adapter.BottomVipKeChengAdapter;
import com.zenlador.main.activity.modular.bottommentvip.adapter.BottomVipOtherKeChengAdapter;
import com.zenlador.main.activity.modular.bottommentvip.model.MemberCourseBean;
import com.zenlador.main.activity.modular.bottommentvip.model.MemberCourseTypeBean;
import com.zenlador.main.activity.modular.bottommentvip.model.MemberOtherBean;
import com.zenlador.main.activity.modular.home.activity.HomeListMoreActivity;
import com.zenlador.main.activity.modular.home.adapter.LunBoAdapter;
import com.zenlador.main.activity.modular.home.model.BannersBean;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.utils.ScreenUtils;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is shared between the view setup, the network callbacks and the handler, all of
 * which run on the main thread's message loop.
 */
public class VipsActivity extends BaseActivity {
    private LinearLayout mLunboLinearLayout;
    private RelativeLayout mLunBoRelativeLayout;
    private ViewPager mLuboViewPager;
    LunBoAdapter mLunBoAdapter;
    private ArrayList<BannersBean> mLunboList = new ArrayList<BannersBean>();
    private ImageView mBack;
    /**
     * One drawable id per banner, chosen in drawIndicator so the dot at drawIndex starts out
     * selected and every other dot starts unselected.
     */
    private int[] mImages;
    /**
     * Raw pager position rather than a banner index; it only grows through the handler, so every
     * use in changeIndicator reduces it modulo the banner count.
     */
    private int currentIndex = 0;
    private PullToRefreshScrollView mScrollView;
    private Context mContext;
    /**
     * Anonymous Handler bound to the thread that creates the activity; only SCROLL_WHAT messages
     * are acted on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SCROLL_WHAT) {
                // Pre-increment: the pager moves to the page after currentIndex. onPageScrolled
                // overwrites currentIndex with the pager's own position while scrolling.
                mLuboViewPager.setCurrentItem(++currentIndex);
                // Re-posting from inside the handler keeps the carousel moving every 3 seconds
                // until startScheduled or onDestroy removes pending SCROLL_WHAT messages.
                mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 3000);
            }
        }
    };
    /**
     * 0 selects the column layout with banners and no pull refresh; any other value selects the
     * single recommended list with pull refresh enabled.
     */
    private int tabindex = 0;
    /**
     * One-based page number sent with each recommended-list request; only a pull-up increments it.
     */
    private int pageindex = 1;
    private List<MemberCourseTypeBean> membertypelist = new ArrayList<>();
    private List<MemberOtherBean> memberotherlist = new ArrayList<>();
    private MyListView lv_othermember;
    private ImageView img_quexing;
    private LinearLayout mAllListLL;
    private BottomVipOtherKeChengAdapter vipOtherKeChengAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_vip);
        mContext = this;
        initView();
        getLunBoList();
        mlistdate();
    }

    /**
     * Dispatches the course load for the current tab; it runs once from onCreate and again on
     * every pull-up.
     */
    private void mlistdate() {
        if (tabindex == 0) {

            getMemberCourseType();
        } else {
            getOtherList();
        }
    }

    /**
     * Requests page pageindex, ten items per page, of the "tuijian" course type and shows it in
     * lv_othermember.
     */
    private void getOtherList() {
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCourseByTopType("tuijian", 1, pageindex, 10),
                null, new XUtils3Callback() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsObect = new JSONObject(response);
                            JSONArray jsreuslts = jsObect.getJSONArray("result");
                            // The parsed page replaces the field, and the row click listener set
                            // in initView indexes this same field, so clicks resolve against the
                            // most recent page.
                            memberotherlist = JSON.parseArray(jsreuslts.toString(), MemberOtherBean.class);
                            if (memberotherlist != null && memberotherlist.size() > 0) {
                                // isFirstpage starts true and is set by the pull listeners: true
                                // on pull-down, false on pull-up, so only a first-page load
                                // creates and attaches a new adapter.
                                if (isFirstpage) {
                                    vipOtherKeChengAdapter = new BottomVipOtherKeChengAdapter(VipsActivity.this, memberotherlist);
                                    lv_othermember.setAdapter(vipOtherKeChengAdapter);
                                } else {
                                    vipOtherKeChengAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty first page swaps the list for the img_quexing
                                // placeholder; an empty later page changes nothing on screen.
                                if (isFirstpage) {
                                    img_quexing.setVisibility(View.VISIBLE);
                                    lv_othermember.setVisibility(View.GONE);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast("当前网络质量不佳");
                    }

                    @Override
                    public void onFinished() {
                        closeDialog();
                        // Ending the pull animation in onFinished rather than onSuccess ties it to
                        // the request finishing, not to a successful parse.
                        mScrollView.onRefreshComplete();

                    }
                });

    }

    /**
     * Loads the column definitions for getLanMu(6); for each column it inflates a list view with a
     * header, adds it to mAllListLL with spacers, records it in the parallel lists and requests
     * that column's courses through getDetailDate.
     */
    private void getMemberCourseType() {
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getLanMu(6), null, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                CsUtil.e("getlanmu" + InterfaceUrl.getLanMu(6));
                try {
                    JSONObject ground = new JSONObject(result);
                    String strzhu = ground.getJSONArray("result").toString();
                    membertypelist = JSON.parseArray(strzhu, MemberCourseTypeBean.class);
                    // Drops previously built column views so a repeated load does not stack a
                    // second set under the first.
                    mAllListLL.removeAllViews();
                    if (membertypelist.size() > 0) {
                        for (int i = 0; i < membertypelist.size(); i++) {
                            // Each column enters indexlist, idList and listViewList at the same
                            // position, starting at page 1; getDetailDate relies on that shared
                            // position to pair an ID with its view.
                            indexlist.add(1);
                            idList.add(membertypelist.get(i).getID());
                            MemberCourseTypeBean home = membertypelist.get(i);
                            View view = View.inflate(VipsActivity.this, R.layout.item_listview, null);
                            listViewList.add(view);
                            String columnName = home.getColumnName();
                            View headerView = View.inflate(VipsActivity.this, R.layout.header_home_list, null);
                            TextView tv_title_name = (TextView) headerView.findViewById(R.id.tv_title_name);
                            ImageView i_tag = (ImageView) headerView.findViewById(R.id.iv_icon);
                            if (tabindex == 0) {
                                // Column icons are loaded only for tab 0, the only tab that
                                // attaches the header.
                                GlideDownLoadImage.getInstance().loadImage(VipsActivity.this, home.getColumnIcon(), i_tag);
                            }
                            if (!StringUtils.isEmpty(columnName)) {
                                tv_title_name.setText("" + columnName);
                            }
                            // Title width is the screen width converted to dp through DensityUtil,
                            // reduced by 90 dp and converted back to pixels, leaving room for the
                            // 40 dp left margin and the icon.
                            DisplayMetrics dm = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int mScreenWidth = dm.widthPixels;
                            int Mywidth = mScreenWidth;
                            Mywidth = DensityUtil.px2dip(mContext, Mywidth);
                            Mywidth = Mywidth - 90;
                            RelativeLayout.LayoutParams RelativeLayout_LP = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, Mywidth), RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // The title sits 40 dp from the left and 13 dp from the top of its
                            // header.
                            RelativeLayout_LP.setMargins(DensityUtil.dip2px(mContext, 40), DensityUtil.dip2px(mContext, 13), 0, 0);
                            tv_title_name.setLayoutParams(RelativeLayout_LP);
                            ListView mylistview = (ListView) view.findViewById(R.id.mylistview);
                            if (tabindex == 0) {
                                // Adding the header shifts every list position by one, which is
                                // why the item click in getDetailDate reads position - 1.
                                mylistview.addHeaderView(headerView, null, true);
                                setHeaderClick(headerView, home);
                            }
                            // Spacers go between columns and once after the last; with three
                            // columns the order is list, spacer, list, spacer, list, spacer.
                            if (i != 0) {
                                setJianJUView(mAllListLL);
                            }
                            mAllListLL.addView(view);
                            if (i == membertypelist.size() - 1) {
                                setJianJUView(mAllListLL);
                            }


                            // Looks up the column's position by ID to fetch its stored page
                            // number; when an ID appears more than once, each match issues its own
                            // request.
                            for (int m = 0; m < idList.size(); m++) {
                                if (idList.get(m).equals(home.getID())) {
                                    int index = indexlist.get(m);
                                    getDetailDate("", home.getColumnInType(), home.getID(), home.getShowNum(), index);
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast("当前网络质量不佳");
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }

    /**
     * Parallel lists indexed by column position: the inflated column view, the column ID and the
     * next page number to request.
     */
    List<View> listViewList = new ArrayList<View>();
    ArrayList<String> idList = new ArrayList<String>();
    ArrayList<Integer> indexlist = new ArrayList<Integer>();
    /**
     * Shared field reassigned by each detail response before it is attached to that response's
     * list view.
     */
    BaseAdapter listAdapter;

    /**
     * Posts a refresh for one column, with showNum items, the column ID, its type and page index,
     * then fills the matching column view from the result.
     */
    private void getDetailDate(String searchContent, int columnInType, final String columnId, int showNum, final int index) {
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.refreshColumn(showNum, columnId, columnInType, index), null,
                new XUtils3Callback() {

                    // Holds the list view of the column being filled, so the delayed Runnable
                    // below can measure that view.
                    private MyListView listview;

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONObject resultobject = object.getJSONObject("result");
                            int columnInType = resultobject.getInt("columnInType");
                            // The view is found by the ID in the response, not by the captured
                            // argument, so responses arriving in any order still land in the right
                            // column.
                            String columnId = resultobject.getString("columnId");
                            for (int i = 0; i < idList.size(); i++) {
                                if (idList.get(i).equals(columnId)) {
                                    View view = listViewList.get(i);
                                    // Stores the page after the one just requested; a response for
                                    // page 1 sets the column's entry to 2.
                                    int index2 = index + 1;
                                    indexlist.set(i, index2);


                                    // A column whose result has no data is hidden entirely, along
                                    // with its header.
                                    if (!resultobject.isNull("data")) {
                                        String data = resultobject.getJSONArray("data").toString();

                                        // The loading overlay and spinner live inside each column
                                        // view and are hidden once data arrives.
                                        final ProgressBar animationIV = (ProgressBar) view.findViewById(R.id.animationIV);
                                        final RelativeLayout rl_progressBar = (RelativeLayout) view.findViewById(R.id.rl_progressBar);
                                        rl_progressBar.setVisibility(View.GONE);
                                        animationIV.setVisibility(View.GONE);
                                        listview = (MyListView) view.findViewById(R.id.mylistview);
                                        // Only type 0 builds a new adapter and click handler. Other
                                        // types get no adapter.
                                        listAdapter = null;
                                        if (columnInType == 0) {
                                            final List<MemberCourseBean> searchCourseBeens = JSON.parseArray(data,
                                                    MemberCourseBean.class);
                                            listAdapter = new BottomVipKeChengAdapter(mContext, searchCourseBeens);
                                            // The click listener captures this response's list, so
                                            // each column opens courses from its own data.
                                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    // position 0 is the header view
                                                    MemberCourseBean memberCourseBean = searchCourseBeens.get(position - 1);
                                                    CourseVideoPlayerActivity.open(VipsActivity.this, memberCourseBean.getID() + "", memberCourseBean.getClassCoverPic()
                                                    );

                                                }
                                            });
                                        }
                                        listview.setAdapter(listAdapter);
                                        // After 500 ms the overlay is resized to the list's
                                        // measured height; the delay lets the list lay out after
                                        // setAdapter, otherwise the measurement would reflect the
                                        // empty list.
                                        rl_progressBar.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                int measuredHeight = listview.getMeasuredHeight();

                                                ViewGroup.LayoutParams linearParams = rl_progressBar.getLayoutParams();

                                                linearParams.height = measuredHeight;
                                                rl_progressBar.setLayoutParams(linearParams);
                                            }
                                        }, 500);
                                    } else {
                                        view.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }

                    @Override
                    public void onFinished() {
                        // Ends the pull animation and recomputes scrolling once any column
                        // finishes loading.
                        mScrollView.onRefreshComplete();
                        mScrollView.computeScroll();
                    }
                });
    }

    /**
     * Appends a full-width spacer 10 dp tall in the f5 color to the given container.
     */
    private void setJianJUView(LinearLayout allLL) {
        LinearLayout.LayoutParams ll_Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(VipsActivity.this, 10));
        View view = new View(VipsActivity.this);
        view.setBackgroundColor(getResources().getColor(R.color.f5));
        view.setLayoutParams(ll_Params);
        allLL.addView(view);
    }

    /**
     * Makes a column header clickable; only columnInType 0 builds an intent, to
     * HomeListMoreActivity with the column ID and name, so headers of types 1, 2 and any other
     * value do nothing when tapped.
     */
    private void setHeaderClick(View view, final MemberCourseTypeBean home) {
        final int columnInType = home.getColumnInType();
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = null;
                switch (columnInType) {
                    case 0:
                        intent = new Intent(VipsActivity.this, HomeListMoreActivity.class);
                        intent.putExtra("ID", home.getID());
                        intent.putExtra("title", home.getColumnName());
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Binds views and listeners and sets which containers are visible for the tab; it must run
     * before either request, because both callbacks use these fields.
     */
    public void initView() {
        mScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pull_to_refresh_scrollview);
        lv_othermember = (MyListView) this.findViewById(R.id.lv_othermember);
        img_quexing = (ImageView) this.findViewById(R.id.img_quexing);
        mBack = (ImageView) this.findViewById(R.id.iv_left);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tab 0 turns pull refresh off entirely; other tabs get the pull configuration from
        // ScrowUtil, which enables the paging listener below.
        if (tabindex == 0) {
            mScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            ScrowUtil.ScrollViewsetConfigAll(mScrollView);
        }
        mLuboViewPager = (ViewPager) this.findViewById(R.id.lunbo_viewPager);
        mLunboLinearLayout = (LinearLayout) this.findViewById(R.id.lunbo_indicator_ll);
        mLunBoRelativeLayout = (RelativeLayout) this.findViewById(R.id.ad_layout);
        mAllListLL = (LinearLayout) this.findViewById(R.id.list_ll);
        if (tabindex == 0) {
            mAllListLL.setVisibility(View.VISIBLE);
            lv_othermember.setVisibility(View.GONE);
            mLunBoRelativeLayout.setVisibility(View.VISIBLE);
            // isFirst gates drawIndicator, so dots are built only when this flag is true.
            isFirst = true;
            // first stays true until a banner response succeeds, so on the call from onCreate this
            // reset is skipped; a later call would empty the banner and column state before
            // reloading.
            if (!first) {
                mLunboList.clear();
                if (mImages != null && mImages.length > 0) {
                    mImages.clone();
                }
                membertypelist.clear();
                listViewList.clear();
                idList.clear();

            }
        } else {
            mAllListLL.setVisibility(View.GONE);
            lv_othermember.setVisibility(View.VISIBLE);
            mLunBoRelativeLayout.setVisibility(View.GONE);
            membertypelist.clear();
            listViewList.clear();
            idList.clear();

        }
        // Positions map straight onto memberotherlist because lv_othermember has no header view.
        lv_othermember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberOtherBean memberOtherBean = memberotherlist.get(position);
                CourseVideoPlayerActivity.open(VipsActivity.this, memberOtherBean.getID() + "", memberOtherBean.getClassCoverPic()
                );
            }
        });
        // Pull-down only marks the next load as a first page; pull-up advances pageindex and
        // reloads through mlistdate.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isFirstpage = true;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isFirstpage = false;
                pageindex++;
                mlistdate();
            }
        });
    }

    /**
     * Fetches banners for getIndexBanner(6), appends each element to mLunboList and, only when at
     * least one arrives, builds the pager, draws the dots and starts auto-scrolling, in that
     * order.
     */
    private void getLunBoList() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getIndexBanner(6), null,
                new XUtils3Callback() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Clearing first on a successful response lets a later initView reset
                            // the banner and column state.
                            first = false;
                            JSONObject jsObject = new JSONObject(response);
                            JSONArray jsReuslt = jsObject.getJSONArray("result");
                            if (jsReuslt.length() > 0) {
                                for (int i = 0; i < jsReuslt.length(); i++) {
                                    BannersBean mode = JSON.parseObject(jsReuslt.getString(i),
                                            BannersBean.class);
                                    mLunboList.add(mode);
                                }
                                // The adapter and page listener must exist before dots are drawn
                                // and scrolling starts, because changeIndicator reads the dot
                                // children.
                                initViewLuoBo(VipsActivity.this);
                                drawIndicator(VipsActivity.this);
                                startScheduled();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * Message code that identifies the carousel advance in mHandler.
     */
    private static final int SCROLL_WHAT = 90001;

    /**
     * Removing pending messages first keeps two re-posting chains from running at once; a lone
     * banner never starts the chain, and the first advance comes after 5 seconds.
     */
    private void startScheduled() {
        mHandler.removeMessages(SCROLL_WHAT);
        if (mLunboList.size() > 1) {
            mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 5000);
        }
    }

    /**
     * Dot index that drawIndicator marks as selected; the scroll listener keeps it equal to the
     * pager position.
     */
    private int drawIndex;

    /**
     * 初始化广告模块
     *
     * @param context
     */
    private void initViewLuoBo(Context context) {
        // ViewPager宽为屏幕宽，高为宽的1/2.46
        int screenWidth = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams linearParams = mLuboViewPager.getLayoutParams();
        linearParams.width = screenWidth;
        // Height is the width divided by 2.46 and truncated; a 1080-pixel-wide screen gives 1080 /
        // 2.46 = 439.02, so 439 pixels.
        linearParams.height = (int) (screenWidth / (2.46));
        mLuboViewPager.setLayoutParams(linearParams);
        mLunBoAdapter = new LunBoAdapter(mLunboList, context);
        mLuboViewPager.setAdapter(mLunBoAdapter);

        mLuboViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // The reported page is the left page of the visible pair while scrolling, so
                // currentIndex follows manual swipes and the handler's next advance continues from
                // there.
                currentIndex = arg0;
                drawIndex = arg0;
                changeIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Gates dot creation in drawIndicator; initView sets it true for tab 0.
     */
    private boolean isFirst = true;

    /**
     * 更新指示器圆点的选中状态
     */
    private void changeIndicator() {
        // With one banner or none there is nothing to switch, and this guard also keeps the modulo
        // below from dividing by zero.
        if (mLunboList.size() <= 1)
            return;
        for (int i = 0; i < mLunboLinearLayout.getChildCount(); i++) {
            mLunboLinearLayout.getChildAt(i).setBackgroundResource(R.mipmap.lunbo_nochose);
        }
        // The selected dot is the position modulo the banner count; with three banners and
        // currentIndex 4, dot 1 is selected while dots 0 and 2 stay unselected.
        mLunboLinearLayout.getChildAt(currentIndex % mLunboList.size()).setBackgroundResource(R.mipmap.lunbo_chose);
        // Skipping the previous dot at position 0 avoids a child index of -1.
        if (currentIndex != 0)
            mLunboLinearLayout.getChildAt((currentIndex - 1) % mLunboList.size())
                    .setBackgroundResource(R.mipmap.lunbo_nochose);
        mLunboLinearLayout.getChildAt((currentIndex + 1) % mLunboList.size())
                .setBackgroundResource(R.mipmap.lunbo_nochose);
    }

    /**
     * True until the first successful banner response; read by initView to decide whether to reset
     * state.
     */
    private boolean first = true;
    /**
     * Chooses between building a new adapter and refreshing the existing one in getOtherList.
     */
    private boolean isFirstpage = true;

    /**
     * 初始化圆点的线性布局
     */
    private void drawIndicator(Context context) {
        if (isFirst) {
            if (mLunboList == null || mLunboList.size() == 0) {
                return;
            }
            // 清空原有圆点，重新添加
            mLunboLinearLayout.removeAllViews();

            mImages = new int[mLunboList.size()];
            for (int i = 0; i < mImages.length; i++) {
                ImageView imageView = new ImageView(context);
                // drawIndex is reduced modulo the banner count, so a pager position past the last
                // banner still marks a valid dot.
                if (i == (drawIndex % mLunboList.size())) {
                    mImages[i] = R.mipmap.lunbo_chose;
                } else {
                    mImages[i] = R.mipmap.lunbo_nochose;
                }
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(this, 7), DensityUtil.dip2px(this, 7));
                linearParams.setMargins(DensityUtil.dip2px(this, 10), 0, 0, 0);
                imageView.setLayoutParams(linearParams);
                imageView.setBackgroundResource(mImages[i]);
                mLunboLinearLayout.addView(imageView);
            }
        }
    }

    @Override
    protected void setPresenter() {

    }

    @Override
    protected void onDestroy() {
        // Removing pending advances before destruction stops the handler from driving a pager
        // whose activity is gone.
        mHandler.removeMessages(SCROLL_WHAT);
        super.onDestroy();
    }


}
