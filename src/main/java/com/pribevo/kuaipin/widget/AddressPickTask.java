/*
 * Builds matching lists of provinces and their cities from JSON cached in SpUtils, then shows a
 * bottom dialog with two NumberPicker wheels and reports the chosen pair through Callback. execute
 * must run first: it fills the four lists at matching indices, and show, fillCities and the OK
 * handler all index them by the province wheel's value. Moving the province wheel refills the city
 * wheel and resets it to the first city.
 */
package com.pribevo.kuaipin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.ProvBean;
import com.pribevo.kuaipin.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Province and city picker over the lists WelcomeActivity caches ("prov_list_json" and
 * "city_list_prov_&lt;prov_id&gt;"). The cache holds no county level, so the county reported is
 * always null.
 */
public class AddressPickTask {

    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity mActivity;
    private boolean mHideProvince;
    private Callback mCallback;
    /**
     * Kept in step: index i of each of the four lists is the same province, and
     * mCityNames.get(i)[j] names mCities.get(i).get(j).
     */
    private final List<Province> mProvinces = new ArrayList<>();
    private final List<List<City>> mCities = new ArrayList<>();
    private final List<String> mProvNames = new ArrayList<>();
    private final List<String[]> mCityNames = new ArrayList<>();
    private NumberPicker mProvPicker;
    private NumberPicker mCityPicker;

    public AddressPickTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Hidden: only the cities of the province given to execute are offered.
     */
    public void setHideProvince(boolean hideProvince) {
        mHideProvince = hideProvince;
    }

    /**
     * There is no county wheel to hide: counties are not cached.
     */
    public void setHideCounty(boolean hideCounty) {
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Loads the cached lists and opens the picker at the given province and city names
     * (for example "北京" finds "北京市"); the county name is not used.
     */
    public void execute(String... names) {
        List<ProvBean> provs = JSON.parseArray(SpUtils.getStr("prov_list_json"), ProvBean.class);
        // A null parse result skips the loop, leaves the lists empty and ends in
        // onAddressInitFailed below.
        if (provs != null) {
            for (ProvBean prov : provs) {
                JSONArray array = JSON.parseArray(SpUtils.getStr("city_list_prov_" + prov.getProv_id()));
                // A province with no cached cities is skipped, so wheel positions need not follow
                // prov_list_json, and every province shown has at least one city, which keeps
                // setMaxValue(names.length - 1) at 0 or more.
                if (array == null || array.isEmpty()) {
                    continue;
                }
                List<City> cities = new ArrayList<>();
                String[] cityNames = new String[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    City city = new City(o.getString("city_id"), o.getString("city"));
                    cities.add(city);
                    cityNames[i] = city.getAreaName();
                }
                Province province = new Province(String.valueOf(prov.getProv_id()), prov.getProv());
                mProvinces.add(province);
                mCities.add(cities);
                mProvNames.add(province.getAreaName());
                mCityNames.add(cityNames);
            }
        }
        if (mProvinces.isEmpty()) {
            if (mCallback != null) {
                mCallback.onAddressInitFailed();
            }
            return;
        }
        // An absent or unmatched name falls back to index 0, the first province; the city name is
        // searched only within the province found.
        int provIndex = find(mProvNames.toArray(new String[0]), names.length > 0 ? names[0] : null);
        int cityIndex = find(mCityNames.get(provIndex), names.length > 1 ? names[1] : null);
        show(provIndex, cityIndex);
    }

    /**
     * First index whose name contains name or is contained in it, else 0; a null or empty name
     * always gives 0. The match works both ways, so "北京市朝阳区" also finds "北京市", and the first hit
     * wins.
     */
    private static int find(String[] areas, String name) {
        for (int i = 0; i < areas.length; i++) {
            String areaName = areas[i];
            if (!TextUtils.isEmpty(name) && areaName != null && (areaName.contains(name) || name.contains(areaName))) {
                return i;
            }
        }
        return 0;
    }

    private void show(int provIndex, int cityIndex) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.widget_wheel_picker);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout box = dialog.findViewById(R.id.wp_box);
        // The wheels are made in code and added to wp_box with weight 1 each, so they share the
        // width equally.
        mProvPicker = new NumberPicker(mActivity);
        mCityPicker = new NumberPicker(mActivity);
        mProvPicker.setMinValue(0);
        mProvPicker.setMaxValue(mProvNames.size() - 1);
        mProvPicker.setDisplayedValues(mProvNames.toArray(new String[0]));
        mProvPicker.setValue(provIndex);
        // The city resets to 0 because the previous city index may not exist in the new province's
        // list.
        mProvPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(newVal, 0);
            }
        });
        fillCities(provIndex, cityIndex);
        for (NumberPicker picker : new NumberPicker[]{mProvPicker, mCityPicker}) {
            // Blocking descendant focus keeps the picker's inner text field from taking focus and
            // opening the keyboard.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            box.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Hidden only from view: the province wheel keeps provIndex from execute, so the cities
        // offered are those of the province matched by the first name.
        if (mHideProvince) {
            mProvPicker.setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.wp_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.wp_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both wheels are read at click time, so the result is whatever pair is showing;
                // the county argument is always null.
                int p = mProvPicker.getValue();
                if (mCallback != null) {
                    mCallback.onAddressPicked(mProvinces.get(p), mCities.get(p).get(mCityPicker.getValue()), null);
                }
            }
        });
        dialog.show();
    }

    private void fillCities(int provIndex, int cityIndex) {
        String[] names = mCityNames.get(provIndex);
        // The old displayed array is cleared before the range changes, since changing min or max
        // while a differently sized array is still set can throw.
        mCityPicker.setDisplayedValues(null);
        mCityPicker.setMinValue(0);
        mCityPicker.setMaxValue(names.length - 1);
        mCityPicker.setDisplayedValues(names);
        // cityIndex is 0 or an index found in this same names array, so it is always within range.
        mCityPicker.setValue(cityIndex);
    }
}
