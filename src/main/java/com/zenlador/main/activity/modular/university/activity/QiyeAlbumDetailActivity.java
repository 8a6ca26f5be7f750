/*
 * Shows one topic (album) with its header, prices and a paged list of courses, driven by the
 * topId, tag, isReadyBuy and cuid extras read in initView. initDataAfter starts initTopDate, which
 * fills the header, prices, share data and buy button, and initListDate, which loads course page 1
 * and then asks whether the user has the topic in their study list. Both requests depend on topId
 * and tag from initView. Pulling down reloads page 1 through initListDate; pulling up fetches the
 * next page and appends it to searchCourseBeenList, the list shared by the adapter and
 * onItemClick. Tapping a course opens QiyeVideoPlayerActivity, and tapping the buy label opens
 * BuyQiyeCourseActivity.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.zenlador.main.activity.modular.classification.model.ShareUrlBean;
import com.zenlador.main.activity.modular.home.model.AlbumDetailTopBean;
import com.zenlador.main.activity.modular.home.model.ShareBean;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.modular.university.adapter.QiyeAlbumDetailAdpter;
import com.zenlador.main.activity.utils.ScreenUtils;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.view.MyListView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @描述 专题详情
 */
public class QiyeAlbumDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener{


    @ViewInject(R.id.pull_scrollview)
    PullToRefreshScrollView pull_scrollview;
    @ViewInject(R.id.iv_bigpic)
    ImageView mBigPic;
    @ViewInject(R.id.tv_title)
    TextView mTitle;
    @ViewInject(R.id.tv_detial)
    TextView mDetailTextView;
    @ViewInject(R.id.rl_arrow)
    RelativeLayout mArrowRelativeLayout;
    @ViewInject(R.id.iv_arrow)
    ImageView mArrowImageView;
    @ViewInject(R.id.tv_before_price)
    TextView mBeforePriceTextView;
    @ViewInject(R.id.tv_sell_price)
    TextView mSellPriceTextView;
    @ViewInject(R.id.lv_listview)
    MyListView myListView;
    @ViewInject(R.id.iv_back)
    ImageView mback;
    @ViewInject(R.id.tv_add)
    TextView mAddXueXiTv;
    @ViewInject(R.id.iv_share)
    ImageView mShare;
    /**
     * Share payload built in initTopDate. It stays null until the topic detail request succeeds.
     */
    ShareBean shareBean;
   /**
    * Preview flag from the intent. When true, the buy label stays hidden and course taps pass
    * isReadyBuy true to the player.
    */
   private boolean isReadyBuy;
    /**
     * Topic detail set by initTopDate. The tv_add click reads its ID, so that click depends on the
     * detail request having succeeded.
     */
    AlbumDetailTopBean albumDetailTopBean;
    @Override
    public int bindLayout() {
        return R.layout.qiye_activity_home_album_detail;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTranslucentStatus(this,true);
        }
        // 内容延伸到状态栏下，状态栏背景透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        mShare.setOnClickListener(this);
        mAddXueXiTv.setOnClickListener(this);
        mback.setOnClickListener(this);
        //加中划线
        mBeforePriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        Intent intent = getIntent();

        Bundle extras = intent.getExtras();
        // topId stays 0 when the extra is null or empty. A non-numeric string throws
        // NumberFormatException here.
        if (extras.getString("topId") != null && !StringUtils.isEmpty(extras.getString("topId"))) {
            topId = Integer.parseInt(extras.getString("topId"));
        }


