package com.pribevo.kuaipin.activity.im.jg;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel under the chat's input bar. It holds function views by key (the emoticon grid, the
 * function grid) and shows at most one of them; listeners hear when a view pops up or all close.
 */
public class FuncLayout extends LinearLayout {

    public interface OnFuncKeyBoardListener {
        /** A panel opened; height is its height in pixels. */
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    public static final int FUNC_NONE = 0;

    private final SparseArray<View> mFuncViews = new SparseArray<>();
    private final List<OnFuncKeyBoardListener> mListeners = new ArrayList<>();
    private int mCurrentKey = FUNC_NONE;
    private int mHeight;

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeight = (int) (240 * context.getResources().getDisplayMetrics().density);
        setVisibility(GONE);
    }

    /**
     * Adds a panel under key (not FUNC_NONE); a later view for the same key is ignored.
     */
    public void addFuncView(int key, View view) {
        if (mFuncViews.get(key) != null) {
            return;
        }
        mFuncViews.put(key, view);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
        view.setVisibility(GONE);
    }

    /**
     * Shows the panel of key, or hides it when it is the one shown.
     */
    public void toggleFuncView(int key) {
        if (mCurrentKey == key) {
            hideAllFuncView();
        } else {
            showFuncView(key);
        }
    }

    public void showFuncView(int key) {
        if (mFuncViews.get(key) == null) {
            return;
        }
        for (int i = 0; i < mFuncViews.size(); i++) {
            mFuncViews.valueAt(i).setVisibility(mFuncViews.keyAt(i) == key ? VISIBLE : GONE);
        }
        mCurrentKey = key;
        setVisibility(VISIBLE);
        for (OnFuncKeyBoardListener l : mListeners) {
            l.OnFuncPop(mHeight);
        }
    }

    public void hideAllFuncView() {
        if (mCurrentKey == FUNC_NONE) {
            return;
        }
        for (int i = 0; i < mFuncViews.size(); i++) {
            mFuncViews.valueAt(i).setVisibility(GONE);
        }
        mCurrentKey = FUNC_NONE;
        setVisibility(GONE);
        for (OnFuncKeyBoardListener l : mListeners) {
            l.OnFuncClose();
        }
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        mListeners.add(listener);
    }
}
