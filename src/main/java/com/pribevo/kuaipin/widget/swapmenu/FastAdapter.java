package com.pribevo.kuaipin.widget.swapmenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.UsedMsg;
import com.pribevo.kuaipin.widget.swapmenu.view.SwipeMenuLayout;

import java.util.List;

/**
 * Quick replies, one swipe row each: tapping the text (msg_layout), or the menu's btn_edit and
 * btn_dele, goes to the item child click listener.
 */
public class FastAdapter extends BaseQuickAdapter<UsedMsg, BaseViewHolder> {

    public FastAdapter(List<UsedMsg> data) {
        super(R.layout.widget_fast_msg_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UsedMsg item) {
        ((SwipeMenuLayout) helper.itemView).closeMenu();
        helper.setText(R.id.fast_msg, item.getMsg());
        helper.addOnClickListener(R.id.msg_layout);
        helper.addOnClickListener(R.id.btn_edit);
        helper.addOnClickListener(R.id.btn_dele);
    }
}
