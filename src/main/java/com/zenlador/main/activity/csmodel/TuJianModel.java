/*
 * Builds and runs one tab page of a home screen: a pull-to-refresh scroll view with a card banner
 * at the top, a grid of shortcut entries and a growing list of content columns. getPagerView
 * inflates the page once and, after the banner is laid out, calls initData. initData fetches this
 * page type's column list once and then loads columns two at a time on first load, refresh and
 * load-more. Each column's items come from a separate request in loadItem and are rendered by
 * addItem, and a generation counter shared by these methods drops replies that arrive after the
 * list was cleared. Scroll offset and the color sampled from the shown banner image feed
 * refreshColor, which reports a color faded toward light gray to the listener.
 */
package com.zenlador.main.activity.csmodel;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.MapActivity;
import com.zenlador.main.activity.csadapters.MainItemClassAdapter;
import com.zenlador.main.activity.csadapters.MainItemSubjectAdapter;
import com.zenlador.main.activity.csadapters.MainItemTeacherAdapter;
import com.zenlador.main.activity.cschangeanother.ChangeAnotherActivity;
import com.zenlador.main.activity.cslistener.OnColorChangeListener;
import com.zenlador.main.activity.csutils.ColorUtils;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.JumpUtils;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.ToastUtil;
import com.zenlador.main.activity.csviews.CardBanner;
import com.zenlador.main.activity.csviews.MyScrollView;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.bottommentvip.activity.BottomMenuVipActivitys;
import com.zenlador.main.activity.modular.home.activity.AlbumMoreActivity;
import com.zenlador.main.activity.modular.home.activity.HomeListMoreActivity;
import com.zenlador.main.activity.modular.mylike.activity.MyLikeActivity;
import com.zenlador.main.activity.modular.starteacher.activity.BestHotTeacherActivity;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers get the page from getPagerView and forward visibility with start and pause; both do
 * nothing until the page has been inflated.
 */
public class TuJianModel {
    /**
     * Views of the inflated page, assigned in getPagerView; they stay null until it has been
     * called.
     */
    SmartRefreshLayout list_smart;
    MyScrollView list_scroll;
    LinearLayout list_ll;
    CardBanner bannerMZ;

    /**
     * The page index is stored plus one, so index 0 becomes type 1; that value selects the column
     * and banner URLs and is passed back in every color callback.
     */
    public TuJianModel(Context context, int type, OnColorChangeListener listener) {
        this.context = context;
        this.type = type + 1;
        this.listener = listener;
        mArgbEvaluator = new ArgbEvaluator();
    }

