/*
 * RecyclerView adapter for a list of PhoneAddressBookBean entries, each shown with a circular
 * avatar, name, phone number and delete icon. The delete icon removes the entry from the shared
 * list and redraws every row. The first entry never shows a delete icon. setClick stores an
 * OnTiemDelete listener in onitemdelete.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.model.PhonePersonBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.ArrayList;

public class CreatUniversityAdapter extends RecyclerView.Adapter {
    ArrayList<PhonePersonBean.PhoneAddressBookBean> personListBeens;
    Context mContent;

    public CreatUniversityAdapter(ArrayList<PhonePersonBean.PhoneAddressBookBean> list, Context context) {
        this.personListBeens = list;
        this.mContent = context;
    }

    public OnTiemDelete onitemdelete;

    public void setClick(OnTiemDelete click) {
        onitemdelete = click;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContent).inflate(R.layout.creat_unversity_item, null);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // the first entry cannot be removed
        if (position == 0) {
            myViewHolder.imag_delete.setVisibility(View.GONE);
        } else {
            myViewHolder.imag_delete.setVisibility(View.VISIBLE);
        }
        myViewHolder.tv_name.setText(personListBeens.get(position).getName());
        myViewHolder.tv_phone.setText(personListBeens.get(position).getPhoneNum());
        GlideDownLoadImage.getInstance().loadCircleImage(mContent, personListBeens.get(position).getHeadPic(), myViewHolder.imag);
        // The tag records the position this row was bound to.
        myViewHolder.imag_delete.setTag(position);

        // A new listener replaces the old one on every bind and captures the position at bind
        // time. notifyDataSetChanged rebinds every row, so the captured positions stay current:
        // with four entries, tapping row 2 removes it, and the former row 3 is rebound as position
        // 2.
        myViewHolder.imag_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personListBeens.remove(position);
                CreatUniversityAdapter.this.notifyDataSetChanged();
            }
        });

    }


    @Override
    public int getItemCount() {
        // The count is read live from the list, so removals made by the delete click are reflected
        // at once.
        return personListBeens.size();
    }

    public interface OnTiemDelete {
        void onclick(int i, View view);
    }

    /**
     * Looks up the row's four views once, when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imag_delete;
        ImageView imag;
        TextView tv_name;
        TextView tv_phone;

        public MyViewHolder(View itemView) {
            super(itemView);
            imag_delete = (ImageView) itemView.findViewById(R.id.imag_delete);
            imag = (ImageView) itemView.findViewById(R.id.iv_item_university);
            tv_name = (TextView) itemView.findViewById(R.id.tv_nameitem_university);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phoneitem_university);
        }
    }
}
