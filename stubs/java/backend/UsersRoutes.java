/*
 * Backend replacement: the seeker's profile summary (/users/getInfoByUser), from the users row and
 * the seeker's resume row, with the seeker's counts (SeekerJobRoutes.counts).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

class UsersRoutes {
    static void register(Backend b) {
        Store st = b.store;
        b.route("/users/getInfoByUser", req -> {
            JSONObject user = req.user();
            JSONObject out = new JSONObject();
            JSONObject resume = st.find("resume", "user_id", user.getIntValue("id"));
            if (resume != null) {
                for (String key : new String[]{"username", "head", "gender", "age", "constellation"}) {
                    out.put(key, resume.get(key));
                }
            }
            out.put("status", user.getBooleanValue("resume_hidden") ? 2 : 1);
            SeekerJobRoutes.counts(st, user, out);
            return out;
        });
    }
}
