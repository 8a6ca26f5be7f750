/*
 * Lists the teachers the user follows and lets each one be unfollowed from its row. getItemView
 * binds the avatar, name, title and the joined type names, then attaches a click handler to the
 * row's attention text. That click opens a centered confirmation dialog. Confirming sends an HTTP
 * GET built from the stored user id and the row's ID. On success the matching bean is removed from
 * the inherited list and the adapter refreshes. On error the list is left as it is.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.model.MyAttentionBean;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;

import java.util.List;

/**
 * 我的关注
 */

public class MyAttentionAdapter extends BaseAdapterHelper<MyAttentionBean> {

    /**
     * Every tag string starts with this value. Because it is empty, the tag is just the type names
     * run together with no separator, so types "A" and "B" give "AB".
     */
    private String prefix = "";
    /**
     * A new LoadingDialog is stored here on each unfollow request. The request callbacks dismiss
     * whichever instance the field holds when they run.
     */
    private LoadingDialog dialog;

    public MyAttentionAdapter(Context context, List<MyAttentionBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, List<MyAttentionBean> list, LayoutInflater inflater) {
        // A row view is inflated once and its holder is stored as the view's tag. A recycled view
        // reuses that holder instead of searching for its children again.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_attention, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GlideDownLoadImage.getInstance().loadCircleImage(context, list.get(position).getTeacherPic(), holder.img_teacher_head);
        holder.te_teacher_name.setText(list.get(position).getTeacherName());
        holder.te_teacher_detail.setText(list.get(position).getTitle());

        StringBuilder sb = new StringBuilder(prefix);
        // An empty type list sets the tag text to "" explicitly, so a recycled row does not keep
        // the previous teacher's tags.
        if (list.get(position).getTeacherType().size() > 0) {
            for (int i = 0; i < list.get(position).getTeacherType().size(); i++) {
                sb.append(list.get(position).getTeacherType().get(i).getTypename());
            }
            holder.te_teacher_tag.setText(sb.toString());
        } else {
            holder.te_teacher_tag.setText("");
        }
        // The listener is reattached on every bind, so it captures this row's current position and
        // replaces the one from the view's earlier binding.
        setFollow(holder, position);
        return convertView;
    }

    public void setFollow(ViewHolder holder, final int position) {
        holder.te_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createSuccessDialog(position);
            }
        });
    }

    /**
     * 取消关注确认对话框
     */
    public void createSuccessDialog(final int position) {
        // Tapping outside the dialog or pressing back closes it without sending anything, just
        // like the cancel button.
        final Dialog mShareDialog = new Dialog(context, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View view = View.inflate(context, R.layout.dialog_isattention, null);
        final Button but_ok = (Button) view.findViewById(R.id.but_ok);
        final Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        but_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is started and the dialog closes at once. The outcome is reported
                // only by a toast from the request callback.
                setFollowTeacher(position);
                mShareDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });
        window.setContentView(view);
        // The dialog's width fills the parent and its height wraps the dialog_isattention layout,
        // applied after the content view is set.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

    /**
     * 取消关注老师
     */
    private void setFollowTeacher(final int position) {
        dialog = new LoadingDialog(context);
        // The bean is read by position when the request is sent. The same position also supplies
        // the ID placed in the URL below.
        final MyAttentionBean bean = list.get(position);
        // Passes the user id from shared preferences and the bean ID as a string to build the URL,
        // with null as the second argument.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetFollowTeacher(ExampleApplication.sharedPreferences.readUserId(), "" + list.get(position).getID()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                dialog.dissmiss();
                ToastUtils.showToast("取消关注成功");
                // Removes the teacher captured when the request was sent. After the refresh,
                // every later row moves up by one.
                list.remove(bean);
                notifyDataSetChanged();
            }

            @Override
            public void onError(int type, String msg) {
                // A failed request only closes the loading dialog and shows a toast. The teacher
                // stays in the list and can be tried again.
                dialog.dissmiss();
                ToastUtils.showToast("当前网络质量不佳");
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Holds the row's child views, looked up once when the row view is inflated.
     */
    class ViewHolder {
        private ImageView img_teacher_head;
        private TextView te_teacher_name, te_teacher_detail, te_teacher_tag, te_attention;

        public ViewHolder(View convertView) {
            img_teacher_head = (ImageView) convertView.findViewById(R.id.img_teacher_head);
            te_teacher_name = (TextView) convertView.findViewById(R.id.te_teacher_name);
            te_teacher_detail = (TextView) convertView.findViewById(R.id.te_teacher_detail);
            te_teacher_tag = (TextView) convertView.findViewById(R.id.te_teacher_tag);
            te_attention = (TextView) convertView.findViewById(R.id.te_attention);
        }
    }
}
