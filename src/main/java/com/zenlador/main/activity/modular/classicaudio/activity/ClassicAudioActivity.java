/*
 * Shows the classic-audio screen: a banner carousel above a vertical stack of column lists, all
 * loaded from the server. initDataAfter starts two independent loads. The banner load fills
 * mLunboList, builds the pager and its dot indicator, and starts a Handler loop that advances
 * pages. The column load creates one list view per column and records its view and ID at the same
 * index of listViewList and idList. It then sends one getDetailDate request per column, and each
 * reply finds its view through that ID. Pull-to-refresh clears the column state and runs the
 * column load again; the banners are kept.
 */
package com.zenlador.main.activity.modular.classicaudio.activity;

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
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classicaudio.adapter.ClassAudioCourseAdapter;
import com.zenlador.main.activity.modular.classicaudio.model.ClassAudioCourseBean;
import com.zenlador.main.activity.modular.classicaudio.model.ClassAudioTypeBean;
import com.zenlador.main.activity.modular.classification.activity.ClassificationActivity;
import com.zenlador.main.activity.modular.classification.activity.CourseVideoPlayerActivity;
import com.zenlador.main.activity.modular.home.activity.AlbumMoreActivity;
import com.zenlador.main.activity.modular.home.activity.HomeListMoreActivity;
import com.zenlador.main.activity.modular.home.adapter.LunBoAdapter;
import com.zenlador.main.activity.modular.home.model.BannersBean;
import com.zenlador.main.activity.modular.search.activity.SeachActivity;
import com.zenlador.main.activity.modular.starteacher.activity.BestHotTeacherActivity;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.utils.LogUtil;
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

