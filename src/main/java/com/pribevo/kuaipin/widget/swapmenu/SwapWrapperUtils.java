/*
 * Builds a swipe row in code: the inflated row becomes child 0 of a new SwipeMenuLayout and the
 * given menu becomes child 1. SwipeMenuLayout's measuring, layout and touch handling depend on
 * that order.
 */
package com.pribevo.kuaipin.widget.swapmenu;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.pribevo.kuaipin.widget.swapmenu.view.SwipeMenuLayout;

public class SwapWrapperUtils {

    /**
     * Inflates the row layout and wraps it with the menu in a SwipeMenuLayout, ready as a
     * RecyclerView item view.
     */
    public static SwipeMenuLayout wrap(ViewGroup parent, int layoutId, View menuView,
                                       Interpolator openInterpolator, Interpolator closeInterpolator) {
        SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext());
        layout.setInterpolators(openInterpolator, closeInterpolator);
        // Inflated against the layout without attaching, so the row's layout params are resolved
        // for this parent before it is added as child 0.
        layout.addView(LayoutInflater.from(parent.getContext()).inflate(layoutId, layout, false));
        layout.addView(menuView);
        // RecyclerView.LayoutParams are set because the result is handed to a RecyclerView as an
        // item view.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
