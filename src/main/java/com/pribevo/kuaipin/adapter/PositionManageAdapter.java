/*
 * Lists ComJobsBean jobs, each row showing the job name, a summary line, the type and a salary
 * range. Edit, delete and whole-row taps are registered as child clicks, which reach the owner
 * through BaseQuickAdapter's child-click listener.
 */
package com.pribevo.kuaipin.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.ComJobsBean;
import com.pribevo.kuaipin.utils.AACom;

import java.util.List;

public class PositionManageAdapter extends BaseQuickAdapter<ComJobsBean, BaseViewHolder> {

    public PositionManageAdapter(@Nullable List<ComJobsBean> data) {
        super(R.layout.item_intention, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ComJobsBean item) {
        helper.setText(R.id.name, item.getJob_name());
        // The summary joins type, education and years with "|" and appends 经验, so values "A", "B"
        // and "C" give "A|B|C经验".
        String msg = item.getType()+"|";
        msg += item.getEducation()+"|";
        msg += item.getJob_year()+"经验";
        helper.setText(R.id.msg, msg);
        helper.setText(R.id.type, item.getType());
        helper.setText(R.id.com_salary, AACom.intChange2Str(item.getSalary_min()) + "-" +AACom.intChange2Str(item.getSalary_max()));
        helper.addOnClickListener(R.id.edit);
        helper.addOnClickListener(R.id.delete);
        helper.addOnClickListener(R.id.root_layout);
    }
}
