/*
 * Binds PersonBean members into item_member_list2 rows. Each row shows a pinyin-initial header, a
 * check mark from istrue(), a name cut to five characters, a masked phone number, an optional job
 * in parentheses, and an avatar loaded through GlideDownLoadImage.loadCircleImageqiye. A header
 * appears wherever a row's initial differs from the row above. getPositionForSection maps a
 * character code to the first row with that initial, plus one; getSections returns null and
 * getSectionForPosition returns 0.
 */
package com.zenlador.main.activity.modular.university.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.model.PersonBean;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建群聊 成员管理
 */

public class CreatchatAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * The empty list is replaced by the caller's list in the constructor, which then keeps it by
     * reference.
     */
    private List<PersonBean> list = new ArrayList<>();
    List<String> piclist;
    private SectionIndexer mIndexer;

    public CreatchatAdapter(Context context, List<PersonBean> personBeen, List<String> piclist) {
        mContext = context;
        list = personBeen;
        this.piclist = piclist;

    }

    private Context mContext;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold hold;
        if (view == null) {
            hold = new ViewHold();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_member_list2, null);
            hold.tvTitle = (TextView) view.findViewById(R.id.tv_lv_item_name);
            hold.remove = (TextView) view.findViewById(R.id.remove_member);
            hold.tvtele = (TextView) view.findViewById(R.id.tv_telenumber);
            hold.tvLetter = (TextView) view.findViewById(R.id.tv_lv_item_tag);
            hold.tv_job = (TextView) view.findViewById(R.id.tv_lv_item_job);
            hold.iv_lv_item_head = (ImageView) view.findViewById(R.id.iv_lv_item_head);
            hold.duigou_one = (ImageView) view.findViewById(R.id.duigou_one);
            hold.duigou_two = (ImageView) view.findViewById(R.id.duigou_two);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }




        PersonBean bean = list.get(i);
        // Row 0 always shows its initial, and a later row shows it only when the initial changes.
        // For initials A, B, B, headers appear on rows 0 and 1.
        if (i == 0) {
            hold.tvLetter.setVisibility(View.VISIBLE);
            hold.tvLetter.setText(list.get(i).getFirstPinYin());
        } else {
//            提取上一个字母
            String s = list.get(i - 1).getFirstPinYin();
//                提取当前字母
            if (list.get(i).getFirstPinYin().equals(s)) {
                hold.tvLetter.setVisibility(View.GONE);
            } else {
                hold.tvLetter.setVisibility(View.VISIBLE);
                hold.tvLetter.setText(list.get(i).getFirstPinYin());
            }
        }

        // Both marks are set on every bind so a recycled row keeps no earlier state: unselected
        // shows the first check mark, selected the second.
        if (!list.get(i).istrue()) {
            hold.duigou_one.setVisibility(View.VISIBLE);
            hold.duigou_two.setVisibility(View.GONE);
        }

        if (list.get(i).istrue()) {
            hold.duigou_one.setVisibility(View.GONE);
            hold.duigou_two.setVisibility(View.VISIBLE);
        }
        String name = list.get(i).getName();
        // Names longer than five characters are cut with no ellipsis, so "ABCDEFG" becomes
        // "ABCDE".
        if (name.length() > 5) {
            String name1 = name.substring(0, 5);
            hold.tvTitle.setText(name1);
        } else {
            hold.tvTitle.setText(name);
        }

        String telenumber = list.get(i).getTelenumber();
        // Keeps the first three characters and everything from index 7 on, masking four. For
        // example, "12345678901" becomes "123****8901". A number shorter than seven characters,
        // such as a service number, is shown as it is.
        String s3 = telenumber.length() < 7 ? telenumber : telenumber.substring(0, 3) + "****" + telenumber.substring(7, telenumber.length());
        hold.tvtele.setText(s3);

        // An empty job, or the literal text "null", clears the job line. Other jobs are wrapped in
        // parentheses, and anything over five characters gets an ellipsis, so "Engineer" is shown
        // as "(Engin...)".
        if (list.get(i).getJop().equals("") || list.get(i).getJop().equals("null")){
            if (list.get(i).getJop().equals("null") || list.get(i).getJop().equals("")) {
                hold.tv_job.setText("");
            }
        }  else {
            String job = list.get(i).getJop();
            if (job.length() > 5) {
                String job1 = job.substring(0, 5);
                hold.tv_job.setText("(" + job1 + "..." + ")");
            } else {
                hold.tv_job.setText("(" + job + ")");
            }
        }



//            显示头像
        GlideDownLoadImage.getInstance().loadCircleImageqiye(mContext,list.get(i).getUserHeadPic(),hold.iv_lv_item_head);

        return view;
    }

    @Override
    public int getPositionForSection(int i) {
        // The argument is compared as a character code: 33 returns 0 at once. Otherwise the first
        // row whose upper-cased initial starts with that character gives its index plus one, and
        // no match gives -1. For initials a, b, b and the argument 'B', the result is 2. Every
        // initial must be non-empty, since charAt(0) is read.
        if (i == 33) {
            return 0;
        }
        for (int index = 0; index < getCount(); index++) {
            String sortStr = (list.get(index).getFirstPinYin()).toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == i) {
                return index + 1;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Always reports section 0, whatever the position.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Static so the holder keeps no reference to the adapter. It is stored in the row's tag and
     * holds the views found at inflation.
     */
    static final class ViewHold {
        ImageView iv_lv_item_head;//头像
        TextView tvLetter; //字母
        TextView tvTitle;//标题
        TextView remove;
        TextView tvtele;//电话
        ImageView duigou_one;
        ImageView duigou_two;
        TextView tv_job;
    }
}
