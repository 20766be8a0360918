/* Stand-in for AMap's point of interest: one place of the backend replacement's place list. */
package com.amap.api.services.core;

import com.alibaba.fastjson.JSONObject;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final String cityName;
    private final LatLonPoint point;

    /** From a place row of the backend replacement (name, address, city, lat, lng). */
    public PoiItem(JSONObject place) {
        title = place.getString("name");
        snippet = place.getString("address");
        cityName = place.getString("city");
        point = new LatLonPoint(place.getDoubleValue("lat"), place.getDoubleValue("lng"));
    }

    public String getTitle() {
        return title;
    }

    /** The place's address. */
    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
