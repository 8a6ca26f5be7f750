/*
 * Shows one topic album: a header with picture, title, description and price, a paged list of the
 * topic's courses, and a bottom button whose role depends on the server's answers. initView reads
 * the topic id from the intent and makes the status bar translucent. It also wires the
 * pull-to-refresh paging, and a touch listener that, through a delayed handler message, switches
 * the title bar between transparent and solid. initDataAfter starts two independent requests:
 * initTopDate fills the header and share data and then settles the bottom button through
 * isBoottom, getIsBuy and getIsAddTimeTable, while initListDate fills searchCourseBeenList, which
 * the adapter and item clicks share. The bottom button either opens sharing, adds the topic to the
 * timetable, or opens the purchase screen, whose result leads to the add.
 */
package com.zenlador.main.activity.modular.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.activity.BuyCourseActivity;
import com.zenlador.main.activity.modular.classification.model.ShareUrlBean;
import com.zenlador.main.activity.modular.home.adapter.AlbumDetailAdpter;
import com.zenlador.main.activity.modular.home.model.AlbumDetailTopBean;
import com.zenlador.main.activity.modular.home.model.ShareBean;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.utils.ScreenUtils;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.dialog.ShareBottomDialog;
import com.zenlador.main.activity.widget.view.MyListView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AlbumDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.iv_bigpic)
    ImageView mBigPic;
    @ViewInject(R.id.tv_title)
    TextView mTitle;
    @ViewInject(R.id.tv_title_top)
    TextView tv_title_top;
    @ViewInject(R.id.tv_detial)
    TextView mDetailTextView;
    @ViewInject(R.id.tv_sell_price)
    TextView mSellPriceTextView;
    @ViewInject(R.id.tv_before_price)
    TextView mBeforePriceTextView;
    @ViewInject(R.id.iv_arrow)
    ImageView mArrowImageView;
    @ViewInject(R.id.iv_back)     //返回
            ImageView mback;
    @ViewInject(R.id.iv_share)
    ImageView mShare;
    @ViewInject(R.id.rl_arrow)
    RelativeLayout mArrowRelativeLayout;

    /**
     * 回报加入学表
     */
    @ViewInject(R.id.tv_add)
    TextView mAddXueXiTv;
    @ViewInject(R.id.relat_title)         //标题bar
            RelativeLayout relat_title;
    @ViewInject(R.id.linear_detail)
    LinearLayout linear_detail;
    /**
     * 下拉加载更多
     */
    @ViewInject(R.id.pull_scrollview)
    PullToRefreshScrollView pull_scrollview;
    /**
     * Parsed from the "topId" string extra, and used in every request URL and in the share link;
     * it stays 0 when the extra is absent or empty.
     */
    private int topId;
    AlbumDetailTopBean albumDetailTopBean;
    @ViewInject(R.id.lv_listview)
    MyListView myListView;
    private AlbumDetailAdpter albumDetailAdpter;
    /**
     * One-based page number for the course list, at 10 items per request; pull-down resets it to 1
     * and pull-up adds 1 before asking for the next page.
     */
    int pageIndex = 1;
    private int tops;
    private String topicName;
    /**
     * "1" means the topic can be added to the timetable straight away, and "2" means it must be
     * bought first. It stays null until a server answer sets it, so taps on the bottom button do
     * nothing in the meantime.
     */
    private String bottomState;
    /**
     * The what-code of the delayed message that the touch listener posts and the handler checks.
     */
    private static final int SCROLL = 211;
    @Override
    public int bindLayout() {
        return R.layout.activity_home_album_detail;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTranslucentStatus(this, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//非透明铺满状态栏
            Window window = this.getWindow();
            //使 ContentView 内容不覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //不预留系统空间
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        mShare.setOnClickListener(this);
        mAddXueXiTv.setOnClickListener(this);
        mback.setOnClickListener(this);
        //添加中线
        mBeforePriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        Bundle extras = getIntent().getExtras();
        // A missing extras bundle or a non-numeric topId throws here, and the catch closes the
        // activity before any listener or request is set up.
        try {
            if (extras.getString("topId") != null) {
                if (!StringUtils.isEmpty(extras.getString("topId"))) {
                    topId = Integer.parseInt(extras.getString("topId"));
                }
            }
        } catch (Exception e) {
            finish();
            return;
        }

        ScrowUtil.ScrollViewsetConfigAll(pull_scrollview);
        //下拉加载更多
        pull_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新

                pageIndex = 1;//数据重新开始
                // The list is cleared and the adapter notified first so the old rows vanish while
                // page 1 reloads; initListDate then appends page 1 and installs a fresh adapter on
                // the same list.
                searchCourseBeenList.clear();
                if (albumDetailAdpter != null) {
                    albumDetailAdpter.notifyDataSetChanged();
                }

                initListDate();
            }


            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                //上接更多
                pageIndex += 1;
                showLoading();
                HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCourseByTopicId(topId, pageIndex, 10), null, new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONArray GroundArray = object.getJSONArray("result");
                            List<SearchCourseBean> searchCourseBeanList = JSON.parseArray(GroundArray.toString(), SearchCourseBean.class);
                            // Appends to the list the adapter holds, creating albumDetailAdpter
                            // if initListDate has not done so yet.
                            searchCourseBeenList.addAll(searchCourseBeanList);
                            if (albumDetailAdpter == null) {
                                albumDetailAdpter = new AlbumDetailAdpter(AlbumDetailActivity.this, searchCourseBeenList);
                                myListView.setAdapter(albumDetailAdpter);
                                myListView.setOnItemClickListener(AlbumDetailActivity.this);
                            } else {
                                albumDetailAdpter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        closeDialog();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        closeDialog();
                    }

                    @Override
                    public void onFinished() {
                        // onFinished runs after success or error, so the loading dialog and the
                        // pull footer are always released here.
                        closeDialog();
                        pull_scrollview.onRefreshComplete();
                    }
                });
            }
        });
        // Returning false leaves the event to the scroll view, so scrolling still works. Every
        // move and every release posts another SCROLL message 500 ms later, so the title position
        // is read after the scroll has had time to settle, and several checks can queue up during
        // one drag.
        pull_scrollview.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_UP:
                        getmHandler.sendEmptyMessageDelayed(SCROLL, 500);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        getmHandler.sendEmptyMessageDelayed(SCROLL, 500);
                        break;
                }
                return false;
            }
        });
    }
    /**
     * Reads the on-screen y of the topic title. Below 320 the title has scrolled up under the bar,
     * so the bar turns black and shows the topic name; otherwise the bar is transparent and the
     * name is hidden. For example, a title at y = 150 gives the black bar, and one at y = 600
     * gives the transparent one.
     */
    private Handler getmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SCROLL) {
                int[] location = new int[2];
                mTitle.getLocationOnScreen(location);
                int y = location[1];
                CsUtil.e("getmHandler+SCROLL="+y);
                // y是一个整数表示该控件左上角的y坐标
                if (y < 320) {
                    relat_title.setBackgroundColor(getResources().getColor(R.color.black));
                    tv_title_top.setVisibility(View.VISIBLE);
                    tv_title_top.setText(""+topicName);
                } else {
                    tv_title_top.setVisibility(View.GONE);
                    relat_title.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }

        }
    };
    /**
     * Both requests are sent together and each shows the loading dialog, so their replies can
     * arrive in either order.
     */
    @Override
    public void initDataAfter() {
        //置顶
        initTopDate();
        //课程列表
        initListDate();
    }
    /**
     * The same list instance is handed to the adapter, so appending to it and then notifying is
     * enough to show new rows. onItemClick indexes it by list position.
     */
    List<SearchCourseBean> searchCourseBeenList = new ArrayList<>();

    /**
     * Fetches page pageIndex, appends it to the shared list and installs a new adapter. Only after
     * parsing does it ask whether the topic (type 2) is already in the user's timetable, and a
     * true answer sets isAddTech and refreshes the rows.
     */
    private void initListDate() {
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCourseByTopicId(topId, pageIndex, 10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray GroundArray = object.getJSONArray("result");

                    List<SearchCourseBean> searchCourseBeanList = JSON.parseArray(GroundArray.toString(), SearchCourseBean.class);
                    searchCourseBeenList.addAll(searchCourseBeanList);
                    albumDetailAdpter = new AlbumDetailAdpter(AlbumDetailActivity.this, searchCourseBeenList);
                    myListView.setAdapter(albumDetailAdpter);
                    myListView.setOnItemClickListener(AlbumDetailActivity.this);
                    // This nested check closes the loading dialog itself on success, because the
                    // outer onFinished may already have run by the time it answers.
                    HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getIsAddTimeTable(ExampleApplication.sharedPreferences.readUserId(), topId, 2), null, new XUtils3Callback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject object = new JSONObject(result);
                                if (object.getBoolean("result")) {
                                    isAddTech = true;
                                    albumDetailAdpter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            closeDialog();
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            ToastUtils.showToast("当前网络质量不佳");
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                closeDialog();
            }

            // Ends the pull-to-refresh animation for both the first load and a pull-down reload.
            @Override
            public void onFinished() {
                closeDialog();
                pull_scrollview.onRefreshComplete();
            }
        });

    }

    /**
     * Becomes true when the server reports the topic as already in the timetable, or after a
     * purchase followed by a successful add; the adapter is refreshed after each change.
     */
    private boolean isAddTech = false;
    ShareBean shareBean;
    /**
     * Taken from the "SherePic" field of the topic detail; when non-empty, the bottom button
     * becomes a share button instead of an add or buy button.
     */
    String sherePic;
    /**
     * Loads the topic detail, fills the header views, builds shareBean and then decides what the
     * bottom button does. shareBean and albumDetailTopBean stay null until this succeeds.
     */
    private void initTopDate() {
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getTopicDetailById(topId), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    CsUtil.e(result);
                    JSONObject object = new JSONObject(result);
                    JSONObject resultObject = object.getJSONObject("result");
                    // optString returns an empty string for a missing key instead of throwing, so
                    // an absent ShareText or SherePic counts as empty.
                    String shareText = resultObject.optString("ShareText");
                    sherePic = resultObject.optString("SherePic");
                    albumDetailTopBean = JSON.parseObject(resultObject.toString(), AlbumDetailTopBean.class);
                    if (albumDetailTopBean != null) {
                        GlideDownLoadImage.getInstance().loadImage(AlbumDetailActivity.this, albumDetailTopBean.getTopicPic(), mBigPic);
                        boolean isisfree = albumDetailTopBean.getIsisFree();
                        topicName = albumDetailTopBean.getTopicName();
                        mTitle.setText(""+topicName);
                        mDetailTextView.setText("" + albumDetailTopBean.getTopicDescription());
                        if (isisfree) {
                            mBeforePriceTextView.setVisibility(View.GONE);
                            mSellPriceTextView.setText("免费");
                        } else {
                            mBeforePriceTextView.setVisibility(View.VISIBLE);
                            // Both prices are divided by 100 for display in 云币; the original price
                            // uses the strike-through flag set in initView.
                            mSellPriceTextView.setText("￥" + (albumDetailTopBean.getSellPrice() / 100) + "云币");
                            mBeforePriceTextView.setText("" + (albumDetailTopBean.getTopicPrice() / 100) + "云币");
                        }
                        // The line count is only known after the text has been laid out, so it is
                        // read 200 ms later. More than two lines collapses the text to two with
                        // the arrow unselected (collapsed); otherwise the arrow is hidden because
                        // there is nothing to expand.
                        mDetailTextView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mDetailTextView.getLineCount() > 2) {
                                    mDetailTextView.setMaxLines(2);
                                    mArrowImageView.setSelected(false);
                                } else {
                                    mArrowImageView.setVisibility(View.GONE);
                                }
                            }
                        }, 200);
                        //创建分享
                        String share = ExampleApplication.sharedPreferences.getShare();
                        shareBean = new ShareBean();
                        shareBean.setText(albumDetailTopBean.getTopicRecommend());
                        shareBean.setTitle(albumDetailTopBean.getTopicName());
                        shareBean.setImgUrl(albumDetailTopBean.getTopicPic());
                        shareBean.setId(albumDetailTopBean.getID());
                        shareBean.setType(2);
                        // The stored share configuration is a JSON list, and the entry whose TKey
                        // matches supplies the URL prefix that topId is appended to. If several
                        // entries match, the last one wins; if none do, no target URL is set.
                        List<ShareUrlBean> shareUrlBeans = JSON.parseArray(share, ShareUrlBean.class);
                        for (int i = 0; i < shareUrlBeans.size(); i++) {
                            if (shareUrlBeans.get(i).getTKey().equals("Setup:Domain:Topoic")) {
                                shareBean.setTargetUrl(shareUrlBeans.get(i).getDescription() + topId);
                            }
                        }
                        /**
                         * "SherePic": "",   有 根据字段显示  否 下面的操作
                         "ShareText": "",   有 根据字段显示  否 下面的操作
                         */
                        if (TextUtils.isEmpty(sherePic)) {//没有sherePic  判断可不可以添加 是否购买
                        // With no share picture, the button depends on whether the topic is free,
                        // bought or already added.
                        isBoottom();
                        } else {
                            mAddXueXiTv.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(shareText)) {
                                mAddXueXiTv.setText(shareText);
                            } else {
                                mAddXueXiTv.setText("一键分享");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is closed here and in onError, since this request's onFinished only
                // ends the refresh animation.
                closeDialog();
            }

            @Override
            public void onError(int errorCode, String msg) {
                closeDialog();
            }

            @Override
            public void onFinished() {
                pull_scrollview.onRefreshComplete();
            }
        });
    }

    /**
     * The arrow row gets its listener only here; the back and share buttons are also registered in
     * initView.
     */
    @Override
    public void setListener() {
        mback.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mArrowRelativeLayout.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // shareBean is built in initTopDate, so the share button does nothing until the
                // header has loaded.
                if (albumDetailTopBean != null) {
                    new ShareBottomDialog(this,shareBean);
                }
                break;
            case R.id.rl_arrow:
                // A selected arrow marks the expanded state; 100 lines stands in for "no limit".
                if (mArrowImageView.isSelected()) {//收起
                    mDetailTextView.setMaxLines(2);
                    mArrowImageView.setSelected(false);
                } else {//展开
                    mDetailTextView.setMaxLines(100);
                    mArrowImageView.setSelected(true);
                }
                break;
            case R.id.tv_add:
                // Without a share picture, bottomState chooses the action: "1" adds to the
                // timetable, and "2" opens the purchase screen with request code 1, which
                // onActivityResult matches.
                if(TextUtils.isEmpty(sherePic)){
                    if (!StringUtils.isEmpty(bottomState)) {
                        if (bottomState.equals("1")) {
                            getAddTimeTable(albumDetailTopBean.getID());
                        } else if (bottomState.equals("2")) {
                            Intent it = new Intent(this, BuyCourseActivity.class);
                            it.putExtra("courseId", "" + albumDetailTopBean.getID());
                            it.putExtra("type", "Topic");
                            startActivityForResult(it, 1);
                        }
                    }
                }else {  //分享
                    new ShareBottomDialog(this,shareBean,sherePic);
                }



                break;
        }
    }

    /**
     * Asks the server to add this topic (type 2) to the user's timetable. On success it hides the
     * button and broadcasts the change; a false result only shows a failure toast.
     */
    private void getAddTimeTable(int topId) {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.setAddOrDeleteTimeTable(ExampleApplication.sharedPreferences.readUserId(), "" + topId, 2, true), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("result")) {
                        ToastUtils.showToast("添加成功");
                        mAddXueXiTv.setVisibility(View.GONE);
                        setBroadcast();
                    } else {
                        ToastUtils.showToast("添加失败");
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

            }
        });
    }

    /**
     * Notifies receivers registered for the action "action", with "CourseVideoPlayerActivity" as
     * the data extra so they can tell where the change came from.
     */
    private void setBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action");
        intent.putExtra("data", "CourseVideoPlayerActivity");
        sendBroadcast(intent);
    }


    /**
     * Sends the same add request as getAddTimeTable, but on success it also sets isAddTech and
     * refreshes the list rows; onActivityResult calls it after a successful purchase.
     */
    private void getAddTimeTable1(int topId) {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.setAddOrDeleteTimeTable(ExampleApplication.sharedPreferences.readUserId(), "" + topId, 2, true), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("result")) {
                        ToastUtils.showToast("添加成功");
                        mAddXueXiTv.setVisibility(View.GONE);
                        isAddTech = true;
                        albumDetailAdpter.notifyDataSetChanged();
                        setBroadcast();
                    } else {
                        ToastUtils.showToast("添加失败");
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

            }
        });
    }

    /**
     * A free topic only needs the timetable check. A paid one is first checked for purchase (type
     * 5), and only a bought topic goes on to the timetable check.
     */
    private void isBoottom() {
        if (albumDetailTopBean.getIsisFree()) {//跟新视为入学表按钮
            getIsAddTimeTable(albumDetailTopBean.getID());
        } else {//询问服务器是否已经购买过？
            getIsBuy(albumDetailTopBean.getID());
        }
    }

    private void getIsBuy(int topId) {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getIsBuy(ExampleApplication.sharedPreferences.readUserId(), topId, 5), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("result")) {//已经购买过！
                        getIsAddTimeTable(topId);
                    } else {//没有购买
                        // Marking "2" sends the next button tap to the purchase screen; the label
                        // shows the sell price divided by 100.
                        bottomState = "2";
                        mAddXueXiTv.setVisibility(View.VISIBLE);
                        if (albumDetailTopBean.getTopicPrice() > 0) {
                            mAddXueXiTv.setText("加入课表 (" + (albumDetailTopBean.getSellPrice() / 100) + "云币)");
                        } else {
                            mAddXueXiTv.setText("加入课表 (" + (albumDetailTopBean.getSellPrice() / 100) + "云币)");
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

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shows "加入课表" and sets bottomState to "1" when the topic is not in the timetable yet; when it
     * is already there, the button is hidden.
     */
    private void getIsAddTimeTable(int topId) {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getIsAddTimeTable(ExampleApplication.sharedPreferences.readUserId(), topId, 2), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("result")) {//已经添加到入学表中！
                        mAddXueXiTv.setVisibility(View.GONE);
                    } else {//没添加
                        mAddXueXiTv.setVisibility(View.VISIBLE);
                        mAddXueXiTv.setText("加入课表");
                        bottomState = "1";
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

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes searchCourseBeenList directly; the player is opened with that
        // course's ID and cover picture.
        CourseVideoPlayerActivity.open(this, "" + searchCourseBeenList.get(position).getID(), searchCourseBeenList.get(position).getClassCoverPic());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the purchase screen, and only an "isbuy" extra of true goes on
        // to add the topic to the timetable.
        if (requestCode == 1) {  //上架页面返回来的值，判断是否购买成功
            if (data != null && data.getBooleanExtra("isbuy", false)) {//ture 成功  此处添加到入学表    false 失败  此处跳转无反应
                getAddTimeTable1(albumDetailTopBean.getID());
            }
        }
        // Every result is forwarded to UMShareAPI, whatever the request code, so the share SDK
        // receives its own callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
