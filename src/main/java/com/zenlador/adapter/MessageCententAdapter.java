/*
 * Maps each message onto android's two-line row by overriding both text hooks. The base class sets
 * the second line only because this layout has a text2 view; a one-line layout would drop text2's
 * value.
 */
package com.zenlador.adapter;

import android.content.Context;

import com.zenlador.bean.MeassageBean;

import java.util.List;

/**
 * System messages of the message centre: the text and, below it, the time it was sent.
 */
public class MessageCententAdapter extends TextRowAdapter<MeassageBean> {

    public MessageCententAdapter(Context context, List<MeassageBean> list) {
        super(context, list, android.R.layout.simple_list_item_2);
    }

    @Override
    CharSequence text1(int position, MeassageBean bean) {
        return bean.getContent();
    }

    @Override
    CharSequence text2(MeassageBean bean) {
        return bean.getTime();
    }
}
