/*
 * Shows the user's two schedule lists, ordinary courses and topic courses, as two pages in a
 * ViewPager with a tab indicator on top, and lets the user multi-select entries and remove them
 * from the schedule. Each page is built once by setLeft or setRight, which load paged JSON rows
 * into leftData or rightData through refreshLeft and refreshRight. Edit mode, the select-all
 * toggle and row clicks fill the static ID lists chooseLeft and chooseRight. deleteChoose and
 * delete then drain those lists one request at a time. Every data or selection change ends in
 * notifyDataSetChanged, which pushes both lists to their adapters and updates the empty views.
 */
package com.zenlador.main.activity.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbase.BaseLazyFragment;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csviews.ScaleTransitionPagerTitleView;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.schedule.adapter.MyKechengAdapter;
import com.zenlador.main.activity.modular.schedule.adapter.MyZhuanJiAdapter;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.widget.dialog.DismissDialog;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseLazyFragment: initView wires the header controls and the pager, while the pager
 * adapter and indicator are only created in onFragmentFirst.
 */
public class ClassFragment extends BaseLazyFragment {

    LinearLayout leftEmpty;
    LinearLayout rightEmpty;
    ViewPager mpager;
    MagicIndicator mtabTitle;
    LinearLayout class_miss;
    TextView class_all;
    TextView class_delete;
    TextView class_edit;
    /**
     * Tab titles; their count also sets the page count for both the pager adapter and the
     * indicator, so index 0 is the course page and index 1 the topic page.
     */
    private String[] mTabItems = new String[]{"我的课表", "我的专题课表"};
    /**
     * Shared by refreshLeft and refreshRight, so only the first request from either page shows the
     * loading dialog.
     */
    private boolean isFirst = true;
    View left;
    MyListView leftList;
    PullToRefreshScrollView leftRefresh;
    /**
     * Static, so the edit flag is one value shared by every instance of this class rather than per
     * fragment.
     */
    public static boolean isEdit = false;
    /**
     * Tracks which page is showing, so select-all acts on the matching data and choice list.
     */
    boolean isLeft = true;
    /**
     * Page number sent to the server for the course list; 1 means the loaded rows are replaced,
     * and higher values append.
     */
    int leftPage = 1;
    ArrayList<JSONObject> leftData = new ArrayList<>();
    MyKechengAdapter leftAdapter = new MyKechengAdapter();
    /**
     * IDs of the selected course rows; the row click handler keeps each ID in it at most once, and
     * deleteChoose consumes it from the front.
     */
    static public List<Integer> chooseLeft = new ArrayList<>();

    View right;
    MyListView rightList;
    PullToRefreshScrollView rightRefresh;
    int rightPage = 1;
    ArrayList<JSONObject> rightData = new ArrayList<>();
    MyZhuanJiAdapter rightAdapter = new MyZhuanJiAdapter();
    /**
     * Same as chooseLeft but for topic rows; it is drained only after chooseLeft is empty.
     */
    static public List<Integer> chooseRight = new ArrayList<>();

    MyPagerAdatper adatper;

    @Override
    protected int getContentView() {
        return R.layout.fragment_class;
    }

    @Override
    protected void setPresenter() {
    }

