/*
 * Backend replacement: the user's addresses (table "user_address": id, user_id, prov, city, city_id,
 * address, location_lng, location_lat, status). Status 1 is the selected address, one per user at a
 * time; 2 is a job address saved after the map was opened for one.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class AddressRoutes {
    static void register(Backend b) {
        Store st = b.store;
        b.route("/user_address/getUserAddress", req -> {
            int userId = req.user().getIntValue("id");
            JSONArray out = new JSONArray();
            for (JSONObject r : st.table("user_address")) {
                if (r.getIntValue("user_id") == userId) {
                    out.add(r);
                }
            }
            return out;
        });
        b.route("/user_address/createAddress", req -> {
            JSONObject row = new JSONObject();
            row.put("id", st.newId());
            row.put("user_id", req.user().getIntValue("id"));
            set(st, row, req);
            st.table("user_address").add(row);
            return new JSONObject();
        });
        b.route("/user_address/updateAddress", req -> {
            set(st, own(st, req), req);
            return new JSONObject();
        });
        b.route("/user_address/deleteAddress", req -> {
            st.table("user_address").remove(own(st, req));
            return new JSONObject();
        });
    }

    /** The caller's address named by "id", or Fail 201. */
    private static JSONObject own(Store st, Backend.Req req) {
        JSONObject row = st.find("user_address", "id", req.num("id"));
        if (row == null || row.getIntValue("user_id") != req.user().getIntValue("id")) {
            throw new Backend.Fail(201, "地址不存在");
        }
        return row;
    }

    /** The request's city (with its province), address, point and status; Fail 201 "参数异常" without address or known city. */
    private static void set(Store st, JSONObject row, Backend.Req req) {
        JSONObject city = null;
        for (Object o : st.list("cities")) {
            if (((JSONObject) o).getIntValue("city_id") == req.num("city_id")) {
                city = (JSONObject) o;
            }
        }
        if (city == null || req.str("address").trim().isEmpty()) {
            throw new Backend.Fail(201, "参数异常");
        }
        row.put("city_id", city.getString("city_id"));
        row.put("city", city.getString("city"));
        for (Object o : st.list("provinces")) {
            if (((JSONObject) o).getIntValue("prov_id") == city.getIntValue("prov_id")) {
                row.put("prov", ((JSONObject) o).getString("prov"));
            }
        }
        row.put("address", req.str("address"));
        row.put("location_lng", req.str("location_lng"));
        row.put("location_lat", req.str("location_lat"));
        row.put("status", req.num("status"));
        if (req.num("status") == 1) {
            for (JSONObject other : st.table("user_address")) {
                if (other != row && other.getIntValue("user_id") == row.getIntValue("user_id")
                        && other.getIntValue("status") == 1) {
                    other.put("status", 0);
                }
            }
        }
    }
}
