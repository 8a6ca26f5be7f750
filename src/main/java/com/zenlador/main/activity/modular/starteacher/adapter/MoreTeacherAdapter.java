/*
 * Binds StarListBean teachers to item_teacher_new rows, showing the avatar, name, title, up to two
 * type tags and a follow toggle. getItemView reuses recycled rows through a ViewHolder kept in the
 * view tag, then fills each view from the bean at the given position. Tapping the follow text
 * calls clickFollow, which sends the follow request for that teacher. It then writes the server's
 * boolean answer back into the same bean and calls notifyDataSetChanged, so getItemView redraws
 * the row in its new state.
 */
package com.zenlador.main.activity.modular.starteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseAdapterHelper;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.starteacher.model.StarListBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreTeacherAdapter extends BaseAdapterHelper<StarListBean> {

    private onAttentionListener attentionListener;

    public MoreTeacherAdapter(Context context, List<StarListBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, final List<StarListBean> list, LayoutInflater inflater) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // is stored as the tag. Otherwise the tag from an earlier inflate is reused, which relies
        // on every row of this adapter being built by this branch.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_teacher_new, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GlideDownLoadImage.getInstance().loadCircleImage(this.context, list.get(position).getTeacherPic(), holder.mImageViewHeard);
        holder.mTextViewTeacherName.setText(list.get(position).getTeacherName());
        holder.mTextViewTeacherDetails.setText(list.get(position).getTitle());
        final List<StarListBean.TeacherTypeBean> teacherType = list.get(position).getTeacherType();
        // Only the first two type names are joined, each wrapped in '#': types A, B and C give "
        // #A# #B#", which is trimmed to "#A# #B#". With a null or empty list the label becomes
        // INVISIBLE rather than GONE, so it still takes its space in the row.
        if (teacherType != null && teacherType.size() > 0) {
            String str = "";
            for (int i = 0; i < teacherType.size(); i++) {
                if (i < 2) {
                    str = str + " #" + teacherType.get(i).getTypename() + "#";
                }
            }
            holder.label.setText(str.trim());
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.INVISIBLE);
        }
        // Both branches set the text and the selected state, because the row may be recycled from
        // a teacher in the other state. Selected is true for the not-yet-followed "关注" label and
        // false for "已关注".
        if (list.get(position).isFollow()) {
            holder.mTextViewAttention.setText("已关注");
            holder.mTextViewAttention.setSelected(false);
        } else {
            holder.mTextViewAttention.setText("关注");
            holder.mTextViewAttention.setSelected(true);
        }
        // A new listener is set on every bind so that a click uses this row's position, not the
        // position the recycled view was first built for.
        holder.mTextViewAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFollow(list, position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView mImageViewHeard;
        private TextView mTextViewTeacherName;
        private TextView mTextViewTeacherDetails;
        private TextView label, mTextViewAttention;

        /**
         * teacher_miss is made visible once, when the holder is built; later binds leave it alone.
         */
        public ViewHolder(View view) {
            mImageViewHeard = (ImageView) view.findViewById(R.id.teacher_head);
            mTextViewTeacherName = (TextView) view.findViewById(R.id.teacher_name);
            mTextViewTeacherDetails = (TextView) view.findViewById(R.id.teacher_des);
            label = (TextView) view.findViewById(R.id.teacher_label);
            LinearLayout line_one = (LinearLayout) view.findViewById(R.id.teacher_miss);
            line_one.setVisibility(View.VISIBLE);
            mTextViewAttention = (TextView) view.findViewById(R.id.teacher_follow);
        }
    }

    /**
     * The request is built from the stored user id and the teacher's ID, and the reply's "result"
     * boolean sets the new follow state. optBoolean gives false when the key is missing, so such a
     * reply marks the teacher unfollowed. notifyDataSetChanged runs even after a JSONException, in
     * which case the bean keeps its old state. onError and onFinished are empty, so a failed
     * request leaves the row unchanged.
     */
    public void clickFollow(final List<StarListBean> list, final int pos) {
        String cmd = InterfaceUrl.GetFollowTeacher(ExampleApplication.sharedPreferences.readUserId(), "" + list.get(pos).getID());
        HttpXUtils3Manager.getHttpRequest(cmd, null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    boolean isFolloew = obj.optBoolean("result");
                    if (isFolloew) {
                        list.get(pos).setFollow(true);
                    } else {
                        list.get(pos).setFollow(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();
            }

            @Override
            public void onError(int errorNo, String strMsg) {}

            @Override
            public void onFinished() {}
        });
    }

    public interface onAttentionListener {
        void onAttention();
    }
}
