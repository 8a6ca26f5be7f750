/*
 * Shows phone address-book contacts with name, number, avatar and one of two check images chosen
 * by each entry's istrue flag. Avatars come from the device contacts provider using the entry's
 * contact id, decoded and cropped round on each bind. Contacts without a photo id fall back to the
 * default avatar drawable. getItem returns the contact entry itself.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.model.PhonePersonBean;
import com.zenlador.main.activity.utils.BitMapUtils;

import java.io.InputStream;
import java.util.List;

public class PhonePerAdapter extends BaseAdapter {
    private Context context;
    private List<PhonePersonBean.PhoneAddressBookBean> list;

    /**
     * Caches the row's views, looked up once per inflated row.
     */
    class MyViewHolder {
        private ImageView Logo;
        private ImageView duigou_one;
        private ImageView duigou_two;
        private TextView name;
        private TextView phonenumber;

        MyViewHolder() {
        }
    }

    public PhonePerAdapter(Context context, List<PhonePersonBean.PhoneAddressBookBean> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        MyViewHolder myViewHolder;
        if (view == null) {
            myViewHolder = new MyViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_addperson, viewGroup, false);
            myViewHolder.duigou_one = (ImageView) view.findViewById(R.id.duigou_one);
            myViewHolder.duigou_two = (ImageView) view.findViewById(R.id.duigou_two);
            myViewHolder.name = (TextView) view.findViewById(R.id.tv_item_list_name);
            myViewHolder.phonenumber = (TextView) view.findViewById(R.id.tv_item_list_number);
            myViewHolder.Logo = (ImageView) view.findViewById(R.id.logo);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        // Exactly one check image is visible: duigou_one when istrue is false, duigou_two when it
        // is true. Both branches set both views, so recycled rows never show both.
        if (!this.list.get(position).istrue()) {
            myViewHolder.duigou_one.setVisibility(View.VISIBLE);
            myViewHolder.duigou_two.setVisibility(View.GONE);
        }
        if (this.list.get(position).istrue()) {
            myViewHolder.duigou_one.setVisibility(View.GONE);
            myViewHolder.duigou_two.setVisibility(View.VISIBLE);
        }
        // A null or zero photo id means no stored photo, so the default avatar is used without
        // querying the contacts provider.
        if (this.list.get(position).getPhotoId() == null || 0 == this.list.get(position).getPhotoId().longValue()) {
            myViewHolder.Logo.setImageResource(R.drawable.avatar);
        } else {
            // The photo stream is looked up by the contact id appended to the contacts content
            // URI, not by the photo id. It can still be null, and that case falls back to the
            // default avatar below.
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(this.context.getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, this.list.get(position).getContactId()));
            if (input != null) {
                // Decodes the stream into a bitmap and rounds it before display.
                myViewHolder.Logo.setImageBitmap(BitMapUtils.toRoundBitmap(BitmapFactory.decodeStream(input)));
            } else {
                myViewHolder.Logo.setImageResource(R.drawable.avatar);
            }
        }
        myViewHolder.phonenumber.setText(this.list.get(position).getPhoneNum());
        myViewHolder.name.setText(this.list.get(position).getName());
        return view;
    }
}
