/*
 * Builds a home tab with a banner carousel, fixed shortcut buttons and a column list that grows
 * two sections at a time through pull-up loading. initView wires the views, then posts a task that
 * measures the banner's bottom and calls initData. initData fetches the column list once into
 * titleArray and calls loadItem for each column; loadItem's callback passes non-empty results to
 * addItem, which appends a section to list_ll. The scroll offset compared with bannerHeight drives
 * refreshColor, which tints the header and reports a dark flag to the listener. titleArray,
 * emptyCount and list_ll's child count together decide which column loads next, so every refresh
 * path resets them together.
 */
package com.zenlador.main.activity.fragments;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.MapActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csadapters.MainAudioAdpter;
import com.zenlador.main.activity.csadapters.MainItemClassAdapter;
import com.zenlador.main.activity.csadapters.MainItemSubjectAdapter;
import com.zenlador.main.activity.csadapters.MainItemTeacherAdapter;
import com.zenlador.main.activity.csbase.BaseLazyFragment;
import com.zenlador.main.activity.cschangeanother.ChangeAnotherActivity;
import com.zenlador.main.activity.cslistener.OnDarkChangeListener;
import com.zenlador.main.activity.csutils.ColorUtils;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.GlideUtils;
import com.zenlador.main.activity.csutils.JumpUtils;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.ToastUtil;
import com.zenlador.main.activity.csviews.MyScrollView;
import com.zenlador.main.activity.csviews.RoundAngleImageView;
import com.zenlador.main.activity.fragments.contract.MainContract;
import com.zenlador.main.activity.fragments.presenter.MainPresenter;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.bottommentvip.activity.BottomMenuVipActivitys;
import com.zenlador.main.activity.modular.classification.activity.CourseVpListActivity;
import com.zenlador.main.activity.modular.home.activity.AlbumMoreActivity;
import com.zenlador.main.activity.modular.home.activity.AlbumMoreListctivity;
import com.zenlador.main.activity.modular.home.activity.FreeMusicActivity;
import com.zenlador.main.activity.modular.home.activity.MoreActivity;
import com.zenlador.main.activity.modular.mine.activity.MyCourseSeenActivity;
import com.zenlador.main.activity.modular.mine.activity.MyDownloadActivity;
import com.zenlador.main.activity.modular.mine.activity.MyMessageActivity;
import com.zenlador.main.activity.modular.mylike.activity.MyLikeActivity;
import com.zenlador.main.activity.modular.search.activity.SearchAcitivity;
import com.zenlador.main.activity.modular.starteacher.activity.BestHotTeacherActivity;
import com.zenlador.main.activity.service.MusicReciver;
import com.zenlador.main.activity.service.onMusicChangeListener;
import com.zenlador.main.activity.widget.view.MyListView;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses MainPresenter for the unread-message query and calls OkUtil directly for the column list,
 * column items, banner and course dictionary.
 */
public class FirstFragment extends BaseLazyFragment<MainPresenter> implements MainContract.View, View.OnClickListener {

    LinearLayout main_back;
    /**
     * Colour taken from the current banner picture; refreshColor uses it as the start of its
     * blend, so the header matches the banner while the page is at the top.
     */
    int currentColor = Color.parseColor("#F7F7F7");

    ArgbEvaluator mArgbEvaluator;
    /**
     * Latest offset reported by the scroll listener; only compared with bannerHeight.
     */
    double height;
    /**
     * Stays 0 until the posted task in initView reads the banner's bottom, so before that
     * refreshColor always takes the dark branch.
     */
    double bannerHeight;
    MZBannerView bannerMZ;

    OnDarkChangeListener listener;

    SmartRefreshLayout list_smart;
    LinearLayout list_ll;
    LinearLayout main_search;
    ImageView main_message;
    ImageView main_history;
    ImageView main_download;
    FrameLayout main_frame;
    LinearLayout main_top;

    /**
     * Cached column list from the first initData request; null means initData must fetch it again.
     */
    JSONArray titleArray;
    /**
     * Set once the banner request succeeds; after that initData no longer requests banners.
     */
    JSONArray bannerArray;

    @Override
    protected void setPresenter() {
        presenter = MainPresenter.getPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_first;
    }

