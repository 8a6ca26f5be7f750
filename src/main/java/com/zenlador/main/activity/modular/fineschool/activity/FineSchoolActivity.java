/*
 * Shows a banner carousel above a pull-to-refresh list of course sections, all filled from server
 * requests. initDataAfter starts two separate fetches. The banner fetch fills mLunboList, builds
 * the ViewPager and its dot indicator, then starts the Handler loop that advances the pager. The
 * column fetch inflates one list view per column into mAllListLL and then starts a course request
 * for every column through getDetailDate. idList and listViewList are parallel, so each course
 * response reaches its column by the index of its columnId; currentIndex is shared by the
 * auto-scroll Handler and the page listener, and onResume and onStop start and stop the
 * auto-scroll.
 */
package com.zenlador.main.activity.modular.fineschool.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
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
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.activity.ClassificationActivity;
import com.zenlador.main.activity.modular.classification.activity.CourseVideoPlayerActivity;
import com.zenlador.main.activity.modular.fineschool.model.FineSchoolBean;
import com.zenlador.main.activity.modular.home.activity.HomeListMoreActivity;
import com.zenlador.main.activity.modular.home.adapter.LunBoAdapter;
import com.zenlador.main.activity.modular.home.adapter.TuiJianKeChengAdapter;
import com.zenlador.main.activity.modular.home.model.BannersBean;
import com.zenlador.main.activity.modular.home.model.HomeListAllBean;
import com.zenlador.main.activity.modular.search.activity.SeachActivity;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.utils.ScreenUtils;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 精品学院
 *
 */
public class FineSchoolActivity extends BaseActivity {
    @ViewInject(R.id.imageview_finish_upload_list)
    private ImageView imageview_finish;
    @ViewInject(R.id.img_search)
    private ImageView img_search;
    @ViewInject(R.id.img_fenlei)
    private ImageView img_fenlei;

