/*
 * Loads the course category list for the left column and binds it to the list, taking it from a
 * string cached in shared preferences or, when none is cached, from the server. Before binding,
 * the first entry is marked checked. After binding, the host's onFragmentDataOk is called so the
 * right side can load. A tap moves the check mark to the tapped entry and passes that entry's
 * dictionaries, as a JSON string, to onFragmentInteraction. When the cache is used, a second
 * request only rewrites the cache, so newer server data is shown on a later load. Both callbacks
 * come from the host context captured in onAttach.
 */
package com.zenlador.main.activity.modular.classification.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.adapter.ClassLeftAdapter;
import com.zenlador.main.activity.modular.classification.model.ClassificationLeftBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类别说明:分类左侧
 */
public class ClassificationLeftFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Created only in setAdapter, which runs once a non-empty list has been parsed. Item clicks
     * are registered there too, so onItemClick cannot fire before data arrives.
     */
    private ClassLeftAdapter leftAdapter;
    private ListView mListView;
    /**
     * Replaced wholesale each time data is parsed, and setAdapter is then called again to bind the
     * new list.
     */
    private List<ClassificationLeftBean> list = new ArrayList<>();

    private OnFragmentInteractionListener listener = null;
    private onFragmentDataOkListener dataOkListener = null;

    @Override
    public int bindLayout() {
        CsUtil.e("ClassificationLeftFragment  胜任地图页面创建左");
        return R.layout.fragment_classifiaction_left;
    }

    @Override
    public void initView(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.listView);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first interface is tested, and the second cast is made whenever it matches. The
        // host therefore has to implement both interfaces. If it implements neither, both fields
        // stay null.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
            dataOkListener = (onFragmentDataOkListener) context;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        initListData();
    }


    /**
     * 设置适配器
     */
    private void setAdapter() {
        leftAdapter = new ClassLeftAdapter(mContext, list);
        mListView.setAdapter(leftAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * 获取缓存中的数据
     */
    private void initListData() {
        // A missing or empty cache string takes the first-time path, which fetches, caches and
        // displays. Any other string is shown at once.
        String courseFenLei = ExampleApplication.sharedPreferences.readCourseFenLei();
        if (courseFenLei == null || courseFenLei.equals("")) {
            getCourseFengLei();
        } else {
            list = JSON.parseArray(courseFenLei, ClassificationLeftBean.class);
            // Only a non-empty parsed list is checked, bound and announced. An empty cached array
            // leaves the list unbound and sends no data-ready call, but the refresh request below
            // still runs.
            if (list != null && !list.isEmpty()) {
                list.get(0).setCheck(true);
                setAdapter();
                dataOkListener.onFragmentDataOk();//左侧数据完成通知右侧加载数据
            }
            // This request only rewrites the cache. The rows on screen keep the cached data until
            // initListData runs again.
            getCourseFengLei1();//再向服务器发起请求缓存数据
        }
    }

    /**
     * 获取课程分类(第一次请求)
     */
    private void getCourseFengLei() {
        CsUtil.e("ClassificationLeftFragment  获取课程分类");
        // The response must be an object whose "result" member is an array. That array's JSON text
        // is cached as-is and then parsed into beans.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getDictionary("KECHENGFENLEI"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {
                CsUtil.e("ClassificationLeftFragment  获取课程分类成功");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getJSONArray("result").toString();
                    // Saved before parsing, so the next initListData reads exactly this text and
                    // skips the first-time path.
                    ExampleApplication.sharedPreferences.saveCourseFenLei(result);
                    list = JSON.parseArray(result, ClassificationLeftBean.class);
                    if (list != null && !list.isEmpty()) {
                        list.get(0).setCheck(true);
                        setAdapter();
                        dataOkListener.onFragmentDataOk();//左侧数据完成通知右侧加载数据
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                CsUtil.e("ClassificationLeftFragment  获取课程分类失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 获取课程分类（同步更新缓存）
     */
    private void getCourseFengLei1() {
        CsUtil.e("ClassificationLeftFragment  获取列表数据");
        // Same endpoint and parsing as getCourseFengLei, but the result goes only to the cache.
        // The list field and the adapter are left untouched.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getDictionary("KECHENGFENLEI"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {
                CsUtil.e("ClassificationLeftFragment  获取列表数据成功");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getJSONArray("result").toString();
                    ExampleApplication.sharedPreferences.saveCourseFenLei(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                CsUtil.e("ClassificationLeftFragment  获取列表数据失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 左侧列表item点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every check is cleared first, so after the tap exactly one entry, the tapped one, is
        // checked.
        resetList();
        ClassificationLeftBean bean = leftAdapter.getItem(position);
        bean.setCheck(true);
        leftAdapter.notifyDataSetChanged();
        // The tapped entry's dictionaries are serialized to JSON text, which is handed to the host
        // as a plain string.
        String content = JSON.toJSONString(bean.getDictionarys());
        listener.onFragmentInteraction(content);
    }

    /**
     * 清空选中
     */
    private void resetList() {
        for (int i = 0; i < list.size(); i++) {
            ClassificationLeftBean bean = list.get(i);
            if (bean.isCheck()) {
                bean.setCheck(false);
            }
        }
    }

    /**
     * 获取第一个左侧对象
     */
    public ClassificationLeftBean getLeftBean() {
        // Returns null when no data has loaded yet, for example before the first request succeeds.
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


    /**
     * 左侧列表item点击监听。回调接口
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String JsonContent);
    }

    /**
     * 左侧数据加载完成 回调接口
     */
    public interface onFragmentDataOkListener {
        void onFragmentDataOk();
    }
}