public class ClassicAudioActivity extends BaseActivity {
    @ViewInject(R.id.imageview_finish_upload_list)
    private ImageView imageview_finish_upload_list;
    @ViewInject(R.id.img_search)
    private ImageView img_search;
    @ViewInject(R.id.img_fenlei)
    private ImageView img_fenlei;
    @ViewInject(R.id.pull_to_refresh_classic_audio)
    private PullToRefreshScrollView mScrollView;
    @ViewInject(R.id.list_ll)
    private LinearLayout mAllListLL;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    /**
     * Replaced by each successful column response rather than appended to.
     */
    private List<ClassAudioTypeBean> classAudioTypeBeanList = new ArrayList<>();
    @ViewInject(R.id.banner_img)
    private ViewPager banner_img;
    @ViewInject(R.id.line_dot)
    private LinearLayout line_dot;
    private ArrayList<BannersBean> mLunboList = new ArrayList<>();
    /**
     * Page counter for auto-scroll. The Handler moves to it and then increments it, and
     * onPageScrolled overwrites it with the pager's position.
     */
    private int currentIndex = 0;
    private static final int SCROLL_WHAT = 90001;
    private int[] mImages;
    /**
     * Last pager position seen; drawIndicator highlights the dot at drawIndex modulo the banner
     * count.
     */
    private int drawIndex;
    /**
     * Each SCROLL_WHAT message shows page currentIndex, then increments it and posts itself again
     * after 3000 ms. The loop therefore runs until removeMessages cancels it. For example, with
     * currentIndex 2 the pager moves to page 2 and the next message targets page 3.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL_WHAT:
                    banner_img.setCurrentItem(currentIndex++);
                    mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 3000);
                    break;
            }
        }
    };
    /**
     * Removes any pending message first, so repeated calls from onResume and from the banner load
     * never run two loops at once. The first advance waits 5000 ms, and a single banner never
     * scrolls.
     */
    private  void startScheduled(){
        mHandler.removeMessages(SCROLL_WHAT);
        if(mLunboList.size()>1){
            mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 5000);
        }
    }
    private  void  stopScheduled(){
        mHandler.removeMessages(SCROLL_WHAT);
    }
    /**
     * On first resume the banners may not have loaded yet; then nothing is scheduled, and
     * getLunBoList starts the loop once data arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        startScheduled();
        mScrollView.setFocusableInTouchMode(true);
    }
    /**
     * Cancels the loop so pages do not change while the screen is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopScheduled();
    }
    //横向的Adapter
    LunBoAdapter mLunBoAdapter;
    BaseAdapter listAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_classic_audio;
    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * The inject call must run before any annotated field is used. Refresh clears idList and
     * listViewList before reloading, because the column load appends to both. Otherwise indexOf
     * would keep finding the first, stale entry for a column ID and update an old, detached view.
     */
    @Override
    public void initView(View view) {
        x.view().inject(this);
        te_title.setText("经典音频");
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(mToolbar, null, getResources().getColor(R.color.primss));
        //Scrollview 上拉更多和下拉刷新
        ScrowUtil.ScrollViewsetConfig(mScrollView);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                classAudioTypeBeanList.clear();
                listViewList.clear();
                idList.clear();
                mAllListLL.removeAllViews();
                mlistdate();
            }
        });
    }

    @Override
    public void initDataAfter() {
        getLunBoList();
        mlistdate();
    }

    @Override
    public void setListener() {
        imageview_finish_upload_list.setOnClickListener(this);
        img_search.setOnClickListener(this);
        img_fenlei.setOnClickListener(this);
    }

    /**
     * The classification screen is opened with type 3 and classTag "2".
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish_upload_list:
                finish();
                break;
            case R.id.img_search:
                startActivity(new Intent(ClassicAudioActivity.this, SeachActivity.class));
                break;
            case R.id.img_fenlei:
                Intent intent = new Intent(ClassicAudioActivity.this, ClassificationActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("classTag", "2");
                startActivity(intent);
                break;
        }
    }

    /**
     * Parallel lists: index i holds the inflated view and the ID of column i, in the order the
     * server returned them.
     */
    List<View> listViewList = new ArrayList<>();
    ArrayList<Integer> idList = new ArrayList<>();

    private void mlistdate() {
        getMemberCourseType();
    }

    /**
     * Fetches the column list for argument 7 and builds one section per column. The loading dialog
     * is dismissed on both success and error.
     */
    private void getMemberCourseType() {
        LoadingDialog loadingDialog = new LoadingDialog(ClassicAudioActivity.this);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getLanMu(7)
                , null, new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        loadingDialog.dissmiss();
                        try {
                            JSONObject jo = new JSONObject(result);
                            JSONArray result1 = jo.getJSONArray("result");
                            String s = result1.toString();
                            classAudioTypeBeanList = JSON.parseArray(s, ClassAudioTypeBean.class);
                            // Clears the container before rebuilding so that a repeated success
                            // does not stack duplicate sections.
                            mAllListLL.removeAllViews();
                            if (classAudioTypeBeanList.size() > 0) {
                                for (int i = 0; i < classAudioTypeBeanList.size(); i++) {
                                    // Added in the same iteration as listViewList.add below, which
                                    // keeps both lists index-aligned.
                                    idList.add(classAudioTypeBeanList.get(i).getID());
                                    ClassAudioTypeBean classAudioTypeBean = classAudioTypeBeanList.get(i);

                                    View view = View.inflate(ClassicAudioActivity.this, R.layout.item_listview, null);
                                    listViewList.add(view);
                                    String columnName = classAudioTypeBean.getColumnName();
                                    View header = View.inflate(ClassicAudioActivity.this, R.layout.header_home_list, null);
                                    TextView name = (TextView) header.findViewById(R.id.tv_title_name);
                                    ImageView iv_icon = (ImageView) header.findViewById(R.id.iv_icon);
                                    GlideDownLoadImage.getInstance().loadImage(mContext, classAudioTypeBean.getColumnIcon(),
                                            iv_icon);
                                    if (!StringUtils.isEmpty(columnName)) {
                                        name.setText(columnName + "");
                                    }
                                    ListView myListView = (ListView) view.findViewById(R.id.mylistview);
                                    // The header becomes list position 0, so every course row sits
                                    // one position later than its index in the data.
                                    myListView.addHeaderView(header, null, true);
                                    setHeaderClick(header, classAudioTypeBean);
                                    // A spacer goes before every section except the first, plus
                                    // one after the last. Three columns give section, spacer,
                                    // section, spacer, section, spacer.
                                    if (i != 0) {
                                        setJianJUView(mAllListLL);//加上间距view
                                    }
                                    mAllListLL.addView(view);
                                    if (i == classAudioTypeBeanList.size() - 1) {
                                        setJianJUView(mAllListLL);//加上间距view
                                    }
                                    // Empty ids means the first page, so no existId[] parameter is
                                    // sent.
                                    getDetailDate("", classAudioTypeBean.getColumnInType()
                                            , classAudioTypeBean.getID(), classAudioTypeBean.getShowNum());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        loadingDialog.dissmiss();
                    }

                    // With no columns recorded, no detail request will end the refresh, so it is
                    // ended here; otherwise getDetailDate's onFinished does it.
                    @Override
                    public void onFinished() {
                        if (idList.isEmpty()) {
                            mScrollView.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Requests items for one column through refreshColumn(shownum, id as text, columnInType, 1). A
     * non-empty ids, a comma-joined list of course IDs already shown, is posted as existId[]. The
     * reply is routed by the columnId it carries, not by the id argument.
     */
    private void getDetailDate(String ids, final int columnInType, final int id, final int shownum) {
        HashMap<String, Object> stringHashMap = new HashMap<>();
        if (!StringUtils.isEmpty(ids)) {
            stringHashMap.put("existId[]", ids);
        }
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.refreshColumn(shownum, "" + id, columnInType, 1)
                , stringHashMap, new XUtils3Callback() {
                    private MyListView listview;

                    @Override
                    public void onSuccess(String result) {
                        try {
                            LogUtil.LogAll("1", result);
                            JSONObject jo = new JSONObject(result);

                            JSONObject result1 = jo.getJSONObject("result");
                            int resultInType = result1.getInt("columnInType");
                            int columnId = result1.getInt("columnId");
                            // The reply's columnId must be one recorded in idList, because indexOf
                            // returns -1 for an unknown ID and get needs a valid index.
                            View view = listViewList.get(idList.indexOf(columnId));
                            // A column whose data is null has its whole section hidden.
                            if (!result1.isNull("data")) {
                                JSONArray date = result1.getJSONArray("data");
                                String s = date.toString();
                                final ProgressBar progress = (ProgressBar) view.findViewById(R.id.animationIV);
                                final RelativeLayout rl_progressBar = (RelativeLayout) view.findViewById(R.id.rl_progressBar);
                                // Hides the loading overlay that the footer click shows again.
                                rl_progressBar.setVisibility(View.GONE);
                                progress.setVisibility(View.GONE);
                                listview = (MyListView) view.findViewById(R.id.mylistview);
                                BaseAdapter listAdapter = null;
                                // Only type 0 (courses) builds an adapter. For any other type
                                // listAdapter stays null, and setAdapter receives null.
                                switch (resultInType) {
                                    case 0://课程
                                        final List<ClassAudioCourseBean> searchCourseBeens = JSON.parseArray(s, ClassAudioCourseBean.class);
                                        listAdapter = new ClassAudioCourseAdapter(ClassicAudioActivity.this
                                                , searchCourseBeens);
                                        // The footer removes itself, shows the overlay and
                                        // re-requests the column with the current course IDs
                                        // joined by commas. IDs 4, 9 and 12 give "4,9,12". The
                                        // reply then sets a new adapter and adds a fresh footer to
                                        // the same list.
                                        final View foot1 = View.inflate(ClassicAudioActivity.this, R.layout.foot_home_list, null);
                                        listview.addFooterView(foot1, null, true);
                                        foot1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                listview.removeFooterView(foot1);
                                                progress.setVisibility(View.VISIBLE);
                                                rl_progressBar.setVisibility(View.VISIBLE);
                                                String ids = "";
                                                for (int i = 0; i < searchCourseBeens.size(); i++) {
                                                    if (i == searchCourseBeens.size() - 1) {
                                                        ids = ids + searchCourseBeens.get(i).getID();
                                                    } else {
                                                        ids = ids + searchCourseBeens.get(i).getID() + ",";
                                                    }
                                                }
                                                getDetailDate(ids, columnInType, id, shownum);

                                            }
                                        });

                                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Intent intent = new Intent(ClassicAudioActivity.this, CourseVideoPlayerActivity.class);
                                                Bundle bundle = new Bundle();
                                                // Subtracts 1 because the header occupies position
                                                // 0.
                                                bundle.putString("courseId", "" + searchCourseBeens.get(position - 1).getID());
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        });
                                        break;

                                }

                                listview.setAdapter(listAdapter);

                                // After 500 ms the list is measured with unspecified constraints,
                                // and the overlay takes that height, so it covers the list when
                                // the footer shows it again.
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
                                view.setVisibility(View.GONE);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                    }

                    // Runs after every column request, success or error, so each reply ends the
                    // pull-to-refresh state.
                    @Override
                    public void onFinished() {
                        mScrollView.onRefreshComplete();
                        mScrollView.computeScroll();
                    }
                });
    }

    /**
     * Appends a full-width divider 10 dp high, filled with color f5.
     */
    private void setJianJUView(LinearLayout mAllListLL) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 10));
        View v = new View(this);
        v.setBackgroundColor(getResources().getColor(R.color.f5));
        v.setLayoutParams(params);
        mAllListLL.addView(v);

    }

    /**
     * Routes a header tap by the column's type. Type 2 opens the teacher list with the column ID
     * as the int "type". Type 0 opens the course list. Types 3 and 4 both open the album list with
     * ID and title. Any other type does nothing.
     */
    private void setHeaderClick(View header, final ClassAudioTypeBean classAudioTypeBean) {
        final int columnInType = classAudioTypeBean.getColumnInType();
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (columnInType) {
                    case 2://热门主播
                        Intent intent = new Intent(ClassicAudioActivity.this, BestHotTeacherActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", classAudioTypeBean.getID());
                        bundle.putString("title", classAudioTypeBean.getColumnName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 0://课程
                        Intent intent2 = new Intent(ClassicAudioActivity.this, HomeListMoreActivity.class);
                        intent2.putExtra("title", classAudioTypeBean.getColumnName());
                        intent2.putExtra("ID", classAudioTypeBean.getID());
                        startActivity(intent2);
                        break;
                    case 3://专辑
                        Intent intent3 = new Intent(ClassicAudioActivity.this, AlbumMoreActivity.class);
                        intent3.putExtra("ID",classAudioTypeBean.getID());
                        intent3.putExtra("title",classAudioTypeBean.getColumnName());
                        startActivity(intent3);
                        break;

                    case 4://专辑下的课程

                        Intent intent5 = new Intent(ClassicAudioActivity.this, AlbumMoreActivity.class);
                        intent5.putExtra("ID",classAudioTypeBean.getID());
                        intent5.putExtra("title",classAudioTypeBean.getColumnName());
                        startActivity(intent5);
                        break;

                }
            }
        });
    }

    /**
     * 得到轮播
     */
    private void getLunBoList() {
        // Banners are appended to mLunboList and never cleared, and pull-to-refresh does not call
        // this. The pager, dots and auto-scroll are set up only when at least one banner arrives.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getIndexBanner(5)//5：经典音频
                , null, new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsa = new JSONObject(result);
                            JSONArray result1 = jsa.getJSONArray("result");

                            if (result1.length() > 0) {
                                for (int i = 0; i < result1.length(); i++) {
                                    String string = result1.getString(i);
                                    BannersBean bannerBean = JSON.parseObject(string, BannersBean.class);
                                    mLunboList.add(bannerBean);
                                }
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

    /**
     * Runs only with more than one banner. It resets every dot to unselected and then selects dot
     * currentIndex modulo the banner count, so 3 banners with currentIndex 4 select dot 1.
     */
    private void changeIndicator() {
        if (mLunboList.size() > 1) {
            for (int i = 0; i < line_dot.getChildCount(); i++) {
                line_dot.getChildAt(i).setBackgroundResource(R.mipmap.lunbo_nochose);
            }
            line_dot.getChildAt(currentIndex % mLunboList.size()).setBackgroundResource(R.mipmap.lunbo_chose);
            if (currentIndex != 0) {
                line_dot.getChildAt((currentIndex - 1) % mLunboList.size()).setBackgroundResource(R.mipmap.lunbo_nochose);
            }
            line_dot.getChildAt((currentIndex + 1) % mLunboList.size()).setBackgroundResource(R.mipmap.lunbo_nochose);
        }
    }

    /**
     * The pager fills the screen width at a ratio of 2.46 to 1, truncated; a 1080 px width gives a
     * height of 439. Every scroll callback copies the position into currentIndex and drawIndex and
     * repaints the dots, so auto-scroll continues from wherever a manual swipe left the pager.
     */
    private void initViewLuoBo(Context mContext) {
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = banner_img.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (screenWidth / 2.46);
        banner_img.setLayoutParams(layoutParams);
        mLunBoAdapter = new LunBoAdapter(mLunboList, mContext);
        banner_img.setAdapter(mLunBoAdapter);
        banner_img.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
    /**
     * Rebuilds the dot row from scratch with one 7 dp square per banner and a 10 dp left margin.
     * It returns early when there are no banners, leaving the row unchanged.
     */
    private void drawIndicator(Context context) {
        if (mLunboList == null || mLunboList.size() == 0)
            return;
        // 设置指示器背景
        line_dot.removeAllViews();
        mImages = new int[mLunboList.size()];
        for (int i = 0; i < mImages.length; i++) {
            ImageView imageView = new ImageView(context);
            // 设置背景图片
            if (i == drawIndex % mLunboList.size()) {
                mImages[i] = R.mipmap.lunbo_chose;
            } else {
                mImages[i] = R.mipmap.lunbo_nochose;
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil
                    .dip2px(this, 7), DensityUtil.dip2px(this, 7));
            lp.setMargins(DensityUtil.dip2px(this, 10), 0, 0, 0);
            imageView.setLayoutParams(lp);
            imageView.setBackgroundResource(mImages[i]);
            line_dot.addView(imageView);

        }
    }
}
