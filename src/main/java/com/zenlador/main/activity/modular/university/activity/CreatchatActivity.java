/*
 * Loads the people of one company unit from the server, derives an uppercase pinyin initial for
 * each name, sorts them, and lets the user tick people for a new group chat. initView reads the
 * title and CUID from the launching Intent and the user id from shared preferences. initDataAfter
 * then requests the member list and merges its "manage" and "peoples" arrays into PersonBeanlist.
 * Taps on list rows flip each PersonBean's selected flag and update the shown count. The add
 * button collects the IDs of the ticked beans into a JSON body and posts it; when a GroupID comes
 * back, ChatRoomActivity opens and this screen closes.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.adapter.CreatchatAdapter;
import com.zenlador.main.activity.modular.university.model.AddBean;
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
 * Views are injected by xUtils in initView. PersonBeanlist is shared by the network callback, the
 * row-click listener and the add button, so row taps and the add button only see people once
 * loading has filled it.
 */
public class CreatchatActivity extends BaseActivity {

    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;

    @ViewInject(R.id.btn_addper)
    private TextView btn_addper;
    @ViewInject(R.id.tv_choose_num)
    private TextView tv_choose_num;
    @ViewInject(R.id.lv_addperson_list)
    private ListView mListView;
    /**
     * Number of currently ticked rows, shown as "已选择N人"; changed only by the row-click listener.
     */
    private int num = 0;

    private CreatchatAdapter adapter;
    String myname;
    /**
     * Merged list backing the adapter; the adapter is built from this same list, so a clicked row
     * position is used directly as an index here.
     */
    private List<PersonBean> PersonBeanlist = new ArrayList<>();
    /**
     * Body for the group-creation request, rebuilt on every press of the add button.
     */
    JSONObject mCreatJS = null;

    private String cuid;

