/*
 * Keeps one RadioButton checked across the whole subtree. attachButtons walks the tree after
 * inflation and on each addView, giving id-less buttons a generated id and hooking up the shared
 * childListener. Checking a button reaches setCheckedButton, which unchecks every other button,
 * records checkedId and tells the listener only when the id changed.
 */
package com.zenlador.main.activity.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.LinearLayout;

/**
 * A radio group whose radio buttons may sit inside nested layouts (for example a button wrapped in
 * a RelativeLayout with a badge): every RadioButton anywhere below it takes part, and checking one
 * unchecks the others. Laid out as a LinearLayout.
 */
public class XRadioGroup extends LinearLayout {

    /**
     * NO_ID (-1) when nothing is checked.
     */
    private int checkedId = View.NO_ID;
    /**
     * Set while setCheckedButton flips buttons itself, so the setChecked calls it makes do not
     * re-enter through childListener.
     */
    private boolean protectFromCheckedChange = false;
    private OnCheckedChangeListener xListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (protectFromCheckedChange) {
                return;
            }
            if (isChecked) {
                setCheckedButton(buttonView.getId());
            } else if (buttonView.getId() == checkedId) {
                checkedId = View.NO_ID;
            }
        }
    };

    public XRadioGroup(Context context) {
        super(context);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Walks everything inflated from XML; hooking a button twice only sets the same listener
        // again.
        attachButtons(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only views added directly to this group are walked, together with the buttons they hold
        // at that moment.
        attachButtons(child);
    }

    private void attachButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                // check, findViewById and the listener all work with ids, so every button needs
                // one.
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                // A button already checked becomes the group's choice. If several are checked, the
                // last one walked wins and the others are unchecked.
                setCheckedButton(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Checks the button with this id (anywhere in the group) and unchecks the others; -1 clears.
     */
    public void check(int id) {
        // Checking the current button again does nothing and tells nobody. -1 always goes through,
        // but the listener only hears of it if something was checked.
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        setCheckedButton(id);
    }

    /**
     * Unchecks every button; the listener is told -1.
     */
    public void clearCheck() {
        setCheckedButton(View.NO_ID);
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        xListener = listener;
    }

    private void setCheckedButton(int id) {
        protectFromCheckedChange = true;
        uncheckAllBut(this, id);
        if (id != View.NO_ID) {
            // An id with no RadioButton below the group still becomes checkedId, with every button
            // left unchecked.
            View button = findViewById(id);
            if (button instanceof RadioButton) {
                ((RadioButton) button).setChecked(true);
            }
        }
        protectFromCheckedChange = false;
        // Compared before checkedId is overwritten. For example, tapping button 5 while 3 is
        // checked unchecks 3, records 5 and reports 5 once.
        boolean changed = checkedId != id;
        checkedId = id;
        if (changed && xListener != null) {
            xListener.onCheckedChanged(this, id);
        }
    }

    private void uncheckAllBut(View view, int id) {
        if (view instanceof RadioButton) {
            if (view.getId() != id && ((RadioButton) view).isChecked()) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckAllBut(group.getChildAt(i), id);
            }
        }
    }

    /**
     * Told when the checked button of an XRadioGroup changes (-1 after clearCheck).
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }
}
