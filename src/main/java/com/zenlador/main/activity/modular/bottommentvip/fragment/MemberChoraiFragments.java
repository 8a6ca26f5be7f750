/*
 * Runs a membership fragment in one of two modes, chosen by the "tabindex" argument. Tab 0 loads a
 * banner carousel, a four-wide grid of column types and one list block per column, and each block
 * is filled by its own request. Any other tab loads a paged course list for "typeid". newInstance
 * stores the arguments, onCreate reads them, initView binds the views and listeners, and
 * doBusiness starts the banner request and mlistdate; pull-to-refresh runs mlistdate again. In tab
 * 0, idList and listViewList are parallel lists matched by column id when detail responses arrive,
 * and getmHandler handles delayed toolbar restyling and placeholder sizing.
 */
package com.zenlador.main.activity.modular.bottommentvip.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.base.ActivityManager;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csviews.RoundAngleImageView;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.bottommentvip.activity.BottomMenuVipActivitys;
import com.zenlador.main.activity.modular.bottommentvip.adapter.BottomVipKeChengAdapter;
import com.zenlador.main.activity.modular.bottommentvip.adapter.BottomVipOtherKeChengAdapter;
import com.zenlador.main.activity.modular.bottommentvip.adapter.VipTypeAdapter;
import com.zenlador.main.activity.modular.bottommentvip.model.MemberCourseBean;
import com.zenlador.main.activity.modular.bottommentvip.model.MemberCourseTypeBean;
import com.zenlador.main.activity.modular.bottommentvip.model.MemberOtherBean;
import com.zenlador.main.activity.modular.bottommentvip.model.VipTypeBean;
import com.zenlador.main.activity.modular.home.BannerUtils;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.home.activity.AlbumMoreActivity;
import com.zenlador.main.activity.modular.home.activity.HomeListMoreActivity;
import com.zenlador.main.activity.modular.home.adapter.LunBoAdapter;
import com.zenlador.main.activity.modular.home.model.BannersBean;
import com.zenlador.main.activity.modular.mine.activity.MyMemberActivity;
import com.zenlador.main.activity.modular.others.WebActivity;
import com.zenlador.main.activity.modular.search.activity.SearchAcitivity;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherDetailsActivity;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.view.MyListView;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the BaseFragment hooks bindLayout, initView, doBusiness and widgetClick. Its fields
 * are declared throughout the body, next to the code that uses them.
 */
public class MemberChoraiFragments extends BaseFragment {


    private ImageView vip_sousuo;
    private TextView vip_tv_sousuo;
    private Toolbar mToolbar;
    private static final int SCROLL_WHAT = 90001;
    /**
     * Toggle row that expands or collapses the type grid. It is made visible only when the column
     * response holds more than eight types.
     */
    private RelativeLayout vip_linear_show;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Pull-to-refresh container. Every request's onFinished calls onRefreshComplete on it so the
     * refresh indicator stops.
     */
    private PullToRefreshScrollView mScrollView;
    /**
     * Course list used only when tabindex is not 0. Its row positions map straight onto
     * memberotherlist.
     */
    private MyListView lv_othermember;
    /**
     * Placeholder image shown in place of lv_othermember when the first page of the typed course
     * list comes back empty.
     */
    private ImageView img_quexing;
    private ImageView vip_imag_show;


    /**
     * Grid adapter for vipTypeBeanArrayList; each add or remove on that list is followed by
     * notifyDataSetChanged on this adapter.
     */
    VipTypeAdapter vipTypeAdapter;

    private RecyclerView vip_recyc;
    private BottomVipOtherKeChengAdapter vipOtherKeChengAdapter;


    /**
     * Set to false on the first successful banner response; initView clears the banner lists only
     * when this is false, so a rebuilt view does not append a second copy of the banners.
     */
    private boolean first = true;

    /**
     * Reassigned in getDetailDate to the placeholder of whichever column block received data most
     * recently; the POST_progressBar handler resizes that one.
     */
    private RelativeLayout rl_progressBar;
    private static final int POST_progressBar = 2111;
    /**
     * listAdapter and listviewss, like rl_progressBar, point at the most recently filled column
     * block rather than at a fixed list.
     */
    BaseAdapter listAdapter;
    private MyListView listviewss;

