/*
 * Contact picker. It loads every phone row from the device contacts provider in the background,
 * converts the rows to PhonePersonBean through JSON and Gson, and lists them with PhonePerAdapter.
 * Tapping a row toggles its selection, and the selected entries are rebuilt into newList without
 * duplicates. Search filters the loaded entries by digits or by name and opens SerchPersonActivity
 * with the matches and the current selection. The add button passes the selection and CUID to
 * AddPerson2. The query callback reaches the list through handler messages: 100 attaches the
 * adapter and 111 installs the row-click listener.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.modular.university.adapter.PhonePerAdapter;
import com.zenlador.main.activity.modular.university.adapter.SearchPhonePerAdapter;
import com.zenlador.main.activity.modular.university.model.PhonePersonBean;
import com.zenlador.main.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddPersonActivity extends BaseActivity implements View.OnTouchListener {


    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.edi_search)
    private EditText edi_search;
    @ViewInject(R.id.btn_search)
    private TextView btn_search;
    @ViewInject(R.id.btn_addper)
    private TextView btn_addper;
    @ViewInject(R.id.lv_addperson_list)
    private ListView mlist;
    private PopupWindow popupWindow;
    /**
     * Reused across searches and cleared at the start of each one.
     */
    ArrayList<PhonePersonBean.PhoneAddressBookBean> searchlist = new ArrayList<>();
    private int cuid;
    /**
     * Collects ticked entries and can hold the same entry several times. newList is its
     * de-duplicated form.
     */
    private ArrayList<PhonePersonBean.PhoneAddressBookBean> objectArrayList = new ArrayList<>();
    @ViewInject(R.id.tv_choose_num)
    private TextView tv_choose_num;
    private SearchPhonePerAdapter searchPhonePerAdapter;
    /**
     * Replaced with a new list on every row tap, then sent to AddPerson2 or SerchPersonActivity.
     */
    ArrayList<PhonePersonBean.PhoneAddressBookBean> newList;

    @Override
    public int bindLayout() {
        return R.layout.activity_add_person;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        btn_search.setText("搜索");
        te_title.setText("添加人员");
        objectArrayList = new ArrayList<>();
        newList = new ArrayList<>();
        Intent intent = getIntent();
        // Stays -1 when absent. It is forwarded under "CUID" to AddPerson2 and under "cuid" to the
        // search screen.
        cuid = intent.getIntExtra("CUID", -1);
    }

    @Override
    public void initDataAfter() {
        // The query runs off the main thread and its cursor arrives in onQueryComplete. With no
        // selection, it returns all phone rows, ordered by sort_key with localized collation.
        MyAsyncQueryHandler asyncQueryHandler = new MyAsyncQueryHandler(getContentResolver());
        // 联系人提供者的uri
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // 查询的字段
        String[] projection = {ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.PHOTO_ID
                , ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};
        // 按照sort_key升序查询
        asyncQueryHandler.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        btn_addper.setOnClickListener(this);
        btn_search.setOnClickListener(this);
    }

    /**
     * AsyncQueryHandler calls onQueryComplete on the thread that created the handler.
     */
    @SuppressLint({"UseSparseArrays", "HandlerLeak"})
    class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }


        @Override
        protected void onQueryComplete(int token, Object cookie, final Cursor cursor) {
            // A null or empty cursor builds nothing, so no adapter is set and phoneAddressBooks
            // stays empty.
            if (null != cursor && cursor.getCount() > 0) {
                try {
                    // Sets the activity's jsonObject field. Inside the loop, the local jsonObject
                    // for each row hides it. After the loop, both names refer to the field again.
                    jsonObject = new JSONObject();
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        Log.i("0000000000000", cursor + "");
                        // Columns are read by their position in the projection: 1 name, 2 number,
                        // 4 contact id, 5 photo id. Columns 3 and 6 are read and discarded.
                        cursor.moveToPosition(i);
                        // 获取姓名
                        String name = cursor.getString(1);
                        // 获取号码
                        String number = cursor.getString(2);
                        cursor.getString(3);
                        // 获取联系人ID
                        int contactId = cursor.getInt(4);
                        // 获取联系人的Photo ID
                        Long photoId = cursor.getLong(5);
                        cursor.getString(6);
                        JSONObject jsonObject = new JSONObject();
                        // These keys must match the JSON names PhonePersonBean expects, or Gson
                        // leaves the fields unset.
                        jsonObject.put("Name", name);
                        jsonObject.put("PhoneNum", number);
                        jsonObject.put("duigouy", 1);
                        jsonObject.put("contactId", contactId);
                        jsonObject.put("photoId", photoId);
                        array.put(jsonObject);
                    }

                    {
                        AddPersonActivity.this.jsonObject.put("PhoneAddressBook", array);
                        Log.e("AQAQ", jsonObject.toString());
                        Gson gson = new Gson();
                        // Parses {"PhoneAddressBook":[…]} into the bean, giving the list the rows
                        // index into.
                        PhonePersonBean bean = gson.fromJson(String.valueOf(jsonObject), PhonePersonBean.class);
                        phoneAddressBooks = bean.getPhoneAddressBook();
                        phonePerAdapter = new PhonePerAdapter(AddPersonActivity.this, phoneAddressBooks);
                        // Messages are handled in order, so the adapter is attached before the
                        // click listener is installed.
                        handler.sendEmptyMessage(100);
                        handler.sendEmptyMessage(111);//点击事件
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onQueryComplete(token, cookie, cursor);
        }

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;

            // Empty input only shows a toast. Without loaded contacts, the loop finds nothing and
            // shows "查无此人".
            case R.id.btn_search:
                searchlist.clear();
                Intent intent = new Intent(AddPersonActivity.this, SerchPersonActivity.class);

                intent.putExtra("cuid", cuid);
                String f = edi_search.getText().toString().trim();
                if (f.equals("")) {
                    ToastUtils.showToast("请输入内容");
                } else {
                    for (int i = 0; i < phoneAddressBooks.size(); i++) {
                        String phone = phoneAddressBooks.get(i).getPhoneNum().replace(" ", "");
                        // Input made only of digits, '/' or '+' is matched against the
                        // space-stripped number. For example, "1380" or "+86" search numbers,
                        // while "Li" searches names by substring.
                        if (f.matches("^([0-9]|[/+])*$")) {
                            if (phone.contains(f)) {
                                searchlist.add(phoneAddressBooks.get(i));
                            }
                        } else {
                            if (phoneAddressBooks.get(i).getName().contains(f)) {
                                searchlist.add(phoneAddressBooks.get(i));
                            }
                        }
                    }
                    if (searchlist.size() > 0) {
                        // Passes the matches and the current selection. This screen then finishes,
                        // so the search screen replaces it.
                        intent.putParcelableArrayListExtra("searchlist", searchlist);
                        intent.putParcelableArrayListExtra("newlist", newList);
                        startActivity(intent);
                        overridePendingTransition(R.anim.addper_fade, R.anim.fade);
                        handler.sendEmptyMessage(111);//点击事件
                        finish();
                    } else {
                        ToastUtils.showToast("查无此人");
                    }
                }
                break;

            case R.id.btn_addper:
                Intent i = new Intent(AddPersonActivity.this, AddPerson2.class);
                i.putParcelableArrayListExtra("jj", newList);
                i.putExtra("CUID", cuid);
                // The add button needs at least one selected entry. Otherwise it shows a toast and
                // stays.
                if (newList.size() > 0) {
                    startActivity(i);
                    finish();
                } else {
                    ToastUtils.showToast("请添加联系人");
                }
                break;
            default:
                break;
        }
    }


    JSONObject jsonObject;
    /**
     * Loaded contacts. List positions from the click listener index directly into this list.
     */
    List<PhonePersonBean.PhoneAddressBookBean> phoneAddressBooks = new ArrayList<>();
    PhonePerAdapter phonePerAdapter;
    /**
     * Selected count, changed by one on each toggle.
     */
    int num = 0;
    /**
     * Bound to the looper of the thread that constructs the activity. Both messages touch views,
     * so they must run on the main thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    mlist.setAdapter(phonePerAdapter);
                    break;
                case 111://点击事件
                    mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                            // Toggles the row. Unticked becomes ticked and adds one to num; ticked
                            // becomes unticked and subtracts one.
                            if (!phoneAddressBooks.get(position).istrue()) {
                                num++;
                                phoneAddressBooks.get(position).setIstrue(true);
                            } else {
                                num--;
                                phoneAddressBooks.get(position).setIstrue(false);
                            }
                            phonePerAdapter.notifyDataSetChanged();
                            // Each tap appends every ticked entry again, so objectArrayList grows.
                            // An unticked entry has all its copies removed. For example, ticking A
                            // and then B gives [A, A, B].
                            for (PhonePersonBean.PhoneAddressBookBean phoneAddressBook : phoneAddressBooks) {
                                if (phoneAddressBook.istrue()) {
                                    objectArrayList.add(phoneAddressBook);
                                } else {
                                    while (objectArrayList.remove(phoneAddressBook)) {
                                        // drop every copy of an unticked entry
                                    }
                                }
                            }

                            // 去重后放入新集合
                            Set<PhonePersonBean.PhoneAddressBookBean> set = new HashSet<>();

                            // A HashSet keeps the first occurrence in order, so [A, A, B] becomes
                            // newList [A, B]. Equality follows PhonePersonBean's equals and
                            // hashCode.
                            newList = new ArrayList<>();

                            for (PhonePersonBean.PhoneAddressBookBean ss : objectArrayList) {
                                if (set.add(ss)) {
                                    newList.add(ss);
                                }
                            }
                            tv_choose_num.setText("已选择" + num + "人");
                        }
                    });
                    break;
            }
            // Returning false lets Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * Returns false so any view using this listener still handles its own touches.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
