/*
 * Shows the members of a company's sub-departments in a searchable list with a letter side index,
 * and posts the members checked in that list to a group. onCreate reads CompanyID and GroupID from
 * the intent, starts the member request and finds the views. The SubDeptPerson callback turns the
 * JSON reply into member beans, stores them in mChengYuanList and contactIdMap, and binds them to
 * an OrganizationListAdapter. The filter box and the side index then work on that adapter, and
 * tv_qiye_bar gathers the rows marked in the shared state map and hands them to AddUserToGroup
 * before closing.
 */
package com.zenlador.qiye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.QiyeUrls;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.adapter.OrganizationListAdapter;
import com.zenlador.qiye.bean.BunMenBean;
import com.zenlador.qiye.bean.BunMenChengYuanBean;
import com.zenlador.qiye.utils.CharacterParser;
import com.zenlador.qiye.utils.ClearEditText;
import com.zenlador.qiye.utils.LoadingDialog;
import com.zenlador.qiye.utils.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择人员界面
 */
public class OrganizationContactsActivity extends BaseAvtivity implements View.OnClickListener{
    private ListView contact_list; //列表listview
    private List<BunMenBean> mBunMenList = new ArrayList<BunMenBean>();
    /**
     * Every member parsed from the reply, in reply order; filterData and the adapter both read
     * this list, so it is the unfiltered source.
     */
    private List<BunMenChengYuanBean> mChengYuanList = new ArrayList<BunMenChengYuanBean>();
    private SideBar sideBar; //快速索引
    private TextView dialog;
    private ClearEditText mClearEditText;//过滤查询框
    private ImageView iv_back;
    private TextView tv_name;
    private TextView tv_qiye_bar;
    OrganizationListAdapter mAdapter;
    /**
     * Selection map read from the adapter, keyed by row position; onClick reads it to build the
     * selection, and leaving the screen clears it.
     */
    private HashMap<Integer, Boolean> state = mAdapter.state;// 记录每一项的选中状态
    /**
     * Keyed by UserID, so a member listed under two departments keeps only the last bean here
     * while mChengYuanList holds both.
     */
    private Map<Integer,BunMenChengYuanBean> contactIdMap = new HashMap< >();

    private int i=1;

    /**
     * Integer.parseInt throws NumberFormatException while the activity is constructed if the
     * stored user id is not a plain integer.
     */
    private int iduser = Integer.parseInt(ExampleApplication.MySharedPreferences.readUSER_ID());
     String CompanyID,GroupID,id;