    @Override
    protected void initView(View v) {
        mtabTitle = (MagicIndicator) v.findViewById(R.id.tab_title);
        class_edit = (TextView) v.findViewById(R.id.class_edit);
        class_miss = (LinearLayout) v.findViewById(R.id.class_miss);
        class_all = (TextView) v.findViewById(R.id.class_all);
        class_delete = (TextView) v.findViewById(R.id.class_delete);
        // Toggles edit mode: entering clears both selections and turns off pull-to-refresh on both
        // pages, so neither list is reloaded or paged while a selection is being made; leaving
        // restores refresh in both directions.
        class_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEdit = !isEdit;
                if (isEdit) {
                    class_edit.setText("取消");
                    class_miss.setVisibility(View.VISIBLE);
                    chooseLeft.clear();
                    chooseRight.clear();
                    class_all.setSelected(false);
                    leftRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
                    rightRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    class_edit.setText("编辑");
                    class_miss.setVisibility(View.GONE);
                    leftRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                    rightRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                }
                notifyDataSetChanged();
            }
        });
        // Select-all works only on the current page: if already selected it clears that page's
        // choices, otherwise it replaces them with the ID of every row loaded so far, e.g. 23
        // loaded rows give 23 IDs, not the server's full count.
        class_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLeft) {
                    if (class_all.isSelected()) {
                        class_all.setSelected(false);
                        chooseLeft.clear();
                    } else {
                        class_all.setSelected(true);
                        chooseLeft.clear();
                        for (int i = 0; i < leftData.size(); i++) {
                            chooseLeft.add(leftData.get(i).optInt("ID"));
                        }
                    }
                } else {
                    if (class_all.isSelected()) {
                        class_all.setSelected(false);
                        chooseRight.clear();
                    } else {
                        class_all.setSelected(true);
                        chooseRight.clear();
                        for (int i = 0; i < rightData.size(); i++) {
                            chooseRight.add(rightData.get(i).optInt("ID"));
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        // Does nothing when nothing is selected on either page; confirming the dialog closes it,
        // shows the loading dialog and starts the one-by-one delete chain.
        class_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((chooseLeft.size() + chooseRight.size()) > 0) {
                    DismissDialog dismissDialog = new DismissDialog(getContext());
                    dismissDialog.setDismissClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog.setDissMiss();
                            showLoading();
                            deleteChoose();
                        }
                    });
                }
            }
        });
        mpager = (ViewPager) v.findViewById(R.id.pager);
        // With two pages, a limit of 1 keeps both page views alive, and notifyDataSetChanged
        // touches the empty views and refresh views of both pages.
        mpager.setOffscreenPageLimit(1);
        // On page change, select-all is shown as selected only when the number of chosen IDs
        // equals the number of loaded rows on the newly shown page.
        mpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    isLeft = true;
                    if (chooseLeft.size() == leftData.size()) {
                        class_all.setSelected(true);
                    } else {
                        class_all.setSelected(false);
                    }
                } else {
                    isLeft = false;
                    if (chooseRight.size() == rightData.size()) {
                        class_all.setSelected(true);
                    } else {
                        class_all.setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Builds the tab strip: adjust mode spreads the titles across the width, a click on a title
     * moves the pager to that index, and the bind call keeps the indicator line following the
     * pager's scroll.
     */
    private void initMagicIndicator(MagicIndicator magicIndicator, ViewPager mpager) {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabItems == null ? 0 : mTabItems.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                simplePagerTitleView.setText(mTabItems[index]);
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setNormalColor(Color.DKGRAY);
                simplePagerTitleView.setSelectedColor(CsUtil.getColor(R.color.qianlan));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setColors(CsUtil.getColor(R.color.qianlan));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, mpager);
    }

    /**
     * Deletes the selection one item at a time: it sends the first course ID with type 1,
     * otherwise the first topic ID with type 2, and delete calls it again after each success. For
     * chooseLeft [5, 7] and chooseRight [9], the requests go out as (5,1), (7,1), (9,2). Once both
     * lists are empty, it leaves edit mode and reloads page 1 of both lists.
     */
    public void deleteChoose() {
        if (chooseLeft.size() > 0) {
            delete(chooseLeft.get(0), 1);
        } else if (chooseRight.size() > 0) {
            delete(chooseRight.get(0), 2);
        } else {
            closeDialog();
            isEdit = false;
            class_edit.setText("编辑");
            class_miss.setVisibility(View.GONE);
            leftRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            rightRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            leftPage = 1;
            refreshLeft();
            rightPage = 1;
            refreshRight();
        }
    }

    /**
     * Only a code 200 reply whose "result" is true removes the head of the matching list and
     * continues the chain; any other reply or a network error closes the dialog and stops, leaving
     * the remaining IDs selected.
     */
    public void delete(int id, int type) {
        OkUtil.getAsyn(InterfaceUrl.addCourseToTimeTable(ExampleApplication.sharedPreferences.readUserId(), id, type, false), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                closeDialog();
                showToast("当前网络质量不佳");
            }

            @Override
            public void onResponse(String response, int code, String msg, String result, JSONObject jsonObject, JSONArray jsonArray) {
                if (code == 200) {
                    if (jsonObject.optBoolean("result")) {
                        // The head is removed rather than the ID searched for, because
                        // deleteChoose always sends the head of the list.
                        if (type == 1) {
                            if (chooseLeft.size() > 0)
                                chooseLeft.remove(0);
                        } else {
                            if (chooseRight.size() > 0)
                                chooseRight.remove(0);
                        }
                        deleteChoose();
                    } else {
                        closeDialog();
                        showToast(msg);
                    }
                } else {
                    closeDialog();
                    showToast(msg);
                }
            }
        });
    }

    /**
     * Runs on the first lazy display, after initView, so mpager and mtabTitle already exist;
     * setting the adapter here is what triggers setLeft and setRight.
     */
    @Override
    public void onFragmentFirst() {
        super.onFragmentFirst();
        adatper = new MyPagerAdatper();
        mpager.setAdapter(adatper);
        initMagicIndicator(mtabTitle, mpager);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();

    }

    /**
     * Pager adapter over the two cached page views; it never creates views itself beyond what
     * setLeft and setRight cache.
     */
    public class MyPagerAdatper extends PagerAdapter {

        @Override
        public int getCount() {
            return mTabItems.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabItems[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Removing the view is enough, because the page views stay cached in left and right and
         * are re-added by instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Position 0 returns the course page and every other position returns the topic page;
         * setLeft and setRight only inflate on first use, so later calls re-add the same view.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                setLeft();
                container.addView(left);
                return left;
            } else {
                setRight();
                container.addView(right);
                return right;
            }
        }

        /**
         * Returning POSITION_NONE makes the pager drop and re-instantiate both pages whenever
         * notifyDataSetChanged is called on this adapter, which re-adds the cached views.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Inflates and wires the course page once, guarded by left being null, then loads its first
     * page.
     */
    public void setLeft() {
        if (left == null) {
            left = View.inflate(getContext(), R.layout.fragment_sckedule_my, null);
            leftList = (MyListView) left.findViewById(R.id.listView_course);
            leftEmpty = (LinearLayout) left.findViewById(R.id.add_kecheng_ll);
            leftRefresh = (PullToRefreshScrollView) left.findViewById(R.id.pull_to_refresh_scrollview);
            ScrowUtil.ScrollViewsetConfigAll(leftRefresh);
            // The empty-state view asks the host MainActivity to switch to its home recommendation
            // section; the cast assumes the fragment sits in MainActivity.
            leftEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).jumpHomeTujian();
                }
            });
            // Pull down resets to page 1 and replaces the list; pull up increments leftPage and
            // appends the next page.
            leftRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    leftPage = 1;
                    refreshLeft();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    leftPage++;
                    refreshLeft();
                }
            });
            leftList.setAdapter(leftAdapter);
            // In edit mode a tap toggles the row's ID in chooseLeft and syncs the select-all
            // state; otherwise it opens the video player with the row's ID and cover picture.
            leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    JSONObject courseInfo = leftData.get(i);
                    int id = courseInfo.optInt("ID");
                    if (isEdit) {
                        if (chooseLeft.contains(id)) {
                            // The Object cast picks List.remove(Object), removing the ID value;
                            // without it, remove(int) would treat the ID as an index, so ID 3
                            // would remove the fourth element.
                            chooseLeft.remove((Object) id);
                        } else {
                            chooseLeft.add(id);
                        }
                        if (chooseLeft.size() == leftData.size()) {
                            class_all.setSelected(true);
                        } else {
                            class_all.setSelected(false);
                        }
                        notifyDataSetChanged();
                    } else {
                        CourseVideoPlayerActivity.open(getActivity(), courseInfo.optString("ID"), courseInfo.optString("ClassCoverPic"));
                    }
                }
            });
            leftPage = 1;
            refreshLeft();
        }
    }

    /**
     * Mirror of setLeft for the topic page, using the same layout, with its own data, page counter
     * and choice list.
     */
    public void setRight() {
        if (right == null) {
            right = View.inflate(getContext(), R.layout.fragment_sckedule_my, null);
            rightList = (MyListView) right.findViewById(R.id.listView_course);
            rightEmpty = (LinearLayout) right.findViewById(R.id.add_kecheng_ll);
            rightRefresh = (PullToRefreshScrollView) right.findViewById(R.id.pull_to_refresh_scrollview);
            ScrowUtil.ScrollViewsetConfigAll(rightRefresh);
            rightEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).jumpHomeTujian();
                }
            });
            rightRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    rightPage = 1;
                    refreshRight();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    rightPage++;
                    refreshRight();
                }
            });
            rightList.setAdapter(rightAdapter);
            // Outside edit mode a tap opens AlbumDetailActivity with the row's ID as "topId",
            // started with request code 1234.
            rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    JSONObject courseInfo = rightData.get(i);
                    int id = courseInfo.optInt("ID");
                    if (isEdit) {
                        if (chooseRight.contains(id)) {
                            // Cast to Object so the ID value is removed, not the element at that
                            // index.
                            chooseRight.remove((Object) id);
                        } else {
                            chooseRight.add(id);
                        }
                        if (chooseRight.size() == rightData.size()) {
                            class_all.setSelected(true);
                        } else {
                            class_all.setSelected(false);
                        }
                        notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent(getContext(), AlbumDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("topId", courseInfo.optString("ID"));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1234);
                    }
                }
            });
            rightPage = 1;
            refreshRight();
        }
    }

    /**
     * Requests page leftPage of schedule type 1 with 10 rows per page, for the user ID read from
     * shared preferences.
     */
    public void refreshLeft() {
        CsUtil.e("MySckeduleFragment  获取课表数据");
        if (isFirst)
            showLoading();
        isFirst = false;
        OkUtil.getAsyn(InterfaceUrl.getMyScheduleList(ExampleApplication.sharedPreferences.readUserId(), 1, leftPage, 10), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                closeDialog();
                notifyDataSetChanged();
                showToast("当前网络质量不佳");
            }

            @Override
            public void onResponse(String response, int code, String msg, String result, JSONObject jsonObject, JSONArray jsonArray) {
                // Page 1 clears the old rows even when the code is not 200, so a failed refresh on
                // page 1 leaves the list empty.
                closeDialog();
                if (leftPage == 1)
                    leftData.clear();
                if (code == 200) {
                    JSONArray array = jsonObject.optJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        if (object != null) {
                            try {
                                // Each row is tagged with ItemType "1" before it is handed to the
                                // adapter; a failure to put the tag is ignored and the row is
                                // still added.
                                object.put("ItemType", "1");
                            } catch (JSONException e) {
                            }
                            leftData.add(object);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Same as refreshLeft, but requests schedule type 2 by rightPage and fills rightData.
     */
    public void refreshRight() {
        if (isFirst)
            showLoading();
        isFirst = false;
        OkUtil.getAsyn(InterfaceUrl.getMyScheduleList(ExampleApplication.sharedPreferences.readUserId(), 2, rightPage, 10), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                closeDialog();
                notifyDataSetChanged();
                showToast("当前网络质量不佳");
            }

            @Override
            public void onResponse(String response, int code, String msg, String result, JSONObject jsonObject, JSONArray jsonArray) {
                closeDialog();
                if (rightPage == 1)
                    rightData.clear();
                if (code == 200) {
                    JSONArray array = jsonObject.optJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        if (object != null) {
                            try {
                                object.put("ItemType", "1");
                            } catch (JSONException e) {
                            }
                            rightData.add(object);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Single sync point for both pages: it shows each empty view only when its list has no rows,
     * ends any running pull-to-refresh on both pages, passes both lists to their adapters and
     * forces the pager to rebuild its pages.
     */
    public void notifyDataSetChanged() {
        if (leftData.size() > 0) {
            leftEmpty.setVisibility(View.GONE);
        } else {
            leftEmpty.setVisibility(View.VISIBLE);
        }
        if (rightData.size() > 0) {
            rightEmpty.setVisibility(View.GONE);
        } else {
            rightEmpty.setVisibility(View.VISIBLE);
        }
        leftRefresh.onRefreshComplete();
        rightRefresh.onRefreshComplete();
        if (leftAdapter != null)
            leftAdapter.refreshData(leftData);
        if (rightAdapter != null)
            rightAdapter.refreshData(rightData);
        if (adatper != null)
            adatper.notifyDataSetChanged();
    }
}