    @ViewInject(R.id.banner_img)
    private ViewPager banner_img;
    //轮播
    @ViewInject(R.id.line_dot)
    private LinearLayout line_dot;
    /**
     * Drawable id for each indicator dot, rebuilt by drawIndicator with one entry per banner.
     */
    private int[] mImages;
    private List<FineSchoolBean> list = new ArrayList<FineSchoolBean>();
    LunBoAdapter mLunBoAdapter;
    /**
     * Banners from getLunBoList; entries are only ever appended, and its size gates both the
     * auto-scroll and the indicator.
     */
    private ArrayList<BannersBean> mLunboList = new ArrayList<BannersBean>();
    @ViewInject(R.id.te_title)
    private TextView te_title;
    /**
     * Pager position written by the auto-scroll Handler and by onPageScrolled; changeIndicator
     * maps it onto a dot with modulo.
     */
    private int currentIndex = 0;
    private static final int SCROLL_WHAT = 90001;
    /**
     * Created along with the activity, so its messages run on the main thread, where touching the
     * pager is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL_WHAT:
                    // The index is pre-incremented, so each tick shows the next page, and the next
                    // tick is queued 3 s later. The loop runs until removeMessages clears
                    // SCROLL_WHAT. onPageScrolled also overwrites currentIndex with the pager
                    // position.
                    banner_img.setCurrentItem(++currentIndex);
                    mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 3000);
                    break;
            }
        }
    };
    /**
     * Pending ticks are removed first so repeated calls, from onResume and again after banners
     * load, still leave a single loop. A single banner gets no auto-scroll; the first tick waits 5
     * s and later ticks 3 s.
     */
    private void startScheduled() {
        mHandler.removeMessages(SCROLL_WHAT);
        if (mLunboList.size() > 1) mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 5000);
    }
    private void stopScheduled() {
        mHandler.removeMessages(SCROLL_WHAT);
    }
    @Override
    public void onResume() {
        super.onResume();
        // On the first resume mLunboList is still empty, so nothing is queued here; getLunBoList
        // starts the loop once banners arrive.
        startScheduled();
        mScrollView.setFocusableInTouchMode(true);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Clearing the queued tick stops the Handler from re-posting itself while the screen is
        // not visible.
        stopScheduled();
    }

    // 第一页码
    private boolean isFirstPage;
    // 当前第几页
    private int pageindex;
    @ViewInject(R.id.pull_to_refresh_classic_fineschool)
    private PullToRefreshScrollView mScrollView;
    private ScrollView refreshableView;
    /**
     * Column beans from the latest getListdate response; the whole list is replaced on each
     * success.
     */
    List<HomeListAllBean> homeListBeens = new ArrayList<>();
    @ViewInject(R.id.list_ll)
    private LinearLayout mAllListLL;
    BaseAdapter listAdapter;
    /**
     * listViewList and idList are filled in step by getListdate, so index i in both belongs to the
     * same column, and getDetailDate depends on that pairing.
     */
    List<View> listViewList = new ArrayList<>();
    ArrayList<String> idList = new ArrayList<>();


    @Override
    public int bindLayout() {

        return R.layout.activity_fine_school;

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Binds every @ViewInject field; it must run before any of those views are used below.
        x.view().inject(this);
        te_title.setText("精品学院");
        //设置标题栏颜色
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(mToolbar, null, getResources().getColor(R.color.primss));
        ScrowUtil.ScrollViewsetConfig(mScrollView);
        // Column state is reset before refetching. If the parallel lists were not cleared
        // together, getListdate would append new columns after stale ones, and indexOf would route
        // course responses to removed views.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                homeListBeens.clear();
                isFirstPage = true;
                pageindex = 1;
                listViewList.clear();
                idList.clear();
                mAllListLL.removeAllViews();
                getListdate();
            }
        });
    }

    @Override
    public void initDataAfter() {
        getLunBoList();
        //get数据
        getListdate();
    }

    /**
     * Fetches the column list for section 5, rebuilds mAllListLL with one inflated list view per
     * column and requests each column's courses. onFinished ends the pull-to-refresh animation
     * after both success and error.
     */
    private void getListdate() {
        final LoadingDialog loadingDialog = new LoadingDialog(FineSchoolActivity.this);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getLanMu(5), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dissmiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray result1 = jsonObject.getJSONArray("result");
                    String s = result1.toString();
                    homeListBeens = JSON.parseArray(s, HomeListAllBean.class);
                    mAllListLL.removeAllViews();
                    for (int i = 0; i < homeListBeens.size(); i++) {
                        // The ID is added at the same index as the list view added just below,
                        // which keeps idList and listViewList aligned.
                        idList.add(homeListBeens.get(i).getID());
                        final HomeListAllBean homeListAllBean = homeListBeens.get(i);
                        View listview = View.inflate(ExampleApplication.getContext(), R.layout.item_listview, null);
                        listViewList.add(listview);
                        String columnName = homeListAllBean.getColumnName();
                        View header = View.inflate(ExampleApplication.getContext(), R.layout.header_home_list, null);
                        TextView name = (TextView) header.findViewById(R.id.tv_title_name);
                        ImageView iv_icon = (ImageView) header.findViewById(R.id.iv_icon);
                        if (!StringUtils.isEmpty(columnName)) {
                            name.setText(columnName + "");
                        }
                        GlideDownLoadImage.getInstance().loadImage(FineSchoolActivity.this, homeListAllBean.getColumnIcon(), iv_icon);
                        ListView mylistview = (ListView) listview.findViewById(R.id.mylistview);
                        // The header occupies position 0 of every column list, which is why item
                        // clicks in getDetailDate subtract one.
                        mylistview.addHeaderView(header, null, true);
                        setHeaderClick(header, homeListAllBean);
                        // Spacers go between columns and after the last one, so three columns give
                        // col0, spacer, col1, spacer, col2, spacer.
                        if (i != 0) setJianJUView(mAllListLL);
                        mAllListLL.addView(listview);
                        if (i == homeListBeens.size() - 1) {
                            setJianJUView(mAllListLL);
                        }
                        //  第一次加载
                        getDetailDate("", homeListAllBean.getColumnInType(), homeListAllBean.getID(), homeListAllBean.getShowNum());
                    }
                } catch (JSONException e) {
                    // A malformed response stops the loop: columns added so far stay on screen and
                    // the rest are not built.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                loadingDialog.dissmiss();
            }

            @Override
            public void onFinished() {
                mScrollView.onRefreshComplete();
            }
        });
    }


    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        img_search.setOnClickListener(this);
        img_fenlei.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish_upload_list:
                finish();
                break;
            case R.id.img_search:
                startActivity(new Intent(FineSchoolActivity.this, SeachActivity.class));
                break;
            case R.id.img_fenlei:
                // The classification screen is opened with the extras type 2 and classTag "1".
                Intent intent9 = new Intent(FineSchoolActivity.this, ClassificationActivity.class);
                intent9.putExtra("type", 2);
                intent9.putExtra("classTag", "1");
                startActivity(intent9);
                break;
        }
    }

    /**
     * get轮播
     */
    private void getLunBoList() {
        // Requests the banners for index 4. An empty result array leaves the carousel without an
        // adapter or dots, and request errors are ignored.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getIndexBanner(4), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray result1 = jsonObject.getJSONArray("result");
                    if (result1.length() > 0) {
                        for (int i = 0; i < result1.length(); i++) {
                            String string = result1.getString(i);
                            BannersBean bannerBean = com.alibaba.fastjson.JSON.parseObject(string, BannersBean.class);
                            mLunboList.add(bannerBean);
                        }
                        // The order matters: pager and dots must exist before startScheduled,
                        // because its ticks move the pager and, through onPageScrolled, repaint
                        // the dots.
                        initViewLuoBo(mContext);
                        drawIndicator(mContext);
                        startScheduled();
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

    private int drawIndex;

    /**
     * 滚动后改变红点位置
     */
    private void changeIndicator() {
        // With 3 banners and currentIndex 4, every dot is reset, dot 4 % 3 = 1 is lit, and dots 0
        // and 2 are reset again. The guard skips a single banner.
        if (mLunboList.size() > 1) {
            for (int i = 0; i < line_dot.getChildCount(); i++) {
                line_dot.getChildAt(i).setBackgroundResource(R.mipmap.lunbo_nochose);
            }
            line_dot.getChildAt(currentIndex % mLunboList.size()).setBackgroundResource(R.mipmap.lunbo_chose);
            // At index 0 the previous-dot step is skipped; Java's remainder would turn -1 into the
            // invalid child index -1.
            if (currentIndex != 0)
                line_dot.getChildAt((currentIndex - 1) % mLunboList.size()).setBackgroundResource(R.mipmap.lunbo_nochose);
            line_dot.getChildAt((currentIndex + 1) % mLunboList.size()).setBackgroundResource(R.mipmap.lunbo_nochose);
        }
    }

    /**
     * 循环图片
     */
    private void initViewLuoBo(Context mContext) {
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = banner_img.getLayoutParams();
        layoutParams.width = screenWidth;
        // The height keeps a 2.46 width-to-height ratio: on a 1080 px screen, 1080 / 2.46 =
        // 439.02, truncated to 439.
        layoutParams.height = (int) (screenWidth / 2.46);
        banner_img.setLayoutParams(layoutParams);
        mLunBoAdapter = new LunBoAdapter(mLunboList, mContext);
        banner_img.setAdapter(mLunBoAdapter);
        banner_img.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Every scroll callback resets currentIndex and drawIndex to the current left
                // page, so the next auto tick continues from where a swipe stopped.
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
    /**
     * 绘制指示器
     *
     * @param context
     */
    private void drawIndicator(Context context) {
        // Dots are 7 dp squares with a 10 dp left margin. The lit dot is drawIndex modulo the
        // banner count; drawIndex is 0 before any scroll, so the first dot starts lit.
        if (mLunboList == null || mLunboList.size() == 0) return;
        line_dot.removeAllViews();
        mImages = new int[mLunboList.size()];
        for (int i = 0; i < mImages.length; i++) {
            ImageView imageView = new ImageView(context);
            if (i == (drawIndex % mLunboList.size())) {
                mImages[i] = R.mipmap.lunbo_chose;
            } else {
                mImages[i] = R.mipmap.lunbo_nochose;
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 7), DensityUtil.dip2px(this, 7));
            lp.setMargins(DensityUtil.dip2px(this, 10), 0, 0, 0);
            imageView.setLayoutParams(lp);
            imageView.setBackgroundResource(mImages[i]);
            line_dot.addView(imageView);
        }
    }
    /**
     * 区分版块
     */
    private void setJianJUView(LinearLayout mAllListLL) {
        // Adds a full-width 10 dp band in colour f5 that separates columns.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ExampleApplication.getContext(), 10));
        View view = new View(ExampleApplication.getContext());
        view.setBackgroundColor(getResources().getColor(R.color.f5));
        view.setLayoutParams(params);
        mAllListLL.addView(view);
    }

    private void setHeaderClick(View header, final HomeListAllBean homeListAllBean) {
        // The type is read once when the header is set up. Type 0 opens the more-list screen with
        // the column title and ID; type 1 and any other value do nothing.
        final int columnInType = homeListAllBean.getColumnInType();
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (columnInType) {
                    case 0:
                        Intent tuijian = new Intent(ExampleApplication.getContext(), HomeListMoreActivity.class);
                        tuijian.putExtra("title", homeListAllBean.getColumnName());
                        tuijian.putExtra("ID", homeListAllBean.getID());
                        startActivity(tuijian);
                        break;
                    case 1:
                        break;
                }
            }
        });
    }
    /**
     * @param ids
     */
    private void getDetailDate(String ids, final int columnInType, final String id, final int num) {
        // Posts a request for one column's courses; ids is a comma-joined list of course IDs
        // already shown and is sent as existId[] only when non-empty. The reply names its own
        // columnId, which is looked up in idList to find the column view, so replies may arrive in
        // any order.
        HashMap<String, Object> stringHashMap = new HashMap<>();
        if (!StringUtils.isEmpty(ids)) {
            stringHashMap.put("existId[]", ids);
        }
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.refreshColumn(num, id, columnInType, 1), stringHashMap, new XUtils3Callback() {
            // Kept in the callback object so the footer click and the delayed measure reach the
            // list view found in onSuccess.
            private MyListView listview;

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject result1 = jsonObject.getJSONObject("result");
                    int resultColumnInType = result1.getInt("columnInType");//0：视频
                    String columnId = result1.getString("columnId");//当前栏目ID;
                    int columnIndex = idList.indexOf(columnId);
                    // A columnId missing from idList is dropped, for example when a refresh
                    // cleared the lists before an older request answered.
                    if (columnIndex < 0) return;
                    View view = listViewList.get(columnIndex);
                    if (!result1.isNull("data")) {
                        JSONArray date = result1.getJSONArray("data");
                        String s = date.toString();
                        final ProgressBar progress = (ProgressBar) view.findViewById(R.id.animationIV);
                        final RelativeLayout rl_progressBar = (RelativeLayout) view.findViewById(R.id.rl_progressBar);
                        // Hides the loading placeholder once data for this column has arrived.
                        rl_progressBar.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                        listview = (MyListView) view.findViewById(R.id.mylistview);
                        // Only type 0 builds an adapter and click handlers. Type 1 gets no
                        // course adapter here.
                        switch (resultColumnInType) {
                            case 0:
                                final List<SearchCourseBean> searchCourseBeens = JSON.parseArray(s, SearchCourseBean.class);
                                listAdapter = new TuiJianKeChengAdapter(ExampleApplication.getContext(), searchCourseBeens);
                                final View foot3 = View.inflate(ExampleApplication.getContext(), R.layout.foot_home_list, null);
                                listview.addFooterView(foot3, null, true);
                                foot3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The footer removes itself and shows the spinner; the
                                        // next reply adds a new footer, so each list holds at most
                                        // one.
                                        listview.removeFooterView(foot3);
                                        progress.setVisibility(View.VISIBLE);
                                        rl_progressBar.setVisibility(View.VISIBLE);
                                        // Course IDs 11, 12 and 13 give "11,12,13": only the last
                                        // entry gets no trailing comma.
                                        String ids = "";
                                        for (int i = 0; i < searchCourseBeens.size(); i++) {
                                            if (i == searchCourseBeens.size()-1) {
                                                ids = ids + searchCourseBeens.get(i).getID() ;
                                            }else {
                                                ids = ids + searchCourseBeens.get(i).getID() + ",";
                                            }
                                        }
                                        // Uses the same type, column id and count as this request,
                                        // so the reply puts a new adapter with the next batch on
                                        // this same list.
                                        getDetailDate(ids, columnInType, id, num);

                                    }
                                });
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(ExampleApplication.getContext(), CourseVideoPlayerActivity.class);
                                        Bundle bundle = new Bundle();
                                        // position - 1 skips the header at position 0, so the
                                        // first course row maps to index 0.
                                        bundle.putString("courseId", searchCourseBeens.get(position - 1).getID() + "");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                                break;
                            case 1:
                                // listAdapter is a field shared by every column, so it is assigned
                                // for this column right before setAdapter uses it.
                                listAdapter = null;
                                break;
                        }
                        listview.setAdapter(listAdapter);
                        // After 500 ms the list is measured with an unspecified spec, because
                        // measure(0, 0) passes size 0 in UNSPECIFIED mode. rl_progressBar is then
                        // resized to the list's full measured height.
                        rl_progressBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listview.measure(0, 0);
                                int measuredHeight = listview.getMeasuredHeight();
                                ViewGroup.LayoutParams layoutParams = rl_progressBar.getLayoutParams();
                                layoutParams.height = measuredHeight;
                                rl_progressBar.setLayoutParams(layoutParams);

                            }
                        }, 500);

                    } else {
                        // A null data field hides the whole column, header included.
                        view.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A malformed reply leaves the column as it was, with its loading placeholder
                    // still showing.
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

}
