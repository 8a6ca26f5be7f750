package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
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
            View inflated = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            LinearLayout root;
            if (inflated instanceof LinearLayout) {
                root = (LinearLayout) inflated;
            } else {
                root = new LinearLayout(getContext());
                root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                root.addView(inflated);
            }
            root.setOrientation(LinearLayout.VERTICAL);
            holder = new ViewHolder(root);
            view = root;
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

        ViewHolder(LinearLayout root) {
            Context context = root.getContext();
            int pad = dp(context, 8);
            int avatar = dp(context, 40);
            root.setPadding(pad, pad, pad, pad);

            systemMessage = new TextView(context);
            systemMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            systemMessage.setTextColor(context.getResources().getColor(R.color.all_9));
            systemMessage.setGravity(Gravity.CENTER);
            root.addView(systemMessage, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            leftPanel = new LinearLayout(context);
            leftPanel.setOrientation(LinearLayout.HORIZONTAL);
            sender_img = new ImageView(context);
            sender_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            leftPanel.addView(sender_img, new LinearLayout.LayoutParams(avatar, avatar));
            LinearLayout leftColumn = new LinearLayout(context);
            leftColumn.setOrientation(LinearLayout.VERTICAL);
            leftColumn.setPadding(pad, 0, avatar, 0);
            sender = new TextView(context);
            sender.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            sender.setTextColor(context.getResources().getColor(R.color.all_9));
            leftColumn.addView(sender);
            leftMessage = new RelativeLayout(context);
            leftMessage.setPadding(pad, pad, pad, pad);
            leftMessage.setBackgroundDrawable(bubble(Color.WHITE, context));
            leftColumn.addView(leftMessage, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            leftPanel.addView(leftColumn, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(leftPanel, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            rightPanel = new LinearLayout(context);
            rightPanel.setOrientation(LinearLayout.HORIZONTAL);
            rightPanel.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            rightPanel.setPadding(avatar, 0, 0, 0);
            LinearLayout status = new LinearLayout(context);
            status.setOrientation(LinearLayout.VERTICAL);
            status.setGravity(Gravity.END);
            rightDesc = new TextView(context);
            rightDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            rightDesc.setTextColor(context.getResources().getColor(R.color.red_course));
            status.addView(rightDesc);
            mTextViewReadPeopleCount = new TextView(context);
            mTextViewReadPeopleCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mTextViewReadPeopleCount.setTextColor(context.getResources().getColor(R.color.all_9));
            status.addView(mTextViewReadPeopleCount);
            rightPanel.addView(status);
            error = new ImageView(context);
            error.setImageResource(android.R.drawable.ic_dialog_alert);
            rightPanel.addView(error, new LinearLayout.LayoutParams(dp(context, 20), dp(context, 20)));
            sending = new ProgressBar(context);
            rightPanel.addView(sending, new LinearLayout.LayoutParams(dp(context, 20), dp(context, 20)));
            rightMessage = new RelativeLayout(context);
            rightMessage.setPadding(pad, pad, pad, pad);
            rightMessage.setBackgroundDrawable(bubble(context.getResources().getColor(R.color.zhuzhi_bottom_blue), context));
            LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bubbleParams.setMargins(pad, 0, pad, 0);
            rightPanel.addView(rightMessage, bubbleParams);
            user_sender_img = new ImageView(context);
            user_sender_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rightPanel.addView(user_sender_img, new LinearLayout.LayoutParams(avatar, avatar));
            root.addView(rightPanel, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            error.setVisibility(View.GONE);
            sending.setVisibility(View.GONE);
            rightDesc.setVisibility(View.GONE);
        }

        private static GradientDrawable bubble(int color, Context context) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(dp(context, 6));
            return drawable;
        }

        private static int dp(Context context, int value) {
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
