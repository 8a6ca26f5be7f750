/*
 * Wraps a received group tip and shows its text through the inherited centred system line.
 */
package com.zenlador.main.activity.tencent;

import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;

/**
 * A group notice (someone joined, left, the group changed), shown as a centred system line.
 */
public class GroupTipMessage extends ElemMessage {

    public GroupTipMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public String getSummary() {
        // Joins the text of every tip element with no separator, giving an empty string when there
        // are none.
        StringBuilder text = new StringBuilder();
        for (TIMGroupTipsElem elem : elems(TIMGroupTipsElem.class)) {
            text.append(elem.getText());
        }
        return text.toString();
    }
}
