/*
 * Binds a list of teacher entries (YinPingBean items) into rows of the item_home_tuijian_daoshi
 * layout, with HelperRecyclerViewAdapter supplying mList, mContext and the holder. For each row,
 * HelperBindData fills in the teacher name, the title and a circular avatar loaded through
 * GlideDownLoadImage. It also builds a label line from the teacher types and hides the divider on
 * the last row. MyViewHolder looks up the same five views by id in its own constructor.
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.bean.DataoneBan;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.util.List;

public class ZuiHuoDaoShiAdapter extends HelperRecyclerViewAdapter<DataoneBan.BodyBean.ResultBean.YinPingBean> {

    public ZuiHuoDaoShiAdapter(List<DataoneBan.BodyBean.ResultBean.YinPingBean> mList, Context mContext) {
        // The layout id handed to the base class is the row layout that every item inflates, and
        // the base keeps the list and context used later in binding.
        super(mList, mContext, R.layout.item_home_tuijian_daoshi);
    }

    /**
     * Values are read through mList.get(position) rather than the item argument, so position must
     * be a valid index into the list the base holds.
     */
    @Override
    protected void HelperBindData(HelperRecyclerViewHolder helperRecyclerViewHolder, int position, DataoneBan.BodyBean.ResultBean.YinPingBean item) {
        ImageView mLine = helperRecyclerViewHolder.getView(R.id.iv_line);
        ImageView iconImageView= helperRecyclerViewHolder.getView(R.id.icon);
        TextView nameTextView= helperRecyclerViewHolder.getView(R.id.tv_name);
        TextView describTextView= helperRecyclerViewHolder.getView(R.id.tv_describ);
        TextView labelTextView= helperRecyclerViewHolder.getView(R.id.tv_label);
        // With three items, position 2 hides the divider and positions 0 and 1 show it. The else
        // branch matters because holders are recycled: a holder last used for the final row would
        // otherwise stay GONE.
        if(position==mList.size()-1){
            mLine.setVisibility(View.GONE);
        }else {
            mLine.setVisibility(View.VISIBLE);
        }
        // A null entry sets no text, image or label for the row.
        if(mList.get(position)!=null) {
            String teachername = mList.get(position).getTeacherName();
            // Prefixing "" makes a null name display as the text "null" instead of throwing.
            nameTextView.setText("" + teachername);
            describTextView.setText(""+mList.get(position).getTitle());
            GlideDownLoadImage.getInstance().loadCircleImage(mContext, mList.get(position).getTeacherPic(), iconImageView);
            String biaoqian = "";
            // When the type list is null or empty, the label is left empty.
            labelTextView.setText("");
            if (mList.get(position).getTeacherType() != null) {
                if (mList.get(position).getTeacherType().size() > 0) {
                    // at most the first two teacher types are shown as labels
                    for (int i1 = 0; i1 < mList.get(position).getTeacherType().size(); i1++) {
                        // For types A, B and C, the loop appends " #A#" and then " #B#" and skips
                        // C, giving " #A# #B#".
                        if (i1 < 2) {
                            if (i1 < 1) {
                                biaoqian = biaoqian + " #" + mList.get(position).getTeacherType().get(i1).getTypename() + "#";
                            } else {
                                biaoqian = biaoqian + " #" + mList.get(position).getTeacherType().get(i1).getTypename() + "#";
                            }
                        }
                    }
                    // trim drops the leading space that is added before the first "#", so the
                    // example above shows "#A# #B#".
                    labelTextView.setText(biaoqian.trim());
                }
            }

        }
    }


    /**
     * Holds direct references to the divider, avatar, name, description and label views, found
     * once when the holder is built.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconImageView;
        private TextView nameTextView;
        private TextView describTextView;
        private TextView labelTextView;
        private ImageView mLine;
        public MyViewHolder(View itemView) {
            super(itemView);
            mLine = itemView.findViewById(R.id.iv_line);
            iconImageView = itemView.findViewById(R.id.icon);
            nameTextView = itemView.findViewById(R.id.tv_name);
            describTextView = itemView.findViewById(R.id.tv_describ);
            labelTextView = itemView.findViewById(R.id.tv_label);
        }
    }
}
