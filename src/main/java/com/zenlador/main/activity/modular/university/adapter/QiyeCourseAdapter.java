/*
 * Adapts a list of QiyeAlbumBean topics to rows of the item_qiye_course layout through
 * BaseAdapterHelper, which calls getItemView for each position. Rows are recycled: the first bind
 * inflates the layout and stores a ViewHolder in the view's tag, and later binds reuse that
 * holder. Each row shows the topic name, recommendation, collection count and cover picture.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.modular.university.model.QiyeAlbumBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class QiyeCourseAdapter extends BaseAdapterHelper<QiyeAlbumBean> {

    public QiyeCourseAdapter(Context context, List<QiyeAlbumBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent,
                            List<QiyeAlbumBean> list, LayoutInflater inflater) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_qiye_course,parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        QiyeAlbumBean bean = list.get(position);
        // A null item leaves the recycled row showing whatever it last displayed. The empty-string
        // prefix turns the count and any null text into strings, so a null value appears as the
        // word null.
        if (bean!=null){
            holder.pernums.setText(""+bean.getCollectionNum());
            holder.describ.setText(""+bean.getTopicRecommend());
            holder.title.setText(""+bean.getTopicName());
            GlideDownLoadImage.getInstance().loadImage(context,bean.getTopicPic(),holder.iv_pic);
        }
        return convertView;
    }

    class ViewHolder{
        TextView pernums,describ,title;
        ImageView iv_pic;
        public ViewHolder(View view) {
            iv_pic = view.findViewById(R.id.iv_pic);
            describ = view.findViewById(R.id.describ);
            pernums = view.findViewById(R.id.pernums);
            title = view.findViewById(R.id.title);
        }
    }
}
