/* Backend replacement: the recruiter's company profile (table "company", one row per user_id). */
package backend;

import com.alibaba.fastjson.JSONObject;

class CompanyRoutes {
    static void register(Backend b) {
        Store st = b.store;
        b.route("/company/getCompany", req -> {
            JSONObject row = st.find("company", "user_id", req.user().getIntValue("id"));
            return row == null ? new JSONObject() : row;
        });
    }
}
