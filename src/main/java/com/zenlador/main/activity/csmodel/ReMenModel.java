/*
 * Builds one pager page: a pull-to-refresh scroll list of column sections. getPagerView inflates
 * the page once and calls initData, which fetches the column list for this type and then triggers
 * a refresh. onRefresh clears the page and requests the first three columns through loadItem, and
 * each onLoadMore requests up to three more. Each loadItem response that still matches the current
 * refresh is turned into a section by addItem, so sections appear in the order the responses
 * arrive. The scroll offset and the color taken from the banner image feed refreshColor, which
 * blends toward #F7F7F7 and reports each change to the listener.
 */
package com.zenlador.main.activity.csmodel;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.zenlador.main.activity.csadapters.MainItemClassAdapter;
import com.zenlador.main.activity.csadapters.MainItemSubjectAdapter;
import com.zenlador.main.activity.csadapters.MainItemTeacherAdapter;
import com.zenlador.main.activity.cslistener.OnColorChangeListener;
import com.zenlador.main.activity.csutils.ColorUtils;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.JumpUtils;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.ToastUtil;
import com.zenlador.main.activity.csviews.CardBanner;
import com.zenlador.main.activity.csviews.MyScrollView;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.home.activity.AlbumMoreActivity;
import com.zenlador.main.activity.modular.home.activity.HomeListMoreActivity;
import com.zenlador.main.activity.modular.starteacher.activity.BestHotTeacherActivity;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReMenModel {
    Context context;
    JSONArray titleArray;

    SmartRefreshLayout list_smart;
    LinearLayout list_ll;
    /**
     * height is the latest offset from the scroll listener, and refreshColor blends only while it
     * is below bannerHeight.
     */
    double bannerHeight, height;
    ArgbEvaluator mArgbEvaluator;
    int type;
    OnColorChangeListener listener;
    /**
     * The color taken from the current banner image, which starts at the page background.
     */
    int currentColor = Color.parseColor("#F7F7F7");
    /**
     * The last color sent to the listener, so the callback fires only when the color changes.
     */
    int oldColor = currentColor;
    /**
     * Cached so that repeated calls to getPagerView return the same view and register their
     * listeners only once.
     */
    View newPage;
    // Next titleArray index to request, counted when a request is sent.
    int loadedNum;
    // Bumped on each refresh so responses from earlier requests are ignored.
    int generation;

    public ReMenModel(Context context, int i, OnColorChangeListener listener) {
        this.context = context;
        // A page index of 0 gives type 1, which selects the column and banner URLs and is passed
        // back in every color callback.
        this.type = i + 1;
        this.listener = listener;

        mArgbEvaluator = new ArgbEvaluator();
    }

    private void initData() {
        // Fetches only while no column list is held; an error or a non-200 reply leaves it null,
        // so the next refresh retries through onRefresh.
        if (titleArray == null) {
            Map<String, String> paramslectour = new HashMap<>();
            OkUtil.getAsyn(InterfaceUrl.getLanMu(type),
                    paramslectour, new OkUtil.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            ToastUtil.showToast(CsUtil.getString(R.string.netnone));
                        }

                        @Override
                        public void onResponse(String response, int code, String message, String pattern, JSONObject jsonObject, JSONArray jsonArray) {
                            if (code == 200) {
                                titleArray = jsonObject.optJSONArray("result");
                                if (list_smart != null) {
                                    // The automatic refresh runs onRefresh, which builds the first
                                    // sections; before the page is inflated, the list is only
                                    // stored for a later refresh.
                                    list_smart.autoRefresh();
                                }
                            }
                        }
                    });
        }
    }

    public void reGetPageView() {
        // Dropping the list and disabling load more leaves the page idle until the new list
        // arrives and its automatic refresh rebuilds the sections.
        titleArray = null;
        if (list_smart != null) {
            list_smart.setEnableLoadMore(false);
        }
        initData();
    }

    private void refreshColor() {
        int currentColorA = Color.parseColor("#F7F7F7");
        boolean isDark = false;
        // The blend fraction is height / bannerHeight; for example, 150 / 300 gives 0.5, a color
        // halfway between the banner color and #F7F7F7, with isDark true. At or past bannerHeight,
        // the flat #F7F7F7 is used with isDark false.
        if (height < bannerHeight) {
            isDark = true;
            float fraction = (float) (height / bannerHeight);
            currentColorA = (int) mArgbEvaluator.evaluate(fraction, currentColor, Color.parseColor("#F7F7F7"));
        }
        // oldColor changes only when a listener is present, so with no listener every call
        // compares against the starting color.
        if (currentColorA != oldColor && listener != null) {
            oldColor = currentColorA;
            listener.onColorChange(type, currentColorA, isDark);
        }
    }

    /**
     * 获取单个子页面
     */
    public View getPagerView() {
        if (newPage == null) {
            newPage = LayoutInflater.from(context).inflate(R.layout.view_remen, null);
            list_smart = newPage.findViewById(R.id.list_smart);
            MyScrollView list_scroll = newPage.findViewById(R.id.list_scroll);
            list_ll = newPage.findViewById(R.id.list_ll);


            list_smart.setEnableHeaderTranslationContent(true);
            // Stays off until a refresh finds at least one column to request.
            list_smart.setEnableLoadMore(false);
            list_scroll.addOnScrollListener(new MyScrollView.OnScrollListener() {
                @Override
                public void onScrollChanged(int l, int t) {
                    // The first callback argument is stored as the offset that refreshColor
                    // compares with bannerHeight.
                    height = l;
                    refreshColor();
                }
            });

            list_smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

                @Override
                public void onLoadMore(final RefreshLayout refreshlayout) {
                    // Ends the loading state at once, because sections arrive later through
                    // loadItem's callbacks.
                    if (list_smart != null && list_smart.isLoading())
                        list_smart.finishLoadMore();

                    // Requests up to three more columns and turns load more off once the list runs
                    // out; with 7 columns, the refresh requests 0 to 2, the first load requests 3
                    // to 5, and the second requests 6 and then disables.
                    for (int i = 0; i < 3; i++) {
                        // The next indexes come after those already requested. For example, 3
                        // requested give 3, 4 and 5, whether or not their responses arrived.
                        int currentNum = loadedNum;
                        if (titleArray.length() > currentNum) {
                            JSONObject titleItem = titleArray.optJSONObject(currentNum);
                            loadItem(titleItem);
                            loadedNum++;
                            list_smart.setEnableLoadMore(true);
                        } else {
                            list_smart.setEnableLoadMore(false);
                        }
                    }
                }

                @Override
                public void onRefresh(final RefreshLayout refreshlayout) {
                    if (list_smart != null && list_smart.isRefreshing())
                        list_smart.finishRefresh();

                    // Clearing the sections and bumping generation makes loadItem drop any
                    // response from before this refresh, and loadedNum restarts at 0.
                    list_ll.removeAllViews();
                    generation++;
                    loadedNum = 0;
                    if (titleArray != null) {
                        for (int i = 0; i < 3; i++) {
                            // With only 2 columns, indexes 0 and 1 are requested and the third
                            // turn disables load more.
                            if (titleArray.length() > i) {

                                JSONObject titleItem = titleArray.optJSONObject(i);
                                loadItem(titleItem);
                                loadedNum++;
                                list_smart.setEnableLoadMore(true);
                            } else {
                                list_smart.setEnableLoadMore(false);
                            }
                        }
                    } else {
                        // With no list yet, load more stays off while the list is fetched, and
                        // success runs this refresh again through autoRefresh.
                        list_smart.setEnableLoadMore(false);
                        initData();
                    }
                }
            });

            initData();
        }
        return newPage;
    }

    /**
     * 加载数据
     */
    private void loadItem(final JSONObject titleItem) {
        // optInt gives 0 when ShowNum is missing, and every parameter is sent as a string with the
        // index fixed at 1.
        int showNum = titleItem.optInt("ShowNum");
        final String columnId = titleItem.optString("ID");
        final String columnInType = titleItem.optString("ColumnInType");
        // Captured now so that the response can be compared with the generation current when it
        // arrives.
        final int requestGeneration = generation;
        //获取数据
        Map<String, String> params = new HashMap<>();
        params.put("num", "" + showNum);
        params.put("index", "1");
        params.put("columnId", columnId);
        params.put("columnInType", columnInType);
        OkUtil.postAsyn(InterfaceUrl.getLanMuRefresh(), params, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showToast(CsUtil.getString(R.string.netnone));
            }

            @Override
            public void onResponse(String response, int code, String message, String pattern, JSONObject jsonObject, JSONArray jsonArray) {

                if (code == 200 && requestGeneration == generation) {
                    //添加数据
                    JSONObject object = jsonObject.optJSONObject("result");
                    // A missing result or data value becomes an empty array, so the section is
                    // still added with a header and no list.
                    if (object == null)
                        object = new JSONObject();
                    JSONArray dataArray = object.optJSONArray("data");
                    if (dataArray == null)
                        dataArray = new JSONArray();
                    try {
                        // Stores the entries on the column object taken from titleArray, so that
                        // object carries them afterward.
                        titleItem.put("itemData", dataArray);
                        addItem(titleItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    private void addItem(JSONObject titleItem) {
        // list_ll is null only before getPagerView has inflated the page.
        if (list_ll != null) {
            View item = View.inflate(context, R.layout.item_new1_list, null);
            TextView new1_top = item.findViewById(R.id.new1_top);
            new1_top.setVisibility(View.VISIBLE);
            ImageView new1_icon = item.findViewById(R.id.new1_icon);
            TextView new1_title = item.findViewById(R.id.new1_title);
            TextView new1_more = item.findViewById(R.id.new1_more);
            MyListView new1_list = item.findViewById(R.id.new1_list);

            final String columnId = titleItem.optString("ID");
            final String columnInType = titleItem.optString("ColumnInType");
            String columnIcon = titleItem.optString("ColumnIcon");
            final String columnName = titleItem.optString("ColumnName");
            JSONArray dataArray = titleItem.optJSONArray("itemData");
            //设置数据
            Glide.with(context)
                    .load(columnIcon)
                    .placeholder(R.mipmap.mianfeihaoke)
                    .error(R.mipmap.mianfeihaoke)
                    .into(new1_icon);

            new1_title.setText(columnName);

            new1_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 opens the teacher screen with the keys type and title, type 1 opens
                    // the album screen with ID and title, and any other value opens the generic
                    // list with ID and title.
                    if ("2".equals(columnInType)) {
                        Bundle extras = new Bundle();
                        extras.putString("type", columnId);
                        extras.putString("title", columnName);
                        context.startActivity(new Intent(context, BestHotTeacherActivity.class).putExtras(extras));
                    } else if ("1".equals(columnInType)) {
                        context.startActivity(new Intent(context, AlbumMoreActivity.class).
                                putExtra("ID", columnId).
                                putExtra("title", columnName));
                    } else {
                        context.startActivity(new Intent(context, HomeListMoreActivity.class).
                                putExtra("ID", columnId).
                                putExtra("title", columnName));
                    }
                }
            });

            ArrayList<JSONObject> itemData = new ArrayList<>();
            // Entries that are not JSON objects are skipped.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.optJSONObject(i);
                if (object != null)
                    itemData.add(object);
            }
            new1_list.setScrollEnable(false);
            // An adapter is set only when there is at least one entry, and the adapter class
            // follows the same ColumnInType choice as the more link.
            if (itemData.size() > 0) {
                if ("2".equals(columnInType)) {
                    new1_list.setAdapter(new MainItemTeacherAdapter(itemData));
                } else if ("1".equals(columnInType)) {
                    new1_list.setAdapter(new MainItemSubjectAdapter(itemData));
                } else {
                    new1_list.setAdapter(new MainItemClassAdapter(itemData));
                }
            }
            // Appended at the end, so the order of sections follows the order of responses rather
            // than the index in the column list.
            list_ll.addView(item);
        }
    }

    /**
     * 获取Banner
     */
    private void getBanner(final CardBanner bannerMZ) {

        Map<String, String> paramslectour = new HashMap<>();
        // Sends no parameters, and only a 200 reply passes its result array to setBanner.
        OkUtil.getAsyn(InterfaceUrl.getIndexBanner(type),
                paramslectour, new OkUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showToast(CsUtil.getString(R.string.netnone));
                    }

                    @Override
                    public void onResponse(String response, int code, String message, String pattern, JSONObject jsonObject, JSONArray jsonArray) {
                        if (code == 200) {
                            JSONArray bannerArray = jsonObject.optJSONArray("result");
                            setBanner(bannerArray, bannerMZ);
                        }
                    }
                });
    }

    /**
     * 设置Banner
     */
    private void setBanner(final JSONArray bannerArray, final CardBanner banner) {
        final List<String> banners = new ArrayList<>();
        // Collects the BarnerPic value of each entry that is an object, in array order.
        for (int i = 0; i < bannerArray.length(); i++) {
            JSONObject jsonObject = bannerArray.optJSONObject(i);
            if (jsonObject != null) {
                String barnerPic = jsonObject.optString("BarnerPic");
                banners.add(barnerPic);
            }
        }
        // When no pictures are found, no listeners are set and no images are shown.
        if (banners.size() > 0) {
            final Context context = banner.getContext();

            banner.setPoinstPosition(2);
            banner.setOnPageChangeListener(new CardBanner.OnPageChangeListener() {
                @Override
                public void onPageChange(int index) {
                    // Each page change extracts a color from that page's image, stores it as
                    // currentColor and reruns refreshColor, so the reported color follows the
                    // banner.
                    ColorUtils.getColorFromUrl(banners.get(index), new ColorUtils.OnGetColorListener() {
                        @Override
                        public void onGetColor(int color) {
                            currentColor = color;
                            refreshColor();
                        }
                    });
                }
            });
            banner.setOnItemClickListener(new CardBanner.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Positions beyond the banner array are ignored; otherwise the entry at that
                    // position is passed to JumpUtils.jump.
                    if (bannerArray.length() > position) {
                        JSONObject object = bannerArray.optJSONObject(position);
                        JumpUtils.jump(context, object);
                    }
                }
            });
            banner.setImagesUrl(banners);
        }

    }
}