        // tag defaults to -1 when it is absent. Only tag 1 hides both price labels; any other
        // value shows the sell price, and initTopDate later shows the original price for paid
        // topics.
        tag = intent.getIntExtra("tag", -1);
        if (tag == 1) {
            mSellPriceTextView.setVisibility(View.GONE);
            mBeforePriceTextView.setVisibility(View.GONE);
        } else {
            mSellPriceTextView.setVisibility(View.VISIBLE);
        }
        isReadyBuy = extras.getBoolean("isReadyBuy");
        // Read with getInt, so the caller must store cuid as an int extra; a missing key or a
        // value of another type reads as 0.
        cuid = extras.getInt("cuid");
        ScrowUtil.ScrollViewsetConfigAll(pull_scrollview);
        pull_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull down resets to page 1 and empties the shared list first, so the list shows
                // no rows until initListDate replaces both the list and the adapter.
                pageIndex =1;
                searchCourseBeenList.clear();
                if (albumDetailAdpter != null) {
                    albumDetailAdpter.notifyDataSetChanged();
                }
                initListDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // pageIndex is raised before the request and is not rolled back if it fails.
                // Example: after page 1 has loaded, two pulls request pages 2 and 3, with 10 items
                // each.
                pageIndex = pageIndex + 1;
                showLoading();
                HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCourseByTopicId(topId, pageIndex, 10), null, new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String jsonData = jsonObject.getJSONArray("result").toString();
                            List<SearchCourseBean> moreCourseBeanList = JSON.parseArray(jsonData, SearchCourseBean.class);
                            // Appends to the same list object the adapter already holds, so
                            // notifyDataSetChanged shows the new rows without rebuilding the
                            // adapter.
                            searchCourseBeenList.addAll(moreCourseBeanList);
                            // The adapter is still null if the first-page load never succeeded. It
                            // is then created here over the accumulated list.
                            if (albumDetailAdpter == null) {
                                albumDetailAdpter = new QiyeAlbumDetailAdpter(searchCourseBeenList, QiyeAlbumDetailActivity.this, isAddTech, tag);
                                myListView.setAdapter(albumDetailAdpter);
                                myListView.setOnItemClickListener(QiyeAlbumDetailActivity.this);
                            }
                            albumDetailAdpter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int ex, String reason) {
                        closeDialog();

                    }

                    @Override
                    public void onFinished() {
                        // Closes the loading dialog and ends the refresh animation whatever the
                        // result.
                        closeDialog();
                        pull_scrollview.onRefreshComplete();
                    }
                });
            }
        });
    }

    @Override
    public void initDataAfter() {
        initTopDate();
        initListDate();
    }

    /**
     * One-based page number shared by both list loaders. Every request uses a page size of 10.
     */
    int pageIndex = 1;

    /**
     * Course rows for the list. initListDate replaces this list, pull up appends to it, and
     * onItemClick indexes it by position, so it must stay the list the current adapter shows.
     */
    List<SearchCourseBean> searchCourseBeenList = new ArrayList<>();
    private QiyeAlbumDetailAdpter albumDetailAdpter;

    private void initListDate() {
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCourseByTopicId(topId, pageIndex, 10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String jsonData = jsonObject.getJSONArray("result").toString();
                    // Assigns a new list instead of filling the existing one, which is why a fresh
                    // adapter is built over this instance right after.
                    searchCourseBeenList = JSON.parseArray(jsonData, SearchCourseBean.class);
                    //  创建适配器
                    albumDetailAdpter = new QiyeAlbumDetailAdpter(searchCourseBeenList, QiyeAlbumDetailActivity.this, isAddTech, tag);
                    myListView.setAdapter(albumDetailAdpter);
                    myListView.setOnItemClickListener(QiyeAlbumDetailActivity.this);

                    // 请求当前登录用户是否加入学习清单
                    HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getIsAddTimeTable(ExampleApplication.sharedPreferences.readUserId(), topId, 2), null, new XUtils3Callback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // A false result leaves isAddTech unchanged, so here it can only
                                // move from false to true.
                                boolean is=jsonObject.getBoolean("result");
                                if(is){
                                    isAddTech=true;
                                    albumDetailAdpter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(int ex, String reason) {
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
            public void onError(int ex, String reason) {
                closeDialog();

            }

            @Override
            public void onFinished() {
                closeDialog();
                pull_scrollview.onRefreshComplete();
            }
        });
    }

    //是否已加入学习清单
    private boolean isAddTech = false;
    private int tag;
    private int topId;

    private void initTopDate() {
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getTopicDetailById(topId), null, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                    // fastjson maps the result object onto AlbumDetailTopBean. A missing result
                    // key throws JSONException, which is caught and only printed.
                    albumDetailTopBean = JSON.parseObject(jsonObject1.toString(), AlbumDetailTopBean.class);
                    if (albumDetailTopBean != null) {

                        //专题图片
                        GlideDownLoadImage.getInstance().loadImage(QiyeAlbumDetailActivity.this, albumDetailTopBean.getTopicPic(), mBigPic);

                        //是否免费
                        boolean isisFree = albumDetailTopBean.getIsisFree();
                        //   主题
                        mTitle.setText("" + albumDetailTopBean.getTopicName());
                        //   详情
                        mDetailTextView.setText("" + albumDetailTopBean.getTopicDescription());

                        // For a free topic the sell label reads 免费. The original price is hidden
                        // only when tag is 1; for other tags its visibility is left as it was.
                        if (isisFree) {
                            if (tag == 1) {
                                //隐藏原价
                                mBeforePriceTextView.setVisibility(View.GONE);
                            }
                            //    售价
                            mSellPriceTextView.setText("免费");
                        } else {
                            // For a paid topic the original price is shown unless tag is 1, and
                            // both prices are divided by 100 before display; for example, a stored
                            // value of 2000 shows as 20 followed by 云币.
                            if (tag != 1) {
                                mBeforePriceTextView.setVisibility(View.VISIBLE);
                            }
                            //    售价和原价
                            mSellPriceTextView.setText("￥" + albumDetailTopBean.getSellPrice() / 100 + "云币");
                            mBeforePriceTextView.setText(albumDetailTopBean.getTopicPrice() / 100 + "云币");
                        }

                        // 判断文本控件的行数，超过两行再使用展开功能
                        mDetailTextView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The 200 ms delay lets the TextView lay out first, because
                                // getLineCount reports 0 before layout. Text longer than two lines
                                // is collapsed to two with the arrow unselected, and shorter text
                                // hides the arrow.
                                if (mDetailTextView.getLineCount() > 2) {
                                    mDetailTextView.setMaxLines(2);
                                    mArrowImageView.setSelected(false);
                                } else {
                                    mArrowImageView.setVisibility(View.GONE);
                                }
                            }
                        }, 200);

                        // 分享信息
                        String share = ExampleApplication.sharedPreferences.getShare();
                        shareBean = new ShareBean();
                        shareBean.setText(albumDetailTopBean.getTopicRecommend());
                        shareBean.setTitle(albumDetailTopBean.getTopicName());
                        shareBean.setImgUrl(albumDetailTopBean.getTopicPic());
                        shareBean.setId(albumDetailTopBean.getID());
                        shareBean.setType(2);
                        // The share string from preferences is parsed as a list of key/description
                        // entries. The entry keyed Setup:Domain:Topoic gives a URL prefix to which
                        // topId is appended. If several entries match, the last one wins; if none
                        // match, no target URL is set.
                        List<ShareUrlBean> shareUrlBeans = JSON.parseArray(share, ShareUrlBean.class);
                        for (int i = 0; i < shareUrlBeans.size(); i++) {
                            if (shareUrlBeans.get(i).getTKey().equals("Setup:Domain:Topoic")) {
                                shareBean.setTargetUrl(shareUrlBeans.get(i).getDescription() + "" + topId);
                            }
                        }
                        // The buy label is settled only after the topic detail arrives, because it
                        // needs the free flag and the sell price.
                        if (albumDetailTopBean != null) {
                            isBoottom();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int ex, String reason) {
                closeDialog();

            }

            @Override
            public void onFinished() {
                closeDialog();
                pull_scrollview.onRefreshComplete();
            }
        });
    }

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
                break;
            case R.id.rl_arrow:
                // Switches the description between two lines and up to 100 lines, with the arrow's
                // selected state recording which view is showing.
                if (mArrowImageView.isSelected()) {
                    mDetailTextView.setMaxLines(2);
                    mArrowImageView.setSelected(false);
                } else {
                    mDetailTextView.setMaxLines(100);
                    mArrowImageView.setSelected(true);
                }
                break;
            case R.id.tv_add:
                // Needs albumDetailTopBean from initTopDate. The purchase screen gets the topic id
                // as a string, type Topic, and the int cuid.
                Intent intent=new Intent(QiyeAlbumDetailActivity.this, BuyQiyeCourseActivity.class);
                intent.putExtra("courseId",""+albumDetailTopBean.getID());
                intent.putExtra("type", "Topic");
                intent.putExtra("cuid", cuid);
                startActivity(intent);
                break;
        }
    }

    /**
     * Company id from the intent, passed on to the purchase screen.
     */
    private int cuid;

    /**
     * A free topic hides the buy label; a paid topic leaves the choice to getIsBuy.
     */
    private void isBoottom() {
        //是否免费
        boolean isisFree = albumDetailTopBean.getIsisFree();
        if (isisFree) {
            mAddXueXiTv.setVisibility(View.GONE);
        } else {
            //判断用户是否购课
            getIsBuy(albumDetailTopBean.getID());
        }
    }

    /**
     * Chooses the buy label from isReadyBuy alone. Outside preview it shows the sell price divided
     * by 100; for example, 2000 gives 立即购买(20云币).
     */
    private void getIsBuy(int topId) {
        if (!isReadyBuy) {
            //不是预览界面时提示购买，预览界面屏蔽购买按钮
            mAddXueXiTv.setVisibility(View.VISIBLE);
            mAddXueXiTv.setText("立即购买(" + albumDetailTopBean.getSellPrice() / 100 + "云币)");
        } else {
            mAddXueXiTv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes searchCourseBeenList directly, so it must match the rows the current
        // adapter shows. The course id goes out as a string, and the preview flag is passed
        // through.
        Intent intent = new Intent(QiyeAlbumDetailActivity.this, QiyeVideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseId", "" + searchCourseBeenList.get(position).getID());
        if (isReadyBuy) {
            bundle.putBoolean("isReadyBuy", true);
        } else {
            bundle.putBoolean("isReadyBuy", false);
        }


        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to UMShareAPI so the share SDK can finish flows that it
        // started in other apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
