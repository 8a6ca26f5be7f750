/*
 * Shows industry categories fetched from the server as stacked three-column grids, lets the user
 * pick one entry, and saves the pick to the user profile. getIndustry runs from initDataAfter and
 * builds one HeaderGridView per top-level "result" entry, with the category Description as header
 * and its Dictionarys as cells. Every adapter is hooked to the same selection handler, which keeps
 * the chosen key in selectindustry and its TextView in indestryname. The handler shows the confirm
 * button while something is selected and hides it when the pick is cleared. Confirm sends the key
 * via SetMyInformation with field 6; on success it returns the chosen name in "str" with result
 * code 6.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.adapter.MyIndustryAdapter;
import com.zenlador.main.activity.modular.mine.model.LocationbusinessBean;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Util;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;
import com.zenlador.main.activity.widget.view.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class IndustryActivity extends BaseActivity {

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.te_put_ok)
    private TextView te_put_ok;
    @ViewInject(R.id.list_ll)
    private LinearLayout list_ll ;
    @ViewInject(R.id.te_title)
    private TextView te_title ;
    /**
     * An empty string means nothing is selected; setGrideClick compares against it, and
     * setChangeNickName sends it as the value.
     */
    private String selectindustry = "";
    /**
     * TextView of the current pick, recoloured on every change and read for the returned name; it
     * is null until the first click.
     */
    private TextView indestryname;
    /**
     * Each request replaces this reference, so dissmiss acts on the dialog created by the latest
     * request.
     */
    private LoadingDialog dialog;

    @Override
    public int bindLayout() {
        return R.layout.activity_industry;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        Util.changeStatusBarTextColor(this, true);
        te_title.setText("选择行业");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar, null, getResources().getColor(R.color.hui_7));

    }

    @Override
    public void initDataAfter() {
        getIndustry();
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        te_put_ok.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break ;
            case R.id.te_put_ok:
                setChangeNickName();
                break;
            default:
                break;
        }
    }

    /**
     * Saves selectindustry as profile field 6 through a GET request, and reads indestryname's text
     * once the server answers.
     */
    private void setChangeNickName() {
        dialog = new LoadingDialog(this);
        String myid = ExampleApplication.sharedPreferences.readUserId();
        HttpXUtils3Manager.getHttpRequest(this, InterfaceUrl.SetMyInformation(myid, 6, selectindustry), null, new XUtils3Callback() {
            @Override
            public void onFinished() {

            }
            @Override
            public void onSuccess(String jsonString) {
                // This dialog is closed in onSuccess and onError, while getIndustry closes its
                // dialog in onFinished.
                dialog.dissmiss();
                ToastUtils.showToast("修改成功");
                Intent intent = getIntent();
                // The server receives the key, but the caller gets the displayed name.
                intent.putExtra("str",indestryname.getText().toString());//回传所选的行业名称
                // Result code 6 is what the calling activity receives in onActivityResult.
                setResult(6,intent);
                finish();
            }
            @Override
            public void onError(int code, String msg) {
                dialog.dissmiss();
                ToastUtils.showToast("当前网络质量不佳");
            }
        });
    }

    private void getIndustry() {
        dialog = new LoadingDialog(this);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getTopById("INDUSTRYTYPE"), null, new XUtils3Callback() {
            @Override
            public void onFinished() {
                dialog.dissmiss();
            }
            @Override
            public void onSuccess(String jsonString) {
                // Clears earlier grids so that a repeated success does not stack duplicates.
                list_ll.removeAllViews();
                try {
                    JSONObject jsonObj = new JSONObject(jsonString);
                    JSONArray result = jsonObj.getJSONArray("result");
                    // For example, three categories with 5, 0 and 8 items give three grids; a
                    // category with no Dictionarys still gets a grid that holds only its header.
                    for (int i = 0;i<result.length();i++){
                        HeaderGridView myGrideView = new HeaderGridView(IndustryActivity.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        myGrideView.setLayoutParams(params);
                        myGrideView.setNumColumns(3);
                        myGrideView.setBackgroundResource(R.color.white);


                        JSONObject jsonItem =result.getJSONObject(i);
                        String name = jsonItem.getString("Description");

                        JSONArray jsonArray = jsonItem.getJSONArray("Dictionarys");

                        List<LocationbusinessBean> listdata  = new ArrayList<>();

                        if(jsonArray.length()>0){
                            for (int j =0;j<jsonArray.length();j++){
                                JSONObject jsonObje = jsonArray.getJSONObject(j);
                                String name1 = jsonObje.getString("Description");
                                // DictionaryValueChar is the key that ends up in selectindustry;
                                // Description is the label the user sees.
                                String key = jsonObje.getString("DictionaryValueChar");
                                LocationbusinessBean datam = new LocationbusinessBean(name1,key);
                                listdata.add(datam);
                            }
                        }
                        MyIndustryAdapter industryAdapter = new MyIndustryAdapter( IndustryActivity.this,listdata);

                        View headerView = View.inflate(IndustryActivity.this,R.layout.industry_header,null);
                        ImageView img = (ImageView) headerView.findViewById(R.id.img_hangyepic);
                        TextView tv_name = (TextView) headerView.findViewById(R.id.te_hangye_name);

                        tv_name.setText(name);
                        myGrideView.addHeaderView(headerView);
                        myGrideView.setAdapter(industryAdapter);
                        list_ll.addView(myGrideView);
                        // Every grid shares one handler, so a selection is single across all
                        // categories, not one per grid.
                        setGrideClick(industryAdapter);
                    }


                } catch (JSONException e) {
                    // A malformed item stops the loop, and the grids built before it stay on
                    // screen.
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * The "position" argument is the item's key string, not an index.
     */
    private void setGrideClick(MyIndustryAdapter industryAdapter) {
        industryAdapter.setmItemOnClickListener(new MyIndustryAdapter.ItemOnClickListener() {
            @Override
            public void itemOnClickListener(View view, String position) {

                // There are three cases: a first pick, a repeat click on the same key to deselect
                // it, and a click on another key to move the highlight. For example, picking A
                // then B turns A back to tv_back3, turns B qianlan, and leaves selectindustry as
                // B's key.
                if(selectindustry.equals("")){
                    selectindustry = position;
                    te_put_ok.setVisibility(View.VISIBLE);
                    indestryname = (TextView)view;
                    indestryname.setTextColor(getResources().getColor(R.color.qianlan));
                }else{
                    if(selectindustry.equals(position)){
                        selectindustry = "";
                        te_put_ok.setVisibility(View.GONE);
                        // After deselection indestryname still points at the old view; only its
                        // colour is reset.
                        indestryname.setTextColor(getResources().getColor(R.color.tv_back3));
                    }else{
                        te_put_ok.setVisibility(View.VISIBLE);
                        // The old view is reset before indestryname is reassigned, otherwise it
                        // would stay highlighted.
                        indestryname.setTextColor(getResources().getColor(R.color.tv_back3));
                        indestryname = (TextView)view;
                        selectindustry = position;
                        indestryname.setTextColor(getResources().getColor(R.color.qianlan));
                    }
                }

            }
        });
    }
}
