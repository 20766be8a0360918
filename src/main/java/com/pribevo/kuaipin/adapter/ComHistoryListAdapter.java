/*
 * Fills history rows from item_com_history_list, one per ComHistoryBean, with name, head image,
 * gender, age, constellation, city and distance; the delete button and row root are registered as
 * child-click targets for the owner's listener.
 */
package com.pribevo.kuaipin.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.ComHistoryBean;
import com.pribevo.kuaipin.utils.AACom;

import java.util.List;

public class ComHistoryListAdapter extends BaseQuickAdapter<ComHistoryBean,BaseViewHolder> {

    public ComHistoryListAdapter(@Nullable List<ComHistoryBean> data) {
        super(R.layout.item_com_history_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComHistoryBean item) {

        helper.setText(R.id.name,item.getUsername());
        // An empty head skips loading and shows the default head.
        if(!TextUtils.isEmpty(item.getHead())){
            AACom.displayCircleImage((ImageView) helper.getView(R.id.headImg),item.getHead());
        }else {
            helper.setImageResource(R.id.headImg,R.drawable.default_head);
        }
        helper.setText(R.id.sex,item.getGender());
        // The age text is the birth_date value followed by 岁, so 25 becomes "25岁".
        helper.setText(R.id.age,item.getBirth_date()+"岁");
        helper.setText(R.id.constellation,item.getConstellation());
        helper.setText(R.id.city,item.getCity());
        // The city and distance are joined by a middle dot and the text ends in 公里, so a distance
        // of 3 gives "<city>·3公里".
        helper.setText(R.id.distance,item.getCity()+"·"+item.getDistance()+"公里");
        helper.addOnClickListener(R.id.delete_item);
        helper.addOnClickListener(R.id.item_root);
    }
}
