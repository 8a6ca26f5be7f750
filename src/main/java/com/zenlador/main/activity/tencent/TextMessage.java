/*
 * Converts between the input box, chat elements and displayed text. The Editable constructor walks
 * the expression ImageSpans in text order and splits the input into text and face elements.
 * getString does the reverse and yields either picture spans over the index digits, which can be
 * edited and sent again, or expression names. showMessage and getSummary both cut off the mention
 * list before showing anything.
 */
package com.zenlador.main.activity.tencent;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.modular.university.adapter.ChatAdapter;
import com.zenlador.main.activity.utils.DynamicExpressionFactory;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

/**
 * A text message. Plain text travels as text elements and expressions picked from the panel as
 * face elements (their panel position is the face index). Mentions are appended to the text after
 * "〆" as user ids ended by "曱"; that part is not shown.
 */
public class TextMessage extends ElemMessage {

    /**
     * Everything before the first occurrence of this mark is the visible text.
     */
    static final String MENTION_MARK = "〆";

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(String s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        message.addElement(elem);
    }

    /**
     * Builds the message from the input box: text runs become text elements and each expression
     * picture (an ImageSpan over its position digits) becomes a face element.
     */
    public TextMessage(Editable s) {
        message = new TIMMessage();
        ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
        // Insertion sort by span start, so the elements follow the order of the text. A span is
        // inserted before any span with the same start.
        List<ImageSpan> ordered = new ArrayList<>();
        for (ImageSpan span : spans) {
            int i = 0;
            while (i < ordered.size() && s.getSpanStart(ordered.get(i)) < s.getSpanStart(span)) {
                i++;
            }
            ordered.add(i, span);
        }
        int cursor = 0;
        for (ImageSpan span : ordered) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            // A span that starts inside a part already consumed is skipped, so no characters are
            // sent twice.
            if (start < cursor) {
                continue;
            }
            // The text before the picture becomes its own element; addText drops it when it is
            // empty.
            addText(s.subSequence(cursor, start).toString());
            int index = -1;
            try {
                // The span covers the digits of the panel position, as faceText writes them, so
                // "12" becomes face index 12. A negative number such as "-3" parses but fails the
                // check below and stays text.
                index = Integer.parseInt(s.subSequence(start, end).toString());
            } catch (NumberFormatException ignored) {
                // not an expression: keep it as text
            }
            if (index >= 0) {
                TIMFaceElem face = new TIMFaceElem();
                face.setIndex(index);
                message.addElement(face);
            } else {
                addText(s.subSequence(start, end).toString());
            }
            cursor = end;
        }
        // The remaining tail of the text. For "hi", a picture over "5" and "!", the result is text
        // "hi", face 5 and text "!".
        addText(s.subSequence(cursor, s.length()).toString());
    }

    private void addText(String text) {
        // Skipping empty runs keeps empty text elements out of the message, e.g. when the input
        // starts with a picture.
        if (text.length() == 0) {
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    /**
     * The text of elems for showing or editing. Expressions become their picture when context is
     * a FragmentActivity, otherwise their name, e.g. "[微笑]".
     */
    public static SpannableStringBuilder getString(List<TIMElem> elems, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (elems == null) {
            return builder;
        }
        // Element types other than text and face add nothing to the result.
        for (TIMElem elem : elems) {
            if (elem.getType() == TIMElemType.Text) {
                builder.append(((TIMTextElem) elem).getText());
            } else if (elem.getType() == TIMElemType.Face) {
                builder.append(faceText(((TIMFaceElem) elem).getIndex(), context));
            }
        }
        return builder;
    }

    private static CharSequence faceText(int index, Context context) {
        DynamicExpressionFactory.ExpressionDrawable drawable = DynamicExpressionFactory.createDrawable(
                context instanceof FragmentActivity ? (FragmentActivity) context : null, index);
        if (!(context instanceof FragmentActivity)) {
            return drawable.getName();
        }
        // The picture is laid over the index digits, so the Editable constructor reads the same
        // index back if this text is edited and sent again.
        String digits = String.valueOf(index);
        SpannableString span = new SpannableString(digits);
        span.setSpan(new ImageSpan(context, drawable.seekToFrameAndGet(0), ImageSpan.ALIGN_BASELINE),
                0, digits.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** Drops the mention list ("〆id曱id曱") that follows the visible text. */
    private static CharSequence withoutMentions(CharSequence text) {
        String s = text.toString();
        int mark = s.indexOf(MENTION_MARK);
        // "hi〆u1曱u2曱" becomes "hi". subSequence keeps any expression spans in the visible part.
        return mark >= 0 ? text.subSequence(0, mark) : text;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        // When checkRevoke reports true, nothing else is drawn into the bubble.
        if (checkRevoke(holder)) {
            return;
        }
        TextView tv = new TextView(context);
        tv.setTextSize(16);
        tv.setTextColor(isSelf() ? Color.WHITE : Color.BLACK);
        tv.setText(withoutMentions(getString(elems(TIMElem.class), context)));
        getBubbleView(holder).addView(tv, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        if (revoke != null) {
            return revoke;
        }
        // A null context turns expressions into their names, so the summary is plain text.
        return withoutMentions(getString(elems(TIMElem.class), null)).toString();
    }
}
