package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.model.MsgNoReadBean;
import com.zenlador.main.activity.tencent.Message;

import java.util.List;

/**
 * Rows of the chat room. Each row is the given layout with a time/system line, a left panel for
 * others' messages (avatar, sender name, bubble) and a right panel for own messages (status,
 * unread count, bubble, avatar); the message itself decides what is visible and fills the bubble.
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    private final int resourceId;

    public ChatAdapter(Context context, int resource, List<Message> objects) {
        super(context, resource, objects);
        this.resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        Message data = getItem(position);
        if (data != null) {
            data.showMessage(holder, getContext());
            showReadCount(holder, data);
        }
        return view;
    }

    /** Own messages show how many members have not read them yet. */
    private void showReadCount(ViewHolder holder, Message data) {
        MsgNoReadBean noRead = data.getMsgNoReadBean();
        if (!data.isSelf() || noRead == null) {
            holder.mTextViewReadPeopleCount.setText("");
            return;
        }
        int count = 0;
        try {
            count = Integer.parseInt(noRead.getNoReadCount());
        } catch (NumberFormatException ignored) {
            // no count known
        }
        holder.mTextViewReadPeopleCount.setText(count > 0 ? count + "人未读" : "全部已读");
    }

    public static class ViewHolder {
        public TextView systemMessage;
        public LinearLayout leftPanel;
        public ImageView sender_img;
        public TextView sender;
        public RelativeLayout leftMessage;
        public LinearLayout rightPanel;
        public TextView rightDesc;
        public TextView mTextViewReadPeopleCount;
        public ImageView error;
        public ProgressBar sending;
        public RelativeLayout rightMessage;
        public ImageView user_sender_img;

        ViewHolder(View view) {
            systemMessage = (TextView) view.findViewById(R.id.systemMessage);
            leftPanel = (LinearLayout) view.findViewById(R.id.leftPanel);
            sender_img = (ImageView) view.findViewById(R.id.sender_img);
            sender = (TextView) view.findViewById(R.id.sender);
            leftMessage = (RelativeLayout) view.findViewById(R.id.leftMessage);
            rightPanel = (LinearLayout) view.findViewById(R.id.rightPanel);
            rightDesc = (TextView) view.findViewById(R.id.rightDesc);
            mTextViewReadPeopleCount = (TextView) view.findViewById(R.id.tv_read_people_count);
            error = (ImageView) view.findViewById(R.id.sendError);
            sending = (ProgressBar) view.findViewById(R.id.sending);
            rightMessage = (RelativeLayout) view.findViewById(R.id.rightMessage);
            user_sender_img = (ImageView) view.findViewById(R.id.user_sender_img);
        }
    }
}
