/*
 * A ListView adapter for a course's comments, one row per KeChengCommentBean in the list given to
 * the constructor. getView reuses rows through a holder stored in the view tag. It fills in the
 * commenter's avatar as a circle through GlideDownLoadImage, the name, the comment text and the
 * creation date formatted as yyyy-MM-dd by CommonUtils.getDateToString. The reply block is shown,
 * with its text, only when the comment has a non-empty reply.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.classification.model.KeChengCommentBean;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

/**
 *
 * 课程评论列表
 *
 *
 */

public class CommentDetailAdpter extends BaseAdapter {

    Context context;
    List<KeChengCommentBean> keChengCommentBeanList;

    public CommentDetailAdpter(List<KeChengCommentBean> keChengCommentBeanList, Context context){
        this.keChengCommentBeanList=keChengCommentBeanList;
        this.context=context;
    }

    @Override
    public int getCount() {
        // The row count is the list size, so the list passed to the constructor must not be null.
        return keChengCommentBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A row is inflated without a parent only when there is none to reuse, and its holder is
        // then kept in the tag for later binds.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_comment_kecheng, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // The avatar URL from the bean is loaded into the icon view as a circular image.
        GlideDownLoadImage.getInstance().loadCircleImage(context,keChengCommentBeanList.get(position).getUserPic(),holder.iv_icon);
        holder.tv_name.setText(""+keChengCommentBeanList.get(position).getUserName());
        holder.tv_describ.setText(""+keChengCommentBeanList.get(position).getCommentContent());
        // getCreatedOn is formatted as year-month-day, so a comment created on the 5th of March
        // shows as a date like 2019-03-05.
        holder.tv_time.setText(""+ CommonUtils.getDateToString(keChengCommentBeanList.get(position).getCreatedOn(),"yyyy-MM-dd"));
        // getReplyContent must not be null here; when it is empty the reply block is set to GONE
        // so a reused row does not keep an earlier comment's reply.
        if (keChengCommentBeanList.get(position).getReplyContent().length()>0){
            holder.linear_huifu.setVisibility(View.VISIBLE);
            holder.tv_replycontent.setText(keChengCommentBeanList.get(position).getReplyContent());

        }else {
            holder.linear_huifu.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Caches the name, time, text, avatar, reply text and reply container views of one comment
     * row.
     */
    public class MyViewHolder {
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_describ;
        private ImageView iv_icon;
        private TextView tv_replycontent;
        private LinearLayout linear_huifu;

        MyViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_describ = (TextView) view.findViewById(R.id.tv_describ);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_replycontent = (TextView) view.findViewById(R.id.tv_replycontent);
            linear_huifu = (LinearLayout) view.findViewById(R.id.linear_huifu);
        }
    }
}
