/*
 * Binds StarListBean teachers to start_list_fragment_item rows with the name, title, round avatar,
 * every type tag and a follow button. Rows are reused through a MyViewHolder kept in the view tag.
 * Each bind sets a click listener that sends the follow request for that row's teacher and stores
 * the server's boolean in the bean. It then calls notifyDataSetChanged, so the next getItemView
 * pass shows the new text and background.
 */
package com.zenlador.main.activity.modular.starteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * <pre>
 *      描述：    明星老师列表Adapter
 * </pre>
 */
public class StarListAdapter extends BaseAdapterHelper<StarListBean> {

    public StarListAdapter(Context context, List<StarListBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, final List<StarListBean> list, LayoutInflater inflater) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.start_list_fragment_item, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.mTextViewTeacherName.setText(list.get(position).getTeacherName());
        holder.mTextViewTeacherIntroduce.setText(list.get(position).getTitle());
        GlideDownLoadImage.getInstance().loadCircleImage(this.context, list.get(position).getTeacherPic(),holder.mImageViewHeard);
        // Both text and background are set in each branch, because a recycled row may carry the
        // other state. button_noguanzhu_background goes with "已关注" and button_guanzhu_background
        // with "关注".
        if (list.get(position).isFollow()) {
            holder.mButtonGuanZhu.setText("已关注");
            holder.mButtonGuanZhu.setBackgroundResource(R.drawable.button_noguanzhu_background);
        } else {
            holder.mButtonGuanZhu.setText("关注");
            holder.mButtonGuanZhu.setBackgroundResource(R.drawable.button_guanzhu_background);
        }
        String str = "";

        // Every type name is added as "#name#" followed by two spaces, so types A and B give "#A#
        // #B#  " with the trailing spaces kept. The list is read without a null check, so
        // getTeacherType must return a list here. An empty list leaves the label as an empty
        // string.
        List<StarListBean.TeacherTypeBean> teacherType = list.get(position).getTeacherType();
        for (int i = 0; i < teacherType.size(); i++) {
            String typename = teacherType.get(i).getTypename();
            str += "#";
            String str2 = "#  ";
            str = str + typename + str2;
        }
        holder.mTextViewLabel.setText(str);
        // The listener captures this bind's list and position, so the reply updates the bean that
        // was shown when the button was tapped.
        holder.mButtonGuanZhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cmd = InterfaceUrl.GetFollowTeacher(ExampleApplication.sharedPreferences.readUserId(), "" + list.get(position).getID());
                HttpXUtils3Manager.getHttpRequest(cmd, null, new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optBoolean yields false when "result" is absent, so such a reply
                            // marks the teacher unfollowed. A JSONException leaves the flag as it
                            // was, but the list is still refreshed.
                            boolean isTrue = jsonObject.optBoolean("result");
                            if (isTrue) {
                                list.get(position).setFollow(true);
                            } else {
                                list.get(position).setFollow(false);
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
        });
        return convertView;
    }

    class MyViewHolder {
        private ImageView mImageViewHeard;
        private TextView mTextViewTeacherName, mTextViewTeacherIntroduce, mTextViewLabel;
        private TextView mButtonGuanZhu;

        public MyViewHolder(View view) {
            mImageViewHeard = (ImageView) view.findViewById(R.id.iv_teacher_heard);
            mTextViewTeacherName = (TextView) view.findViewById(R.id.tv_teacher_name);
            mTextViewTeacherIntroduce = (TextView) view.findViewById(R.id.tv_teacher_introduce);
            mTextViewLabel = (TextView) view.findViewById(R.id.tv_teacher_label);
            mButtonGuanZhu = (TextView) view.findViewById(R.id.bt_teacher_details);
        }
    }
}
