/*
 * Lists the company-university people who are not yet in a group, lets the user tick several of
 * them, and posts their ids to add them to the group. The group, company and creator ids are read
 * from static fields of UniversityHomeActivity, QunPersonnumActivity and GroupInfoActivity, which
 * must be set before this screen opens. Fetched rows become PersonBean entries in PersonBeanlist,
 * sorted by pinyin initial, which backs the adapter. A tap flips an entry's istrue flag, and the
 * save button collects the flagged ids into a JSON array for addgroupmember.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.adapter.AddGroupAdapter;
import com.zenlador.main.activity.modular.university.model.AddGroupPerBean;
import com.zenlador.main.activity.modular.university.model.PersonBean;
import com.zenlador.main.activity.utils.LoadingDialog;
import com.zenlador.main.activity.utils.PinyinComparator;
import com.zenlador.main.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

/**
 * 群成员
 */

public class GroupAddperActivity extends BaseActivity {
    /**
     * These fields are filled by x.view().inject in initView, which must run before any of them is
     * used.
     */
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.lv_list)
    private ListView lv_list;
    //点击保存
    @ViewInject(R.id.line_addperson)
    private LinearLayout line_addperson;
    @ViewInject(R.id.imag_kong)
    private ImageView imag_kong;
    List<AddGroupPerBean.ResultBean> list = new ArrayList<>();
    AddGroupAdapter adapter;
    /**
     * Overwritten by each parsed row, so after the loop they hold the last row's values only.
     */
    private String UserID;
    private String nickname;
    private String userHeadPic;
    private String userID;
    /**
     * Rebuilt for every row, so each holds one entry and the inner j loop runs once per row.
     */
    private List<String> listphone;
    private List<String> listname;
    private List<String> listmemberid;
    private List<String> listpic;
    private List<String> listjop;
    private List<Boolean> istrue;
    /**
     * The adapter is built over this exact instance, so it must be changed in place, never
     * replaced.
     */
    private List<PersonBean> PersonBeanlist = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_group_addper;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View layoutView) {
        x.view().inject(this);
        userID = getIntent().getStringExtra("userID");
        adapter = new AddGroupAdapter(PersonBeanlist, GroupAddperActivity.this);
        lv_list.setAdapter(adapter);
    }

    /**
     * 获取未加入群组于的人
     *
     * @param cuid
     * @param groupid
     * @param createbyid
     */
    private void getdata(int cuid, int groupid, String createbyid) {
        // The request URL is built from the company id, group id and creator id.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getNotGroupMember(cuid, groupid, createbyid), null, new XUtils3Callback() {

            @Override
            public void onSuccess(String resonse) {
                CsUtil.e("未加入群的企业大学人员" + resonse);
                try {
                    JSONObject jsonObject = new JSONObject(resonse);
                    JSONArray array = jsonObject.getJSONArray("result");
                    // An empty result array hides the list, shows the empty image and reports that
                    // all members are already added.
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            int ID = json.getInt("ID");
                            userHeadPic = json.getString("UserHeadPic");
                            nickname = json.getString("NickName");
                            UserID = json.getString("UserID");
                            listname = new ArrayList<String>();
                            listphone = new ArrayList<String>();
                            listpic = new ArrayList<String>();
                            listjop = new ArrayList<String>();
                            listmemberid = new ArrayList<String>();
                            // Phone and job are filled with the fixed strings "137" and "job", not
                            // with values from the response.
                            listphone.add("137");
                            listname.add(nickname);
                            listpic.add(userHeadPic);
                            listjop.add("job");
                            listmemberid.add( ID+"");

                            // Pinyin output is lowercase, without tone marks, with ü written as v.
                            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
                            //设置大小写格式
                            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                            //设置声调格式：
                            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                            //设置输出字符
                            format.setVCharType(HanyuPinyinVCharType.WITH_V);
                            for (int j = 0; j < listname.size(); j++) {
                                String pinyin = "";
                                //将汉字转换为拼音
                                char[] chars = listname.get(j).trim().toCharArray();
                                try {
                                    for (int k = 0; k < chars.length; k++) {
                                        // Each character in U+4E00–U+9FA5 becomes its first pinyin
                                        // reading, and any other character is kept as is; e.g.
                                        // "张A" becomes "zhangA", with initial Z.
                                        if (Character.toString(chars[k]).matches("[\\u4E00-\\u9FA5]+")) {
                                            String[] strArr = PinyinHelper.toHanyuPinyinStringArray(chars[k], format);
                                            // A null or empty reading array falls back to the
                                            // character itself.
                                            pinyin += strArr != null && strArr.length > 0 ? strArr[0] : Character.toString(chars[k]);
                                        } else {
                                            pinyin += Character.toString(chars[k]);
                                        }
                                    }
                                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                                }

                                //提取首字母
                                String firstLetter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
                                PersonBean mBean_my = new PersonBean(listname.get(j), firstLetter, listphone.get(j), listjop.get(j), Integer.parseInt(listmemberid.get(j)), listpic.get(j));
                                PersonBeanlist.add(mBean_my);
                            }

                            // The list is re-sorted and redrawn after every row, so it stays
                            // ordered while rows are added.
                            Collections.sort(PersonBeanlist, new PinyinComparator());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        lv_list.setVisibility(View.GONE);
                        imag_kong.setVisibility(View.VISIBLE);
                        ToastUtils.showToast("成员已全部添加");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored, so the list stays empty and no empty-state image is shown.
            @Override
            public void onError(int ex, String msg) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    List<Integer> Ids = new ArrayList<>();

    @Override
    public void initDataAfter() {
        //获取未加入群成员
        getdata(UniversityHomeActivity.CUID, QunPersonnumActivity.groupid,GroupInfoActivity.CreatedBymemberid );
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                   // A tap flips the row's selection flag; the adapter redraw reflects the new
                   // state.
                   if (!PersonBeanlist.get(i).istrue()) {
                    PersonBeanlist.get(i).setIstrue(true);
                       adapter.notifyDataSetChanged();
                } else {
                    PersonBeanlist.get(i).setIstrue(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }



    @Override
    public void setListener() {
        // Both views take this activity as listener, and their ids are the cases handled in
        // widgetClick.
        imageview_finish.setOnClickListener(this);
        line_addperson.setOnClickListener(this);
    }

    /**
     * 添加群成员
     *
     * @param jsonArray
     * @param type
     * @param createbyid
     */
    private void addgroupmember(JSONArray jsonArray, int type, int createbyid) {

        // Posts the array as a JSON body. Success dismisses the loading dialog that the caller
        // showed and closes the screen; an error dismisses it and toasts the server message.
        HttpXUtils3Manager.postJsonHttpRequest(InterfaceUrl.changeMember(type, createbyid), jsonArray.toString(), new XUtils3Callback() {

            @Override
            public void onSuccess(String resonse) {
                LoadingDialog.dismiss(GroupAddperActivity.this);
                finish();
            }

            @Override
            public void onError(int ex, String msg) {
                LoadingDialog.dismiss(GroupAddperActivity.this);
                ToastUtils.showToast(msg);
            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.line_addperson:
                //成员id
                Ids.clear();
                for (PersonBean mbean : PersonBeanlist) {
                    if (mbean.istrue()) {
                        Ids.add(mbean.getID());
                    }

                }
                JSONArray jsonarray = new JSONArray();
                if (Ids.size() > 0) {
                    LoadingDialog.show(GroupAddperActivity.this);
                    try {
                        for (int i = 0; i < Ids.size(); i++) {
                            JSONObject jsonobject = new JSONObject();
                            // One object per selected id, e.g. ids 7 and 9 give two objects with
                            // the same cuid and groupid and memberid 7 and 9.
                            jsonobject.put("cuid", UniversityHomeActivity.CUID);
                            jsonobject.put("groupid", GroupInfoActivity.ID);
                            jsonobject.put("memberid", +Ids.get(i));
                            jsonarray.put(jsonobject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Type 1 is passed, and CreatedBymemberid must be numeric text or
                    // Integer.valueOf throws.
                    addgroupmember(jsonarray, 1, Integer.valueOf(GroupInfoActivity.CreatedBymemberid));

                } else {

                    // With nothing selected, an empty list means everyone is already in the group;
                    // otherwise the user is asked to pick someone.
                    if (PersonBeanlist.size() == 0) {
                        ToastUtils.showToast("成员已全部添加");
                    } else {
                        ToastUtils.showToast("请选择人员");
                    }

                }
                break;
            default:
                break;
        }

    }
}
