/*
 * Turns a list of LeftMenuBean rows into item_menu views for a RecyclerView. The selected industry
 * id starts from the constructor's string. Each tap on a row replaces it, and then the whole list
 * is rebound so the old row loses its highlight and the new one gets it. Taps do nothing until a
 * ListItemOnClick has been set through setItemClick, because both the callback and the selection
 * change sit behind that null check.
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
 * Left-hand menu list that highlights the row whose industry id equals mSelectedId and shows a
 * per-row count of picked items.
 */
public class DoubleLeftMultiMenuAdapter extends RecyclerView.Adapter<DoubleLeftMultiMenuAdapter.ViewHolder> {

    private List<LeftMenuBean> mStrings;
    private ListItemOnClick mItemClick;
    private int item = -1;
    /**
     * Stays 0 when the constructor gets a null or empty string, so in that case a row whose
     * industry id is 0 starts highlighted.
     */
    private  int mSelectedId = 0;
    public DoubleLeftMultiMenuAdapter(List<LeftMenuBean> strings, String selectedId) {
        mStrings = strings;
        if (!TextUtils.isEmpty(selectedId)){
            // TextUtils.isEmpty only catches null and empty strings, so a non-numeric string
            // reaches Integer.parseInt, which throws NumberFormatException.
            mSelectedId = Integer.parseInt(selectedId);
        }
    }

    public void setItemClick(ListItemOnClick itemClick) {
        mItemClick = itemClick;
    }

    @Override
    public DoubleLeftMultiMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu, parent, false);
        return new DoubleLeftMultiMenuAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DoubleLeftMultiMenuAdapter.ViewHolder holder, final int position) {

        holder.mTextView.setText(mStrings.get(position).getName());
        // Both branches set the background and the text colour because a recycled holder still
        // carries the look of whatever row it showed before.
        if (mStrings.get(position).getIndustry_id() == mSelectedId){
            // View.setBackground needs API 16. Below that the inflated background stays, and only
            // the text colour marks the selected row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                holder.item_root.setBackground( holder.mView.getContext().getResources()
                        .getDrawable( R.drawable.item_bg_true ) );
            }
            holder.mTextView.setTextColor(holder.mView.getContext().getResources().getColor(R.color.app_color));
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                holder.item_root.setBackground( holder.mView.getContext().getResources()
                        .getDrawable( R.drawable.item_bg_false ) );
            }
            holder.mTextView.setTextColor(holder.mView.getContext().getResources().getColor(R.color.app_text_item_false));
        }
        // For example, a count of 3 shows （3） and makes the view visible. A count of 0 or less
        // sets it to GONE, so it takes no space and no stale count from a recycled row is left.
        if (mStrings.get(position).getCount()>0){
            holder.select_count.setText("（"+mStrings.get(position).getCount()+"）");
            holder.select_count.setVisibility(View.VISIBLE);
        }else {
            holder.select_count.setVisibility(View.GONE);
        }

        // The listener captures the position at bind time and reads the industry id from mStrings
        // when the click happens. The callback runs before mSelectedId changes.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClick != null) {
                    mItemClick.OnClick(mStrings.get(position).getIndustry_id());
                    mSelectedId = mStrings.get(position).getIndustry_id();
                    // Every row is rebound because two rows change their look: the one that was
                    // selected and the one that is now selected.
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mStrings.size();
    }

    /**
     * Caches the row's text, count and root views so each bind skips the findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView mTextView;
        TextView select_count;
        LinearLayout item_root;
        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTextView = (TextView) view.findViewById(R.id.item_text);
            select_count = (TextView) view.findViewById(R.id.select_count);
            item_root = (LinearLayout)view.findViewById(R.id.item_root);
        }
    }
}
