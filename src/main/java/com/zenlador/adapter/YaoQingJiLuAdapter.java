/*
 * Builds invited-user rows on the two-line layout. text1 picks the first usable name and adds the
 * phone; text2 shows the time.
 */
package com.zenlador.adapter;

import android.content.Context;

import com.zenlador.bean.YaoQingBean;

import java.util.List;

/**
 * Users the current user invited: the name (real name, else nickname, else nothing) with the
 * phone, and the date of the invitation.
 */
public class YaoQingJiLuAdapter extends TextRowAdapter<YaoQingBean> {

    public YaoQingJiLuAdapter(Context context, List<YaoQingBean> list) {
        super(context, list, android.R.layout.simple_list_item_2);
    }

    /**
     * With a null real name, nickname "abc" and phone "123", the row shows "abc  123". With both
     * names empty the row starts with two spaces.
     */
    @Override
    CharSequence text1(int position, YaoQingBean bean) {
        String name = bean.getRealName();
        if (empty(name)) {
            name = empty(bean.getNickname()) ? "" : bean.getNickname();
        }
        return name + "  " + bean.getPhone();
    }

    @Override
    CharSequence text2(YaoQingBean bean) {
        return bean.getTime();
    }

    /**
     * Counts null, the empty string and the literal text "null" as empty.
     */
    private static boolean empty(String s) {
        return s == null || s.equals("") || s.equals("null");
    }
}
