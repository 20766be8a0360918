/*
 * Lists a company's other job openings, one row per CompanyJobBean, with the job name, experience
 * and education, and the salary range.
 */
package com.pribevo.kuaipin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.ComInfoBen;
import com.pribevo.kuaipin.utils.AACom;

import java.util.List;

public class ComMoreJobAdapter extends BaseQuickAdapter<ComInfoBen.CompanyJobBean, BaseViewHolder> {

    public ComMoreJobAdapter(List<ComInfoBen.CompanyJobBean> data) {
        super(R.layout.item_com_more_job, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComInfoBen.CompanyJobBean item) {

        helper.setText(R.id.job_name,item.getJob_name());
        // Shown as "<job_year>/<education>".
        helper.setText(R.id.job_msg,item.getJob_year()+"/"+item.getEducation());
        // AACom.intChange2Str converts both salary bounds to text, and they are joined with a
        // hyphen, min first.
        helper.setText(R.id.job_money,
                AACom.intChange2Str(item.getSalary_min())+"-"+AACom.intChange2Str(item.getSalary_max()));
    }
}
