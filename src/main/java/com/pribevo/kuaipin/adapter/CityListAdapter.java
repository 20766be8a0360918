/*
 * Shows each CityBean as an item_city_list row holding only its city name. Click handling is left
 * to whatever listener the host sets on BaseQuickAdapter.
 */
package com.pribevo.kuaipin.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.CityBean;

import java.util.List;

public class CityListAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {

    public CityListAdapter(@Nullable List<CityBean> data) {
        super(R.layout.item_city_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CityBean item) {
        helper.setText(R.id.name, item.getCityName());
    }
}
