/*
 * Binds message rows for one message category chosen at construction: type 1 (system) gets a
 * collapsible detail text, and any other type shows a details label instead. Each row shows a
 * read-state icon, a title, a date and an abstract. For type 1, the expanded flag of each position
 * lives in expanded. getView applies it on every bind, and MyAdapterListener flips it when the
 * bottom bar is tapped, then refreshes the list so every visible row is rebound from that map.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.mine.model.MyMessageBean;
import com.zenlador.main.activity.utils.CommonUtils;

import java.util.List;

/**
 * 消息中心
 */
public class MyMessageAdapter extends BaseAdapter {
    /**
     * The rows (by position) whose detail text is expanded; each row keeps its own state.
     */
    private SparseBooleanArray expanded = new SparseBooleanArray();
    private Context context;
    private List<MyMessageBean> messageBeanList;
    /**
     * 1 selects the system layout and the collapse behavior; any other value uses the promotional
     * layout, fixed for the life of the adapter.
     */
    private int type;

    public MyMessageAdapter(Context context, List<MyMessageBean> list, int type) {
        this.context = context;
        this.messageBeanList = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count.
        return messageBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so rows cannot be read back through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate
                    (R.layout.item_my_message, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches so recycled views don't keep the other category's
        // controls.
        if (type == 1) {//系统
            holder.te_click_dateil.setVisibility(View.GONE);
            holder.img_click_change.setVisibility(View.VISIBLE);
            holder.img_msg_type.setBackgroundResource(R.mipmap.xitong);
        } else {//促销
            holder.te_click_dateil.setVisibility(View.VISIBLE);
            holder.img_click_change.setVisibility(View.GONE);
            holder.img_msg_type.setBackgroundResource(R.mipmap.cuxiao_xiaoxi);
        }
        // A null bean leaves the recycled view's earlier title, date and text in place; only the
        // bottom-bar listener is replaced.
        if (messageBeanList.get(position) != null) {
            int state = messageBeanList.get(position).getReadState();
            // The read state overrides the icon set by type: 0 gives the unread icon, 1 the read
            // icon, and any other value keeps the icon chosen by type.
            switch (state) {
                case 0://未读信息
                    holder.img_msg_type.setBackgroundResource(R.mipmap.xitong);
                    break;
                case 1://已读信息
                    holder.img_msg_type.setBackgroundResource(R.mipmap.xitong_yidu2x);
                    break;
                default:
            }
            holder.te_msg_title.setText(messageBeanList.get(position).getMessageTitle());
            String date = CommonUtils.getDateToString(messageBeanList.get(position).getCreatedOn(), "yyyy/MM/dd");
            holder.te_msg_date.setText(date);
            String msg_detail = messageBeanList.get(position).getAbstract();
            holder.te_msg_detail.setText(msg_detail);
            if (type == 1) {
                // A reused view may come from a row in the other state.
                holder.img_click_change.setBackgroundResource(expanded.get(position) ? R.mipmap.msg_up_kelno : R.mipmap.msg_down_kelno);
                // Collapsed rows show at most 3 lines, and expanded rows up to 30.
                holder.te_msg_detail.setMaxLines(expanded.get(position) ? 30 : 3);
                // The line count is known only once the new text has been laid out.
                holder.te_msg_detail.post(new Runnable() {
                    @Override
                    public void run() {
                        // A detail of one or two lines has nothing to expand, so the bottom bar is
                        // hidden; three or more lines keep it visible.
                        if (holder.te_msg_detail.getLineCount() < 3) {
                            holder.rl_bottom.setVisibility(View.GONE);
                        } else {
                            holder.rl_bottom.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
        // The listener is rebuilt per bind so it points at the holder currently attached to this
        // view and the row it now shows.
        holder.rl_bottom.setOnClickListener(new MyAdapterListener(holder, position));

        return convertView;
    }

    class ViewHolder {
        private ImageView img_msg_type;
        private TextView te_msg_title;
        private TextView te_msg_date;
        private TextView te_msg_detail;
        private ImageView img_click_change;
        private TextView te_click_dateil;
        private RelativeLayout rl_bottom;

        public ViewHolder(View itemView) {
            img_msg_type = (ImageView) itemView.findViewById(R.id.img_msg_type);
            te_msg_title = (TextView) itemView.findViewById(R.id.te_msg_title);
            te_msg_date = (TextView) itemView.findViewById(R.id.te_msg_date);
            te_msg_detail = (TextView) itemView.findViewById(R.id.te_msg_detail);
            img_click_change = (ImageView) itemView.findViewById(R.id.img_click_change);
            te_click_dateil = (TextView) itemView.findViewById(R.id.te_click_dateil);
            rl_bottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
        }

    }

    /**
     * Tap handler for a row's bottom bar, tied to one holder and one position when it is created.
     */
    class MyAdapterListener implements View.OnClickListener {
        private ViewHolder viewHolder;
        private int position;

        public MyAdapterListener(ViewHolder viewHolder, int position) {
            this.viewHolder = viewHolder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing in non-system lists.
            if (type == 1) {
                // SparseBooleanArray returns false for positions never stored, so a row starts
                // collapsed and the first tap expands it; the state stays with the position, not
                // the message, if the list changes.
                if (!expanded.get(position)) {
                    expanded.put(position, true);
                    viewHolder.img_click_change.setBackgroundResource(R.mipmap.msg_up_kelno);
                    viewHolder.te_msg_detail.setMaxLines(30);
                } else {
                    expanded.put(position, false);
                    viewHolder.img_click_change.setBackgroundResource(R.mipmap.msg_down_kelno);
                    viewHolder.te_msg_detail.setMaxLines(3);
                }
                // The holder was updated directly above; the refresh then rebinds the rows, and
                // getView reads expanded again so the change survives view recycling.
                notifyDataSetChanged();//刷新Adapter
            }
        }
    }
}
