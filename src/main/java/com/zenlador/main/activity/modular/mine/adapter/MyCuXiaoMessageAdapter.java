/*
 * Shows either system messages or promotional messages, chosen by a type fixed when the adapter is
 * built. The type decides whether the row shows the detail text or the arrow image, and which icon
 * it starts with. Each non-null message then sets the read-state icon, the title, the formatted
 * date and the abstract. For system messages, the bottom bar is shown or hidden after the abstract
 * text has been laid out.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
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

public class MyCuXiaoMessageAdapter extends BaseAdapter {

    private Context context;
    private List<MyMessageBean> messageBeanList;
    private int type;
    private boolean isclick = true;

    public MyCuXiaoMessageAdapter(Context context, List<MyMessageBean> messageBeanList, int type) {
        this.context = context;
        this.messageBeanList = messageBeanList;
        this.type = type;
    }

    @Override
    public int getCount() {
        return messageBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_message, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A type of 1 means system messages. Any other value is treated as promotional.
        if (type == 1) {//系统消息
            viewHolder.te_click_dateil.setVisibility(View.GONE);
            viewHolder.img_click_change.setVisibility(View.VISIBLE);
            viewHolder.img_msg_type.setBackgroundResource(R.mipmap.xitong);
        } else {//促销消息
            viewHolder.te_click_dateil.setVisibility(View.VISIBLE);
            viewHolder.img_click_change.setVisibility(View.GONE);
            viewHolder.img_msg_type.setBackgroundResource(R.mipmap.cuxiao_xiaoxi);

        }
        // A null entry updates only the type-dependent views above. Its title, date and detail
        // keep whatever text the recycled view showed before.
        if (messageBeanList.get(i) != null) {
            // The read state replaces the type icon. A state of 0 gives cuxiao_xiaoxi, even for a
            // system message, and 1 gives cuxiao_yidu2x. Any other value keeps the icon chosen by
            // type.
            if (messageBeanList.get(i).getReadState() == 0) {
                viewHolder.img_msg_type.setBackgroundResource(R.mipmap.cuxiao_xiaoxi);
            } else if (messageBeanList.get(i).getReadState() == 1) {
                viewHolder.img_msg_type.setBackgroundResource(R.mipmap.cuxiao_yidu2x);
            }
            viewHolder.te_msg_title.setText(messageBeanList.get(i).getMessageTitle());
            // The creation time is formatted with the pattern yyyy/MM/dd.
            viewHolder.te_msg_date.setText(CommonUtils.getDateToString(messageBeanList.get(i).getCreatedOn(), "yyyy/MM/dd"));
            viewHolder.te_msg_detail.setText(messageBeanList.get(i).getAbstract());
            // 系统消息内容少于三行时隐藏底部栏
            if (type == 1) {
                // Only system rows change rl_bottom. For other types it keeps its state from the
                // layout or from the reused view. The line count is known only once the new text
                // has been laid out.
                final ViewHolder holder = viewHolder;
                // post runs the check on the UI thread after the current layout pass. Only then
                // does getLineCount reflect the text just set.
                viewHolder.te_msg_detail.post(new Runnable() {
                    @Override
                    public void run() {
                        // An abstract of two lines hides the bar, while three or more lines show
                        // it.
                        if(holder.te_msg_detail.getLineCount()<3){
                            holder.rl_bottom.setVisibility(View.GONE);
                        }else {
                            holder.rl_bottom.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

        }
        return convertView;
    }

    /**
     * Holds the message row's icons, text views and bottom bar, looked up once per inflated row.
     */
    class ViewHolder {
        private ImageView img_msg_type, img_click_change;
        private TextView te_msg_title, te_msg_date, te_msg_detail, te_click_dateil;
        private RelativeLayout rl_bottom;

        public ViewHolder(View convertView) {
            img_msg_type = (ImageView) convertView.findViewById(R.id.img_msg_type);
            te_msg_title = (TextView) convertView.findViewById(R.id.te_msg_title);
            te_msg_date = (TextView) convertView.findViewById(R.id.te_msg_date);
            te_msg_detail = (TextView) convertView.findViewById(R.id.te_msg_detail);
            img_click_change = (ImageView) convertView.findViewById(R.id.img_click_change);
            te_click_dateil = (TextView) convertView.findViewById(R.id.te_click_dateil);
            rl_bottom = (RelativeLayout) convertView.findViewById(R.id.rl_bottom);
        }
    }
}
