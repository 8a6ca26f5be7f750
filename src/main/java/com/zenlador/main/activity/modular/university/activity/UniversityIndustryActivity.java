/*
 * Lets the user pick one industry from a server-provided dictionary and return it to the caller.
 * getIndustry requests the QIYEDAXUEHANGYE list, and each top-level group becomes a three-column
 * HeaderGridView stacked in list_ll, with the group Description as its header. Every grid's
 * adapter gets the same click logic, which shares selectindustry and indestryname, so one item is
 * highlighted across all groups at a time. Confirm returns the highlighted label under "11" and
 * its DictionaryValueChar under "12" with result code 6.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.adapter.MyIndustryAdapter;
import com.zenlador.main.activity.modular.mine.model.LocationbusinessBean;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;
import com.zenlador.main.activity.widget.view.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 添加所在行业
 */
public class UniversityIndustryActivity extends BaseActivity {
    private LoadingDialog dialog;
    /**
     * After the response loop this holds only the last group's adapter; each grid keeps its own.
     */
    private MyIndustryAdapter listAdapter;
    private String dictionaryValueChar;

    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.list_lin)
    private LinearLayout list_ll;
    /**
     * The currently highlighted item view. It is kept so its colour can be reset when the
     * selection moves or is cleared, and it stays null until the first tap.
     */
    private TextView indestryname;
    private String title;
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.te_put_ok)
    private TextView te_put_ok;
    /**
     * An empty string means nothing is selected; otherwise it holds the selected item's
     * DictionaryValueChar.
     */
    private String selectindustry = "";
    @Override
    public int bindLayout() {
        return R.layout.activity_university_industry;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View rootView) {
        x.view().inject(this);
        Log.e("TAG", InterfaceUrl.getTopById("QIYEDAXUEHANGYE"));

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
                break;
            case R.id.te_put_ok:
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                // Sends back the label text of the remembered view together with the selected
                // value code.
                bundle.putString("11", indestryname.getText().toString());
                bundle.putString("12", selectindustry);
                intent.putExtras(bundle);
                setResult(6, intent);
                finish();
                finish();
                break;
        }
    }
    private void getIndustry(){
        dialog = new LoadingDialog(this);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getTopById("QIYEDAXUEHANGYE"), null, new XUtils3Callback() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFinished() {
                // Every dialog created in getIndustry is dismissed here.
                dialog.dissmiss();
            }

            @Override
            public void onSuccess(String result) {
                com.tencent.mm.opensdk.utils.Log.e("所在行业列表",""+result);
                // Clears the list first, so a repeated response replaces the grids instead of
                // stacking duplicates.
                list_ll.removeAllViews();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects
                    // {"result":[{"Description","Dictionarys":[{"Description","DictionaryValueChar"}]}]}.
                    // A missing key throws JSONException, which is only printed, and any groups
                    // already added stay on screen.
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i <jsonArray.length() ; i++) {


                        final HeaderGridView listView =  new HeaderGridView(UniversityIndustryActivity.this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        listView.setLayoutParams(layoutParams);
                        // Three columns per group, each sized to fit its content inside the
                        // vertical list_ll.
                        listView.setNumColumns(3);
                        listView.setBackgroundResource(R.color.white);

                        JSONObject jsonObject1= jsonArray.getJSONObject(i);
                        String typename = jsonObject1.getString("Description");
                        JSONArray jsonArrays = jsonObject1.getJSONArray("Dictionarys");
                        List<LocationbusinessBean> locationbusinessBeans = new ArrayList<>();
                        // A group whose Dictionarys array is empty still gets its header over an
                        // empty grid.
                        if (jsonArrays.length()>0){
                            for (int j = 0; j <jsonArrays.length() ; j++) {
                                JSONObject jsonObject2 = jsonArrays.getJSONObject(j);
                                String description = jsonObject2.getString("Description");
                                String dictionaryValueCha = jsonObject2.getString("DictionaryValueChar");

                                locationbusinessBeans.add(new LocationbusinessBean(description,dictionaryValueCha));
                            }
                        }
                        listAdapter = new MyIndustryAdapter(UniversityIndustryActivity.this,locationbusinessBeans);
                        View view = View.inflate(UniversityIndustryActivity.this,R.layout.industry_header,null);
                        ImageView imag= (ImageView) view.findViewById(R.id.img_hangyepic);
                        // The header's picture is hidden, so each header shows only the group name
                        // in the highlight blue.
                        imag.setVisibility(View.GONE);
                        TextView hangyetype = (TextView) view.findViewById(R.id.te_hangye_name);
                        hangyetype.setTextColor(getResources().getColor(R.color.zhuzhi_bottom_blue));
                        hangyetype.setText(typename);
                        listView.addHeaderView(view);
                        listView.setAdapter(listAdapter);
                        list_ll.addView(listView);
                        // Registers the shared selection handler on this group's adapter. Without
                        // it, taps in this group would not select anything.
                        setGrideClick(listAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void setGrideClick(MyIndustryAdapter name){
        name.setmItemOnClickListener(new MyIndustryAdapter.ItemOnClickListener() {
            @Override
            public void itemOnClickListener(View view, String dictionaryValue) {
                // Three cases. With no selection, tapping A (value "x") sets "x", shows confirm
                // and turns A blue. Tapping A again resets its colour, hides confirm and clears to
                // "". Tapping B ("y") while A is selected resets A and makes B blue. Values are
                // compared across all groups, so equal codes in two groups count as the same item.
                if (selectindustry.equals("")){
                    selectindustry= dictionaryValue;
                    te_put_ok.setVisibility(View.VISIBLE);
                    // Remembers the tapped view so the next tap can restore its colour.
                    indestryname = (TextView) view;
                    indestryname.setTextColor(getResources().getColor(R.color.zhuzhi_bottom_blue));
                }else {

                    if (selectindustry.equals(dictionaryValue)){
                        te_put_ok.setVisibility(View.GONE);
                        indestryname.setTextColor(getResources().getColor(R.color.tv_back3));
                        selectindustry = "";
                    }else {
                        te_put_ok.setVisibility(View.VISIBLE);
                        // The old view's colour is restored before indestryname is reassigned,
                        // because after reassignment there is no reference left to reset it.
                        indestryname.setTextColor(getResources().getColor(R.color.tv_back3));
                        indestryname = (TextView) view;
                        selectindustry = dictionaryValue;
                        indestryname.setTextColor(getResources().getColor(R.color.zhuzhi_bottom_blue));
                    }
                }
            }
        });
    }

}
