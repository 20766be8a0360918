/*
 * Backend replacement: the outside list service of the example screen T_RefreshTwinkling_Activity
 * (utils.Ahttp, its host pointed at this machine by the kuaipin.host.<host> setting). It answers the
 * page asked for over the short item list data.example_items.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ExampleRoutes {
    private static final int PAGE_SIZE = 10;

    static void register(Backend b) {
        Store st = b.store;
        b.route("/rest/voucher/findMyVouchers.cs", req -> {
            JSONArray items = st.list("example_items");
            int page = Math.max(1, req.num("page"));
            int start = Math.min(items.size(), (page - 1) * PAGE_SIZE);
            int end = Math.min(items.size(), start + PAGE_SIZE);
            JSONObject out = new JSONObject();
            out.put("results", new JSONArray(items.subList(start, end)));
            out.put("page", page);
            out.put("pageSize", PAGE_SIZE);
            out.put("pageTotal", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            out.put("start", start);
            out.put("end", end);
            out.put("total", items.size());
            return out;
        });
    }
}
