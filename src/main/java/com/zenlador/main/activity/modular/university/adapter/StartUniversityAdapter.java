/*
 * Binds a list of organisation entries into RecyclerView rows that show a logo, a name and, when
 * one is recorded, the last login time. onCreateViewHolder inflates each row and registers the
 * adapter itself as that row's click listener. onBindViewHolder fills the row and stores its
 * position as the view tag, and onClick reads the tag back and forwards it to the listener set
 * through SetOnitemclick. The list is held by reference, so binding also writes a selected flag
 * back into the caller's beans.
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
import com.zenlador.main.activity.modular.university.model.UniversityListBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StartUniversityAdapter extends RecyclerView.Adapter<StartUniversityAdapter.MyViewHolder> implements View.OnClickListener {
    /**
     * Assigned directly from the constructor argument, so the caller and the adapter share one
     * list; after the caller changes it, a notify call is needed before rows update.
     */
    ArrayList<UniversityListBean.ResultBean> result1;
    private Context mContext;

    public StartUniversityAdapter(ArrayList<UniversityListBean.ResultBean> result1, Context context) {
        this.result1 = result1;
        this.mContext = context;
    }
    private OnItemClickListener onItemClick = null;

    public void SetOnitemclick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.startuniversity_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // Only the row's root view listens, and the handler depends on the tag written during
        // binding.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(StartUniversityAdapter.MyViewHolder holder, int position) {
        holder.name.setText(result1.get(position).getCorpName());
        // The literal "无" marks an entry with no recorded visit, so selected is cleared and the
        // time row is hidden. Any other value is treated as epoch milliseconds, shown formatted,
        // and selected is set to true. Visibility is set in both branches because holders are
        // reused across positions.
        if (result1.get(position).getLastVisitedTime().equals("无")) {
            result1.get(position).setSelected(false);
            holder.time.setVisibility(View.GONE);
        } else {
            result1.get(position).setSelected(true);
            holder.time.setVisibility(View.VISIBLE);
          holder.time.setText("上次登录时间："+timeforString(result1.get(position).getLastVisitedTime()));

        }

        GlideDownLoadImage.getInstance().loadCircleImagequn(mContext, result1.get(position).getLogo(), holder.qiyelist_tubiao);
        // Rewritten on every bind so that a recycled row reports its current position to onClick.
        holder.itemView.setTag(position);
    }
    /**
     * Parses the string as milliseconds since the epoch and formats it in the device's default
     * time zone; a non-numeric string makes Long.valueOf throw NumberFormatException. A new
     * formatter is created on each call.
     */
    public String timeforString(String lastTime){
        Long lasttime = Long.valueOf(lastTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date date = new Date(lasttime);
        return simpleDateFormat.format(date);
    }

    @Override
    public void onClick(View view) {
        if (onItemClick != null) {
            // The tag is the Integer stored in onBindViewHolder, and the cast unboxes it back to
            // the position.
            onItemClick.onItemClick(view, (int) view.getTag());
        }
    }

    @Override
    public int getItemCount() {
        return result1.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView qiyelist_tubiao;
        private TextView name;
        private TextView time;
        private TextView tvnumber;
        private TextView startuniversity_jrqy;

        public MyViewHolder(View itemView) {
            super(itemView);
            qiyelist_tubiao = (ImageView) itemView.findViewById(R.id.qiyelist_tubiao);
            name = (TextView) itemView.findViewById(R.id.tv_universityitem_name);
            time = (TextView) itemView.findViewById(R.id.tv_universityitem_time);
            startuniversity_jrqy = (TextView) itemView.findViewById(R.id.tv_itemuniversity_jrqy);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