    @Override
    public void widgetClick(View v) {
        // No view ids are handled, so every click routed here falls through to default.
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * Banner carousel. Its pages come from imageurl and are built by BannerViewHolder.
     */
    private MZBannerView my_bananer;
    private RelativeLayout mLunBoRelativeLayout;//轮播的布局
    /**
     * Vertical container that receives one inflated block per member column, with spacer strips
     * between blocks.
     */
    private LinearLayout mAllListLL;//所有列表的布局
    private ImageView linear_back;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 2111 equals POST_progressBar, so this drops any pending placeholder-sizing message once
        // the fragment is destroyed.
        getmHandler.removeMessages(2111);
    }

    /**
     * The fragment must be created here or with the same keys: onCreate calls getInt and getString
     * on getArguments() directly, and a missing bundle would throw a NullPointerException there.
     */
    public static MemberChoraiFragments newInstance(int tab, String id) {
        MemberChoraiFragments fragment = new MemberChoraiFragments();
        Bundle bundle = new Bundle();
        bundle.putInt("tabindex", tab);
        bundle.putString("typeid", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        Bundle bundle = getArguments();
        // tabindex 0 selects the member-columns mode; any other value selects the single-type
        // course list that uses typeid.
        tabindex = bundle.getInt("tabindex");
        typeid = bundle.getString("typeid");
    }

    // SCROLL: toolbar style by search box position; POST_progressBar: size the list placeholder
    private Handler getmHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Both cases read the view fields at the moment the message runs, so they reflect
            // whatever those fields point to after any later reassignment.
            switch (msg.what) {
                // Runs 500 ms after touch moves or releases, so the toolbar is checked again once
                // a fling settles. While the search text sits more than 50 px down the screen, the
                // toolbar is transparent and its own search icon is hidden. For example, y = 30
                // gives a black toolbar with the icon showing.
                case SCROLL:
                    int[] location = new int[2];
                    vip_tv_sousuo.getLocationOnScreen(location);
                    if (location[1] > 50) {
                        vip_sousuo.setVisibility(View.GONE);
                        mToolbar.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    } else {
                        vip_sousuo.setVisibility(View.VISIBLE);
                        mToolbar.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                    }
                    break;
                case POST_progressBar:
                    // Waits 500 ms so the newly set adapter can populate the list. measure(0, 0)
                    // passes UNSPECIFIED specs, and the resulting height is copied onto the
                    // placeholder's layout params.
                    rl_progressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listviewss.measure(0, 0);
                            int measuredHeight = listviewss.getMeasuredHeight();
                            ViewGroup.LayoutParams layoutParams = rl_progressBar.getLayoutParams();
                            layoutParams.height = measuredHeight;
                            rl_progressBar.setLayoutParams(layoutParams);
                        }
                    }, 500);
                    break;

            }
        }
    };

    private int tabindex;
    private String typeid;
    /**
     * Page counter for getOtherList. Pull-down resets it to 1 and pull-up increments it;
     * getMemberCourseType never reads it.
     */
    private int pageindex = 1;
    private static final int SCROLL = 211;


    @Override
    public void initView(View view) {
        //刷新
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_to_refresh_scrollview);
        //第二个列表
        lv_othermember = (MyListView) view.findViewById(R.id.lv_othermember);
        img_quexing = (ImageView) view.findViewById(R.id.img_quexing);
        // The two modes configure the pull-to-refresh container through different ScrowUtil
        // setups.
        if (tabindex == 0) {
            ScrowUtil.ScrollViewsetConfig(mScrollView);
        } else {
            ScrowUtil.ScrollViewsetConfigAll(mScrollView);
        }

        //返回和全部科目展示
        linear_back = (ImageView) view.findViewById(R.id.linear_back);

        vip_recyc = (RecyclerView) view.findViewById(R.id.vip_recyc);

        // Four columns wide, so the collapsed grid of at most eight types fills two rows.
        vip_recyc.setLayoutManager(new GridLayoutManager(getContext(), 4));
        vip_linear_show = (RelativeLayout) view.findViewById(R.id.vip_linear_show);
        vip_imag_show = (ImageView) view.findViewById(R.id.vip_imag_show);


        // The adapter starts with the current contents of vipTypeBeanArrayList; the grid fills in
        // only after getMemberCourseType adds types and notifies the adapter.
        vipTypeAdapter = new VipTypeAdapter();
        vipTypeAdapter.setlist(getContext(), vipTypeBeanArrayList);
        vip_recyc.setAdapter(vipTypeAdapter);

        vip_tv_sousuo = (TextView) view.findViewById(R.id.vip_tv_sousuo);

        mLunBoRelativeLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
        //会员的全部
        mAllListLL = (LinearLayout) view.findViewById(R.id.list_ll);

        my_bananer = (MZBannerView) view.findViewById(R.id.my_bananer);
        // Tab 0 shows the column blocks and the banner and hides the typed list. When a banner
        // response has already arrived, the banner and column lists are cleared so the reload
        // started by doBusiness does not duplicate entries.
        if (tabindex == 0) {
            mAllListLL.setVisibility(View.VISIBLE);
            lv_othermember.setVisibility(View.GONE);
            mLunBoRelativeLayout.setVisibility(View.VISIBLE);
            if (!first) {
                picList.clear();
                integers.clear();
                imageurl.clear();
                membertypelist.clear();
                listViewList.clear();
                idList.clear();
            }
        } else {
            //初始化其他科目
            mAllListLL.setVisibility(View.GONE);
            lv_othermember.setVisibility(View.VISIBLE);
            mLunBoRelativeLayout.setVisibility(View.GONE);
            membertypelist.clear();
            listViewList.clear();
            idList.clear();
        }
        lv_othermember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added to this list, so position indexes memberotherlist directly.
                MemberOtherBean otherBean = memberotherlist.get(position);
                CourseVideoPlayerActivity.open(getActivity(), otherBean.getID() + "", otherBean.getClassCoverPic());
            }
        });

        /**
         * 刷新
         */
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // In tab 0, getMemberCourseType appends to idList and listViewList, so they and
                // the inflated blocks are cleared here first; otherwise stale ids would still
                // match new detail responses.
                if (tabindex == 0) {
                    membertypelist.clear();
                    listViewList.clear();
                    idList.clear();
                    mAllListLL.removeAllViews();
                }
                // isFirstpage tells getOtherList to replace its list and adapter instead of
                // appending.
                isFirstpage = true;
                pageindex = 1;
                mlistdate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up advances the page. In tab 0 the page number is not used, and mlistdate
                // reloads the whole column set.
                isFirstpage = false;
                pageindex = pageindex + 1;
                mlistdate();
            }
        });

        vip_tv_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getContext(), SearchAcitivity.class));
            }
        });//点击搜索
        // settypeshow only attaches the toggle's click listener; getMemberCourseType later sets
        // the row's visibility from the overflow list.
        if (vipTypeBeanArrayList.size() > 8) {
            settypeshow();
        } else {
            vip_linear_show.setVisibility(View.GONE);
        }

        linear_back.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Back removes BottomMenuVipActivitys through the app's ActivityManager instead of
                // finishing the host directly.
                ActivityManager.getScreenManager().popActivity(BottomMenuVipActivitys.class);
            }
        });
        vip_sousuo = (ImageView) view.findViewById(R.id.vip_sousuo);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        vip_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getContext(), SearchAcitivity.class));
            }
        });
        // Returns false so the scroll view still receives every event. Only the toolbar styling
        // reacts to the touch.
        mScrollView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Uses the scroll offset during a drag. For example, scrollY 60 is under
                        // 100, so the toolbar turns transparent and the search icon is hidden;
                        // scrollY 150 gives a black toolbar with the icon showing.
                        if (mScrollView.getRefreshableView().getScrollY() < 100) {
                            vip_sousuo.setVisibility(View.GONE);
                            mToolbar.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                        } else {
                            vip_sousuo.setVisibility(View.VISIBLE);
                            mToolbar.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                        }
                        // Every move event queues another SCROLL message. Each one re-reads the
                        // search text position when it runs, so duplicates only repeat the same
                        // check.
                        getmHandler.sendEmptyMessageDelayed(SCROLL, 500);
                        break;
                    case MotionEvent.ACTION_UP:
                        getmHandler.sendEmptyMessageDelayed(SCROLL, 500);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // The banner request runs in both modes, although its layout is visible only for tab 0.
        getLunBoList();
        mlistdate();
    }

    /**
     * Dispatches on tabindex, so refresh and initial load share one entry point.
     */
    private void mlistdate() {
        if (tabindex == 0) {
            getMemberCourseType();
        } else {
            getOtherList();
        }
    }

    private List<MemberCourseTypeBean> membertypelist = new ArrayList<>();
    private List<MemberOtherBean> memberotherlist = new ArrayList<>();

    /**
     * 获取会员专享除了专业栏目的其他栏目
     */
    private void getOtherList() {
        showLoading();
        // Requests one page for typeid at pageindex. isFirstpage decides below whether the result
        // replaces or extends memberotherlist.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCourseByTopType(typeid, 1, pageindex, 10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject object1 = new JSONObject(result);
                    JSONArray array1 = object1.getJSONArray("result");
                    // A first page replaces the field and a later page is appended to it. Row clicks in
                    // lv_othermember index into this list directly, with no header offset.
                    List<MemberOtherBean> pageList = JSON.parseArray(array1.toString(), MemberOtherBean.class);
                    // A null or empty page shows the placeholder only on the first page; an empty
                    // later page leaves the existing rows unchanged.
                    if (pageList != null && pageList.size() > 0) {
                        if (isFirstpage) {
                            memberotherlist = pageList;
                            img_quexing.setVisibility(View.GONE);
                            lv_othermember.setVisibility(View.VISIBLE);
                            vipOtherKeChengAdapter = new BottomVipOtherKeChengAdapter(mContext, memberotherlist);
                            lv_othermember.setAdapter(vipOtherKeChengAdapter);
                        } else {
                            // The append branch relies on vipOtherKeChengAdapter having been
                            // created by an earlier non-empty first page.
                            memberotherlist.addAll(pageList);
                            vipOtherKeChengAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (isFirstpage) {
                            img_quexing.setVisibility(View.VISIBLE);
                            lv_othermember.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success and after a JSONException alike, because the catch block
                // does not return.
                closeDialog();
            }

            @Override
            public void onError(int code, String error) {
                closeDialog();
                // Network errors close the loading dialog and show a toast; the list keeps its
                // earlier contents.
                ToastUtils.showToast("当前网络质量不佳");
            }

            @Override
            public void onFinished() {
                mScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * 显示隐藏MyTypeView
     */
    private int show = 1;

    /**
     * Replaces the toggle's click listener, so calling it more than once behaves the same as
     * calling it once.
     */
    private void settypeshow() {
        vip_linear_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (show == 1) {
                    // Expanding appends the overflow types (index 8 onward from the response)
                    // after the first eight, which restores the server's order.
                    vipTypeBeanArrayList.addAll(vipTypeBeanArrayList1);
                    vip_imag_show.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.huiyuan_shouqi));
                    vipTypeAdapter.notifyDataSetChanged();
                    show = 2;
                } else {
                    // walk backwards so removals do not skip entries
                    for (int i = vipTypeBeanArrayList.size() - 1; i >= 0; i--) {
                        // Collapsing keeps indices 0 to 7. With 11 types, indices 10, 9 and 8 are
                        // removed, leaving 8.
                        if (i > 7) {
                            vipTypeBeanArrayList.remove(i);
                        }
                    }
                    vip_imag_show.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.huiyuan_zhankai));
                    vipTypeAdapter.notifyDataSetChanged();
                    show = 1;
                }
            }
        });
    }


    /**
     * 会员专享栏目类型
     */
    private void getMemberCourseType() {
        // Both type lists are emptied before the request, so the grid is rebuilt from this
        // response only.
        showLoading();
        vipTypeBeanArrayList.clear();
        vipTypeBeanArrayList1.clear();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getLanMu(6), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                CsUtil.e("获取会员专享栏目类型=" + result);
                try {
                    JSONObject obj4 = new JSONObject(result);
                    JSONArray array1 = obj4.getJSONArray("result");
                    String allString = array1.toString();
                    // Replaces membertypelist outright. idList and listViewList are only appended
                    // to here, which is why pull-down and initView clear them.
                    membertypelist = JSON.parseArray(allString, MemberCourseTypeBean.class);
                    // Clears the inflated blocks and spacers before new blocks are added for this
                    // response.
                    mAllListLL.removeAllViews();
                    if (membertypelist.size() > 0) {
                        for (int i = 0; i < membertypelist.size(); i++) {
                            // idList and listViewList get exactly one entry per column, in the
                            // same order, so index i in both refers to the same block;
                            // getDetailDate depends on this pairing.
                            idList.add(membertypelist.get(i).getID());
                            VipTypeBean vipTypeBean = new VipTypeBean();
                            vipTypeBean.setID(membertypelist.get(i).getID());
                            vipTypeBean.setName(membertypelist.get(i).getColumnName());
                            // Columns 0 to 7 go to the visible grid and later ones to the overflow
                            // list. For example, 10 columns give 8 visible and 2 overflow, and the
                            // toggle is shown.
                            if (i <= 7) {
                                vipTypeBeanArrayList.add(vipTypeBean);
                            }
                            if (i > 7) {
                                vipTypeBeanArrayList1.add(vipTypeBean);
                            }
                            settypeshow();

                            final MemberCourseTypeBean typeBean = membertypelist.get(i);
                            // Each column gets an item_listview block with a header holding its
                            // icon and name; the list inside stays empty until its detail response
                            // arrives.
                            final View listlayout = View.inflate(getContext(), R.layout.item_listview, null);
                            listViewList.add(listlayout);
                            String name = typeBean.getColumnName();
                            View headerView = View.inflate(getContext(), R.layout.header_vip_list, null);
                            TextView tv_title_name = (TextView) headerView.findViewById(R.id.tv_title_name);
                            ImageView iv_icon = (ImageView) headerView.findViewById(R.id.iv_icon);
                            if (tabindex == 0) {
                                GlideDownLoadImage.getInstance().loadImage(mContext, typeBean.getColumnIcon(), iv_icon);
                            }
                            if (!StringUtils.isEmpty(name)) {
                                tv_title_name.setText("" + name);
                            }
                            ListView listview = (ListView) listlayout.findViewById(R.id.mylistview);
                            if (tabindex == 0) {
                                // The header is added before getDetailDate sets an adapter, and it
                                // takes position 0, which is why data rows are clicked at position
                                // - 1.
                                listview.addHeaderView(headerView, null, true);
                                setHeaderClick(headerView, typeBean);
                            }
                            // Spacers go before every block except the first, plus one after the
                            // last. Three columns therefore produce three spacers.
                            if (i != 0) {
                                setJianJUView(mAllListLL);
                            }
                            mAllListLL.addView(listlayout);

                            if (i == membertypelist.size() - 1) {
                                setJianJUView(mAllListLL);
                            }
                            // Starts one detail request per column, always for page 1. Responses
                            // can arrive in any order and are matched back by column id.
                            getDetailDate("",typeBean.getColumnInType(), typeBean.getID(), typeBean.getShowNum(), 1);
                        }
                        vipTypeAdapter.notifyDataSetChanged();
                        // The expand toggle appears only when more than eight types came back.
                        vip_linear_show.setVisibility(vipTypeBeanArrayList1.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                } catch (JSONException e) {
                    // A parse failure only closes the loading dialog; whatever blocks were already
                    // added stay in place.
                    closeDialog();
                }

            }

            @Override
            public void onError(int code, String error) {
                closeDialog();
                ToastUtils.showToast("当前网络质量不佳");
            }

            @Override
            public void onFinished() {
                mScrollView.onRefreshComplete();
            }
        });
    }

    private List<VipTypeBean> vipTypeBeanArrayList = new ArrayList<>();
    private List<VipTypeBean> vipTypeBeanArrayList1 = new ArrayList<>();

    /**
     * 获取具体栏目信息
     *
     * @param columnInType
     * @param columnID
     * @param showNum
     */
    private void getDetailDate(String name,final int columnInType, final String columnID, int showNum, int pageIndex) {
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.refreshColumn(showNum, columnID, columnInType, pageIndex), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                CsUtil.e("VIP获取具体每一个栏目的数据" + result);
                try {
                    JSONObject object1 = new JSONObject(result);
                    JSONObject obj = object1.getJSONObject("result");
                    // These values are read from the response, not from the parameters, so the
                    // block is found from what the server reports.
                    int columnInType = obj.getInt("columnInType");
                    String columnId = obj.getString("columnId");
                    // Every index whose id equals columnId is filled, so a column id listed twice
                    // fills both blocks.
                    for (int i = 0; i < idList.size(); i++) {
                        if (idList.get(i).equals(columnId)) {
                            View view = listViewList.get(i);
                            // A null data field hides the whole block, header included.
                            if (!obj.isNull("data")) {
                                JSONArray array = obj.getJSONArray("data");
                                String data = array.toString();
                                ProgressBar animationIV = (ProgressBar) view.findViewById(R.id.animationIV);
                                // Overwrites the shared fields with this block's views, so the
                                // sizing message queued below resizes this block's placeholder.
                                rl_progressBar = (RelativeLayout) view.findViewById(R.id.rl_progressBar);
                                rl_progressBar.setVisibility(View.GONE);
                                animationIV.setVisibility(View.GONE);
                                listviewss = (MyListView) view.findViewById(R.id.mylistview);
                                // Only type 0 columns get a course adapter. Other types get a null
                                // adapter and show just their header.
                                if (columnInType == 0) {
                                    final List<MemberCourseBean> searchCourseBeens = JSON.parseArray(data, MemberCourseBean.class);
                                    listAdapter = new BottomVipKeChengAdapter(getContext(), searchCourseBeens);
                                    listviewss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Subtracts one for the header row added in tab 0.
                                            MemberCourseBean memberCourseBea = searchCourseBeens.get(position - 1);
                                            CourseVideoPlayerActivity.open(getActivity(), memberCourseBea.getID() + "", memberCourseBea.getClassCoverPic());//跳转到播放页面
                                        }
                                    });//点击进去课程界面
                                } else {
                                    listAdapter = null;
                                }
                                listviewss.setAdapter(listAdapter);
                                // Queues a resize of the placeholder to this list's measured
                                // height.
                                getmHandler.sendEmptyMessage(POST_progressBar);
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
            public void onError(int code, String error) {
            }


            @Override
            public void onFinished() {
                // Runs for each column request, so the first request to finish ends the refresh
                // and closes the loading dialog.
                mScrollView.onRefreshComplete();
                mScrollView.computeScroll();
                closeDialog();
            }
        });
    }

    private void setJianJUView(LinearLayout linearLayout) {
        // The strip fills the width at 10 dp high, converted to pixels for the current density, in
        // color f5.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 10));//线条
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.f5));
        view.setLayoutParams(layoutParams);
        linearLayout.addView(view);
    }

    /**
     * Inflated column blocks, in the same order as idList.
     */
    List<View> listViewList = new ArrayList<>();

    ArrayList<String> idList = new ArrayList<>();//用来装column的ID
    /**
     * 轮播
     */
    LunBoAdapter mLunBoAdapter;
    /**
     * picList, integers and imageurl are parallel: index i in each belongs to the same banner.
     */
    private ArrayList<BannersBean> picList = new ArrayList<>();
    private ArrayList<Integer> integers = new ArrayList<>();
    private boolean isFirstpage = true;

    private void getLunBoList() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getIndexBanner(6), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Marks that banners were loaded once, which lets initView clear these lists
                    // before a reload.
                    first = false;
                    JSONObject obj2 = new JSONObject(result);
                    JSONArray array = obj2.getJSONArray("result");
                    BannersBean banners;
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            banners = JSON.parseObject(array.getString(i), BannersBean.class);
                            // Appends without clearing first; only initView clears these lists
                            // before a later load.
                            picList.add(banners);
                            integers.add(banners.getId());
                            imageurl.add(banners.getBarnerpic());
                        }
                        // Builds the carousel only when at least one banner came back; otherwise
                        // the carousel is left unset.
                        initBanner();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    List<String> imageurl = new ArrayList<>();

    /**
     * 轮播图
     */
    public class BannerViewHolder implements MZViewHolder<Object> {
        private RoundAngleImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_adapter, null);
            mImageView = (RoundAngleImageView) view.findViewById(R.id.imageview_banner_item);
            return view;
        }

        @Override
        public void onBind(final Context context, final int i, Object data) {
            // 数据绑定
            Glide.with(context).load(data).into(mImageView);
            //点击跳转到指定界面
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // Reports the tapped banner's id through BannerUtils before navigating.
                    if (integers.size() > 0) {
                        BannerUtils.updataIndexBannerNum(integers.get(i));
                    }
                    // jumpType picks the destination: 0 and 7 open WebActivity, 1 the course
                    // player, 2 a teacher page, 3 an album, 4 the member page, 5 a list page and 6
                    // a more-albums page. Any other value does nothing.
                    if (picList.get(i).getJumpType() == 0) {
                        Intent intent = new Intent(context, WebActivity.class);
                        bundle.putString("url", picList.get(i).getUrl());
                        bundle.putString("titles", picList.get(i).getBarnername());
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    } else if (picList.get(i).getJumpType() == 1) {
                        // For type 1 the banner url field is used as the course id.
                        CourseVideoPlayerActivity.open(getContext(), picList.get(i).getUrl(), picList.get(i).getBarnerpic());

                    } else if (picList.get(i).getJumpType() == 2) {
                        Intent intent = new Intent(getContext(), StarTeacherDetailsActivity.class);
                        // Type 2 parses the url as an integer teacher id; a non-numeric url throws
                        // NumberFormatException.
                        bundle.putInt("teacherId", Integer.parseInt(picList.get(i).getUrl()));
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    } else if (picList.get(i).getJumpType() == 3) {
                        Intent intent = new Intent(getContext(), AlbumDetailActivity.class);
                        bundle.putString("topId", picList.get(i).getUrl());
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);

                    } else if (picList.get(i).getJumpType() == 4) {
                        Intent intent = new Intent(getContext(), MyMemberActivity.class);
                        getContext().startActivity(intent);
                    } else if (picList.get(i).getJumpType() == 6) {
                        Intent intent = new Intent(getContext(), AlbumMoreActivity.class);
                        // Type 6 parses the url as an integer album id and passes the banner name
                        // as the title.
                        intent.putExtra("ID", Integer.parseInt( picList.get(i).getUrl()));
                        intent.putExtra("title", picList.get(i).getBarnername());
                        getContext().startActivity(intent);
                    } else if (picList.get(i).getJumpType() == 5) {

                        Intent intent = new Intent(getContext(), HomeListMoreActivity.class);
                        // Type 5 passes the url as the column id together with the banner type and
                        // title.
                        bundle.putString("lanmuId", picList.get(i).getUrl());
                        bundle.putInt("tag", 1);
                        if (picList != null) {
                            bundle.putInt("bantype", picList.get(i).getBarnertype());
                        }
                        bundle.putString("title", picList.get(i).getBarnername());
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    }else if (picList.get(i).getJumpType() == 7) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        // Type 7 ignores the banner url and builds the page address from
                        // intefacePayPath and the stored user id.
                        bundle.putString("url", InterfaceUrl.intefacePayPath+"/Share/Vip/Open?UID="+ExampleApplication.sharedPreferences.readUserId()+"&PlatformType=2");
                        bundle.putString("titles", "开通会员");
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    }

                }
            });
        }
    }

    private void initBanner() {
        // Pages come from imageurl, and each page gets a fresh BannerViewHolder.
        my_bananer.setPages(imageurl, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        // Pages animate over 300 ms and advance automatically every 5000 ms.
        my_bananer.setDuration(300);
        my_bananer.setDelayedTime(5000);
        my_bananer.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts automatic paging once the pages and timings are set.
        my_bananer.start();

    }

    @Override
    public int bindLayout() {
        // The same layout serves both modes; initView shows or hides its sections by tabindex.
        return R.layout.fragmen_homevip_tuijians;
    }


    /**
     * listitem的点击事件
     */
    private void setHeaderClick(View listlayout, final MemberCourseTypeBean typeBean) {
        final int columnInType = typeBean.getColumnInType();
        listlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                switch (columnInType) {
                    case 0://课程
                        intent = new Intent(getContext(), HomeListMoreActivity.class);
                        intent.putExtra("ID", typeBean.getID());
                        intent.putExtra("title", typeBean.getColumnName());
                        break;

                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }
}
