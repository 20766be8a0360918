/*
 * Binds favorited profiles into list rows through BaseQuickAdapter, one row per ComFavoriteBean,
 * using a layout id chosen by the caller. Each row shows a circular head image and profile text,
 * and registers the delete button and the row root as child-click targets, so taps reach the
 * owner's child-click listener.
 */
package com.pribevo.kuaipin.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.ComFavoriteBean;
import com.pribevo.kuaipin.utils.AACom;

import java.util.List;

public class ComFavoritesAdapter extends BaseQuickAdapter<ComFavoriteBean,BaseViewHolder> {

    /**
     * The layout id comes from the caller, and the base adapter's mData and mContext are set
     * directly from the arguments.
     */
    public ComFavoritesAdapter(List<ComFavoriteBean> data,Context context,int item) {
        super(item,data);
        mData = data;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ComFavoriteBean item) {

        AACom.displayCircleImage((ImageView) helper.getView(R.id.headImg),item.getHead());
        helper.setText(R.id.name,item.getUsername());
        helper.setText(R.id.sex,item.getGender());
        helper.setText(R.id.age,item.getBirth_date()+"岁");
        helper.setText(R.id.constellation,item.getConstellation());
        helper.setText(R.id.city,item.getCity());
        helper.setText(R.id.distance,item.getCity()+"·"+item.getDistance()+"公里");
        helper.addOnClickListener(R.id.delete_item);
        helper.addOnClickListener(R.id.item_root);
    }

    public void refresh(List<ComFavoriteBean> data) {
        setNewData(data);
    }

    @Override
    public void remove(int position) {
        // This only notifies the list of a removal at position and leaves the data list untouched,
        // so the caller removes the entry from the list first.
        notifyItemRemoved(position);
    }
}
