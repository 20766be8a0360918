/*
 * Stand-in for AMap's input tips: places of the backend replacement's list whose name, address or
 * city contain the typed keyword, the query's city first, reported on the main thread.
 */
package com.amap.api.services.help;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    /**
     * The context argument is ignored in this stub.
     */
    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", query.keyword);
        params.put("city", query.city);
        params.put("citylimit", query.cityLimit ? "1" : "0");
        PlaceService.post("search", params, new PlaceService.Callback() {
            @Override
            public void done(Object data, int code) {
                List<Tip> tips = new ArrayList<>();
                if (data instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) data).size(); i++) {
                        JSONObject p = ((JSONArray) data).getJSONObject(i);
                        // Only name, address and point are set here, while AMap's Tip also carries
                        // a POI id, district and adcode, which this Tip lacks.
                        tips.add(new Tip(p.getString("name"), p.getString("address"),
                                new LatLonPoint(p.getDoubleValue("lat"), p.getDoubleValue("lng"))));
                    }
                }
                listener.onGetInputtips(tips, code);
            }
        });
    }
}
