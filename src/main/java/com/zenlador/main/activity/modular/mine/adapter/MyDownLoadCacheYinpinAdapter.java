/*
 * Binds a list of cached audio files, showing each file's check state, shortened name, stored size
 * text and duration text; one shared flag set through setShow shows or hides the check box on
 * every row.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapteryinpinHelper;
import com.zenlador.main.activity.modular.mine.download.model.YinpinCourBean;

import java.util.List;

/**
 * 类描述：缓存音频课list适配器
 */
public class MyDownLoadCacheYinpinAdapter extends BaseAdapteryinpinHelper<YinpinCourBean> {
    /**
     * Selection-mode flag read on each bind; setShow changes it, but rows update only when they
     * are rebound.
     */
    private boolean isShow;
    private int TYPE1 = 1;
    private int TYPE2 = 2;

    public MyDownLoadCacheYinpinAdapter(Context context, List<YinpinCourBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, List<YinpinCourBean> list, LayoutInflater layoutInflater) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_my_download_cacheyinpin, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // The image follows the bean's ischick flag, so recycled views never keep another row's
        // check state.
        if (list.get(position).isIschick()) {
            holder.mCheckBox.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
        } else {
            holder.mCheckBox.setBackgroundResource(R.mipmap.xuanze_weixuanze_quanxuan);
        }
        setCheckBoxVisOrGone(holder,isShow);
        /**
         * 因为文件名太长 拼接一下显示
         */
        String name = list.get(position).getFilename();
        // A null name leaves the filename view untouched, so a recycled view keeps whatever text
        // it showed before.
        if (name != null) {
            // Names longer than 20 characters keep their first 20 and gain "...", so a
            // 25-character name is shown as 23 characters.
            if (name.length() > 20) {
                name = name.substring(0, 20) + "...";
                holder.tv_filename.setText(name);
            } else {
                holder.tv_filename.setText(name);
            }
        }
        // Size and duration are shown as the stored strings, with no conversion.
        holder.tv_filesize.setText(list.get(position).getCourseMemory());
        holder.tv_filelong.setText(list.get(position).getTotalTime());
        return convertView;
    }
    public void setShow(boolean isShow){
        this.isShow=isShow;
    }
    public void setCheckBoxVisOrGone(MyViewHolder holder, boolean isShow) {
        // With an empty list the visibility is left as it was.
        if (list.size() > 0) {
            if (isShow) {
                holder.mCheckBox.setVisibility(View.VISIBLE);

            } else {
                holder.mCheckBox.setVisibility(View.GONE);
            }
        }
    }
    class MyViewHolder {
        public TextView tv_filename, tv_filesize, tv_filelong;
        public ImageView mCheckBox;

        public MyViewHolder(View itemView) {
            mCheckBox = (ImageView) itemView.findViewById(R.id.check_isdelete);
            tv_filename = (TextView) itemView.findViewById(R.id.tv_filename);
            tv_filesize = (TextView) itemView.findViewById(R.id.tv_filesize);
            tv_filelong = (TextView) itemView.findViewById(R.id.tv_filelong);
        }

    }
}
