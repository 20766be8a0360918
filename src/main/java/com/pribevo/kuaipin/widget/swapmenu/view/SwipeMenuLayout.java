/*
 * Lays the menu out just past the content's right edge and reveals it by scrolling the whole
 * layout horizontally, so getScrollX runs from 0 (closed) to the menu's width (open).
 * onInterceptTouchEvent takes a gesture when a mostly horizontal move passes the touch slop, or
 * when a down lands on the content of an open row. onTouchEvent then follows the finger and, on
 * release, slides to fully open or fully closed. closeMenu cancels any slide and snaps shut, as
 * FastAdapter does on every bind.
 */
package com.pribevo.kuaipin.widget.swapmenu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * A list row whose first child is the content and whose second child is a menu kept off to the
 * right; swiping the row left slides the menu in, swiping right or tapping the content slides it
 * out. Usable from XML (two children) or built by SwapWrapperUtils.
 */
public class SwipeMenuLayout extends FrameLayout {

    private Interpolator mOpenInterpolator;
    private Interpolator mCloseInterpolator;
    /**
     * Only one slide runs at a time: slideTo and closeMenu cancel the previous one first.
     */
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * The scroll at finger down. Drags are measured from it, so a drag on an open row continues
     * from open.
     */
    private int mDownScroll;
    private boolean mDragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Interpolators of the opening and closing slides (null for the default).
     */
    public void setInterpolators(Interpolator open, Interpolator close) {
        mOpenInterpolator = open;
        mCloseInterpolator = close;
    }

    private View getMenuView() {
        return getChildAt(1);
    }

    private int getMenuWidth() {
        // Zero when there is no menu child, so dragging clamps to 0 and nothing opens.
        return getChildCount() > 1 ? getMenuView().getMeasuredWidth() : 0;
    }

    private boolean isOpen() {
        // Any partial reveal counts as open.
        return getScrollX() > 0;
    }

    /**
     * Closes the menu at once, without a slide.
     */
    public void closeMenu() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        scrollTo(0, 0);
    }

    private void slideTo(int target, Interpolator interpolator) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current scroll, so an interrupted slide continues from where it stopped;
        // it always lasts 250 ms, whatever the distance.
        mAnimator = ValueAnimator.ofInt(getScrollX(), target).setDuration(250);
        if (interpolator != null) {
            mAnimator.setInterpolator(interpolator);
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((int) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        // The row's size comes from the content alone. The menu gets the content's height and its
        // exact layout width if one is given; otherwise it is as wide as it asks.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        if (getChildCount() > 1) {
            int menuWidth = getMenuView().getLayoutParams().width;
            getMenuView().measure(menuWidth >= 0 ? MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(content.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        int width = content.getMeasuredWidth();
        content.layout(0, 0, width, content.getMeasuredHeight());
        if (getChildCount() > 1) {
            // Placed past the content's width, outside the layout's own bounds, so it shows only
            // when scrolled in.
            getMenuView().layout(width, 0, width + getMenuWidth(), getMenuView().getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Touch x ignores scroll. With width 720 and scroll 200, a down below x 520 lands on
            // the content.
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownScroll = getScrollX();
                mDragging = false;
                // A tap on the content of an open row closes the menu instead of clicking.
                return isOpen() && ev.getX() < getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Only a horizontal move beyond the slope is taken, so vertical moves still reach
                // the parent list.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    // Stops the parent from taking the gesture back while the row is being
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps the rest of the gesture here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag can also begin here when only the down was intercepted, as with a tap on
                // an open row's content.
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Moving the finger left raises the scroll. Starting closed, 80 px left gives
                    // x = 0 - (-80) = 80, which is then clamped between 0 and the menu width.
                    int x = (int) (mDownScroll - (ev.getX() - mDownX));
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the menu width the row opens, otherwise it closes. With a 200 px menu,
                // scroll 120 opens and 90 closes. A release without a drag always closes.
                if (mDragging && getScrollX() > getMenuWidth() / 2) {
                    slideTo(getMenuWidth(), mOpenInterpolator);
                } else {
                    slideTo(0, mCloseInterpolator);
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
