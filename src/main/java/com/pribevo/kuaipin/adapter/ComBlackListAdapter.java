/*
 * Binds ComBlackListBean rows into item_com_favorites_list, showing name, head image, gender, age,
 * constellation, city and distance. The row root and the delete button are registered as child
 * clicks for the host to handle.
 */
package com.pribevo.kuaipin.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.ComBlackListBean;
import com.pribevo.kuaipin.utils.AACom;

import java.util.List;

public class ComBlackListAdapter extends BaseQuickAdapter<ComBlackListBean, BaseViewHolder> {

    public ComBlackListAdapter(final List<ComBlackListBean> mData) {
        super(R.layout.item_com_favorites_list, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComBlackListBean item) {
        helper.setText(R.id.name,item.getUsername());
        // With an empty head URL, no image is loaded, and the row shows the default head.
        if(!TextUtils.isEmpty(item.getHead())) {
            AACom.displayCircleImage((ImageView) helper.getView(R.id.headImg),item.getHead());
        } else {
            helper.setImageResource(R.id.headImg,R.drawable.default_head);
        }


        helper.setText(R.id.sex, item.getGender());
        // birth_date is shown as the age with the "岁" suffix, for example 25 gives "25岁".
        helper.setText(R.id.age, item.getBirth_date() + "岁");
        helper.setText(R.id.constellation, item.getConstellation());
        helper.setText(R.id.city, item.getCity() );
        // Joins city and distance with a middle dot and "公里", for example a distance of 3 gives
        // city·3公里.
        helper.setText(R.id.distance, item.getCity() + "·" + item.getDistance() + "公里");
        // Both views report through the item-child click listener with their own id, which lets
        // the host tell opening a row from deleting it.
        helper.addOnClickListener(R.id.item_root);
        helper.addOnClickListener(R.id.delete_item);
    }
}
