/*
 * Builds a filter panel with five three-column grids (type, gender, age, job years, education)
 * from a ComSelectBean and turns the user's picks into a map of query ids. setData fills one
 * DistanceAdapter per grid, tags it with a number from 1 to 5, then calls setOnClick. Each item
 * click stores the tapped position in a field of the outer view and redraws that grid. Each
 * adapter's convert reads the field matching its tag to decide which cell looks selected. The
 * confirm button and getSelect both read those positions back against mSelectBean's lists, so
 * setData must run before either is used.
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
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.ComSelectBean;
import com.pribevo.kuaipin.bean.MenuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;

public class ComMenuMoreItem extends LinearLayout implements View.OnClickListener{

    private RecyclerView mListType,list_sex,listAge,listYear,listEducation;
    private DistanceAdapter mTypeAdapter;
    private DistanceAdapter mSexAdapter;
    private DistanceAdapter mAgeAdapter;
    private DistanceAdapter mjobYearAdapter;
    private DistanceAdapter mEducationAdapter;
    private DistanceAdapter mScaleAdapter;

    /**
     * Selected positions, one per grid, written by the click listeners and read by
     * DistanceAdapter.convert. They start at 0, so the first cell of each grid shows as chosen
     * until another is tapped, and setData does not reset them.
     */
    private int mSelectType;
    private int mSelectAge;
    private int mSex;
    private int mSelectYear;
    private int mSelectEdu;

    /**
     * Kept so the confirm button and getSelect can map a stored position back to its id; it is
     * null until setData runs.
     */
    private ComSelectBean mSelectBean;

    public ComMenuMoreItem(Context context) {
        super(context);
        initView(context);
    }
    public ComMenuMoreItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public ComMenuMoreItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initView(context);
    }
    /**
     * Inflates the layout into this view and gives each grid three columns; adapters are attached
     * only later in setData, so the grids stay empty until then.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_menu_com_more,this);
        mListType=findViewById(R.id.list_type);
        mListType.setLayoutManager(new GridLayoutManager(context,3));
        list_sex = findViewById(R.id.list_sex);
        list_sex.setLayoutManager(new GridLayoutManager(context,3));
        listAge = findViewById(R.id.list_age);
         listAge.setLayoutManager(new GridLayoutManager(context,3));
        listYear = findViewById(R.id.list_year);
         listYear.setLayoutManager(new GridLayoutManager(context,3));
        listEducation = findViewById(R.id.list_education);
         listEducation.setLayoutManager(new GridLayoutManager(context,3));

        // The confirm button is routed to this view's own onClick.
        findViewById(R.id.determine).setOnClickListener(this);
    }
    /**
     * Each category list is copied into MenuBean rows holding the label as name and the numeric id
     * as a string. Row order matches the source list, which is what lets a stored position index
     * straight back into selectBean.
     */
    public void setData(ComSelectBean selectBean){
        mSelectBean = selectBean;
        List<MenuBean> types = new ArrayList<>();
        for (ComSelectBean.TypeBean type:selectBean.getType()){
            MenuBean bean=new MenuBean();
            bean.setName(type.getName());
            bean.setId(String.valueOf(type.getType_id()));
            types.add(bean);
        }
        mTypeAdapter = new DistanceAdapter(types);
        // Tag 1 ties this grid to mSelectType in convert; the grids below use tags 2 to 5 the same
        // way.
        mTypeAdapter.setType(1);
        mListType.setAdapter(mTypeAdapter);


        List<MenuBean> sexes = new ArrayList<>();
        for (ComSelectBean.GenderBean gender:selectBean.getGender()){
            MenuBean bean=new MenuBean();
            bean.setId(String.valueOf(gender.getGender_id()));
            bean.setName(gender.getGender());
            sexes.add(bean);
        }
        mSexAdapter = new DistanceAdapter(sexes);
        mSexAdapter.setType(2);
        list_sex.setAdapter(mSexAdapter);


        List<MenuBean> ages = new ArrayList<>();
        for (ComSelectBean.AgeBean age:selectBean.getAge()){
            MenuBean bean=new MenuBean();
            bean.setName(age.getAge());
            LogUtil.i("筛选菜单-年龄："+age.getAge());
            bean.setId(String.valueOf(age.getAge_id()));
            ages.add(bean);
        }
        mAgeAdapter = new DistanceAdapter(ages);
        mAgeAdapter.setType(3);
        listAge.setAdapter(mAgeAdapter);

        List<MenuBean> years = new ArrayList<>();
        for (ComSelectBean.JobYearBean jobYear:selectBean.getJob_year()){
            MenuBean bean=new MenuBean();
            bean.setName(jobYear.getJob_year());
            bean.setId(String.valueOf(jobYear.getJob_year_id()));
            years.add(bean);
        }
        mjobYearAdapter = new DistanceAdapter(years);
        mjobYearAdapter.setType(4);
        listYear.setAdapter(mjobYearAdapter);


        List<MenuBean> educations = new ArrayList<>();
        for (ComSelectBean.EducationIdBean education:selectBean.getEducation_id()){
            MenuBean bean=new MenuBean();
            bean.setName(education.getEducation());
            bean.setId(String.valueOf(education.getEducation_id()));
            educations.add(bean);
        }
        mEducationAdapter = new DistanceAdapter(educations);
        mEducationAdapter.setType(5);
        listEducation.setAdapter(mEducationAdapter);

        // Listeners are attached only after all five adapters exist, because setOnClick
        // dereferences every adapter field.
        setOnClick();
    }
    /**
     * Each listener stores the tapped position and calls notifyDataSetChanged on its own adapter
     * so convert reruns for every cell: the old choice loses its highlight and the new one gains
     * it. Calling this before setData throws, since the adapter fields are still null.
     */
    public void setOnClick(){
        mTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.i("点击了"+position);
                // Only the position is stored, not the id; the id is looked up from mSelectBean
                // when the map is built.
                mSelectType = position;
                mTypeAdapter.notifyDataSetChanged();
            }
        });
        mSexAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mSex = position;
                mSexAdapter.notifyDataSetChanged();
            }
        });
        mAgeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mSelectAge = position;
                mAgeAdapter.notifyDataSetChanged();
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

    }
    /**
     * Renders one grid cell per MenuBean and highlights the cell whose position equals the
     * selection field picked by its type tag. It reads the outer view's fields, which is why it is
     * an inner, non-static class.
     */
    class DistanceAdapter extends BaseQuickAdapter<MenuBean, BaseViewHolder>{

        /**
         * 类型，1：类型，2：性别，3：年龄，4：工作年限，5：学历
         */
        private int type;

        public void setType(int type) {this.type=type;}

        public int getType() {
            return type;
        }

        public DistanceAdapter(@Nullable List<MenuBean> data) {
            super(R.layout.item_menu_text, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, MenuBean item) {
            // Stays 1 when the tag is not 1 to 5, so an untagged adapter would highlight its
            // second cell.
            int selectPosition=1;
            switch (getType()){
                case 1:
                    selectPosition=mSelectType;
                    break;
                case 2:
                    selectPosition=mSex;
                    break;
                case 3:
                    selectPosition=mSelectAge;
                    break;
                case 4:
                    selectPosition=mSelectYear;
                    break;
                case 5:
                    selectPosition=mSelectEdu;
                    break;
            }
            // Example: in the gender grid with mSex at 2, the cell at layout position 2 gets white
            // text and the selected background, and every other cell gets grey text and the plain
            // background. Both branches set colour and background, so a recycled cell never keeps
            // the look of the row it showed before.
            if (selectPosition ==helper.getLayoutPosition()){
                helper.setTextColor(R.id.name, Color.parseColor("#FFFFFF"));
                helper.setBackgroundRes(R.id.name,R.drawable.shape_menu_item_true);
            }else{
                helper.setTextColor(R.id.name, Color.parseColor("#7D7D7D"));
                helper.setBackgroundRes(R.id.name,R.drawable.shape_menu_item_false);
            }
            LogUtil.i("筛选菜单-适配器内部："+item.getName()+"---type=" + getType());
            helper.setText(R.id.name,item.getName());
        }
    }

    /**
     * Listener for the confirm button, set through setOnDistanceClick.
     */
    private OnMoreClick mOnMoreClick;

    public void setOnDistanceClick(OnMoreClick listener){
        mOnMoreClick=listener;
    }
    public interface OnMoreClick{
        void onClick(Map<String,String>map);
    }

    /**
     * Nothing is built unless a listener is set.
     */
    @Override
    public void onClick(View v) {
        if (null != mOnMoreClick) {
            // A fresh map is built per press, so a key from an earlier press never carries over.
            // Example: type at a position whose id is -1 and gender at a position whose id is 2
            // give gender=2 and no type key, alongside whatever the other three categories add.
            Map<String, String> map = new HashMap<>();
            // An id of -1 leaves the key out entirely, so that entry sends no filter for its
            // category; so does an index past the end of a shorter list, as in getSelect.
            if(mSelectType<mSelectBean.getType().size()&&mSelectBean.getType().get(mSelectType).getType_id()!=-1) {
                map.put("type",String.valueOf(mSelectBean.getType().get(mSelectType).getType_id()));
            }
            if(mSelectYear<mSelectBean.getJob_year().size()&&mSelectBean.getJob_year().get(mSelectYear).getJob_year_id()!=-1) {
                map.put("job_year_id", String.valueOf(mSelectBean.getJob_year().get(mSelectYear).getJob_year_id()));
            }
            if(mSelectEdu<mSelectBean.getEducation_id().size()&&mSelectBean.getEducation_id().get(mSelectEdu).getEducation_id()!=-1) {
                map.put("education_id", String.valueOf(mSelectBean.getEducation_id().get(mSelectEdu).getEducation_id()));
            }
            if(mSelectAge<mSelectBean.getAge().size()&&mSelectBean.getAge().get(mSelectAge).getAge_id()!=-1) {
                map.put("age_id", String.valueOf(mSelectBean.getAge().get(mSelectAge).getAge_id()));
            }
            if(mSex<mSelectBean.getGender().size()&&mSelectBean.getGender().get(mSex).getGender_id()!=-1) {
                map.put("gender", String.valueOf(mSelectBean.getGender().get(mSex).getGender_id()));
            }
            // The map may be empty when every category resolves to -1 or is out of range; the
            // listener is still called with it.
            mOnMoreClick.onClick(map);
        }
    }

    /**
     * Same map as the confirm button. Each lookup is skipped when
     * the stored position is past the end of its list. This can happen after setData loads shorter
     * lists, because positions are not reset.
     */
    public Map<String,String> getSelect(){
        // Unlike the confirm button, this needs no listener and hands the map back to the caller.
        // It reads mSelectBean directly, so calling it before setData throws a
        // NullPointerException.
        Map<String, String> map = new HashMap<>();
        if(mSelectType<mSelectBean.getType().size()) {
            if (mSelectBean.getType().get(mSelectType).getType_id() != -1) {
                map.put("type", String.valueOf(mSelectBean.getType().get(mSelectType).getType_id()));
            }
        }
        if(mSex<mSelectBean.getGender().size()) {
            if (mSelectBean.getGender().get(mSex).getGender_id() != -1) {
                map.put("gender", String.valueOf(mSelectBean.getGender().get(mSex).getGender_id()));
            }
        }
        if(mSelectYear<mSelectBean.getJob_year().size()) {
            if (mSelectBean.getJob_year().get(mSelectYear).getJob_year_id() != -1) {
                map.put("job_year_id", String.valueOf(mSelectBean.getJob_year().get(mSelectYear).getJob_year_id()));
            }
        }
        if(mSelectAge<mSelectBean.getAge().size()) {
            if (mSelectBean.getAge().get(mSelectAge).getAge_id() != -1) {
                map.put("age_id", String.valueOf(mSelectBean.getAge().get(mSelectAge).getAge_id()));
            }
        }
        if(mSelectEdu<mSelectBean.getEducation_id().size()) {
            if (mSelectBean.getEducation_id().get(mSelectEdu).getEducation_id() != -1) {
                map.put("education_id", String.valueOf(mSelectBean.getEducation_id().get(mSelectEdu).getEducation_id()));
            }
        }
        return map;
    }
}
