/*
 * Launch screen that checks runtime permissions, loads startup data from the server and routes the
 * user onward. reqData stores the app-update flag, may send default chat messages and caches
 * select data. initView reads the guide and login flags, starts permission handling, and for a
 * stored user registers with JMessage and saves the JPush registration id. Permission outcomes are
 * posted as delayed messages to MyHandler, whose codes map to toNext types. toNext starts a
 * one-shot AMap location request and opens the guide, identity selection, a main screen or
 * NotLocationActivity. The location listener stores the city and coordinates and, when no city id
 * is stored yet, maps the city name to an API city id.
 */
package com.pribevo.kuaipin.activity.welcome;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.MainActivity;
import com.pribevo.kuaipin.activity.company.CompanyMainActivity;
import com.pribevo.kuaipin.activity.login.SelectIdentityActivity;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.APICityBean;
import com.pribevo.kuaipin.bean.LaunchBean;
import com.pribevo.kuaipin.bean.ProvBean;
import com.pribevo.kuaipin.utils.MapUtil;
import com.pribevo.kuaipin.utils.MsgTool;
import com.pribevo.kuaipin.utils.SpUtils;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseFragmentActivity {

    private MyHandler mHandler;
    /**
     * Value of "app_first", which GuideActivity sets to true when either of its buttons is
     * pressed.
     */
    private boolean mGuideSeen;
    private boolean mIsLogin;

    /**
     * Intent extra keys. initView reads only EXTRA_FROM_USERNAME and EXTRA_MSG_TYPE from the
     * launching intent.
     */
    public static final String EXTRA_FROM_USERNAME = "extra_from_username";
    public static final String EXTRA_FROM_APPKEY = "extra_from_appkey";
    public static final String EXTRA_MSGID = "extra_msgid";
    public static final String EXTRA_MSG_TYPE = "extra_msg_type";

    private String mJgUserName;
    /**
     * Message-type extra. The value "custom" makes toNext add isIm=true to the main-screen intent.
     */
    private String mJgExtra;

    public AMapLocationClient mLocationClient = null;
    /**
     * Receives the result of the single request started in toNext. Only a fix with error code 0 is
     * used, so a failed fix leaves stored location data unchanged.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

            if (null != aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    double latitude = aMapLocation.getLatitude();//获取纬度
                    double longitude = aMapLocation.getLongitude();//获取经度
                    String province = aMapLocation.getProvince();
                    LogUtil.i("城市ID测试3：city=" + aMapLocation.getCity());
                    UserManager.saveCity(aMapLocation.getCity());
                    // Kept so the getApiCityList callback can map this name to an API city id.
                    mGaodeCityName=aMapLocation.getCity();
                    UserManager.saveGaodeCityID(aMapLocation.getCityCode());
                    // Coordinates are stored only when UserManager.isDiyLocation() returns false.
                    // The city name and AMap city code are stored on every successful fix.
                    if(!UserManager.isDiyLocation()){
                        UserManager.latitudeAndLongitude(new String[]{String.valueOf(aMapLocation.getLatitude()),String.valueOf(aMapLocation.getLongitude())});
                    }
                    LogUtil.i("启动页定位：" + aMapLocation.getCity());
                    // Called with null, its return value serves as the stored city id. The API
                    // list is fetched only when that value is empty. getApiCityList later passes
                    // the mapped id.
                    if(TextUtils.isEmpty(UserManager.indexUserCityId(null))){
                        getApiCityList();
                    }
                }
            }
        }
    };
    public AMapLocationClientOption mLocationOption = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        reqData();
    }

    @Override
    public void initView() {
        mGuideSeen = SpUtils.getBool(myActivity, "app_first");
        mIsLogin = UserManager.isLogin();
        mJgUserName = getIntent().getStringExtra(EXTRA_FROM_USERNAME);
        mJgExtra = getIntent().getStringExtra(EXTRA_MSG_TYPE);
        mHandler = new MyHandler(this);
        // On API 23 (M) and later permissions are checked at runtime. Older versions skip the
        // check and send message 1 after 1 s, which leads to toNext(0).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) initPermission();
        else mHandler.sendEmptyMessageDelayed(1, 1000);
        // JMessage registration and JPush binding run only for a positive stored user id.
        if (UserManager.getUserID() > 0) {
            initJg();
            bindJPush();
        }
    }

    //动态申请权限

    List<String> mPermissionList = new ArrayList<>();

    String[] permissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECORD_AUDIO,
    };

    private void initPermission() {
        // Cleared first so a repeated call does not carry entries over from an earlier check.
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            LogUtil.i("动态权限申请：第" + i + "个权限状态：" + ContextCompat.checkSelfPermission(this, permissions[i]));
            // WRITE_SETTINGS is a special permission: a runtime request always denies it, so it is
            // not asked here.
            if (ContextCompat.checkSelfPermission(this, permissions[i])
                    != PackageManager.PERMISSION_GRANTED && !Manifest.permission.WRITE_SETTINGS.equals(permissions[i])) {//判断是否已有此权限
                mPermissionList.add(permissions[i]);
            }
        }
        // Example: if only CAMERA and RECORD_AUDIO are missing, a two-element array is requested.
        // If nothing is missing, message 1 is sent after 1 s.
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            String[] permissions = new String[mPermissionList.size()];
            for (int i = 0; i < mPermissionList.size(); i++) {
                permissions[i] = mPermissionList.get(i);
            }
            // 809 is the request code that onRequestPermissionsResult matches before acting.
            ActivityCompat.requestPermissions(this, permissions, 809);

        } else {
            //说明权限都已经通过，可以做你想做的事情去
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denial sends message 2, otherwise message 1 is sent, both after 1 s. An empty
        // grantResults array finds no denial and so also sends message 1.
        if (requestCode == 809) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限
                mHandler.sendEmptyMessageDelayed(2, 1000);

            } else {
                //权限已被全部允许
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }

        }
    }


    /**
     * A static class holding only a WeakReference, so pending delayed messages do not keep a
     * finished activity reachable. A message arriving after the activity is collected is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<WelcomeActivity> mActivity;

        MyHandler(WelcomeActivity activity) {
            mActivity = new WeakReference<WelcomeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity activity = mActivity.get();
            if (activity == null) return;
            // Only type 2 takes a different path in toNext (NotLocationActivity). Types 0, 1 and 3
            // all go through the same guide, login and identity routing.
            switch (msg.what) {
                case 1:
                    activity.toNext(0);
                    break;
                case 2:
                    if (UserManager.isLocation()) {
                        activity.toNext(1);
                    } else {
                        activity.toNext(2);
                    }
                    break;
                case 3:
                    activity.toNext(3);
                    break;
                default:
                    activity.toNext(1);
                    break;
            }
        }
    }


    @Event(value = {})
    private void setClick(View view) {
        switch (view.getId()) {


        }

    }

    @Override
    public void initData() {
        // The province list is fetched only while the "prov_list_json" cache is empty. getCityInfo
        // fills that cache.
        if (TextUtils.isEmpty(SpUtils.getStr("prov_list_json"))) {
            getAddress();
        }
        // Share info is fetched on every launch and overwrites the stored values on success.
        getShare();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void reqData() {
        Map<String, String> map = new HashMap<>();
        DataInterface.getInstance().launch(map, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                LaunchBean launchBean = fromJson(data.toString(), LaunchBean.class);
                // appUpdate 1 stores true and any other value stores false, so "app_is_up" always
                // reflects the latest launch response.
                if (launchBean.getAppUpdate() == 1) {
                    SpUtils.setBool("app_is_up", true);
                } else {
                    SpUtils.setBool("app_is_up", false);
                }
                // Default chat messages and the select-data cache are produced only on launch
                // success. On error or failure neither runs.
                initChatMsg(launchBean);
                getSelectData();
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }


    private void getShare() {
        DataInterface.getInstance().getShare(new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jsonObject = JSON.parseObject(data.toString());
                UserManager.saveShareInfo(jsonObject.getString("title"), jsonObject.getString("info"), jsonObject.getString("image"), jsonObject.getString("url"));

            }

            @Override
            public void onError(int code, String msg) {
                // On error the share request is the only one here that shows a toast to the user.
                toastShow(getResources().getString(R.string.rq_time));
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void getAddress() {
        DataInterface.getInstance().getProv(new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                List<ProvBean> provBeans = JSON.parseArray(data.toString(), ProvBean.class);
                getCityInfo(provBeans);
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void getCityInfo(final List<ProvBean> list) {
        // The province list is cached before any city request is made, so failed city requests do
        // not cause initData to refetch provinces on the next launch.
        SpUtils.setStr("prov_list_json", JSON.toJSONString(list));
        for (final ProvBean item : list) {
            // One request is made per province, and each response is stored under its own key. For
            // example, province id 11 is stored under "city_list_prov_11", so the order in which
            // responses arrive does not matter.
            DataInterface.getInstance().getCityByProv(String.valueOf(item.getProv_id()), new OnResponseListener() {
                @Override
                public void onSuccess(Object data) {
                    //保存 省份City对应
                    SpUtils.setStr("city_list_prov_" + item.getProv_id(), data.toString());
                }

                @Override
                public void onError(int code, String msg) {

                }

                @Override
                public void onFailed(int code, String msg) {

                }
            });
        }
    }

    private void getSelectData() {
        DataInterface.getInstance().getSelect(new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                SpUtils.setStr("company_job_getSelect", data.toString());
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void bindJPush(){
        // The registration id reported by JPush for this device is sent to the server, and only
        // the result is logged.
        String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
        LogUtil.i("极光推送设备ID："+registrationID);
        DataInterface.getInstance().registrationSave(registrationID, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.i("极光推送设备ID绑定成功:" + data.toString());
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    public void toNext(int type) {
        // A new client and option are created on each call. Location starts for every type,
        // including type 2, which leaves for NotLocationActivity.
        mLocationOption = new AMapLocationClientOption();
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        // A one-shot request in battery-saving mode: the listener gets a single result and then
        // the request stops.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
        // Type 2 is handled before any guide or login check, and the return prevents a second
        // activity start.
        if (type == 2) {
            startActivity(new Intent(myActivity, NotLocationActivity.class));
            finish();
            return;
        }
        // mGuideSeen and mIsLogin are read once in initView. Guide not yet seen goes to
        // GuideActivity. When getLoginTime() is true, stored user info is deleted before choosing
        // an identity.
        // Identity 1 goes to CompanyMainActivity, and any other identity goes to MainActivity.
        if (!mGuideSeen) {
            animStartActivity(GuideActivity.class);
            finish();
        } else if (mIsLogin) {
            if (UserManager.getLoginTime()) {
                UserManager.deleteInfo();
                animStartActivity(SelectIdentityActivity.class);
                finish();
            } else if (UserManager.getUserIdentity() == 1) {
                Intent intent = new Intent(myActivity, CompanyMainActivity.class);
                LogUtil.i("通知栏来源检测："+mJgExtra);
                // mJgExtra is checked for null first because the launching intent may lack the
                // extra.
                if(mJgExtra!=null&&mJgExtra.equals("custom")){
                    intent.putExtra("isIm",true);
                }
                animStartActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(myActivity, MainActivity.class);
                LogUtil.i("通知栏来源检测："+mJgExtra);
                if(mJgExtra!=null&&mJgExtra.equals("custom")){
                    intent.putExtra("isIm",true);
                }
                animStartActivity(intent);
                finish();
            }
        } else {
            animStartActivity(SelectIdentityActivity.class);
            finish();
        }
    }

    private void initJg() {
        LogUtil.i("开始注册极光");
        // Login follows only when registration reports the message "Success" or response code
        // 898001. Any other result is logged only.
        JMessageClient.register(UserManager.getUserJGID(0), UserManager.getUserJgPassword(), new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                LogUtil.i("极光注册：i=" + responseCode + "s=" + responseMessage);
                if (responseMessage.equals("Success") || responseCode == 898001) {
                    loginJg();
                }
            }
        });
    }

    private void loginJg() {
        // The login result is only logged and does not affect routing.
        JMessageClient.login(UserManager.getUserJGID(0), UserManager.getUserJgPassword(), new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                LogUtil.i("极光登录：i=" + responseCode + "s=" + responseMessage);
            }
        });
    }

    /**
     * 初始化默认聊天内容
     *
     * @param launchBean
     */
    private void initChatMsg(LaunchBean launchBean) {
        // Requires a non-null, non-empty job list, and the messages are sent only when the user
        // identity is 1.
        if (launchBean != null && launchBean.getNopush_jobs() != null && launchBean.getNopush_jobs().size() > 0) {
            if (UserManager.getUserIdentity() != 1) {
                return;
            }
            // Sends one custom message per job to that item's user id. The extras carry
            // first_job_info "1" plus the job fields converted to strings.
            for (LaunchBean.NopushJobsBean item : launchBean.getNopush_jobs()) {
                Map<String, String> extras = new HashMap<String, String>();
                extras.put("first_job_info", "1");
                extras.put("company_job_id", String.valueOf(item.getJob().getCompany_job_id()));
                extras.put("job_name", item.getJob().getJob_name());
                extras.put("type", item.getJob().getType());
                extras.put("job_year", item.getJob().getJob_year());
                extras.put("salary_max", String.valueOf(item.getJob().getSalary_max()));
                extras.put("salary_min", String.valueOf(item.getJob().getSalary_min()));
                extras.put("company_address", item.getJob().getAddress());
                extras.put("content", item.getJob().getContent());
                extras.put("head", item.getJob().getHead());
                extras.put("title", item.getJob().getTitle());
                extras.put("scale", item.getJob().getScale());
                extras.put("company_id", String.valueOf(item.getJob().getCompany_id()));
                MsgTool.sendCustomMsg(extras, item.getUser_id());
            }
        }
    }

    //==========定位获取城市编码相关==========
    private String mGaodeCityName;


    private void getApiCityList() {
        Map<String, String> map = new HashMap<>();
        // Requests the city list with type "1".
        map.put("type","1");
        DataInterface.getInstance().getCityList(map, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                List<APICityBean> list=JSON.parseArray(data.toString(),APICityBean.class);
                // Maps the city name from the last fix to an id from the API list, which is then
                // stored through indexUserCityId.
                String id=MapUtil.Welcomegd2CityID(mGaodeCityName,list);
                UserManager.indexUserCityId(id);
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }




}
