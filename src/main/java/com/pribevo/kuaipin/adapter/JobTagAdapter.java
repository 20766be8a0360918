/*
 * Shows each TagBean's name as a job tag in a BaseQuickAdapter list built from item_tag_tv;
 * convert sets the job_tag_bg background and a fixed text colour on every bind, so recycled rows
 * always get the same look.
 */
package com.pribevo.kuaipin.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.TagBean;

import java.util.List;

public class JobTagAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {

    public JobTagAdapter(@Nullable List<TagBean> data) {
        super(R.layout.item_tag_tv, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, TagBean item) {
        helper.setText(R.id.text_tag, item.getName());
        helper.setBackgroundRes(R.id.text_tag, R.drawable.job_tag_bg);
        helper.setTextColor(R.id.text_tag, Color.parseColor("#E94242"));
    }
}
