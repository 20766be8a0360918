/*
 * Builds a dropdown menu entirely in code: a tab strip, a one-pixel divider, and a panel area that
 * stacks a dimming shade under a white panel container. setValue rebuilds tabs and panels from two
 * parallel lists. Each tab toggles its panel through open or closeView, which share mOpen.
 * showTabs repaints every tab's arrow and colour from mOpen after each change. The listener hears
 * start only when a panel opens from the closed state, and close whenever an open panel shuts.
 */
package com.pribevo.kuaipin.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs over a panel area. Tapping a tab opens its panel (only one at a time), tapping it
 * again, or the shade under the panel, closes it.
 */
public class ExpandMenuView extends LinearLayout {

    public interface OnMenuCloseOrStart {
        void close();

        void start();
    }

    private final LinearLayout mTabs;
    private final FrameLayout mPanelArea;
    private final FrameLayout mPanels;
    private final List<TextView> mTabViews = new ArrayList<>();
    private final List<String> mTabTexts = new ArrayList<>();
    /**
     * Index of the shown panel, or -1 while the panel area is hidden; open and closeView keep this
     * and the area's visibility in step.
     */
    private int mOpen = -1;
    private OnMenuCloseOrStart mOnMenuCloseOrStart;

    public ExpandMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabs = new LinearLayout(context);
        mTabs.setBackgroundColor(Color.WHITE);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        mPanelArea = new FrameLayout(context);
        View shade = new View(context);
        shade.setBackgroundColor(Color.parseColor("#88000000"));
        shade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeView();
            }
        });
        mPanelArea.addView(shade, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPanels = new FrameLayout(context);
        mPanels.setBackgroundColor(Color.WHITE);
        // Being clickable makes the panel consume taps on its own empty space, so they don't fall
        // through to the shade behind and close the menu.
        mPanels.setClickable(true);
        mPanelArea.addView(mPanels, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPanelArea.setVisibility(GONE);
        // Full height lets the shade cover the space below the tabs, so a tap anywhere outside the
        // panel closes it.
        addView(mPanelArea, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * One tab per text, each opening the view at the same index.
     */
    public void setValue(List<String> tabTexts, List<View> views) {
        // A rebuild always starts closed, without calling close() on the listener.
        mOpen = -1;
        mPanelArea.setVisibility(GONE);
        mTabs.removeAllViews();
        mPanels.removeAllViews();
        mTabViews.clear();
        mTabTexts.clear();
        // showTabs rebuilds each label from these stored texts plus an arrow, so the plain text is
        // kept apart from what is shown.
        mTabTexts.addAll(tabTexts);
        // views needs at least as many entries as tabTexts, or views.get(i) throws; extra views
        // are ignored.
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOpen == index) {
                        closeView();
                    } else {
                        open(index);
                    }
                }
            });
            mTabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabViews.add(tab);
            View panel = views.get(i);
            // A view can have only one parent, and addView would throw if the panel were still
            // attached elsewhere.
            if (panel.getParent() != null) {
                ((ViewGroup) panel.getParent()).removeView(panel);
            }
            panel.setVisibility(GONE);
            mPanels.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        showTabs();
    }

    private void open(int index) {
        // Captured before mOpen changes, so switching straight from one tab to another does not
        // report start again.
        boolean wasClosed = mOpen < 0;
        mOpen = index;
        for (int i = 0; i < mPanels.getChildCount(); i++) {
            // Child index matches tab index because setValue adds the panels in list order;
            // tapping the third tab shows child 2 and hides the rest.
            mPanels.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        mPanelArea.setVisibility(VISIBLE);
        showTabs();
        if (wasClosed && mOnMenuCloseOrStart != null) {
            mOnMenuCloseOrStart.start();
        }
    }

    /**
     * Closes the open panel, if any, and then reports close().
     */
    public void closeView() {
        // Calling closeView while nothing is open does nothing and reports no close.
        if (mOpen < 0) {
            return;
        }
        mOpen = -1;
        mPanelArea.setVisibility(GONE);
        showTabs();
        if (mOnMenuCloseOrStart != null) {
            mOnMenuCloseOrStart.close();
        }
    }

    private void showTabs() {
        for (int i = 0; i < mTabViews.size(); i++) {
            boolean open = i == mOpen;
            // With texts "A" and "B" and tab 1 open, the labels read "A ▾" and "B ▴".
            mTabViews.get(i).setText(mTabTexts.get(i) + (open ? " ▴" : " ▾"));
            mTabViews.get(i).setTextColor(Color.parseColor(open ? "#EC563E" : "#333333"));
        }
    }

    public void setOnMenuCloseOrStart(OnMenuCloseOrStart onMenuCloseOrStart) {
        mOnMenuCloseOrStart = onMenuCloseOrStart;
    }
}
