/*
 * Builds a home-screen tab with two parts: an auto-advancing banner pager with dot indicators, and
 * a vertical stack of content columns, each a list view filled by its own request. doBusiness
 * starts two independent requests. The banner response fills mLunboList, builds the pager and
 * dots, and starts the Handler timer. The column response inflates one container per column,
 * storing each column ID in idList at the same index as its view in listViewList, then requests
 * each column's items; item responses find their container through that pairing. Pull-to-refresh
 * clears the column state and reruns the column request, and the timer runs only between onResume
 * and onStop.
 */
package com.zenlador.main.activity.modular.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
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
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.activity.CourseVideoPlayerActivity;
import com.zenlador.main.activity.modular.home.activity.AlbumMoreActivity;
import com.zenlador.main.activity.modular.home.activity.HomeListMoreActivity;
import com.zenlador.main.activity.modular.home.adapter.JingPingZhuanJiAdapter1;
import com.zenlador.main.activity.modular.home.adapter.LunBoAdapter;
import com.zenlador.main.activity.modular.home.adapter.TuiJianKeChengAdapter;
import com.zenlador.main.activity.modular.search.adapter.SearchTeacherAdpter;
import com.zenlador.main.activity.modular.home.model.BannersBean;
import com.zenlador.main.activity.modular.home.model.ColumnClassBean;
import com.zenlador.main.activity.modular.home.model.HomeListAllBean;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.modular.search.model.SearchSpecialBean;
import com.zenlador.main.activity.modular.starteacher.activity.BestHotTeacherActivity;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherDetailsActivity;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.utils.ScreenUtils;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeReMenFragment extends BaseFragment {

    /**
     * Message code for the banner auto-advance; each handled message posts the next one, so the
     * chain keeps going until the pending messages are removed.
     */
    private static final int SCROLL_WHAT = 90001;
    private ViewPager mLuboViewPager;
    /**
     * 上次滑动位置的标志，便于滑动我们更新UI
     */
    private int drawIndex;
    private LinearLayout mLunboLinearLayout;
    LunBoAdapter mLunBoAdapter;
    /**
     * Banner items, replaced wholesale by each banner response; the timer and the dot updates act
     * only when it holds more than one item.
     */
    private List<BannersBean> mLunboList = new ArrayList<>();
    private RelativeLayout mLunBoRelativeLayout;
    private LinearLayout mAllListLL;
    PullToRefreshScrollView mScrollView;
    /**
     * Adapter built by the latest item response; it is shared by all columns and only used right
     * after being assigned.
     */
    BaseAdapter listAdapter;
    /**
     * Inflated column containers in arrival order; index i here pairs with index i in idList.
     */
    List<View> listViewList = new ArrayList<>();
    /**
     * Column IDs parallel to listViewList; getDetailDate uses indexOf on this list to route each
     * item response to its container, so both lists must always change together.
     */
    ArrayList<Integer> idList = new ArrayList<>();
    private int[] mImages;
    /**
     * Pager position the timer advances from; the timer only increments it, and onPageScrolled
     * resets it to the pager's actual position.
     */
    private int currentIndex=0;
    private boolean isFirstPage=true;
    private int pageindex=1;
    /**
     * Each SCROLL_WHAT message moves the pager one page forward and schedules the next message
     * 3000 ms later.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL_WHAT:
                    // The pre-increment asks for the next page; changeIndicator later maps this
                    // growing index back onto a dot with modulo.
                    mLuboViewPager.setCurrentItem(++currentIndex);
                    mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 3000);
                    break;
            }
        }
    };

    /**
     * Removing pending messages first leaves at most one timer chain, even though both onResume
     * and the banner response call this. The first advance waits 5000 ms and later ones 3000 ms;
     * with zero or one banner nothing is scheduled.
     */
    private void startScheduled() {
        mHandler.removeMessages(SCROLL_WHAT);
        if (mLunboList.size() > 1) {
            mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 5000);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        startScheduled();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the auto-advance while the fragment is stopped; onResume restarts it.
        mHandler.removeMessages(SCROLL_WHAT);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragmen_home_remen;
    }

    @Override
    public void initView(View view) {
        mLunBoRelativeLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
        mLuboViewPager = (ViewPager) view.findViewById(R.id.lunbo_viewPager);
        mLunboLinearLayout = (LinearLayout) view.findViewById(R.id.lunbo_indicator_ll);
        mLunBoRelativeLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
        mAllListLL = (LinearLayout) view.findViewById(R.id.list_ll);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_to_refresh_scrollview);
        ScrowUtil.ScrollViewsetConfig(mScrollView);
        // A pull clears idList and listViewList together before rebuilding, so a new column's
        // index in one list still matches its index in the other.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                homeListBeens.clear();
                isFirstPage=true;
                pageindex=1;
                listViewList.clear();
                idList.clear();
                mAllListLL.removeAllViews();
                mlistdate();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // The banner and column requests are independent, and their responses may arrive in either
        // order.
        getNotes();
        mlistdate();
    }

    /**
     * Expects a JSON object whose "result" array is turned back into a string and parsed into
     * BannersBean with fastjson. A malformed body is caught and logged, which leaves the banner
     * unchanged; errors are ignored.
     */
    private void getNotes() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getIndexBanner(2), null, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject josnobject = new JSONObject(result);
                    JSONArray result1 = josnobject.getJSONArray("result");
                    String s = result1.toString();
                    mLunboList = JSON.parseArray(s, BannersBean.class);
                    // The pager and dots are built from the new list before startScheduled checks
                    // its size, so the timer only starts once there is something to scroll.
                    initViewLuoBo(mContext);
                    drawIndicator(mContext);
                    startScheduled();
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

    /**
     * Columns from the latest column response, replaced wholesale by it.
     */
    List<HomeListAllBean> homeListBeens=new ArrayList<>();

    /**
     * For each column it inflates a list container with a header showing the column name and icon,
     * adds spacers, and then fires one item request for that column. onFinished ends the
     * pull-to-refresh animation whether the request succeeded or failed.
     */
    private void mlistdate() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getLanMu(2), null, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject josnobject = new JSONObject(result);
                    JSONArray result1 = josnobject.getJSONArray("result");
                    String s = result1.toString();
                    homeListBeens = JSON.parseArray(s, HomeListAllBean.class);
                    mAllListLL.removeAllViews();
                    for (int i = 0; i < homeListBeens.size(); i++) {
                        // The ID must parse as an int. It is stored at the same index as the
                        // container added to listViewList just below, and that pairing is what
                        // routes item responses.
                        idList.add(Integer.parseInt(homeListBeens.get(i).getID()));
                        HomeListAllBean homeListAllBean = homeListBeens.get(i);

                            View view = View.inflate(getContext(), R.layout.item_listview, null);
                            listViewList.add(view);
                            String columnName = homeListAllBean.getColumnName();
                            View header = View.inflate(getContext(), R.layout.header_home_list, null);

                            TextView name = (TextView) header.findViewById(R.id.tv_title_name);
                            ImageView iv_icon = (ImageView) header.findViewById(R.id.iv_icon);
                            if (!StringUtils.isEmpty(columnName)) {
                                name.setText("" + columnName);
                            }
                            GlideDownLoadImage.getInstance().loadImage(getActivity(), homeListAllBean.getColumnIcon(), iv_icon);

                            ((ListView) view.findViewById(R.id.mylistview)).addHeaderView(header, null, true);
                            setHeaderClick(header, homeListAllBean);
                            // Spacers go between containers and after the last one, never before
                            // the first: three columns give container, spacer, container, spacer,
                            // container, spacer.
                            if (i != 0) {
                                setJianJUView(mAllListLL);
                            }
                            mAllListLL.addView(view);
                            if (i == homeListBeens.size() - 1) {
                                setJianJUView(mAllListLL);
                            }
                            // The first load for a column passes no IDs to exclude; only footer
                            // reloads pass the IDs already listed.
                            getDetailDate("",homeListAllBean.getColumnInType(),Integer.parseInt(homeListAllBean.getID()),homeListAllBean.getShowNum());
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
                mScrollView.onRefreshComplete();
            }
        });

    }

    /**
     * Requests the items of one column and fills that column's container. When ids is non-empty it
     * is sent as existId[], and the response's columnInType and columnId choose the renderer and
     * the target container.
     */
    private void getDetailDate(String ids, int columnInType, int id, int num) {
        HashMap<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(ids)){
            params.put("existId[]",ids);
        }
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.refreshColumn(num, "" + id, columnInType, 1), params, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    JSONObject result1 = jsonobject.getJSONObject("result");

                    int columnInType1 = result1.getInt("columnInType");
                    int columnId = result1.getInt("columnId");
                    // Routing uses the columnId from the response body, not the id argument,
                    // through the parallel idList and listViewList lookup.
                    View view = listViewList.get(idList.indexOf(columnId));
                    // A null or missing data field hides the whole container instead of showing an
                    // empty list.
                    if (!result1.isNull("data")) {
                        JSONArray data = result1.getJSONArray("data");
                        String s = data.toString();
                        ProgressBar progress = (ProgressBar) view.findViewById(R.id.animationIV);
                        RelativeLayout rl_progressBar = (RelativeLayout) view.findViewById(R.id.rl_progressBar);
                        // The loading overlay is hidden before the list is filled.
                        rl_progressBar.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                        final MyListView listview = (MyListView) view.findViewById(R.id.mylistview);
                        // Types 0, 1 and 2 build an adapter and a footer that reloads the column.
                        // Type 3 sets no adapter and adds a footer with no click action.
                        switch (columnInType1) {
                            case 0://课程
                                final List<SearchCourseBean> searchCourseBeens = JSON.parseArray(s, SearchCourseBean.class);
                                listAdapter = new TuiJianKeChengAdapter(getContext(), searchCourseBeens);

                                // Each response adds a fresh footer, and clicking it removes that
                                // footer, so a list does not gather footers across reloads.
                                View foot3 = View.inflate(getContext(), R.layout.foot_home_list, null);
                                listview.addFooterView(foot3, null, true);
                                foot3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        listview.removeFooterView(foot3);
                                        progress.setVisibility(View.VISIBLE);
                                        rl_progressBar.setVisibility(View.VISIBLE);
                                        String ids="";
                                        // Joins the IDs of the items now shown with commas and no
                                        // trailing comma: IDs 4, 7 and 9 give "4,7,9".
                                        for (int i = 0; i < searchCourseBeens.size(); i++) {
                                            if (i==searchCourseBeens.size()-1){
                                                ids=ids+searchCourseBeens.get(i).getID();
                                            }else {
                                                ids=ids+searchCourseBeens.get(i).getID() +",";
                                            }
                                        }
                                        // The reload reuses the original type, id and num from
                                        // this call. Its response replaces the adapter and adds a
                                        // new footer.
                                        getDetailDate(ids,columnInType,id,num);
                                    }
                                });

                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(getContext(), CourseVideoPlayerActivity.class);
                                        Bundle bundle = new Bundle();
                                        // Position 0 is the header added in mlistdate, so item n
                                        // sits at list position n + 1.
                                        bundle.putString("courseId", ""+searchCourseBeens.get(position - 1).getID());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }

                                });
                                break;
                            case 1://专辑
                                final List<SearchSpecialBean> searchSpecialBeens = JSON.parseArray(s, SearchSpecialBean.class);
                                listAdapter = new JingPingZhuanJiAdapter1(getContext(), searchSpecialBeens);


                                View foot1 = View.inflate(getContext(), R.layout.foot_home_list_bigpic, null);
                                listview.addFooterView(foot1, null, true);
                                setFootClick(foot1, columnInType1);
                                foot1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Shows the overlay again; by now it has been resized to
                                        // the list's measured height, so it covers the list while
                                        // the reload runs.
                                        progress.setVisibility(View.VISIBLE);
                                        rl_progressBar.setVisibility(View.VISIBLE);
                                        listview.removeFooterView(foot1);
                                        String ids="";
                                        for (int i = 0; i < searchSpecialBeens.size(); i++) {
                                            if (i==searchSpecialBeens.size()-1){
                                                ids=ids+searchSpecialBeens.get(i).getID();
                                            }else {
                                                ids=ids+searchSpecialBeens.get(i).getID() +",";
                                            }
                                        }
                                        getDetailDate(ids,columnInType,id,num);

                                    }
                                });
                                break;
                            case 2://明师
                               final List<ColumnClassBean> searchTeacherBeens = JSON.parseArray(s, ColumnClassBean.class);
                                listAdapter = new SearchTeacherAdpter(searchTeacherBeens, getContext());

                                View foot4 = View.inflate(getContext(), R.layout.foot_home_list, null);
                                listview.addFooterView(foot4, null, true);
                                foot4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        progress.setVisibility(View.VISIBLE);
                                        rl_progressBar.setVisibility(View.VISIBLE);
                                        listview.removeFooterView(foot4);
                                        String ids="";
                                        for (int i = 0; i < searchTeacherBeens.size(); i++) {
                                            if (i==searchTeacherBeens.size()-1){
                                                ids=ids+searchTeacherBeens.get(i).getID();
                                            }else {
                                                ids=ids+searchTeacherBeens.get(i).getID() +",";
                                            }
                                        }
                                        getDetailDate(ids,columnInType,id,num);

                                    }
                                });
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(getActivity(), StarTeacherDetailsActivity.class);
                                        // The header row again shifts positions by one.
                                        ColumnClassBean teacherBean = searchTeacherBeens.get(position - 1);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("teacherId",teacherBean.getID());
                                        intent.putExtras(bundle);
                                        getActivity().startActivity(intent);
                                    }
                                });
                                break;
                            case 3://专栏
                                // With a null adapter only the header and footer rows remain.
                                listAdapter = null;
                                View foot2 = View.inflate(getContext(), R.layout.foot_home_list, null);
                                listview.addFooterView(foot2, null, true);
                                break;
                        }

                        listview.setAdapter(listAdapter);
                        // After 500 ms the list is measured and the overlay's height is set to
                        // match, so a later footer reload shows an overlay as tall as the list.
                        // measure(0,0) passes MeasureSpec UNSPECIFIED for both axes.
                        rl_progressBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listview.measure(0,0);
                                int measuredHeight = listview.getMeasuredHeight();
                                ViewGroup.LayoutParams layoutParams = rl_progressBar.getLayoutParams();
                                layoutParams.height=measuredHeight;
                                rl_progressBar.setLayoutParams(layoutParams);
                            }
                        }, 500);
                    }else {
                        view.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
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

    /**
     * Appends a full-width spacer 10 dp tall, converted to pixels by DensityUtil.dip2px, using the
     * R.color.f5 background.
     */
    private void setJianJUView(LinearLayout mAllListLL) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 10));
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.f5));
        view.setLayoutParams(params);
        mAllListLL.addView(view);
    }



    /**
     * Maps the pager index onto a dot with modulo: with 4 banners and currentIndex 6, dot 2 is
     * highlighted and dots 1 and 3 are cleared. It needs exactly one dot per banner, as
     * drawIndicator builds them, and does nothing with one banner or none.
     */
    private void changeIndicator() {
        if (mLunboList.size() > 1) {
            for (int i = 0; i < mLunboLinearLayout.getChildCount(); i++) {
                mLunboLinearLayout.getChildAt(i).setBackgroundResource(R.mipmap.lunbo_nochose);
            }
            mLunboLinearLayout.getChildAt(currentIndex % mLunboList.size()).setBackgroundResource(R.mipmap.lunbo_chose);
            // Skipping index 0 avoids (0 - 1) % n, which is -1 in Java and would make getChildAt
            // return null.
            if (currentIndex != 0) {
                mLunboLinearLayout.getChildAt((currentIndex - 1) % mLunboList.size()).setBackgroundResource(R.mipmap.lunbo_nochose);
            }
            mLunboLinearLayout.getChildAt((currentIndex + 1) % mLunboList.size()).setBackgroundResource(R.mipmap.lunbo_nochose);
        }
    }

    /**
     * Sizes the pager to the screen width with a width-to-height ratio of 2.46: a 1080 px screen
     * gives 1080 / 2.46 = 439.02, truncated to 439 px tall.
     */
    private void initViewLuoBo(Context mContext) {
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = mLuboViewPager.getLayoutParams();
        layoutParams.width=screenWidth;
        layoutParams.height= (int) (screenWidth/2.46);
        mLuboViewPager.setLayoutParams(layoutParams);
        mLunBoAdapter = new LunBoAdapter(mLunboList, mContext);
        // An empty banner list leaves the pager without an adapter.
        if (mLunboList.size()>0){
            mLuboViewPager.setAdapter(mLunBoAdapter);
        }
        // onPageScrolled fires during both swipes and setCurrentItem moves, so the timer index and
        // the dots follow whatever page the pager is showing.
        mLuboViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                currentIndex = position;
                drawIndex = position;
                changeIndicator();
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * 广告栏指示器
     */
    private void drawIndicator(Context context) {

        // With no banners it returns early and leaves any existing dots in place.
        if (mLunboList == null || mLunboList.size() == 0) {
            return;
        }

        mLunboLinearLayout.removeAllViews();

        // Builds one 7 dp dot per banner with a 10 dp left margin. The dot at drawIndex modulo the
        // count starts highlighted: drawIndex 5 with 3 banners highlights dot 2.
        mImages = new int[mLunboList.size()];

        for (int i = 0; i < mImages.length; i++) {
            ImageView imageView = new ImageView(context);
            if (i == (drawIndex) % mLunboList.size()) {
                mImages[i] = R.mipmap.lunbo_chose;
            } else {
                mImages[i] = R.mipmap.lunbo_nochose;
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 7),
                    DensityUtil.dip2px(getActivity(), 7));
            lp.setMargins(DensityUtil.dip2px(getActivity(), 10), 0, 0, 0);
            imageView.setLayoutParams(lp);
            imageView.setBackgroundResource(mImages[i]);
            mLunboLinearLayout.addView(imageView);
        }
    }

    /**
     * Header taps open the full listing for the column's type. Types 0 and 1 pass the ID string
     * and title as extras, type 2 passes the ID parsed to an int as "type" plus the title in a
     * Bundle, and type 3 does nothing. columnInType is read once, when the listener is set.
     */
    private void setHeaderClick(View header, final HomeListAllBean homeListAllBean) {
        final int columnInType = homeListAllBean.getColumnInType();
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (columnInType) {
                    case 0:
                        Intent intent = new Intent(getContext(), HomeListMoreActivity.class);
                        intent.putExtra("ID",homeListAllBean.getID());
                        intent.putExtra("title",homeListAllBean.getColumnName());
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(getContext(), AlbumMoreActivity.class);
                        intent1.putExtra("ID",homeListAllBean.getID());
                        intent1.putExtra("title",homeListAllBean.getColumnName());
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent3 = new Intent(getContext(), BestHotTeacherActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type",Integer.parseInt(homeListAllBean.getID()));
                        bundle.putString("title",homeListAllBean.getColumnName());
                        intent3.putExtras(bundle);
                        startActivity(intent3);
                        break;
                    case 3:

                        break;
                }
            }
        });
    }

    private void setFootClick(View foot, int i) {
        foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
