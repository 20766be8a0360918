/*
 * Backend replacement: company certification (table "company_identity", one row per company_id).
 * /realname/discernLicense stands in for the licence recognition service, which no package here
 * provides: it recognises nothing and answers the licence fields empty, so the recruiter types them.
 * A sent certification waits for review (status 1); review happens outside the app.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

class RealnameRoutes {
    /** The fields /realname/companyIdentity sends. */
    private static final String[] FIELDS = {"company_name", "company_industry", "company_address", "company_boss",
            "register_num", "setup_time", "license_images"};
    /** The licence fields the app reads from a recognition answer. */
    private static final String[] LICENSE = {"ENTERPRISE_NAME_CH", "ENTERPRISE_TYPE", "ENTERPRISE_REGISTER_ADDRESS",
            "ENTERPRISE_OWNER", "ENTERPRISE_ID", "ENTERPRISE_VALID_DATE_START", "ENTERPRISE_VALID_DATE_END"};

    static void register(Backend b) {
        Store st = b.store;
        b.route("/realname/getCompanyIdentity", req -> {
            JSONObject company = CompanyRoutes.own(st, req);
            JSONObject row = st.find("company_identity", "company_id", company.getIntValue("company_id"));
            return row == null ? new JSONObject() : row;
        });
        b.route("/realname/discernLicense", req -> {
            req.user();
            JSONObject out = new JSONObject();
            for (String field : LICENSE) {
                out.put(field, "");
            }
            return out;
        });
        b.route("/realname/companyIdentity", req -> {
            JSONObject company = CompanyRoutes.own(st, req);
            JSONObject row = st.find("company_identity", "company_id", company.getIntValue("company_id"));
            if (row == null) {
                row = new JSONObject();
                row.put("company_id", company.getIntValue("company_id"));
                row.put("user_id", company.getIntValue("user_id"));
                st.table("company_identity").add(row);
            }
            for (String field : FIELDS) {
                row.put(field, req.str(field));
            }
            row.put("status", 1);
            row.put("remarks", "");
            return new JSONObject();
        });
    }
}
