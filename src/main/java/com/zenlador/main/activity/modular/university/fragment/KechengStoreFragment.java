/*
 * Shows a paged, pull-to-refresh list of course albums fetched from the server for one tab type,
 * and opens an album detail screen when a row is tapped. newInstance keeps the tab type in the
 * fragment arguments and writes the cuid to shared preferences. onResume reads both back and
 * reloads from page 1. Pull-down also restarts at page 1, while pull-up asks for the next page.
 * Every response is appended to mlistbeans, the list the adapter draws from, and onFinished stops
 * the refresh indicator.
 */
package com.zenlador.main.activity.modular.university.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.activity.QiyeAlbumDetailActivity;
import com.zenlador.main.activity.modular.university.adapter.QiyeCourseAdapter;
import com.zenlador.main.activity.modular.university.model.QiyeAlbumBean;
import com.zenlador.main.activity.utils.ScrowUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KechengStoreFragment extends BaseFragment {

    private PullToRefreshListView mListView;//定义listview
    private ImageView mAnimationTv;//加载动画

    private int cropTopicType;//根据传入的position，判断加载哪一种课程专辑
    private int mPage = 1;
    private int cuid;
    private QiyeCourseAdapter qiyeCourseAdapter;
    private List<QiyeAlbumBean> mlistbeans = new ArrayList<>();

    /**
     * The cuid is not put in the bundle but stored in shared preferences, so every instance later
     * reads whichever cuid was stored most recently.
     */
    public static KechengStoreFragment newInstance(Context context, int type, int cuid){
        KechengStoreFragment fragment=new KechengStoreFragment();
        Bundle paramsBundle=new Bundle();
        paramsBundle.putInt("tabIndex",type);
        fragment.setArguments(paramsBundle);
        SharedpUtil.putInt(KeyBean.cache_cuid,cuid);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
        cropTopicType=getArguments().getInt("tabIndex");
        // Falls back to 1 when no cuid has been stored yet.
        cuid=SharedpUtil.getInt(KeyBean.cache_cuid,1);
        // Resetting the list and page here means each return to the fragment reloads from the
        // first page instead of appending to old rows. This relies on initView having already
        // created qiyeCourseAdapter.
        mlistbeans.clear();
        qiyeCourseAdapter.notifyDataSetChanged();
        mPage = 1;
        initDate();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_albummore_detail_layout;
    }

    @Override
    public void initView(View view) {
        mAnimationTv = (ImageView)view.findViewById(R.id.animationIV);
        mAnimationTv.setVisibility(View.GONE);
        mListView= (PullToRefreshListView)view.findViewById(R.id.lv_star_fragment);
        ScrowUtil.listViewConfig(mListView);

        // The adapter shares the mlistbeans reference, so adding to or clearing that list and then
        // calling notifyDataSetChanged is enough to update the rows.
        qiyeCourseAdapter= new QiyeCourseAdapter(getActivity(), mlistbeans);
        mListView.setAdapter(qiyeCourseAdapter);
        qiyeCourseAdapter.notifyDataSetChanged();
        setOnClickLister();
    }

    @Override
    public void doBusiness(Context mContext) {
        mAnimationTv.setVisibility(View.GONE);

    }

    @Override
    public void widgetClick(View v) {

    }

    private void setOnClickLister(){

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared before the request so the fresh first page is not appended
                // after the old rows.
                mlistbeans.clear();
                qiyeCourseAdapter.notifyDataSetChanged();
                mPage = 1;
                initDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request. For example, after pages 1 and 2
                // have loaded, a pull-up sets mPage to 3 and asks for that page.
                mPage++;
                initDate();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =  new Intent(getActivity(), QiyeAlbumDetailActivity.class);
                Bundle bundle = new Bundle();
                // position counts the pull-to-refresh header row
                bundle.putString("topId",mlistbeans.get(position-1).getID()+"");
                // Always opens the detail screen with isReadyBuy set to false, passing the cuid
                // read in onResume.
                bundle.putBoolean("isReadyBuy",false);
                bundle.putInt("cuid",cuid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initDate(){
        // Requests a page of 10 items for the current tab type and page number.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getTopicById(0, cropTopicType, mPage, 10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects the response to hold a "result" array, which fastjson maps to
                    // QiyeAlbumBean objects.
                    List<QiyeAlbumBean> crowdalltabAlbumBeen = JSON.parseArray(jsonObject.getJSONArray("result").toString(),QiyeAlbumBean.class);
                    // Results are appended, so the pages loaded so far build up in one list until
                    // a refresh or resume clears it.
                    mlistbeans.addAll(crowdalltabAlbumBeen);
                    qiyeCourseAdapter.notifyDataSetChanged();

                }catch (JSONException e){

                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {

            }

            @Override
            public void onFinished() {
                // Ends the pull-to-refresh animation so the list can be pulled again.
                mListView.onRefreshComplete();
            }
        });
    }
}
