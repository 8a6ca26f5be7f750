/*
 * Builds its whole layout in code: a bar with the voice toggle, a text box stacked over the
 * hold-to-talk panel, and the expression, add and send buttons, followed by the expression and
 * "more" panels. setInputMode is the single place that decides which of these are visible and
 * whether the keyboard shows. Button clicks and touches on the text box call it. Sending, pictures
 * and voice recording are all delegated to the ChatView given by setChatView, so that must be set
 * before those actions do anything. Text edits drive the send/add button swap and prune the
 * mention list.
 */
package com.zenlador.main.activity.tencent;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.university.activity.ChatRoomActivity;
import com.zenlador.main.activity.modular.university.fragment.ExpressionFragment1;
import com.zenlador.main.activity.modular.university.model.AttentChat;
import com.zenlador.main.activity.modular.university.model.InsertModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Input area of the chat room: a text box with send, a hold-to-talk voice button (slide up to
 * cancel), the expression panel and the "more" panel (picture, camera). It reports what the user
 * does to the ChatView. Members mentioned with setAttent are kept until their text is removed.
 */
public class ChatInput extends LinearLayout implements TextWatcher, View.OnClickListener {

    /**
     * NONE and MORE leave the text box and voice panel as they were, while TEXT and EMOTICON bring
     * the text box back and VOICE swaps it for the voice panel.
     */
    public enum InputMode {
        TEXT,
        VOICE,
        EMOTICON,
        MORE,
        NONE
    }

    /**
     * A finger that moves above the voice panel's top by more than this many dp marks the
     * recording for cancelling, e.g. more than 100 px at density 2.
     */
    private static final int CANCEL_DISTANCE_DP = 50;

    private ChatView chatView;
    private FragmentManager fragmentManager;
    private InputMode inputMode = InputMode.NONE;

    private final TextView btnVoice;
    private final EditText editText;
    private final TextView voicePanel;
    private final TextView btnEmoticon;
    private final TextView btnAdd;
    private final TextView btnSend;
    private final FrameLayout emoticonPanel;
    private final LinearLayout morePanel;
    private ExpressionFragment1 expressionFragment;

    private final List<InsertModel> attentIDList = new ArrayList<>();
    /**
     * True only between an accepted press on the voice panel and its release or cancel. Move and
     * up events do nothing while it is false.
     */
    private boolean isHoldVoiceBtn;
    private boolean isCancelVoice;

