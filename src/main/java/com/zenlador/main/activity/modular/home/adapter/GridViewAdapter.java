/*
 * Shows one page's slice of teacher categories as grid cells and turns a tap into opening the
 * teacher list screen. The page index and PAGE_SIZE together map a cell back to its place in the
 * full category list. The list screen uses that place as its tab index.
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.home.model.StartTeacherClsBean;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherListActivity;

import java.util.List;

/**
 * One page of the teacher category grid (star_teacher_cls_item cells). Pages hold PAGE_SIZE
 * categories each; tapping a cell opens the teacher lists on that category's tab.
 */
public class GridViewAdapter extends BaseAdapter {

    /**
     * Categories per page, as the teacher tab splits them.
     */
    public static final int PAGE_SIZE = 10;

    private final List<StartTeacherClsBean> list;
    /**
     * Zero-based page number; multiplied by PAGE_SIZE it gives the first global index on this
     * page.
     */
    private final int pageIndex;

    public GridViewAdapter(List<StartTeacherClsBean> list, int pageIndex) {
        this.list = list;
        this.pageIndex = pageIndex;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public StartTeacherClsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Example: page 2, position 3 gives 2 * 10 + 3 = 23, the category's place in the whole
        // list.
        return pageIndex * PAGE_SIZE + position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.star_teacher_cls_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The divider and arrow are hidden on every bind, so recycled cells also stay without
        // them.
        holder.divider.setVisibility(View.GONE);
        holder.arrow.setVisibility(View.GONE);
        holder.title.setText(list.get(position).getDescription());
        // A new listener is set on each bind, since a recycled cell must open the category at its
        // current position, not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Intent intent = new Intent(context, StarTeacherListActivity.class);
                // The lists screen has one tab per category, in the same order as this grid.
                intent.putExtra("index", pageIndex * PAGE_SIZE + position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Looks the three views up once per inflated cell; the holder is kept in the view tag.
     */
    static class ViewHolder {
        final TextView title;
        final View divider;
        final ImageView arrow;

        ViewHolder(View itemView) {
            title = (TextView) itemView.findViewById(R.id.tv_star_title_cls);
            divider = itemView.findViewById(R.id.view);
            arrow = (ImageView) itemView.findViewById(R.id.iv_up_or_down);
        }
    }
}
