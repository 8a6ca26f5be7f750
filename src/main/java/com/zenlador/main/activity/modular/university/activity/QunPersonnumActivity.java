/*
 * Shows the members of one group in a circle. Each onResume clears list, requests the group's
 * members by groupid, sets the title from the "num" extra and attaches a new GroupMeberAdapter
 * over that same list. The response puts the first entry in the owner header. Every later entry is
 * appended as a PersonBean with a pinyin index letter, and the list is re-sorted and the adapter
 * notified after each one. initView copies several intent values into static fields, and the add
 * row, shown only when "istrue" is set, opens GroupAddperActivity.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.adapter.GroupMeberAdapter;
import com.zenlador.main.activity.modular.university.model.GroupMemberBean;
import com.zenlador.main.activity.modular.university.model.PersonBean;
import com.zenlador.main.activity.utils.PinyinComparator;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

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

/*
* 圈子页面群中人员列表
* */
public class QunPersonnumActivity extends BaseActivity {

    /**
     * Member id string from the intent. onResume parses it with Integer.valueOf, so it must be a
     * decimal number; it is also forwarded to GroupAddperActivity.
     */
    private String memberid;
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;//返回
    @ViewInject(R.id.line_addperson)
    private LinearLayout line_addperson;//添加群成员
    @ViewInject(R.id.rv_qunperson)
    private ListView rv_qunperson;//显示群成员列表
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_qunzhuname)
    private TextView tv_qunzhuname;//群主名字
    @ViewInject(R.id.tv_qunzhuphone)
    private TextView tv_qunzhuphone;//群主电话
    @ViewInject(R.id.imag_qunzhu_pic)
    private ImageView imag_qunzhu_pic;//群主头像
    private String up;
    private int num;
    private int cuid;

    /**
     * Per-entry scratch values, overwritten for each member in getdata; after a response they hold
     * the last member's data.
     */
    private String nickname;//群成员名字
    private String userPhone;//群成员电话
    private String userHeadPic;//群成员头像
    private int UserID;//群成员用户id
    private int memberID;//群成员id
    /**
     * Recreated for each member, so each list holds exactly one value when the j loop reads it.
     */
    private List<String> listname;//成员名字
    private List<String> listphone;
    private List<String> listpic;
    private List<String> listjop;
    private List<Integer> listmemberid;//成员id
    private List<Integer> listUserID;//用户id
    /**
     * These three fields are static, so their values outlive this instance and can be read from
     * other classes. Each initView overwrites them from the intent.
     */
    public static boolean istrue;//控制是否添加群成员
    public static  int groupid;
    public static boolean IsSystem;

    private String createdBymemberid;

    @Override
    public void initView(final View view) {
        x.view().inject(this);

        Intent intent = getIntent();
        // Defaults when extras are missing: IsSystem true, cuid -1, num 1, istrue false, groupid
        // 1.
        IsSystem = intent.getBooleanExtra("IsSystem", true);
        cuid = intent.getIntExtra("cuid", -1);
        memberid = intent.getStringExtra("memberid");
        num = intent.getIntExtra("num", 1);
        istrue = getIntent().getBooleanExtra("istrue", false);
        createdBymemberid = intent.getStringExtra("CreatedBymemberid");
        groupid=intent.getIntExtra("ID",1);

        // Without "istrue", the add-member row is hidden, so its click case cannot fire.
        if (istrue) {

        } else {
            line_addperson.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the last response array; replaced on each successful request.
     */
    private JSONArray jsonarray;
    List<GroupMemberBean.ResultBean> resultBeanList = new ArrayList<>();
    /**
     * Shared by getdata and the adapter. getdata only appends, so onResume clears it first.
     */
    private List<PersonBean> list = new ArrayList<>();
    GroupMeberAdapter adapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_qun_personnum;
    }

    @Override
    public View bindView() {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onResume() {
        super.onResume();

        list.clear();
        getdata(groupid);

        // The title uses the "num" extra, not the fetched count: num 5 shows "群成员(5)".
        tv_title.setText("群成员(" + num + ")");
        // The callback calls notifyDataSetChanged on this adapter, so it must be in place before
        // the response is handled. Each resume makes a new adapter over the same list.
        // createdBymemberid must also parse as an integer.
        adapter = new GroupMeberAdapter(mContext, list, groupid,cuid,Integer.valueOf(memberid),Integer.valueOf(createdBymemberid));
        rv_qunperson.setAdapter(adapter);
    }

    /**
     * 请求到群中的成员
     */
    private void getdata(int groupid) {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getGroupMember(groupid, 0), null, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                CsUtil.e("查看群成员列表" + result);
                try {
                    JSONObject js = new JSONObject(result);
                    // Expects {"result":[...]} with the group owner first. A missing key throws
                    // JSONException, which is only printed.
                    jsonarray = js.getJSONArray("result");

                    if (jsonarray.length() > 0) {
                        //设置第一个成员为群主
                        tv_qunzhuname.setText(jsonarray.getJSONObject(0).getString("NickName"));
                        String userPhone1 = jsonarray.getJSONObject(0).getString("UserPhone");
                        // Keeps characters 0–2 and everything from index 7 on, so "13812345678"
                        // shows "138****5678". The number needs at least seven characters.
                        userPhone1 = userPhone1.substring(0, 3) + "****" + userPhone1.substring(7, userPhone1.length());
                        tv_qunzhuphone.setText(userPhone1);
                        String groupHeadPic1 = jsonarray.getJSONObject(0).getString("UserHeadPic");
                        GlideDownLoadImage.getInstance().loadCircleImage(QunPersonnumActivity.this, groupHeadPic1, imag_qunzhu_pic);
                        //设置除群主外的成员
                        for (int i = 1; i < jsonarray.length(); i++) {
                            // Reading starts at index 1 because entry 0 is shown in the owner
                            // header, not in the list.
                            JSONObject jsonObject = jsonarray.getJSONObject(i);
                            String jop = jsonObject.getString("Jop");
                            memberID = jsonObject.getInt("ID");
                            userHeadPic = jsonObject.getString("UserHeadPic");
                            nickname = jsonObject.getString("NickName");
                            userPhone = jsonObject.getString("UserPhone");
                            UserID = jsonObject.getInt("UserID");
                            listname = new ArrayList<>();
                            listpic = new ArrayList<>();
                            listjop = new ArrayList<>();
                            listmemberid = new ArrayList<>();
                            listphone = new ArrayList<>();
                            listUserID = new ArrayList<>();

                            listmemberid.add(memberID);//群成员
                            listname.add(nickname);//群成员名字
                            listpic.add(userHeadPic);//群成员头像
                            listjop.add(jop);//群成员职位
                            listphone.add(userPhone);//群成员电话
                            listUserID.add(UserID);//用户id


                            for (String name : listname) {
                            }
                            //对数据进行拼音的装换的排序
                            for (int j = 0; j < listname.size(); j++) {
                                // Same index-letter rule as member management. Characters in
                                // U+4E00–U+9FA5 take their first toneless lowercase pinyin, so
                                // "李四" gives "L". A blank name gets "#".
                                HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
                                format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                                format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                                format.setVCharType(HanyuPinyinVCharType.WITH_V);
                                char[] input = listname.get(j).trim().toCharArray();
                                String output = "";
                                try {
                                    for (char curchar : input) {
                                        if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                                            String[] temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                                            output += temp != null && temp.length > 0 ? temp[0] : java.lang.Character.toString(curchar);
                                        } else
                                            output += java.lang.Character.toString(curchar);
                                    }
                                    //拿到拼音首字母
                                    String firstLetter = output.isEmpty() ? "#" : output.substring(0, 1).toUpperCase();

                                    // This PersonBean form carries no account id. The member id
                                    // comes from "ID".
                                    PersonBean personBean = new PersonBean(listname.get(j), firstLetter, listphone.get(j), listjop.get(j), listmemberid.get(j), listpic.get(j));
                                    list.add(personBean);
                                } catch (BadHanyuPinyinOutputFormatCombination e) {
                                    e.printStackTrace();
                                }
                            }

                            // Sorting and notifying happen once per member inside the loop, so the
                            // list ends in PinyinComparator order after the last entry.
                            Collections.sort(list, new PinyinComparator());
                            adapter.notifyDataSetChanged();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Errors are ignored: list stays empty after the clear in onResume, and no message
            // appears.
            @Override
            public void onError(int code, String result) {

            }

            @Override
            public void onFinished() {

            }

        });

    }

    @Override
    public void initDataAfter() {


    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(QunPersonnumActivity.this);
        line_addperson.setOnClickListener(QunPersonnumActivity.this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish://返回
                finish();
                break;
            case R.id.line_addperson://添加群成员

                // Only the member id is forwarded. When the user returns here, onResume reloads
                // the list.
                Intent intent = new Intent(this, GroupAddperActivity.class);
                intent.putExtra("memberid", memberid);
                startActivity(intent);
                break;

        }

    }
}
