/*
 * Shows a page of course columns whose contents depend on the "type" extra: a banner row on top,
 * then one row per column of courses. getSchoolListSuccess receives the column list, and load then
 * requests item pages two columns at a time. Each getItemListSuccess stores the page's raw JSON
 * under the column ID in map, and the size of map decides how many rows SchoolAdapter shows.
 * Scroll distance adds up in hight, which refreshColor turns into the header's colours, while the
 * banner's current picture supplies the base colour.
 */
package com.zenlador.main.activity.cschangeanother;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.activities.MapActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csactivities.contract.SchoolContract;
import com.zenlador.main.activity.csactivities.presenter.SchoolPresenter;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.cschangeanother.adapter.ClassAudioCourseAdapter;
import com.zenlador.main.activity.cschangeanother.model.ClassAudioCourseBean;
import com.zenlador.main.activity.csutils.ColorUtils;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.JumpUtils;
import com.zenlador.main.activity.csviews.CardBanner;
import com.zenlador.main.activity.modular.home.activity.HomeListMoreActivity;
import com.zenlador.main.activity.modular.home.adapter.TuiJianKeChengAdapter;
import com.zenlador.main.activity.modular.search.activity.SearchAcitivity;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Handles clicks on the header buttons and takes the SchoolContract results that fill the banner,
 * the column list and each column's items.
 */
@ContentView(R.layout.activity_school_fine2)
public class ChangeAnotherActivity extends BaseActivity<SchoolPresenter> implements View.OnClickListener, SchoolContract.View {

