/*
 * Backend replacement: the recruiter's company profile (table "company", one row per user_id). A row
 * keeps the form's fields (images and company_tags as lists) plus company_id, user_id and the names
 * readers show (industry, scale, city), resolved from the data file when the row is written.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class CompanyRoutes {
    /** The fields /company/create and /company/update send. */
    private static final String[] FIELDS = {"head", "title", "phone", "address", "industry_id", "content",
            "scale_id", "images", "company_tags", "city_id"};

    static void register(Backend b) {
        Store st = b.store;
        b.route("/company/getExtra", req -> {
            JSONObject out = new JSONObject();
            out.put("industry", st.list("industries"));
            out.put("tags", st.list("company_tags"));
            return out;
        });
        b.route("/company/create", req -> {
            JSONObject user = req.user();
            JSONObject row = st.find("company", "user_id", user.getIntValue("id"));
            if (row == null) {
                row = new JSONObject();
                row.put("company_id", st.newId());
                row.put("user_id", user.getIntValue("id"));
                row.put("head", "");
                st.table("company").add(row);
            }
            write(st, row, req);
            JSONObject out = new JSONObject();
            out.put("company_id", row.getIntValue("company_id"));
            return out;
        });
        b.route("/company/update", req -> {
            JSONObject row = own(st, req);
            write(st, row, req);
            return new JSONObject();
        });
        b.route("/company/getCompany", req -> {
            JSONObject row = st.find("company", "user_id", req.user().getIntValue("id"));
            return row == null ? new JSONObject() : row;
        });
        b.route("/company/getCompanyByUser", req -> {
            req.user();
            JSONObject row = st.find("company", "company_id", req.num("company_id"));
            if (row == null) {
                throw new Backend.Fail(201, "公司不存在");
            }
            JSONObject out = new JSONObject();
            out.putAll(row);
            JSONObject identity = st.find("company_identity", "company_id", row.getIntValue("company_id"));
            boolean identified = identity != null && identity.getIntValue("status") == 2;
            out.put("is_identify", identified ? 1 : 0);
            if (identified) {
                out.put("real_company_name", identity.getString("company_name"));
                out.put("setup_time", identity.getString("setup_time"));
                out.put("company_boss", identity.getString("company_boss"));
            }
            out.put("active_time", row.getString("update_time"));
            JSONArray jobs = new JSONArray();
            for (JSONObject job : st.table("company_job")) {
                if (job.getIntValue("company_id") == row.getIntValue("company_id")) {
                    jobs.add(CompanyJobRoutes.listed(job));
                }
            }
            out.put("company_job", jobs);
            return out;
        });
    }

    /** The caller's company row, or Fail 201. */
    static JSONObject own(Store st, Backend.Req req) {
        JSONObject row = st.find("company", "user_id", req.user().getIntValue("id"));
        if (row == null) {
            throw new Backend.Fail(201, "公司不能为空");
        }
        return row;
    }

    /** Copies the sent fields into the row and resolves the names shown for its ids. */
    private static void write(Store st, JSONObject row, Backend.Req req) {
        for (String field : FIELDS) {
            if (!req.params.containsKey(field)) {
                continue;
            }
            if (field.equals("images") || field.equals("company_tags")) {
                row.put(field, split(req.str(field), ","));
            } else if (field.endsWith("_id")) {
                row.put(field, req.num(field));
            } else {
                row.put(field, req.str(field));
            }
        }
        if (row.getString("title") == null || row.getString("title").isEmpty()) {
            throw new Backend.Fail(201, "请填写公司名称");
        }
        row.put("industry", Store.name(st.list("industries"), "industry_id", row.getIntValue("industry_id"), "name"));
        row.put("scale", Store.name(st.data.getJSONObject("job_select").getJSONArray("scale"), "scale_id",
                row.getIntValue("scale_id"), "scale"));
        row.put("city", Store.name(st.list("cities"), "city_id", row.getIntValue("city_id"), "city"));
        row.putIfAbsent("images", new JSONArray());
        row.putIfAbsent("company_tags", new JSONArray());
        row.put("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        for (JSONObject job : st.table("company_job")) {
            if (job.getIntValue("company_id") == row.getIntValue("company_id")) {
                CompanyJobRoutes.copyCompany(row, job);
            }
        }
    }

    /** The non-empty parts of a text joined by sep ("a,b," gives [a, b]). */
    static JSONArray split(String text, String sep) {
        JSONArray out = new JSONArray();
        for (String part : text.split(sep)) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }
}
