/*
 * Lets the signed-in user pick up to five interest tags and save them to the server. On start, two
 * loads run side by side. One asynchronously fetches the user's current tags into the parallel
 * lists names and ids. The other loads the category tree from a preferences cache, or fetches it
 * once when the cache is empty. refreshRight re-marks every tag as checked whenever its
 * description appears in names, and refreshChoose redraws the strip of selected chips from names
 * and ids. Taps on tags or chips edit names and ids, then redraw. Submitting joins ids with commas
 * and posts them, but only after the first load has succeeded.
 */
package com.zenlador.main.activity.modular.mylike.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.ToastUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.model.ClassificationLeftBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBean;
import com.zenlador.main.activity.modular.classification.model.DictionarysBeanX;
import com.zenlador.main.activity.modular.mylike.adapter.LikeLeftAdapter;
import com.zenlador.main.activity.modular.mylike.adapter.LikeRecyclerRightAdapter;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类描述：我的喜好界面
 */
@ContentView(R.layout.activity_my_like)
public class MyLikeActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.titlebar_text)
    TextView titlebar_text;//标题
    @ViewInject(R.id.titlebar_left)
    LinearLayout titlebar_left;
    @ViewInject(R.id.titlebar_right)
    LinearLayout titlebar_right;
    @ViewInject(R.id.titlebar_rightt)
    TextView titlebar_rightt;
    @ViewInject(R.id.like_left)
    ListView like_left;
    @ViewInject(R.id.like_right)
    XRecyclerView like_right;

    @ViewInject(R.id.rl_choiced)
    RelativeLayout mChoicedRL;
    @ViewInject(R.id.hsv_my_like)
    HorizontalScrollView mHScroll;
    @ViewInject(R.id.ll_chile_view)
    LinearLayout mLineLayoutChlidView;//选中的布局

    //沉浸式状态栏
    @ViewInject(R.id.main_statuTop)
    View main_statuTop;
    private LikeLeftAdapter leftAdapter;
    private LikeRecyclerRightAdapter rightAdapter;

    /**
     * Categories shown in the left column, parsed from the cached JSON. They are separate objects
     * from those in rightBeanList, even though both come from the same cache string.
     */
    private List<ClassificationLeftBean> list = new ArrayList<>();

    /**
     * Index into list of the highlighted left category; it starts at 0, so the first category is
     * highlighted on the first draw.
     */
    int currentCheck = 0;
    /**
     * Category tree shown on the right; refreshRight rebuilds it from the cache on every call.
     */
    private List<ClassificationLeftBean>rightBeanList=new ArrayList<>();//全部数据

    /**
     * names and ids are parallel: index i in one matches index i in the other. Every add and
     * remove below updates both together, and refreshChoose reads them by the same index.
     */
    public List<String> names = new ArrayList<>();
    public List<String> ids = new ArrayList<>();
    /**
     * Set only when the user's saved tags arrive with code 200. Until then, the submit button
     * retries the load instead of posting.
     */
    private boolean likesLoaded = false;

    @Override
    protected void setPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every @ViewInject field stays null until this injection runs, so it must come before any
        // use of those views.
        x.view().inject(this);//xutils绑定activity
        setStatuTop(main_statuTop);//设置沉浸式状态栏样式
        setStatuDark(true);//状态栏黑色字体

        initView();
        initData();
    }

    public void initView(){
        titlebar_text.setText("我的喜好");
        titlebar_left.setOnClickListener(this);

        titlebar_rightt.setText("完成");
        titlebar_rightt.setVisibility(View.VISIBLE);
        titlebar_right.setOnClickListener(this);

        mChoicedRL.setVisibility(View.GONE);
        mHScroll.setVisibility(View.GONE);

        like_right.setLayoutManager(new LinearLayoutManager(this));
        like_right.setLoadingMoreEnabled(false);
        like_right.setPullRefreshEnabled(false);
    }

    public void initData(){
        getMyLikeList();//获取选中列表
        initLeft();//加载左边数据
    }

    /**
     * 获取我的喜好数据
     */
    private void getMyLikeList() {
        // Both lists are emptied before the request, so a retry from the submit button starts from
        // nothing rather than appending duplicates.
        names.clear();
        ids.clear();
        // The callback runs later. Meanwhile initLeft may already have drawn the right list with
        // nothing checked; the refresh calls on success then apply the loaded checks.
        OkUtil.getAsyn(InterfaceUrl.getfancy(ExampleApplication.sharedPreferences.readUserId()), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response, int code, String msg, String data, JSONObject js,JSONArray ja) {
                // Any other code is ignored in the same way as an error.
                if (code == 200) {
                    likesLoaded = true;
                    List<DictionarysBean> myLikeList = Utils.getMyLikeList(data);
                    for (int i = 0; i < myLikeList.size(); i ++) {
                        names.add(myLikeList.get(i).getDescription());
                        ids.add(myLikeList.get(i).getDictionaryValueChar());
                    }
                    CsUtil.e("刷新getMyLikeList:");
                    // The chip strip and the check marks both derive from names, so both are
                    // redrawn after the lists are filled.
                    refreshChoose();
                    refreshRight();
                }
            }
        });
    }
    /**
     * 读取缓存的课程分类列表，没有缓存时调用接口获取
     */
    public void initLeft() {
        // The list is cleared first, so calling initLeft again (as getCourseFengLei does) replaces
        // the contents instead of doubling them.
        list.clear();
        String courseFenLei = ExampleApplication.sharedPreferences.readCourseFenLei();
        // A non-empty cache is parsed and drawn at once; only an empty cache triggers the network
        // fetch.
        if (!TextUtils.isEmpty(courseFenLei)) {
            List<ClassificationLeftBean> reslut = JSON.parseArray(courseFenLei, ClassificationLeftBean.class);
            if (reslut != null)
                list.addAll(reslut);
            refreshLeft();
        } else {
            getCourseFengLei();
        }
    }
    private void getCourseFengLei() {
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getDictionary("KECHENGFENLEI"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.i("initlistdata", "onSuccess: "+result);
                    JSONObject o = new JSONObject(result);
                    String resultstring = o.getJSONArray("result").toString();
                    // An empty array is not cached, so the next initLeft call will fetch again. An
                    // array with entries is saved before initLeft re-runs.
                    if (!TextUtils.isEmpty(resultstring) && o.getJSONArray("result").length() > 0) {
                        ExampleApplication.sharedPreferences.saveCourseFenLei(resultstring);

                        // The cache is now filled, so this re-entry takes the cached branch and
                        // draws the lists, with no second request.
                        initLeft();
                    } else {
                        showToast("暂无分类");
                    }
                } catch (JSONException e) {
                   showToast("网络数据错误");
                }
            }

            @Override
            public void onError(int resultCode, String ex) {
               showToast("网络连接错误");
            }

            @Override
            public void onFinished() {
                // Runs after success or error alike, closing the dialog opened by showLoading.
                closeDialog();
            }
        });
    }
    public void refreshLeft() {
        // The adapter and the click listener are created only on the first call; later calls reuse
        // them and only re-flag and notify.
        if (null == leftAdapter) {
            leftAdapter = new LikeLeftAdapter(MyLikeActivity.this, list);
            like_left.setAdapter(leftAdapter);
            like_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a category stores its position and re-runs this method, which moves
                    // the single check to that row.
                    currentCheck = position;
                    refreshLeft();
                }
            });
        }
        // All flags are cleared first and exactly one is set, so only one category is marked at a
        // time. For example, with 3 categories and a tap on position 2, rows 0 and 1 end false and
        // row 2 ends true.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck())
                list.get(i).setCheck(false);
        }
        list.get(currentCheck).setCheck(true);
        leftAdapter.notifyDataSetChanged();
        refreshRight();
    }

    public void refreshRight(){
        // The same list object is cleared and refilled rather than replaced, so the instance
        // handed to the adapter at creation is the one refilled.
        rightBeanList.clear();
        String courseFenLei = ExampleApplication.sharedPreferences.readCourseFenLei();
        if (!TextUtils.isEmpty(courseFenLei)) {
            List<ClassificationLeftBean> reslut = JSON.parseArray(courseFenLei, ClassificationLeftBean.class);
            if (reslut != null)
                rightBeanList.addAll(reslut);
        }
        // The walk goes category, then group, then tag. Because fresh objects are parsed from the
        // cache on each call, a tag's check flag comes only from names, never from earlier taps on
        // old objects.
        for(int i=0;i<rightBeanList.size();i++){
            List<DictionarysBeanX> dictionarysBeanXList = rightBeanList.get(i).getDictionarys();
            if(dictionarysBeanXList!=null){
                for(int j=0;j<dictionarysBeanXList.size();j++){
                    List<DictionarysBean> dictionarysBeanX = dictionarysBeanXList.get(j).getDictionarys();
                    for(int k=0;k<dictionarysBeanX.size();k++){
                        // Matching is by description text, not by id; two tags with the same
                        // description would both show as checked.
                        if(names.contains(dictionarysBeanX.get(k).getDescription())){
                            dictionarysBeanX.get(k).setCheck(true);
                        }else {
                            dictionarysBeanX.get(k).setCheck(false);
                        }
                    }
                }
            }
        }


        if(rightAdapter==null){
            rightAdapter= new LikeRecyclerRightAdapter(rightBeanList, MyLikeActivity.this);
            like_right.setAdapter(rightAdapter);

            rightAdapter.setOnItemClickDataListener(new LikeRecyclerRightAdapter.onItemClickDataListener() {
                @Override
                public void onItemClickData(DictionarysBean dictionarysBeanX, int position) {
                    String name = dictionarysBeanX.getDescription();
                    String id = dictionarysBeanX.getDictionaryValueChar();
                    // A tap on a selected tag removes it; a tap on an unselected tag adds it. Only
                    // the chip strip is redrawn here, and the tapped bean's flag is set directly.
                    if (names.contains(name)) {
                        names.remove(name);
                        ids.remove(id);
                        dictionarysBeanX.setCheck(false);
                        CsUtil.e("刷新remove:");
                        refreshChoose();
                    } else {
                        // The cap is 5. With 4 selected, a tap adds a fifth; with 5 selected, a
                        // sixth tap only shows the toast and changes nothing. Removal is never
                        // blocked.
                        if (names.size() < 5) {
                            names.add(name);
                            ids.add(id);

                            dictionarysBeanX.setCheck(true);
                            CsUtil.e("刷新add:");
                            refreshChoose();
                        } else {
                            ToastUtil.showToast("最多选择5个，请删除后重试");
                        }
                    }
                }
            });
        }

        rightAdapter.notifyDataSetChanged();
    }
    public void refreshChoose() {
        CsUtil.e("刷新:" + names.size());
        // Every chip is removed and rebuilt from names and ids, so the strip always mirrors the
        // lists in their current order.
        mLineLayoutChlidView.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            addChildViewLineLayout(names.get(i),ids.get(i));
        }
        // The selected area is hidden entirely when nothing is chosen.
        if (names.size() > 0) {
            mChoicedRL.setVisibility(View.VISIBLE);
            mHScroll.setVisibility(View.VISIBLE);
        } else {
            mChoicedRL.setVisibility(View.GONE);
            mHScroll.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_left:
                finish();
                break;
            case R.id.titlebar_right:
                // Until the user's saved tags have loaded, submitting would post lists the server
                // response never filled. Instead, the tap shows an error and restarts the load.
                if (!likesLoaded) {
                    ToastUtils.showToast("网络连接错误");
                    getMyLikeList();
                    break;
                }
                commitMyLike();
                break;
        }
    }
    private void addChildViewLineLayout(final String title, final String id) {
        // Passing the parent with false gives the chip its layout parameters without attaching it;
        // addView attaches it below.
        View view = LayoutInflater.from(this).inflate(R.layout.my_like_item, mLineLayoutChlidView, false);
        TextView tv = (TextView) view.findViewById(R.id.tv_item);
        tv.setText(title);
        view.setTag(title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chip removes its tag by value from both lists. Both the strip and the check
                // marks on the right are then redrawn, so the tag's check clears as well.
                if (names.contains(title)) {
                    names.remove(title);
                    ids.remove(id);
                    CsUtil.e("刷新TextView remove:");

                    refreshChoose();
                    refreshRight();
                }
            }
        });
        mLineLayoutChlidView.addView(view);
    }


    /**
     * 提交数据
     */
    private void commitMyLike() {
        showLoading();
        // Ids are joined with commas in list order; for example, ["a","b","c"] becomes "a,b,c",
        // and an empty selection posts an empty string.
        String fancyids = "";
        for (int i = 0; i < ids.size(); i++) {
            if (TextUtils.isEmpty(fancyids))
                fancyids = ids.get(i);
            else {
                fancyids = fancyids + "," + ids.get(i);
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("userid", ExampleApplication.sharedPreferences.readUserId());
        params.put("fancyids", fancyids);


        OkUtil.postAsyn(InterfaceUrl.commitMyLike(), params, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                closeDialog();
                ToastUtils.showToast("网络连接错误");
            }

            @Override
            public void onResponse(String response, int code, String msg, String data, JSONObject js, JSONArray ja) {
                closeDialog();
                if (code == 200) {
                    ToastUtils.showToast( "提交成功");
                    // setResult(1235) is reached only on code 200, so the launching screen
                    // receives it only after a successful save.
                    setResult(1235);
                    finish();
                } else {
                    ToastUtils.showToast("提交失败请重试");
                }
            }
        });
    }
}
