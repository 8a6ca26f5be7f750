/*
 * Shows, in a pull-to-refresh list, the people already assigned, as fetched from the server.
 * initView finds the list. doBusiness then reads the ids from the host activity and sends a GET
 * request. On success it parses the JSON reply and installs a new adapter over the returned result
 * list.
 */
package com.zenlador.main.activity.modular.university.fragment;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.activity.ChoiceDistributionPepoleActivity;
import com.zenlador.main.activity.modular.university.adapter.AlreadyDistributionAdapter;
import com.zenlador.main.activity.modular.university.model.AlreadyDistribution;

import java.util.ArrayList;
import java.util.List;

public class AlreadyDistributionFragment extends BaseFragment {
    private PullToRefreshListView mListView;
    private List<AlreadyDistribution.ResultBean> mDate = new ArrayList<>();
    private AlreadyDistributionAdapter alreadyDistributionAdapter;


    @Override
    public void initView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_star_fragment);
    }

    @Override
    public void doBusiness(Context mContext) {
        mDate.clear();
        // The cast requires the host to be ChoiceDistributionPepoleActivity; any other host throws
        // ClassCastException. topid is converted to a string for the request.
        int cuid = ((ChoiceDistributionPepoleActivity) getActivity()).cuid;
        String layerid = ((ChoiceDistributionPepoleActivity) getActivity()).topid + "";
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCUAssigners(cuid, layerid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String response) {
                // fastjson maps the reply onto AlreadyDistribution. mDate is then replaced by the
                // returned list, so the earlier clear only empties the previous list object.
                AlreadyDistribution alreadyDistribution = JSON.parseObject(response, AlreadyDistribution.class);
                mDate = alreadyDistribution.getResult();
                // A new adapter is built on every successful load rather than updating the
                // existing one.
                alreadyDistributionAdapter = new AlreadyDistributionAdapter(getContext(), mDate);
                mListView.setAdapter(alreadyDistributionAdapter);
            }
            @Override
            public void onError(int errorCode, String msg) {
            }

            @Override
            public void onFinished() {

            }
        });


    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_aready_distribution;
    }

    @Override
    public void widgetClick(View v) {

    }
}
