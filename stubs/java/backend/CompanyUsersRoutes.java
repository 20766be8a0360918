/*
 * Backend replacement: the recruiter's own summary (/users/getInfoByCompany): the company row's
 * title, head, address and city with the counts the company hub shows (RecruiterRoutes.counts:
 * posts, favourites, resumes viewed, resume management's rows, deliveries and open invitations).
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
            JSONObject out = new JSONObject();
            out.put("company_id", row.getIntValue("company_id"));
            out.put("title", row.getString("title"));
            out.put("head", row.getString("head"));
            out.put("address", row.getString("address"));
            out.put("city", row.getString("city"));
            RecruiterRoutes.counts(st, req.user(), out);
            return out;
        });
    }
}
