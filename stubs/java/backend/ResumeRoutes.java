/* Backend replacement: the seeker's resume (table "resume", one row per user_id). */
package backend;

import com.alibaba.fastjson.JSONObject;

class ResumeRoutes {
    static void register(Backend b) {
        Store st = b.store;
        b.route("/resume/getResume", req -> {
            JSONObject row = st.find("resume", "user_id", req.user().getIntValue("id"));
            if (row == null) {
                JSONObject none = new JSONObject();
                none.put("resume_id", 0);
                return none;
            }
            return row;
        });
    }
}
