/*
 * Lists the teachers of one category in a pull-to-refresh list, loaded ten per page. The launching
 * intent supplies a type, used in the request URL, and the screen title. initDataAfter loads page
 * 1, pulling down clears the shared list and reloads page 1, and pulling up asks for the next
 * page. Each response is appended to the list the adapter shows, and a failed page is undone by
 * rollBackPage. Tapping a row opens StarTeacherDetailsActivity with the teacher's id and category
 * labels.
 */
package com.zenlador.main.activity.modular.starteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.search.activity.SearchAcitivity;
import com.zenlador.main.activity.modular.starteacher.adapter.MoreTeacherAdapter;
import com.zenlador.main.activity.modular.starteacher.model.StarListBean;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：好评达人
 */
public class BestHotTeacherActivity extends BaseActivity {

    private PullToRefreshListView pullList;
    private MoreTeacherAdapter teacherAdapter;
    /**
     * The adapter is built on this same list, so every add or clear must be followed by
     * notifyDataSetChanged for the rows to stay in step.
     */
    private List<StarListBean> list = new ArrayList<StarListBean>();
    private String type;
    private String title;
    /**
     * The page of the latest request, starting at 1. Pull-up increments it before the request, and
     * rollBackPage undoes that if the page fails.
     */
    private int page = 1;
    private int pageSize = 10;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_fire_teacher;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView(View view) {
        getIntentData();
        //透明状态栏
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar, null, getResources().getColor(R.color.F2));
        Utils.changeStatusBarTextColor(this, true);

        ImageView imgFinish = (ImageView) findViewById(R.id.imageview_finish_upload_list);
        imgFinish.setOnClickListener(this);
        TextView textview = (TextView) findViewById(R.id.te_title);
        textview.setText(title);

        ImageView imgSearch = ((ImageView) findViewById(R.id.img_search));
        imgSearch.setOnClickListener(this);


        emptyView = findViewById(R.id.empty_layout);
        pullList = (PullToRefreshListView) findViewById(R.id.lv_fire_teacher);
        setPullToListParams();
        setAdapter();
    }

    private void getIntentData() {
        // The caller must supply extras: without a Bundle, getExtras returns null and the next
        // line throws.
        Bundle b = getIntent().getExtras();
        type = b.getString("type");
        title = b.getString("title");
    }

    @Override
    public void initDataAfter() {
        page = 1;
        initHotTeacherChildData(type, page, pageSize);
    }

    private void initHotTeacherChildData(String type, int page, int pageSize) {
        showLoading();
        // Captures the page this request asked for, so rollBackPage can tell whether page has
        // moved on since the request was made.
        final int requestPage = page;
        String url = InterfaceUrl.getDate(type, ExampleApplication.sharedPreferences.readUserId(), page, pageSize);
        HttpXUtils3Manager.getHttpRequest(url, null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    JSONArray array = object.getJSONArray("result");
                    List<StarListBean> textbook = JSON.parseArray(array.toString(), StarListBean.class);
                    // Results are appended and never replace earlier pages, so a fresh page 1
                    // relies on the pull-down handler having cleared the list first.
                    list.addAll(textbook);
                } catch (JSONException e) {
                    e.printStackTrace();
                    rollBackPage(requestPage);
                }
                // This also runs after a parse failure, so the empty view reflects whatever the
                // list already held.
                teacherAdapter.notifyDataSetChanged();

                if (teacherAdapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(int errorCode, String ex) {
                rollBackPage(requestPage);
                closeDialog();
            }

            @Override
            public void onFinished() {
                // Closes the loading dialog opened at the start of the request and stops the
                // pull-to-refresh animation.
                closeDialog();
                pullList.onRefreshComplete();
            }
        });
    }

    private void rollBackPage(int requestPage) {
        // Example: pull-up moves page from 2 to 3, the request fails, and page is still 3, so it
        // goes back to 2 and the next pull-up asks for 3 again. If a pull-down has reset page to 1
        // in the meantime, or page 1 itself failed, nothing changes.
        if (requestPage > 1 && page == requestPage) {
            page--;
        }
    }

    private void setPullToListParams() {
        ScrowUtil.listViewConfig(pullList);
        //上拉下拉监听 pulllistview
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Clearing before the request makes the old rows disappear at once; they are not
                // restored if the reload fails.
                list.clear();
                teacherAdapter.notifyDataSetChanged();
                initHotTeacherChildData(type, page, pageSize);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                initHotTeacherChildData(type, page, pageSize);
            }
        });
        pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Subtracts one because the position also counts the header row that
                // PullToRefreshListView places above the items.
                StarListBean teacherBean = teacherAdapter.getItem(position - 1);
                Intent intent = new Intent(mContext, StarTeacherDetailsActivity.class);
                Bundle b = new Bundle();
                b.putInt("teacherId", teacherBean.getID());
                List<StarListBean.TeacherTypeBean> teacherType = teacherBean.getTeacherType();
                String typesName = "";
                if (teacherType != null && teacherType.size() > 0) {
                    for (int i = 0; i < teacherType.size(); i++) {
                        StarListBean.TeacherTypeBean bean = teacherType.get(i);
                        String typename = bean.getTypename();
                        // Each type name is wrapped in its own pair of hashes, so types A and B
                        // give #A##B#, and with no types the label is an empty string.
                        typesName = typesName + "#" + typename + "#";
                    }

                }

                // The extra key is lable, spelled as shown, and whatever reads this Bundle has to
                // use the same key.
                b.putString("lable", typesName);

                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }

    /**
     * This must run before any request completes, because the request callbacks call
     * teacherAdapter.
     */
    public void setAdapter() {
        teacherAdapter = new MoreTeacherAdapter(mContext, list);
        pullList.setAdapter(teacherAdapter);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish_upload_list:
                finish();
                break;
            case R.id.img_search:
                Intent intent = new Intent(mContext, SearchAcitivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
