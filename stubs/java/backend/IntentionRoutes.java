/*
 * Backend replacement: the job catalogue (industries and their jobs from the data file) and the
 * seeker's job intentions (table "intention": id, user_id, job_id, job, industry_id, name, type,
 * status), added, changed, removed and listed by their owner.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class IntentionRoutes {
    static void register(Backend b) {
        Store st = b.store;
        b.route("/intention/getIndustry", req -> st.list("industries"));
        b.route("/intention/getJob", req -> {
            JSONArray out = new JSONArray();
            for (Object o : st.list("jobs")) {
                if (((JSONObject) o).getIntValue("industry_id") == req.num("industry_id")) {
                    out.add(o);
                }
            }
            return out;
        });
        // job_id: one catalogue id or several joined by commas; a job already held changes its type.
        b.route("/intention/addJob", req -> {
            int userId = req.user().getIntValue("id");
            for (String id : req.str("job_id").split(",")) {
                JSONObject job = job(st, Integer.parseInt(id.trim()));
                JSONObject row = null;
                for (JSONObject r : st.table("intention")) {
                    if (r.getIntValue("user_id") == userId && r.getIntValue("job_id") == job.getIntValue("job_id")) {
                        row = r;
                    }
                }
                if (row == null) {
                    row = new JSONObject();
                    row.put("id", st.newId());
                    row.put("user_id", userId);
                    st.table("intention").add(row);
                }
                set(st, row, job, req.num("type"));
            }
            return new JSONObject();
        });
        b.route("/intention/updateJob", req -> {
            JSONObject row = own(st, req);
            set(st, row, job(st, req.num("job_id")), req.num("type"));
            row.put("status", req.num("status"));
            return new JSONObject();
        });
        b.route("/intention/deleteJob", req -> {
            st.table("intention").remove(own(st, req));
            return new JSONObject();
        });
        b.route("/intention/getUserJob", req -> {
            int userId = req.user().getIntValue("id");
            JSONArray mine = new JSONArray();
            for (JSONObject r : st.table("intention")) {
                if (r.getIntValue("user_id") == userId) {
                    mine.add(r);
                }
            }
            int from = Math.max(req.num("page") - 1, 0) * Store.PAGE_SIZE;
            return new JSONArray(mine.subList(Math.min(from, mine.size()), Math.min(from + Store.PAGE_SIZE, mine.size())));
        });
    }

    /** The catalogue job with this id, or Fail 201. */
    private static JSONObject job(Store st, int jobId) {
        for (Object o : st.list("jobs")) {
            if (((JSONObject) o).getIntValue("job_id") == jobId) {
                return (JSONObject) o;
            }
        }
        throw new Backend.Fail(201, "职位不存在");
    }

    /** The caller's intention named by "id", or Fail 201. */
    private static JSONObject own(Store st, Backend.Req req) {
        JSONObject row = st.find("intention", "id", req.num("id"));
        if (row == null || row.getIntValue("user_id") != req.user().getIntValue("id")) {
            throw new Backend.Fail(201, "意向不存在");
        }
        return row;
    }

    /** Job, its name and its industry's name (shown as the second label), type 0 full-time or 1 part-time. */
    private static void set(Store st, JSONObject row, JSONObject job, int type) {
        row.put("job_id", job.getIntValue("job_id"));
        row.put("job", job.getString("job"));
        row.put("industry_id", job.getIntValue("industry_id"));
        for (Object o : st.list("industries")) {
            if (((JSONObject) o).getIntValue("industry_id") == job.getIntValue("industry_id")) {
                row.put("name", ((JSONObject) o).getString("name"));
            }
        }
        row.put("type", type);
        row.putIfAbsent("status", 1);
    }
}
