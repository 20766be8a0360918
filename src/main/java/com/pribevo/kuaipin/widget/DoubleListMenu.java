/*
 * Shows a two-level picker: a left list of LeftMenuBean items and a right list of jobs fetched for
 * one left id. setData builds the left adapter and at once loads the right list for the given id;
 * tapping a left row loads the right list for that row's id. Each response is parsed as a
 * RightMenuBean JSON array and handed to initRightMenu, which refills the right adapter, marks the
 * first row and reports it, or shows progress_text when nothing came back. One right row is marked
 * at a time, tracked by mSele and read by RightMenu when it binds rows.
 */
package com.pribevo.kuaipin.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.adapter.DoubleLeftMenuAdapter;
import com.pribevo.kuaipin.bean.LeftMenuBean;
import com.pribevo.kuaipin.bean.RightMenuBean;
import com.pribevo.kuaipin.interfaces.ListItemOnClick;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;

public class DoubleListMenu extends LinearLayout {

    private RecyclerView left_list_view, right_list_view;
    private Context mContext;
    private List<String> mMenu1NameList;
    private List<LeftMenuBean> mLeftMenu;
    private ProgressBar mProgress_bar;
    private TextView mProgress_text;
    private Map<String, List<String>> mListMap;
    private RightMenu mDoubleMenuRightAdapter;
    /**
     * Layout position of the marked right row; RightMenu compares each row against it, so a change
     * needs notifyDataSetChanged to repaint.
     */
    private int mSele;
    /**
     * Left id from setData; passed to the left adapter and used for the first right-list load.
     */
    private String mSelect;
    private OnMenuClick mOnMenuClick;

    public DoubleListMenu(Context context) {
        this(context, null);
    }

    public DoubleListMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleListMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext=context;
        // Attached to this layout, so the findViewById calls below find the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.double_menu, this);
        left_list_view = findViewById(R.id.left_list_view);
        right_list_view = findViewById(R.id.right_list_view);
        mProgress_bar = findViewById(R.id.progress_bar);
        mProgress_text = findViewById(R.id.progress_text);
    }

    /**
     * Each call builds a new left adapter and layout managers; the right adapter is kept and
     * refilled.
     */
    public void setData(List<LeftMenuBean> list,String id){
        mSelect=id;
        mLeftMenu=list;
        initData(list);
    }


    private void initData(List<LeftMenuBean> list) {
        mMenu1NameList = new ArrayList<>();
        for (LeftMenuBean b:list) {
            mMenu1NameList.add(b.getName());
        }
        DoubleLeftMenuAdapter leftAdapter = new DoubleLeftMenuAdapter(list,mSelect);

        left_list_view.setLayoutManager(new LinearLayoutManager(getContext()));
        right_list_view.setLayoutManager(new LinearLayoutManager(getContext()));

        LogUtil.i("传递ID："+mSelect);
        // Loads the right list for the id given to setData, so a right list appears before any
        // left tap.
        getMenu2List(mSelect);

        leftAdapter.setItemClick(new ListItemOnClick() {
            @Override
            public void OnClick(int id) {
                // Left ids arrive as ints and are turned into strings for getMenu2List. Nothing is
                // cached here, so each tap fetches again, even on the same row.
                getMenu2List(String.valueOf(id));
            }
        });
        left_list_view.setAdapter(leftAdapter);

    }
    private void getMenu2List(String id){
        // Progress shows and the right list goes INVISIBLE (keeping its space) until the response
        // calls initRightMenu; a failed one shows progress_text as an empty result does.
        mProgress_bar.setVisibility(VISIBLE);
        right_list_view.setVisibility(INVISIBLE);
        DataInterface.getInstance().getJob(id, new OnResponseListener() {
            @Override
            public void onSuccess(Object model) {
                // The response is taken from model's toString and parsed as a JSON array of
                // RightMenuBean.
                List<RightMenuBean> list2Bean = JSON.parseArray(model.toString(),RightMenuBean.class);
                LogUtil.i("行业列表："+list2Bean.size());
                initRightMenu(list2Bean);
            }

            @Override
            public void onFailed(int errorCode, String errorExplain) {
                initRightMenu(null);
            }

            @Override
            public void onError(int errorCode, String errorExplain) {
                initRightMenu(null);
            }
        });
    }

    private void initRightMenu(List<RightMenuBean> list2Bean) {
        // Null from a failed call and an empty array both go to the else branch, which leaves the
        // right list INVISIBLE and shows progress_text.
        if (list2Bean!=null&&list2Bean.size()>0){
            mSele=0;
            // The adapter is made once and then refilled with setNewData, so the RecyclerView
            // keeps one adapter across loads.
            if (mDoubleMenuRightAdapter==null){
                mDoubleMenuRightAdapter = new RightMenu(list2Bean);
                right_list_view.setAdapter(mDoubleMenuRightAdapter);
            }else{
                mDoubleMenuRightAdapter.setNewData(list2Bean);
            }
            // The first row is reported right after each load, so the listener gets a choice even
            // if the user never taps the right list.
            if (mOnMenuClick!=null){
                mOnMenuClick.menu(list2Bean.get(0).getJob_id(),list2Bean.get(0).getJob());
            }
            // Set again on each load so the handler reads the current list2Bean; a tap on row 2
            // sets mSele to 2, repaints every row and reports list2Bean.get(2).
            mDoubleMenuRightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // mSele holds only a row index; each new load resets it to the first row, the
                    // one reported as the default choice.
                    mSele=position;
                    mDoubleMenuRightAdapter.notifyDataSetChanged();
                    if (mOnMenuClick!=null){
                        mOnMenuClick.menu(list2Bean.get(position).getJob_id(),list2Bean.get(position).getJob());
                    }
                }
            });
            mProgress_bar.setVisibility(GONE);
            right_list_view.setVisibility(VISIBLE);
            mProgress_text.setVisibility(GONE);
        }else{
            mProgress_bar.setVisibility(GONE);
            mProgress_text.setVisibility(VISIBLE);
        }
    }

    public void addMenuData() {


    }


    /**
     * Receives the job id and job name of the row just marked, whether by a load or by a tap.
     */
    public interface OnMenuClick{
        void menu(int id,String name);
    }


    public void setOnMenuClick(OnMenuClick onMenuClick) {
        this.mOnMenuClick = onMenuClick;
    }


    class RightMenu extends BaseQuickAdapter<RightMenuBean, BaseViewHolder>{

        public RightMenu(@Nullable List<RightMenuBean> data) {
            super(R.layout.item_menu_right, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RightMenuBean item) {

            // Example: after a tap on row 3, mSele is 3, so only the row at layout position 3 is
            // checked and gets the first text color; every other row is unchecked and gets the
            // second.
            if (mSele==helper.getLayoutPosition()){
                helper.setChecked(R.id.item_root, true);
                helper.setTextColor(R.id.item_root, Color.parseColor("#FFFFFF"));
            }else{
                helper.setChecked(R.id.item_root, false);
                helper.setTextColor(R.id.item_root,Color.parseColor("#BFBFBF"));
            }
            helper.setText(R.id.item_root,item.getJob());

        }
    }


}
