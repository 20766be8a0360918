/*
 * Backend replacement: a company's interview (type 1) and onboarding (type 2) invites to a seeker
 * (table "company_invite": company_invite_id, company_user_id, company_id, personal_user_id,
 * company_job_id, job_name, type, remark, invite_time, status 1 sent, 2 accepted, 4 refused). Each
 * invite and each answer leaves a system notice for the other side.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

class InviteRoutes {
    static void register(Backend b) {
        Store st = b.store;
        List<JSONObject> invites = st.table("company_invite");
        b.route("/company_invite/invite", req -> {
            JSONObject me = req.user();
            JSONObject seeker = st.users.get(req.num("seeker_id"));
            if (seeker == null || seeker.getIntValue("user_type") != 0) {
                throw new Backend.Fail(201, "没有这个求职者");
            }
            JSONObject job = st.find("company_job", "company_job_id", req.num("company_job_id"));
            JSONObject company = st.find("company", "user_id", me.getIntValue("id"));
            JSONObject row = new JSONObject();
            row.put("company_invite_id", st.newId());
            row.put("company_user_id", me.getIntValue("id"));
            row.put("company_id", company == null ? 0 : company.getIntValue("company_id"));
            row.put("personal_user_id", seeker.getIntValue("id"));
            row.put("company_job_id", req.num("company_job_id"));
            row.put("job_name", job == null ? "" : job.getString("job_name"));
            row.put("type", req.num("type") == 2 ? 2 : 1);
            row.put("remark", req.str("remark"));
            row.put("invite_time", req.str("invite_time"));
            row.put("status", 1);
            row.put("create_time", Store.now());
            invites.add(row);
            ChatRoutes.notice(st, seeker.getIntValue("id"), (company == null ? "企业" : company.getString("title"))
                    + "向您发出了" + kind(row) + "邀请：" + row.getString("job_name") + " " + row.getString("invite_time"), 1);
            JSONObject out = new JSONObject();
            out.put("company_invite_id", row.getIntValue("company_invite_id"));
            return out;
        });
        b.route("/company_invite/updateInvite", req -> {
            JSONObject row = invite(st, req);
            int status = req.num("status");
            if (row.getIntValue("personal_user_id") != req.user().getIntValue("id") || (status != 2 && status != 4)) {
                throw new Backend.Fail(201, "不能这样处理邀请");
            }
            row.put("status", status);
            JSONObject resume = st.find("resume", "user_id", row.getIntValue("personal_user_id"));
            ChatRoutes.notice(st, row.getIntValue("company_user_id"), (resume == null ? "求职者" : resume.getString("username"))
                    + (status == 2 ? "接受" : "拒绝") + "了" + kind(row) + "邀请：" + row.getString("job_name"), 1);
            return "";
        });
        b.route("/company_invite/getInviteById", req -> {
            JSONObject row = invite(st, req);
            int me = req.user().getIntValue("id");
            if (row.getIntValue("personal_user_id") != me && row.getIntValue("company_user_id") != me) {
                throw new Backend.Fail(201, "没有这个邀请");
            }
            return row;
        });
    }

    private static String kind(JSONObject row) {
        return row.getIntValue("type") == 2 ? "入职" : "面试";
    }

    private static JSONObject invite(Store st, Backend.Req req) {
        JSONObject row = st.find("company_invite", "company_invite_id", req.num("company_invite_id"));
        if (row == null) {
            throw new Backend.Fail(201, "没有这个邀请");
        }
        return row;
    }
}
