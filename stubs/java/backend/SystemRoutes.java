/*
 * Backend replacement: start-up paths (launch with the offered update, share info, push registration),
 * the place dictionaries, the seeker's select lists and uploads.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Registers each route on Backend b against the shared Store. The share page from data.share is
 * stored once as share.html so that getShare can link to it. An upload is saved under its type, a
 * random UUID and the original extension, and the same URL is returned under both num0 and 0.
 */
class SystemRoutes {
    static void register(Backend b) {
        Store st = b.store;
        JSONObject share = st.data.getJSONObject("share");
        st.files.put("share.html", share.getString("page").getBytes(StandardCharsets.UTF_8));
        // The offered version is data.app_update; its apk names a stored file, served as appUrl.
        b.route("/system/launch", req -> {
            JSONObject update = st.data.getJSONObject("app_update");
            JSONObject out = new JSONObject();
            out.put("appUpdate", update.getIntValue("appUpdate"));
            out.put("appUpdateForce", update.getIntValue("appUpdateForce"));
            out.put("appUpdateMsg", update.getString("appUpdateMsg"));
            if (!update.getString("apk").isEmpty()) {
                out.put("appUrl", b.fileUrl(update.getString("apk")));
            }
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
            out.put("title", share.getString("title"));
            out.put("info", share.getString("info"));
            out.put("image", share.getString("image"));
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
