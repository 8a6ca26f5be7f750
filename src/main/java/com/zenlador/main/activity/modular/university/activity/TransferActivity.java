/*
 * Lists a company's activated members so one of them can be chosen to receive the administrator
 * role. The company's CUID comes from the launching intent. initDataAfter fetches the members, and
 * the search button posts a name query for them. Both replies are parsed the same way: each member
 * gets an upper-case index letter taken from the pinyin of its nickname, and the rows are sorted
 * with PinyinTransfer and shown through TransferAdapter. Tapping a row keeps at most one row
 * checked. The confirm button then opens a TransferDialog for the selected member.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.adapter.TransferAdapter;
import com.zenlador.main.activity.modular.university.model.TransferBean;
import com.zenlador.main.activity.utils.PinyinTransfer;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;
import com.zenlador.main.activity.widget.dialog.TransferDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TransferActivity extends BaseActivity {
    @ViewInject(R.id.listview_member)
    private ListView listview_member;
    @ViewInject(R.id.et_seach)
    private EditText et_seach;
    @ViewInject(R.id.search_member)
    private TextView search_member;
    @ViewInject(R.id.te_sure)
    private TextView te_sure;
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.iv_nodate)
    private RelativeLayout iv_nodate;
    /**
     * Holds the rows shown in the list, in sorted order. The initial load, the search results and
     * both item-click handlers all share it, and the click handlers index into it by list
     * position.
     */
    private List<TransferBean> mlistbeans = new ArrayList<TransferBean>();
    private TransferAdapter adapter;
    private ArrayList checkList = new ArrayList<>();
    boolean tag = false;
    /**
     * Position of the single checked row, or -1 when no row is checked. The confirm button opens
     * the dialog only when this is not -1.
     */
    int currentNum = -1;
    /**
     * namess, memberids and cuidss hold the nickname, ID and CUID of the row tapped most recently.
     * They are updated even when that tap unchecks the row.
     */
    private String namess;
    /**
     * memberid is overwritten with the ID of each element as it is parsed. cuid is the company
     * identifier passed in by the caller.
     */
    private int memberid, memberids, cuid, cuidss;

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_transfer;
    }

    @Override
    public void initView(View view) {

        x.view().inject(this);
        // 可以在这里改变状态栏颜色
        Toolbar toobar_title_text = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toobar_title_text, null, getResources().getColor(R.color.black));
        te_title.setText("管理员转让");
        // When the "CUID" extra is missing, cuid becomes -1, and that value is then sent in both
        // the list request and the search request.
        cuid = getIntent().getIntExtra("CUID", -1);
    }

    @Override
    public void initDataAfter() {

        LoadingDialog loadingDialog = new LoadingDialog(mContext);
        // Requests the activated members for cuid. The list stays empty until this callback fills
        // mlistbeans and attaches the adapter.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCompanyActivatedPeoples(cuid), null, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {

                loadingDialog.dissmiss();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must contain a top-level "result" array. If that key is missing,
                    // or an element is not an object, a JSONException is thrown. It is caught
                    // below and leaves the rows added so far in place.
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    if (jsonArray.length() > 0) {
                        for (int j = 1; j < jsonArray.length(); j++) {
                            // Each element must provide NickName, Jop, ID and CUID. getString or
                            // getInt throws if any of them is missing, and the remaining elements
                            // are then skipped.
                            JSONObject jsonob = jsonArray.getJSONObject(j);
                            String name = jsonob.getString("NickName");
                            String membername = jsonob.getString("Jop");
                            memberid = jsonob.getInt("ID");
                            int personCuid = jsonob.getInt("CUID");
                            TransferBean person = new TransferBean(name, membername,
                                    memberid, personCuid);
                            // This temporary list always holds exactly one person, so the inner
                            // loop runs once per JSON element.
                            List<TransferBean> list = new ArrayList<>();
                            list.add(person);
                            for (int i = 0; i < list.size(); i++) {
                                checkList.add(false);
                                // The pinyin format is lowercase, has no tone marks, and writes ü
                                // as "v". For example, 吕 becomes "lv".
                                HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
                                format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                                format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                                format.setVCharType(HanyuPinyinVCharType.WITH_V);
                                char[] cs = list.get(i).getNickName().trim().toCharArray();
                                String pinyin = "";
                                try {
                                    for (int j1 = 0; j1 < cs.length; j1++) {
                                        String ss = Character.toString(cs[j1]);
                                        // Only characters in the range U+4E00 to U+9FA5 are
                                        // converted. Latin letters, digits and other symbols are
                                        // appended unchanged, so "Tom张" becomes "Tomzhang".
                                        if (ss.matches("[\\u4E00-\\u9FA5]+")) {
                                            String[] py = PinyinHelper.toHanyuPinyinStringArray(cs[j1], format);
                                            // A character with several readings contributes only
                                            // its first reading. When the library returns no
                                            // reading, the character itself is kept.
                                            pinyin += py != null && py.length > 0 ? py[0] : ss;
                                        } else {
                                            pinyin += Character.toString(cs[j1]);
                                        }
                                    }
                                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                                }
                                // The index is the first character of the pinyin, upper-cased. For
                                // example, 张亮 becomes "zhangliang" and gets index "Z". A nickname
                                // that is empty or only spaces gives empty pinyin and the index
                                // "#".
                                String indexString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
                                // This constructor takes the index letter as its second argument
                                // and the Jop value as its third. The constructor used above takes
                                // no index letter.
                                TransferBean person1 = new TransferBean(list.get(i).getNickName(), indexString,
                                        list.get(i).getJop(),
                                        list.get(i).getID(), list.get(i).getCUID());
                                mlistbeans.add(person1);
                                if (mlistbeans.size() == 0) {
                                    iv_nodate.setVisibility(View.VISIBLE);
                                    listview_member.setVisibility(View.GONE);
                                } else {
                                    iv_nodate.setVisibility(View.GONE);
                                    listview_member.setVisibility(View.VISIBLE);
                                }
                            }
                            // Sorting and creating a new adapter happen once for every parsed
                            // element. After the last element, the list shows every row in sorted
                            // order.
                            Collections.sort(mlistbeans, new PinyinTransfer());
                            adapter = new TransferAdapter(mContext, mlistbeans);
                            listview_member.setAdapter(adapter);
                            // A listener is registered again on each rebuild. Each registration
                            // replaces the one before it, so only the last listener is active.
                            listview_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Every row is unchecked first, and then at most one row is
                                    // checked again, so the list never has more than one row
                                    // checked.
                                    for (TransferBean mmark : mlistbeans) {
                                        mmark.setChecked(false);
                                    }
                                    // Example: with no row checked, tapping position 3 checks row
                                    // 3 and sets currentNum to 3. Tapping 3 again unchecks it and
                                    // resets currentNum to -1. Tapping 5 while row 3 is checked
                                    // moves the check to row 5.
                                    if (currentNum == -1) {
                                        mlistbeans.get(position).setChecked(true);
                                        currentNum = position;
                                    } else if (currentNum == position) {
                                        for (TransferBean mmark : mlistbeans) {
                                            mmark.setChecked(false);
                                        }
                                        currentNum = -1;
                                    } else if (currentNum != position) {
                                        for (TransferBean mmark : mlistbeans) {
                                            mmark.setChecked(false);
                                        }
                                        mlistbeans.get(position).setChecked(true);
                                        currentNum = position;
                                    }
                                    // The adapter is told the data changed so the check marks are
                                    // redrawn after the flags change.
                                    adapter.notifyDataSetChanged();
                                    namess = mlistbeans.get(position).getNickName();
                                    memberids = mlistbeans.get(position).getID();
                                    cuidss = mlistbeans.get(position).getCUID();
                                }
                            });
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast("sssssssssssss");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void setListener() {
        search_member.setOnClickListener(this);
        te_sure.setOnClickListener(this);
        imageview_finish.setOnClickListener(this);
        et_seach.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.search_member:
                postsearchCompanyActivatedPeoples();
                break;
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.te_sure:
                // The dialog receives the selected nickname, the selected member's ID and this
                // screen's cuid. The empty second argument fills the slot for the index letter.
                // This activity is also passed to the dialog.
                if (currentNum != -1) {
                    TransferActivity transferActivity = this;
                    TransferBean transferBean = new TransferBean(namess, "", memberids, cuid);
                    TransferDialog transferDialog = new TransferDialog(mContext, transferBean, transferActivity);
                    transferDialog.show();
                } else {
                    // With no row checked, only the prompt is shown and no dialog opens.
                    ToastUtils.showToast("请选中要转让的人员");
                }
                break;
        }
    }

    // 模糊搜索网络访问
    private void postsearchCompanyActivatedPeoples() {
        // Only an exactly empty entry is rejected. A query made only of spaces is still sent.
        String s = et_seach.getText().toString();
        if (!s.equals("")) {
            // The rows are cleared before the request is sent. If the initial load already created
            // an adapter, it is notified, so the visible list empties while the reply is awaited.
            mlistbeans.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            Map map = new HashMap<>();
            map.put("CUID", cuid);
            map.put("Name", et_seach.getText().toString());

            // The request body is {"CUID": cuid, "Name": entered text}. put only throws for
            // invalid numbers, so with an int and a String the catch block is never reached.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("CUID", cuid);
                jsonObject.put("Name", et_seach.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("eeeee", jsonObject + "-----" + InterfaceUrl.searchCompanyActivatedPeoples());
            // The reply is handled the same way as the initial load. It rebuilds mlistbeans with
            // the same pinyin index letters, sort order and single-selection click handler.
            HttpXUtils3Manager.postJsonHttpRequest(InterfaceUrl.searchCompanyActivatedPeoples(), jsonObject.toString(),
                    new XUtils3Callback() {

                        @Override
                        public void onSuccess(String result) {

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                if (jsonArray.length() > 0) {
                                    // Every element of the search reply becomes a row, each one
                                    // built from NickName, Jop, ID and CUID as in initDataAfter.
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonob = jsonArray.getJSONObject(j);
                                        String name = jsonob.getString("NickName");
                                        String membername = jsonob.getString("Jop");
                                        memberid = jsonob.getInt("ID");
                                        int personCuid = jsonob.getInt("CUID");
                                        TransferBean person = new TransferBean(name, membername,
                                                memberid, personCuid);
                                        List<TransferBean> list = new ArrayList<>();
                                        list.add(person);
                                        for (int i = 0; i < list.size(); i++) {
                                            checkList.add(false);
                                            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
                                            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                                            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                                            format.setVCharType(HanyuPinyinVCharType.WITH_V);
                                            char[] cs = list.get(i).getNickName().trim().toCharArray();
                                            String pinyin = "";
                                            try {
                                                for (int j1 = 0; j1 < cs.length; j1++) {
                                                    String ss = Character.toString(cs[j1]);
                                                    if (ss.matches("[\\u4E00-\\u9FA5]+")) {
                                                        String[] py = PinyinHelper.toHanyuPinyinStringArray(cs[j1], format);
                                                        pinyin += py != null && py.length > 0 ? py[0] : ss;
                                                    } else {
                                                        pinyin += Character.toString(cs[j1]);
                                                    }
                                                }
                                            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                                                badHanyuPinyinOutputFormatCombination.printStackTrace();
                                            }
                                            // Index letter rule, same as the initial load: the
                                            // upper-cased first pinyin character, or "#" when the
                                            // pinyin is empty.
                                            String indexString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
                                            TransferBean person1 = new TransferBean(list.get(i).getNickName(), indexString,
                                                    list.get(i).getJop(),
                                                    list.get(i).getID(), list.get(i).getCUID());
                                            mlistbeans.add(person1);
                                        }
                                        // As in the initial load, the sort and the adapter rebuild
                                        // run once per element, so the final list is complete and
                                        // in order.
                                        Collections.sort(mlistbeans, new PinyinTransfer());
                                        adapter = new TransferAdapter(mContext, mlistbeans);
                                        listview_member.setAdapter(adapter);
                                        listview_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                for (TransferBean mmark : mlistbeans) {
                                                    mmark.setChecked(false);
                                                }
                                                if (currentNum == -1) {
                                                    mlistbeans.get(position).setChecked(true);
                                                    currentNum = position;
                                                } else if (currentNum == position) {
                                                    for (TransferBean mmark : mlistbeans) {
                                                        mmark.setChecked(false);
                                                    }
                                                    currentNum = -1;
                                                } else if (currentNum != position) {
                                                    for (TransferBean mmark : mlistbeans) {
                                                        mmark.setChecked(false);
                                                    }
                                                    mlistbeans.get(position).setChecked(true);
                                                    currentNum = position;
                                                }
                                                adapter.notifyDataSetChanged();
                                                namess = mlistbeans.get(position).getNickName();
                                                memberids = mlistbeans.get(position).getID();
                                                cuidss = mlistbeans.get(position).getCUID();
                                            }
                                        });
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
        } else {
            ToastUtils.showToast("请输入要搜索的内容");
        }
    }
}
