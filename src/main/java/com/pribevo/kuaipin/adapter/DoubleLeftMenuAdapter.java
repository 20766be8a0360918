/*
 * Renders a RecyclerView menu of LeftMenuBean entries and highlights the row whose industry id
 * equals mSelectedId. The constructor can preset that id. When a ListItemOnClick listener is set,
 * a tap reports the tapped industry id, moves the selection to it and redraws every row.
 */
package com.pribevo.kuaipin.adapter;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.LeftMenuBean;
import com.pribevo.kuaipin.interfaces.ListItemOnClick;

import java.util.List;

/**
 * @功能: 二级菜单适配器
 */

public class DoubleLeftMenuAdapter extends RecyclerView.Adapter<DoubleLeftMenuAdapter.ViewHolder> {

    private List<LeftMenuBean> mStrings;

    /**
     * selectedId is a preselected industry id. Non-numeric text throws NumberFormatException. Null
     * or empty keeps the default of 0.
     */
    public DoubleLeftMenuAdapter(List<LeftMenuBean> strings , String selectedId) {

        mStrings = strings;
        if(!TextUtils.isEmpty(selectedId)){
            // The text "12" selects the row with industry id 12.
            mSelectedId = Integer.parseInt(selectedId);
        }

    }

    private int item = -1;
    /**
     * Field initializers run before the constructor body, so this 0 is set first and a preset id
     * parsed in the constructor is not overwritten. The default of 0 highlights only a row whose
     * industry id is 0.
     */
    private int mSelectedId = 0;

    private ListItemOnClick mItemClick;

    public void setItemClick(ListItemOnClick itemClick) {
        mItemClick = itemClick;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;

        View mView;
        LinearLayout item_root;

        public ViewHolder(View v) {

            super(v);
            mView = v;
            mTextView = (TextView) v.findViewById(R.id.item_text);
            item_root = (LinearLayout) v.findViewById(R.id.item_root);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        holder.mTextView.setText(mStrings.get(position).getName());

        //根据mSelectedId是否相等变色

        if (mStrings.get(position).getIndustry_id() == mSelectedId) {
            // Both branches set the background and text color, so a recycled holder takes on the
            // correct look. setBackground needs API 16, and below that only the text color
            // changes.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.item_root.setBackground(holder.mView.getContext().getResources().getDrawable(R.drawable.item_bg_true));
            }
            holder.mTextView.setTextColor(holder.mView.getContext().getResources().getColor(R.color.app_color));

        } else {

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.item_root.setBackground(holder.mView.getContext().getResources().getDrawable(R.drawable.item_bg_false));
            }
            holder.mTextView.setTextColor(holder.mView.getContext().getResources().getColor(R.color.app_text_item_false));

        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no listener set, a tap neither reports nor moves the highlight.
                if (mItemClick != null) {

                    // The listener runs before the selection moves, so the old row is still
                    // highlighted while it runs.
                    mItemClick.OnClick(mStrings.get(position).getIndustry_id());

                    mSelectedId = mStrings.get(position).getIndustry_id();
                    // Redraws every row because the position of the previously highlighted row is
                    // not tracked.
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mStrings.size();
    }
}
