/*
 * Lists MsgBean messages as text rows and passes taps on the text to the owner as child clicks.
 */
package com.pribevo.kuaipin.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.MsgBean;

import java.util.List;

public class SystemMsgListAdapter extends BaseQuickAdapter<MsgBean, BaseViewHolder>{

    public SystemMsgListAdapter(@Nullable List<MsgBean> data) {
        super(R.layout.item_system_msg, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MsgBean item) {
        // Each literal backslash followed by n in the content becomes a real line break, so the
        // message shows on separate lines.
        helper.setText(R.id.system_msg, item.getContent().replace("\\n","\n"));
        helper.addOnClickListener(R.id.system_msg);
    }
}
