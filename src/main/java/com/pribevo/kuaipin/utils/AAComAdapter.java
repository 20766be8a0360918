package com.pribevo.kuaipin.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over one row layout: subclasses fill a row in convert. nextpage is the paging
 * counter of the screen (1 = first page).
 */
public abstract class AAComAdapter<T> extends BaseAdapter {
    public int nextpage = 1;

    protected final Context mContext;
    protected final List<T> mDatas;
    private final int mLayoutId;

    public AAComAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public abstract void convert(AAViewHolder holder, T bean);

    /**
     * Replaces the rows with list.
     */
    public void resetData(List<T> list) {
        mDatas.clear();
        addData(list);
    }

    /**
     * Appends list to the rows.
     */
    public void addData(List<T> list) {
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AAViewHolder holder = AAViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