    /**
     * 音频列表适配器集合
     */
    ArrayList<MainAudioAdpter> audios = new ArrayList<>();



    @Override
    protected void initView(View view) {
        mArgbEvaluator = new ArgbEvaluator();
        main_back = view.findViewById(R.id.main_back);
        main_top = view.findViewById(R.id.main_top);
        main_message = view.findViewById(R.id.main_message);
        main_search = view.findViewById(R.id.main_search);
        main_history = view.findViewById(R.id.main_history);
        main_download = view.findViewById(R.id.main_download);
        main_frame = view.findViewById(R.id.main_frame);
        main_message.setOnClickListener(this);
        main_search.setOnClickListener(this);
        main_history.setOnClickListener(this);
        main_download.setOnClickListener(this);
        list_smart = view.findViewById(R.id.list_smart);
        MyScrollView list_scroll = view.findViewById(R.id.list_scroll);
        list_ll = view.findViewById(R.id.list_ll);
        bannerMZ = view.findViewById(R.id.bannerMZ);
        LinearLayout xihao_ll = view.findViewById(R.id.xihao_ll);
        TextView table1 = view.findViewById(R.id.table1);
        TextView table2 = view.findViewById(R.id.table2);
        TextView table3 = view.findViewById(R.id.table3);
        TextView table4 = view.findViewById(R.id.table4);
        TextView table5 = view.findViewById(R.id.table5);
        TextView table6 = view.findViewById(R.id.table6);
        TextView table7 = view.findViewById(R.id.table7);
        TextView table8 = view.findViewById(R.id.table8);
        TextView table9 = view.findViewById(R.id.table9);
        TextView table0 = view.findViewById(R.id.table0);

        // The shortcut buttons only start screens with fixed extras; table6 to table0 all open
        // CourseVpListActivity and differ only in dictionaryID and title.
        table1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ChangeAnotherActivity.class)
                        .putExtra("type", 4)
                        .putExtra("title", "精品课程"));
            }
        });

        table2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), FreeMusicActivity.class)
                        .putExtra("ID", "21")
                        .putExtra("title", "免费专区"));
            }
        });

        table3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AlbumMoreListctivity.class));
            }
        });

        table4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), BottomMenuVipActivitys.class)
                        .putExtra("typess", 1));
            }
        });

        table5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1234 is shared with the preferences entry below; onActivityResult
                // does not check it and reacts only to result code 1235.
                startActivityForResult(new Intent(getContext(), MapActivity.class), 1234);
            }
        });


        table6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("dictionaryID", "024009004");
                bundle.putString("classTag", "");
                bundle.putString("title", "执行管控");
                startActivity(new Intent(getContext(), CourseVpListActivity.class).putExtras(bundle));
            }
        });
        table7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("dictionaryID", "024007001");
                bundle.putString("classTag", "");
                bundle.putString("title", "团队建设");
                startActivity(new Intent(getContext(), CourseVpListActivity.class).putExtras(bundle));
            }
        });
        table8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("dictionaryID", "025007003");
                bundle.putString("classTag", "");
                bundle.putString("title", "营销推广");
                startActivity(new Intent(getContext(), CourseVpListActivity.class).putExtras(bundle));
            }
        });
        table9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("dictionaryID", "030001001");
                bundle.putString("classTag", "");
                bundle.putString("title", "办公工具");
                startActivity(new Intent(getContext(), CourseVpListActivity.class).putExtras(bundle));
            }
        });
        table0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("dictionaryID", "031001005");
                bundle.putString("classTag", "");
                bundle.putString("title", "成长教育");
                startActivity(new Intent(getContext(), CourseVpListActivity.class).putExtras(bundle));
            }
        });

        xihao_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getContext(), MyLikeActivity.class), 1234);
            }
        });
        // Load-more starts disabled and is switched on by initData only when the column list still
        // has unloaded entries.
        list_smart.setEnableHeaderTranslationContent(true);
        list_smart.setEnableLoadMore(false);
        // Each scroll event recolours the header and lets the banner auto-turn only while height
        // is still less than the banner's bottom edge, so it stops cycling once scrolled past.
        list_scroll.addOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY) {
                height = scrollX;
                refreshColor();
                if (bannerMZ != null) {
                    if (height < bannerHeight) {
                        bannerMZ.setCanLoop(true);
                    } else {
                        bannerMZ.setCanLoop(false);
                    }
                }
            }
        });

        // Pauses the carousel while a finger is down and restarts it on release; returning false
        // leaves the touch to the scroll view so scrolling still works.
        list_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //开始滑动，暂停轮播
                        bannerMZ.pause();
                        break;
                    case MotionEvent.ACTION_UP:
                        //停止滑动，恢复轮播
                        bannerMZ.start();
                        break;
                }
                return false;
            }
        });

        list_smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (list_smart != null) {
                    if (list_smart.isLoading()) {
                        list_smart.finishLoadMore();
                    }
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (list_smart != null) {
                    if (list_smart.isRefreshing()) {
                        list_smart.finishRefresh();
                    }
                }
                list_ll.removeAllViews();
                emptyCount = 0;
                audios.clear();
                initData();
            }
        });
        // Posting waits until the view is laid out so getBottom returns the real banner edge; the
        // first data load is also started here, after bannerHeight is known.
        bannerMZ.post(new Runnable() {
            @Override
            public void run() {
                bannerHeight = bannerMZ.getBottom();
                initData();
            }
        });

        // Course categories are fetched once per view creation, independently of the column list.
        getCourseFengLei();
    }

    @Override
    public void onFragmentFirst() {
        super.onFragmentFirst();
    }

    /**
     * 切换时调用该方法
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (listener != null) {
            listener.onDarkChange(isDark);
        }
        presenter.getNoRead();
        if (bannerMZ != null) {
            if (height < bannerHeight) {
                bannerMZ.setCanLoop(true);
            }
        }

        // The receiver's listener is set again on each resume so playback changes redraw this
        // fragment's audio sections.
        MusicReciver.setMusicChangeListener(new onMusicChangeListener() {
            @Override
            public void onMusicChange() {
                for (int i = 0; i < audios.size(); i++) {
                    if (audios.get(i) != null) {
                        audios.get(i).notifyDataSetChanged();
                    }
                }
            }
        });
        // Redraws the audio lists straight away so play state that changed while the tab was
        // hidden is shown.
        for (int i = 0; i < audios.size(); i++) {
            if (audios.get(i) != null) {
                audios.get(i).notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onFragmentPause() {
        // Stops banner looping while the tab is not visible; onFragmentResume turns it back on.
        super.onFragmentPause();
        if (bannerMZ != null) {
            bannerMZ.setCanLoop(false);
        }
    }

    public void setOnDarkChangeListener(OnDarkChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Read by onFragmentResume to replay the last state without waiting for a scroll.
     */
    boolean isDark = false;

    /**
     * Blends from currentColor to #F7F7F7 by scroll fraction; with height 150 and bannerHeight
     * 300, b is 0.5 and the header is halfway between the two. At or past the banner's bottom the
     * colour stays #F7F7F7, isDark becomes true and the icons switch to their alternate images.
     */
    public void refreshColor() {
        int color = Color.parseColor("#F7F7F7");
        if (height < bannerHeight) {
            float b = (float) (height / bannerHeight);
            color = (int) mArgbEvaluator.evaluate(b, currentColor, Color.parseColor("#F7F7F7"));
            isDark = false;
        } else {
            isDark = true;
        }
        // The listener is told on every call, including repeated ones with the same value.
        if (listener != null) {
            listener.onDarkChange(isDark);
        }
        // The null check skips drawing when views are not yet bound, such as a colour callback
        // that arrives before initView.
        if (main_back != null) {
            main_back.setBackgroundColor(color);
            if (!isDark) {
                main_search.setBackgroundResource(R.mipmap.shurukuang);
                main_message.setImageResource(R.drawable.sel_home_tuijian_seach_lingdao);
                main_history.setImageResource(R.mipmap.lishi_bai);
                main_download.setImageResource(R.mipmap.xiazai_bai);
            } else {
                main_search.setBackgroundResource(R.mipmap.shurukuang_shanghua);
                main_message.setImageResource(R.drawable.sel_home_tuijian_seach_ling);
                main_history.setImageResource(R.mipmap.lishi_hui);
                main_download.setImageResource(R.mipmap.xiazai_hui);
            }
        }
    }

    /**
     * Handles only the four header buttons registered in initView; each maps to one screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.main_message://消息
                intent = new Intent(getActivity(), MyMessageActivity.class);
                break;
            case R.id.main_search://搜索
                intent = new Intent(getActivity(), SearchAcitivity.class);
                break;
            case R.id.main_history://历史记录
                intent = new Intent(getActivity(), MyCourseSeenActivity.class);
                break;
            case R.id.main_download://下载
                intent = new Intent(getActivity(), MyDownloadActivity.class);
                break;
        }
        startActivity(intent);
    }

    /**
     * 获取未读消息成功
     */
    @Override
    public void getNoReadSuccess(JSONObject result) {
        // Any positive count marks the message icon selected; zero or a missing field clears it.
        int st = result.optInt("result");
        if (st > 0) {
            main_message.setSelected(true);
        } else {
            main_message.setSelected(false);
        }
    }

    /**
     * With titleArray null it fetches the column list and loads columns 0 and 1; otherwise it
     * loads the next two by index. With two sections shown and no empty columns the indexes are 2
     * and 3; with one shown and one empty (emptyCount 1) they are also 2 and 3, so skipped columns
     * are not retried.
     */
    private void initData() {
        if (titleArray == null) {
            // Load-more stays off while the column list is being fetched, so a pull-up cannot
            // enter the cached branch with a null titleArray.
            list_smart.setEnableLoadMore(false);
            HashMap<String, String> params = new HashMap<>();
            showLoading();
            OkUtil.getAsyn(InterfaceUrl.getLanMu(1), params, new OkUtil.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    closeDialog();
                    showToast(CsUtil.getString(R.string.netnone));
                }

                @Override
                public void onResponse(String result, int state, String msg, String strResult, JSONObject jsonResult, JSONArray jsonArray) {
                    // Success also clears sections and counters because this branch runs after
                    // onActivityResult resets titleArray, when old sections may still be on
                    // screen.
                    closeDialog();
                    if (state == 200) {
                        emptyCount = 0;
                        audios.clear();
                        titleArray = jsonResult.optJSONArray("result");
                        list_ll.removeAllViews();
                        if (titleArray != null) {
                            // The last pass decides the load-more state: with three columns, index
                            // 1 enables it and the later out-of-range check is skipped, while in
                            // the cached branch an index past the end turns it off.
                            for (int i = 0; i < 2; i++) {
                                if (titleArray.length() > i) {
                                    loadItem(titleArray.optJSONObject(i));
                                    list_smart.setEnableLoadMore(true);
                                } else {
                                    list_smart.setEnableLoadMore(false);
                                }
                            }
                        }
                    } else {
                        showToast(CsUtil.getString(R.string.servicenone));
                    }
                }
            });
        } else {
            for (int i = 0; i < 2; i++) {
                // Sections are appended in loadItem's callbacks, so the child count only includes
                // columns whose requests have already completed.
                int index = list_ll.getChildCount() + i + emptyCount;
                if (titleArray.length() > index) {
                    loadItem(titleArray.optJSONObject(index));
                    list_smart.setEnableLoadMore(true);
                } else {
                    list_smart.setEnableLoadMore(false);
                }
            }
        }

        // The banner is requested on the first call and retried on later calls only while no
        // banner data has arrived.
        if (bannerArray == null) {
            getBanner(bannerMZ);
        }
    }

    /**
     * 获取详情数据
     *
     * @param object
     */
    private void loadItem(JSONObject object) {
        int num = object.optInt("ShowNum");
        String id = object.optString("ID");
        String columnInType = object.optString("ColumnInType");
        Map<String, String> params = new HashMap<>();
        params.put("num", num + "");
        params.put("index", 1 + "");
        params.put("columnId", id);
        params.put("columnInType", columnInType);
        OkUtil.postAsyn(InterfaceUrl.getLanMuRefresh(), params, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showToast(CsUtil.getString(R.string.netnone));
                emptyCount++;
            }

            @Override
            public void onResponse(String result, int state, String msg, String strResult, JSONObject jsonResult, JSONArray jsonArray) {
                if (state == 200) {
                    JSONObject resultObject = jsonResult.optJSONObject("result");
                    // A missing "result" object becomes an empty one, so the branch below treats
                    // it as an empty column.
                    if (resultObject == null) {
                        resultObject = new JSONObject();
                    }
                    JSONArray array = resultObject.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        try {
                            // The items are stored on the column object itself, which is also the
                            // entry held in titleArray, and addItem reads them back from there.
                            object.put("itemData", array);
                            addItem(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        emptyCount++;
                    }


                }
            }
        });
    }

    /**
     * 加载结果为空的栏目数
     */
    int emptyCount = 0;

    /**
     * Inflates one section for a column and appends it to list_ll; sections appear in the order
     * their responses arrive. Does nothing if list_ll is not bound.
     */
    private void addItem(JSONObject object) {
        if (list_ll != null) {
            View view = View.inflate(getContext(), R.layout.item_new1_list, null);
            TextView new1_top = view.findViewById(R.id.new1_top);
            // The top view is shown on every section except the first appended one.
            if (list_ll.getChildCount() != 0) {
                new1_top.setVisibility(View.VISIBLE);
            }
            ImageView new1_icon = view.findViewById(R.id.new1_icon);
            TextView new1_title = view.findViewById(R.id.new1_title);
            TextView new1_more = view.findViewById(R.id.new1_more);
            MyListView new1_list = view.findViewById(R.id.new1_list);

            String id = object.optString("ID");
            String columnInType = object.optString("ColumnInType");
            String columnIcon = object.optString("ColumnIcon");
            String columnName = object.optString("ColumnName");
            JSONArray itemData = object.optJSONArray("itemData");

            GlideUtils.setImage(columnIcon, R.mipmap.mianfeihaoke, new1_icon);
            new1_title.setText(columnName);
            new1_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CsUtil.e("更多数据:" + object.toString());
                    // The "more" target follows columnInType: "2" opens the teacher list, "1" and
                    // "3" the album list, "4" the course list using the ID as dictionaryID, "5"
                    // the audio area, and any other value the generic list.
                    if ("2".equals(columnInType)) {//导师
                        Bundle bundle = new Bundle();
                        bundle.putString("type", id);
                        bundle.putString("title", columnName);
                        startActivity(new Intent(getContext(), BestHotTeacherActivity.class).putExtras(bundle));
                    } else if ("1".equals(columnInType) || "3".equals(columnInType)) {
                        startActivity(new Intent(getContext(), AlbumMoreActivity.class)
                                .putExtra("ID", id)
                                .putExtra("title", columnName));
                    } else if ("4".equals(columnInType)) {
                        startActivity(new Intent(getContext(), CourseVpListActivity.class)
                                .putExtra("dictionaryID", id)
                                .putExtra("title", columnName));
                    } else if ("5".equals(columnInType)) {//音频专区
                        startActivity(new Intent(getContext(), FreeMusicActivity.class)
                                .putExtra("ID", id)
                                .putExtra("title", columnName));
                    } else {
                        startActivity(new Intent(getContext(), MoreActivity.class)
                                .putExtra("ID", id)
                                .putExtra("title", columnName));
                    }
                }
            });
            // Non-object entries in itemData are skipped.
            ArrayList<JSONObject> datas = new ArrayList<>();
            for (int i = 0; i < itemData.length(); i++) {
                JSONObject itemDatum = itemData.optJSONObject(i);
                if (itemDatum != null) {
                    datas.add(itemDatum);
                }
            }
            // The list's own scrolling is turned off because it sits inside the page's scroll
            // view.
            new1_list.setScrollEnable(false);
            // The adapter follows columnInType: "5" audio, "2" teacher, "1" subject, and anything
            // else, including "3" and "4", the class adapter. A section with no usable items is
            // still appended, without an adapter.
            if (datas.size() > 0) {
                if ("5".equals(columnInType)) {
                    MainAudioAdpter audioAdpter = new MainAudioAdpter(datas);
                    audios.add(audioAdpter);
                    new1_list.setAdapter(audioAdpter);
                } else if ("2".equals(columnInType)) {
                    new1_list.setAdapter(new MainItemTeacherAdapter(datas));
                } else if ("1".equals(columnInType)) {
                    new1_list.setAdapter(new MainItemSubjectAdapter(datas));
                } else {
                    new1_list.setAdapter(new MainItemClassAdapter(datas));
                }
            }

            list_ll.addView(view);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1235 from the screens started with request code 1234 drops the cached column
        // list, so initData refetches it and rebuilds every section.
        if (resultCode == 1235) {
            CsUtil.e("喜好修改返回Fragment");
            titleArray = null;
            initData();
        }
    }

    /**
     * 获取轮播图数据
     */

    private void getBanner(MZBannerView bannerMZ) {
        HashMap<String, String> params = new HashMap<>();
        OkUtil.getAsyn(InterfaceUrl.getIndexBanner(1), params, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showToast(CsUtil.getString(R.string.netnone));
            }

            @Override
            public void onResponse(String result, int state, String msg, String strResult, JSONObject jsonResult, JSONArray jsonArray) {
                if (state == 200) {
                    bannerArray = jsonResult.optJSONArray("result");
                    if (bannerArray != null) {
                        setBanner(bannerArray, bannerMZ);
                    }
                }
            }
        });
    }

    /**
     * Builds the carousel from each entry's BarnerPic URL, skipping null entries; with no pictures
     * the banner is left untouched and not started.
     */
    private void setBanner(JSONArray bannerArray, MZBannerView bannerMZ) {
        ArrayList<Object> banners = new ArrayList<>();
        for (int i = 0; i < bannerArray.length(); i++) {
            JSONObject object = bannerArray.optJSONObject(i);
            if (object != null) {
                String barnerPic = object.optString("BarnerPic");
                banners.add(barnerPic);
            }
        }
        if (banners.size() > 0) {
            bannerMZ.setPages(banners, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });
            // 300 ms page switch and 5000 ms between automatic turns.
            bannerMZ.setDuration(300);
            bannerMZ.setDelayedTime(5000);
            bannerMZ.addPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Each selected page asks ColorUtils for a colour from its picture; the
                    // callback stores it in currentColor and repaints the header through
                    // refreshColor.
                    ColorUtils.getColorFromUrl((String) banners.get(position), new ColorUtils.OnGetColorListener() {
                        @Override
                        public void onGetColor(int color) {
                            currentColor = color;
                            refreshColor();
                        }
                    });
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // The first page's colour is requested directly so the header is tinted without
            // waiting for a page change.
            ColorUtils.getColorFromUrl((String) banners.get(0), new ColorUtils.OnGetColorListener() {
                @Override
                public void onGetColor(int color) {
                    currentColor = color;
                    refreshColor();
                }
            });
            bannerMZ.start();
        }

    }

    /**
     * 自定义Banner类
     */
    public class BannerViewHolder implements MZViewHolder<Object> {
        private RoundAngleImageView mImageView;

        @Override
        public View createView(Context context) {
            //返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_adapter, null);
            mImageView = view.findViewById(R.id.imageview_banner_item);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Object data) {
            GlideUtils.setImage(data, mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click looks up the banner entry by page position and hands it to
                    // JumpUtils; the length check ignores positions beyond the array.
                    if (bannerArray.length() > position) {
                        JSONObject object = bannerArray.optJSONObject(position);
                        JumpUtils.jump(context, object);
                    }
                }
            });
        }
    }


    /**
     * Saves the raw "result" text of the course-category dictionary through the application's
     * sharedPreferences helper; a non-200 state or a network error leaves the stored value
     * unchanged.
     */
    private void getCourseFengLei() {
        OkUtil.getAsyn(InterfaceUrl.getDictionary("KECHENGFENLEI"), null, new OkUtil.ResultCallback() {
            @Override
            public void onResponse(String result, int state, String msg, String strResult, JSONObject jsonResult, JSONArray jsonArray) {
                if (state == 200) {
                    jsonResult.optJSONArray("result");
                    String result1 = jsonResult.optString("result");
                    ExampleApplication.sharedPreferences.saveCourseFenLei(result1);
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }
}
