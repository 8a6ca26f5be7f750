/*
 * Builds a home page of album categories inside a pull-to-refresh scroll view. mlistdate fetches
 * the category dictionary, and for each category inflates a ListView block with a name-and-icon
 * header, records that block in listViewList and the category value in idList at the same index,
 * and fires getDetailDate for its items. Item replies may come back in any order and are routed to
 * their block by looking up the first item's topic type in idList. A footer under each filled
 * block asks for more items, sending the IDs already shown; pulling down clears all state and
 * reloads from the start.
 */
package com.zenlador.main.activity.modular.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.home.activity.AlbumMoreListctivity;
import com.zenlador.main.activity.modular.home.adapter.AlbumAdapter;
import com.zenlador.main.activity.modular.home.model.AlbumDateBean;
import com.zenlador.main.activity.modular.search.model.SearchSpecialBean;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeAlbumFragment extends BaseFragment {
    /**
     * Holds the adapter from the latest successful item reply; each block gets its own adapter,
     * and this field is simply overwritten.
     */
    AlbumAdapter listAdapter;

    private LinearLayout mAllListLL;
    PullToRefreshScrollView mScrollView;
    private ImageView mTongyong;

    /**
     * Parsed categories; replaced as a whole by each successful dictionary reply.
     */
    List<AlbumDateBean> homeListBeens = new ArrayList<>();


    private boolean isFirstPage = true;
    private int pageindex = 1;

    @Override
    public int bindLayout() {
        return R.layout.fragmen_home_album;
    }

    @Override
    public void initView(View view) {
        mAllListLL = (LinearLayout) view.findViewById(R.id.list_ll);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_to_refresh_scrollview);
        mTongyong = (ImageView) view.findViewById(R.id.iv_tongyong);
        ScrowUtil.ScrollViewsetConfig(mScrollView);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down empties the categories, both parallel lists and every inflated block
                // before reloading, so indexes in idList and listViewList restart at zero for the
                // new reply.
                homeListBeens.clear();
                isFirstPage = true;
                pageindex = 1;
                listViewList.clear();
                idList.clear();
                mAllListLL.removeAllViews();
                mlistdate(); //请求数据写在了这里

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        mlistdate();
    }


    @Override
    public void widgetClick(View v) {

    }

    /**
     * listViewList and idList are parallel: index i holds the block view and the dictionary value
     * of the i-th category. getDetailDate relies on this pairing to find a block from a topic
     * type.
     */
    List<View> listViewList = new ArrayList<>();
    ArrayList<Integer> idList = new ArrayList<>();

    private void mlistdate() {
        // The dictionary key selects the album category set.
        String firstPageUrl = InterfaceUrl.getDictionarys("ZHUANTIFENLEI");
        HttpXUtils3Manager.getHttpRequest(firstPageUrl, null, new XUtils3Callback() {
            @Override
            public void onError(int code, String des) {
                // On error the placeholder image is shown, and the scroll view stays visible so a
                // pull-to-refresh can retry.
                mScrollView.setVisibility(View.VISIBLE);
                // The error path leaves the existing blocks in place and only shows the
                // placeholder image.
                mTongyong.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) {

                // A successful reply hides the placeholder before the blocks are rebuilt.
                mTongyong.setVisibility(View.GONE);
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    JSONArray result1 = jsonObject.getJSONArray("result");
                    // The raw result array is kept as text so a header click can pass it on to the
                    // more-list screen.
                    mJSON = result1.toString();
                    homeListBeens = JSON.parseArray(mJSON, AlbumDateBean.class);

                    mAllListLL.removeAllViews();
                    for (int i = 0; i < homeListBeens.size(); i++) {
                        // The category value is recorded at the same index as the block view added
                        // just below.
                        idList.add(homeListBeens.get(i).getDictionaryValue());

                        final AlbumDateBean homeListAllBean = homeListBeens.get(i);
                        View view = View.inflate(getContext(), R.layout.item_listview, null);
                        listViewList.add(view);



                        String columnName = homeListAllBean.getDescription();


                        final View header = View.inflate(getContext(), R.layout.header_home_list, null);
                        TextView name = (TextView) header.findViewById(R.id.tv_title_name);
                        ImageView iv_icon = (ImageView) header.findViewById(R.id.iv_icon);

                        // An empty description leaves the title view with its layout text.
                        if (!StringUtils.isEmpty(columnName)) {
                            name.setText("" + columnName);
                        }
                        GlideDownLoadImage.getInstance().loadImage(getActivity(), homeListAllBean.getDictionaryIcon(), iv_icon);

                        ListView mListView = (ListView) view.findViewById(R.id.mylistview);
                        // The header becomes list position 0, which is why the item click further
                        // down subtracts one.
                        mListView.addHeaderView(header, null, true);
                        //这里给头部设置点击事件
                        setHeaderClick(header, homeListAllBean);
                        //添加间距
                        setJianJUView(mAllListLL);
                        mAllListLL.addView(view);

                        if (i == homeListBeens.size() - 1) { //最后一个后面再加一个间距
                            setJianJUView(mAllListLL);
                        }

                        // Each category's items are requested at once with no excluded IDs; the
                        // empty string makes getDetailDate leave existId[] out of the request.
                        getDetailDate("", homeListAllBean.getDictionaryValue(), homeListAllBean.getShowNum());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                // Ends the pull-to-refresh indicator once the request is done.
                mScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Adds a full-width spacer with the f5 background colour; its height is converted from 0 dp by
     * DensityUtil.
     */
    private void setJianJUView(LinearLayout mAllListLL) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 0));
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.f5));
        view.setLayoutParams(params);
        mAllListLL.addView(view);
    }


    private void onClickFoot(View foot, int i) {

    }

    /**
     * Opens the more-list screen with no extras; setHeaderClick is the variant that also passes
     * the category value and mJSON.
     */
    private void OnclickHeader(View header) {
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AlbumMoreListctivity.class);
                startActivity(intent);
            }
        });

    }

    String mJSON;

    /**
     * The listener reads mJSON when clicked, so it passes the latest dictionary reply, which may
     * be newer than the one this header was built from.
     */
    private void setHeaderClick(final View header, final AlbumDateBean albumDateBean) {
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AlbumMoreListctivity.class);
                intent.putExtra("ZHUANTIFENLEI", albumDateBean.getDictionaryValue());
                intent.putExtra("mJSON", mJSON);
                startActivity(intent);
            }
        });
    }

    /**
     * Asks for items of topic type id, with num as the count. ids is empty for a category's first
     * request and, for a "more" request, a comma-separated list of the IDs already shown, sent
     * under existId[].
     */
    private void getDetailDate(final String ids, final int id, final int num) {
        HashMap<String,Object> stringHashMap=new HashMap<>();
        stringHashMap.put("topicType",id);
        stringHashMap.put("num",num);
        if(!StringUtils.isEmpty(ids)){
            stringHashMap.put("existId[]",ids);
        }
        String firstPageUrl = InterfaceUrl.refreshTopicTypeClass();
        HttpXUtils3Manager.postHttpRequest(firstPageUrl, stringHashMap, new XUtils3Callback() {
            @Override
            public void onError(int code, String des) {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    JSONArray date = jsonObject.getJSONArray("result");
                    String s = date.toString();
                    final List<SearchSpecialBean> searchSpecialBeens = JSON.parseArray(s, SearchSpecialBean.class);
                    // A non-empty reply is matched to its block through the first item's topic
                    // type, not the id argument; if that type is not in idList, indexOf gives -1,
                    // get throws, and the catch below prints it.
                    if (searchSpecialBeens.size() > 0) {
                        //拿到数据的Id，手动定位回到那个listView
                        int topicType = searchSpecialBeens.get(0).getTopicType();
                        //给对应的listView 赋值
                        View view = listViewList.get(idList.indexOf(topicType));
                        // Both loading views are hidden before the new adapter is set.
                        final ProgressBar progress = (ProgressBar) view.findViewById(R.id.animationIV);
                        final RelativeLayout rl_progressBar = (RelativeLayout) view.findViewById(R.id.rl_progressBar);
                        rl_progressBar.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                        final MyListView listview = (MyListView) view.findViewById(R.id.mylistview);
                        // A new adapter replaces the previous one on every reply, so after a
                        // "more" request the block lists only the newly fetched items.
                        listAdapter = new AlbumAdapter(getContext(), searchSpecialBeens);
                        View foot = View.inflate(getContext(), R.layout.foot_album_list, null);
                        // A fresh footer is added on each reply; the previous one was removed when
                        // it was clicked, so a block carries one footer at a time.
                        listview.addFooterView(foot, null, true); //加上查看更多
                        final View finalView = foot;
                        foot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                progress.setVisibility(View.VISIBLE);
                                rl_progressBar.setVisibility(View.VISIBLE);
                                listview.removeFooterView(finalView);//去掉查看更多

                                // Joins the IDs of the items shown now with commas and no trailing
                                // comma: items with IDs 4, 9 and 12 give "4,9,12".
                                String ids = "";
                                for (int i = 0; i < searchSpecialBeens.size(); i++) {
                                    if (i == searchSpecialBeens.size() - 1) {
                                        ids += searchSpecialBeens.get(i).getID();
                                    } else {
                                        ids += searchSpecialBeens.get(i).getID() + ",";
                                    }
                                }

                                getDetailDate(ids, id, num);
                            }
                        });
                        listview.setAdapter(listAdapter);
                        // After 500 ms the list is measured with unspecified specs and the loading
                        // layout is given the list's height, so the loading layout shown on a
                        // later footer click matches the list.
                        rl_progressBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int h = 0;
                                listview.measure(0, 0);
                                h = listview.getMeasuredHeight();

                                ViewGroup.LayoutParams layoutParams = rl_progressBar.getLayoutParams();
                                layoutParams.height = h;
                                rl_progressBar.setLayoutParams(layoutParams);
                            }
                        }, 500);
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //条目点击事件
                                Intent intent = new Intent(getActivity(), AlbumDetailActivity.class);
                                Bundle bundle = new Bundle();
                                // position counts the header as 0, so position - 1 indexes into
                                // the items.
                                bundle.putString("topId", searchSpecialBeens.get(position - 1).getID() + "");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    } else if (!StringUtils.isEmpty(ids)) {
                        View view = listViewList.get(idList.indexOf(id));
                        view.findViewById(R.id.rl_progressBar).setVisibility(View.GONE);
                        view.findViewById(R.id.animationIV).setVisibility(View.GONE);
                    } else {

                        // An empty first reply hides the whole category block.
                        listViewList.get(idList.indexOf(id)).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

}
