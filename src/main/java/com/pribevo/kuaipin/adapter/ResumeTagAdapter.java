/*
 * Supplies one TextView per TagBean to a TagFlowLayout using item_tag_tv. The last position is
 * styled as the add tag, and tags whose status flag is set are passed to setSelected as they are
 * drawn.
 */
package com.pribevo.kuaipin.adapter;

import android.graphics.Color;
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

public class ResumeTagAdapter extends TagAdapter<TagBean> {
    private LayoutInflater mInflater;
    private TagFlowLayout mFlowLayout;

    public ResumeTagAdapter(List<TagBean> datas, TagFlowLayout flowLayout) {
        super(datas);
        mFlowLayout = flowLayout;
        //获取可用应用程序上下文
        mInflater = LayoutInflater.from(BaseApplication.getAppContext());
    }

    @Override
    public View getView(FlowLayout parent, int position, TagBean tagStr) {
        //解析布局
        TextView tv = (TextView) mInflater.inflate(R.layout.item_tag_tv,
                mFlowLayout, false);
        //设置文字
        tv.setText(tagStr.getName());
        // With 4 tags, getCount() is 4, so only position 3 gets the add background and grey text;
        // a one-tag list styles its only tag this way.
        if (position == getCount() - 1) {
            tv.setBackgroundResource(R.drawable.resume_tag_add_bg);
            tv.setTextColor(Color.parseColor("#BEBEBE"));
        }
        if (tagStr.isStatus()){
            setSelected(position, tagStr);
        }
        return tv;
    }
}
