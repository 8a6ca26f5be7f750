/*
 * An expandable list with one title per group. Group n's children are read from childMap by the
 * key n on every call, so the map's keys must match the title positions. Group rows use the
 * pull-down layout, and child rows reuse the edit-item layout with its buttons hidden.
 */
package com.zenlador.qiye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.qiye.bean.ChildItem;

import java.util.List;
import java.util.Map;

/**
 * The company's structure on the enterprise home: group rows (e.g. "组织架构") and, under each,
 * its departments with their member counts. The children of group n are childMap.get(n).
 */
public class QiYeItemAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private List<String> groupTitle;
    /**
     * Keyed by group position; a key with no list means the group has no departments.
     */
    private Map<Integer, List<ChildItem>> childMap;

    public QiYeItemAdapter(Context context, List<String> groupTitle, Map<Integer, List<ChildItem>> childMap) {
        mInflater = LayoutInflater.from(context);
        this.groupTitle = groupTitle;
        this.childMap = childMap;
    }

    @Override
    public int getGroupCount() {
        return groupTitle.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ChildItem> children = childMap.get(groupPosition);
        // A missing key yields zero children, so an empty group still shows and expands to
        // nothing.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitle.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The list asks only for children counted by getChildrenCount, which is nonzero only when
        // the key holds a list.
        return childMap.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.qiye_xiugaigroupitem, null);
        }
        ImageView iv_pull_down = (ImageView) convertView.findViewById(R.id.iv_pull_down);
        // The arrow image follows the expanded state and is redrawn on each expand or collapse.
        iv_pull_down.setBackgroundResource(isExpanded ? R.drawable.pull_down : R.drawable.pull_back);
        ((TextView) convertView.findViewById(R.id.tv_organization)).setText(groupTitle.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The buttons are hidden only on inflation, since recycled child rows keep them gone.
            convertView = mInflater.inflate(R.layout.qiye_jiagou_bianji_item, null);
            convertView.findViewById(R.id.iv_edit).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_shanchu).setVisibility(View.GONE);
        }
        ChildItem item = childMap.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_bumen_name))
                .setText(item.getTitle() + "（" + item.getCount() + "人）");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so a child click listener on the list receives taps.
        return true;
    }
}
