/*
 * Binds HistoryBean entries into item_history_list rows and logs each job name as it binds. Each
 * row shows the job name, a type and experience line, the company title, the address and a salary
 * range. Both salary bounds pass through AACom.intChange2Str. Each bind also resets the row's
 * whole colour scheme from the entry's status, and registers delete_item and rel_layout as child
 * clicks for the owner to handle through the library's child click callback.
 */
package com.pribevo.kuaipin.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.HistoryBean;
import com.pribevo.kuaipin.utils.AACom;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class HistoryListAdapter extends BaseQuickAdapter<HistoryBean,BaseViewHolder> {
    public HistoryListAdapter(@Nullable List<HistoryBean> data) {
        super(R.layout.item_history_list, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final HistoryBean historyBean) {
        LogUtil.i("浏览足迹："+historyBean.getJob_name());
        baseViewHolder.setText(R.id.item_name,historyBean.getJob_name());
        // Type 0 produces 全职| followed by the year value and 经验, and any other type produces 兼职|
        // in the same pattern.
        baseViewHolder.setText(R.id.item_msg,historyBean.getType()==0?"全职|"+historyBean.getJob_year()+"经验":
                "兼职|"+historyBean.getJob_year()+"经验");
        baseViewHolder.setText(R.id.item_com,historyBean.getTitle());
        baseViewHolder.setText(R.id.item_address,historyBean.getAddress());

        // Min and max are converted separately and joined with a hyphen, so the row always shows
        // both bounds.
        baseViewHolder.setText(R.id.item_money,AACom.intChange2Str(historyBean.getSalary_min())+"-"+AACom.intChange2Str(historyBean.getSalary_max()));
        // Status 2 greys the row out and shows the marker; other statuses get the layout's colors
        // back, as a recycled row may have been greyed out.
        if (historyBean.getStatus()==2){

            baseViewHolder.getView(R.id.job_full).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.rel_layout).setBackgroundColor(Color.parseColor("#F2F2F2"));
            baseViewHolder.setTextColor(R.id.item_name,Color.parseColor("#A2A2A2"));
            baseViewHolder.setTextColor(R.id.item_msg,Color.parseColor("#A2A2A2"));
            baseViewHolder.setTextColor(R.id.item_com,Color.parseColor("#A2A2A2"));
            baseViewHolder.setTextColor(R.id.item_address,Color.parseColor("#A2A2A2"));
            baseViewHolder.setTextColor(R.id.item_money,Color.parseColor("#A2A2A2"));
        }else {
            baseViewHolder.getView(R.id.job_full).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.rel_layout).setBackgroundColor(Color.parseColor("#FFFFFF"));
            baseViewHolder.setTextColor(R.id.item_name,Color.parseColor("#333333"));
            baseViewHolder.setTextColor(R.id.item_msg,Color.parseColor("#666666"));
            baseViewHolder.setTextColor(R.id.item_com,Color.parseColor("#333333"));
            baseViewHolder.setTextColor(R.id.item_address,Color.parseColor("#999999"));
            baseViewHolder.setTextColor(R.id.item_money,Color.parseColor("#E65100"));
        }
        // These child clicks only reach the owner if a child click listener has been set on the
        // adapter through the library.
        baseViewHolder.addOnClickListener(R.id.delete_item);
        baseViewHolder.addOnClickListener(R.id.rel_layout);
    }

    /**
     * Callback shape for a tapped history entry. setOnItemClick just stores it in mOnItemClick.
     */
    public interface onItemClick{
        void click(HistoryBean history);
    }
    private onItemClick mOnItemClick;

    public void setOnItemClick(onItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }
}
