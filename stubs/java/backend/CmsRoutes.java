/*
 * Backend replacement: the texts the app shows (agreement, privacy terms, about page; from the
 * data file's "cms") and the feedback users send (table "feedback").
 */
package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * Serves texts from the data file's cms object by type, with an always empty logo, and stores
 * feedback without checking the login.
 */
class CmsRoutes {
    static void register(Backend b) {
        Store st = b.store;
        JSONObject cms = st.data.getJSONObject("cms");
        b.route("/cms/getContent", req -> {
            String content = cms.getString(req.str("type"));
            if (content == null) {
                throw new Backend.Fail(201, "没有该内容");
            }
            JSONObject out = new JSONObject();
            out.put("content", content);
            return out;
        });
        b.route("/cms/getAbout", req -> {
            JSONObject out = new JSONObject();
            out.put("about", cms.getString("about"));
            out.put("logo", "");
            out.put("conceal", cms.getString("conceal"));
            out.put("version", cms.getString("version"));
            return out;
        });
        b.route("/feedback/feedback", req -> {
            if (req.str("content").trim().isEmpty()) {
                throw new Backend.Fail(201, "请先输入内容再提交");
            }
            JSONObject row = new JSONObject();
            row.put("id", st.newId());
            row.put("user_id", req.num("user_id"));
            row.put("content", req.str("content"));
            st.table("feedback").add(row);
            return "";
        });
    }
}
