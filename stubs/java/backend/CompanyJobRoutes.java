/*
 * Backend replacement: a company's job posts (table "company_job") and the option lists of the post
 * form and of the company's resume filters. A row keeps the form's fields (tags and require as lists)
 * plus company_job_id, company_id, company_user_id, the names of its ids (job_year, education, age,
 * type_name) and the company's title, head, scale, address, company_industry, phone and city_id that
 * job cards show.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CompanyJobRoutes {
    /** The fields /company_job/create and /company_job/update send. */
    private static final String[] FIELDS = {"job_id", "job_name", "salary_min", "salary_max", "job_year_id",
            "min_education_id", "age_id", "content", "tags", "type", "require", "welfare"};

    static void register(Backend b) {
        Store st = b.store;
        JSONObject select = st.data.getJSONObject("job_select");
        b.route("/company_job/getExtra", req -> {
            JSONObject out = new JSONObject();
            out.put("job_year", select.getJSONArray("job_year"));
            out.put("education", select.getJSONArray("education_id"));
            out.put("tags", st.list("job_tags"));
            return out;
        });
        b.route("/resume/getSelect", req -> st.data.getJSONObject("resume_select"));
        b.route("/company_job/create", req -> {
            JSONObject company = CompanyRoutes.own(st, req);
            JSONObject row = new JSONObject();
            row.put("company_job_id", st.newId());
            row.put("company_id", company.getIntValue("company_id"));
            row.put("company_user_id", company.getIntValue("user_id"));
            write(st, row, req);
            copyCompany(company, row);
            st.table("company_job").add(row);
            JSONObject out = new JSONObject();
            out.put("company_job_id", row.getIntValue("company_job_id"));
            return out;
        });
        b.route("/company_job/update", req -> {
            write(st, own(st, req), req);
            return new JSONObject();
        });
        b.route("/company_job/getCompanyJobByCompany", req -> own(st, req));
        b.route("/company_job/getCompanyJobs", req -> {
            int user = req.user().getIntValue("id");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject row : st.table("company_job")) {
                if (row.getIntValue("company_user_id") == user) {
                    mine.add(0, row);
                }
            }
            JSONArray out = new JSONArray();
            int from = (Math.max(req.num("page"), 1) - 1) * Store.PAGE_SIZE;
            for (int i = from; i < Math.min(from + Store.PAGE_SIZE, mine.size()); i++) {
                out.add(listed(mine.get(i)));
            }
            return out;
        });
        b.route("/company_job/delCompanyJob", req -> {
            st.table("company_job").remove(own(st, req));
            return new JSONObject();
        });
    }

    /** The caller's post named by company_job_id, or Fail 201. */
    private static JSONObject own(Store st, Backend.Req req) {
        JSONObject row = st.find("company_job", "company_job_id", req.num("company_job_id"));
        if (row == null || row.getIntValue("company_user_id") != req.user().getIntValue("id")) {
            throw new Backend.Fail(201, "职位不存在");
        }
        return row;
    }

    /** A post as job lists show it: type is its name ("全职"). */
    static JSONObject listed(JSONObject row) {
        JSONObject out = new JSONObject();
        out.putAll(row);
        out.put("type", row.getString("type_name"));
        return out;
    }

    /** Copies the company fields that job cards show into a post. */
    static void copyCompany(JSONObject company, JSONObject job) {
        job.put("title", company.getString("title"));
        job.put("head", company.getString("head"));
        job.put("scale", company.getString("scale"));
        job.put("address", company.getString("address"));
        job.put("company_industry", company.getString("industry"));
        job.put("phone", company.getString("phone"));
        job.put("city_id", company.getIntValue("city_id"));
    }

    /** Copies the sent fields into the post and resolves the names shown for its ids. */
    private static void write(Store st, JSONObject row, Backend.Req req) {
        for (String field : FIELDS) {
            if (!req.params.containsKey(field)) {
                continue;
            }
            if (field.equals("tags")) {
                row.put(field, CompanyRoutes.split(req.str(field), ","));
            } else if (field.equals("require")) {
                row.put(field, CompanyRoutes.split(req.str(field), ";"));
            } else if (field.endsWith("_id") || field.startsWith("salary_") || field.equals("type")) {
                row.put(field, req.num(field));
            } else {
                row.put(field, req.str(field));
            }
        }
        String job = Store.name(st.list("jobs"), "job_id", row.getIntValue("job_id"), "job");
        if (job.isEmpty()) {
            throw new Backend.Fail(201, "请选择职位名称");
        }
        if (row.getString("job_name") == null || row.getString("job_name").isEmpty()) {
            row.put("job_name", job);
        }
        JSONObject select = st.data.getJSONObject("job_select");
        row.put("job_year", Store.name(select.getJSONArray("job_year"), "job_year_id",
                row.getIntValue("job_year_id"), "job_year"));
        row.put("education", Store.name(select.getJSONArray("education_id"), "education_id",
                row.getIntValue("min_education_id"), "education"));
        row.put("age", Store.name(st.data.getJSONObject("resume_select").getJSONArray("age"), "age_id",
                row.getIntValue("age_id"), "age"));
        row.put("type_name", Store.name(select.getJSONArray("type"), "type_id", row.getIntValue("type"), "name"));
        row.putIfAbsent("tags", new JSONArray());
        row.putIfAbsent("require", new JSONArray());
        row.putIfAbsent("content", "");
        row.putIfAbsent("welfare", "");
    }
}
