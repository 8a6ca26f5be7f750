/*
 * Shows phone contacts as editable rows of name, job and phone number, and records what the user
 * types into mInputList, an array parallel to list. Each row's three fields carry their list
 * position as a tag. The holder itself watches the name field, and two inner watchers handle the
 * job and phone fields; all three use the tagged position to pick a slot in mInputList. When
 * filling the fields, getView prefers a recorded entry over the source list, so text recorded for
 * a row is shown again when that row is rebound. mInputList is public, so the typed values can be
 * read from outside.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.model.PhonePersonBean;

import java.util.ArrayList;

public class AddPerson2Adapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PhonePersonBean.PhoneAddressBookBean> list;
    /**
     * There is one slot per list position, and a slot stays null until text is recorded for that
     * row.
     */
    public PhonePersonBean.PhoneAddressBookBean[] mInputList;


    public AddPerson2Adapter(Context context, ArrayList<PhonePersonBean.PhoneAddressBookBean> personListBeanstwo) {
        this.mContext = context;
        this.list = personListBeanstwo;
        // The array length is fixed here from list.size(), so the list must not grow afterwards:
        // getView indexes this array by position.
        mInputList = new PhonePersonBean.PhoneAddressBookBean[list.size()];
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the contact at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyViewHolder holer;
        if (view == null) {
            holer = new MyViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_addperson, null);
            holer.name1 = (TextView) view.findViewById(R.id.tv_item_list_name);
            holer.phone = (TextView) view.findViewById(R.id.tv_item_list_number);
            holer.item_rela = (RelativeLayout) view.findViewById(R.id.item_rela);
            holer.edi_item_job = (EditText) view.findViewById(R.id.edi_item_job);
            holer.tv_lv_item_tag = (TextView) view.findViewById(R.id.tv_lv_item_tag);
            holer.item_lin_name = (LinearLayout) view.findViewById(R.id.item_lin_name);
            holer.edi_item_name = (EditText) view.findViewById(R.id.edi_item_name);
            // Places the cursor at the end of whatever the freshly inflated field holds, before
            // any text is set below.
            holer.edi_item_name.setSelection(holer.edi_item_name.getText().length());
            holer.imagone = (ImageView) view.findViewById(R.id.duigou_one);
            holer.imagtwo = (ImageView) view.findViewById(R.id.duigou_two);
            view.setTag(holer);
        } else {
            holer = (MyViewHolder) view.getTag();
        }

        // Tags are refreshed on every bind because a recycled view's fields now belong to a new
        // position, and the watchers read these tags to find their slot.
        holer.edi_item_name.setTag(position);
        holer.edi_item_job.setTag(position);
        holer.phone.setTag(position);
        holer.edi_item_name.addTextChangedListener(holer);
        holer.edi_item_job.addTextChangedListener(holer.textWatcher);
        holer.phone.addTextChangedListener(holer.textWatcher1);

        // A recorded entry wins over the source list. setText here also fires the watchers
        // registered just above, so the shown value is written back into mInputList at this
        // position.
        if (mInputList[position] != null) {
            holer.edi_item_name.setText(mInputList[position].getName());
        } else {
            holer.edi_item_name.setText(list.get(position).getName());
        }

        if (mInputList[position] != null) {
            holer.edi_item_job.setText(mInputList[position].getJob());
        } else {
            holer.edi_item_job.setText(list.get(position).getJob());
        }

        if (mInputList[position] != null) {
            holer.phone.setText(mInputList[position].getPhoneNum());
        } else {
            holer.phone.setText(list.get(position).getPhoneNum());
        }

        // Every row is shown in its editing form: second check mark visible, first hidden, plain
        // name hidden, name editor shown.
        holer.imagtwo.setVisibility(View.VISIBLE);
        holer.imagone.setVisibility(View.GONE);
        holer.item_rela.setVisibility(View.VISIBLE);
        holer.name1.setVisibility(View.GONE);
        holer.item_lin_name.setVisibility(View.VISIBLE);
        // The phone text is set from the source list last, so the phone number finally shown is
        // always the list's value.
        holer.phone.setText(list.get(position).getPhoneNum());
        return view;
    }

    /**
     * The holder doubles as the name field's TextWatcher, so each row view has a watcher tied to
     * its own fields and their position tags.
     */
    class MyViewHolder implements TextWatcher {
        ImageView imagone;
        ImageView imagtwo;
        EditText edi_item_name;
        EditText edi_item_job;
        RelativeLayout item_rela;
        TextView name1;
        TextView tv_lv_item_tag;
        TextView phone;
        LinearLayout item_lin_name;
        /**
         * Both counters belong to a single holder and feed only the log messages.
         */
        int createCount = 0;
        int changeCount = 0;

        public MyViewHolder() {
            this.createCount++;
            Log.e("TAG", "MyViewHolder创建" + createCount + "次");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.e("TAG", "onTextChanged" + createCount + "次");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeCount++;
            Log.e("TAG", "onTextChanged" + changeCount + "次");
            // The slot index comes from parsing the name field's tag. The first change creates an
            // entry holding the typed name, and later changes update that entry's name.
            if (edi_item_name != null && s != null) {
                if (mInputList[Integer.parseInt(edi_item_name.getTag().toString())] == null) {
                    mInputList[Integer.parseInt(edi_item_name.getTag().toString())] = new PhonePersonBean.PhoneAddressBookBean(s.toString());
                } else {
                    mInputList[Integer.parseInt(edi_item_name.getTag().toString())].setName(s.toString());
                }

            }
        }

        /**
         * Watcher for the job field, which finds its slot through the job field's position tag.
         */
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edi_item_name != null && s != null) {
                    if (mInputList[Integer.parseInt(edi_item_job.getTag().toString())] == null) {
                        PhonePersonBean.PhoneAddressBookBean phoneAddressBookBean = new PhonePersonBean.PhoneAddressBookBean();
                        mInputList[Integer.parseInt(edi_item_job.getTag().toString())] = phoneAddressBookBean;
                    } else {
                        mInputList[Integer.parseInt(edi_item_name.getTag().toString())].setJob(s.toString());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        /**
         * Watcher for the phone field, which finds its slot through the phone field's position
         * tag.
         */
        TextWatcher textWatcher1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edi_item_name != null && s != null) {
                    if (mInputList[Integer.parseInt(phone.getTag().toString())] == null) {
                        PhonePersonBean.PhoneAddressBookBean phoneAddressBookBean = new PhonePersonBean.PhoneAddressBookBean();
                        mInputList[Integer.parseInt(phone.getTag().toString())] = phoneAddressBookBean;
                    } else {
                        mInputList[Integer.parseInt(edi_item_name.getTag().toString())].setPhoneNum(s.toString());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

}
