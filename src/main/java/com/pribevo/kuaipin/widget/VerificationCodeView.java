/*
 * Builds a four-digit code entry in code: a row of bordered boxes with a numeric EditText laid
 * over it. The field is made invisible by a transparent background and text colour, so taps reach
 * it while the boxes show the digits. The view is its own TextWatcher. afterTextChanged copies
 * each character into its box and reports the length to CodeEnd. setCode wraps setText in
 * mSetting, so a programmatic fill updates the boxes without reporting, while typing and clear
 * both report.
 */
package com.pribevo.kuaipin.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Four boxes for an SMS code. Typing goes to a hidden field spread over the boxes; after every
 * typed change CodeEnd.end gets the number of digits entered.
 */
public class VerificationCodeView extends RelativeLayout implements TextWatcher {

    public interface CodeEnd {
        void end(int ch);
    }

    private static final int LENGTH = 4;

    private final TextView[] mBoxes = new TextView[LENGTH];
    private final EditText mInput;
    private CodeEnd mCodeEnd;
    /**
     * This is true only during setCode. setText calls afterTextChanged synchronously, so the
     * watcher sees the flag and skips the callback.
     */
    private boolean mSetting;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable border = new GradientDrawable();
            // The border is one dp wide, truncated to whole pixels.
            border.setStroke((int) density, Color.parseColor("#B6B6B6"));
            border.setCornerRadius(4 * density);
            box.setBackground(border);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (50 * density), 1);
            lp.leftMargin = lp.rightMargin = (int) (8 * density);
            row.addView(box, lp);
            mBoxes[i] = box;
        }
        // The row needs an id so the input's alignment rules can refer to it.
        row.setId(View.generateViewId());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mInput = new EditText(context);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Text longer than four digits, typed, pasted or passed to setCode, is cut to four, so
        // afterTextChanged never reads past the last box.
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        mInput.setBackgroundColor(Color.TRANSPARENT);
        mInput.setTextColor(Color.TRANSPARENT);
        mInput.setCursorVisible(false);
        mInput.addTextChangedListener(this);
        // With zero height, the ALIGN_TOP and ALIGN_BOTTOM rules make the field exactly as tall as
        // the boxes. It is added after the row, so it lies on top and receives the touches.
        LayoutParams inputLp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        inputLp.addRule(ALIGN_TOP, row.getId());
        inputLp.addRule(ALIGN_BOTTOM, row.getId());
        addView(mInput, inputLp);
    }

    public void setCodeEnd(CodeEnd codeEnd) {
        mCodeEnd = codeEnd;
    }

    public String getContent() {
        return mInput.getText().toString();
    }

    /**
     * Fills the boxes without reporting to CodeEnd.
     */
    public void setCode(String code) {
        mSetting = true;
        mInput.setText(code);
        mSetting = false;
    }

    public void clear() {
        // mSetting is not set here, so CodeEnd receives end(0).
        mInput.setText("");
    }

    /**
     * Focuses the field and opens the soft keyboard.
     */
    public void showSoftInputFromWindow() {
        mInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT);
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
        for (int i = 0; i < LENGTH; i++) {
            // For example, text "37" puts "3" and "7" in boxes 0 and 1 and empties boxes 2 and 3.
            mBoxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
        }
        if (!mSetting && mCodeEnd != null) {
            // Only the count is reported; the caller reads the digits with getContent, for
            // instance when end receives 4.
            mCodeEnd.end(s.length());
        }
    }
}
