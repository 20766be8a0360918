/*
 * Backend replacement: the map stand-in's own paths over the "places" and "cities" lists of the data
 * file: keyword search in a city, places around a point, and the nearest city/place to a point.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class PlaceRoutes {
    static void register(Backend b) {
        Store st = b.store;
        // keyword (name, address or city contains it), city (name or id); citylimit=1 keeps only that
        // city, otherwise the city's places come first and the others follow.
        b.route("/place/search", req -> {
            String kw = req.str("keyword");
            String city = req.str("city");
            JSONArray inCity = new JSONArray();
            JSONArray others = new JSONArray();
            for (Object o : st.list("places")) {
                JSONObject p = (JSONObject) o;
                if (!kw.isEmpty() && !(p.getString("name").contains(kw) || p.getString("address").contains(kw)
                        || p.getString("city").contains(kw))) {
                    continue;
                }
                if (city.isEmpty() || city.equals(p.getString("city_id")) || p.getString("city").contains(city)
                        || city.contains(p.getString("city"))) {
                    inCity.add(p);
                } else if (!"1".equals(req.str("citylimit"))) {
                    others.add(p);
                }
            }
            inCity.addAll(others);
            return inCity;
        });
        // lat, lng, radius (metres), optional keyword: places within the radius, nearest first,
        // each with its distance.
        b.route("/place/around", req -> {
            double lat = Store.number(req.str("lat"));
            double lng = Store.number(req.str("lng"));
            String kw = req.str("keyword");
            JSONArray out = new JSONArray();
            for (Object o : st.list("places")) {
                JSONObject p = (JSONObject) ((JSONObject) o).clone();
                double d = distance(lat, lng, p);
                if (d <= req.num("radius") && (kw.isEmpty() || p.getString("name").contains(kw)
                        || p.getString("address").contains(kw))) {
                    p.put("distance", Math.round(d));
                    out.add(p);
                }
            }
            out.sort((x, y) -> Long.compare(((JSONObject) x).getLongValue("distance"),
                    ((JSONObject) y).getLongValue("distance")));
            return out;
        });
        // lat, lng, radius: the nearest city (with its province) and, when a place lies within the
        // radius, its address as the formatted address; otherwise the city name.
        b.route("/place/regeo", req -> {
            double lat = Store.number(req.str("lat"));
            double lng = Store.number(req.str("lng"));
            JSONObject city = nearest(st.list("cities"), lat, lng);
            JSONObject place = nearest(st.list("places"), lat, lng);
            JSONObject out = new JSONObject();
            out.put("city", city.getString("city"));
            out.put("city_id", city.getString("city_id"));
            for (Object o : st.list("provinces")) {
                if (((JSONObject) o).getIntValue("prov_id") == city.getIntValue("prov_id")) {
                    out.put("province", ((JSONObject) o).getString("prov"));
                }
            }
            boolean near = distance(lat, lng, place) <= req.num("radius");
            out.put("address", near ? place.getString("address") + place.getString("name") : city.getString("city"));
            return out;
        });
    }

    private static JSONObject nearest(JSONArray rows, double lat, double lng) {
        JSONObject best = null;
        for (Object o : rows) {
            JSONObject r = (JSONObject) o;
            if (best == null || distance(lat, lng, r) < distance(lat, lng, best)) {
                best = r;
            }
        }
        return best;
    }

    /** Great-circle distance in metres from a point to a row with lat/lng. */
    static double distance(double lat, double lng, JSONObject r) {
        double p1 = Math.toRadians(lat);
        double p2 = Math.toRadians(r.getDoubleValue("lat"));
        double dp = p2 - p1;
        double dl = Math.toRadians(r.getDoubleValue("lng") - lng);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
