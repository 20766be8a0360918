/*
 * Each row view carries its holder as its tag, so a recycled convertView gives back the same
 * holder and its cache of child views. getView searches the row for an id once and reuses the
 * result after that, and setText builds on getView.
 */
package com.pribevo.kuaipin.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder for AAComAdapter: inflates the row once, keeps it as the tag and caches child views.
 */
public class AAViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private AAViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static AAViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new AAViewHolder(context, parent, layoutId);
        }
        // A convertView passed in must have been made here, or its tag is not a holder.
        return (AAViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // An id the row lacks stores null, so each later call searches for it again.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public AAViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
