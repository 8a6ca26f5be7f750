/*
 * Inflates the classification layout with the category list placed in its left frame and the title
 * bar hidden. Categories are shown from the cached JSON first, and the server copy always
 * refreshes that cache but is drawn only when the cache gave nothing. Choosing a category marks it
 * checked in the shared list and replaces the right-hand child fragment with one built from that
 * category's sub-categories and classTag.
 */
package com.zenlador.main.activity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.adapter.ClassLeftAdapter;
import com.zenlador.main.activity.modular.classification.fragment.ClassificationRightFragment;
import com.zenlador.main.activity.modular.classification.model.ClassificationLeftBean;
import com.zenlador.main.activity.modular.mylike.activity.MyLikeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "全部分类" page hosted by MapActivity: the course categories on the left, the sub-categories of
 * the chosen one on the right (ClassificationRightFragment, filtered by the "classTag" argument),
 * and the "guess you like" entry, whose result MapActivity passes back.
 */
public class MapFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Dictionary key passed to InterfaceUrl.getDictionary for the category list.
     */
    private static final String DICT_COURSE_TYPES = "KECHENGFENLEI";

    /**
     * Stays "0" when the argument is missing or empty; it is passed unchanged to every right-hand
     * fragment.
     */
    private String classTag = "0";
    private ListView mListView;
    private ClassLeftAdapter leftAdapter;
    private List<ClassificationLeftBean> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null && !TextUtils.isEmpty(arguments.getString("classTag"))) {
            classTag = arguments.getString("classTag");
        }
        View view = inflater.inflate(R.layout.activity_classification, container, false);
        // The hosting screen has its own title bar.
        view.findViewById(R.id.toolabr_home).setVisibility(View.GONE);
        FrameLayout leftFrame = (FrameLayout) view.findViewById(R.id.fragment_left);
        // Inflated without attaching, then added to the frame by hand.
        View left = inflater.inflate(R.layout.fragment_classifiaction_left, leftFrame, false);
        leftFrame.addView(left);
        mListView = (ListView) left.findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        view.findViewById(R.id.linear_guess).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the activity so that its result (1235 when the choices were saved)
                // reaches MapActivity, which hands it back to its own caller.
                getActivity().startActivityForResult(new Intent(getActivity(), MyLikeActivity.class), 1234);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cached categories show at once; the server copy refreshes the cache and is shown
        // only when there was no cache.
        String cached = ExampleApplication.sharedPreferences.readCourseFenLei();
        boolean shown = false;
        if (!TextUtils.isEmpty(cached)) {
            shown = showCategories(cached);
        }
        // With a usable cache, shown is true and the request only refreshes the cache. With no
        // cache or an unreadable one, the server reply is drawn.
        loadCategories(!shown);
    }

    private void loadCategories(final boolean show) {
        // Network errors and completion are ignored, so on failure the screen keeps whatever the
        // cache showed.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getDictionary(DICT_COURSE_TYPES), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Stores only the "result" array; a reply without one throws JSONException and
                    // leaves both the cache and the screen unchanged.
                    String array = new JSONObject(result).getJSONArray("result").toString();
                    ExampleApplication.sharedPreferences.saveCourseFenLei(array);
                    // isAdded guards against a reply that arrives after the fragment has left its
                    // activity.
                    if (show && isAdded()) {
                        showCategories(array);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Shows the categories of the JSON array and selects the first; false when there are none.
     */
    private boolean showCategories(String json) {
        List<ClassificationLeftBean> parsed;
        try {
            parsed = JSON.parseArray(json, ClassificationLeftBean.class);
        } catch (Exception e) {
            // Any parse failure returns false, so the caller falls back to the server copy.
            return false;
        }
        if (parsed == null || parsed.isEmpty()) {
            return false;
        }
        list = parsed;
        // Clears every flag, whatever the data held, so only the first category starts checked.
        for (ClassificationLeftBean bean : list) {
            bean.setCheck(false);
        }
        list.get(0).setCheck(true);
        leftAdapter = new ClassLeftAdapter(getContext(), list);
        mListView.setAdapter(leftAdapter);
        showRight(list.get(0));
        return true;
    }

    private void showRight(ClassificationLeftBean bean) {
        // A category without sub-categories leaves the right pane as it was.
        if (bean.getDictionarys() == null) {
            return;
        }
        ClassificationRightFragment rightFragment =
                ClassificationRightFragment.newInstance(JSON.toJSONString(bean.getDictionarys()), classTag);
        // commitAllowingStateLoss lets this run from a network reply that arrives after the state
        // was saved, where commit would throw.
        getChildFragmentManager().beginTransaction().replace(R.id.framelayout_right, rightFragment).commitAllowingStateLoss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flags are cleared on the whole list before the tapped item is checked, so exactly one
        // category shows as selected.
        for (ClassificationLeftBean bean : list) {
            bean.setCheck(false);
        }
        ClassificationLeftBean bean = leftAdapter.getItem(position);
        bean.setCheck(true);
        leftAdapter.notifyDataSetChanged();
        showRight(bean);
    }
}
