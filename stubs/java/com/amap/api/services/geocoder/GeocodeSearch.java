/*
 * Stand-in for AMap's geocoder: reverse geocoding names the nearest city of the backend
 * replacement's list and the address of a place within the query's radius, on the main thread.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.PlaceService;

import java.util.HashMap;
import java.util.Map;

public class GeocodeSearch {
    /** Coordinate type of AMap's own (GCJ-02) coordinates, the only one the places use. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** On failure the address has empty names. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        Map<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(query.getPoint().getLatitude()));
        params.put("lng", String.valueOf(query.getPoint().getLongitude()));
        params.put("radius", String.valueOf(Math.round(query.radius)));
        PlaceService.post("regeo", params, new PlaceService.Callback() {
            @Override
            public void done(Object data, int code) {
                JSONObject d = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
                RegeocodeAddress address = new RegeocodeAddress(str(d, "city"), str(d, "city_id"), str(d, "address"));
                listener.onRegeocodeSearched(new RegeocodeResult(query, address), code);
            }
        });
    }

    private static String str(JSONObject d, String key) {
        String v = d.getString(key);
        return v == null ? "" : v;
    }
}
