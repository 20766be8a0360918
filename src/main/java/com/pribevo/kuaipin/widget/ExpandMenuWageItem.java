/*
 * A three-column grid of selectable options with a confirm button. setData installs the adapter on
 * the first call and refreshes it on later calls, then attaches the item tap listener. A tap
 * stores the item's position in mSele and redraws the grid, so that convert highlights only that
 * cell. The confirm button passes getSelectData's result to the OnSalaryClick callback. mSele
 * starts at 0, so the first option shows as selected before any tap.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.MenuBean;

import java.util.List;

public class ExpandMenuWageItem extends LinearLayout implements View.OnClickListener{

    private RecyclerView mRecyclerView;
    private List<MenuBean> mBeans;
    private DistanceAdapter mDistanceAdapter;
    /**
     * Index of the highlighted option, shared by the tap listener, convert and getSelectData; it
     * is never reset when new data arrives.
     */
    private int mSele;
    private OnSalaryClick mOnSalaryClick;


    public ExpandMenuWageItem(Context context) {
        super(context);
        initView(context);
    }

    public ExpandMenuWageItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExpandMenuWageItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private Context mContext;

    private void initView(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        View view = layoutInflater.inflate(R.layout.view_menu_distance, this);

        Button determine = view.findViewById(R.id.determine);
        determine.setOnClickListener(this);


        mRecyclerView = view.findViewById(R.id.list_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context,3));
    }

    public void setData(List<MenuBean> beans){
        mBeans = beans;
        // Later calls keep the old mSele, so a new list shorter than that index shows no highlight
        // and getSelectData returns "".
        if (mDistanceAdapter == null){
            mDistanceAdapter = new DistanceAdapter(beans);
            mRecyclerView.setAdapter(mDistanceAdapter);
        }else {
            mDistanceAdapter.setNewData(beans);
            mDistanceAdapter.notifyDataSetChanged();
        }
        // Runs on every setData call; each call replaces the previous listener on the same
        // adapter.
        setOnClick();
    }


    public void setOnClick(){
        if (mDistanceAdapter != null) {
            mDistanceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    mSele = position;
                    // A full refresh is needed so the previously highlighted cell is also redrawn
                    // with the unselected style.
                    mDistanceAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void setOnSalaryClick(OnSalaryClick onSalaryClick){
        mOnSalaryClick = onSalaryClick;
    }


    @Override
    public void onClick(View view) {
        if (mOnSalaryClick != null){
            // Reports the id of the selected option, not its display name; "" past the end of the
            // list, as getSelectData does.
            mOnSalaryClick.onClick(getSelectData());
        }
    }

    class DistanceAdapter extends  BaseQuickAdapter<MenuBean,BaseViewHolder>{

        public DistanceAdapter(@Nullable List<MenuBean> data) {
            super(R.layout.item_menu_text, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuBean item) {
            // For example, with mSele 2 the third cell gets white text on the selected shape and
            // all other cells get grey text.
            if (mSele == helper.getLayoutPosition()){
                helper.setTextColor(R.id.name,Color.parseColor("#FFFFFF"));
                helper.setBackgroundRes(R.id.name,R.drawable.shape_menu_item_true);
            }else{
                helper.setTextColor(R.id.name,Color.parseColor("#7D7D7D"));
                helper.setBackgroundRes(R.id.name,R.drawable.shape_menu_item_false);
            }
            helper.setText(R.id.name,item.getName());
        }
    }

    //回调接口
    public interface OnSalaryClick {
        void onClick(String id);
    }

    public String getSelectData(){
        // For example, with three beans and mSele 4 the check fails and "" is returned.
        if (mSele < mBeans.size()){
            return mBeans.get(mSele).getId();
        }else{
            return "";
        }
    }
}
