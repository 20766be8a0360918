/*
 * Backend replacement: start-up paths (launch, share info, push registration), the place
 * dictionaries, the seeker's select lists and uploads.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

class SystemRoutes {
    static void register(Backend b) {
        Store st = b.store;
        st.files.put("share.html", "<html><body><h1>快聘</h1><p>找工作，招人才，上快聘</p></body></html>"
                .getBytes(StandardCharsets.UTF_8));
        b.route("/system/launch", req -> {
            JSONObject out = new JSONObject();
            out.put("appUpdate", 0);
            out.put("appUpdateForce", 0);
            out.put("appUpdateMsg", "");
            // A company user's matches not yet sent as job cards; the app sends them at launch.
            out.put("nopush_jobs", req.params.containsKey("user_passhex") ? RecruiterRoutes.nopushJobs(st, req.user()) : new JSONArray());
            return out;
        });
        b.route("/common/getProv", req -> st.list("provinces"));
        b.route("/common/getCityByProv", req -> {
            JSONArray out = new JSONArray();
            for (Object o : st.list("cities")) {
                JSONObject city = (JSONObject) o;
                if (city.getIntValue("prov_id") == req.num("prov_id")) {
                    out.add(city);
                }
            }
            return out;
        });
        b.route("/common/getCity", req -> st.list("cities"));
        b.route("/company_job/getSelect", req -> st.data.getJSONObject("job_select"));
        b.route("/webshare/getShare", req -> {
            JSONObject out = new JSONObject();
            out.put("title", "快聘");
            out.put("info", "找工作，招人才，上快聘");
            out.put("image", "");
            out.put("url", b.fileUrl("share.html"));
            return out;
        });
        b.route("/registration/save", req -> {
            req.user().put("registration", req.str("registration"));
            return "";
        });
        b.route("/common/upload", req -> {
            byte[] file = req.files.get("images");
            if (file == null) {
                throw new Backend.Fail(201, "没有文件");
            }
            String original = req.fileNames.get("images");
            String name = req.str("type") + "-" + UUID.randomUUID()
                    + (original.contains(".") ? original.substring(original.lastIndexOf('.')) : "");
            st.files.put(name, file);
            JSONObject out = new JSONObject();
            out.put("num0", b.fileUrl(name));
            out.put("0", b.fileUrl(name));
            return out;
        });
    }
}
