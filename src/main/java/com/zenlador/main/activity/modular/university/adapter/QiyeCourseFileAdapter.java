/*
 * Lists course files in rows of the item_qiye_course_file layout, one QiyeFilesBean per position,
 * via BaseAdapterHelper's getItemView. Row views are recycled through a ViewHolder kept in each
 * view's tag. Each row shows the file title, creation time and type, and picks an icon from the
 * type string.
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
import com.zenlador.main.activity.modular.university.model.QiyeFilesBean;

import java.util.List;

public class QiyeCourseFileAdapter extends BaseAdapterHelper<QiyeFilesBean> {

    public QiyeCourseFileAdapter(Context context, List<QiyeFilesBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent,
                            List<QiyeFilesBean> list, LayoutInflater inflater) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_qiye_course_file,parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.title.setText(list.get(position).getTitle());
        holder.tv_time.setText(list.get(position).getCreateTime());
        holder.tv_type.setText(list.get(position).getType());
        // The type is matched exactly and case-sensitively against file extensions: xls/xlsx give
        // the spreadsheet icon, ppt/pptx the slides icon, doc/docx the word icon, and pdf and txt
        // their own icons. Anything else, for example "PDF" in capitals or "zip", falls back to
        // the txt icon. Every branch sets an image, so a recycled row never keeps an old icon.
        String type = list.get(position).getType().toString();
        if(type.equals("xls")||type.equals("xlsx")){
            holder.image_file.setImageResource(R.mipmap.excel);
        }else if(type.equals("ppt")||type.equals("pptx")){
            holder.image_file.setImageResource(R.mipmap.ppt);
        }else if(type.equals("doc")||type.equals("docx")){
            holder.image_file.setImageResource(R.mipmap.word);
        }else if(type.equals("pdf")){
            holder.image_file.setImageResource(R.mipmap.pdf);
        }else if(type.equals("txt")){
            holder.image_file.setImageResource(R.mipmap.txt);
        }else{
            holder.image_file.setImageResource(R.mipmap.txt);
        }
        return convertView;
    }

    class ViewHolder{
        TextView title,tv_time,tv_type;
        ImageView image_file;
        public ViewHolder(View view) {
            title = view.findViewById(R.id.tv_name);
            tv_type = view.findViewById(R.id.tv_type);
            tv_time = view.findViewById(R.id.tv_time);
            image_file = view.findViewById(R.id.image_file);
        }
    }
}
