/*
 * Lets the user pick a location on an AMap 2D map and hands it back to the caller or saves it on
 * the server. A location fix and, after the first drag, every camera move are reverse-geocoded in
 * onRegeocodeSearched, which fills mGaoDeCity, mUserSelectCity, the shown address and the chosen
 * coordinates. The user can also pick a city from a server-fetched list, then an input-tips
 * suggestion, or type an address. The title bar action builds the address with getAddressString
 * and passes it to createAddress. createAddress either skips the server or sends a create or
 * update request, and toNext then finishes with a result chosen by mType. Two coordinate pairs are
 * shared: latitude/longitude follow the fix and the map center, and mLatitudeMsg/mLongitudeMsg
 * hold the point last chosen.
 */
package com.pribevo.kuaipin.activity.universal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.MainActivity;
import com.pribevo.kuaipin.activity.im.jg.img.BitmapLoader;
import com.pribevo.kuaipin.adapter.CityAddressListAdapter;
import com.pribevo.kuaipin.adapter.CityListAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.APICityBean;
import com.pribevo.kuaipin.bean.CityBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.MapUtil;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * description:地图选择定位
 */
@ContentView(R.layout.activity_map)
public class MapActivity extends BaseFragmentActivity implements GeocodeSearch.OnGeocodeSearchListener, Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {
    /**
     * Recenters the map on latitude/longitude; showInput hides it while a search panel is open.
     */
    @ViewInject(R.id.map_me)
    ImageView map_me;//待定位按钮

    @ViewInject(R.id.address_list)
    RecyclerView address_list;//地址列表

    @ViewInject(R.id.text_address)
    TextView text_address;//已选地址

    @ViewInject(R.id.bmapView)
    MapView mMapView;//地图

    @ViewInject(R.id.city_list)
    RecyclerView cityList;//城市列表

    @ViewInject(R.id.user_select_city)
    TextView user_select_city;//已选择的城市

    @ViewInject(R.id.now_city)
    TextView now_city;//当前城市()

    @ViewInject(R.id.edit_address)
    EditText edit_address;//输入栏 - 地址

    @ViewInject(R.id.edit_city)
    EditText edit_city;//输入栏 - 城市

    @ViewInject(R.id.city_layout)
    RelativeLayout city_layout;//选择城市布局

    @ViewInject(R.id.select_address_layout)
    RelativeLayout select_address_layout;//选择小区布局

    @ViewInject(R.id.address_layout)
    LinearLayout bottom_address_layout;//地址布局

    @ViewInject(R.id.map_right_layout)
    LinearLayout map_right_layout;//右侧按钮布局

    /**
     * Map from mMapView; initMap sets it, and the zoom and recenter buttons use it.
     */
    private AMap mAMap;
    /**
     * Set by the location fix and overwritten by each camera-center update, so after a drag it
     * holds the map center rather than the device position; the confirm action sends this pair.
     */
    private double longitude;//经度
    private double latitude;//纬度

    private GeocodeSearch geocoderSearch;//地理位置相关（地址-GPS和GPS-地址）

    /**
     * Server city list; it stays null until getCityList runs, and getApiCityList appends to it.
     * The city filter and getCityID search it.
     */
    private List<CityBean> mCityBeans;
    private CityListAdapter mCityListAdapter;//城市列表适配器


    private List<CityBean> mAddressBeans;//地址列表
    private CityAddressListAdapter mAddressListAdapter;//地址列表适配器

    /**
     * Set from getAddressString on confirm, or from text_address on click; createAddress stores it
     * with UserManager.saveAddress.
     */
    private String mAdd;//用户选择的地址

    /**
     * Passed to createAddress as city_id; it is set by the now_city click, by a city-list click
     * and, as a side effect, by any successful getCityID match, so it can stay null.
     */
    private String mCityId;//服务的城市ID

    /**
     * Source of city name, ID and coordinates for the results in toNext; a reverse geocode, a
     * now_city click or an address click creates it when null.
     */
    private CityBean mUserSelectCity;//用户选择的城市

