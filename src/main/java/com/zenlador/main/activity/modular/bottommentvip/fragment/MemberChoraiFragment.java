/*
 * Runs a membership page that shows a banner carousel on top and, depending on the tab index
 * passed to newInstance, one of two bodies. Tab 0 fetches a list of columns, builds an 8-item
 * category grid plus one header-and-list block per column, then fetches each column's items
 * separately and routes each reply back to its block by column id. Any other tab shows one paged
 * list of courses for the given type id, reloaded on pull-down and extended on pull-up. Banner
 * data lives in three parallel lists filled in the same order, so a banner position indexes all of
 * them. A touch listener and a delayed handler message switch the toolbar between transparent and
 * solid as the page scrolls.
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
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csviews.RoundAngleImageView;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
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
import com.zenlador.main.activity.utils.ScreenUtils;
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

public class MemberChoraiFragment extends BaseFragment {

    /**
     * Banner records in server order; BannerViewHolder reads the tapped one by position, so it
     * must stay aligned with integers and imageurl.
     */
    private List<BannersBean> picList = new ArrayList<>();
    private LinearLayout mLunboLinearLayout;
    private LinearLayout mAllListLL;
    /**
     * Message code for the timed banner loop run by mHandler, started in onResume and removed in
     * onStop.
     */
    private static final int SCROLL_WHAT = 90001;
    /**
     * Message code for the delayed toolbar recheck handled by getmHandler and posted from the
     * scroll view's touch listener.
     */
    private static final int SCROLL = 211;
    private int[] mImages;
    private int drawIndex;
    /**
     * Banner ids, appended beside picList so the same position gives the id of the tapped banner.
     */
    private ArrayList<Integer> integers = new ArrayList<>();
    //banner的当前位置
    private int currentIndex = 0;

    /**
     * Runs on the main thread, so its messages are handled in the order and at the delay they were
     * posted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A SCROLL_WHAT message does nothing but post another one 3000 ms later, so once
                // started the loop runs until stopScheduled removes it.
                case SCROLL_WHAT:
                    //在发送延迟3秒消息
                    mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 3000);
                    break;
            }
        }
    };

    /**
     * 开启滚动消息.
     */
    private void startScheduled() {
        //防止多次开启
        mHandler.removeMessages(SCROLL_WHAT);
        // With zero or one banner no loop is started; with two or more the first message fires
        // after 5000 ms.
        if (picList.size() > 1) {
            mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 5000);
        }
    }

    /**
     * Each return to the foreground restarts the loop; startScheduled clears any pending message
     * first, so resuming twice does not leave two loops.
     */
    @Override
    public void onResume() {
        super.onResume();
        startScheduled();
    }

    /**
     * Paired with onResume so no SCROLL_WHAT message stays queued while the fragment is not
     * visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopScheduled();
    }

    /**
     * 停止滚动消息
     */
    private void stopScheduled() {
        mHandler.removeMessages(SCROLL_WHAT);
    }
    private Toolbar mToolbar;
    /**
     * Checks the toolbar state again after scrolling stops, since touch events end before a fling
     * has settled.
     */
    private Handler getmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL:
                    // getLocationOnScreen fills index 0 with x and index 1 with y, the top edge of
                    // the search text in screen pixels.
                    int[] location = new int[2];
                    vip_tv_sousuo.getLocationOnScreen(location);
                    // If the top of the search text is more than 50 px down, it is still on
                    // screen, so the toolbar icon is hidden and the background made transparent;
                    // at 50 or above it turns solid and shows the icon.
                    if (location[1] > 50) {
                        vip_sousuo.setVisibility(View.GONE);
                        mToolbar.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    } else {
                        vip_sousuo.setVisibility(View.VISIBLE);
                        mToolbar.setBackgroundColor(getActivity().getResources().getColor(R.color.all_3));
                    }
                    break;
            }
        }
    };
    private ImageView linear_back;
    private RelativeLayout realt_all;
    private RecyclerView vip_recyc;
    private RelativeLayout vip_linear_show;
    VipTypeAdapter vipTypeAdapter;
    private TextView tv_tool_title;
    private MZBannerView my_bananer;

    /**
     * One-based page number sent to getCourseByTopType; only getOtherList reads it.
     */
    private int pageindex = 1;
    private List<MemberCourseTypeBean> membertypelist = new ArrayList<>();
    private List<MemberOtherBean> memberotherlist = new ArrayList<>();
    /**
     * One inflated item_listview block per column, in the same order as idList, so index i of each
     * list refers to the same column.
     */
    List<View> listViewList = new ArrayList<View>();
    /**
     * Column ids in build order; getDetailDate finds the block for a reply by searching this list
     * for the reply's columnId.
     */
    ArrayList<String> idList = new ArrayList<String>();
    BaseAdapter listAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * Stays true until the banner request first succeeds; initView then knows leftover banner and
     * column data must be cleared when the view is rebuilt.
     */
    private boolean first = true;
    private boolean isFirst = true;
    /**
     * True when the next getOtherList reply should replace the list and build a new adapter; false
     * when it should be appended to the current one.
     */
    private boolean isFirstpage = true;
    private MyListView lv_othermember;
    LunBoAdapter mLunBoAdapter;
    //菜单类型
    private int tabindex;
    //typeid
    private String typeid;
    private BottomVipOtherKeChengAdapter vipOtherKeChengAdapter;
    //推荐的学科
    private List<VipTypeBean> vipTypeBeanArrayList = new ArrayList<>();
    //保存其余的学科
    private List<VipTypeBean> vipTypeBeanArrayList1 = new ArrayList<>();
    private ImageView img_quexing;
    private TextView vip_tv_sousuo;
    private ImageView vip_sousuo;
    private ImageView vip_imag_show;
    /**
     * Grid state for the expand button: 1 means only the first 8 categories are shown, 2 means all
     * of them.
     */
    private int show = 1;

    /**
     * Stores both values under the keys onCreate reads back; onCreate calls getArguments without a
     * null check, so the fragment has to be created here.
     */
    public static MemberChoraiFragment newInstance(int tabindex, String typeid) {
        MemberChoraiFragment myFragment = new MemberChoraiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabindex", tabindex);
        bundle.putString("typeid", typeid);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragmen_homevip_tuijian;
    }

    /**
     * Reads the tab index and type id once, before the view is built, because initView and every
     * request branch on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // getArguments is null if the fragment was not made by newInstance, and the next line
        // would then throw.
        Bundle bundle = getArguments();
        tabindex = bundle.getInt("tabindex");
        typeid = bundle.getString("typeid");
    }

    /**
     * Finds the views, picks the body for the tab, and registers the click, refresh and touch
     * listeners; the data itself arrives later through doBusiness.
     */
    @Override
    public void initView(View rootView) {
        mScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_to_refresh_scrollview);
        lv_othermember = (MyListView) rootView.findViewById(R.id.lv_othermember);
        img_quexing = (ImageView) rootView.findViewById(R.id.img_quexing);
        // The tab decides which ScrowUtil setup the pull-to-refresh view gets.
        if (tabindex == 0) {
            ScrowUtil.ScrollViewsetConfig(mScrollView);
        } else {
            ScrowUtil.ScrollViewsetConfigAll(mScrollView);
        }
        linear_back = (ImageView) rootView.findViewById(R.id.linear_back);
        vip_recyc = (RecyclerView) rootView.findViewById(R.id.vip_recyc);
        vip_recyc.setLayoutManager(new GridLayoutManager(getContext(), 4));
        vip_linear_show = (RelativeLayout) rootView.findViewById(R.id.vip_linear_show);
        vip_imag_show = (ImageView) rootView.findViewById(R.id.vip_imag_show);

        vipTypeAdapter = new VipTypeAdapter();
        vipTypeAdapter.setlist(getContext(), vipTypeBeanArrayList);
        vip_recyc.setAdapter(vipTypeAdapter);
        vip_tv_sousuo = (TextView) rootView.findViewById(R.id.vip_tv_sousuo);

        mLunboLinearLayout = (LinearLayout) rootView.findViewById(R.id.lunbo_indicator_ll);
        mAllListLL = (LinearLayout) rootView.findViewById(R.id.list_ll);
        my_bananer = (MZBannerView) rootView.findViewById(R.id.my_bananer);

        // Tab 0 shows the column container and hides the single list; other tabs do the reverse,
        // so only one body is visible.
        if (tabindex == 0) {
            mAllListLL.setVisibility(View.VISIBLE);
            lv_othermember.setVisibility(View.GONE);
            isFirst = true;
            // If a banner load has already succeeded, the view is being rebuilt on this fragment,
            // and the lists still hold old entries that the new requests would otherwise append
            // to.
            if (!first) {
                picList.clear();
                integers.clear();
                imageurl.clear();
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
            membertypelist.clear();
            listViewList.clear();
            idList.clear();
        }

        // The single list has no header, so the clicked position indexes memberotherlist directly.
        lv_othermember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberOtherBean searchCourseBean = memberotherlist.get(position);
                CourseVideoPlayerActivity.open(getActivity(), "" + searchCourseBean.getID(), searchCourseBean.getClassCoverPic());
            }
        });
        // OnRefreshListener2 gives separate callbacks for pull-down and pull-up, used here as
        // reload and next page.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // For tab 0 the old blocks and the lists that map ids to them are dropped before
                // the columns are requested again, so a reply cannot land in a block that is no
                // longer shown.
                if (tabindex == 0) {
                    isFirst = false;
                    membertypelist.clear();
                    listViewList.clear();
                    idList.clear();
                    mAllListLL.removeAllViews();
                }
                // Resetting both makes the next getOtherList reply replace the list from page 1.
                isFirstpage = true;
                pageindex = 1;

                mlistdate();
            }

            // pageindex is only sent by getOtherList; for tab 0 this pull still calls
            // getMemberCourseType, which takes no page number.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isFirstpage = false;
                pageindex += 1;
                mlistdate();
            }
        });

        vip_tv_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getContext(), SearchAcitivity.class));
            }
        });
        // On first creation the category list is still empty, so the expand button starts hidden;
        // getMemberCourseType shows it again once more than 8 categories arrive.
        if (vipTypeBeanArrayList.size() > 8) {
            settypeshow();
        } else {
            vip_linear_show.setVisibility(View.GONE);
        }

        linear_back.setVisibility(View.GONE);
        vip_sousuo = (ImageView) rootView.findViewById(R.id.vip_sousuo);
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        tv_tool_title = (TextView) rootView.findViewById(R.id.tv_tool_title);
        realt_all = (RelativeLayout) rootView.findViewById(R.id.realt_all);
        vip_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getContext(), SearchAcitivity.class));
            }
        });
        // ACTION_MOVE reacts at once and ACTION_UP schedules a check 500 ms later, after any
        // fling.
        mScrollView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // The finger has lifted; the delayed SCROLL message rechecks the toolbar
                        // once the scroll has had time to settle.
                        getmHandler.sendEmptyMessageDelayed(SCROLL, 500);
                        break;
                    //手指移动的时候一直获取高度
                    case MotionEvent.ACTION_MOVE:
                        // getScrollY on the inner ScrollView is how far its content has scrolled,
                        // in pixels.
                        int scrollY = mScrollView.getRefreshableView().getScrollY();

                        // Below 100 px the toolbar is transparent with no search icon, above 100
                        // px it is solid with the icon; at exactly 100 nothing changes.
                        if (scrollY < 100) {
                            vip_sousuo.setVisibility(View.GONE);
                            mToolbar.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                        } else if (scrollY > 100) {
                            vip_sousuo.setVisibility(View.VISIBLE);
                            mToolbar.setBackgroundColor(getActivity().getResources().getColor(R.color.all_3));
                        }
                        getmHandler.sendEmptyMessageDelayed(SCROLL, 500);
                        break;
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls and
                // pull-to-refresh still works.
                return false;

            }
        });
    }

    /**
     * Starts the banner request and the body request together; they are independent and their
     * replies can arrive in either order.
     */
    @Override

    public void doBusiness(Context mContext) {
        getLunBoList();
        mlistdate();
    }

    /**
     * 菜单类型0和其他类型进行不同的请求
     */
    private void mlistdate() {
        // Tab 0 loads the column layout; every other tab loads one page of courses for typeid.
        if (tabindex == 0) {
            //获取课程的栏目的类型
            getMemberCourseType();
        } else {
            getOtherList();
        }

    }

    /**
     * 获取其他类型的课程列表
     */
    private void getOtherList() {
        // A loading dialog is shown here and closed in onFinished, which runs after both success
        // and error.
        showLoading();
        // Requests page pageindex with 10 items per page for the fragment's type id.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCourseByTopType(typeid, 1, pageindex, 10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray result1 = jsonObject.getJSONArray("result");
                    List<MemberOtherBean> pageList = JSON.parseArray(result1.toString(), MemberOtherBean.class);
                    // On the first page the parsed list replaces the old one, so a pull-down
                    // reload leaves no stale rows.
                    if (isFirstpage) {
                        memberotherlist = pageList;
                    } else if (pageList != null) {
                        memberotherlist.addAll(pageList);
                    }
                    // A new adapter is built only for the first page; later pages were appended to
                    // the same list object the adapter already holds, so notifyDataSetChanged is
                    // enough.
                    if (memberotherlist != null && memberotherlist.size() > 0) {
                        //获取其他的专区
                        if (isFirstpage) {
                            vipOtherKeChengAdapter = new BottomVipOtherKeChengAdapter(mContext, memberotherlist);
                            lv_othermember.setAdapter(vipOtherKeChengAdapter);
                        } else {
                            vipOtherKeChengAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // An empty first page shows the placeholder image instead of the list; an
                        // empty later page changes nothing, so rows already loaded stay.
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
            public void onError(int errorCode, String msg) {
                ToastUtils.showToast("当前网络质量不佳");
            }

            // Runs after success and after error, so the dialog closes and the pull animation
            // stops either way.
            @Override
            public void onFinished() {
                closeDialog();
                mScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Attaches the expand and collapse handler to the button; calling it again only replaces the
     * listener, and show keeps its value.
     */
    private void settypeshow() {
        vip_linear_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Expanding appends the hidden categories to the list the adapter shows;
                // collapsing removes from the end down to index 8. With 11 items, indexes 10, 9
                // and 8 are removed, leaving 8.
                if (show == 1) {
                    vipTypeBeanArrayList.addAll(vipTypeBeanArrayList1);
                    vip_imag_show.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.huiyuan_shouqi));
                    vipTypeAdapter.notifyDataSetChanged();
                    show = 2;
                } else {
                    //从末尾移除, 只保留前8个
                    for (int i = vipTypeBeanArrayList.size() - 1; i > 7; i--) {
                        vipTypeBeanArrayList.remove(i);
                    }
                    vip_imag_show.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.huiyuan_zhankai));
                    vipTypeAdapter.notifyDataSetChanged();
                    show = 1;
                }

            }
        });
    }


    /**
     * 获取会员专享栏目类型
     */
    private void getMemberCourseType() {
        // Clears both category lists first so the grid is rebuilt from this reply alone.
        showLoading();
        vipTypeBeanArrayList.clear();
        vipTypeBeanArrayList1.clear();
        // Requests the column list; each column then gets its own item request through
        // getDetailDate.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getLanMu(6), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                CsUtil.e("获取会员专享栏目类型=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray result1 = jsonObject.getJSONArray("result");
                    String result2 = result1.toString();
                    // Replaces membertypelist with the parsed columns, in server order, which
                    // fixes the order of blocks, ids and categories below.
                    membertypelist = JSON.parseArray(result2, MemberCourseTypeBean.class);
                    // Removes old blocks and spacers before the new ones are added.
                    mAllListLL.removeAllViews();
                    if (membertypelist.size() > 0) {
                        for (int i = 0; i < membertypelist.size(); i++) {
                            // idList and listViewList get one entry each per column in the same
                            // pass, which keeps their indexes aligned for getDetailDate.
                            idList.add(membertypelist.get(i).getID());
                            VipTypeBean vipTypeBean = new VipTypeBean();
                            vipTypeBean.setID(membertypelist.get(i).getID());
                            vipTypeBean.setName(membertypelist.get(i).getColumnName());
                                // Columns 0 to 7 fill the visible grid and the rest are held back
                                // for the expand button; with 10 columns, 8 are shown and 2 held
                                // back.
                                if (i <= 7) {
                                    vipTypeBeanArrayList.add(vipTypeBean);
                                }

                                if (i>7){
                                    vipTypeBeanArrayList1.add(vipTypeBean);
                                }

                            // Sets the same listener again for each column; only the last call
                            // matters.
                            settypeshow();
                            MemberCourseTypeBean memberCourseTypeBean = membertypelist.get(i);


                            View view = View.inflate(getContext(), R.layout.item_listview, null);
                            listViewList.add(view);
                            ListView listView = null;
                            String columnName = memberCourseTypeBean.getColumnName();
                            View headerView = View.inflate(getContext(), R.layout.header_vip_list, null);
                            TextView tv_title_name = (TextView) headerView.findViewById(R.id.tv_title_name);
                            ImageView iv_icon = (ImageView) headerView.findViewById(R.id.iv_icon);
                            // The icon is loaded only on tab 0, the only tab that reaches this
                            // method.
                            if (tabindex == 0) {
                                GlideDownLoadImage.getInstance().loadImage(mContext, memberCourseTypeBean.getColumnIcon(), iv_icon);
                            }
                            if (!StringUtils.isEmpty(columnName)) {
                                tv_title_name.setText("" + columnName);
                            }
                            listView = (ListView) view.findViewById(R.id.mylistview);

                            // Header clicks open the column's full list; addHeaderView shifts
                            // every row position by one, which the item click in getDetailDate has
                            // to allow for.
                            if (tabindex == 0) {
                                listView.addHeaderView(headerView, null, true);
                                setHeaderClick(headerView, memberCourseTypeBean);
                            }
                            // A spacer goes before every block except the first and one more after
                            // the last; 3 columns give block, spacer, block, spacer, block,
                            // spacer.
                            if (i != 0) {
                                setJianJUView(mAllListLL);
                            }
                            mAllListLL.addView(view);
                            if (i == membertypelist.size() - 1) {
                                setJianJUView(mAllListLL);
                            }
                            //获取具体数据
                            getDetailDate("", memberCourseTypeBean.getColumnInType(), memberCourseTypeBean.getID(), memberCourseTypeBean.getShowNum(), 1);
                        }
                        // The expand button appears only when there were more than 8 columns.
                        vip_linear_show.setVisibility(vipTypeBeanArrayList1.size() > 0 ? View.VISIBLE : View.GONE);
                        vipTypeAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                ToastUtils.showToast("当前网络质量不佳");
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }

    /**
     * Fetches one column's items and puts them in its block; several of these run at once and may
     * finish in any order.
     */
    private void getDetailDate(String before, int columnType, String id, int showNum, int page) {
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.refreshColumn(showNum, id, columnType, page), null, new XUtils3Callback() {
            private MyListView listview;

            @Override
            public void onSuccess(String result) {
                CsUtil.e("VIP获取具体每一个栏目的数据" + result);
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    JSONObject jsonObject = jsonObject1.getJSONObject("result");
                    // The reply carries the column's type and id, so it can be matched to its
                    // block without relying on call order.
                    int columnInType = jsonObject.getInt("columnInType");
                    String columnId = jsonObject.getString("columnId");
                    // Searches idList for the reply's id; a match's index is the position of that
                    // column's block in listViewList.
                    for (int i = 0; i < idList.size(); i++) {
                        if (idList.get(i).equals(columnId)) {
                            //根据id进行判断
                            View view = listViewList.get(i);
                            // A null data field hides the whole block, so a column with no items
                            // takes no space.
                            if (!jsonObject.isNull("data")) {
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                ProgressBar animationIV = (ProgressBar) view.findViewById(R.id.animationIV);
                                RelativeLayout rl_progressBar = (RelativeLayout) view.findViewById(R.id.rl_progressBar);
                                rl_progressBar.setVisibility(View.GONE);
                                animationIV.setVisibility(View.GONE);
                                String s1 = dataArray.toString();
                                listview = (MyListView) view.findViewById(R.id.mylistview);
                                listAdapter = null;
                                // Only type 0 builds an adapter and row click handler; for other
                                // types the list is given a null adapter.
                                if (columnInType == 0) {
                                    //设置适配器
                                    List<MemberCourseBean> searchCourseBeens = JSON.parseArray(s1, MemberCourseBean.class);
                                    listAdapter = new BottomVipKeChengAdapter(getContext(), searchCourseBeens);
                                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Position 0 is the header added in
                                            // getMemberCourseType, so the first course is at
                                            // position 1 and maps to index 0.
                                            MemberCourseBean searchCourseBean = searchCourseBeens.get(position-1);
                                            CourseVideoPlayerActivity.open(getActivity(), "" + searchCourseBean.getID(), searchCourseBean.getClassCoverPic());
                                        }
                                    });
                                }

                                // The adapter is set before the delayed measure so the measured
                                // height includes the rows.
                                listview.setAdapter(listAdapter);
                                // After 500 ms the list is measured with unspecified size and its
                                // full height copied onto the progress layout's height.
                                rl_progressBar.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listview.measure(0, 0);
                                        int realH = listview.getMeasuredHeight();
                                        ViewGroup.LayoutParams layoutParams = rl_progressBar.getLayoutParams();
                                        layoutParams.height = realH;
                                        rl_progressBar.setLayoutParams(layoutParams);
                                    }
                                }, 500);

                            } else {
                                //其布局设为不可见
                                view.setVisibility(View.GONE);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Each column reply stops the pull animation, so a refresh shows as finished once the
            // first reply returns.
            @Override
            public void onFinished() {
                mScrollView.onRefreshComplete();
                mScrollView.computeScroll();
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * Adds a full-width strip 10 dp tall in colour f5 to the container.
     */
    private void setJianJUView(LinearLayout mAllListLL) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 10));
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.f5));
        view.setLayoutParams(layoutParams);
        mAllListLL.addView(view);
    }

    /**
     * Captures the column so the click handler knows its type, id and name.
     */
    private void setHeaderClick(View headerView, MemberCourseTypeBean memberCourseTypeBean) {
        //点击更多.是课程的时候跳转不同界面根据type的值
        int columnInType = memberCourseTypeBean.getColumnInType();
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=null;
                // Only type 0 has a target, HomeListMoreActivity with the column's ID and title.
                if (columnInType == 0) {
                    //推荐课程
                    intent = new Intent(getContext(), HomeListMoreActivity.class);
                    intent.putExtra("ID", memberCourseTypeBean.getID());
                    intent.putExtra("title", memberCourseTypeBean.getColumnName());
                }
                // For any other type the intent stays null and the click does nothing.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取会员专享轮播图
     */
    private void getLunBoList() {
        // Requests the banners; an empty reply builds no banner, and errors are not reported.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getIndexBanner(6), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Set as soon as a reply arrives, even if parsing fails later, so the next
                    // initView clears the banner lists.
                    first = false;
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray result1 = jsonObject.getJSONArray("result");
                    CsUtil.e("会员专享轮播图" + result);
                    // Items are appended, not replaced; initView clears the lists before a rebuilt
                    // view loads again.
                    if (result1.length() > 0) {
                        for (int i = 0; i < result1.length(); i++) {
                            BannersBean bannerBean = JSON.parseObject(result1.getString(i), BannersBean.class);
                            picList.add(bannerBean);
                            // picList, integers and imageurl are filled in the same loop, so one
                            // position means the same banner in all three.
                            integers.add(bannerBean.getId());
                            imageurl.add(bannerBean.getBarnerpic());
                        }
                        // Built only when at least one banner arrived.
                        initBanner();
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
     * Banner image URLs given to the banner view as its pages; each one reaches onBind as its
     * data.
     */
    List<String> imageurl = new ArrayList<>();

    /**
     * 根据轮播图的个数charge其点状图
     */
    private void changeIndicator() {
        // With one banner or none there is nothing to switch between, so dots are left as they
        // are.
        if (picList.size() <= 1) {
            return;
        }
        for (int i = 0; i < mLunboLinearLayout.getChildCount(); i++) {
            mLunboLinearLayout.getChildAt(i).setBackgroundResource(R.mipmap.heise);
        }
        // All dots are set dark, then the one at currentIndex modulo the banner count is set
        // light. With 3 banners and currentIndex 4, dot 1 is lit and dots 0 and 2 are reset dark.
        final View imageView = mLunboLinearLayout.getChildAt(currentIndex % picList.size());
        imageView.setBackgroundResource(R.mipmap.baise);
        // The previous dot is reset only when currentIndex is above 0, so 0 minus 1 is never
        // passed to getChildAt.
        if (currentIndex == 0) {
        } else {
            final View imageView1 = mLunboLinearLayout.getChildAt((currentIndex - 1) % picList.size());
            imageView1.setBackgroundResource(R.mipmap.heise);
        }
        // The next index wraps by modulo, so with 3 banners and currentIndex 2 this resets dot 0.
        final View imageView2 = mLunboLinearLayout.getChildAt((currentIndex + 1) % picList.size());
        imageView2.setBackgroundResource(R.mipmap.heise);

    }

    private void initViewLuoBo(Context context) {

        ScreenUtils.getScreenWidth(context);
    }

    @Override
    public void widgetClick(View v) {
        v.getId();
    }

    /**
     * Gives imageurl to the banner view, sets a 300 ms page switch and 5000 ms between automatic
     * pages, then starts it.
     */
    private void initBanner() {
        // The holder creator builds one BannerViewHolder per page; pages follow imageurl order,
        // which matches picList.
        my_bananer.setPages(imageurl,
                new MZHolderCreator<BannerViewHolder>() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        return new BannerViewHolder();
                    }
                });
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
        // Starts the banner view's own automatic paging.
        my_bananer.start();

    }

    /**
     * Inner class, so its click handler reads the fragment's picList, integers and context.
     */
    public class BannerViewHolder implements MZViewHolder<Object> {
        private RoundAngleImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_adapter, null);
            mImageView = (RoundAngleImageView) view.findViewById(R.id.imageview_banner_item);
            return view;
        }

        /**
         * data is one entry of imageurl, loaded into the rounded image with Glide.
         */
        @Override
        public void onBind(Context context, int position, Object data) {
            // 数据绑定
            Glide.with(context).load(data).into(mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();

                    // Passes the tapped banner's id to BannerUtils before opening its target.
                    if (integers.size() > 0) {
                        BannerUtils.updataIndexBannerNum(integers.get(position));
                    }

                    // The banner's jump type picks the screen: 0 web page, 1 course player, 2
                    // teacher detail, 3 album detail, 4 member page, 5 column list, 6 album list,
                    // 7 membership page; any other value does nothing.
                    if (picList.get(position).getJumpType() == 0) {
                        Intent dataIntent = new Intent(context, WebActivity.class);
                        bundle.putString("url", picList.get(position).getUrl());
                        bundle.putString("titles", picList.get(position).getBarnername());
                        dataIntent.putExtras(bundle);
                        getContext().startActivity(dataIntent);
                    } else if (picList.get(position).getJumpType() == 1) {
                        CourseVideoPlayerActivity.open(getContext(), picList.get(position).getUrl(), picList.get(position).getBarnerpic());
                    } else if (picList.get(position).getJumpType() == 2) {
                        //名师
                        Intent dataIntent = new Intent(getContext(), StarTeacherDetailsActivity.class);
                        // Type 2 reads the url as the teacher id, so it must be a decimal integer
                        // or parseInt throws NumberFormatException.
                        bundle.putInt("teacherId", Integer.parseInt(picList.get(position).getUrl()));
                        dataIntent.putExtras(bundle);
                        getContext().startActivity(dataIntent);
                    } else if (picList.get(position).getJumpType() == 3) {
                        Intent dataIntent = new Intent(getContext(), AlbumDetailActivity.class);
                        bundle.putString("topId", picList.get(position).getUrl());
                        dataIntent.putExtras(bundle);
                        getContext().startActivity(dataIntent);
                    } else if (picList.get(position).getJumpType() == 4) {
                        Intent intent = new Intent(getContext(), MyMemberActivity.class);
                        getContext().startActivity(intent);
                    } else if (picList.get(position).getJumpType() == 6) {
                        Intent intent = new Intent(getContext(), AlbumMoreActivity.class);
                        // Type 6 also parses its url as an integer id, with the same need for
                        // digits only.
                        intent.putExtra("ID", Integer.parseInt(picList.get(position).getUrl()));
                        intent.putExtra("title", picList.get(position).getBarnername());
                        getContext().startActivity(intent);
                    } else if (picList.get(position).getJumpType() == 5) {
                        Intent intent = new Intent(getContext(), HomeListMoreActivity.class);
                        bundle.putString("lanmuId", picList.get(position).getUrl());
                        bundle.putInt("tag", 1);
                        if (picList != null) {
                            bundle.putInt("bantype", picList.get(position).getBarnertype());
                        }
                        bundle.putString("title", picList.get(position).getBarnername());
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    } else if (picList.get(position).getJumpType() == 7) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        // The membership page URL is built from the pay base path, the stored user
                        // id and a PlatformType of 2, not from the banner's own url.
                        bundle.putString("url", InterfaceUrl.intefacePayPath + "/Share/Vip/Open?UID=" + ExampleApplication.sharedPreferences.readUserId() + "&PlatformType=2");
                        bundle.putString("titles", "开通会员");
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    }

                }
            });
        }
    }
}
