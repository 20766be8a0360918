/*
 * Supplies one TextView per TagBean to a TagFlowLayout, showing only the tag's name in
 * item_pay_tag_tv. The inflater is built once from the application context and reused for every
 * view the flow layout asks for.
 */
package com.pribevo.kuaipin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.TagBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class PayItemAdapter extends TagAdapter<TagBean>{
    private LayoutInflater mInflater;
    private TagFlowLayout mFlowLayout;

    public PayItemAdapter(List<TagBean> datas,TagFlowLayout flowLayout) {
        super(datas);
        mFlowLayout = flowLayout;
        //获取可用应用程序上下文
        mInflater = LayoutInflater.from(BaseApplication.getAppContext());
    }

    /**
     * Inflating against the flow layout with attachToRoot false gives the TextView that parent's
     * layout params and leaves adding the view to the TagFlowLayout.
     */
    @Override
    public View getView(FlowLayout parent, int position, TagBean tagStr) {
        //解析布局
        TextView tv = (TextView) mInflater.inflate(R.layout.item_pay_tag_tv,
                mFlowLayout, false);
        //设置文字
        tv.setText(tagStr.getName());
        return tv;
    }
}
