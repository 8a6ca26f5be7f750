/*
 * Confirmation screen for contacts picked earlier. It receives them as the "jj" parcelable list,
 * drops entries whose phone number repeats, and shows them through AddPerson2Adapter for editing.
 * On the add button, edited name, job and phone values from the adapter's input array are copied
 * back. Numbers are then normalised, and only 11-character numbers starting with 1 are kept in
 * phonelist. With a CUID, the server quota is checked and the people are posted by
 * CreateCompanyPeoples. Without one, up to 50 are posted over EventBus and the screens of the add
 * flow are popped.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ActivityManager;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.adapter.AddPerson2Adapter;
import com.zenlador.main.activity.modular.university.adapter.MessageEvent;
import com.zenlador.main.activity.modular.university.model.PhonePersonBean;
import com.zenlador.main.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddPerson2 extends BaseActivity {



    @ViewInject(R.id.lv_addperson_list)
    private ListView mListView;
    /**
     * Received list, de-duplicated in initDataAfter and edited in place on each add click.
     */
    private ArrayList<PhonePersonBean.PhoneAddressBookBean> objectArrayList;
    /**
     * Filtered subset rebuilt on every add click. It is read later by the quota callback and by
     * CreateCompanyPeoples, so it must not change while a request is running.
     */
    private ArrayList<PhonePersonBean.PhoneAddressBookBean> phonelist = new ArrayList<>();
    @ViewInject(R.id.tv_choose_num)
    private TextView tv_choose_num;
    private int cuid;
    /**
     * Per-person JSON objects rebuilt by each CreateCompanyPeoples call.
     */
    private List<JSONObject> list;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.btn_addper)
    private TextView btn_addper;
    private AddPerson2Adapter addPerson2Adapter;
    @Override
    public int bindLayout() {return R.layout.activity_add_person2;}

    @Override
    public View bindView() {return null;}

    @Override
    public void initDataAfter() {
        Intent intent=getIntent();
        // The caller must supply the "jj" extra, because the loop below dereferences the list.
        objectArrayList=intent.getParcelableArrayListExtra("jj");
        // For each i, j walks from the end down to i+1, so removing element j never shifts a
        // position still to be checked. A later entry is removed when entry i's number contains
        // its number as a substring. For example, "+8613800001111" at i removes "13800001111" at
        // j, and so do two identical "13800001111" entries.
        for (int i = 0; i < objectArrayList.size(); i++) {
            for (int j = objectArrayList.size() - 1; j > i; j--) {
                if (objectArrayList.get(i).getPhoneNum().contains(objectArrayList.get(j).getPhoneNum())) {
                    objectArrayList.remove(objectArrayList.get(j));
                }
            }
        }
        cuid = intent.getIntExtra("CUID", -1);
        CsUtil.e("TAG--" + objectArrayList.size());
        // The count shown is taken after duplicates are removed.
        tv_choose_num.setText("已选择"+objectArrayList.size()+"人");
        addPerson2Adapter = new AddPerson2Adapter(AddPerson2.this, objectArrayList);
        mListView.setAdapter(addPerson2Adapter);
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        te_title.setText("添加人员");
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        btn_addper.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.btn_addper:
                // -1 means no CUID was passed. The else branch then returns the people locally
                // instead of posting them to the server.
                if (cuid != -1) {
                    // mInputList is indexed like objectArrayList. A null slot means the row was
                    // left as it was, and only non-null fields overwrite the entry.
                    PhonePersonBean.PhoneAddressBookBean[] input =addPerson2Adapter.mInputList;
                    for (int i = 0; i < input.length; i++) {
                        if(input[i]!=null){
                        if (input[i].getName()!=null){objectArrayList.get(i).setName(input[i].getName());}
                        if (input[i].getJob()!=null){objectArrayList.get(i).setJob(input[i].getJob());}
                        if (input[i].getPhoneNum()!=null){objectArrayList.get(i).setPhoneNum(input[i].getPhoneNum());}
                    }}
                    // AddPersonActivity opens this screen only with a non-empty selection, so
                    // index 0 is present.
                    CsUtil.e("查看JOb--"+objectArrayList.get(0).getPhoneNum());
                    for(int i=0;i<objectArrayList.size();i++){
                        // Spaces are stripped, so "138 0000 1111" becomes "13800001111".
                        String phon=objectArrayList.get(i).getPhoneNum().replace(" ","");
                        objectArrayList.get(i).setPhoneNum(phon);
                    }

                    for(PhonePersonBean.PhoneAddressBookBean phoneAddressBooks:objectArrayList){
                        // Any number containing "+" loses its first three characters, so
                        // "+8613800001111" becomes "13800001111".
                        if(phoneAddressBooks.getPhoneNum().contains("+")){
                            int position=phoneAddressBooks.getPhoneNum().length();
                            phoneAddressBooks.setPhoneNum(phoneAddressBooks.getPhoneNum().substring(3,position));
                        }
                    }

                    phonelist.clear();
                    for (PhonePersonBean.PhoneAddressBookBean phoneAddressBooks:objectArrayList){
                        // Keeps numbers of exactly 11 characters that start with 1. "13800001111"
                        // is kept, "02112345678" is dropped for its first digit, and "1380000111"
                        // is dropped for its length.
                        if((phoneAddressBooks.getPhoneNum().startsWith("1")&&phoneAddressBooks.getPhoneNum().length()==11)){phonelist.add(phoneAddressBooks);}
                    }
                    // The quota check is asynchronous, and the people are posted only from its
                    // success callback.
                    getAssignedNum(cuid);
                } else {
                    // Same copy-back and normalisation as the CUID branch.
                    PhonePersonBean.PhoneAddressBookBean[] input =addPerson2Adapter.mInputList;

                    for (int i = 0; i < input.length; i++) {
                        if(input[i]!=null){
                            if (input[i].getName()!=null){objectArrayList.get(i).setName(input[i].getName());}
                            if (input[i].getJob()!=null){objectArrayList.get(i).setJob(input[i].getJob());}
                            if (input[i].getPhoneNum()!=null){objectArrayList.get(i).setPhoneNum(input[i].getPhoneNum());}

                        }}


                    CsUtil.e("查看JOb--"+objectArrayList.get(0).getPhoneNum());
                    for(int i=0;i<objectArrayList.size();i++){
                        String phon=objectArrayList.get(i).getPhoneNum().replace(" ","");
                        objectArrayList.get(i).setPhoneNum(phon);
                    }

                    for(PhonePersonBean.PhoneAddressBookBean phoneAddressBooks:objectArrayList){
                        if(phoneAddressBooks.getPhoneNum().contains("+")){
                            int position=phoneAddressBooks.getPhoneNum().length();
                            phoneAddressBooks.setPhoneNum(phoneAddressBooks.getPhoneNum().substring(3,position));
                        }
                    }

                    phonelist.clear();
                    for (PhonePersonBean.PhoneAddressBookBean phoneAddressBooks:objectArrayList){
                        if((phoneAddressBooks.getPhoneNum().startsWith("1")&&phoneAddressBooks.getPhoneNum().length()==11)){phonelist.add(phoneAddressBooks);}
                    }
                    CsUtil.e("phonelist size"+phonelist.size());
                    // More than 50 valid numbers only shows a toast, and the screen stays open.
                    if (phonelist.size()>50){ToastUtils.showToast("已超出创建企业大学人数上限");}
                    else {
                        // Hands phonelist to any EventBus subscriber of MessageEvent. Then it asks
                        // ActivityManager to pop this screen and the three screens that lead to
                        // it.
                        EventBus.getDefault().post(new MessageEvent(phonelist));
                        ActivityManager.getScreenManager().popActivity(AddPerson2.class);
                        ActivityManager.getScreenManager().popActivity(AddPersonActivity.class);
                        ActivityManager.getScreenManager().popActivity(AddMemberActivity.class);
                        ActivityManager.getScreenManager().popActivity(SerchPersonActivity.class);}
                }
                break;

        }

    }

    /**
     * Shows the loading dialog and fetches the number of people still allowed for this CUID as the
     * int "result". With result 5 and six valid numbers, 5 - 6 < 0 shows the limit toast. With
     * result 6 it goes on to CreateCompanyPeoples. A JSON parse error only prints the stack trace.
     */
    public void getAssignedNum(final int cuid) {
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getAssignedNum(cuid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int num = jsonObject.getInt("result");

                    if (num - phonelist.size() < 0) {
                        ToastUtils.showToast("添加人数超出上限，你只能添加" + num + "人");
                    } else
                        CreateCompanyPeoples(cuid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed quota request does nothing here apart from onFinished closing the dialog.
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }

    /**
     * Builds {"peoples":[{"name","job","phone"},…],"CUID":cuid} from phonelist and posts it as
     * JSON. The screen closes when the request ends, whether it succeeds or fails.
     */
    private void CreateCompanyPeoples(int cuid) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            list = new ArrayList<>();
            JSONArray array = new JSONArray();
            for (int i = 0; i < phonelist.size(); i++) {
                JSONObject object = new JSONObject();
                // An empty name shows a toast, but the person is still sent, without a "name" key.
                if (!phonelist.get(i).getName().equals("")) {
                    object.put("name", phonelist.get(i).getName());
                } else {
                    ToastUtils.showToast("请输入名字");
                }
                // Concatenating with "" turns a null job into the text "null".
                object.put("job", "" + phonelist.get(i).getJob());
                object.put("phone", phonelist.get(i).getPhoneNum());
                list.add(object);
            }
            // Copies the collected objects into the array in phonelist order.
            for (int i = 0; i < list.size(); i++) {
                array.put(list.get(i));
            }
            jsonObject.put("peoples", array);
            jsonObject.put("CUID", cuid);
            Log.e("TAG", "---------------" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpXUtils3Manager.postJsonHttpRequest(InterfaceUrl.CreateCompanyPeoples(), jsonObject.toString(), new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject object = jsonObject.getJSONObject("result");
                    // Code 1 is only logged. Any other code or a parse error still closes the
                    // dialog and the screen.
                    int a = object.getInt("Code");
                    if (a == 1) {
                        CsUtil.e("CreateCompanyPeoples 修改成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                closeDialog();
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                closeDialog();
                finish();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 验证手机号码
     *
     * @return 验证结果
     */
    public static boolean isMobile(String text) {
        // Accepts exactly 11 digits: a leading 1, then 3, 4, 5, 7 or 8, then nine more digits.
        // "13800001111" passes, "12800001111" fails, and null or empty returns false before
        // matching.
        if (TextUtils.isEmpty(text))
            return false;
        else
            return text.matches("[1][34578]\\d{9}");
    }
}
