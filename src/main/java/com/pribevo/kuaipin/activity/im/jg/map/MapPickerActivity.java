/*
 * Lets the user pick a place to send into a chat conversation, or shows a received place and
 * offers navigation to it, depending on the boolean "sendLocation" extra. In send mode,
 * own-location fixes and camera moves after a touch reverse-geocode the map centre. The returned
 * city code scopes a 500 m nearby-POI search, whose results fill the list through
 * MapPickerAdapter. The send menu item then screenshots the map and returns the selected point,
 * street and image path as the activity result. mLatitude, mLongitude and mStreet are the shared
 * selection that fixes, camera moves and list taps overwrite.
 */
package com.pribevo.kuaipin.activity.im.jg.map;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.im.jg.img.BitmapLoader;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.utils.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.picker_activity_map_picker)
public class MapPickerActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {

    // 地图相关
    @ViewInject(R.id.bmapView)
    MapView mMapView;
    @ViewInject(R.id.define_my_location)
    ImageButton defineMyLocationButton;
    @ViewInject(R.id.list)
    ListView list;
    @ViewInject(R.id.loading)
    ProgressBar loading;
    @ViewInject(R.id.mapholder)
    private RelativeLayout relativeLayout;
    @ViewInject(R.id.bmap_center_icon)
    ImageView bmap_center_icon;// 中心图标
    @ViewInject(R.id.daohang_text)
    TextView daohang_text;

    private static String TAG = "发送位置：";
    MapPickerAdapter mAdapter;
    List<PoiItem> mInfoList;
    PoiItem mCurentInfo;
    private GeocodeSearch mGeocoderSearch;
    private AMap mAMap;
    /**
     * Selected point, written by own-location fixes, camera moves after a touch and list taps;
     * read by the POI search and put into the send result.
     */
    private double mLongitude; // 经度
    private double mLatitude; // 纬度
    private LatLng mLocationLatLng;
    Conversation conv;
    private View mPopupView;
    private boolean mSendLocation;
    private String mAddress;
    private Point mCenterPoint = null;

    /**
     * Last own-location fix only; camera moves and list taps never change it, so the my-location
     * button can always return to it.
     */
    private double mLongitudeMe; // 当前位置经度
    private double mLatitudeMe; // 当前位置纬度

    private String mStreet; // 在列表中点击时获取的位置信息

    private boolean isFirstLoc = true;

