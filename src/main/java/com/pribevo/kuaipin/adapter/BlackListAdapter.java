/*
 * Binds UserBlackListBean rows into a layout that the caller chooses, showing title, name and
 * address. The delete button and the row root are registered as child clicks, which reach the host
 * through BaseQuickAdapter's item-child click listener.
 */
package com.pribevo.kuaipin.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.UserBlackListBean;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<UserBlackListBean, BaseViewHolder> {
    public BlackListAdapter(List<UserBlackListBean> mData, Context context, int layout) {
        super(layout, mData);
        this.mData = mData;
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBlackListBean item) {
        // An empty title leaves the name view as it is, with no text written.
        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.item_name, item.getTitle());
        }
        helper.setText(R.id.item_com, item.getName());
        helper.setText(R.id.item_address, item.getAddress());
        helper.addOnClickListener(R.id.delete_item);
        helper.addOnClickListener(R.id.item_root);
    }

    /**
     * Goes through setNewData, so the base adapter replaces its data and refreshes the list.
     */
    public void refresh(List<UserBlackListBean> data) {
        setNewData(data);
    }
}
