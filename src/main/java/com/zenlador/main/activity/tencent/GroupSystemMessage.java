/*
 * Wraps a received group system notice and turns its elements' user data into the text shown on
 * the centred system line.
 */
package com.zenlador.main.activity.tencent;

import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMMessage;

import java.io.UnsupportedEncodingException;

/**
 * A group system notice, shown as a centred system line. Its summary is the notice's data (for a
 * removal it names the removed user ids, which the chat room checks against the own id).
 */
public class GroupSystemMessage extends ElemMessage {

    public GroupSystemMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public String getSummary() {
        // Joins the user data of every system element, decoded as UTF-8, with no separator; a
        // message without such elements gives an empty string.
        StringBuilder text = new StringBuilder();
        for (TIMGroupSystemElem elem : elems(TIMGroupSystemElem.class)) {
            try {
                text.append(new String(elem.getUserData(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported by Java, so this branch is not reached in practice.
                e.printStackTrace();
            }
        }
        return text.toString();
    }
}
