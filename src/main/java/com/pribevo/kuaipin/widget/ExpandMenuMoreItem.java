/*
 * Builds five three-column option grids (type, job year, education, age, scale) from one
 * SelectBean. Each group's entries are copied into MenuBean name/id pairs and shown by its own
 * adapter. Each group keeps its own selected-index field. A tap writes that field and redraws the
 * grid, and the adapter's type code from 1 to 5 tells convert which field to compare against. The
 * confirm button and getSelect read the five indexes back against the SelectBean lists to build a
 * map from request keys to ids. setData must come before setOnClick, onClick and getSelect, since
 * they use the adapters and mSelectBean it sets.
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
import com.pribevo.kuaipin.bean.SelectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;

/**
 * desc：更多筛选条件选择列表
 */
public class ExpandMenuMoreItem extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    /**
     * One grid per filter group, in the order type, job year, education, age, scale.
     */
    private RecyclerView mListType, list_job_year, list_education, list_age, list_scale;
    /**
     * All five are instances of the inner DistanceAdapter and are told apart only by the code
     * given to setType.
     */
    private DistanceAdapter mjobYearAdapter, mEducationAdapter, mAgeAdapter, mTypeAdapter, mScaleAdapter;
    private OnMoreClick mOnMoreClick;
    private SelectBean mSelectBean;
    /**
     * Selected positions per group, all starting at 0 so the first entry of each group is
     * highlighted and reported until tapped; setData does not reset them, so a new SelectBean
     * keeps the earlier positions.
     */
    private int mSelectType = 0;
    private int mSelectYear = 0;
    private int mSelectEdu = 0;
    private int mSelectAge = 0;
    private int mSelectScale = 0;


    public ExpandMenuMoreItem(Context context) {
        super(context);
        initView(context);
    }

    public ExpandMenuMoreItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExpandMenuMoreItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_menu_more, this);
        mListType = findViewById(R.id.list_type);
        mListType.setLayoutManager(new GridLayoutManager(context, 3));
        list_job_year = findViewById(R.id.list_job_year);
        list_job_year.setLayoutManager(new GridLayoutManager(context, 3));
        list_education = findViewById(R.id.list_education);
        list_education.setLayoutManager(new GridLayoutManager(context, 3));
        list_age = findViewById(R.id.list_age);
        list_age.setLayoutManager(new GridLayoutManager(context, 3));
        list_scale = findViewById(R.id.list_scale);
        list_scale.setLayoutManager(new GridLayoutManager(context, 3));
        Button determine = findViewById(R.id.determine);
        determine.setOnClickListener(this);
    }

    public void setData(SelectBean beans) {
        mSelectBean = beans;
        // Ids go through String.valueOf so that one MenuBean-based adapter can show every group
        // regardless of the id's type.
        List<MenuBean> typeBeans = new ArrayList<>();
        for (SelectBean.TypeBean bean : beans.getType()) {
            MenuBean menuBean = new MenuBean();
            menuBean.setName(bean.getName());
            menuBean.setId(String.valueOf(bean.getType_id()));
            typeBeans.add(menuBean);
        }
        // A fresh adapter replaces any earlier one on each call, and its type code is set before
        // the adapter is attached so convert reads the right index from the first bind.
        mTypeAdapter = new DistanceAdapter(typeBeans);
        mTypeAdapter.setType(1);
        mListType.setAdapter(mTypeAdapter);

        List<MenuBean> jobYearBeans = new ArrayList<>();
        for (SelectBean.JobYearBean bean : beans.getJob_year()) {
            MenuBean menuBean = new MenuBean();
            menuBean.setName(bean.getJob_year());
            menuBean.setId(String.valueOf(bean.getJob_year_id()));
            jobYearBeans.add(menuBean);
        }
        mjobYearAdapter = new DistanceAdapter(jobYearBeans);
        mjobYearAdapter.setType(2);
        list_job_year.setAdapter(mjobYearAdapter);

        List<MenuBean> educationBeans = new ArrayList<>();
        for (SelectBean.EducationIdBean bean : beans.getEducation_id()) {
            MenuBean menuBean = new MenuBean();
            menuBean.setName(bean.getEducation());
            menuBean.setId(String.valueOf(bean.getEducation_id()));
            educationBeans.add(menuBean);
        }
        mEducationAdapter = new DistanceAdapter(educationBeans);
        mEducationAdapter.setType(3);
        list_education.setAdapter(mEducationAdapter);

        List<MenuBean> ageBeans = new ArrayList<>();
        for (SelectBean.AgeBean bean : beans.getAge()) {
            MenuBean menuBean = new MenuBean();
            menuBean.setName(bean.getAge());
            menuBean.setId(String.valueOf(bean.getAge_id()));
            ageBeans.add(menuBean);
        }
        mAgeAdapter = new DistanceAdapter(ageBeans);
        mAgeAdapter.setType(4);
        list_age.setAdapter(mAgeAdapter);

        List<MenuBean> scaleBeans = new ArrayList<>();
        for (SelectBean.ScaleBean bean : beans.getScale()) {
            MenuBean menuBean = new MenuBean();
            menuBean.setName(bean.getScale());
            menuBean.setId(String.valueOf(bean.getScale_id()));
            scaleBeans.add(menuBean);
        }
        mScaleAdapter = new DistanceAdapter(scaleBeans);
        mScaleAdapter.setType(5);
        list_scale.setAdapter(mScaleAdapter);
        // Listeners are attached only after all five adapters exist, because setOnClick uses each
        // of them directly.
        setOnClick();
    }

    public void setOnClick() {
        mTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.i("点击了" + position);
                // Storing the position and then rebinding all rows moves the highlight, since
                // convert compares every row against this field.
                mSelectType = position;
                mTypeAdapter.notifyDataSetChanged();
            }
        });
        mjobYearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mSelectYear = position;
                mjobYearAdapter.notifyDataSetChanged();
            }
        });
        mEducationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mSelectEdu = position;
                mEducationAdapter.notifyDataSetChanged();
            }
        });
        mAgeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mSelectAge = position;
                mAgeAdapter.notifyDataSetChanged();
            }
        });
        mScaleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mSelectScale = position;
                mScaleAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Registers the receiver for the map built when the confirm button is pressed.
     */
    public void setOnDistanceClick(OnMoreClick onMoreClick) {
        mOnMoreClick = onMoreClick;
    }

    @Override
    public void onClick(View v) {
        // As in getSelect, a group whose index is out of range, such as an empty group, has its key
        // left out; otherwise the map has the five keys type, job_year_id, min_education_id,
        // age_id and scale_id.
        if (mOnMoreClick != null) {
            Map<String, String> map = new HashMap<>();
            SelectBean selectBean = mSelectBean;
            // Ids are taken from the SelectBean lists rather than the MenuBean copies; both go
            // through String.valueOf, so they match. Example: mSelectEdu 2 with three education
            // entries gives min_education_id set to the third entry's id as a string.
            if (mSelectType < selectBean.getType().size()) map.put("type", String.valueOf(selectBean.getType().get(mSelectType).getType_id()));
            if (mSelectYear < selectBean.getJob_year().size()) map.put("job_year_id", String.valueOf(selectBean.getJob_year().get(mSelectYear).getJob_year_id()));
            if (mSelectEdu < selectBean.getEducation_id().size()) map.put("min_education_id", String.valueOf(selectBean.getEducation_id().get(mSelectEdu).getEducation_id()));
            if (mSelectAge < selectBean.getAge().size()) map.put("age_id", String.valueOf(selectBean.getAge().get(mSelectAge).getAge_id()));
            if (mSelectScale < selectBean.getScale().size()) map.put("scale_id", String.valueOf(selectBean.getScale().get(mSelectScale).getScale_id()));
            mOnMoreClick.onClick(map);

        }
    }

    /**
     * Builds the same map as the confirm button, without needing a listener; it reads mSelectBean,
     * so setData must have been called.
     */
    public Map<String,String> getSelect(){
        Map<String,String> map = new HashMap<>();
        if (mSelectType<mSelectBean.getType().size()){
            map.put("type", String.valueOf(mSelectBean.getType().get(mSelectType).getType_id()));
        }
        if (mSelectYear<mSelectBean.getJob_year().size()){
            map.put("job_year_id", String.valueOf(mSelectBean.getJob_year().get(mSelectYear).getJob_year_id()));
        }
        if (mSelectEdu<mSelectBean.getEducation_id().size()){
            map.put("min_education_id", String.valueOf(mSelectBean.getEducation_id().get(mSelectEdu).getEducation_id()));
        }
        if (mSelectAge<mSelectBean.getAge().size()){
            map.put("age_id", String.valueOf(mSelectBean.getAge().get(mSelectAge).getAge_id()));
        }
        if (mSelectScale<mSelectBean.getScale().size()){
            map.put("scale_id", String.valueOf(mSelectBean.getScale().get(mSelectScale).getScale_id()));
        }
        return map;
    }

    class DistanceAdapter extends BaseQuickAdapter<MenuBean, BaseViewHolder> {
        /**
         * Selects which index field convert compares against: 1 type, 2 job year, 3 education, 4
         * age, 5 scale.
         */
        private int type;

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public DistanceAdapter(@Nullable List<MenuBean> data) {
            super(R.layout.item_menu_text, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuBean item) {

            // With a code outside 1 to 5 no case matches, so this initial 1 stays and the row at
            // position 1 is styled as selected.
            int select = 1;
            switch (getType()) {
                case 1:
                    select = mSelectType;
                    break;
                case 2:
                    select = mSelectYear;
                    break;
                case 3:
                    select = mSelectEdu;
                    break;
                case 4:
                    select = mSelectAge;
                    break;
                case 5:
                    select = mSelectScale;
                    break;

            }
            // Example: an adapter with type 3 and mSelectEdu 2 styles only the row at layout
            // position 2 as selected, and all other rows as unselected.
            if (select == helper.getLayoutPosition()) {
                helper.setTextColor(R.id.name, Color.parseColor("#FFFFFF"));
                helper.setBackgroundRes(R.id.name, R.drawable.shape_menu_item_true);
            } else {
                helper.setTextColor(R.id.name, Color.parseColor("#7D7D7D"));
                helper.setBackgroundRes(R.id.name, R.drawable.shape_menu_item_false);
            }

            helper.setText(R.id.name, item.getName());
        }
    }

    /**
     * Receives the key-to-id map; a key is absent when its group's index is out of range.
     */
    public interface OnMoreClick {
        void onClick(Map<String, String> map);
    }
}
