/*
 * Shows a three-column grid of MenuBean options with a confirm button below it. Tapping an item
 * stores its position in mSele and redraws the grid so the adapter highlights that row. The
 * confirm button sends the id of the bean at mSele to the registered OnDistanceClick, and
 * getSelectData reads the same index. setData has to run before setSele, because the adapter is
 * created there.
 */
package com.pribevo.kuaipin.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.MenuBean;

import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * desc： 距离选择列表
 */
public class ExpandMenuDistanceItem extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private DistanceAdapter mDistanceAdapter;
    private OnDistanceClick mOnDistanceClick;
    private List<MenuBean> mBeans;
    /**
     * Index into mBeans of the highlighted item, shared by convert, onClick and getSelectData;
     * starting at 0 means the first item counts as chosen before any tap.
     */
    private int mSele=0;


    public ExpandMenuDistanceItem(Context context) {
        super(context);
        initView(context);
    }

    public ExpandMenuDistanceItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExpandMenuDistanceItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_menu_distance, this);
        Button determine = findViewById(R.id.determine);
        determine.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.list_view);
        // Three items per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
    }

    public void setData(List<MenuBean> beans) {
        mBeans = beans;
        // The adapter is built once and then reused: later calls swap its list through setNewData,
        // so the item listener attached below stays on the same adapter.
        if (mDistanceAdapter == null) {
            mDistanceAdapter = new DistanceAdapter(beans);
            mRecyclerView.setAdapter(mDistanceAdapter);
        } else {
            mDistanceAdapter.setNewData(beans);
            mDistanceAdapter.notifyDataSetChanged();
        }
        // This runs after the adapter exists, because setOnClick does nothing while
        // mDistanceAdapter is null.
        setOnClick();
    }
    public void setOnClick(){
        if(mDistanceAdapter!=null){
            mDistanceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LogUtil.i("点击了"+position);
                    TextView name = view.findViewById(R.id.name);
                    name.setText("选中了");
                    mSele = position;
                    // Rebinding every row lets convert restyle both the previously selected row
                    // and the new one.
                    mDistanceAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    public void setOnDistanceClick(OnDistanceClick onDistanceClick) {
        mOnDistanceClick = onDistanceClick;
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent without a listener, without data, or when the stored index is past the
        // end, e.g. mSele 3 after a new list of two items.
        if (mOnDistanceClick != null&&mBeans!=null&&mSele<mBeans.size()) {
            if (mBeans.get(mSele) == null)
                return;
            mOnDistanceClick.onClick(mBeans.get(mSele).getId());
        }
    }

    /**
     * 获取选择的参数
     */
    public String getSelectData(){
        if(mSele<mBeans.size()){
            return mBeans.get(mSele).getId();
        }
        // Reached when the index is beyond the list, e.g. mSele 4 with a four-item list.
        return "";
    }

    /**
     * 自动填充数据
     */
    public void setSele(int sele){
        // Takes a position, not an id, and uses the adapter, so setData must already have run.
        mSele = sele;
        mDistanceAdapter.notifyDataSetChanged();
    }
    class DistanceAdapter extends BaseQuickAdapter<MenuBean, BaseViewHolder> {

        public DistanceAdapter(@Nullable List<MenuBean> data) {
            super(R.layout.item_menu_text, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuBean item) {
            // Only the row whose layout position equals mSele gets the selected colour and
            // background, and every other row gets the unselected pair.
            if(mSele==helper.getLayoutPosition()){
                helper.setTextColor(R.id.name, Color.parseColor("#FFFFFF"));
                helper.setBackgroundRes(R.id.name, R.drawable.shape_menu_item_true);
            }else{
                helper.setTextColor(R.id.name, Color.parseColor("#7D7D7D"));
                helper.setBackgroundRes(R.id.name, R.drawable.shape_menu_item_false);
            }

            helper.setText(R.id.name, item.getName());
        }
    }

    /**
     * Receives the id string of the item that was selected when the confirm button was pressed.
     */
    public interface OnDistanceClick {
        void onClick(String id);
    }
}
