/*
 * Pages through a list of image URLs in a ViewPager, one ImageView per page. instantiateItem adds
 * the view and returns that same view as the page key, isViewFromObject matches by identity, and
 * destroyItem removes that view, so all three rely on the same object.
 */
package com.pribevo.kuaipin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pribevo.kuaipin.utils.AACom;

import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * @功能: 公司图片适配器
 */

public class ComImgAdapter extends PagerAdapter {
    private List<String> mUrl;
    private Context mContext;

    public ComImgAdapter(List<String> mUrl, Context mContext) {
        this.mUrl = mUrl;
        this.mContext = mContext;

        LogUtil.i("公司图片适配器初始化");
    }

    @Override
    public int getCount() {
        return mUrl.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.i("公司图片适配器："+position);
        // Views are not recycled, so a page gets a fresh ImageView each time the pager
        // instantiates it.
        ImageView view = new ImageView(mContext);
        AACom.displayFitImage(view, mUrl.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
