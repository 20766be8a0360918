package com.pribevo.kuaipin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.bean.APICityBean;
import com.pribevo.kuaipin.bean.CityBean;

import java.util.List;

/**
 * Map helpers: matching a located city name to the server's city list, and handing a route on to
 * an installed map app.
 */
public class MapUtil {
    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    /**
     * Server city id of the MapActivity list entry whose name matches the located city name
     * ("北京市" matches "北京" and the other way round); null when none matches.
     */
    public static String gd2CityID(String cityName, List<CityBean> list) {
        if (cityName == null || list == null) {
            return null;
        }
        for (CityBean city : list) {
            if (sameCity(cityName, city.getCityName())) {
                return city.getCityID();
            }
        }
        return null;
    }

    /**
     * Same match for the launch screen's API city list; null when none matches, so nothing is
     * stored and the next launch tries again.
     */
    public static String Welcomegd2CityID(String cityName, List<APICityBean> list) {
        if (cityName == null || list == null) {
            return null;
        }
        for (APICityBean city : list) {
            if (sameCity(cityName, city.getCity())) {
                return city.getCityid();
            }
        }
        return null;
    }

    private static boolean sameCity(String located, String name) {
        if (name == null || name.isEmpty() || located.isEmpty()) {
            return false;
        }
        return name.contains(located) || located.contains(name);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(GAODE_PACKAGE);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(BAIDU_PACKAGE);
    }

    private static boolean isInstalled(String packageName) {
        try {
            BaseApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Route planning in the Gaode app from (slat, slon) to (dlat, dlon); coordinates are GCJ-02.
     */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        String uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&slat=" + slat + "&slon=" + slon + "&sname=" + Uri.encode(nonNull(sname))
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(nonNull(dname))
                + "&dev=0&t=0";
        open(context, uri, GAODE_PACKAGE);
    }

    /**
     * Driving directions in the Baidu app; the coordinates are passed as GCJ-02.
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        String uri = "baidumap://map/direction?origin=name:" + Uri.encode(nonNull(sname)) + "|latlng:" + slat + "," + slon
                + "&destination=name:" + Uri.encode(nonNull(dname)) + "|latlng:" + dlat + "," + dlon
                + "&coord_type=gcj02&mode=driving&src=" + Uri.encode(context.getPackageName());
        open(context, uri, BAIDU_PACKAGE);
    }

    private static void open(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
