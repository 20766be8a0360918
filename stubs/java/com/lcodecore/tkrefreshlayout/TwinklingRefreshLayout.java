/* Stand-in for the pull refresh layout: a FrameLayout around one scrolling child; pulling down at its top refreshes, pulling up at its end loads more, until finishRefreshing/finishLoadmore. */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Drags the first child by half the finger's travel and shows a text header (pulling down) or
 * footer (pulling up). A drag only starts when the child cannot scroll further that way and no
 * refresh or load is running. Releasing at an offset of 60dp or more, which is 120dp of finger
 * travel, calls onRefresh or onLoadMore and holds the child at that offset until finishRefreshing
 * or finishLoadmore springs it back. A shorter release or a cancel springs it back at once.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private View mChild;
    private TextView mHeader;
    private TextView mFooter;
    private RefreshListenerAdapter mListener;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    private int mDragDir;
    private float mOffset;
    private final int mTrigger;
    private final int mTouchSlop;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mChild = getChildAt(0);
        mHeader = indicator(Gravity.TOP);
        mFooter = indicator(Gravity.BOTTOM);
        addView(mHeader, 0);
        addView(mFooter, 1);
    }

    private TextView indicator(int gravity) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(INVISIBLE);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mTrigger, gravity));
        return tv;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void finishRefreshing() {
        mRefreshing = false;
        animateTo(0);
    }

    public void finishLoadmore() {
        mLoading = false;
        animateTo(0);
    }

    private int direction(float dy) {
        if (mChild == null || mRefreshing || mLoading) {
            return 0;
        }
        if (dy > mTouchSlop && !mChild.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -mTouchSlop && mEnableLoadmore && !mChild.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mDragDir = direction(ev.getY() - mDownY);
                break;
            default:
                break;
        }
        return mDragDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDir == 0) {
                    mDragDir = direction(dy);
                }
                if (mDragDir == 1) {
                    setOffset(Math.max(0, dy) / 2);
                } else if (mDragDir == -1) {
                    setOffset(Math.min(0, dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDir != 0 && Math.abs(mOffset) >= mTrigger && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (mDragDir == 1) {
                        mRefreshing = true;
                        animateTo(mTrigger);
                        if (mListener != null) {
                            mListener.onRefresh(this);
                        }
                    } else {
                        mLoading = true;
                        animateTo(-mTrigger);
                        if (mListener != null) {
                            mListener.onLoadMore(this);
                        }
                    }
                } else {
                    animateTo(0);
                }
                mDragDir = 0;
                return true;
            default:
                return true;
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        mChild.setTranslationY(offset);
        mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mFooter.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        boolean past = Math.abs(offset) >= mTrigger;
        mHeader.setText(mRefreshing ? "正在刷新..." : past ? "释放刷新" : "下拉刷新");
        mFooter.setText(mLoading ? "正在加载..." : past ? "释放加载" : "上拉加载");
    }

    private void animateTo(final float target) {
        if (mChild == null) {
            return;
        }
        setOffset(mOffset);
        mChild.animate().translationY(target).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                setOffset(target);
            }
        }).start();
    }
}