    @ViewInject(R.id.img_fenlei)
    ImageView img_fenlei;
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.school_smart)
    private SmartRefreshLayout school_smart;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.school_recycler)
    private RecyclerView school_recycler;
    @ViewInject(R.id.school_back)
    private LinearLayout school_back;
    @ViewInject(R.id.ll_seach)
    LinearLayout ll_seach;
    @ViewInject(R.id.search_text)
    TextView search_text;


    JSONArray bannerArray = new JSONArray();
    JSONArray resultArray = new JSONArray();
    /**
     * Maps a column ID to that column's "data" array as a JSON string, or to null when the column
     * came back empty. Its size counts the answered columns, so it is both the next index that
     * load requests and the number of item rows.
     */
    Map<String, String> map = new HashMap<>();
    SchoolAdapter adapter = new SchoolAdapter();
    private String title = "";
    /**
     * Defaults to 4 when the intent has no "type". The value 5 changes the default title, the
     * course bean and adapter, and the extras sent to MapActivity.
     */
    private int type = 4;
    /**
     * Scroll offset in pixels, summed from onScrolled deltas and set back to 0 whenever the list
     * is at its top.
     */
    private int hight = 0;
    /**
     * Scroll distance at which the header stops fading. It starts at 300 and becomes the banner's
     * bottom edge once a banner colour has been read.
     */
    private int bannerHight = 300;
    /**
     * Header style last applied: 1 over the banner, 2 fading, 3 past the banner, and 0 to force
     * the next refreshColor to apply a style again.
     */
    private int scrollType = 0;
    /**
     * Base header colour while the header is over the banner; replaced by the colour sampled from
     * the banner picture on each page change.
     */
    int currentColor = Color.parseColor("#F7F7F7");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @ViewInject fields stay null until this injection runs, so it must come before
        // initView.
        x.view().inject(this);
        setStatuDark(false);
        type = getIntent().getIntExtra("type", 4);
        title = getIntent().getStringExtra("title");
        // Created before initView because the scroll listener registered there calls refreshColor,
        // which uses it.
        mArgbEvaluator = new ArgbEvaluator();
        initView();
        refresh();
    }

    @Override
    protected void setPresenter() {
        presenter = SchoolPresenter.getPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void initView() {
        // A title from the intent wins; without one, type 5 gets the audio title and every other
        // type gets the other default.
        if (TextUtils.isEmpty(title)) {
            if (type == 5) {
                te_title.setText("经典音频");
            } else {
                te_title.setText("精品学院");
            }
        } else {
            te_title.setText(title);
        }


        school_recycler.setLayoutManager(new LinearLayoutManager(this));
        school_recycler.setAdapter(adapter);
        school_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false at the top, so the sum is reset there and drift
                // from adding up deltas cannot build up.
                if (!recyclerView.canScrollVertically(-1)) {
                    hight = 0;
                } else {
                    hight += dy;
                }
                refreshColor();

            }
        });
        school_smart.setEnableHeaderTranslationContent(true);
        school_smart.setEnableFooterTranslationContent(true);
        school_smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                load();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // refresh only sends requests, so the pull-to-refresh spinner is closed right away
                // rather than when results arrive.
                refresh();
                if (school_smart.isRefreshing()) {
                    school_smart.finishRefresh();
                }
            }
        });
        imageview_finish.setOnClickListener(this);
        ll_seach.setOnClickListener(this);
        img_fenlei.setOnClickListener(this);

    }

    /**
     * The banner is fetched only while none is held, so a refresh keeps the current banner. The
     * column list is always fetched again, and its success handler restarts item loading from the
     * first column.
     */
    public void refresh() {
        if (bannerArray.length() < 1) {
            presenter.getBanner(type);
        }
        presenter.getSchoolList(type);
    }

    /**
     * Page number last requested for each column, indexed like resultArray. getSchoolListSuccess
     * sizes it, so load and footer clicks need that call to have run first.
     */
    int[] indexs;
    ArgbEvaluator mArgbEvaluator;

    /**
     * Picks one of three header styles from hight. Example with bannerHight 300: hight 50 gives
     * the banner colour with white icons; hight 150 gives a colour halfway (150/300) from
     * currentColor to white; hight 320 gives #F7F7F7 with dark icons and a dark status bar.
     */
    public void refreshColor() {
        if (hight >= 100 && hight < bannerHight) {
            scrollType = 2;
            // Unlike the other two styles, this one is recomputed on every scroll event, because
            // the blend changes as hight changes.
            int current = (int) mArgbEvaluator.evaluate(((float) hight) / ((float) bannerHight), currentColor, Color.parseColor("#FFFFFF"));
            school_back.setBackgroundColor(current);
            setStatuDark(false);
            imageview_finish.setBackgroundResource(R.mipmap.fanhui_baise);
            te_title.setTextColor(CsUtil.getColor(R.color.white));
            img_fenlei.setBackgroundResource(R.mipmap.fenlei_baise);
            search_text.setTextColor(CsUtil.getColor(R.color.white));
            return;
        }
        if (hight < 100) {
            // The scrollType checks skip setting the same colours and images again on each scroll
            // event while the style stays the same.
            if (scrollType != 1) {
                scrollType = 1;
                school_back.setBackgroundColor(currentColor);
                setStatuDark(false);
                imageview_finish.setBackgroundResource(R.mipmap.fanhui_baise);
                te_title.setTextColor(CsUtil.getColor(R.color.white));
                img_fenlei.setBackgroundResource(R.mipmap.fenlei_baise);
                search_text.setTextColor(CsUtil.getColor(R.color.white));
            }
        } else {
            if (scrollType != 3) {
                scrollType = 3;
                school_back.setBackgroundColor(Color.parseColor("#F7F7F7"));
                setStatuDark(true);
                imageview_finish.setBackgroundResource(R.mipmap.fanhui);
                te_title.setTextColor(CsUtil.getColor(R.color.all_3));
                img_fenlei.setBackgroundResource(R.mipmap.fenlei_huise);
                search_text.setTextColor(CsUtil.getColor(R.color.all_3));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.ll_seach:
                startActivity(new Intent(ChangeAnotherActivity.this, SearchAcitivity.class));
                break;
            // The map screen opens with a different type and classTag depending on whether this
            // page shows type 5.
            case R.id.img_fenlei:
                Intent intent = new Intent(this, MapActivity.class);
                if (type == 5) {
                    intent.putExtra("type", 3);
                    intent.putExtra("classTag", "2");
                } else {
                    intent.putExtra("type", 2);
                    intent.putExtra("classTag", "1");
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getBannerSuccess(JSONArray bannerArray) {
        // A null banner list is kept as an empty one, so the next refresh asks for the banner
        // again.
        if (bannerArray == null) {
            bannerArray = new JSONArray();
        }
        this.bannerArray = bannerArray;
        adapter.refresh();
    }

    @Override
    public void getSchoolListSuccess(JSONArray resultArray) {
        if (resultArray == null) {
            resultArray = new JSONArray();
        }
        // Clearing map drops all loaded columns and shrinks the adapter to the banner row, and
        // load below then starts again from index 0.
        map.clear();
        this.resultArray = resultArray;
        // Every page index starts at 0 here; load sets it to 1 before the first request.
        indexs = new int[this.resultArray.length()];
        adapter.notifyDataSetChanged();
        school_smart.setEnableLoadMore(true);
        load();
    }

    @Override
    public void getItemListSuccess(JSONObject object, String id, String columnInType, String columnName, String columnIcon) {
        // The load-more spinner closes on the first answer that arrives, even when load asked for
        // two columns.
        if (school_smart.isLoading()) {
            school_smart.finishLoadMore();
        }
        JSONObject object1 = object.optJSONObject("result");
        if (object1 == null) {
            object1 = new JSONObject();
        }
        JSONArray array = object1.optJSONArray("data");
        if (array != null && array.length() > 0) {
            // Stored as the raw JSON text of the array, which onBindViewHolder parses with
            // fastjson when the row is bound. A later page for the same column overwrites it.
            map.put(id, object1.optString("data"));
            adapter.notifyDataSetChanged();
        } else {
            // A null entry still counts in map.size(), so the row exists but stays hidden. Calling
            // load again moves on to the next unanswered columns, so an empty column does not stop
            // the list from growing.
            map.put(id, null);
            adapter.notifyDataSetChanged();
            load();
        }
    }

    @Override
    public void getItemListFaild() {
        // map is left unchanged on failure, so the next load asks for the same column again.
        if (school_smart.isLoading()) {
            school_smart.finishLoadMore();
        }
    }

    // Requests the next two columns that have not been loaded yet
    public void load() {
        // The loop starts at the number of columns already answered. With 5 columns and 4
        // answered, index 4 is requested; index 5 then shows the toast, closes the spinner and
        // turns load-more off. The bound map.size() + 2 is read again on every pass.
        for (int i = map.size(); i < map.size() + 2; i++) {
            if (resultArray.length() > i) {
                JSONObject jsonObject = resultArray.optJSONObject(i);
                // Each column starts at page 1, and footer clicks in the adapter count up from
                // there.
                indexs[i] = 1;
                presenter.getItemList(jsonObject.optInt("ShowNum"), indexs[i], jsonObject.optString("ID"), jsonObject.optString("ColumnInType"), jsonObject.optString("ColumnName"), jsonObject.optString("ColumnIcon"));
            } else {
                showToast("没有更多了");
                if (school_smart.isLoading()) {
                    school_smart.finishLoadMore();
                }
                school_smart.setEnableLoadMore(false);
                break;
            }
        }
    }

    /**
     * Row 0 is the banner, and row p shows column p-1 of resultArray, whose data is looked up in
     * map by its ID.
     */
    public class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.MyRecycleHolder> {


        @Override
        public MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            if (viewType == 0) {
                view = LayoutInflater.from(ChangeAnotherActivity.this).inflate(R.layout.view_school, null, false);
                return new MyRecycleHolder(viewType, view);
            } else {
                view = LayoutInflater.from(ChangeAnotherActivity.this).inflate(R.layout.item_school_list, null, false);
                return new MyRecycleHolder(viewType, view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public int getItemCount() {
            // Only answered columns get rows, so the list grows as item responses arrive.
            return map.size() + 1;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(MyRecycleHolder holder, final int position) {
            if (position == 0) {
                List<String> banners = new ArrayList<>();
                // With an empty banner list, the banner in this row is left as it was.
                if (bannerArray.length() > 0) {
                    for (int i = 0; i < bannerArray.length(); i++) {
                        JSONObject object = bannerArray.optJSONObject(i);
                        if (object != null) {
                            banners.add(object.optString("BarnerPic"));
                        }
                    }
                    if (banners.size() > 0) {
                        holder.bannerMZ.setPoinstPosition(2);
                        holder.bannerMZ.setImagesUrl(banners);
                        holder.bannerMZ.setOnPageChangeListener(new CardBanner.OnPageChangeListener() {
                            @Override
                            public void onPageChange(int position) {
                                // Samples a colour from the picture now shown. When the colour
                                // arrives, bannerHight becomes the banner's bottom edge, and
                                // scrollType 0 makes refreshColor redraw the header even if a
                                // style was already applied.
                                ColorUtils.getColorFromUrl(banners.get(position), new ColorUtils.OnGetColorListener() {
                                    @Override
                                    public void onGetColor(int color) {
                                        bannerHight = holder.bannerMZ.getBottom();
                                        currentColor = color;
                                        scrollType = 0;
                                        refreshColor();
                                    }
                                });

                            }
                        });
                    } else {
                        // Reached when every banner entry was null, so a default picture is shown
                        // instead.
                        List<Integer> images = new ArrayList<>();
                        images.add(R.mipmap.moren_new);
                        holder.bannerMZ.setImages(images);
                    }

                    holder.bannerMZ.setOnItemClickListener(new CardBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // JumpUtils receives the whole banner object at the clicked position.
                            JumpUtils.jump(ChangeAnotherActivity.this, bannerArray.optJSONObject(position));
                        }
                    });
                }
            } else {
                JSONObject data = resultArray.optJSONObject(position - 1);
                final String id = data.optString("ID");
                final String columnInType = data.optString("ColumnInType");
                final String name = data.optString("ColumnName");
                String icon = data.optString("ColumnIcon");
                // Reset first because holders are reused. The separator is shown below only for
                // rows other than the first column.
                holder.school_top.setVisibility(View.GONE);
                String item = map.get(id);

                // An empty item covers both a column that came back empty (stored as null) and an
                // ID missing from map, so such rows stay hidden.
                if (TextUtils.isEmpty(item)) {
                    holder.scholl_miss.setVisibility(View.GONE);
                } else {
                    if (position - 1 != 0) {
                        holder.school_top.setVisibility(View.VISIBLE);
                    }
                    holder.school_title.setText(name);

                    GlideDownLoadImage.getInstance().loadImage(ChangeAnotherActivity.this, icon, holder.school_icon);
                    holder.school_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(ExampleApplication.getContext(), HomeListMoreActivity.class).putExtra("title", name).putExtra("ID", id));
                        }
                    });
                    holder.school_foot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap moves this column to its next page and requests it. The
                            // answer replaces the column's stored data, or, if that page is empty,
                            // hides the row and loads further columns.
                            indexs[position - 1] += 1;
                            presenter.getItemList(data.optInt("ShowNum"), indexs[position - 1], data.optString("ID"), data.optString("ColumnInType"), data.optString("ColumnName"), data.optString("ColumnIcon"));
                        }
                    });
                    // Type 5 data is parsed as audio-course beans with their own adapter, and
                    // other types as search-course beans. Both open the player with the course ID
                    // and cover picture.
                    if (type == 5) {
                        final List<ClassAudioCourseBean> searchCourseBeens = JSON.parseArray(item, ClassAudioCourseBean.class);
                        if (searchCourseBeens == null || searchCourseBeens.size() < 1) {
                            holder.scholl_miss.setVisibility(View.GONE);
                            // Returning here leaves the row hidden even though the title, icon and
                            // listeners above were already set.
                            return;
                        } else {
                            ClassAudioCourseAdapter audioCourseAdapter = new ClassAudioCourseAdapter(ChangeAnotherActivity.this, searchCourseBeens);
                            holder.school_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    CourseVideoPlayerActivity.open(ChangeAnotherActivity.this, searchCourseBeens.get(position).getID() + "", searchCourseBeens.get(position).getClassCoverPic());
                                }
                            });
                            holder.school_listview.setAdapter(audioCourseAdapter);
                        }
                    } else {
                        final List<SearchCourseBean> searchCourseBeens = JSON.parseArray(item, SearchCourseBean.class);
                        TuiJianKeChengAdapter homeAdapter = new TuiJianKeChengAdapter(ChangeAnotherActivity.this, searchCourseBeens);
                        holder.school_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                CourseVideoPlayerActivity.open(ChangeAnotherActivity.this, searchCourseBeens.get(position).getID() + "", searchCourseBeens.get(position).getClassCoverPic());
                            }
                        });
                        holder.school_listview.setAdapter(homeAdapter);
                    }
                    // The row becomes visible only after its list adapter is set.
                    holder.scholl_miss.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Holds the views of either row kind. The fields of the other kind stay null, so banner
         * rows use only bannerMZ.
         */
        public class MyRecycleHolder extends RecyclerView.ViewHolder {
            CardBanner bannerMZ;

            LinearLayout scholl_miss;
            TextView school_top;
            LinearLayout school_titlell;
            ImageView school_icon;
            TextView school_title;
            TextView school_more;
            LinearLayout school_itemClick;
            MyListView school_listview;
            RelativeLayout school_foot;


            public MyRecycleHolder(int viewType, View itemView) {
                super(itemView);
                getholder(viewType, itemView);
            }

            /**
             * viewType must match getItemViewType: 0 for the banner layout, and any other value
             * for the column layout.
             */
            public void getholder(int viewType, View view) {
                if (viewType == 0) {
                    bannerMZ = view.findViewById(R.id.bannerMZ);

                } else {
                    scholl_miss = view.findViewById(R.id.scholl_miss);
                    school_top = view.findViewById(R.id.school_top);
                    school_titlell = view.findViewById(R.id.school_titlell);
                    school_icon = view.findViewById(R.id.school_icon);
                    school_title = view.findViewById(R.id.school_title);
                    school_more = view.findViewById(R.id.school_more);
                    school_itemClick = view.findViewById(R.id.school_itemClick);
                    school_listview = view.findViewById(R.id.school_listview);
                    school_foot = view.findViewById(R.id.school_foot);
                }
            }
        }
    }
}
