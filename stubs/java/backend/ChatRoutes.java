/* Backend replacement: a company user's automatic chat replies (/user_chat/*AutomaticMsg). */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class ChatRoutes {
    static void register(Backend b) {
        Store st = b.store;
        List<JSONObject> auto = st.table("automatic_msg");
        b.route("/user_chat/getAutomaticMsg", req -> {
            int me = req.user().getIntValue("id");
            JSONArray out = new JSONArray();
            for (JSONObject row : auto) {
                if (row.getIntValue("company_user_id") == me) {
                    JSONObject r = new JSONObject();
                    r.put("id", row.get("id"));
                    r.put("msg", row.get("msg"));
                    r.put("status", row.get("status"));
                    out.add(r);
                }
            }
            return out;
        });
        b.route("/user_chat/addAutomaticMsg", req -> {
            JSONObject row = new JSONObject();
            row.put("id", st.newId());
            row.put("company_user_id", req.user().getIntValue("id"));
            row.put("msg", req.str("msg"));
            row.put("status", 0);
            auto.add(row);
            return "";
        });
        b.route("/user_chat/editAutomaticMsg", req -> {
            own(auto, req).put("msg", req.str("msg"));
            return "";
        });
        b.route("/user_chat/deleteAutomaticMsg", req -> {
            auto.remove(own(auto, req));
            return "";
        });
        b.route("/user_chat/setAutomaticMsg", req -> {
            JSONObject chosen = own(auto, req);
            for (JSONObject row : auto) {
                if (row.getIntValue("company_user_id") == chosen.getIntValue("company_user_id")) {
                    row.put("status", row == chosen ? 1 : 0);
                }
            }
            return "";
        });
    }

    /** The caller's row with the request's id, or Fail 201. */
    private static JSONObject own(List<JSONObject> rows, Backend.Req req) {
        int me = req.user().getIntValue("id");
        for (JSONObject row : rows) {
            if (row.getIntValue("id") == req.num("id") && row.getIntValue("company_user_id") == me) {
                return row;
            }
        }
        throw new Backend.Fail(201, "没有这条回复");
    }
}
