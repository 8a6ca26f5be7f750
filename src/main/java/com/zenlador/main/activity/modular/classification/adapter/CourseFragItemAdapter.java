/*
 * Recycler adapter over plain strings that inflates item_course_frag_adapter_item for each entry
 * through the HelperRecyclerViewAdapter base.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.util.List;

/**
 * 课程大章节下Frag中的RecyclerView的adapter
 */
public class CourseFragItemAdapter extends HelperRecyclerViewAdapter<String> {

    public CourseFragItemAdapter(List<String> list, Context context) {
        // The base class keeps the list and context and inflates this layout for every row.
        super(list, context, R.layout.item_course_frag_adapter_item);
    }

    @Override
    protected void HelperBindData(HelperRecyclerViewHolder holder, int position, String item) {

        TextView text_item=holder.getView(R.id.textview_item_title);

    }
}
