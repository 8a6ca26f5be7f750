/*
 * Binds a list of course JSON objects to ListView rows, inflating one item_kecheng_my layout per
 * row and caching a MyViewHolder in each row's tag so recycled rows skip the view lookups.
 * refreshData replaces the data set and triggers a redraw. getView then reads each row's fields by
 * key and fills in the title, icons, study-progress block, count, cover image and selection
 * marker. The progress block depends on an ItemType key that MySckeduleFragment adds to each row.
 * The marker depends on ClassFragment's static edit flag and its chooseLeft collection, so both
 * must be set before the list is redrawn.
 */
package com.zenlador.main.activity.modular.schedule.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.fragments.ClassFragment;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyKechengAdapter extends BaseAdapter {
    private ArrayList<JSONObject> list = new ArrayList<>();

    /**
     * Replaces rather than appends, so passing 10 rows after 20 leaves 10. A null argument throws
     * from addAll.
     */
    public void refreshData(ArrayList<JSONObject> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MyViewHolder myViewHolder;
        final View convertView;
        if (view == null) {
            convertView = View.inflate(viewGroup.getContext(), R.layout.item_kecheng_my, null);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            convertView = view;
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        if (list.get(i) != null) {
            JSONObject obj = list.get(i);
            // optString and optInt give an empty string or 0 for missing keys, so a missing IsNew,
            // ClassTag or ClassFormat falls into the hidden or no-icon branches below.
            String ClassRecommend = obj.optString("ClassRecommend");
            final String ClassName = obj.optString("ClassName");
            int ClassTag = obj.optInt("ClassTag");
            int ClassFormat = obj.optInt("ClassFormat");
            int StudyNumPer = obj.optInt("StudyNumPer");
            int IsNew = obj.optInt("IsNew");
            int StudyNum = obj.optInt("StudyNum");
            String ClassCoverPic = obj.optString("ClassCoverPic");
            obj.optInt("TimetableId");
            obj.optString("ClassDescription");
            obj.optString("PlayUrl");
            obj.optInt("SellPrice");
            obj.optInt("ClassPrice");
            obj.optInt("PlayTime");
            int ID = obj.optInt("ID");
            obj.optInt("ClassTeacherID");
            obj.optBoolean("IsFree");
            
            myViewHolder.tv_detial.setText(ClassRecommend);
            if (IsNew == 1) {
                myViewHolder.image_new.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.image_new.setVisibility(View.GONE);
            }
            myViewHolder.tv_name.setText(ClassName);
            final MyViewHolder finalMyViewHolder = myViewHolder;
            // Runs before the next draw, when the icons have measured widths, and sets the title
            // again with a first-line indent equal to the icon widths plus 20.
            myViewHolder.tv_name.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                SpannableString ss = new SpannableString(ClassName);
                 if (finalMyViewHolder.iv_left.getVisibility()==View.VISIBLE){
                     // Example: image_new at 30 px and iv_left at 40 px give 30 + 40 + 20 = 90 px.
                     // The second argument, 0, leaves wrapped lines unindented.
                     int padding = finalMyViewHolder.image_new.getWidth()+finalMyViewHolder.iv_left.getWidth()+20 ;//图片宽度加上自己想要的偏移量
                     ss.setSpan(new LeadingMarginSpan.Standard( padding, 0 ), 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                     finalMyViewHolder.tv_name.setText(ss);
                     finalMyViewHolder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                 }else{
                     // When iv_left is not visible, only its width plus 20 is used, e.g. 40 + 20 =
                     // 60 px.
                     int padding = finalMyViewHolder.iv_left.getWidth()+20 ;//图片宽度加上自己想要的偏移量
                     ss.setSpan(new LeadingMarginSpan.Standard( padding, 0 ), 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                     finalMyViewHolder.tv_name.setText(ss);
                     finalMyViewHolder.image_new.getViewTreeObserver().removeOnPreDrawListener(this);
                 }
                // Returning false cancels the current draw pass, so the unindented title is not
                // drawn.
                return false;
            }
        });
            // ClassFormat 1 or 2 selects the shipin or yinpin icon. Any other value, including a
            // missing key read as 0, clears the background.
            if (ClassFormat == 1) {
                myViewHolder.iv_left.setBackgroundResource(R.mipmap.shipin);
            } else if (ClassFormat == 2) {
                myViewHolder.iv_left.setBackgroundResource(R.mipmap.yinpin);
            } else {
                myViewHolder.iv_left.setBackground(null);
            }
            if (ClassTag == 1) {
                myViewHolder.iv_right.setBackgroundResource(R.mipmap.jingpin_icon);
            } else if (ClassTag == 3) {
                myViewHolder.iv_right.setBackgroundResource(R.mipmap.vip_icon);
            } else {
                myViewHolder.iv_right.setBackground(null);
            }
            // MySckeduleFragment stores ItemType as the string "1" or "2", and optInt converts
            // numeric strings. Schedule rows therefore show progress, and recommended rows hide
            // it.
            if (obj.optInt("ItemType") == 1) {
                myViewHolder.progress_course.setVisibility(View.VISIBLE);
                myViewHolder.ll_yixue.setVisibility(View.VISIBLE);
                // Example: StudyNumPer 45 shows 已学45% and sets the bar to 45. Exactly 100 shows
                // 课程已学完, and the bar is still set to 100.
                if (StudyNumPer == 100) {
                    myViewHolder.tv_yixue.setText("课程已学完");
                } else {
                    myViewHolder.tv_yixue.setText("已学" + StudyNumPer + "%");
                }
                myViewHolder.progress_course.setProgress(StudyNumPer);
            } else {
                myViewHolder.ll_yixue.setVisibility(View.GONE);
                myViewHolder.progress_course.setVisibility(View.GONE);
            }
            myViewHolder.tv_detial.setText(ClassRecommend);
            myViewHolder.tv_num.setText(StudyNum + "人");
            GlideDownLoadImage.getInstance().loadImage(viewGroup.getContext(),
                    ClassCoverPic, myViewHolder.iv_pic);
            // In edit mode every row shows the marker, selected when its ID is in
            // ClassFragment.chooseLeft. Outside edit mode the marker is hidden and its selected
            // state is left unchanged.
            if (ClassFragment.isEdit) {
                if (ClassFragment.chooseLeft.contains(ID)) {
                    myViewHolder.item_choose.setSelected(true);
                } else {
                    myViewHolder.item_choose.setSelected(false);
                }
                myViewHolder.item_choose.setVisibility(View.VISIBLE);

            } else {
                myViewHolder.item_choose.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    public class MyViewHolder {
        private TextView tv_name;
        private TextView tv_detial;
        private TextView tv_num;
        private ImageView iv_left;
        private ImageView image_new;
        private ImageView iv_right;
        private ImageView iv_pic;
        private ProgressBar progress_course;
        private TextView tv_yixue;
        private LinearLayout ll_yixue;
        private ImageView item_choose;

        MyViewHolder(View itemView) {
            iv_left = (ImageView) itemView.findViewById(R.id.iv_left);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_detial = (TextView) itemView.findViewById(R.id.tv_detial);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            image_new = (ImageView) itemView.findViewById(R.id.image_new);
            progress_course = (ProgressBar) itemView.findViewById(R.id.progress_course);
            iv_right = (ImageView) itemView.findViewById(R.id.iv_right);
            tv_yixue = (TextView) itemView.findViewById(R.id.tv_yixue);
            ll_yixue = (LinearLayout) itemView.findViewById(R.id.ll_yixue);
            item_choose = (ImageView) itemView.findViewById(R.id.item_choose);
        }
    }
}
