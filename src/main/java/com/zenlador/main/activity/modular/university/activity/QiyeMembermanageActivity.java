/*
 * Lists a company's people for its administrator. initData fetches the roster for the cuid taken
 * from the "CUID" extra. The "manage" entries fill the fixed header views. Each "peoples" entry
 * becomes a PersonBean with an uppercase pinyin index letter, is appended to the shared list, and
 * the list is re-sorted with PinyinComparator and handed to a fresh MemberAdapter.
 * Pull-to-refresh, the RefreshableView callback and onRestart all clear list before calling
 * initData, because initData only appends; without the clear, each person would appear twice. The
 * add button opens AddMemberActivity for the same cuid.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.adapter.MemberAdapter;
import com.zenlador.main.activity.modular.university.model.PersonBean;
import com.zenlador.main.activity.utils.PinyinComparator;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideCircleTransform;
import com.zenlador.main.activity.widget.view.MyListView;
import com.zenlador.main.activity.widget.view.RefreshableView;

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
企业管理员的成员管理主页面
* */
public class QiyeMembermanageActivity extends BaseActivity implements RefreshableView.RefreshListener {

    /**
     * Opens AddMemberActivity through the add_new_members case in widgetClick.
     */
    @ViewInject(R.id.add_new_members)
    private RelativeLayout add_new_members;
    @ViewInject(R.id.pull_to_refresh_scrollview)
    private PullToRefreshScrollView pull_to_refresh_scrollview;
    @ViewInject(R.id.imageview_finish_upload_list)
    private ImageView imageview_finish_upload_list;
    /**
     * Header views for the administrator entries in "manage". They show one person, so when
     * "manage" holds several entries, the last entry's phone, name, picture and job are what
     * remain on screen.
     */
    @ViewInject(R.id.tv_telenumber)
    private TextView tv_telenumber;
    @ViewInject(R.id.tv_lv_item_name)
    private TextView tv_lv_item_name;
    @ViewInject(R.id.member_job)
    private TextView member_job;
    @ViewInject(R.id.iv_lv_item_head)
    private ImageView iv_lv_item_head;
    /**
     * Replaced by a new MemberAdapter for every parsed member rather than reused; it always wraps
     * the current list.
     */
    private MemberAdapter adapter;
    /**
     * Company id from the "CUID" extra, or -1 when the extra is absent. It is sent with every
     * roster request and passed on to AddMemberActivity.
     */
    private int cuid;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    /**
     * Backing data for the member list. initData only appends to it, so every caller clears it
     * first. It is created in initView after the refresh listener is attached but before the first
     * request.
     */
    private List<PersonBean> list;
    @ViewInject(R.id.list_number)
    private MyListView list_number;
    /**
     * Scratch lists, one per PersonBean field. Each is recreated for every person, so each holds
     * exactly one element when the pinyin loop reads index j.
     */
    private List<String> listname;//成员名字
    private List<String> listphone;
    private List<String> listpic;
    private List<Integer> listcuid;//帐号id
    private List<Integer> listmemberid;//成员id
    private ArrayList<String> listjop;


