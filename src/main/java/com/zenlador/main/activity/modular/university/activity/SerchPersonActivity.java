package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.modular.university.adapter.SearchPhonePerAdapter;
import com.zenlador.main.activity.modular.university.model.PhonePersonBean;
import com.zenlador.main.activity.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Contact search results of the add-contacts flow. AddPersonActivity hands over the matches
 * ("searchlist") and the contacts ticked so far ("newlist"). Tapping a match ticks or unticks it;
 * the search box narrows the matches again. "添加" opens AddPerson2 with the ticked contacts and
 * the company id.
 */
public class SerchPersonActivity extends BaseActivity {

    private TextView te_title;
    private ImageView imageview_finish;
    private EditText edi_search;
    private TextView btn_search;
    private TextView btn_addper;
    private TextView tv_choose_num;
    private ListView mlist;

    private int cuid;
    private ArrayList<PhonePersonBean.PhoneAddressBookBean> searchlist = new ArrayList<>();
    private ArrayList<PhonePersonBean.PhoneAddressBookBean> newList = new ArrayList<>();
    private final ArrayList<PhonePersonBean.PhoneAddressBookBean> shown = new ArrayList<>();
    private SearchPhonePerAdapter adapter;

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
        te_title = (TextView) findViewById(R.id.te_title);
        imageview_finish = (ImageView) findViewById(R.id.imageview_finish);
        edi_search = (EditText) findViewById(R.id.edi_search);
        btn_search = (TextView) findViewById(R.id.btn_search);
        btn_addper = (TextView) findViewById(R.id.btn_addper);
        tv_choose_num = (TextView) findViewById(R.id.tv_choose_num);
        mlist = (ListView) findViewById(R.id.lv_addperson_list);
        te_title.setText("搜索结果");
        btn_search.setText("搜索");

        Intent intent = getIntent();
        cuid = intent.getIntExtra("cuid", -1);
        ArrayList<PhonePersonBean.PhoneAddressBookBean> s = intent.getParcelableArrayListExtra("searchlist");
        ArrayList<PhonePersonBean.PhoneAddressBookBean> n = intent.getParcelableArrayListExtra("newlist");
        if (s != null) {
            searchlist = s;
        }
        if (n != null) {
            newList = n;
        }
        // A match that was ticked before the search shows ticked here too.
        for (PhonePersonBean.PhoneAddressBookBean bean : searchlist) {
            if (indexOf(newList, bean) >= 0) {
                bean.setIstrue(true);
            }
        }
        shown.addAll(searchlist);
        adapter = new SearchPhonePerAdapter(this, shown);
        mlist.setAdapter(adapter);
        updateCount();
    }

    @Override
    public void initDataAfter() {
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhonePersonBean.PhoneAddressBookBean bean = shown.get(position);
                bean.setIstrue(!bean.istrue());
                int index = indexOf(newList, bean);
                if (bean.istrue()) {
                    if (index < 0) {
                        newList.add(bean);
                    }
                } else if (index >= 0) {
                    newList.remove(index);
                }
                adapter.notifyDataSetChanged();
                updateCount();
            }
        });
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_addper.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.btn_search:
                filter(edi_search.getText().toString().trim());
                break;
            case R.id.btn_addper:
                if (newList.size() > 0) {
                    Intent intent = new Intent(this, AddPerson2.class);
                    intent.putParcelableArrayListExtra("jj", newList);
                    intent.putExtra("CUID", cuid);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("请添加联系人");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Digits, "/" and "+" match against the number without spaces; any other text against the
     * name. An empty keyword shows every match again.
     */
    private void filter(String key) {
        shown.clear();
        for (PhonePersonBean.PhoneAddressBookBean bean : searchlist) {
            String phone = bean.getPhoneNum() == null ? "" : bean.getPhoneNum().replace(" ", "");
            String name = bean.getName() == null ? "" : bean.getName();
            if (key.isEmpty()
                    || (key.matches("^([0-9]|[/+])*$") ? phone.contains(key) : name.contains(key))) {
                shown.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
        if (shown.isEmpty()) {
            ToastUtils.showToast("查无此人");
        }
    }

    private void updateCount() {
        tv_choose_num.setText("已选择" + newList.size() + "人");
    }

    /** Contacts are the same when contact id and number agree (the lists hold parcelled copies). */
    private static int indexOf(ArrayList<PhonePersonBean.PhoneAddressBookBean> list,
                               PhonePersonBean.PhoneAddressBookBean bean) {
        for (int i = 0; i < list.size(); i++) {
            PhonePersonBean.PhoneAddressBookBean other = list.get(i);
            if (other.getContactId() == bean.getContactId()
                    && String.valueOf(other.getPhoneNum()).equals(String.valueOf(bean.getPhoneNum()))) {
                return i;
            }
        }
        return -1;
    }
}
