package com.pribevo.kuaipin.activity.im.jg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The chat's message list. Pulling down while at the top shows a loading header and asks the
 * listener for older messages; onDropDownComplete hides the header again. Once a load brings
 * nothing (setOffset 0) there is nothing older and pulls are ignored.
 */
public class DropDownListView extends ListView {

    public interface OnDropDownListener {
        void onDropDown();
    }

    private final LinearLayout mHeader;
    private final int mPullDistance;
    private OnDropDownListener mOnDropDownListener;
    private boolean mLoading;
    private boolean mHasMore = true;
    private float mDownY = -1;

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mPullDistance = (int) (40 * density);
        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (10 * density);
        mHeader.setPadding(pad, pad, pad, pad);
        int size = (int) (20 * density);
        mHeader.addView(new ProgressBar(context), new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText("加载中…");
        text.setTextColor(0xFF999999);
        text.setPadding(pad, 0, 0, 0);
        mHeader.addView(text);
        mHeader.setVisibility(GONE);
        LinearLayout holder = new LinearLayout(context);
        holder.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(holder, null, false);
    }

    public void setOnDropDownListener(OnDropDownListener listener) {
        mOnDropDownListener = listener;
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        return getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A list scrolled up to the top in the same gesture starts counting from there.
                if (mDownY < 0 && isAtTop() && !mLoading) {
                    mDownY = ev.getY();
                }
                if (mDownY >= 0 && ev.getY() - mDownY > mPullDistance && isAtTop()) {
                    mDownY = -1;
                    startDropDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDropDown() {
        if (mLoading || !mHasMore || mOnDropDownListener == null) {
            return;
        }
        mLoading = true;
        mHeader.setVisibility(VISIBLE);
        mOnDropDownListener.onDropDown();
    }

    /**
     * The older page is in: hides the loading header.
     */
    public void onDropDownComplete() {
        mLoading = false;
        mHeader.setVisibility(GONE);
    }

    /**
     * How many messages the last pull brought; 0 means there is nothing older to load.
     */
    public void setOffset(int offset) {
        mHasMore = offset > 0;
    }

    /** The loading header's height in pixels. */
    public int getHeaderHeight() {
        if (mHeader.getHeight() > 0) {
            return mHeader.getHeight();
        }
        mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return mHeader.getMeasuredHeight();
    }
}
