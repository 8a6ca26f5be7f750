/*
 * Displays grouped sub-entries passed in as a JSON string and forwards taps on individual entries
 * to the host activity. newInstance puts the string into the arguments, onCreate reads it back,
 * and doBusiness parses it into DictionarysBeanX groups and builds the adapter over them; initView
 * must have found the ListView before that. Each entry click reported by the adapter is relayed
 * through OnFragmentClickDataListener. resetListCheckState lets the host uncheck entries by their
 * description text and needs the adapter to exist, so it may only be called after doBusiness.
 */
package com.zenlador.main.activity.modular.mylike.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.modular.classification.model.DictionarysBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBeanX;
import com.zenlador.main.activity.modular.mylike.adapter.LikeRightAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyLikeRightFragment extends BaseFragment {

    private String jsonString;
    private LikeRightAdapter rightAdapter;
    private List<DictionarysBeanX> rightBeanList = new ArrayList<>();
    private OnFragmentClickDataListener listener = null;
    private ListView mListView;
    private int temp = 1;

    /**
     * Only jsonString is stored in the arguments, under the key that onCreate reads.
     */
    public static MyLikeRightFragment newInstance(String jsonString, int size) {
        MyLikeRightFragment fragment = new MyLikeRightFragment();
        Bundle bundle = new Bundle();
        bundle.putString("jsonString", jsonString);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentClickDataListener, because the click relay in
        // setListAdapter calls listener without a null check.
        if (context instanceof OnFragmentClickDataListener) {
            listener = (OnFragmentClickDataListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jsonString = getArguments().getString("jsonString");
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_classifiaction_right;
    }

    @Override
    public void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.listview_cls_right);
    }

    @Override
    public void doBusiness(Context mContext) {
        initRightData();
    }

    private void setListAdapter() {

        rightAdapter = new LikeRightAdapter(mContext, rightBeanList);
        mListView.setAdapter(rightAdapter);

        rightAdapter.setOnItemClickDataListener(new LikeRightAdapter.onItemClickDataListener() {
            @Override
            public void onItemClickData(DictionarysBean infoBean, int position) {
                // The adapter's position is passed in the parameter the interface names type.
                listener.onFragmentClickData(infoBean, position);
            }
        });
    }


    public interface  OnFragmentClickDataListener {
        void onFragmentClickData(DictionarysBean infoBean, int type);
    }

    @Override
    public void widgetClick(View v) {

    }

    private void initRightData() {
        // The parsed list replaces the initial empty list, and the adapter is built over this new
        // object, so changes made to its beans show after notifyDataSetChanged.
        rightBeanList = JSON.parseArray(jsonString, DictionarysBeanX.class);
        setListAdapter();
    }

    /**
     * Walks every group and unchecks each nested entry whose description equals title, so matches
     * in several groups are all cleared; e.g. title "A" present in groups 0 and 2 clears both.
     * Groups with a null dictionarys list are skipped, but every nested entry needs a non-null
     * description, since equals is called on it.
     */
    public void resetListCheckState(String title) {
        for (int i = 0; i < rightBeanList.size(); i++) {
            List<DictionarysBean> list = rightBeanList.get(i).getDictionarys();
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getDescription().equals(title)) {
                        list.get(j).setCheck(false);
                    }
                }
            }
        }
        rightAdapter.notifyDataSetChanged();
    }
}