    /**
     * Overwritten for each parsed member, so after parsing it holds the last member's UserID;
     * AddUserToGroup puts it in the request URL.
     */
    private int UserID;//人员ID
    /**
     * Filled from the checked rows on each tv_qiye_bar tap and serialized by AddUserToGroup.
     */
    private List<BunMenChengYuanBean> ChengYuanList = new ArrayList<>();//最后选择的用户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiye_organization_pop_list);
        ExampleApplication.addActivity(this);
        Intent intent =getIntent();
        // CompanyID picks whose members are fetched; GroupID is kept only for the later
        // add-to-group request.
        CompanyID =intent.getStringExtra("CompanyID");
        GroupID =intent.getStringExtra("GroupID");
        SubDeptPerson(CompanyID);
        initView();
    }
    /**
     * 获取二级部门人员列表
     */
    private void SubDeptPerson(String id){

        try {
            // The reply goes to the SubDeptPerson Results field below; any exception while
            // building or sending the request is only printed.
            KeChengHttpUtils http = new KeChengHttpUtils(this, QiyeUrls.SubDeptPerson(id), SubDeptPerson, "");
            Log.d("+++++++++++++++",QiyeUrls.SubDeptPerson(id));
            http.postZsyHttp(null);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private CharacterParser characterParser = CharacterParser.getInstance();

    private void initView(){
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                try {
                    // 该字母首次出现的位置
                    int position = mAdapter.getPositionForSection(s.charAt(0));
                    // A result of -1 means no row starts with that letter, so the list is not
                    // moved; any exception, such as mAdapter still being null before the list
                    // loads, is swallowed.
                    if (position != -1) {
                        contact_list.setSelection(position);
                    }
                } catch (Exception e) {
                }
            }
        });
        contact_list = (ListView)findViewById(R.id.contact_list);
        contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // mAdapter is the adapter set on this list, so the position indexes its current,
                // possibly filtered, rows.
                Toast.makeText(getApplication(), ((BunMenChengYuanBean) mAdapter.getItem(position)).getUserName(), Toast.LENGTH_SHORT).show();
            }
        });
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, including deletions back to empty, which restores
                // the full list.
                filterData(s.toString());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_name.setText("选择人员");
        tv_qiye_bar = (TextView)findViewById(R.id.tv_qiye_bar);
        tv_qiye_bar.setOnClickListener(this);



    }

    /**
     * Parses the member reply: data holds one entry per department, each with PersonCount, a Dept
     * object and, when the count is non-zero, a PersonList of members.
     */
    Results SubDeptPerson= new Results() {
        @Override
        public void Successful(String succ) {
            try {
                JSONObject object = new JSONObject(succ);
                int code = object.getInt("code");
                // data is read before code is checked, so a reply without a data array throws
                // JSONException and nothing is added.
                JSONArray data = object.getJSONArray("data");
                if (code == 0) {
                    if (data.length() != 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject count = data.getJSONObject(i);

                            int PersonCount = count.getInt("PersonCount");
                            JSONObject Dept = count.getJSONObject("Dept");
                            // The value is unused, but a department without an ID still throws and
                            // stops parsing of the remaining departments.
                            Dept.getString("ID");
                            String Name = Dept.getString("Name");

                            // A department with PersonCount 0 is not asked for PersonList, so that
                            // key may be absent for it.
                            if (PersonCount != 0){
                                JSONArray PersonList = count.getJSONArray("PersonList");
                                for (int j=0;j<PersonList.length();j++){
                                    JSONObject object2 =PersonList.getJSONObject(j);
                                    UserID =object2.getInt("UserID");
                                    String  UserName=object2.getString("UserName");
                                    String  HeadImg =object2.getString("HeadImg");
                                    String  Mobile =object2.getString("Mobile");
                                    BunMenChengYuanBean bean2 = new BunMenChengYuanBean();
                                    // Each member carries its department name; for example a
                                    // department with two people gives two beans with the same
                                    // Name.
                                    bean2.setName(Name);
                                    bean2.setUserID(UserID);
                                    bean2.setUserName(UserName);
                                    bean2.setHeadImg(HeadImg);
                                    bean2.setMobile(Mobile);
                                    mChengYuanList.add(bean2);
                                    contactIdMap.put(UserID,bean2);
                                }
                            }


                            // Runs after each department, so the adapter is rebuilt with the
                            // growing list; the bar only shows once at least one member exists.
                            if (mChengYuanList.size()>0){
                                setAdapter(mChengYuanList);
                                tv_qiye_bar.setVisibility(View.VISIBLE);
                            }else {
                                tv_qiye_bar.setVisibility(View.INVISIBLE);
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {

        }

        // Builds a new adapter over the given list and attaches it, replacing any earlier one.
        private void setAdapter(List<BunMenChengYuanBean> mChengYuanList) {
            mAdapter = new OrganizationListAdapter(OrganizationContactsActivity.this, mChengYuanList);

            contact_list.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Keeps a member when its UserName contains filterStr anywhere or when
     * characterParser.getSelling of that name starts with filterStr; both checks are
     * case-sensitive.
     */
    private void filterData(String filterStr) {
        List<BunMenChengYuanBean> filterDateList = new ArrayList<BunMenChengYuanBean>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter reuses mChengYuanList itself rather than a copy.
            filterDateList = mChengYuanList;
        } else {
            filterDateList.clear();
            for (BunMenChengYuanBean contactBean : mChengYuanList) {
                String name = characterParser.getSelling(contactBean.getUserName());
                if (contactBean.getUserName().indexOf(filterStr.toString()) != -1 || name.startsWith(filterStr.toString())) {
                    filterDateList.add(contactBean);
                }
            }
        }

        // Skipped until mAdapter exists, which is only after a response with at least one member.
        if (mAdapter != null) {
            mAdapter.updateListView(filterDateList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // The selection is dropped before closing so it does not carry into the next use
                // of the adapter's state map.
                state.clear();
                finish();
                break;
            case R.id.tv_qiye_bar:
                // Without a loaded list there are no rows to pick, so the tap does nothing.
                if (mAdapter == null) {
                    break;
                }
                LoadingDialog.show(this);
                for (int j = 0;j<mAdapter.getCount();j++){
                    System.out.println("state.get("+j+")=="+state.get(j));
                    // Only a null entry means unselected, so any row with an entry, whatever its
                    // Boolean value, is added.
                    if (state.get(j)!=null){
                        BunMenChengYuanBean bean2 =(BunMenChengYuanBean) mAdapter.getItem(j);
                        ChengYuanList.add(bean2);
                    }
                }


                // Type 1 is passed as given; finish() follows at once, so the result toast comes
                // from the callback after the screen closes.
                AddUserToGroup(GroupID,1);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 添加所选用户到组
     */
    private void  AddUserToGroup(String groupID,int type){
        try {

            JSONObject jsonObject = new JSONObject();
            String idlist = "";
            for (int m = 0; m < ChengYuanList.size(); m++) {
                Log.i("select", "" + ChengYuanList.get(m).getUserID());
                // Quotes each id and adds a comma, so ids 5 and 7 give "5","7", before the
                // bracketing below.
                idlist = idlist + "\"" + ChengYuanList.get(m).getUserID() + "\",";
            }
            //如果idlist已","结束则去掉“，”拼接“]”，否则直接拼接“]”
            Log.i("select", idlist + "3543545============");
            if (idlist.endsWith(",")) {
                idlist = "[" + idlist.substring(0, idlist.length() - 1) + "]";
            } else {
                idlist = "[" + idlist + "]";
            }
            Log.i("idlist", idlist + "============");
            // Members holds the bracketed text as a JSON string, not an array, so the body is
            // {"Members":"[\"5\",\"7\"]"} for ids 5 and 7, and {"Members":"[]"} when nothing is
            // chosen.
            jsonObject.put("Members", idlist.toString());
            String string = jsonObject.toString();

            Log.i("fdsf", string + "=====000=====");

            final HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            try {
                params.setBodyEntity(new StringEntity(string, "UTF-8"));
                params.setContentType("application/json");
            } catch (Exception e) {
            }
            // The URL carries the group id, the type and UserID, the last member parsed from the
            // list reply.
            httpUtils.send(HttpRequest.HttpMethod.POST, QiyeUrls.AddUserToGroup(groupID, type, UserID), params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String message) {
                    Toast.makeText(OrganizationContactsActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
                    LoadingDialog.dismiss(OrganizationContactsActivity.this);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        String reply = responseInfo.result;
                        Log.i("bumen", reply);
                        // code 0 is success, -1 a parameter error, and any other value a system
                        // error; each path dismisses the loading dialog.
                        int code = new JSONObject(reply).getInt("code");
                        if (code == 0) {
                            Toast.makeText(OrganizationContactsActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                            // The selection is cleared only on success, so it stays set after an
                            // error code.
                            state.clear();
                            LoadingDialog.dismiss(OrganizationContactsActivity.this);
                        } else if (code == -1) {
                            Toast.makeText(OrganizationContactsActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                            LoadingDialog.dismiss(OrganizationContactsActivity.this);
                        } else {
                            Toast.makeText(OrganizationContactsActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
                            LoadingDialog.dismiss(OrganizationContactsActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){

        }



    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Clears the selection like the back icon does; the event still goes to the superclass
            // afterwards.
            state.clear();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
