/*
 * Binds FavoriteBean rows through BaseQuickAdapter into whichever layout the caller passes. Each
 * row shows a job name, a type and years line, the company title, the address and a min-max
 * salary. Taps on delete_item and item_root are registered as child clicks, so the owner handles
 * them through the library's child click callback.
 */
package com.pribevo.kuaipin.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.FavoriteBean;

import java.util.List;

public class FavoritesAdapter extends BaseQuickAdapter<FavoriteBean,BaseViewHolder> {
    public FavoritesAdapter(List<FavoriteBean> mData, Context context, int layoutResId) {
        super(layoutResId,mData);
        this.mData = mData;
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FavoriteBean item) {
        // When the job name is blank, item_name is not set at all, so a recycled row keeps the
        // name it showed last.
        if (!TextUtils.isEmpty(item.getJob_name())){
            helper.setText(R.id.item_name,item.getJob_name());
        }
        // Type 0 gives 全职| followed by the year value, and any other type gives 兼职| followed by
        // it.
        helper.setText(R.id.item_msg,item.getJob_type()==0?"全职|"+item.getJob_year():"兼职|"+item.getJob_year());
        helper.setText(R.id.item_com,item.getTitle());
        helper.setText(R.id.item_address,item.getAddress());
        helper.setText(R.id.item_money,item.getSalary_min()+"-"+item.getSalary_max());
        helper.addOnClickListener(R.id.delete_item);
        helper.addOnClickListener(R.id.item_root);
    }
    /**
     * setNewData replaces the adapter's list with the new data and redraws the rows.
     */
    public void refresh(List<FavoriteBean> data){
        setNewData(data);
    }
}
