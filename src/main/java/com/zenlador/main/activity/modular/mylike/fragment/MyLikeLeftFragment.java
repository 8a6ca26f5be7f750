/*
 * Shows a list of categories parsed from JSON kept in shared preferences, keeps one row marked as
 * checked, and hands the chosen category's sub-entries to the host activity as a JSON string.
 * initView must find the ListView before doBusiness runs, because doBusiness parses the stored
 * data, checks the first row, tells the host the data is ready and then attaches the adapter. A
 * row click clears every check flag, marks the clicked bean, refreshes the adapter and serializes
 * that bean's dictionarys list for the host. The host activity must implement both nested
 * interfaces, since neither callback is null-checked.
 */
package com.zenlador.main.activity.modular.mylike.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.modular.classification.model.ClassificationLeftBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBeanX;
import com.zenlador.main.activity.modular.mylike.adapter.LikeLeftAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyLikeLeftFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private String myLikeJsonString;

    private List<ClassificationLeftBean> list = new ArrayList<>();
    private LikeLeftAdapter leftAdapter;
    private OnFragmentInteractionListener listener = null;
    private onFragmentDataOkListener  dataOkListener=null;
    private ListView mListView;

    @Override
    public int bindLayout() {
        return R.layout.fragment_classifiaction_left;
    }

    @Override
    public void initView(View view) {

        mListView = (ListView) view.findViewById(R.id.listView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both listeners come from the same host: the second cast throws ClassCastException if the
        // host implements only the first interface, and if it implements neither, both stay null.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
            dataOkListener= (onFragmentDataOkListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, so the fragment has to be created with an arguments
        // bundle.
        myLikeJsonString = getArguments().getString("myLikeJsonString");
    }

    @Override
    public void doBusiness(Context mContext) {
       initListData();
    }

    private void setLeftAdapter() {

        leftAdapter = new LikeLeftAdapter(mContext, list);
        mListView.setAdapter(leftAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        resetList();
        ClassificationLeftBean clsBean = leftAdapter.getItem(position);
        clsBean.setCheck(true);
        leftAdapter.notifyDataSetChanged();
        List<DictionarysBeanX> dicList = clsBean.getDictionarys();
        String jsonString = JSON.toJSONString(dicList);
        listener.onFragmentInteraction(jsonString);
    }

    /**
     * Clears every check flag so that after a click only the clicked row is marked; e.g. with row
     * 0 checked, a click on row 3 leaves only row 3 checked.
     */
    private void resetList() {
        for (int i = 0; i < list.size(); i++) {
            ClassificationLeftBean classificationLeftBean = list.get(i);
            if (classificationLeftBean.isCheck()) {
                classificationLeftBean.setCheck(false);
            }
        }
    }

    private void initListData() {
        list.clear();
        // list is replaced by the parse result rather than refilled, so the adapter created below
        // is built on the new list object.
        String jsonString = ExampleApplication.sharedPreferences.readCourseFenLei();
        list = JSON.parseArray(jsonString, ClassificationLeftBean.class);
        // When parsing yields null, the host is not notified and no adapter is attached.
        if (list != null) {
            // the first category starts out selected
            if (!list.isEmpty()) {
                list.get(0).setCheck(true);
            }
            // The host is notified before the adapter exists; at this point getLeftBean already
            // returns the first, checked category.
            dataOkListener.onFragmentDataOk();
            setLeftAdapter();
        }
    }

    /**
     * Returns the first category regardless of which row is currently checked, or null when the
     * list is empty.
     */
    public ClassificationLeftBean getLeftBean(){
        return list.size()>0?list.get(0):null;
    }

    public interface  OnFragmentInteractionListener {
        void onFragmentInteraction(String myLikeJson);
    }


    public interface onFragmentDataOkListener{
        void  onFragmentDataOk();
    }
}
