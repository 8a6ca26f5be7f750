/*
 * Adapts teacher search results to CommonAdapter. Its SearchHolder inflates the teacher row in
 * initView and, in refreshView, fills in the name, title, a circular avatar loaded through
 * GlideDownLoadImage, and a tag line built from the teacher's types.
 */
package com.zenlador.main.activity.modular.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.CommonAdapter;
import com.zenlador.main.activity.base.MyBaseHolder;
import com.zenlador.main.activity.modular.home.model.ColumnClassBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

public class SearchTeacherAdpter extends CommonAdapter<ColumnClassBean> {

    public SearchTeacherAdpter(List<ColumnClassBean> list, Context context) {
        super(list, context);
    }

    @Override
    public MyBaseHolder<ColumnClassBean> getHolder() {
        return new SearchHolder(getContext());
    }

    public class SearchHolder extends MyBaseHolder<ColumnClassBean> {
        public SearchHolder(Context context) {
            super(context);
        }

        @Override
        public View initView() {
            return View.inflate(getContext(), R.layout.item_search_teacher, null);
        }
        @Override
        public void refreshView(ColumnClassBean bean) {
            // A null bean leaves the row unchanged. The empty-string prefix on the next lines
            // turns a null name or title into the text "null".
            if(bean!=null){
                View view = getRootView();
                ((TextView)view.findViewById(R.id.tv_name)).setText(""+bean.getTeacherName());
                ((TextView)view.findViewById(R.id.describ)).setText(""+bean.getTitle());
                GlideDownLoadImage.getInstance().loadCircleImage(context, bean.getTeacherPic(),(ImageView) view.findViewById(R.id.iv_pic));

                // Each type becomes " #name#". For example, types A and B give " #A# #B#", and
                // trim turns that into "#A# #B#". A null or empty type list leaves the tag label's
                // text as it was.
                if(bean.getTeacherType()!=null && bean.getTeacherType().size()>0){
                    String s ="";
                    for(int i = 0 ;i <bean.getTeacherType().size();i++){
                        s = s +" #"+bean.getTeacherType().get(i).getTypename()+"#";
                    }
                    ((TextView)view.findViewById(R.id.biaoqian)).setText(s.trim());
                }
            }
        }

    }
}
