/*
 * Shows a bottom dialog of five NumberPicker wheels (year, month, day, hour, minute) that are
 * bounded by a start and an end time parsed at construction. show loads the given time into mSel
 * and calls refresh, which clamps mSel into the range and resets each wheel's bounds and value.
 * Every wheel change rebuilds mSel from all the wheels in onValueChange and then calls refresh
 * again. OK formats mSel back to the same pattern and passes it to the ResultHandler; Cancel only
 * dismisses the dialog. The loop flag reaches the wheels only at the next refresh.
 */
package com.pribevo.kuaipin.widget.selectime;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.pribevo.kuaipin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog picking a date (and, with showSpecificTime(true), the hour and minute) between a
 * start and an end time. Times in and out are "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker implements NumberPicker.OnValueChangeListener {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final ResultHandler mHandler;
    private final Calendar mStart;
    private final Calendar mEnd;
    /**
     * The current choice, which the wheels write into and which refresh reads back onto them.
     */
    private final Calendar mSel = Calendar.getInstance();
    private final Dialog mDialog;
    private final NumberPicker mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Read only in refresh, so a change shows at the next show or wheel move.
     */
    private boolean mLoop;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        mHandler = handler;
        mStart = parse(startDate);
        mEnd = parse(endDate);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.widget_wheel_picker);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout box = mDialog.findViewById(R.id.wp_box);
        mYear = addPicker(context, box, null);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d", value);
            }
        };
        mMonth = addPicker(context, box, twoDigits);
        mDay = addPicker(context, box, twoDigits);
        mHour = addPicker(context, box, twoDigits);
        mMinute = addPicker(context, box, twoDigits);
        mDialog.findViewById(R.id.wp_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.findViewById(R.id.wp_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mHandler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(mSel.getTime()));
            }
        });
    }

    private NumberPicker addPicker(Context context, LinearLayout box, NumberPicker.Formatter formatter) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps the wheel's inner text field from taking focus, so values change only by
        // scrolling.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (formatter != null) {
            picker.setFormatter(formatter);
        }
        // All five wheels share this listener, so any change goes through onValueChange.
        picker.setOnValueChangedListener(this);
        // Zero width with weight 1 splits the row equally among the visible wheels.
        box.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * If the string doesn't parse, the stack trace is printed and the calendar keeps the current
     * time. Seconds and milliseconds are zeroed either way, so comparisons against the
     * whole-minute wheel values line up.
     */
    private static Calendar parse(String time) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Shows or hides the hour and minute wheels.
     */
    public void showSpecificTime(boolean show) {
        mHour.setVisibility(show ? View.VISIBLE : View.GONE);
        mMinute.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the wheels scroll round from their last value to their first.
     */
    public void setIsLoop(boolean loop) {
        mLoop = loop;
    }

    /**
     * Opens the dialog at the given time (kept within the range).
     */
    public void show(String time) {
        // Only the millis are copied, so mSel stays the single instance that the wheels edit.
        mSel.setTimeInMillis(parse(time).getTimeInMillis());
        refresh();
        mDialog.show();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The day is read before the month changes. For example, day 31 with the month moved to 4
        // becomes min(31, 30) = 30 instead of rolling into May.
        int day = mDay.getValue();
        // Day 1 is set first so that getActualMaximum sees the chosen month. An old day of 31 set
        // into February would otherwise overflow into March.
        mSel.set(Calendar.DAY_OF_MONTH, 1);
        mSel.set(Calendar.YEAR, mYear.getValue());
        mSel.set(Calendar.MONTH, mMonth.getValue() - 1);
        mSel.set(Calendar.DAY_OF_MONTH, Math.min(day, mSel.getActualMaximum(Calendar.DAY_OF_MONTH)));
        mSel.set(Calendar.HOUR_OF_DAY, mHour.getValue());
        mSel.set(Calendar.MINUTE, mMinute.getValue());
        refresh();
    }

    /**
     * Clamps the chosen time into the range and sets each wheel's bounds: a field is limited only
     * where all the larger fields equal those of the start or end time.
     */
    private void refresh() {
        // Clamping comes first, so every wheel below is filled from an in-range time.
        if (mSel.before(mStart)) {
            mSel.setTimeInMillis(mStart.getTimeInMillis());
        } else if (mSel.after(mEnd)) {
            mSel.setTimeInMillis(mEnd.getTimeInMillis());
        }
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        NumberPicker[] pickers = {mYear, mMonth, mDay, mHour, mMinute};
        // These are the bounds used once a larger field has left the start or end value. The year
        // entries go unused, because i == 0 always takes mStart and mEnd.
        int[] lows = {0, 1, 1, 0, 0};
        // The day's high is the length of mSel's month, taken after clamping.
        int[] highs = {0, 12, mSel.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59};
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < fields.length; i++) {
            // Calendar months run from 0 to 11, while the wheel shows 1 to 12.
            int shift = fields[i] == Calendar.MONTH ? 1 : 0;
            int value = mSel.get(fields[i]) + shift;
            // Example with start 2020-03-15 10:00, end 2021-06-01 and mSel 2020-03-20. The year
            // wheel gets 2020–2021. The month gets min 3 but max 12, since 2020 ≠ 2021. The day
            // gets 15–31, and the hour gets 0–23, since day 20 ≠ 15.
            int min = atStart || i == 0 ? mStart.get(fields[i]) + shift : lows[i];
            int max = atEnd || i == 0 ? mEnd.get(fields[i]) + shift : highs[i];
            NumberPicker p = pickers[i];
            // The order keeps min from passing max between the two calls. For example, days moving
            // from 1–12 to 15–31 set max 31 before min 15.
            if (min > p.getMaxValue()) {
                p.setMaxValue(max);
                p.setMinValue(min);
            } else {
                p.setMinValue(min);
                p.setMaxValue(max);
            }
            // The value is set after the bounds, so the old range can't clip it.
            p.setValue(value);
            p.setWrapSelectorWheel(mLoop);
            // A field stays tied to the start or end only while every larger field equals it. Once
            // one differs, the smaller wheels open to their full range.
            atStart = atStart && value == min;
            atEnd = atEnd && value == max;
        }
    }
}
