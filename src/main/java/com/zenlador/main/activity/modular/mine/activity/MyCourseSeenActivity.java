/*
 * Shows the user's course watch history as a paged list inside a pull-to-refresh scroll view, and
 * lets the user switch into a selection mode to delete entries. onResume and pull-down reset the
 * page counter and empty the shared courseSeenBeanList; getMyCourseSeen then fetches 10 records
 * for the current page and appends them, and pull-up moves to the next page. In selection mode,
 * row taps toggle entries in the adapter's position-keyed state map instead of opening the player.
 * Confirming the delete dialog calls deleteHistory, which gathers the selected beans into
 * selectSeenList and posts their IDs. The img_delete label ("选择" or "取消") also serves as the mode
 * flag that response handlers read back.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.app.Dialog;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.adapter.MyCourseSeenAdapter;
import com.zenlador.main.activity.modular.mine.model.MyCourseSeenBean;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseSeenActivity extends BaseActivity {
    private PullToRefreshScrollView mScrollView;
    private ScrollView refreshableView;
    private LoadingDialog dialog;
    private MyListView lv_my_seen;
    private ImageView imageview_finish, img_quexing;
    private TextView te_title, te_delete_ok;
    private TextView te_selectall;
    private TextView img_delete;
    private RelativeLayout line_bottom;
    private MyCourseSeenAdapter adapter;

    @Override
    public void initView(View baseView) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        // Asks for dark status-bar icons; see changeStatusBarTextColor for the API level at which
        // this takes effect.
        changeStatusBarTextColor(true);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.F2));

        img_quexing = (ImageView) findViewById(R.id.img_quexing);
        img_tubiao = (ImageView) baseView.findViewById(R.id.img_tubiao);
        imageview_finish = (ImageView) baseView.findViewById(R.id.imageview_finish);
        img_delete = (TextView) baseView.findViewById(R.id.img_delete);
        te_title = (TextView) baseView.findViewById(R.id.te_title);
        te_selectall = (TextView) baseView.findViewById(R.id.te_selectall);
        te_delete_ok = (TextView) baseView.findViewById(R.id.te_delete_ok);
        mScrollView = (PullToRefreshScrollView) baseView.findViewById(R.id.pull_to_refresh_listview_fragment);
        lv_my_seen = (MyListView) baseView.findViewById(R.id.lv_my_seen);
        line_bottom = (RelativeLayout) baseView.findViewById(R.id.line_bottom);
        te_title.setText("学习历史");
        ScrowUtil.ScrollViewsetConfigAll(mScrollView);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts from page 1. The list is emptied first so the first-page
                // response rebuilds it, and isFirstPage tells the response handler to create a
                // fresh adapter.
                courseSeenBeanList.clear();
                isFirstPage = true;
                pageindex = 1;
                getMyCourseSeen();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page. For example, after pages 1 and 2 are loaded,
                // pageindex becomes 3 and the returned rows are appended to the existing list.
                isFirstPage = false;
                pageindex++;
                getMyCourseSeen();
            }
        });
        lv_my_seen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A visible bottom bar means selection mode. In that mode a tap toggles this
                // position's entry in adapter.state rather than opening the video.
                if (line_bottom.getVisibility() == View.VISIBLE) {
                    // Deselecting always leaves at least one row unchecked, so the select-all
                    // control returns to its "not all selected" look.
                    if (adapter.state.get(position) != null) {
                        adapter.state.remove(position);
                        setSelectall();
                    } else {
                        adapter.state.put(position, true);
                        // After the add, equal sizes mean every row is checked. For example, 3 of
                        // 3 selected calls setCancleSelectall, while 2 of 3 calls setSelectall.
                        if (checkListIsHaveIsCheck()) {
                            setCancleSelectall();
                        } else {
                            setSelectall();
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Outside selection mode, the bean at the tapped position is opened in the
                    // player, passing its ID converted to a string and its cover picture.
                    MyCourseSeenBean bean = courseSeenBeanList.get(position);
                    CourseVideoPlayerActivity.open(MyCourseSeenActivity.this, bean.getID() + "", bean.getClassCoverPic());
                }
            }
        });
    }

    /**
     * 状态栏的字体颜色
     *
     * @param darkTheme 深色黑字还是浅色白字
     */
    private void changeStatusBarTextColor(boolean darkTheme) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR arrived in API 23, but the test is strictly greater, so
        // API 23 itself keeps the default icons. setSystemUiVisibility replaces the whole flag set
        // on the decor view.
        if (Build.VERSION.SDK_INT > 23) {
            if (darkTheme) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_course_seen;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initDataAfter() {
    }

    @Override
    protected void onResume() {
        // Reloading on every resume, not only on first start, means that returning from the player
        // restarts the list at page 1 and drops pages loaded by pull-up.
        super.onResume();
        courseSeenBeanList.clear();
        isFirstPage = true;
        pageindex = 1;
        getMyCourseSeen();
    }

    @Override
    public void setListener() {
        // The activity itself is the click listener for all four controls; widgetClick below
        // switches on the view id.
        imageview_finish.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        te_selectall.setOnClickListener(this);
        te_delete_ok.setOnClickListener(this);
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.img_delete:
                // Leaving selection mode removes the 40dp bottom margin reserved for the action
                // bar, clears the selection through clearHash, and turns the adapter's selection
                // display off.
                if (line_bottom.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScrollView.getLayoutParams());
                    params.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 0f));
                    mScrollView.setLayoutParams(params);
                    line_bottom.setVisibility(View.GONE);
                    img_delete.setText("选择");
                    adapter.clearHash();
                    adapter.setshow(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // Entering selection mode gives the scroll view a 40dp bottom margin so the
                    // bottom bar does not cover the last row. The label becomes "取消", which the
                    // response handlers later read to restore this mode.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScrollView.getLayoutParams());
                    params.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 40f));
                    mScrollView.setLayoutParams(params);
                    line_bottom.setVisibility(View.VISIBLE);
                    img_delete.setText("取消");
                    adapter.setshow(true);
                    adapter.notifyDataSetChanged();

                }
                break;
            case R.id.te_delete_ok:
                // Deleting needs at least one entry in the adapter's hash; with none, only a toast
                // is shown.
                if (adapter.getHash().size() > 0) {
                    createDeleteDialog();
                } else {
                    ToastUtils.showToast("您还没选中任何课程");
                }
                break;
            case R.id.te_selectall:
                // When isallchecked is true, the next press checks every row; setSelectall sets it
                // to true after any deselection. Each branch flips the flag, swaps the icon and
                // tells the adapter to check or uncheck all rows.
                if (isallchecked) {
                    te_selectall.setText("全选");
                    isallchecked = false;
                    img_tubiao.setImageResource(R.mipmap.xuanze_xuanze_quanxuan);
                    adapter.setisAllCheckd(true);
                    adapter.notifyDataSetChanged();
                } else {
                    te_selectall.setText("全选");
                    isallchecked = true;
                    img_tubiao.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
                    adapter.setisAllCheckd(false);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 1-based page number sent with a fixed page size of 10.
     */
    private int pageindex = 1;
    private boolean isFirstPage = true;
    /**
     * Read once from the app's shared preferences when this activity instance is created.
     */
    private String userid = ExampleApplication.sharedPreferences.readUserId();
    /**
     * Filled by getMyCourseSeen, handed to the adapter and pruned by deleteHistory. Positions in
     * adapter.state are indexes into this list.
     */
    private List<MyCourseSeenBean> courseSeenBeanList = new ArrayList<>();

    private void getMyCourseSeen() {
        // A new LoadingDialog is made for each request and dismissed in onSuccess or onError.
        dialog = new LoadingDialog(this);
        // Requests page pageindex with 10 records per page. The params map is null, so everything
        // travels in the URL built here.
        String result = InterfaceUrl.getMyCouserHistory(userid ,pageindex , 10);
        Map<String, Object> params = null;
        HttpXUtils3Manager.getHttpRequest(result, params, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                CsUtil.e("result" + InterfaceUrl.getMyCouserHistory(userid ,pageindex , 10));
                dialog.dissmiss();
                CsUtil.e("reuuru" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Rows are read from the "result" array. A missing key throws JSONException,
                    // which the catch below swallows, leaving the list unchanged.
                    JSONArray jsonArray = jsonObject.getJSONArray("result");

                    // An empty array, or one whose first element is JSON null, counts as no data.
                    // On page 1 that shows the empty-state image and hides the scroll view.
                    if (jsonArray.length() != 0 && !jsonArray.isNull(0)) {
                        img_delete.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is turned back into text and parsed by fastjson into a
                            // MyCourseSeenBean, then appended, so later pages extend earlier ones.
                            MyCourseSeenBean bean = JSON.parseObject(jsonArray.get(i).toString(), MyCourseSeenBean.class);
                            courseSeenBeanList.add(bean);
                        }
                    } else {
                        if (isFirstPage) {
                            img_quexing.setVisibility(View.VISIBLE);
                            img_delete.setVisibility(View.VISIBLE);
                            mScrollView.setVisibility(View.GONE);
                        }
                    }
                    // Page 1 builds a new adapter over the same list object; later pages reuse the
                    // adapter and only notify it.
                    if (isFirstPage) {
                        adapter = new MyCourseSeenAdapter(MyCourseSeenActivity.this, courseSeenBeanList);

                        lv_my_seen.setAdapter(adapter);
                        // Beans held in selectSeenList are removed again with removeAll, and any
                        // selection state and the bottom bar are reset.
                        courseSeenBeanList.removeAll(selectSeenList);
                        adapter.state.clear();
                        adapter.setshow(false);
                        line_bottom.setVisibility(View.GONE);
                    } else {
                        courseSeenBeanList.removeAll(selectSeenList);
                        adapter.state.clear();
                        adapter.setshow(false);
                        line_bottom.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();

                    }
                    // The img_delete label acts as the mode flag: "选择" means normal mode and "取消"
                    // means selection mode. The bar and adapter display are brought back in line
                    // with it after the reset above.
                    if ("选择".equals(img_delete.getText().toString())) {
                        line_bottom.setVisibility(View.GONE);
                        adapter.setshow(false);
                    } else if ("取消".equals(img_delete.getText().toString())) {
                        adapter.setshow(true);
                        line_bottom.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                dialog.dissmiss();
            }

            @Override
            public void onFinished() {
                // Ends the pull-to-refresh indicator so another pull can start.
                mScrollView.onRefreshComplete();
                mScrollView.computeScroll();
            }
        });
    }

    private boolean isallchecked = true;
    private ImageView img_tubiao;

    /**
     * Shows the "not all selected" icon and sets isallchecked, so the next select-all press checks
     * every row.
     */
    public void setSelectall() {
        te_selectall.setText("全选");
        img_tubiao.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
        isallchecked = true;
    }

    /**
     * Shows the "all selected" icon. With isallchecked false, the next select-all press unchecks
     * all rows.
     */
    public void setCancleSelectall() {
        te_selectall.setText("全选");
        img_tubiao.setImageResource(R.mipmap.xuanze_xuanze_quanxuan);
        isallchecked = false;
    }

    // 是否所有条目都已选中
    private boolean checkListIsHaveIsCheck() {
        // Compares counts only: state holds one entry per selected position, so equal sizes mean
        // every row is selected, for example 5 entries against 5 rows.
        if (adapter.state.size() == adapter.list.size()) {
            return true;
        } else {
            return false;
        }

    }

    public void createDeleteDialog() {
        // Confirmation dialog built from the dialog_clear_catch layout with its te_2 text
        // replaced. Tapping outside it or pressing back dismisses it.
        final Dialog mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View view = View.inflate(this, R.layout.dialog_clear_catch, null);
        TextView te_change = (TextView) view.findViewById(R.id.te_2);
        RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.rl_cancel);
        RelativeLayout okLayout = (RelativeLayout) view.findViewById(R.id.rl_ok);
        te_change.setText("确定删除观看记录吗？");
        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteHistory only starts the request. The UI below is reset to normal mode at
                // once, before the server answers, and the scroll view's 40dp bottom margin is
                // removed.
                deleteHistory();
                mShareDialog.dismiss();
                img_tubiao.setImageResource(R.mipmap.xuanze_weixuanze_quanxuan);
                line_bottom.setVisibility(View.GONE);
                img_delete.setVisibility(View.VISIBLE);
                img_delete.setText("选择");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScrollView.getLayoutParams());
                params.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 0f));
                mScrollView.setLayoutParams(params);
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });
        // The content view is put on the window and its width set to match the parent before
        // show().
        window.setContentView(view);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        mShareDialog.show();
    }

    private List<MyCourseSeenBean> selectSeenList = new ArrayList<>();

    private void deleteHistory() {
        dialog = new LoadingDialog(this);
        // Positions in adapter.state index courseSeenBeanList, so the selected beans are gathered
        // by walking the list's indexes.
        for (int i = 0; i < courseSeenBeanList.size(); i++) {
            if (adapter.state.get(i) != null) {
                selectSeenList.add(courseSeenBeanList.get(i));
            }

        }
        // IDs are joined with commas and no trailing comma, e.g. IDs 12, 15 and 20 give
        // "12,15,20", which is sent as the watchids form field.
        StringBuilder str = new StringBuilder();
        Map<String, Object> params = new HashMap<String, Object>();
        for (int j = 0; j < selectSeenList.size(); j++) {
            if (j == selectSeenList.size() - 1) {
                str.append(selectSeenList.get(j).getID());
            } else {
                str.append(selectSeenList.get(j).getID() + ",");
            }
        }
        params.put("watchids", str.toString());
        CsUtil.e("strtr" + str.toString());
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.deleteHistory(), params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                dialog.dissmiss();
                ToastUtils.showToast("删除成功");
                // On success the deleted beans are removed locally rather than reloaded. If no
                // rows remain, the select button is hidden.
                courseSeenBeanList.removeAll(selectSeenList);
                adapter.state.clear();
                adapter.setshow(false);
                line_bottom.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                if (courseSeenBeanList.size() == 0) {
                    img_delete.setVisibility(View.GONE);
                }
                if ("选择".equals(img_delete.getText().toString())) {
                    line_bottom.setVisibility(View.GONE);
                    adapter.setshow(false);
                } else if ("取消".equals(img_delete.getText().toString())) {
                    adapter.setshow(true);
                    line_bottom.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On failure nothing is removed locally; only a toast is shown.
                dialog.dissmiss();
                ToastUtils.showToast("当前网络质量不佳");
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
