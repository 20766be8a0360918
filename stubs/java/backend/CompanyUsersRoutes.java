/*
 * Backend replacement: the recruiter's own summary (/users/getInfoByCompany): the company row's
 * title, head, address and city with the counts the company hub shows, counted over the tables
 * of posts, seekers' applications (job_intention), the company's favourites (resume_intention type 3),
 * its resume browse records (resume_browse) and its invites (company_invite).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

class CompanyUsersRoutes {
    static void register(Backend b) {
        Store st = b.store;
        b.route("/users/getInfoByCompany", req -> {
            JSONObject row = st.find("company", "user_id", req.user().getIntValue("id"));
            if (row == null) {
                throw new Backend.Fail(204, "请完善企业信息");
            }
            int user = row.getIntValue("user_id");
            JSONObject out = new JSONObject();
            out.put("company_id", row.getIntValue("company_id"));
            out.put("title", row.getString("title"));
            out.put("head", row.getString("head"));
            out.put("address", row.getString("address"));
            out.put("city", row.getString("city"));
            out.put("company_job_count", count(st, "company_job", user, -1));
            out.put("all_count", count(st, "job_intention", user, -1));
            out.put("job_intention_count", count(st, "job_intention", user, 1));
            out.put("collect_count", count(st, "resume_intention", user, 3));
            out.put("record_count", count(st, "resume_browse", user, -1));
            out.put("company_invite_count", count(st, "company_invite", user, -1));
            return out;
        });
    }

    /** Rows of a table that belong to the company user, of the given type (-1 any). */
    private static int count(Store st, String table, int companyUser, int type) {
        int n = 0;
        for (JSONObject row : st.table(table)) {
            if (row.getIntValue("company_user_id") == companyUser && (type < 0 || row.getIntValue("type") == type)) {
                n++;
            }
        }
        return n;
    }
}
