/*
 * Shows one clickable row per VipTypeBean in a RecyclerView; tapping a row opens
 * HomeListMoreActivity with that type's ID and name as extras. setlist supplies both the context
 * and the list, and must be called before the RecyclerView asks for the item count or creates
 * rows.
 */
package com.zenlador.main.activity.modular.bottommentvip.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.bottommentvip.model.VipTypeBean;
import com.zenlador.main.activity.modular.home.activity.HomeListMoreActivity;

import java.util.List;

public class VipTypeAdapter extends RecyclerView.Adapter {
    private List<VipTypeBean> vipTypeBeanList;
    private Context context;

    /**
     * Keeps the list reference and the context used for inflating rows and starting the activity.
     */
    public void setlist(Context context, List<VipTypeBean> list) {
        this.vipTypeBeanList = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.viptype_itme, null);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        MyViewholder myViewholder = (MyViewholder) viewHolder;
        myViewholder.vip_type_tv.setText(vipTypeBeanList.get(i).getName());
        // The listener captures the position bound here, so the ID and title sent come from that
        // entry of the list.
        myViewholder.vip_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeListMoreActivity.class);
                intent.putExtra("ID", vipTypeBeanList.get(i).getID());
                intent.putExtra("title", vipTypeBeanList.get(i).getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws if setlist has not been called yet, because the list is still null.
        return vipTypeBeanList.size();
    }

    /**
     * Holds the row's label and the clickable container looked up once per inflated row.
     */
    class MyViewholder extends RecyclerView.ViewHolder {
        TextView vip_type_tv;
        LinearLayout vip_linear;

        public MyViewholder(View itemView) {
            super(itemView);
            vip_type_tv = (TextView) itemView.findViewById(R.id.vip_type_tv);
            vip_linear = (LinearLayout) itemView.findViewById(R.id.vip_linear);
        }
    }
}