    public ChatInput(Context context) {
        this(context, null);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.F2));
        int pad = dp(6);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);

        btnVoice = button(context, "语音");
        bar.addView(btnVoice);

        // The text box and the voice panel share this frame, and setInputMode keeps only one of
        // them visible.
        FrameLayout center = new FrameLayout(context);
        editText = new EditText(context);
        editText.setMaxLines(4);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        center.addView(editText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        voicePanel = new TextView(context);
        voicePanel.setText("按住 说话");
        voicePanel.setGravity(Gravity.CENTER);
        voicePanel.setBackgroundColor(Color.WHITE);
        voicePanel.setPadding(pad, pad * 2, pad, pad * 2);
        voicePanel.setVisibility(GONE);
        center.addView(voicePanel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the centre take all width the buttons leave.
        bar.addView(center, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        btnEmoticon = button(context, "表情");
        bar.addView(btnEmoticon);
        btnAdd = button(context, "+");
        bar.addView(btnAdd);
        btnSend = button(context, "发送");
        // Hidden until the box has text, when afterTextChanged swaps it with the add button.
        btnSend.setVisibility(GONE);
        bar.addView(btnSend);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        emoticonPanel = new FrameLayout(context);
        // A generated id is needed because the expression fragment is added to this container by
        // id.
        emoticonPanel.setId(View.generateViewId());
        emoticonPanel.setVisibility(GONE);
        addView(emoticonPanel, new LayoutParams(LayoutParams.MATCH_PARENT, dp(200)));

        morePanel = new LinearLayout(context);
        morePanel.setOrientation(HORIZONTAL);
        morePanel.setPadding(pad, pad, pad, pad);
        morePanel.setVisibility(GONE);
        TextView image = button(context, "图片");
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatView != null) {
                    chatView.sendImage();
                }
            }
        });
        morePanel.addView(image);
        TextView photo = button(context, "拍照");
        photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo is taken only when the chat room's camera check passes.
                if (chatView != null && cameraAllowed()) {
                    chatView.sendPhoto();
                }
            }
        });
        morePanel.addView(photo);
        addView(morePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        btnVoice.setOnClickListener(this);
        btnEmoticon.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        editText.addTextChangedListener(this);
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text box from any other mode switches to TEXT. Returning false lets
                // the EditText still handle the touch itself, e.g. placing the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP && inputMode != InputMode.TEXT) {
                    setInputMode(InputMode.TEXT);
                }
                return false;
            }
        });
        voicePanel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onVoiceTouch(event);
            }
        });
    }

    /**
     * Builds the plain clickable labels used for every button in the bar and the more panel.
     */
    private TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.all_3));
        tv.setPadding(dp(8), dp(8), dp(8), dp(8));
        return tv;
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public Editable getText() {
        return editText.getText();
    }

    /** Replaces the text; an empty text also forgets the mentions. */
    public void setText(String text) {
        // setText fires afterTextChanged, which already drops mentions whose text is gone; the
        // explicit clear below covers a null or empty text.
        editText.setText(text);
        if (text == null || text.isEmpty()) {
            attentIDList.clear();
        }
        // Moves the cursor to the end of the new text.
        editText.setSelection(editText.getText().length());
    }

    /** Inserts text at the cursor. */
    public void addEditText(String text) {
        // getSelectionStart gives -1 when the box has no selection, so it is clamped to the start.
        int start = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(start, text);
    }

    /** Mentions member: "@name " goes into the text (after an "@" already typed there). */
    public void setAttent(AttentChat attentChat) {
        if (attentChat == null) {
            return;
        }
        Editable text = editText.getText();
        int cursor = Math.max(editText.getSelectionStart(), 0);
        // Avoids a double @ when the user typed one before picking the member. E.g. text "hi @"
        // with the cursor at 4 and name Ann gives "hi @Ann ", and "@Ann " is stored either way.
        boolean typedAt = cursor > 0 && text.charAt(cursor - 1) == '@';
        String name = attentChat.getNickName() == null ? "" : attentChat.getNickName();
        String inserted = (typedAt ? "" : "@") + name + " ";
        // The insert runs afterTextChanged before the mention is added below, so the new entry is
        // not pruned by that pass.
        text.insert(cursor, inserted);
        attentIDList.add(new InsertModel(attentChat.getID(), "@" + name + " "));
    }

    public List<InsertModel> getAttentIDList() {
        // Returns the live list, so callers see later pruning and must not expect a copy.
        return attentIDList;
    }

    public void setInputMode(InputMode mode) {
        inputMode = mode;
        emoticonPanel.setVisibility(mode == InputMode.EMOTICON ? VISIBLE : GONE);
        morePanel.setVisibility(mode == InputMode.MORE ? VISIBLE : GONE);
        if (mode == InputMode.VOICE) {
            editText.setVisibility(GONE);
            voicePanel.setVisibility(VISIBLE);
            btnVoice.setText("键盘");
        } else if (mode != InputMode.NONE && mode != InputMode.MORE) {
            editText.setVisibility(VISIBLE);
            voicePanel.setVisibility(GONE);
            btnVoice.setText("语音");
        }
        if (mode == InputMode.EMOTICON) {
            showExpressions();
        }
        // The keyboard is shown only in TEXT mode and hidden in every other mode, including NONE.
        if (mode == InputMode.TEXT) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void showExpressions() {
        // The fragment is created once and then just shown or hidden with the panel. Without a
        // fragment manager nothing is added, and a later EMOTICON switch tries again.
        if (expressionFragment != null || fragmentManager == null) {
            return;
        }
        expressionFragment = new ExpressionFragment1(0);
        expressionFragment.setOnExpressionClick(new ExpressionFragment1.ExpressionOnclick() {
            @Override
            public void Onclick(SpannableString spannableString) {
                int start = Math.max(editText.getSelectionStart(), 0);
                editText.getText().insert(start, spannableString);
            }
        });
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // was saved.
        fragmentManager.beginTransaction().add(emoticonPanel.getId(), expressionFragment).commitAllowingStateLoss();
    }

    private boolean onVoiceTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (chatView == null || !audioAllowed()) {
                    // The press is still consumed but recording never starts, so the later move
                    // and up events of this gesture are ignored.
                    return true;
                }
                isHoldVoiceBtn = true;
                isCancelVoice = false;
                voicePanel.setText("松开 结束");
                chatView.startSendVoice();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isHoldVoiceBtn) {
                    // Y is relative to the panel, so values above its top are negative. At density
                    // 2 any Y below -100 marks the recording for cancelling.
                    isCancelVoice = event.getY() < -dp(CANCEL_DISTANCE_DP);
                    voicePanel.setText(isCancelVoice ? "松开手指，取消发送" : "松开 结束");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isHoldVoiceBtn) {
                    isHoldVoiceBtn = false;
                    voicePanel.setText("按住 说话");
                    // A system cancel of the gesture always discards the recording, whatever the
                    // finger position.
                    if (isCancelVoice || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        chatView.cancelSendVoice();
                    } else {
                        chatView.endSendVoice();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /** Recording needs the microphone permission (the chat room asks for it and explains). */
    private boolean audioAllowed() {
        // Only a ChatRoomActivity is asked; any other ChatView is allowed to record.
        return !(chatView instanceof ChatRoomActivity) || ChatRoomActivity.checkAUDIO();
    }

    private boolean cameraAllowed() {
        return !(chatView instanceof ChatRoomActivity) || ChatRoomActivity.checkCAMERA();
    }

    @Override
    public void onClick(View v) {
        if (v == btnVoice) {
            // The voice and expression buttons toggle back to TEXT, while the add button toggles
            // between MORE and NONE.
            setInputMode(inputMode == InputMode.VOICE ? InputMode.TEXT : InputMode.VOICE);
        } else if (v == btnEmoticon) {
            setInputMode(inputMode == InputMode.EMOTICON ? InputMode.TEXT : InputMode.EMOTICON);
        } else if (v == btnAdd) {
            setInputMode(inputMode == InputMode.MORE ? InputMode.NONE : InputMode.MORE);
        } else if (v == btnSend) {
            if (chatView != null) {
                chatView.sendText();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean hasText = s.length() > 0;
        btnSend.setVisibility(hasText ? VISIBLE : GONE);
        // The add button is shown only while the box is empty, in the same place the send button
        // takes otherwise.
        btnAdd.setVisibility(hasText ? GONE : VISIBLE);
        // A mention whose text was deleted is no longer sent.
        String text = s.toString();
        // Uses the iterator's remove so entries can be dropped while looping. The stored text is
        // trimmed, so "@Ann " matches "@Ann" even without the trailing space.
        for (Iterator<InsertModel> it = attentIDList.iterator(); it.hasNext(); ) {
            if (!text.contains(it.next().getInsertContent().trim())) {
                it.remove();
            }
        }
    }

    private int dp(int value) {
        // Adds 0.5 to round to the nearest pixel, e.g. 6 dp at density 2.75 is 16.5 and becomes
        // 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
