/*
 * Turns attendee beans into rows whose buttons act only as relays: each tap becomes a Message sent
 * to the Handler that the owning screen passes in. getItemView reuses a row view through its
 * ViewHolder tag, fills in the text and rebinds three listeners built by send. All rows share that
 * one handler, which gets the action and the index and decides what happens next.
 */
package com.zenlador.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.bean.AddPeopleBean;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;

import java.util.List;

/**
 * Rows of the attendees of one order: name and phone, then the edit, delete and view buttons.
 * A button posts a message to the screen's handler with arg1 = 0 (edit), 1 (delete) or 2 (view)
 * and arg2 = the row index.
 */
public class AddPeopleAdapter extends BaseAdapterHelper<AddPeopleBean> {
    /**
     * Whatever handles the messages must compare arg1 with these same values.
     */
    private static final int EDIT = 0;
    private static final int DELETE = 1;
    private static final int VIEW = 2;

    /**
     * Set once in the constructor and used by every row's listeners.
     */
    Handler handler;

    public AddPeopleAdapter(Context context, List<AddPeopleBean> list, Handler handler) {
        super(context, list);
        this.handler = handler;
    }

    /**
     * Builds or reuses the row for position. A new row is inflated and its four views are cached
     * in a ViewHolder stored as the tag. A recycled row takes them from the tag, so findViewById
     * runs once per row view. The listeners are set again on every call because a recycled row may
     * now show another index. For example, tapping delete on the third row sends arg1 1 and arg2
     * 2.
     */
    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, List<AddPeopleBean> list, LayoutInflater inflater) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.addpeople_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_bianji = (TextView) convertView.findViewById(R.id.tv_bianji);
            holder.tv_shanchu = (TextView) convertView.findViewById(R.id.tv_shanchu);
            holder.tv_chakan = (TextView) convertView.findViewById(R.id.tv_chakan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddPeopleBean bean = list.get(position);
        // Name and phone share one text, separated by two spaces; string concatenation prints a
        // null value as "null".
        holder.tv_name.setText(bean.getName() + "  " + bean.getPhone());
        holder.tv_bianji.setOnClickListener(send(EDIT, position));
        holder.tv_shanchu.setOnClickListener(send(DELETE, position));
        holder.tv_chakan.setOnClickListener(send(VIEW, position));
        return convertView;
    }

    /**
     * The listener captures action and position when the row is bound. obtainMessage takes a
     * pooled Message already addressed to handler. sendMessage only queues it, so the handler runs
     * later on its looper's thread, not inside onClick.
     */
    private View.OnClickListener send(final int action, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = handler.obtainMessage();
                msg.arg1 = action;
                msg.arg2 = position;
                handler.sendMessage(msg);
            }
        };
    }

    private class ViewHolder {
        TextView tv_name, tv_bianji, tv_shanchu, tv_chakan;
    }
}