    /**
     * Chooses both the save path in createAddress and the result in toNext; the values handled are
     * 0, 1, 2, 24, 800, 804, 820 and 822.
     */
    private int mType;//地图页显示类型

    /**
     * Coordinates of the point last chosen, set by the fix, by each reverse geocode and by a tip
     * click; case 24 of toNext treats 0.0 as nothing chosen yet.
     */
    private double mLatitudeMsg = 0.0;
    private double mLongitudeMsg = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initMap also runs from initData; each run fetches the map again and replaces the touch,
        // location and geocode listeners with new ones.
        initMap();
        reqData();
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // A missing extra gives 0, which toNext handles by opening MainActivity.
        mType = getIntent().getIntExtra("type", 0);//0-主页MainActivity(首页)传入过来的，需要单独设定

        LogUtil.i("地图页显示类型：" + mType);


        LinearLayoutManager cityLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager addressLayoutManager = new LinearLayoutManager(this);
        cityList.setLayoutManager(cityLayoutManager);
        address_list.setLayoutManager(addressLayoutManager);

        // Confirm: an empty address only shows a toast. Otherwise the address goes to
        // createAddress with mCityId, which may still be null, and the latitude/longitude pair,
        // not mLatitudeMsg/mLongitudeMsg.
        TextView action = mTitleBar.getAction();
        action.setText("确定");
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdd = getAddressString();


