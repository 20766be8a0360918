/*
 * Stand-in for AMap's location client: takes the device's last known fix from Android's
 * LocationManager, names its city (nearest city of the backend replacement's list) and delivers it
 * on the main thread, once or every two seconds as the option says.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.PlaceService;

import java.util.HashMap;
import java.util.Map;

public class AMapLocationClient {
    /** AMap's default interval between fixes when not locating once. */
    private static final long INTERVAL = 2000;
    /** AMap's error codes: network failure, permission missing, no fix to be had. */
    private static final int ERROR_NETWORK = 4;
    private static final int ERROR_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!permitted(context)) {
            deliver(new AMapLocation(ERROR_PERMISSION));
            return;
        }
        final Location fix = lastFix(context, option.mode == AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        if (fix == null) {
            deliver(new AMapLocation(ERROR_NO_FIX));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(fix.getLatitude()));
        params.put("lng", String.valueOf(fix.getLongitude()));
        params.put("radius", "0");
        PlaceService.post("regeo", params, new PlaceService.Callback() {
            @Override
            public void done(Object data, int code) {
                AMapLocation location = new AMapLocation(fix, code == PlaceService.OK ? 0 : ERROR_NETWORK);
                if (data instanceof JSONObject) {
                    location.province = ((JSONObject) data).getString("province");
                    location.city = ((JSONObject) data).getString("city");
                    location.cityCode = ((JSONObject) data).getString("city_id");
                }
                deliver(location);
            }
        });
    }

    private void deliver(final AMapLocation location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
                if (!option.onceLocation) {
                    main.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startLocation();
                        }
                    }, INTERVAL);
                }
            }
        });
    }

    /** Whether the app holds a location permission. Shared with the map stand-in. */
    public static boolean permitted(Context context) {
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The device's last known fix: GPS first, or the network first when saving battery; null without
     * permission or fix. Shared with the map stand-in.
     */
    public static Location lastFix(Context context, boolean networkFirst) {
        if (!permitted(context)) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = networkFirst
                ? new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER, LocationManager.GPS_PROVIDER}
                : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        for (String provider : providers) {
            Location fix = lm.getLastKnownLocation(provider);
            if (fix != null) {
                return fix;
            }
        }
        return null;
    }
}