    @Override
    public void initView(View view) {
        // Must run before any @ViewInject field is used below.
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.black));
        // Starts the count at one, covering the administrator, until a response with members
        // replaces it.
        te_title.setText("人员管理（1）");

        ScrowUtil.ScrollViewsetConfig(pull_to_refresh_scrollview);
        //下拉刷新
        pull_to_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                list.clear();
                initData(cuid);
            }
        });

        cuid = getIntent().getIntExtra("CUID",-1);
        list = new ArrayList<>();
        initData(cuid);
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_qiye_membermanage;
    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * Runs whenever the activity comes back after being stopped, for example after
     * AddMemberActivity closes, so the roster is fetched again from an empty list.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        list.clear();
        initData(cuid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (list.size() > 0)
            list.clear();
    }

    @Override
    public void initDataAfter() {


    }

    /**
     * 获取数据
     *
     * @param cuid 企业的id
     */
    private void initData(int cuid) {
        // The loading dialog is closed on the success path, on the JSONException path and in
        // onError.
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCompanyPeoples(cuid, "0"), null, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                CsUtil.e("tyu" + result);
                try {
                    // Expects {"result":{"manage":[...],"peoples":[...]}}. A missing key throws
                    // JSONException, which is caught below; the catch only closes the dialog and
                    // leaves list as the caller left it.
                    JSONObject object = new JSONObject(result);
                    JSONObject resultBean = object.getJSONObject("result");
                    JSONArray manage = resultBean.getJSONArray("manage");
                    JSONArray peoples = resultBean.getJSONArray("peoples");
                    int length = manage.length();
                    int length1 = peoples.length();
                    if (manage.length() > 0) {
                        for (int i = 0; i < manage.length(); i++) {
                            JSONObject manageObject = manage.getJSONObject(i);
                            String userPhone = manageObject.getString("UserPhone");
                            String nickName = manageObject.getString("NickName");
                            String userHeadPic = manageObject.getString("UserHeadPic");
                            int id = manageObject.getInt("UserID");
                            String jop = manageObject.getString("Jop");

                            if (userPhone != null && !userPhone.equals("")) {
                                // Masks the middle digits by keeping characters 0–2 and everything
                                // from index 7 on: "13812345678" becomes "138****5678". The number
                                // needs at least seven characters for the substring calls.
                                userPhone = userPhone.substring(0, 3) + "****" + userPhone.substring(7, userPhone.length());
                                tv_telenumber.setText(userPhone);
                            }
                            // An empty nickname leaves the name view showing whatever it already
                            // held.
                            if (nickName.equals("") || nickName == null) {

                            } else {
                                tv_lv_item_name.setText(nickName);
                            }
                            // Loads a circular avatar, with the default round image as both
                            // placeholder and error image. DiskCacheStrategy.SOURCE caches the
                            // downloaded original rather than the transformed result.
                            Glide.with(QiyeMembermanageActivity.this).load(userHeadPic)
                                    .placeholder(R.mipmap.moren_yuan).error(R.mipmap.moren_yuan)
                                    .bitmapTransform(new GlideCircleTransform(QiyeMembermanageActivity.this))
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_lv_item_head);
                            // Wraps the job in parentheses, so "经理" shows "(经理)". An empty job
                            // clears the view.
                            if (jop != null && !jop.equals("")) {
                                member_job.setText("(" + jop + ")");
                            } else {
                                member_job.setText("");
                            }
                        }
                    }

                    if (peoples.length() > 0) {
                        for (int i = 0; i < peoples.length(); i++) {
                            JSONObject memberObject = peoples.getJSONObject(i);
                            String jop = memberObject.getString("Jop");
                            int mid = memberObject.getInt("ID");
                            String memberNickName = memberObject.getString("NickName");
                            int id = memberObject.getInt("CUID");
                            String memberUserHeadPic = memberObject.getString("UserHeadPic");
                            String memberUserPhone = memberObject.getString("UserPhone");

                            // These lists are replaced for each person, so the j loop below always
                            // runs once, at index 0.
                            listname = new ArrayList<>();
                            listphone = new ArrayList<>();
                            listpic = new ArrayList<>();
                            listcuid = new ArrayList<>();
                            listjop = new ArrayList<>();
                            listmemberid = new ArrayList<>();

                            listphone.add(memberUserPhone);
                            // A member without a nickname is listed as "云学成员" and therefore sorts
                            // under "Y".
                            if (memberNickName.equals("")) {
                                listname.add("云学成员");
                            } else {
                                listname.add(memberNickName);
                            }
                            listjop.add(jop);
                            listpic.add(memberUserHeadPic);
                            listcuid.add(id);
                            listmemberid.add(mid);


                            //对数据进行拼音的装换的排序
                            for (int j = 0; j < listname.size(); j++) {
                                // Produces lowercase, toneless output with ü written as "v". Each
                                // character in U+4E00–U+9FA5 becomes its first listed reading, and
                                // any other character is kept as is, so "张三" gives "zhangsan".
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
                                    String firstLetter = output.substring(0, 1).toUpperCase();
                                    // The PersonBean gets the original name and the index letter,
                                    // which is the uppercased first character of output
                                    // ("zhangsan" gives "Z"). The account id comes from "CUID" and
                                    // the member id from "ID".
                                    PersonBean personBean = new PersonBean(listname.get(j), firstLetter, listphone.get(j), listjop.get(j), listmemberid.get(j), listcuid.get(j), listpic.get(j));
                                    list.add(personBean);
                                } catch (BadHanyuPinyinOutputFormatCombination e) {
                                    e.printStackTrace();
                                }
                            }

                            //根据a-z进行排序
                            Collections.sort(list, new PinyinComparator());
                            // Sorting, adapter creation and the title update run once per person
                            // inside the loop. After the last person, the view shows every member
                            // in PinyinComparator order.
                            adapter = new MemberAdapter(mContext, list);
                            // Adds one for the administrator shown in the header, so three members
                            // give "人员管理（4）".
                            int listsize = list.size() + 1;
                            te_title.setText("人员管理（" + listsize + "）");
                            list_number.setAdapter(adapter);
                        }
                    }
                    closeDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeDialog();
                }
            }

            @Override
            public void onError(int code, String result) {
                // Failure shows a toast and closes the dialog. list keeps whatever it held, which
                // is nothing after the usual clear.
                ToastUtils.showToast("ssssssssssssss");
                closeDialog();
            }

            @Override
            public void onFinished() {
                // Ends the pull-to-refresh indicator started by a pull gesture.
                pull_to_refresh_scrollview.onRefreshComplete();
            }

        });
    }

    @Override
    public void setListener() {
        imageview_finish_upload_list.setOnClickListener(QiyeMembermanageActivity.this);
        add_new_members.setOnClickListener(QiyeMembermanageActivity.this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish_upload_list://返回

                finish();
                break;
            case R.id.add_new_members://添加新成员
                Intent intent_add = new Intent(mContext, AddMemberActivity.class);
                // Passes "addmb" = 1 and the company id under "CUID", the same key this activity
                // reads.
                intent_add.putExtra("addmb", 1);
                intent_add.putExtra("CUID", cuid);
                mContext.startActivity(intent_add);
                break;
        }
    }

    /**
     * RefreshableView callback that performs the same clear-then-reload as the pull gesture.
     */
    @Override
    public void onRefresh(RefreshableView view) {
        list.clear();
        initData(cuid);
    }
}
