/*
 * Stand-in for AMap's POI search: searches the backend replacement's place list by keyword and city,
 * or around a point within a radius, and reports to the listener on the main thread.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceService;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyword;
        final String city;

        /** The places carry no category, so the type takes no part in the search. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** With a bound: places around its centre; without: places of the query's city. */
    public void searchPOIAsyn() {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", query.keyword);
        if (bound != null) {
            params.put("lat", String.valueOf(bound.center.getLatitude()));
            params.put("lng", String.valueOf(bound.center.getLongitude()));
            params.put("radius", String.valueOf(bound.radius));
        } else {
            params.put("city", query.city);
        }
        PlaceService.post(bound != null ? "around" : "search", params, new PlaceService.Callback() {
            @Override
            public void done(Object data, int code) {
                ArrayList<PoiItem> pois = new ArrayList<>();
                if (data instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) data).size(); i++) {
                        pois.add(new PoiItem(((JSONArray) data).getJSONObject(i)));
                    }
                }
                listener.onPoiSearched(new PoiResult(pois), code);
            }
        });
    }
}
