/*
 * Shows a multi-select two-level picker: the left list shows LeftMenuBean items with a count each,
 * the right list shows the jobs for one left id, and any number of jobs under any left ids can be
 * picked. Right lists are fetched by getMenu2List and, on success, cached in mRightMenuMap, so a
 * later tap on the same left row reuses the cached list with its select flags. A tap on a right
 * row flips that bean's select flag, adds it to or removes it from mRightTemp and moves the
 * matching left item's count by one; the listener then gets all of mRightTemp. setData resets
 * picks, counts and cache before loading.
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
import com.pribevo.kuaipin.adapter.DoubleLeftMultiMenuAdapter;
import com.pribevo.kuaipin.bean.LeftMenuBean;
import com.pribevo.kuaipin.bean.RightMenuBean;
import com.pribevo.kuaipin.interfaces.ListItemOnClick;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;

public class DoubleListMultiMenu extends LinearLayout {

    private RecyclerView left_list_view, right_list_view;
    private List<LeftMenuBean> mLeftMenu;
    private ProgressBar mProgress_bar;
    private TextView mProgress_text;
    /**
     * Keyed by the left id as a string, the same string passed to getMenu2List; setData clears it
     * along with the picks, so no cached list keeps a select flag from before.
     */
    private Map<String, List<RightMenuBean>> mRightMenuMap;
    private RightMenu mDoubleMenuRightAdapter;
    private DoubleLeftMultiMenuAdapter mDoubleLeftMenuAdapter;
    private int mSele;
    private String mSelect;
    private OnMenuClick mOnMenuClick;
    /**
     * Every picked right item, in pick order, under all left ids; the same list object goes to the
     * listener on each change, so a listener holding it sees later changes unless it copies it.
     */
    private List<RightMenuBean> mRightTemp;

    public DoubleListMultiMenu(Context context) {
        this(context, null);
    }

    public DoubleListMultiMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleListMultiMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.double_menu, this);
        left_list_view = findViewById(R.id.left_list_view);
        right_list_view = findViewById(R.id.right_list_view);
        mProgress_bar = findViewById(R.id.progress_bar);
        mProgress_text = findViewById(R.id.progress_text);
        // Created here, so setData's null check passes even on its first call and the listener is
        // told of an empty pick list then too.
        mRightTemp = new ArrayList<>();
        mRightMenuMap = new HashMap<>();

    }


    /**
     * mLeftMenu still refers to the list from the previous call, so that caller's list is emptied
     * in place before being replaced, unless the same list is passed again. The picks are cleared
     * and the listener is told.
     */
    public void setData(List<LeftMenuBean> list,String id){
        if (mRightTemp!=null){
            mRightTemp.clear();
            mRightMenuMap.clear();
            if (mOnMenuClick!=null) mOnMenuClick.menu(mRightTemp);
        }
        if (mLeftMenu!=null&&mLeftMenu!=list){
            mLeftMenu.clear();
        }

        mSelect=id;
        mLeftMenu=list;
        // A list passed again still carries the counts of the picks cleared above.
        for (LeftMenuBean b : mLeftMenu) {
            b.setCount(0);
        }
        initData();
    }

    private void initData() {
        // A new left adapter on each setData, bound to the mLeftMenu list itself, so count changes
        // made on its beans show after notifyDataSetChanged.
        mDoubleLeftMenuAdapter = new DoubleLeftMultiMenuAdapter(mLeftMenu,mSelect);
        left_list_view.setLayoutManager(new LinearLayoutManager(getContext()));
        right_list_view.setLayoutManager(new LinearLayoutManager(getContext()));


        LogUtil.i("传递ID："+mSelect);
        getMenu2List(mSelect);




        mDoubleLeftMenuAdapter.setItemClick(new ListItemOnClick() {
            @Override
            public void OnClick(int id) {
                // A cached list is shown with no request and keeps its select flags; a left id
                // whose load failed has no entry and is fetched again.
                if (mRightMenuMap.get(String.valueOf(id))!=null){
                    initRightMenu(mRightMenuMap.get(String.valueOf(id)),String.valueOf(id));
                }else{
                    getMenu2List(String.valueOf(id));
                }

            }
        });
        left_list_view.setAdapter(mDoubleLeftMenuAdapter);

    }

    private void getMenu2List(String id){
        mProgress_bar.setVisibility(VISIBLE);
        right_list_view.setVisibility(INVISIBLE);
        DataInterface.getInstance().getJob(id, new OnResponseListener() {
            @Override
            public void onSuccess(Object model) {
                List<RightMenuBean> list2Bean = JSON.parseArray(model.toString(),RightMenuBean.class);
                LogUtil.i("行业列表："+list2Bean.size());
                // Only successful responses are cached; the stored list holds the same beans whose
                // select flags are later flipped in place.
                mRightMenuMap.put(id,list2Bean);
                initRightMenu(list2Bean,id);
            }

            @Override
            public void onFailed(int errorCode, String errorExplain) {
                initRightMenu(null,id);
            }

            @Override
            public void onError(int errorCode, String errorExplain) {
                initRightMenu(null,id);
            }
        });
    }

    private void initRightMenu(List<RightMenuBean> list2Bean,String id) {
        // Null from a failed call and an empty array both leave the right list INVISIBLE and show
        // progress_text.
        if (list2Bean!=null&&list2Bean.size()>0){
            if (mDoubleMenuRightAdapter==null){
                mDoubleMenuRightAdapter = new RightMenu(list2Bean);
                right_list_view.setAdapter(mDoubleMenuRightAdapter);
            }else{
                mDoubleMenuRightAdapter.setNewData(list2Bean);
            }
            // Set again on each show so the handler uses this list2Bean and id; the id decides
            // which left item's count moves.
            mDoubleMenuRightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    mSele=position;
                    // Example: tapping an unpicked row at position 1 sets its flag, adds it to
                    // mRightTemp and raises the matching left item's count from 0 to 1; a second
                    // tap on it reverses all three.
                    RightMenuBean item = list2Bean.get(position);
                    if (item.isSelect()){
                        item.setSelect(false);
                        // Removing and re-adding the same bean at the same index leaves the list's
                        // order and contents as they were.
                        list2Bean.remove(position);
                        list2Bean.add(position,item);
                        // Removes the first element equal to item, which the select branch below
                        // added earlier.
                        mRightTemp.remove(item);
                        // Finds the left item whose industry_id as a string equals this list's id;
                        // break stops at the first match, so only that item's count changes.
                        for (int i = 0; i <mLeftMenu.size(); i++) {
                            if (String.valueOf(mLeftMenu.get(i).getIndustry_id()).equals(id)){
                                LeftMenuBean b = mLeftMenu.get(i);
                                b.setCount(b.getCount()-1);
                                mLeftMenu.remove(i);
                                mLeftMenu.add(i,b);
                                break;
                            }
                        }

                    }else{
                        item.setSelect(true);
                        list2Bean.remove(position);
                        list2Bean.add(position,item);
                        mRightTemp.add(item);
                        for (int i = 0; i <mLeftMenu.size(); i++) {
                            if (String.valueOf(mLeftMenu.get(i).getIndustry_id()).equals(id)){
                                LeftMenuBean b = mLeftMenu.get(i);
                                b.setCount(b.getCount()+1);
                                mLeftMenu.remove(i);
                                mLeftMenu.add(i,b);
                                break;
                            }
                        }
                    }
                    // Repaints the left list to show the new count; setNewData then repaints the
                    // right list with the flipped flag.
                    mDoubleLeftMenuAdapter.notifyDataSetChanged();
                    mDoubleMenuRightAdapter.setNewData(list2Bean);
                    if (mOnMenuClick!=null){
                        mOnMenuClick.menu(mRightTemp);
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


    public interface OnMenuClick{
        /**
         * Receives mRightTemp itself, all current picks under any left id; it is empty right after
         * setData.
         */
        void menu(List<RightMenuBean> list);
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
            // Drawn from the bean's own select flag, not from mSele, so several rows can be
            // checked at once and a cached list shows its picks again.
            if (item.isSelect()){
                helper.setChecked(R.id.item_root, true);
                helper.setTextColor(R.id.item_root, Color.parseColor("#FFFFFF"));
            }else{
                helper.setChecked(R.id.item_root, false);
                helper.setTextColor(R.id.item_root,Color.parseColor("#BFBFBF"));
            }
            LogUtil.i("多选测试：菜单=="+item.getJob()+"--当前状态=="+item.isSelect());
            helper.setText(R.id.item_root,item.getJob());

        }
    }

    public void resettingList(){
    }

}
