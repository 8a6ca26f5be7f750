/*
 * Base for the message kinds built on the wrapped TIMMessage's elements. It picks out elements by
 * class, draws a plain centred system line by default, and keeps nothing locally on save.
 * Subclasses override getSummary for the line's text and showMessage when they draw a bubble.
 */
package com.zenlador.main.activity.tencent;

import android.content.Context;
import android.view.View;

import com.zenlador.main.activity.modular.university.adapter.ChatAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * What the element-based message kinds share: finding elements by type, the centred system
 * line, and nothing to save.
 */
abstract class ElemMessage extends Message {

    /** The elements of the given type, in order. */
    <T> List<T> elems(Class<T> type) {
        // Scans every element index and keeps those that are instances of the type, e.g. [text,
        // image, text] with the image class gives just the image.
        List<T> list = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); i++) {
            if (type.isInstance(message.getElement(i))) {
                list.add(type.cast(message.getElement(i)));
            }
        }
        return list;
    }

    /** The first element of the given type, or null. */
    <T> T elem(Class<T> type) {
        List<T> list = elems(type);
        // Returns null when the message has no element of that type.
        return list.isEmpty() ? null : list.get(0);
    }

    /** By default hides both panels and shows the summary as a centred system line. */
    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.systemMessage.setVisibility(View.VISIBLE);
        holder.systemMessage.setText(getSummary());
    }

    @Override
    public void save() {
    }
}