                if (TextUtils.isEmpty(mAdd)) {
                    toastShow("请填写先地址");
                } else {

                    createAddress(mCityId, mAdd, longitude, latitude);
                }
            }
        });
        // Starts in map mode, with the recenter button, zoom controls and bottom address bar shown
        // and both inputs cleared.
        showInput(false);
    }

    @Override
    public void initListener() {
        edit_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text of two or more characters is looked up: "北" is skipped and "北京"
                // queries tips within mGaoDeCity. Setting edit_address from code also runs this.
                if (s.toString().length() > 1) {
                    LogUtil.i("用户输入：" + s.toString());
                    getAddressList(s.toString(), false);
                }
            }
        });


        edit_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter works only once the adapter exists, that is after the city list
                // arrived. Matching is a substring test, so "州" keeps every city whose name
                // contains it, and empty text restores the full list.
                if (mCityListAdapter != null) {
                    if (s.toString().length() >= 1) {
                        LogUtil.i("用户输入位置：" + s.toString());
                        // searchCityList is reused, so the adapter shows the same list object that
                        // the next keystroke clears and refills.
                        searchCityList.clear();
                        for (CityBean city : mCityBeans) {
                            if (city.getCityName().contains(s.toString())) {
                                searchCityList.add(city);
                            }

                        }
                        mCityListAdapter.setNewData(searchCityList);
                    } else {
                        mCityListAdapter.setNewData(mCityBeans);
                    }
                }
            }
        });
    }

    /**
     * Buffer for filtered cities, shared across keystrokes.
     */
    List<CityBean> searchCityList = new ArrayList<>();

    /**
     * xUtils routes clicks on each listed view id to this method.
     */
    @Event({R.id.input_address, R.id.city_clear, R.id.map_me, R.id.map_jia, R.id.now_city, R.id.user_select_city, R.id.map_jian, R.id.text_address, R.id.address_clear})
    private void setClick(View view) {
        int id = view.getId();
        if (id == R.id.now_city) {
            //点击城市栏选择当前定位城市

//        根据当前定位城市来匹配后台ID和坐标信息
            if (now_city.getText().toString().contains("定位失败")) {
                return;
            }
            // Maps the AMap city name to the server ID through the fetched city list.
            mCityId = MapUtil.gd2CityID(mGaoDeCity, mCityBeans);


            if (mUserSelectCity == null) {
                mUserSelectCity = new CityBean();
            }
            // Uses the current latitude/longitude, which after a drag is the map center rather
            // than the device fix.
            mUserSelectCity.setLatitude(latitude);
            mUserSelectCity.setLongitude(longitude);
            mUserSelectCity.setCityID(mCityId);
            mUserSelectCity.setCityName(mGaoDeCity);

            user_select_city.setText(mGaoDeCity);
            // Switches to the address panel and queries tips for the city name.
            selectCityOrAddress(false);
        } else if (id == R.id.user_select_city) {
            selectCityOrAddress(true);
        } else if (id == R.id.text_address) {
            //点地点栏选择已选地址
            mAdd = text_address.getText().toString();

            // selectCityOrAddress(false) clears edit_address, so the address must be set after it;
            // setting it also triggers a tips query when it is longer than one character.
            selectCityOrAddress(false);

            edit_address.setText(mAdd);
            city_layout.setVisibility(View.GONE);
            map_me.setVisibility(View.GONE);

            user_select_city.setVisibility(View.VISIBLE);
            user_select_city.setText(mGaoDeCity);
            select_address_layout.setVisibility(View.VISIBLE);
            bottom_address_layout.setVisibility(View.GONE);
            map_right_layout.setVisibility(View.GONE);
        } else if (id == R.id.map_me) {//回到我的位置
            // Animates to latitude/longitude; once a drag has happened, that pair is the last map
            // center.
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
        } else if (id == R.id.map_jia) {//放大
            // Each tap changes zoom by two levels, e.g. from the initial 17 to 19.
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(mAMap.getCameraPosition().zoom + 2));
        } else if (id == R.id.map_jian) {//缩小
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(mAMap.getCameraPosition().zoom - 2));
        } else if (id == R.id.input_address) {
            //点加号输入地址(选择详细地址)
//        根据当前定位城市来匹配后台ID和坐标信息
            if (mGaoDeCity == null || TextUtils.isEmpty(mGaoDeCity)) {
                // AACom.getRedHtml highlights the second argument inside the label; the "定位失败"
                // text is what the now_city branch checks for.
                now_city.setText(AACom.getRedHtml("当前定位城市：定位失败", "定位失败"));
            } else {
                now_city.setText(AACom.getRedHtml("当前定位城市：" + mGaoDeCity, mGaoDeCity));
            }
            showInput(true);
        } else if (id == R.id.city_clear) {
            //取消输入位置
            showInput(false);
        } else if (id == R.id.address_clear) {
            // Leaves the address panel and goes back to the city input panel.
            showInput(true);
        }
    }

    @Override
    public void initData() {
        // Runs initMap a second time and loads or binds the city list.
        initMap();
        getCityList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only onResume checks mMapView for null; the pause, destroy and save calls use it
        // directly.
        if (null != mMapView) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 自定义搜索地址
     *
     * @param show
     */
    private void showInput(boolean show) {
        // show=true goes through selectCityOrAddress(true), which clears both inputs and shows the
        // city panel, then hides the map controls and address bar. show=false clears both inputs,
        // which through the TextWatchers restores the full city list and queries nothing.
        if (show) {
            //显示输出栏
            selectCityOrAddress(true);
            city_layout.setVisibility(View.VISIBLE);
            select_address_layout.setVisibility(View.GONE);
            bottom_address_layout.setVisibility(View.GONE);
            map_right_layout.setVisibility(View.GONE);
            map_me.setVisibility(View.GONE);
        } else {
            map_me.setVisibility(View.VISIBLE);
            edit_address.setText("");
            edit_city.setText("");

            map_right_layout.setVisibility(View.VISIBLE);
            city_layout.setVisibility(View.GONE);
            select_address_layout.setVisibility(View.GONE);
            bottom_address_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isCity=true opens the city panel with cleared inputs. isCity=false opens the address panel
     * and queries tips for the chosen city's name, falling back to mGaoDeCity.
     */
    private void selectCityOrAddress(boolean isCity) {
        if (isCity) {
            //选择城市,
            edit_city.setText("");
            edit_address.setText("");
            city_layout.setVisibility(View.VISIBLE);
            now_city.setVisibility(View.VISIBLE);
            select_address_layout.setVisibility(View.GONE);
        } else {
            edit_address.setText("");
            edit_city.setText("");
            city_layout.setVisibility(View.GONE);
            select_address_layout.setVisibility(View.VISIBLE);
            CityBean userCity = mUserSelectCity;
            getAddressList(userCity != null ? userCity.getCityName() : mGaoDeCity, true);
        }
    }

    /**
     * 搜索关键字及地址
     *
     * @param keyword
     * @param isCity 查询选择的城市-true,查询选择的地址-false
     */
    private void getAddressList(String keyword, boolean isCity) {
        LogUtil.i("当前搜索城市=" + mGaoDeCity + "---搜索关键词=" + keyword);
        InputtipsQuery inputQuery;
        // For a city query the keyword also serves as the city, e.g. "杭州市" is searched within
        // "杭州市". Otherwise the search runs within mGaoDeCity. setCityLimit(false) lets results
        // come from outside that city, and onGetInputtips receives them.
        if (isCity) {
            inputQuery = new InputtipsQuery(keyword, keyword);
        } else {
            inputQuery = new InputtipsQuery(keyword, mGaoDeCity);
        }

        inputQuery.setCityLimit(false);
        Inputtips inputTips = new Inputtips(myActivity, inputQuery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }


    /**
     * 城市列表
     */
    private void getCityList() {
        // The first call creates an empty list and starts the fetch; the fetch callback appends
        // and calls this method again, and that call binds the adapter. An empty list goes back to
        // the server.
        if (mCityBeans == null) {
            mCityBeans = new ArrayList<>();
            getApiCityList();
        } else {
            if (mCityBeans.size() < 1) {
                getApiCityList();
                return;
            }

            // The adapter is created once and refreshed afterwards; the click listener is set
            // again on every call.
            if (this.mCityListAdapter == null) {
                this.mCityListAdapter = new CityListAdapter(mCityBeans);
                this.cityList.setAdapter(this.mCityListAdapter);
            } else {
                this.mCityListAdapter.setNewData(this.mCityBeans);
                this.mCityListAdapter.notifyDataSetChanged();
            }

            this.mCityListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                    // getItem returns the bean held in the adapter's data, so later setters on
                    // mUserSelectCity, e.g. in onRegeocodeSearched, change that list entry.
                    mUserSelectCity = (CityBean) adapter.getItem(position);
                    if (mUserSelectCity != null) {
                        mCityId = mUserSelectCity.getCityID();
                        user_select_city.setVisibility(View.VISIBLE);
                        user_select_city.setText(mUserSelectCity.getCityName());
                        selectCityOrAddress(false);
                    }
                }
            });

        }


    }

    private void getApiCityList() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");

        DataInterface.getInstance().getCityList(map, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // The response is parsed as a JSON array of APICityBean, and each element becomes
                // a CityBean with its numeric ID turned into a string. The list is appended to,
                // not cleared, and errors and failures are ignored.
                List<APICityBean> cityList = JSON.parseArray(response.toString(), APICityBean.class);
                for (APICityBean bean : cityList) {
                    CityBean cityBean = new CityBean();
                    cityBean.setCityName(bean.getCity());
                    cityBean.setCityID(String.valueOf(bean.getCityid()));
                    mCityBeans.add(cityBean);
                }
                // Calling back into getCityList now finds a non-empty list and binds it to
                // cityList.
                getCityList();
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 加载模型
     */
    private void initMap() {
        mAMap = mMapView.getMap();
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);//矢量地图模式
        // Enables the my-location layer, whose fixes arrive through the listener set below.
        mAMap.setMyLocationEnabled(true);
        mAMap.setOnMapTouchListener(touchListener);


        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(1);
        // Alpha 0 for stroke and fill makes the accuracy circle invisible while the location
        // marker stays.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);
        // Initial zoom is 17; the built-in zoom controls are off because map_jia and map_jian
        // replace them.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        mAMap.getUiSettings().setZoomControlsEnabled(false);

        // One geocoder serves both the location fix and camera moves, and each answer goes to
        // onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);


        // Type 1 locates once, so this fires for the first fix only (interval(2000) applies to
        // continuous types). The fix sets latitude/longitude, stores them in UserManager, and
        // starts a reverse geocode with a 200 m radius.
        mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {

                // Both coordinate pairs take the fix, so the chosen point starts as the device
                // position.
                latitude = location.getLatitude();
                mLatitudeMsg = location.getLatitude();
                longitude = location.getLongitude();
                mLongitudeMsg = location.getLongitude();
                UserManager.latitudeAndLongitude(new String[]{String.valueOf(latitude), String.valueOf(longitude)});
                LogUtil.i("定位位置成功：经度：" + latitude + "纬度:" + longitude);
//                定位成功开始去获取地址
                LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);

                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
            }
        });
    }


    /**
     * Nothing follows the map center until the first finger lift. Each lift installs a new camera
     * listener that replaces the previous one. From then on every onCameraChange call, including
     * those caused by the zoom buttons or map_me, overwrites latitude/longitude and
     * reverse-geocodes the center with a 500 m radius.
     */
    AMap.OnMapTouchListener touchListener = new AMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {// 手指抬起后，地图移动时按屏幕中心点更新位置
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        LatLng latLng = cameraPosition.target;
                        LogUtil.i("地图位置中心点经纬度" + latLng.latitude + "---" + latLng.longitude);
                        latitude = latLng.latitude;
                        longitude = latLng.longitude;

                        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
                        geocoderSearch.getFromLocationAsyn(query);
                    }

                    @Override
                    public void onCameraChangeFinish(CameraPosition cameraPosition) {

                    }
                });
            }
        }
    };


    /**
     * Null until the first successful reverse geocode; it then follows the last geocoded point, so
     * dragging into another city changes it.
     */
    private String mGaoDeCity;//根据高德SDK返回得到的当前城市

    /**
     * City code from the same reverse geocode; createAddress uses it when the city name finds no
     * server ID.
     */
    private String mGaoDeCityCode;

    /**
     * 刷新所在城市
     * <p>
     * 根据经纬度解析得到的地址信息
     *
     * @param regeocodeResult
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 is AMap's code for a query answered; a failed one leaves the shown address.
        if (rCode != 1000) return;
        LogUtil.i("地理位置解析" + regeocodeResult.getRegeocodeAddress().getCity());

        // The city from each answer replaces mGaoDeCity, which is used for tips searches and ID
        // lookups.
        mGaoDeCity = regeocodeResult.getRegeocodeAddress().getCity();
        mGaoDeCityCode = regeocodeResult.getRegeocodeAddress().getCityCode();


        if (mUserSelectCity == null) {
            mUserSelectCity = new CityBean();
        }
        mUserSelectCity.setCityAddress(regeocodeResult.getRegeocodeAddress().getFormatAddress());

        // getCityID gives "0" when no server city name contains the AMap name, and on a match it
        // also sets mCityId.
        mUserSelectCity.setCityID(getCityID(regeocodeResult.getRegeocodeAddress().getCity()));
        mUserSelectCity.setCityName(regeocodeResult.getRegeocodeAddress().getCity());


        // Coordinates come from the query point, i.e. the fix or map center, not from the returned
        // address.
        mUserSelectCity.setLongitude(regeocodeResult.getRegeocodeQuery().getPoint().getLongitude());
        mUserSelectCity.setLatitude(regeocodeResult.getRegeocodeQuery().getPoint().getLatitude());

        mLongitudeMsg = regeocodeResult.getRegeocodeQuery().getPoint().getLongitude();
        mLatitudeMsg = regeocodeResult.getRegeocodeQuery().getPoint().getLatitude();

        LogUtil.i("自动定位的地址经纬度：longitude=" + mLongitudeMsg + "---latitude=" + mLatitudeMsg);

        // getAddressString falls back to this text when edit_address is empty.
        text_address.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());

    }


    /**
     * 对应搜索小区位置去搜索当前位置有没有当前小区
     *
     * @param cityCode
     */
    private void poiSearch(String cityCode) {
        // Searches POIs of any keyword and type within cityCode, limited to a 200 m circle around
        // latitude/longitude; onPoiSearched gets the result.
        LogUtil.i("poiSearch");
        PoiSearch.Query query = new PoiSearch.Query("", "", cityCode);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);

        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 200));

        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {//搜索地址定位
        // Logs the snippet of the first POI found.
        LogUtil.i("周边地址搜索：" + poiResult.getPois().get(0).getSnippet());

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
//得到坐标的地址时,未在地图中使用

    }

    /**
     * 搜索时动态匹配关键词接口
     *
     * @param tipList
     * @param rCode
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // A code other than 1000 leaves the current suggestion list shown.
        if (rCode != 1000) return;
        showAddress(tipList);
    }

    private void showAddress(List<Tip> tipList) {
        // The list is kept and cleared on each answer, so the adapter keeps pointing at the same
        // object.
        if (mAddressBeans == null) {
            mAddressBeans = new ArrayList<>();
        }
        mAddressBeans.clear();
        for (Tip tip : tipList) {
            CityBean cityBean = new CityBean();
            cityBean.setCityName(tip.getName());
            cityBean.setCityAddress(tip.getAddress());
            // A tip without a point gets no coordinates set on its bean.
            if (tip.getPoint() != null) {
                cityBean.setLatitude(tip.getPoint().getLatitude());
                cityBean.setLongitude(tip.getPoint().getLongitude());
            }

            mAddressBeans.add(cityBean);
        }

        // The first answer creates the adapter with an empty-state view; later answers only
        // refresh it.
        if (mAddressListAdapter == null) {
            mAddressListAdapter = new CityAddressListAdapter(mAddressBeans);
            address_list.setAdapter(mAddressListAdapter);
            View view = getLayoutInflater().inflate(R.layout.view_empty, null);
            mAddressListAdapter.setEmptyView(view);

        } else {
            mAddressListAdapter.setNewData(mAddressBeans);
            mAddressListAdapter.notifyDataSetChanged();
        }

        if (mAddressListAdapter != null) {
            mAddressListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A click moves the chosen point to the tip and into mUserSelectCity, but
                    // leaves latitude/longitude, which confirm sends, unchanged.
                    if (mUserSelectCity == null) {
                        mUserSelectCity = new CityBean();
                    }
                    // Guards against a position beyond the current list after a refresh.
                    if (position < mAddressBeans.size()) {
                        if (mAddressBeans.get(position) != null) {
                            mLatitudeMsg = mAddressBeans.get(position).getLatitude();
                            mLongitudeMsg = mAddressBeans.get(position).getLongitude();
                            mUserSelectCity.setLongitude(mLongitudeMsg);
                            mUserSelectCity.setLatitude(mLatitudeMsg);

                            // Prefers the tip's address and falls back to its name; setting the
                            // text also triggers a new tips query.
                            if (TextUtils.isEmpty(mAddressBeans.get(position).getCityAddress())) {
                                edit_address.setText(mAddressBeans.get(position).getCityName());
                            } else {
                                edit_address.setText(mAddressBeans.get(position).getCityAddress());
                            }
                        }
                    }

                }
            });
        }
    }


    /**
     * 把地址信息存下来
     * status 1-普通保存 2-类型820时保存
     */
    private void createAddress(String city_id, String add, double location_lng, double location_lat) {

//        location_lng 经度、 location_lat 纬度、 地址address、 status 1默认保存模式,2

        if (mType == 804) {
            toNext();
            return;
        } else if (mType == 24) {
            toNext();
            return;
        }
        Map<String, String> map = new HashMap<>();

        MapUtil.gd2CityID(mGaoDeCity, mCityBeans);
        if (city_id == null && mGaoDeCity != null) {
            if (mCityBeans != null) {
                for (CityBean cityBean : mCityBeans) {
                    if (cityBean.getCityName().contains(mGaoDeCity)) {
                        cityBean.getCityName();
                        break;
                    }
                }
            }
        }

        // The address is stored locally before the request, whatever its outcome.
        UserManager.saveAddress(mAdd);

        // Without a city_id, the server ID found by the city name is sent, while UserManager
        // stores the AMap city code. If the name finds no match, both get
        // getCityID(mGaoDeCityCode), which is "0" unless some city name contains the code.
        if (city_id != null) {
            map.put("city_id", city_id);
            UserManager.saveGaodeCityID(city_id);

        } else {
            if (!getCityID(mGaoDeCity).equals("0")) {
                map.put("city_id", getCityID(mGaoDeCity));
                UserManager.saveGaodeCityID(mGaoDeCityCode);

            } else {
                map.put("city_id", getCityID(mGaoDeCityCode));
                UserManager.saveGaodeCityID(getCityID(mGaoDeCityCode));
            }

        }


        map.put("address", add);
        map.put("location_lng", String.valueOf(location_lng));
        map.put("location_lat", String.valueOf(location_lat));
        LogUtil.i("地图页类型：type=" + mType);
        // Status is 2 only for type 820, and 1 for the rest; type 800 replaces it below.
        if (mType == 820) {

            map.put("status", "2");
        } else {

            map.put("status", "1");
        }
        // Only success continues to toNext. An error whose message contains "参数异常" asks for the
        // current location, other errors show their message, and failures are ignored.
        OnResponseListener listener = new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                toNext();
            }

            @Override
            public void onError(int code, String msg) {

                if (msg.contains("参数异常")) {
                    toastShow("请输入当前位置");
                } else {
                    toastShow(msg);
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        };
        // Type 800 (edit in AddressActivity) changes the address it was opened for, keeping its
        // status; the other types add one.
        if (mType == 800) {
            // Extras missing from the intent give id 0 and status 1.
            map.put("id", String.valueOf(getIntent().getIntExtra("id", 0)));
            map.put("status", String.valueOf(getIntent().getIntExtra("status", 1)));
            DataInterface.getInstance().updateAddress(map, listener);
        } else {
            DataInterface.getInstance().createAddress(map, listener);
        }
    }

    /**
     * 根据城市名（高德定位）匹配得到对应的城市ID
     *
     * @param cityName
     * @return
     */
    private String getCityID(String cityName) {
        // Returns the ID of the first city whose name contains the argument, e.g. "杭州" matches
        // "杭州市", and also stores it in mCityId. It returns "0" when the list is null, the argument
        // is null or nothing matches.
        LogUtil.i("地图ID：高德城市名：" + cityName);
        if (mCityBeans != null) {
            for (CityBean city : mCityBeans) {
                if (cityName != null && city.getCityName().contains(cityName)) {
                    mCityId = city.getCityID();
                    LogUtil.i("地图ID：已匹配到=" + mCityId);
                    return mCityId;
                }
            }
        } else {
            LogUtil.i("地图ID：mCityBeans空");
            return "0";
        }

        return "0";
    }

    /**
     * 完整地址，包含输入地址和当前选择的位置
     *
     * @return
     */
    private String getAddressString() {
        // Despite its name, cityCode holds the shown city name. For example, "杭州市" with input
        // "西湖区文三路" gives "杭州市西湖区文三路", while input already containing "杭州市" is returned unchanged.
        // With empty input, the geocoded text_address is used if it is longer than two characters,
        // otherwise "".
        String cityCode = user_select_city.getText().toString();
        String addr = edit_address.getText().toString();
        if (!TextUtils.isEmpty(addr)) {
            if (!TextUtils.isEmpty(cityCode)) {
                if (addr.contains(cityCode)) {
                    return addr;
                } else {
                    return cityCode + addr;
                }
            } else  {
                return addr;
            }
        } else {
            addr = text_address.getText().toString();
            if (!TextUtils.isEmpty(addr) && addr.length() > 2) {
                return addr;
            } else {
                return "";
            }
        }

    }


    private void toNext() {

        // Types 1, 804 and 822 read mUserSelectCity, so they rely on a reverse geocode, a city
        // choice or an address click having set it.
        switch (mType) {
            case 0://进入主页
                animStartActivity(MainActivity.class);
                animFinish();
                break;
            case 1: {
                String address = getAddressString();
                Intent intent = new Intent();
                intent.putExtra("city", mUserSelectCity.getCityName());
                intent.putExtra("city_id", mUserSelectCity.getCityID());
                intent.putExtra("address", address);
                // Type 1 returns the same extras and result code 804 as type 804.
                setResult(804, intent);
                animFinish();
                break;
            }
            case 2:
                animFinish();
                break;
            case 24://地图生成分享图

                // The screenshot arrives asynchronously and is saved under a random UUID name
                // before the check. If the address is empty or mLatitudeMsg is still 0.0, a toast
                // appears and the activity stays open.
                mAMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {
                        //对地图截屏

                        if (bitmap == null) {
                            return;
                        }
                        String imgPath = BitmapLoader.saveBitmapToLocal(bitmap, UUID.randomUUID().toString());
                        Intent intent = new Intent();
                        if (TextUtils.isEmpty(getAddressString()) ||
                                mLatitudeMsg == 0 || mLatitudeMsg == 0) {
                            toastShow("请选择正确的地址");
                            return;
                        }
                        intent.putExtra("latitude", mLatitudeMsg);
                        intent.putExtra("longitude", mLongitudeMsg);
                        // "mapview" always carries 17, the zoom initMap sets, not the current
                        // zoom.
                        intent.putExtra("mapview", 17);
                        intent.putExtra("street", getAddressString());
                        intent.putExtra("path", imgPath);//地图截取-图片地址保存到本地
                        LogUtil.i("位置-发送的经纬度信息：latitude：" + latitude + "--longitude:" + longitude + "---street:" + mAdd);
                        // Result code 25 carries the chosen coordinates, address and image path.
                        setResult(25, intent);
                        animFinish();
                    }
                });

                break;
            // Types 800, 820 and 2 only finish; the save already happened in createAddress for 800
            // and 820.
            case 800:
                animFinish();
                break;
            case 804: {
                LogUtil.i("地图返回？？？");
                String address = getAddressString();
                Intent intent = new Intent();
                intent.putExtra("city", mUserSelectCity.getCityName());
                intent.putExtra("city_id", mUserSelectCity.getCityID());
                intent.putExtra("address", address);
                setResult(804, intent);
                animFinish();
                break;
            }
            case 820:
                animFinish();
                break;
            case 822: {
                // Type 822 also stores a custom location flag, the coordinates and the city name
                // and ID in UserManager, so they outlast this screen.
                UserManager.setDiyLocation(true);
                UserManager.latitudeAndLongitude(new String[]{String.valueOf(mUserSelectCity.getLatitude()), String.valueOf(mUserSelectCity.getLongitude())});
                String address = getAddressString();
                Intent intent = new Intent();
                intent.putExtra("city", mUserSelectCity.getCityName());
                UserManager.indexUserCityName(mUserSelectCity.getCityName());
                intent.putExtra("city_id", mUserSelectCity.getCityID());
                UserManager.indexUserCityId(mUserSelectCity.getCityID());
                intent.putExtra("address", address);
                setResult(822, intent);
                animFinish();
                break;
            }
        }

    }

    /**
     * Empty; onCreate calls it after initMap.
     */
    @Override
    public void reqData() {

    }


}