    /**
     * Screen metrics filled in onCreate; mWidth and mHeight are read again when the send item is
     * chosen.
     */
    protected int mDensityDpi;
    protected int mWidth;
    protected int mHeight;
    protected float mDensity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view must get each lifecycle call from its activity, so this and the overrides
        // below forward them.
        mMapView.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDensity = dm.density;
        mDensityDpi = dm.densityDpi;
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        mPopupView = LayoutInflater.from(this).inflate(R.layout.location_popup_layout, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void reqData() {

    }

    @Override
    public void initView() {
        // Must be read before initMap runs, because initMap uses it to decide whether to apply the
        // custom my-location style.
        mSendLocation = getIntent().getBooleanExtra("sendLocation", false);
        String targetId = getIntent().getStringExtra("targetId");
        String targetAppKey = getIntent().getStringExtra("targetAppKey");
        long groupId = getIntent().getLongExtra("groupId", 0);
        // initMap comes before initIntent because initIntent uses mAMap to place the marker and
        // move the camera.
        initMap();
        initIntent();
        // 判断是否是群组
        if (groupId != 0) {
            // A non-zero groupId selects the group conversation; otherwise the single conversation
            // with targetId and targetAppKey is used. The send path checks conv for null before
            // returning a result.
            conv = JMessageClient.getGroupConversation(groupId);
        } else {
            conv = JMessageClient.getSingleConversation(targetId, targetAppKey);
        }
        // Starts a one-shot device fix. It fills mOriginLatitude/mOriginLongitude, the navigation
        // origin.
        initLocation();
    }

    @Override
    public void initListener() {

    }

    @Event({R.id.to_daohang})
    private void setClick(View v) {
        switch (v.getId()) {
            case R.id.to_daohang:
                showNaviDialog();
                break;
        }
    }

    private void initIntent() {
        // Send mode gives the map holder a fixed height from the location dimension, while view
        // mode gives it the whole parent.
        if (mSendLocation) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.location));
            relativeLayout.setLayoutParams(p);
            mTitleBar.setTitle("发送位置");
            defineMyLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only recentres the camera. A new search follows only if a touch has already
                    // installed the camera change listener.
                    mAMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(mLatitudeMe, mLongitudeMe)));
                }
            });

        } else {
            defineMyLocationButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            relativeLayout.setLayoutParams(p);
            mTitleBar.setTitle("位置信息");
            // Both coordinates default to 0 when the extras are absent, so the marker and camera
            // would go to 0,0.
            mDestLatitude = getIntent().getDoubleExtra("latitude", 0);
            mDestLongitude = getIntent().getDoubleExtra("longitude", 0);

            LatLng latLng = new LatLng(mDestLatitude,
                    mDestLongitude);
            mLocDesc = getIntent().getStringExtra("locDesc");
            LogUtil.i("地址信息：" + mLocDesc);


            // The marker carries the description as its snippet, and its info window is opened at
            // once.
            mAMap.addMarker(new MarkerOptions().position(latLng).title("地点：").snippet(mLocDesc)).showInfoWindow();
            daohang_text.setText("地址：" + mLocDesc);
            bmap_center_icon.setVisibility(View.GONE);

            // Zoom 8, tilt 0 and bearing 30 around the destination; the zoomTo(17) below replaces
            // only the zoom, so the target and bearing stay.
            CameraUpdate update = CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(
                            latLng, 8, 0, 30));

            mAMap.moveCamera(update);

            mAMap.moveCamera(CameraUpdateFactory.zoomTo(17));


        }
    }

    /**
     * Nothing is searched for camera moves until the first finger lift, because only then does
     * this install the camera change listener.
     */
    AMap.OnMapTouchListener touchListener = new AMap.OnMapTouchListener() {

        @Override
        public void onTouch(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Set again on every lift, replacing the previous listener. From the first
                    // lift on, each onCameraChange call re-geocodes the new centre.
                    mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                        @Override
                        public void onCameraChange(CameraPosition position) {
                            LatLng target = position.target;
                            LogUtil.i(TAG + "地图位置中心点经纬度" + target.latitude + "---" + target.longitude);
                            mLatitude = target.latitude;
                            mLongitude = target.longitude;
                            // The centre is no longer the tapped POI, so its street goes too.
                            mStreet = null;
                            LatLonPoint latlonPoint = new LatLonPoint(mLatitude, mLongitude);
                            // Radius 500 in the map's own coordinate system; the answer arrives in
                            // onRegeocodeSearched.
                            RegeocodeQuery query = new RegeocodeQuery(latlonPoint, 500,
                                    "autonavi");
                            mGeocoderSearch.getFromLocationAsyn(query);
                        }

                        @Override
                        public void onCameraChangeFinish(CameraPosition position) {

                        }
                    });


                    // Hidden again once POI results arrive or a search fails.
                    loading.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    // 当前位置经度
    private double mOriginLongitude;
    // 当前位置纬度
    private double mOriginLatitude;
    // 位置描述
    private String mLocDesc;
    // 目的地经度
    private double mDestLongitude;
    // 目的地纬度
    private double mDestLatitude;

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        // Stores the navigation origin only when the error code is 0. On failure the origin keeps
        // its old value, which is 0.0 before any success.
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    // 当前位置纬度
                    mOriginLatitude = amapLocation.getLatitude();
                    // 当前位置经度
                    mOriginLongitude = amapLocation.getLongitude();
                    amapLocation.getProvince(); //获取省份
                    LogUtil.i("定位成功：latitude=" + mOriginLatitude + "---longitude=" + mOriginLongitude);


                }
            }
        }
    };

    private void initMap() {
        mAMap = mMapView.getMap();
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        mAMap.setOnMapTouchListener(touchListener);// 手指抬起后开始监听地图移动
        mInfoList = new ArrayList<>();
        // Turning on the my-location layer is what makes the map deliver fixes to
        // onMyLocationChange below.
        mAMap.setMyLocationEnabled(true);/*设置定位蓝点*/

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);/*设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒*/
        myLocationStyle.myLocationType(1);
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 自定义精度范围的圆形边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 自定义精度范围的圆形填充颜色
        // Initial zoom of 17, the same street-level zoom that view mode ends on.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(17));

        /*设置定位蓝点的Style*/
        if (mSendLocation) {
            mAMap.setMyLocationStyle(myLocationStyle);
        }


        UiSettings mUiSettings = mAMap.getUiSettings();//实例化UiSettings类对象
        // Zoom buttons are hidden; gestures still zoom.
        mUiSettings.setZoomControlsEnabled(false);//设置缩放按钮

        // 地理搜索
        mGeocoderSearch = new GeocodeSearch(this);
        // 设置搜索回调监听
        mGeocoderSearch.setOnGeocodeSearchListener(this);


        // 当前定位位置的经纬度
        mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            // Each fix moves both the selected point and the own point to the device position. It
            // drops the street, then starts a reverse-geocode and POI search around it, replacing
            // any earlier list choice.
            @Override
            public void onMyLocationChange(Location location) {
                // 定位回调监听
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
                mLatitudeMe = location.getLatitude();
                mLongitudeMe = location.getLongitude();
                // A known own position is what lets the send menu item act.
                mLocationLatLng = new LatLng(mLatitude, mLongitude);
                mStreet = null;
                LogUtil.i(TAG + "定位位置成功：经度：" + mLatitude +
                        "纬度:" + mLongitude);

                LatLonPoint latlonPoint = new LatLonPoint(mLatitude, mLongitude);
                RegeocodeQuery query = new RegeocodeQuery(latlonPoint, 500,
                        "autonavi");
                mGeocoderSearch.getFromLocationAsyn(query);
            }
        });


        list.setOnItemClickListener(this);
        // Single choice only; the check mark itself is drawn by the adapter from its checked
        // position.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The adapter holds mInfoList itself, so initPoiList refills this list in place rather
        // than replacing it.
        mAdapter = new MapPickerAdapter(this, mInfoList);
        list.setAdapter(mAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home goes back, but the method still falls through to the super call at the end.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        if (id == R.id.menu_send) {
            // The send item does nothing until the first own-location fix has set mLocationLatLng.
            if (mLocationLatLng != null) {
                int leftOffset = mWidth / 4;
                int topOffset = (int) (mHeight - mWidth * 1.1);
                int rightOffset = mWidth - leftOffset;
                int bottomOffset = mHeight - (int) (topOffset * 1.2);
                Rect rect = new Rect(leftOffset, topOffset, rightOffset, bottomOffset);
                // The screenshot arrives asynchronously. The coordinates and street sent are the
                // values the fields hold when the callback runs.
                mAMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {
                        if (bitmap != null && conv != null) {
                            // The bitmap is saved under a random UUID name, and the returned path
                            // goes back to the caller.
                            String path = BitmapLoader.saveBitmapToLocal(bitmap, UUID.randomUUID().toString());
                            Intent intent = new Intent();
                            intent.putExtra("latitude", mLatitude);
                            intent.putExtra("longitude", mLongitude);
                            intent.putExtra("street", mStreet);
                            intent.putExtra("path", path);
                            LogUtil.i(TAG + "位置-发送的经纬度信息：latitude：" + mLatitude + "--longitude:"
                                    + mLongitude + "---street:" + mStreet);
                            // Result code 25 carries latitude, longitude, street and path. The
                            // street is null unless the last selection came from a list tap.
                            setResult(25, intent);
                            finish();

                        } else {
                            Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The send menu exists only in send mode; returning false shows no menu in view mode.
        if (mSendLocation) {
            getMenuInflater().inflate(R.menu.picker_map, menu);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Setting the position and notifying redraws the check mark on the tapped row and removes
        // it from the old one.
        mAdapter.setCheckedPosition(position);
        mAdapter.notifyDataSetChanged();
        // Removes every marker and overlay drawn on the map.
        mAMap.clear();
        PoiItem poiItem = mAdapter.getItem(position);
        // The tapped POI becomes the selected point, and mStreet is set only here. A later camera
        // change or location fix overwrites mLatitude/mLongitude and clears mStreet.
        mLatitude = poiItem.getLatLonPoint().getLatitude();
        mLongitude = poiItem.getLatLonPoint().getLongitude();
        mStreet = poiItem.getSnippet();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the search's success code; on failure there is no result to search around.
        if (rCode != 1000) {
            loading.setVisibility(View.GONE);
            return;
        }
        // Only the city code from the reverse-geocoded address is used, to scope the POI search.
        LogUtil.i(TAG + "地理位置解析" + result.getRegeocodeAddress().getCity());
        String cityCode = result.getRegeocodeAddress().getCityCode();// 通过逆地理位置返回城市编码
        poiSearch(cityCode);

    }

    /**
     * 在指定城市内搜索当前中心点经纬度周边500米的位置
     *
     * @param cityCode
     */
    private void poiSearch(String cityCode) {
        // Reads mLatitude and mLongitude when called, so the circle is centred on the current
        // selection. That can differ from the geocoded point if the selection moved in between.
        LogUtil.i(TAG + "poiSearch");
        // Empty keyword and type with the city code, so the 500 m bound set below is what limits
        // the results.
        PoiSearch.Query query = new PoiSearch.Query("", "", cityCode);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // 设置周边搜索的中心点以及半径
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mLatitude, mLongitude), 500));
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        LogUtil.i(TAG + "onGeocodeSearched=" + result.toString());
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // On a failed search the spinner is hidden and the previous list stays.
        if (rCode != 1000) {
            loading.setVisibility(View.GONE);
            return;
        }
        LogUtil.i(TAG + "onPoiSearched位置周边搜索：" + result.getPois().size());
        initPoiList(result);

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        LogUtil.i(TAG + "onPoiItemSearched:i=" + i + "---poiTem=" + poiItem.getCityName());
    }

    private void initPoiList(PoiResult result) {
        // The list is refilled in place and the first row is checked. An empty result leaves no
        // rows, with the check position 0 pointing at nothing.
        ArrayList<PoiItem> pois = result.getPois();
        mInfoList.clear();
        mInfoList.addAll(pois);
        mAdapter.setCheckedPosition(0);
        mAdapter.notifyDataSetChanged();
        loading.setVisibility(View.GONE);
    }

    private Dialog dialog;

    public void showNaviDialog() {
        // Each call builds a new bottom sheet and replaces the dialog field that the click
        // handlers dismiss.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View sheet = LayoutInflater.from(this).inflate(R.layout.chat_daohang_layout, null);
        TextView gaodeMap = (TextView) sheet.findViewById(R.id.daohang_gd);
        TextView baiduMap = (TextView) sheet.findViewById(R.id.daohang_bd);
        TextView clear = (TextView) sheet.findViewById(R.id.daohang_clear);

        gaodeMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The origin is the one-shot device fix, 0.0 until it succeeds, and the
                // destination comes from the intent extras. The dialog closes only when the app is
                // installed; otherwise a toast is shown.
                if (MapUtil.isGdMapInstalled()) {
                    MapUtil.openGaoDeNavi(myActivity, mOriginLatitude, mOriginLongitude, "",
                            mDestLatitude, mDestLongitude, mLocDesc);
                    dialog.dismiss();
                } else {
                    toastShow("尚未安装高德地图");
                }
            }
        });

        baiduMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MapUtil.isBaiduMapInstalled()) {
                    MapUtil.openBaiDuNavi(myActivity, mOriginLatitude, mOriginLongitude, "",
                            mDestLatitude, mDestLongitude, mLocDesc);
                    dialog.dismiss();
                } else {
                    toastShow("尚未安装百度地图");
                }
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(sheet);
        Window dialogWindow = dialog.getWindow();
        // Without a window the sheet is never shown.
        if (dialogWindow == null) {
            return;
        }
        // Pinned to the bottom edge with zero offset, full screen width and content height.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    private void initLocation() {
        //初始化定位
        mLocationOption = new AMapLocationClientOption();
        // The location client is built on the application context.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        // One-shot Battery_Saving mode, so onLocationChanged fills the navigation origin once
        // rather than tracking it.
        mLocationOption.setOnceLocation(true); // 定位一次
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

}
