/*
 * Draws a toggle switch itself: onDraw paints a rounded track and a circle whose position comes
 * from mOffset, a fraction from 0 to 1. A tap goes through performClick, which flips mChecked at
 * once, animates mOffset toward the new end over 150 ms, and calls the listener right away instead
 * of when the slide finishes. setChecked jumps straight to the end position without animating.
 * Track and circle colours follow mChecked, so they switch at the start of a slide rather than at
 * its end.
 */
package com.pribevo.kuaipin.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off switch: a rounded track with a circle that slides across on a tap. Only a tap reports the
 * change; setChecked does not.
 */
public class SlideButton extends View {

    public interface SlideButtonOnCheckedListener {
        void onCheckedChangeListener(boolean isChecked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mStrokeColor = Color.TRANSPARENT;
    private int mCheckedBgColor = Color.parseColor("#F5AA9E");
    private int mUncheckedCircleColor = Color.parseColor("#B6B6B6");
    private int mCheckedCircleColor = Color.parseColor("#EC563E");
    private int mUncheckedBgColor = Color.parseColor("#DEDEDE");
    private boolean mChecked;
    /** 0 = circle at the left (off), 1 = at the right (on). */
    private float mOffset;
    private SlideButtonOnCheckedListener mListener;

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets the View's default touch handling call performClick on a tap.
        setClickable(true);
    }

    /**
     * Colours of the big-circle style: the circle's outline, the track when on, the circle when
     * off, the circle when on, the track when off.
     */
    public void setBigCircleModel(int strokeColor, int checkedBgColor, int uncheckedCircleColor,
                                  int checkedCircleColor, int uncheckedBgColor) {
        mStrokeColor = strokeColor;
        mCheckedBgColor = checkedBgColor;
        mUncheckedCircleColor = uncheckedCircleColor;
        mCheckedCircleColor = checkedCircleColor;
        mUncheckedBgColor = uncheckedBgColor;
        invalidate();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        mOffset = checked ? 1 : 0;
        invalidate();
    }

    public void setOnCheckedListener(SlideButtonOnCheckedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        mChecked = !mChecked;
        // The slide starts from the current mOffset rather than 0 or 1, so a second tap mid-slide
        // reverses from wherever the circle is.
        ValueAnimator animator = ValueAnimator.ofFloat(mOffset, mChecked ? 1 : 0).setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        // This runs just after the animation starts, before the circle arrives.
        if (mListener != null) {
            mListener.onCheckedChangeListener(mChecked);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default is 50 by 28 dp. resolveSize keeps it when unconstrained, uses the given size
        // when exact, and uses the smaller of the two under an at-most limit.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2;
        // The track is inset by 20% of the height at top and bottom and 10% at each end, so the
        // full-height circle overhangs it.
        float trackInset = h * 0.2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mChecked ? mCheckedBgColor : mUncheckedBgColor);
        mRect.set(left + trackInset / 2, top + trackInset, left + w - trackInset / 2, top + h - trackInset);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The centre travels from left+radius to left+w-radius. For example, w=150 and h=84 give
        // radius 42, and offset 0.5 gives cx = left+42+66*0.5 = left+75, the middle.
        float cx = left + radius + (w - 2 * radius) * mOffset;
        float cy = top + radius;
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        mPaint.setColor(mChecked ? mCheckedCircleColor : mUncheckedCircleColor);
        // Fill and outline share a radius shrunk by one stroke width, so the 1 dp outline stays
        // within the view's height.
        canvas.drawCircle(cx, cy, radius - stroke, mPaint);
        // The paint is shared, so its style is set back to FILL at the top of every onDraw after
        // being switched to STROKE here.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mStrokeColor);
        canvas.drawCircle(cx, cy, radius - stroke, mPaint);
    }
}
