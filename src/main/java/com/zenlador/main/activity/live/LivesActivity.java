/*
 * Shows the live-course screen: a title bar with a back button above a pull-to-refresh list of
 * live-stream rows. onCreate injects the annotated views, then initView wires the refresh control
 * and adapter, then initData asks the presenter for page one. The result comes back through
 * getListSuccess, which rebuilds or extends list and redraws the adapter. The page field is shared
 * by the refresh callbacks and getListSuccess, and it decides whether a result replaces or
 * appends. Each row's open1 button requests camera, audio and storage permissions before starting
 * LiveActivity with a publish URL.
 */
package com.zenlador.main.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.contract.LivesContract;
import com.zenlador.main.activity.activities.presenter.LivesPresenter;
import com.zenlador.main.activity.base.PressionListener;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.csutils.GlideUtils;
import com.zenlador.main.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LivesActivity extends BaseActivity<LivesPresenter> implements LivesContract.View, View.OnClickListener {

    @ViewInject(R.id.main_statuTop)
    View main_statuTop;
    @ViewInject(R.id.titlebar_left)
    LinearLayout titlebar_left;
    @ViewInject(R.id.titlebar_text)
    TextView titlebar_text;




    @ViewInject(R.id.list_smart)
    SmartRefreshLayout list_smart;
    @ViewInject(R.id.list_recycler)
    RecyclerView list_recycler;
    @ViewInject(R.id.list_empty)
    TextView list_empty;


    /**
     * Rows received from the presenter; cleared when a page-one result arrives, appended to
     * otherwise.
     */
    private ArrayList<JSONObject> list = new ArrayList();
    /**
     * Page of the current request; 1 means a fresh load, so getListSuccess clears list first.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection, otherwise the annotated ids cannot be found and
        // the fields stay null.
        setContentView(R.layout.activity_list);
        x.view().inject(this);//变量注解
        setStatuTop(main_statuTop);
        setStatuDark(true);
        // initView and initData run after injection because both touch the injected views.
        initView();
        initData();
    }

    @Override
    protected void setPresenter() {
        presenter = LivesPresenter.getPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initView() {

        titlebar_text.setText("直播课");
        titlebar_left.setOnClickListener(this);

        // The refresh header slides over the list instead of pushing the content down.
        list_smart.setEnableHeaderTranslationContent(false);
        list_smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Closes any running spinner at once, before the request is sent, rather than when
                // the reply arrives.
                finishRefresh();
                // Advancing page makes getListSuccess append rather than clear; pull-up loading is
                // switched off below, so a swipe does not reach this path.
                page++;
                presenter.getList();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                finishRefresh();
                // Back to page one so the answer replaces the current rows.
                page = 1;
                presenter.getList();
            }
        });
        //是否启用下拉刷新功能
        list_smart.setEnableRefresh(true);
        //是否启用上拉加载功能
        list_smart.setEnableLoadMore(false);

        list_recycler.setLayoutManager(new LinearLayoutManager(this));
        list_recycler.setAdapter(adapter);


    }

    public void initData() {
        // Starts from page one so the first result replaces whatever list holds.
        page = 1;
        presenter.getList();
    }


    @Override
    public void getListSuccess(JSONObject result) {
        // A missing or non-array "result" counts as empty, so on page one the list is simply
        // cleared.
        JSONArray array = result.optJSONArray("result");
        if (array == null) {
            array = new JSONArray();
        }
        if (page == 1) {
            list.clear();
        }

        // Entries that are not objects are skipped. Example: a page-1 result with three objects
        // leaves list at 3, and a page-2 result with two more brings it to 5.
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                list.add(json);
            }
        }

        // Full redraw, since rows may have been both cleared and appended.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every click, using the status bar view's window token, before
        // the click is dispatched by id.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(main_statuTop.getWindowToken(), 0);//强制隐藏键盘
        switch (view.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
        }
    }

    /**
     * The null check covers calls made before injection. Each state is finished only if it is
     * active, so either refresh callback can call this.
     */
    public void finishRefresh() {
        if (list_smart != null) {
            if (list_smart.isRefreshing()) {
                list_smart.finishRefresh();
            }
            if (list_smart.isLoading()) {
                list_smart.finishLoadMore();
            }
        }
    }





    /**
     * A single adapter instance is created with the activity and attached in initView.
     */
    LivesAdapter adapter = new LivesAdapter();

    public class LivesAdapter extends RecyclerView.Adapter<MyRecycleHolder> {
        @Override
        public MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_list, parent, false);
            return new MyRecycleHolder(viewType, view);
        }

        @Override
        public void onBindViewHolder(final MyRecycleHolder holder, int position) {
            // Selected state, texts and watch count all depend on position alone: position 1 gets
            // the live, replay-open styling and every other position gets the not-yet-live
            // styling.
            holder.status.setSelected(position==1);
            holder.open1.setSelected(position==1);
            holder.back.setSelected(position==1);
            if (position == 1) {
                holder.status.setText("正在直播");
                holder.back.setText("直播回放已开启");
                holder.open1.setText("关闭直播");
                holder.open2.setText("关闭回放");
                holder.watch.setText("10次观看");
            } else {
                holder.status.setText("23小时候直播");
                holder.back.setText("直播回放已关闭");
                holder.open1.setText("开启直播");
                holder.open2.setText("开启回放");
                holder.watch.setText("7万次观看");
            }

            // Every row shows the same bundled mipmap image.
            GlideUtils.setImage(R.mipmap.moren_new,holder.image);
            holder.open1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Permissions needed to push a camera and microphone stream: camera, audio
                    // recording and writing to external storage.
                    String[] quanxian = new String[]{"android.permission.CAMERA","android.permission.RECORD_AUDIO","android.permission.WRITE_EXTERNAL_STORAGE"};
                    requestRunTimePression(LivesActivity.this, quanxian, new PressionListener() {
                        @Override
                        public void onGranted() {
                            // Opens LiveActivity with the RTMP publish URL in the "url" extra.
                            startActivity(new Intent(LivesActivity.this, LiveActivity.class)
                                    .putExtra("url","rtmp://pili-publish.qnsdk.com/sdk-live/YOUR_STREAM_ID?e=1583997563&token=YOUR_PUBLISH_TOKEN"));
                        }

                        @Override
                        public void onFailure(List<String> deniedList) {
                            // After a denial the same set is requested once more; a second denial
                            // only shows a toast sending the user to system settings.
                            requestRunTimePression(LivesActivity.this, quanxian, new PressionListener() {
                                @Override
                                public void onGranted() {
                                    startActivity(new Intent(LivesActivity.this, LiveActivity.class)
                                            .putExtra("url","rtmp://pili-publish.qnsdk.com/sdk-live/YOUR_STREAM_ID?e=1583997563&token=YOUR_PUBLISH_TOKEN"));
                                }

                                @Override
                                public void onFailure(List<String> deniedList) {
                                    ToastUtils.showToast("请到设置中打开权限");
                                }
                            });
                        }
                    });
                }
            });

            holder.open2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            holder.itemClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        @Override
        public int getItemCount() {
            // A fixed count of two rows, so positions 0 and 1 are bound whatever the size of list.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, so onCreateViewHolder always inflates
            // item_live_list.
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }



    public class MyRecycleHolder extends RecyclerView.ViewHolder {
        LinearLayout itemClick;
        ImageView image;
        TextView title,status,back,watch,open1,open2;


        public MyRecycleHolder(int types, View itemView) {
            super(itemView);
            getholder(types, itemView);
        }

        /**
         * Looks up each view by id in the inflated row; any id absent from item_live_list leaves
         * its field null.
         */
        public void getholder(int types, View itemView) {
            itemClick = itemView.findViewById(R.id.itemClick);
            image = itemView.findViewById(R.id.live_image);
            title = itemView.findViewById(R.id.live_title);
            status = itemView.findViewById(R.id.live_status);
            back = itemView.findViewById(R.id.live_back);
            watch = itemView.findViewById(R.id.live_watch);
            open1 = itemView.findViewById(R.id.live_open1);
            open2 = itemView.findViewById(R.id.live_open2);
        }
    }
}