    /**
     * Loads up to two more columns per call. With no cached column list it fetches one first and,
     * on success, resets the list and loads indexes 0 and 1; otherwise it continues from
     * loadedNum. It also requests the banner while none has been received.
     */
    private void initData() {
        if (titleArray == null) {
            // Load-more stays off while the column list is being fetched, so a pull cannot start
            // paging without it.
            list_smart.setEnableLoadMore(false);
            HashMap<String, String> params = new HashMap<>();
            String url = InterfaceUrl.getLanMu(type);
            OkUtil.getAsyn(url, params, new OkUtil.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    ToastUtil.showToast(CsUtil.getString(R.string.netnone));
                }

                @Override
                public void onResponse(String url, int code, String msg, String eventArgsData, JSONObject jsonObject, JSONArray jsonArray) {
                    if (code == 200) {
                        // If the reply has no result array, titleArray stays null and the next
                        // initData call fetches the list again; an error or a non-200 code leaves
                        // it null the same way.
                        titleArray = jsonObject.optJSONArray("result");
                        // Reset here as well as in onRefresh, since the list can be fetched again
                        // after a failure; bumping generation discards any column reply still in
                        // flight.
                        list_ll.removeAllViews();
                        generation++;
                        loadedNum = 0;
                        if (titleArray != null) {
                            // Each pass sets load-more on its own, so the second index decides:
                            // with a single column, index 0 turns it on and index 1 turns it off
                            // again.
                            for (int i = 0; i < 2; i++) {
                                int currentIndex = i;
                                if (titleArray.length() > currentIndex) {
                                    //更新添加的item
                                    loadItem(titleArray.optJSONObject(currentIndex));
                                    loadedNum++;
                                    //如果同意加载
                                    list_smart.setEnableLoadMore(true);
                                }else {
                                    list_smart.setEnableLoadMore(false);
                                }
                            }
                        }
                    }
                }
            });

        } else if(titleArray != null){
            // With 3 columns and loadedNum at 2, index 2 is loaded and turns load-more on, then
            // index 3 is past the end and turns it off, which ends paging.
            for (int i = 0; i < 2; i++) {
                // Paging is driven by how many columns have been requested, whether or not their
                // replies have arrived. For example, with 4 requested and 5 columns, index 4 is
                // loaded and index 5 is past the end.
                int currentIndex = loadedNum;
                if (titleArray.length() > currentIndex) {
                    //更新添加的item
                    loadItem(titleArray.optJSONObject(currentIndex));
                    loadedNum++;
                    //如果同意加载
                    list_smart.setEnableLoadMore(true);
                }else {
                    list_smart.setEnableLoadMore(false);
                }
            }
        }
        // The banner is requested only until a reply has set bannerArray, so refreshes reuse it; a
        // failed or empty reply leaves it null and the next call retries.
        if (bannerMZ != null && bannerArray == null) {
            getBanner(bannerMZ);
        }
    }

    /**
     * Inflated page, built on the first getPagerView call and returned unchanged afterwards.
     */
    View newPage;
    // Next titleArray index to request, counted when a request is sent.
    int loadedNum;
    // Bumped each time the list is cleared, so replies to earlier requests are dropped.
    int generation;
    Context context;
    int type;
    OnColorChangeListener listener;
    /**
     * Color sampled from the current banner image; it starts as the same light gray that
     * refreshColor fades toward.
     */
    int currentColor = Color.parseColor("#F7F7F7");
    /**
     * Last color sent to the listener, used to skip repeat callbacks.
     */
    int oldColor = currentColor;
    ArgbEvaluator mArgbEvaluator;
    /**
     * Latest vertical scroll offset of list_scroll in pixels.
     */
    double height;
    double bannerHeight;//banner估计的高度为距离顶部的高度
    /**
     * Blends from the banner color at the top to light gray as the page scrolls toward the
     * banner's bottom. For example, with bannerHeight 400 and height 100, f is 0.25, a quarter of
     * the way to gray. At or past the bottom the color is plain gray and isTouch is false. The
     * listener hears only about changes, and oldColor is left alone when no listener is set.
     */
    private void refreshColor() {
        boolean isTouch = false;
        int nextColor = Color.parseColor("#F7F7F7");
        if (height < bannerHeight) {//需要颜色渐变
            //转换下标值（0-1）
            float f = (float) (height / bannerHeight);
            nextColor = (int) mArgbEvaluator.evaluate(f, currentColor, Color.parseColor("#F7F7F7"));
            isTouch = true;
        }
        if (nextColor != oldColor) {
            if (listener != null) {
                oldColor = nextColor;
                listener.onColorChange(type, nextColor, isTouch);
            }
        }
    }
    /**
     * Re-enables the banner only while part of it is still on screen, matching the scroll rule
     * that stops auto play once it is scrolled past.
     */
    public void start() {
        if (bannerMZ != null) {
            if (height < bannerHeight) {//需要颜色渐变
                bannerMZ.setEnable(true);
            }
        }
    }
    /**
     * Disables the banner whatever the scroll position.
     */
    public void pause() {
        if (bannerMZ != null) {
            bannerMZ.setEnable(false);
        }
    }
    /**
     * Inflates the page on the first call and wires its listeners; later calls return the same
     * view without binding anything again.
     */
    public View getPagerView() {
        if (newPage == null) {
            newPage = LayoutInflater.from(context).inflate(R.layout.view_main, null);
            list_smart = newPage.findViewById(R.id.list_smart);
            list_scroll = newPage.findViewById(R.id.list_scroll);
            list_ll = newPage.findViewById(R.id.list_ll);
            bannerMZ = newPage.findViewById(R.id.bannerMZ);
            LinearLayout xihao_ll = newPage.findViewById(R.id.xihao_ll);
            TextView table1 = newPage.findViewById(R.id.table1);
            TextView table2 = newPage.findViewById(R.id.table2);
            TextView table3 = newPage.findViewById(R.id.table3);
            TextView table4 = newPage.findViewById(R.id.table4);
            TextView table5 = newPage.findViewById(R.id.table5);
            TextView table6 = newPage.findViewById(R.id.table6);
            TextView table7 = newPage.findViewById(R.id.table7);
            TextView table8 = newPage.findViewById(R.id.table8);
            TextView table9 = newPage.findViewById(R.id.table9);
            TextView table0 = newPage.findViewById(R.id.table0);
            // table1 and table2 open the same activity and differ only in the type extra, 4 or 5.
            table1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ChangeAnotherActivity.class).putExtra("type",4));
                }
            });
            table2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ChangeAnotherActivity.class).putExtra("type",5));
                }
            });
            table3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            table4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            table5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, BottomMenuVipActivitys.class).putExtra("typess",1));
                }
            });
            table6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            table7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            table8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            table9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            table0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MapActivity.class));
                }
            });
            xihao_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MyLikeActivity.class));
                }
            });
            // Load-more starts off and is turned on by initData only once there is a column to
            // load.
            list_smart.setEnableHeaderTranslationContent(true);
            list_smart.setEnableLoadMore(false);
            // Each scroll stores the offset, keeps the banner auto playing only while the offset
            // is below the banner's bottom, and recomputes the header color.
            list_scroll.addOnScrollListener(new MyScrollView.OnScrollListener() {
                @Override
                public void onScrollChanged(int y, int oldy) {
                    height = y;
                    if (bannerMZ != null) {
                        if (height < bannerHeight) {//需要颜色渐变
                            bannerMZ.startAutoPlay();
                        }else {
                            bannerMZ.stopAutoPlay();
                        }
                    }
                    refreshColor();
                }
            });
            list_scroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(bannerMZ != null){
                        int action = motionEvent.getAction();
                        switch (action){
                            // The banner is held still while a finger is down on the scroll view
                            // and released on lift, or on cancel when a parent takes the gesture.
                            // ACTION_MOVE leaves it unchanged.
                            case MotionEvent.ACTION_DOWN:{//按下处理
                                bannerMZ.setEnable(false);
                                break;
                            }
                            case MotionEvent.ACTION_MOVE:{//移动处理
                                break;
                            }
                            case MotionEvent.ACTION_UP:{//离开处理
                                bannerMZ.setEnable(true);
                                break;
                            }
                            case MotionEvent.ACTION_CANCEL: {
                                bannerMZ.setEnable(true);
                                break;
                            }
                        }
                    }
                    return false;//继续传递给子view或父view，否则子view不处理（onclick不执行）
                }
            });

            list_smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {

                    // The loading indicator is closed at once rather than when column replies
                    // arrive; initData then requests the next two columns from loadedNum.
                    if (list_smart != null && list_smart.isLoading()) {//加载更多
                        list_smart.finishLoadMore();
                    }
                    initData();

                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    if (list_smart != null && list_smart.isRefreshing()) {//刷新
                        list_smart.finishRefresh();
                    }
                    // Clearing the list starts the count of requested columns again at 0. Because
                    // titleArray is already set, a refresh reloads the first two columns from the
                    // cached list instead of fetching the columns again.
                    list_ll.removeAllViews();
                    generation++;
                    loadedNum = 0;
                    // If the first column-list fetch failed, titleArray is still null and this
                    // call fetches the list again.
                    initData();
                }
            });
            // Posted so it runs after layout, when getBottom holds the banner's real position;
            // until then bannerHeight is 0 and every scroll counts as past the banner. The first
            // data load waits for this.
            bannerMZ.post(new Runnable() {
                @Override
                public void run() {
                    bannerHeight = bannerMZ.getBottom();
                    initData();
                }
            });
        }
        return newPage;
    }

    /**
     * Requests the first page of one column's items, ShowNum entries long, and hands the column
     * object with the items attached to addItem. Rows are appended in the order replies arrive.
     * The local type here is the column's ColumnInType string, not the page type field.
     */
    private void loadItem(JSONObject jsonObject) {
        int showNum = jsonObject.optInt("ShowNum");//一次显示条数
        String ID = jsonObject.optString("ID");
        String type = jsonObject.optString("ColumnInType");
        Map<String, String> params = new HashMap<>();
        params.put("num", showNum + "");
        params.put("index", "1");
        params.put("columnId", ID);
        params.put("columnInType", type);
        // Captured so a reply is dropped if the list was cleared while it was in flight; otherwise
        // rows from before a refresh would be added to the new list.
        final int requestGeneration = generation;
        OkUtil.postAsyn(InterfaceUrl.getLanMuRefresh(), params, new OkUtil.ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showToast(CsUtil.getString(R.string.netnone));
            }

            @Override
            public void onResponse(String url, int code, String msg, String eventArgsData, JSONObject jsonObject1, JSONArray jsonArray) {
                if (code == 200 && requestGeneration == generation) {
                    JSONObject resultObj = jsonObject1.optJSONObject("result");
                    // A missing result or data is treated as an empty list, so the column is still
                    // shown with its header.
                    if (resultObj == null) {
                        resultObj = new JSONObject();
                    }
                    JSONArray dataArray = resultObj.optJSONArray("data");
                    if (dataArray == null) dataArray = new JSONArray();
                    try {
                        // The items are stored on the same object held in titleArray, so the
                        // cached column list carries its last loaded items.
                        jsonObject.put("itemData", dataArray);
                        addItem(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Inflates one column row: icon, title, a more link and a non-scrolling inner list. The
     * ColumnInType code picks both the screen opened by more and the adapter: "2" teacher, "1"
     * album, anything else a plain list.
     */
    private void addItem(JSONObject jsonObject) {
        if (list_ll != null) {
            View item = View.inflate(context, R.layout.item_new1_list, null);
            TextView new1_top = item.findViewById(R.id.new1_top);
            new1_top.setVisibility(View.VISIBLE);
            ImageView new1_icon = item.findViewById(R.id.new1_icon);
            TextView new1_title = item.findViewById(R.id.new1_title);
            TextView new1_more = item.findViewById(R.id.new1_more);
            MyListView new1_list = item.findViewById(R.id.new1_list);

            String columnId = jsonObject.optString("ID");
            String columnInType = jsonObject.optString("ColumnInType");
            String columnIcon = jsonObject.optString("ColumnIcon");
            String title = jsonObject.optString("ColumnName");
            JSONArray itemData = jsonObject.optJSONArray("itemData");
            // The same placeholder image is shown while loading and when the icon fails to load.
            Glide.with(context).load(columnIcon).placeholder(R.mipmap.mianfeihaoke).error(R.mipmap.mianfeihaoke).into(new1_icon);
            new1_title.setText(title);
            new1_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("2".equals(columnInType)) {//选班老师
                        Bundle bd = new Bundle();
                        bd.putString("type", columnId);
                        bd.putString("title", title);
                        context.startActivity(new Intent(context, BestHotTeacherActivity.class).putExtras(bd));
                        return;
                    }
                    if ("1".equals(columnInType)) {//专辑汇总
                        context.startActivity(new Intent(context, AlbumMoreActivity.class).putExtra("ID", columnId).putExtra("title", title));
                        return;
                    }
                    //普通列表
                    context.startActivity(new Intent(context, HomeListMoreActivity.class).putExtra("ID", columnId).putExtra("title", title));
                }
            });
            // Null entries are skipped; with no valid entries no adapter is set and only the
            // header shows.
            ArrayList<JSONObject> objs = new ArrayList<>();
            for (int i = 0; i < itemData.length(); i++) {
                JSONObject itemJsonObj = itemData.optJSONObject(i);
                if (itemJsonObj != null) objs.add(itemJsonObj);
            }
            new1_list.setScrollEnable(false);
            if (objs.size() > 0) {
                if ("2".equals(columnInType)) {//选班老师
                    new1_list.setAdapter(new MainItemTeacherAdapter(objs));
                } else {
                    if ("1".equals(columnInType)) {//专辑汇总
                        new1_list.setAdapter(new MainItemSubjectAdapter(objs));
                    } else {//普通列表
                        new1_list.setAdapter(new MainItemClassAdapter(objs));
                    }
                }
            }
            list_ll.addView(item);
        }
    }


    JSONArray titleArray;
    /**
     * Fetches the banner list for this page type; a 200 reply with a result array caches it and
     * fills the banner, an error only shows a toast.
     */
    private void getBanner(CardBanner banner) {
        HashMap<String, String> params = new HashMap<>();
        String url = InterfaceUrl.getIndexBanner(type);
        OkUtil.getAsyn(url, params, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showToast(CsUtil.getString(R.string.netnone));
            }

            @Override
            public void onResponse(String url, int code, String msg, String eventArgsData, JSONObject jsonObject1, JSONArray jsonArray) {
                if (code == 200) {
                    bannerArray = jsonObject1.optJSONArray("result");
                    if (bannerArray != null) {
                        setBanner(bannerArray, banner);
                    }
                }
            }
        });
    }

    JSONArray bannerArray;
    /**
     * Builds the image URL list from each non-null entry's BarnerPic field and configures the
     * banner only when at least one image exists.
     */
    private void setBanner(JSONArray array, CardBanner banner) {
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            if (jsonObject != null) {
                String u = jsonObject.optString("BarnerPic");
                images.add(u);
            }
        }
        if (images.size() > 0) {
            // The banner's own context shadows the field and is what the click handler passes to
            // JumpUtils.jump.
            Context context = banner.getContext();
            
            int w = 2;
            banner.setPoinstPosition(w);
            // On each page change the image's color is fetched from its URL and becomes
            // currentColor, so the fade in refreshColor starts from the picture being shown.
            banner.setOnPageChangeListener(new CardBanner.OnPageChangeListener() {
                @Override
                public void onPageChange(int position) {//轮播
                    String dataStr = images.get(position);
                    ColorUtils.getColorFromUrl(dataStr, new ColorUtils.OnGetColorListener() {
                        @Override
                        public void onGetColor(int responseColor) {
                            currentColor = responseColor;
                            refreshColor();
                        }
                    });
                }
            });
            banner.setOnItemClickListener(new CardBanner.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The position is checked against the raw array before its entry is passed to
                    // JumpUtils.jump.
                    if (array.length() > position) {
                        JSONObject jsonObject = array.optJSONObject(position);
                        JumpUtils.jump(context, jsonObject);
                    }
                }
            });
            banner.setImagesUrl(images);
        }

    }

}