    /**
     * Current user's member id, copied from UniversityHomeActivity.MemberId in initView and sent
     * both as "memberId" in the creation body and as the MEMBERID extra for ChatRoomActivity.
     */
    String myMemberId;
    private List<String> addlistname = new ArrayList<>();
    /**
     * IDs of ticked people, gathered from PersonBeanlist when the add button is pressed; cleared
     * first so repeated presses start from an empty list.
     */
    private ArrayList<Integer> memberIds = new ArrayList<>();
    String USERID;
    @Override
    public int bindLayout() {
        return R.layout.activity_add_person2;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        myMemberId = UniversityHomeActivity.MemberId;
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.black));
        USERID = ExampleApplication.sharedPreferences.readUserId();
        Intent inter = getIntent();
        String cuname = inter.getStringExtra("title");
        // A missing "CUID" extra falls back to -1, so cuid becomes "-1" and initDataAfter requests
        // with that value.
        int mCUID = inter.getIntExtra("CUID",-1);
        cuid = String.valueOf(mCUID);

        CsUtil.e("CreatchatActivity"+cuname);

        te_title.setText(cuname);
    }

    @Override
    public void initDataAfter() {
        // cuid is kept as a string and parsed back to an int for the request URL.
        initdata(Integer.valueOf(cuid), USERID);
    }
    /**
     * Scratch fields overwritten for every JSON entry in the loading loops, so after loading only
     * the last entry's values remain; nicknamemanage is also read by the row-click listener.
     */
    private String job,nickname,phone,userHeadPic,nicknamemanage,jopmanage;
    private String cuidmanage;
    private String phonemanage;
    private String userHeadPicmanage,memberId1;

    private int cuid1,memberID;
    private AddBean addbean;
    private List<String> listcuid;
    private List<String> listpic;
    private ArrayList<String> listjop;
    private List<String> listmemberid;
    private String userId;



    /**
     * Fetches the member list and fills PersonBeanlist, first from every "manage" entry and then
     * from every "peoples" entry. A missing key makes getJSONObject or getString throw
     * JSONException, which is printed and ends parsing while keeping the beans already added.
     */
    private void initdata(int mCUID, String USERID) {
        CsUtil.e("创建群聊接口-" + InterfaceUrl.getCompanyPeoples(mCUID, USERID));
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCompanyPeoples(mCUID, USERID), null, new XUtils3Callback() {
            // Recreated for each "peoples" element, so each of these lists holds exactly one value
            // per pass.
            private List<String> listname;
            private List<String> listphone;

            @Override
            public void onSuccess(String result) {
                CsUtil.e("CreatchatActivity "+result);
                try {
                    JSONObject json3 = new JSONObject(result);
                    JSONObject json2 = json3.getJSONObject("result");
                    JSONArray peoples = json2.getJSONArray("manage");
                    if (peoples.length() > 0) {
                        for (int i2 = 0; i2 < peoples.length(); i2++) {
                            JSONObject peoplesJSON = peoples.getJSONObject(i2);
                            phonemanage = peoplesJSON.getString("UserPhone");
                            cuidmanage = peoplesJSON.getString("CUID");
                            userId = peoplesJSON.getString("UserID");
                            memberId1 = peoplesJSON.getString("ID");
                            nicknamemanage = peoplesJSON.getString("NickName");
                            CsUtil.e("CreatchatActivityID"+peoplesJSON.getString("ID"));
                            userHeadPicmanage = peoplesJSON.getString("UserHeadPic");
                            jopmanage = peoplesJSON.getString("Jop");
                            // AddBean only carries the manager's fields; they are read back from
                            // it to build the PersonBean.
                            addbean = new AddBean(nicknamemanage, phonemanage, userHeadPicmanage, jopmanage, memberId1, cuidmanage);
                            // Pinyin output is lowercase, without tone digits, and writes ü as v.
                            HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
                            defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                            defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                            defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
                            char[] inputChar = addbean.getNicknamemanage().toCharArray();
                            String output = "";
                            try {
                                for (int i = 0; i < inputChar.length; i++) {
                                    // Only characters in U+4E00–U+9FA5 are converted, and for a
                                    // character with several readings the first one, temp[0], is
                                    // used. For "张San", 张 gives "zhang" and the letters are
                                    // appended unchanged, giving "zhangSan" and the initial "Z".
                                    if (Character.toString(inputChar[i]).matches("[\\u4E00-\\u9FA5]+")) {
                                        String[] temp = PinyinHelper.toHanyuPinyinStringArray(inputChar[i], defaultFormat);
                                        output += temp != null && temp.length > 0 ? temp[0] : Character.toString(inputChar[i]);
                                    } else {
                                        output += Character.toString(inputChar[i]);
                                    }
                                }
                            } catch (BadHanyuPinyinOutputFormatCombination e) {
                                // On a rejected format, output keeps only the characters built
                                // before the exception.
                                e.printStackTrace();
                            }
                            // An empty nickname gets "#".
                            String mLeter = output.isEmpty() ? "#" : output.substring(0, 1).toUpperCase();
                            // ID and CUID arrive as strings here and are parsed to int; a
                            // non-numeric value throws NumberFormatException, which the
                            // JSONException handler does not catch.
                            PersonBean mAddBean = new PersonBean(addbean.getNicknamemanage(), mLeter, addbean.getPhonemanage(), addbean.getJopmanage(), Integer.parseInt(addbean.getMemberId1()), Integer.parseInt(addbean.getCuidmanage()), addbean.getUserHeadPicmanage());
                            PersonBeanlist.add(mAddBean);
                        }


                    }

                    // getJSONArray requires "peoples" to exist; without it an exception is thrown
                    // after the manage entries were already added.
                    JSONArray objJSON = json2.getJSONArray("peoples");

                    if (objJSON.length() > 0) {
                        for (int i = 0; i < objJSON.length(); i++) {
                            JSONObject obj1 = objJSON.getJSONObject(i);
                            job = obj1.getString("Jop");
                            // Unlike the manage entries, ID and CUID are read here directly as
                            // ints.
                            memberID = obj1.getInt("ID");
                            cuid1 = obj1.getInt("CUID");
                            userHeadPic = obj1.getString("UserHeadPic");
                            nickname = obj1.getString("NickName");
                            phone = obj1.getString("UserPhone");
                            String userId1 = obj1.getString("UserID");
                            String USERID1 = ExampleApplication.sharedPreferences.readUserId();
                            // The entry whose UserID equals the stored user id supplies myname,
                            // which is only used for logging here.
                            if (userId1.equals(USERID1)) {
                                myname = nickname;
                            }
                            if (myname != null) {
                                CsUtil.e("创建人姓名---" + myname);
                            } else {
                                CsUtil.e("创建人姓名---");
                            }
                            listname = new ArrayList<>();
                            listphone = new ArrayList<>();
                            listmemberid = new ArrayList<>();
                            listcuid = new ArrayList<>();
                            listpic = new ArrayList<>();
                            listjop = new ArrayList<>();
                            listphone.add(phone);
                            listname.add(nickname);
                            listpic.add(userHeadPic);
                            listjop.add(job);
                            listcuid.add(cuid1 + "");
                            listmemberid.add(memberID + "");

                            // Runs once per "peoples" element, because each list holds a single
                            // value.
                            for (int e = 0; e < listname.size(); e++) {
                                HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
                                defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                                defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                                defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
                                //获取名字的字符，并去掉首尾空格
                                char[] inputChar = listname.get(e).trim().toCharArray();
                                String output = "";
                                try {
                                    for (int a = 0; a < inputChar.length; a++) {
                                        //判断字符串中是否有中文
                                        if (Character.toString(inputChar[a]).matches("[\\u4E00-\\u9FA5]+")) {
                                            String[] temp = PinyinHelper.toHanyuPinyinStringArray(inputChar[a], defaultFormat);
                                            //最后会连在一起，如nihao
                                            output += temp != null && temp.length > 0 ? temp[0] : Character.toString(inputChar[a]);
                                        } else {
                                            //若不是中文（可能是空格、英文字母、数字），则直接将这个字符连起来
                                            output += Character.toString(inputChar[a]);
                                        }
                                    }
                                    //截取拼音的首字母
                                    String mLeter = output.isEmpty() ? "#" : output.substring(0, 1).toUpperCase();
                                    // The bean is created inside the try, so a format error skips
                                    // this person entirely.
                                    PersonBean bean = new PersonBean(listname.get(e), mLeter, listphone.get(e), listjop.get(e), Integer.parseInt(listmemberid.get(e)), Integer.parseInt(listcuid.get(e)), listpic.get(e));
                                    PersonBeanlist.add(bean);
                                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                                }
                            }
                            // Sorting and adapter setup run after every added person; the state
                            // left after the last pass is the whole merged list in
                            // PinyinComparator order. When "peoples" is empty this block never
                            // runs, so the list gets no adapter even if manager entries were
                            // added.
                            Collections.sort(PersonBeanlist, new PinyinComparator());
                            // listpic here holds only the current entry's picture.
                            adapter = new CreatchatAdapter(mContext, PersonBeanlist, listpic);
                            mListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int code, String message) {
                // A failed request is only logged, so the list stays empty and the add button then
                // shows the "请选择人员" toast.
                CsUtil.e("创建企业群聊人员列表拉取失败" + code + "message" + message);
            }

            @Override
            public void onFinished() {

            }
        });

    }


    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        btn_addper.setOnClickListener(this);
        // Each tap toggles one person. Tapping row 0 twice raises num to 1 and then lowers it back
        // to 0; the name is added to addlistname and then removed (remove drops the first equal
        // name).
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes PersonBeanlist directly, relying on the adapter
                // showing that list in the same order.
                if (!PersonBeanlist.get(position).istrue()) {
                    num++;
                    PersonBeanlist.get(position).setIstrue(true);
                    addlistname.add(PersonBeanlist.get(position).getName());

                } else {
                    num--;
                    PersonBeanlist.get(position).setIstrue(false);
                    addlistname.remove(PersonBeanlist.get(position).getName());
                }
                adapter.notifyDataSetChanged();
                tv_choose_num.setText("已选择" + num + "人");
                addlistname.add(nicknamemanage);
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        // Handles clicks from the views registered in setListener with this activity as their
        // listener.
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;

            case R.id.btn_addper:
                mCreatJS = new JSONObject();
                memberIds.clear();
                // The selection is read from each bean's istrue flag, not from num or addlistname.
                for (PersonBean personBean : PersonBeanlist){
                    if(personBean.istrue()){
                        memberIds.add(personBean.getID());
                    }
                }
                // For two ticked people with IDs 12 and 15, the body gets
                // "peoples":[{"memberId":12},{"memberId":15}]; with nobody ticked, a toast is
                // shown and nothing is sent.
                if(memberIds.size()> 0){
                    LoadingDialog.show(this);
                    try {
                        mCreatJS.put("cuId", cuid);
                        mCreatJS.put("userId", ExampleApplication.sharedPreferences.readUserId());
                        mCreatJS.put("memberId", myMemberId);
                        // isSystem is always sent as 0 from this screen.
                        mCreatJS.put("isSystem", 0);
                        JSONArray jsonArray = new JSONArray();
                        for(int i=0;i<memberIds.size();i++){
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("memberId",memberIds.get(i));
                            jsonArray.put(jsonObject);
                        }

                        mCreatJS.put("peoples",jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Creatchatroom(mCreatJS);

                }else {
                    ToastUtils.showToast("请选择人员");
                }
                break;
        }
    }

    /**
     * Posts the body to PostCreateGroup. On success it reads result.GroupID, parses it to int and
     * opens ChatRoomActivity with the MEMBERID and GROUPID extras. On error it only dismisses the
     * loading dialog.
     */
    private void Creatchatroom(JSONObject json) {
        LoadingDialog.show(this);
        HttpXUtils3Manager.postJsonHttpRequest(InterfaceUrl.PostCreateGroup(), json.toString(), new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismiss(CreatchatActivity.this);
                CsUtil.e("创建群聊成功返回数据"+result);
                try {
                    JSONObject json3 = new JSONObject(result);
                    JSONObject json2 = json3.getJSONObject("result");
                    String groupID = json2.getString("GroupID");
                    // A non-numeric GroupID throws NumberFormatException here, outside the
                    // JSONException handler.
                    int groupId = Integer.parseInt(groupID);
                    CsUtil.e("创建群聊成功返回groupID"+groupId);
                    if (groupID!=null) {
                        Intent inter = new Intent(CreatchatActivity.this,ChatRoomActivity.class);
                        inter.putExtra("MEMBERID",myMemberId);
                        inter.putExtra("GROUPID",groupId);
                        startActivity(inter);
                        // Finishing removes the picker, so Back from the chat room does not return
                        // to it.
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialog.dismiss(CreatchatActivity.this);
            }

            @Override
            public void onFinished() {

            }
        });

    }

}
