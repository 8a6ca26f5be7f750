/*
 * Renders each StarListBean as a row with a round avatar, name, title, a tag line and a follow
 * toggle, reusing rows through a ViewHolder stored as the view tag. Tapping the toggle calls
 * clickFollow. It shows a loading dialog and sends a GET with the stored user ID and the teacher's
 * ID. It then writes the returned boolean into that bean and refreshes the list, so the row
 * redraws from the updated flag.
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
import com.zenlador.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title HotTeacherAdapter
 * @description 热门明星老师适配器
 */
public class HotTeacherAdapter extends BaseAdapterHelper<StarListBean> {
    private onAttentionListener attentionListener;

    public HotTeacherAdapter(Context context, List<StarListBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, final List<StarListBean> list, LayoutInflater inflater) {
        // Recycled rows keep their ViewHolder in the tag, so the child lookups run only when a row
        // is first inflated.
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot_teacher, parent, false);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        //老师头像
        GlideDownLoadImage.getInstance().loadCircleImage(context, list.get(position).getTeacherPic(), mHolder.mImageViewHeard);
        //老师姓名
        mHolder.mTextViewTeacherName.setText(list.get(position).getTeacherName());
        //老师描述
        mHolder.mTextViewTeacherDetails.setText(list.get(position).getTitle());
        //老师标签
        List<StarListBean.TeacherTypeBean> name = list.get(position).getTeacherType();
        // Joins the teacher types as #name# followed by two spaces each; types A and B give "#A#
        // #B#  ". A null or empty list leaves the label blank.
        String label = "";
        for (int i = 0; name != null && i < name.size(); i++) {
            label += "#" + name.get(i).getTypename() + "#  ";
        }
        mHolder.mTextViewLabel.setText(label);

        //关注
        if (list.get(position).isFollow()) {
            //已关注
            mHolder.mTextViewAttention.setText("已关注");
            // The selected state is the inverse of the follow flag: followed rows are unselected
            // and unfollowed rows selected.
            mHolder.mTextViewAttention.setSelected(false);
        } else {
            //没有关注
            mHolder.mTextViewAttention.setText("关注");
            mHolder.mTextViewAttention.setSelected(true);
        }
        /*文字区域点击*/
        mHolder.mTextViewAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind, so in a recycled view the captured list
                // and position belong to the row currently shown.
                clickFollow(list, position);
            }
        });
        return convertView;
    }

    /**
     * 关注老师事件
     */
    public void clickFollow(final List<StarListBean> list, final int position) {
        // The dialog opened here is closed in onError and onFinished. The follow state is not
        // flipped locally; it is taken from the boolean result of the response.
        LoadingDialogAnim.show(context);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetFollowTeacher(ExampleApplication.sharedPreferences.readUserId(), "" + list.get(position).getID()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // optBoolean yields false when result is missing or not coercible to a
                    // boolean, so such a response marks the teacher as not followed.
                    boolean isFollowResult = object.optBoolean("result");
                    if (isFollowResult) {
                        //已关注老师
                        list.get(position).setFollow(true);
                    } else {
                        list.get(position).setFollow(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSON parse failure, redrawing the rows from the unchanged
                // flag.
                notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LoadingDialogAnim.dismiss(context);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(context);
            }
        });
    }

    class ViewHolder {
        //老师头像
        private ImageView mImageViewHeard;
        //老师姓名
        private TextView mTextViewTeacherName;
        //老师详情介绍
        private TextView mTextViewTeacherDetails;
        //老师标签
        private TextView mTextViewLabel;
        //关注
        private TextView mTextViewAttention;

        /**
         * Looks up each child of item_hot_teacher once per inflated row.
         */
        public ViewHolder(View mView) {
            mImageViewHeard = (ImageView) mView.findViewById(R.id.img_teacher_head);
            mTextViewTeacherName = (TextView) mView.findViewById(R.id.te_teacher_name);
            mTextViewTeacherDetails = (TextView) mView.findViewById(R.id.te_teacher_detail);
            mTextViewLabel = (TextView) mView.findViewById(R.id.te_teacher_tag);
            mTextViewAttention = (TextView) mView.findViewById(R.id.te_attention);
        }
    }


    public interface onAttentionListener {
        void onAttention();
    }
}
