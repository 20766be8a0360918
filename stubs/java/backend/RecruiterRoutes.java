/*
 * Backend replacement: the recruiter's side of resumes. Candidate cards (/resume/resumeList); likes,
 * passes and favourites (table "resume_intention": id, company_user_id, resume_id, personal_user_id,
 * job_id, company_job_id, type 1 like / 2 pass / 3 favourite, pushed, create_time); views of a resume
 * (table "resume_record": id, company_user_id, resume_id, personal_user_id, job_id, company_job_id,
 * create_time, newest last; also read by the seeker's "who viewed me"); the lists built on them,
 * reports (table "resume_report"), resume share counts, the company's blacklist over the chats (table
 * "user_chat") and pending matches (nopushJobs, /company_job/push_company_callback).
 * Reads "resume", "intention", "user_address", "company", "company_job", "job_intention" (seeker's
 * like 1 / pass 2 / favourite 3 of a company_job_id), "company_invite" and the users' resume_hidden.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class RecruiterRoutes {

    static void register(Backend b) {
        Store st = b.store;
        // Visible resumes the caller has not acted on yet, those wanting one of its jobs first.
        b.route("/resume/resumeList", req -> {
            JSONObject me = req.params.containsKey("user_passhex") ? req.user() : null;
            JSONObject from = me == null ? null : place(st, me, req);
            List<JSONObject> matching = new ArrayList<>();
            List<JSONObject> others = new ArrayList<>();
            for (int i = st.table("resume").size() - 1; i >= 0; i--) {
                JSONObject resume = st.table("resume").get(i);
                if (isHidden(st, resume) || (me != null && acted(st, me, resume) != null)) {
                    continue;
                }
                JSONObject card = history(st, resume, from);
                JSONObject wanted = wantedJob(st, me, resume);
                if (!passes(st, req, resume, card)) {
                    continue;
                }
                card.put("personal_user_id", resume.getIntValue("user_id"));
                card.put("job_id", wanted == null ? 0 : wanted.getIntValue("job_id"));
                card.put("job", wanted == null ? "" : jobName(st, wanted.getIntValue("job_id")));
                JSONObject job = wanted == null || me == null ? null : ownJob(st, me, wanted.getIntValue("job_id"));
                card.put("company_job_id", job == null ? 0 : job.getIntValue("company_job_id"));
                card.put("tags", tags(resume.get("tags")));
                (job != null ? matching : others).add(card);
            }
            matching.addAll(others);
            return Store.page(matching, req.num("page"));
        });
        b.route("/resume/intention", req -> {
            JSONObject me = req.user();
            JSONObject resume = st.find("resume", "resume_id", req.num("resume_id"));
            if (resume == null) {
                throw new Backend.Fail(201, "简历不存在");
            }
            if (ownJobs(st, me).isEmpty() && st.find("intention", "user_id", me.getIntValue("id")) == null) {
                throw new Backend.Fail(206, "需要添加意向");
            }
            JSONObject company = st.find("company", "user_id", me.getIntValue("id"));
            if (jobAddress(st, me) == null && (company == null || empty(company.getString("address")))) {
                throw new Backend.Fail(207, "需要添加职位地址");
            }
            int type = req.num("type");
            JSONObject job = ownJob(st, me, req.num("job_id"));
            if (job == null && !ownJobs(st, me).isEmpty()) {
                job = ownJobs(st, me).get(0);
            }
            JSONObject row = null;
            for (JSONObject r : new ArrayList<>(st.table("resume_intention"))) {
                if (r.getIntValue("company_user_id") == me.getIntValue("id")
                        && r.getIntValue("resume_id") == resume.getIntValue("resume_id")
                        && (type == 3 ? r.getIntValue("type") == 3 : r.getIntValue("type") != 3)) {
                    st.table("resume_intention").remove(r);
                    row = r;
                }
            }
            if (row == null) {
                row = new JSONObject();
                row.put("id", st.newId());
            }
            row.put("company_user_id", me.getIntValue("id"));
            row.put("resume_id", resume.getIntValue("resume_id"));
            row.put("personal_user_id", resume.getIntValue("user_id"));
            row.put("job_id", req.num("job_id"));
            row.put("company_job_id", job == null ? 0 : job.getIntValue("company_job_id"));
            row.put("type", type);
            row.put("create_time", Store.now());
            JSONObject out = new JSONObject();
            // A like meeting the seeker's like of the same job is a match: the app sends the job card
            // itself, so it is not left pending for /system/launch.
            boolean love = type == 1 && job != null && seekerLiked(st, resume.getIntValue("user_id"), job);
            row.put("pushed", love ? 1 : 0);
            st.table("resume_intention").add(row);
            if (type == 3) {
                out.put("resume_intention_id", String.valueOf(row.getIntValue("id")));
                return out;
            }
            out.put("is_love", love ? 1 : 0);
            if (love) {
                out.put("job", jobSummary(st, job));
            }
            return out;
        });
        b.route("/resume/getResumeByCompany", req -> {
            JSONObject me = req.user();
            JSONObject resume = st.find("resume", "resume_id", req.num("resume_id"));
            if (resume == null) {
                throw new Backend.Fail(201, "简历不存在");
            }
            JSONObject wanted = wantedJob(st, me, resume);
            JSONObject job = wanted == null ? null : ownJob(st, me, wanted.getIntValue("job_id"));
            for (JSONObject r : new ArrayList<>(st.table("resume_record"))) {
                if (r.getIntValue("company_user_id") == me.getIntValue("id") && r.getIntValue("resume_id") == resume.getIntValue("resume_id")) {
                    st.table("resume_record").remove(r);
                }
            }
            JSONObject seen = new JSONObject();
            seen.put("id", st.newId());
            seen.put("company_user_id", me.getIntValue("id"));
            seen.put("resume_id", resume.getIntValue("resume_id"));
            seen.put("personal_user_id", resume.getIntValue("user_id"));
            seen.put("job_id", wanted == null ? 0 : wanted.getIntValue("job_id"));
            seen.put("company_job_id", job == null ? 0 : job.getIntValue("company_job_id"));
            seen.put("create_time", Store.now());
            st.table("resume_record").add(seen);

            JSONObject out = history(st, resume, place(st, me, req));
            out.put("age", resume.getIntValue("age"));
            out.put("type", wanted == null ? "" : wanted.getIntValue("type") == 0 ? "全职" : "兼职");
            for (String key : new String[]{"education", "job_year", "assessment", "last_job", "last_company", "last_salary", "last_reason", "experience"}) {
                out.put(key, resume.getString(key) == null ? "" : resume.getString(key));
            }
            out.put("last_time", years(resume.getString("last_starttime"), resume.getString("last_endtime")));
            JSONObject favourite = favourite(st, me, resume.getIntValue("resume_id"));
            out.put("is_collect", favourite == null ? 0 : 1);
            out.put("resume_intention_id", favourite == null ? "" : String.valueOf(favourite.getIntValue("id")));
            out.put("tags", tags(resume.get("tags")));
            return out;
        });
        b.route("/resume/deleteDeliver", req -> {
            JSONObject me = req.user();
            for (JSONObject r : new ArrayList<>(st.table("resume_intention"))) {
                if (r.getIntValue("id") == req.num("id") && r.getIntValue("company_user_id") == me.getIntValue("id")) {
                    st.table("resume_intention").remove(r);
                    return "";
                }
            }
            throw new Backend.Fail(201, "没有这条记录");
        });
        b.route("/resume/intentionList", req -> {
            JSONObject me = req.user();
            JSONObject from = place(st, me, req);
            List<JSONObject> rows = new ArrayList<>();
            if (req.num("type") == 3) {
                for (int i = st.table("resume_intention").size() - 1; i >= 0; i--) {
                    JSONObject r = st.table("resume_intention").get(i);
                    JSONObject resume = st.find("resume", "resume_id", r.getIntValue("resume_id"));
                    if (r.getIntValue("company_user_id") == me.getIntValue("id") && r.getIntValue("type") == 3 && resume != null) {
                        JSONObject out = history(st, resume, from);
                        out.put("id", r.getIntValue("id"));
                        out.put("job_id", r.getIntValue("job_id"));
                        rows.add(out);
                    }
                }
                return Store.page(rows, req.num("page"));
            }
            return Store.page(managed(st, me, req.num("type"), from), req.num("page"));
        });
        b.route("/resume/browseRecord", req -> {
            JSONObject me = req.user();
            JSONObject from = place(st, me, req);
            List<JSONObject> rows = new ArrayList<>();
            for (int i = st.table("resume_record").size() - 1; i >= 0; i--) {
                JSONObject r = st.table("resume_record").get(i);
                JSONObject resume = st.find("resume", "resume_id", r.getIntValue("resume_id"));
                if (r.getIntValue("company_user_id") == me.getIntValue("id") && resume != null) {
                    JSONObject out = history(st, resume, from);
                    out.put("job_id", r.getIntValue("job_id"));
                    rows.add(out);
                }
            }
            return Store.page(rows, req.num("page"));
        });
        // A resume card shared to WeChat (CompanyCardsAdapter through ShareUtils.comShare) counts on the resume.
        b.route("/resume/share", req -> {
            JSONObject resume = st.find("resume", "resume_id", req.num("resume_id"));
            if (resume == null) {
                throw new Backend.Fail(201, "简历不存在");
            }
            resume.put("share_count", resume.getIntValue("share_count") + 1);
            return "";
        });
        b.route("/resume/report", req -> {
            JSONObject me = req.user();
            if (st.find("resume", "resume_id", req.num("resume_id")) == null) {
                throw new Backend.Fail(201, "简历不存在");
            }
            JSONObject row = new JSONObject();
            row.put("id", st.newId());
            row.put("user_id", me.getIntValue("id"));
            row.put("resume_id", req.num("resume_id"));
            row.put("title", req.str("title"));
            row.put("content", req.str("content"));
            row.put("images", tags(req.str("images")));
            row.put("create_time", Store.now());
            st.table("resume_report").add(row);
            return "";
        });
        b.route("/users/getBlackListByCompany", req -> {
            JSONObject me = req.user();
            JSONObject from = place(st, me, req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject chat : st.table("user_chat")) {
                JSONObject resume = st.find("resume", "user_id", chat.getIntValue("personal_user_id"));
                if (chat.getIntValue("company_user_id") == me.getIntValue("id") && chat.getIntValue("company_status") == 2 && resume != null) {
                    JSONObject out = history(st, resume, from);
                    out.put("user_chat_id", chat.getIntValue("user_chat_id"));
                    out.put("rusume_id", resume.getIntValue("resume_id"));
                    rows.add(out);
                }
            }
            return Store.page(rows, req.num("page"));
        });
        b.route("/users/deleteBlackListByCompany", req -> {
            JSONObject me = req.user();
            for (JSONObject chat : st.table("user_chat")) {
                if (chat.getIntValue("user_chat_id") == req.num("user_chat_id") && chat.getIntValue("company_user_id") == me.getIntValue("id")) {
                    chat.put("company_status", 1);
                    return "";
                }
            }
            throw new Backend.Fail(201, "没有这个聊天");
        });
        b.route("/company_job/push_company_callback", req -> {
            JSONObject me = req.user();
            JSONObject job = st.find("company_job", "company_job_id", req.num("company_job_id"));
            // the like that made the match: of this post, or of the same job (SeekerJobRoutes.companyLikes)
            for (JSONObject r : st.table("resume_intention")) {
                if (r.getIntValue("company_user_id") == me.getIntValue("id") && r.getIntValue("type") == 1
                        && (r.getIntValue("company_job_id") == req.num("company_job_id")
                        || job != null && r.getIntValue("job_id") == job.getIntValue("job_id"))
                        && r.getIntValue("personal_user_id") == req.num("personal_user_id")) {
                    r.put("pushed", 1);
                }
            }
            return "";
        });
    }

    /**
     * /system/launch nopush_jobs of a company user: its likes that a seeker's later like of the same
     * job made a match, until /company_job/push_company_callback acknowledges them.
     */
    static JSONArray nopushJobs(Store st, JSONObject me) {
        JSONArray out = new JSONArray();
        for (JSONObject r : st.table("resume_intention")) {
            JSONObject job = st.find("company_job", "company_job_id", r.getIntValue("company_job_id"));
            if (r.getIntValue("company_user_id") == me.getIntValue("id") && r.getIntValue("type") == 1
                    && r.getIntValue("pushed") == 0 && job != null && seekerLiked(st, r.getIntValue("personal_user_id"), job)) {
                JSONObject entry = new JSONObject();
                entry.put("user_id", r.getIntValue("personal_user_id"));
                entry.put("job", jobSummary(st, job));
                out.add(entry);
            }
        }
        return out;
    }

    /** The counts /users/getInfoByCompany shows on the company hub, put into out. */
    static void counts(Store st, JSONObject me, JSONObject out) {
        int collect = 0;
        for (JSONObject r : st.table("resume_intention")) {
            if (r.getIntValue("company_user_id") == me.getIntValue("id") && r.getIntValue("type") == 3) {
                collect++;
            }
        }
        int record = 0;
        for (JSONObject r : st.table("resume_record")) {
            if (r.getIntValue("company_user_id") == me.getIntValue("id")) {
                record++;
            }
        }
        out.put("company_job_count", ownJobs(st, me).size());
        out.put("collect_count", collect);
        out.put("record_count", record);
        out.put("all_count", managed(st, me, 0, null).size());
        out.put("job_intention_count", managed(st, me, 2, null).size());
        out.put("company_invite_count", managed(st, me, 5, null).size());
    }

    /**
     * Resume management rows (ComIntentionBean), newest first: type 2 seekers who liked one of the
     * caller's jobs, 5 invitations it sent that are not completed, 6 completed ones (status 5), 0 all.
     */
    private static List<JSONObject> managed(Store st, JSONObject me, int type, JSONObject from) {
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> jobs = ownJobs(st, me);
        if (type == 0 || type == 2) {
            for (JSONObject r : st.table("job_intention")) {
                JSONObject job = st.find("company_job", "company_job_id", r.getIntValue("company_job_id"));
                JSONObject resume = st.find("resume", "user_id", r.getIntValue("user_id"));
                if (r.getIntValue("type") == 1 && jobs.contains(job) && resume != null) {
                    rows.add(managedRow(st, resume, job, invite(st, me, r.getIntValue("user_id"), job), r.get("create_time"), from));
                }
            }
        }
        for (JSONObject r : st.table("company_invite")) {
            int status = r.getIntValue("status");
            JSONObject resume = st.find("resume", "user_id", r.getIntValue("personal_user_id"));
            JSONObject job = st.find("company_job", "company_job_id", r.getIntValue("company_job_id"));
            if (r.getIntValue("company_user_id") == me.getIntValue("id") && resume != null
                    && (type == 5 && status != 5 || type == 6 && status == 5 || type == 0 && !delivered(st, r))) {
                rows.add(managedRow(st, resume, job, r, r.get("create_time"), from));
            }
        }
        rows.sort((x, y) -> Long.compare(y.getLongValue("time"), x.getLongValue("time")));
        return rows;
    }

    /** One row; time is the delivery's or invitation's create_time, in milliseconds or as text. */
    private static JSONObject managedRow(Store st, JSONObject resume, JSONObject job, JSONObject invite, Object time, JSONObject from) {
        JSONObject out = history(st, resume, from);
        out.put("user_id", resume.getIntValue("user_id"));
        out.put("job", job == null ? "" : job.getString("job_name"));
        out.put("company_job_type", job == null ? 0 : job.getIntValue("type"));
        out.put("company_invite_id", invite == null ? 0 : invite.getIntValue("company_invite_id"));
        out.put("invite_type", invite == null ? 0 : invite.getIntValue("type"));
        out.put("invite_status", invite == null ? 0 : invite.getIntValue("status"));
        long millis = 0;
        try {
            millis = time instanceof Number ? ((Number) time).longValue() : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(time)).getTime();
        } catch (java.text.ParseException e) {
            // no time: shown at the end
        }
        out.put("time", millis);
        out.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis)));
        out.put("tags", tags(resume.get("tags")));
        return out;
    }

    /** Whether the seeker of an invitation also liked its job (then the invitation shows on that row). */
    private static boolean delivered(Store st, JSONObject invite) {
        for (JSONObject r : st.table("job_intention")) {
            if (r.getIntValue("type") == 1 && r.getIntValue("user_id") == invite.getIntValue("personal_user_id")
                    && r.getIntValue("company_job_id") == invite.getIntValue("company_job_id")) {
                return true;
            }
        }
        return false;
    }

    /** The caller's latest invitation of a seeker for a job, or null. */
    private static JSONObject invite(Store st, JSONObject me, int seeker, JSONObject job) {
        JSONObject last = null;
        for (JSONObject r : st.table("company_invite")) {
            if (r.getIntValue("company_user_id") == me.getIntValue("id") && r.getIntValue("personal_user_id") == seeker
                    && r.getIntValue("company_job_id") == job.getIntValue("company_job_id")) {
                last = r;
            }
        }
        return last;
    }

    /** The fields every resume row of the company's lists shows (ComHistoryBean). */
    private static JSONObject history(Store st, JSONObject resume, JSONObject from) {
        JSONObject out = new JSONObject();
        out.put("resume_id", resume.getIntValue("resume_id"));
        out.put("username", resume.getString("username"));
        out.put("head", resume.getString("head") == null ? "" : resume.getString("head"));
        out.put("gender", resume.getIntValue("gender") == 1 ? "男" : "女");
        out.put("birth_date", resume.getIntValue("age"));
        out.put("constellation", resume.getString("constellation"));
        out.put("city", cityName(st, resume.getIntValue("work_city_id")));
        JSONObject at = seekerPlace(st, resume);
        out.put("distance", from == null || at == null ? ""
                : String.valueOf(Math.round(PlaceRoutes.distance(from.getDoubleValue("lat"), from.getDoubleValue("lng"), at) / 100) / 10.0));
        return out;
    }

    /** The card filters of /resume/resumeList (ids from /resume/getSelect); absent or -1 = any. */
    private static boolean passes(Store st, Backend.Req req, JSONObject resume, JSONObject card) {
        JSONObject select = st.data.getJSONObject("resume_select");
        if (set(req, "type")) {
            boolean any = false;
            for (JSONObject i : st.table("intention")) {
                any |= i.getIntValue("user_id") == resume.getIntValue("user_id") && i.getIntValue("type") == req.num("type");
            }
            if (!any) {
                return false;
            }
        }
        if (set(req, "gender") && resume.getIntValue("gender") != req.num("gender")
                || set(req, "job_year_id") && resume.getIntValue("job_year_id") != req.num("job_year_id")
                || set(req, "education_id") && resume.getIntValue("education_id") != req.num("education_id")
                || set(req, "citycode") && resume.getIntValue("work_city_id") != req.num("citycode")) {
            return false;
        }
        if (set(req, "age_id")) {
            int[] span = span(entry(select.getJSONArray("age"), "age_id", req.num("age_id")), "age");
            int age = card.getIntValue("birth_date");
            if (age < span[0] || age > span[1]) {
                return false;
            }
        }
        if (set(req, "range_id")) {
            int km = span(entry(select.getJSONArray("range"), "range_id", req.num("range_id")), "range")[0];
            return !card.getString("distance").isEmpty() && Double.parseDouble(card.getString("distance")) <= km;
        }
        return true;
    }

    private static boolean set(Backend.Req req, String key) {
        return !req.str(key).isEmpty() && !req.str(key).equals("-1") && !(key.equals("citycode") && req.num(key) == 0);
    }

    private static JSONObject entry(JSONArray list, String idField, int id) {
        for (Object o : list) {
            if (((JSONObject) o).getIntValue(idField) == id) {
                return (JSONObject) o;
            }
        }
        throw new Backend.Fail(201, "筛选条件不存在");
    }

    /** The numbers in an option's text: "26-35岁" is 26..35, "45岁以上" 45 and up, "5km" up to 5. */
    private static int[] span(JSONObject option, String field) {
        String[] parts = option.getString(field).replaceAll("[^0-9]+", " ").trim().split(" ");
        int low = Integer.parseInt(parts[0]);
        return new int[]{low, parts.length > 1 ? Integer.parseInt(parts[1]) : option.getString(field).contains("以上") ? 200 : low};
    }

    private static boolean isHidden(Store st, JSONObject resume) {
        JSONObject user = st.users.get(resume.getIntValue("user_id"));
        return user != null && user.getBooleanValue("resume_hidden");
    }

    /** The caller's like or pass row of a resume, or null. */
    private static JSONObject acted(Store st, JSONObject me, JSONObject resume) {
        for (JSONObject r : st.table("resume_intention")) {
            if (r.getIntValue("company_user_id") == me.getIntValue("id") && r.getIntValue("resume_id") == resume.getIntValue("resume_id")
                    && r.getIntValue("type") != 3) {
                return r;
            }
        }
        return null;
    }

    private static JSONObject favourite(Store st, JSONObject me, int resumeId) {
        for (JSONObject r : st.table("resume_intention")) {
            if (r.getIntValue("company_user_id") == me.getIntValue("id") && r.getIntValue("resume_id") == resumeId && r.getIntValue("type") == 3) {
                return r;
            }
        }
        return null;
    }

    /** The seeker's intention row for one of the caller's jobs, else the seeker's first intention. */
    private static JSONObject wantedJob(Store st, JSONObject me, JSONObject resume) {
        JSONObject first = null;
        for (JSONObject i : st.table("intention")) {
            if (i.getIntValue("user_id") == resume.getIntValue("user_id")) {
                if (me != null && ownJob(st, me, i.getIntValue("job_id")) != null) {
                    return i;
                }
                first = first == null ? i : first;
            }
        }
        return first;
    }

    private static boolean seekerLiked(Store st, int seeker, JSONObject job) {
        for (JSONObject r : st.table("job_intention")) {
            if (r.getIntValue("user_id") == seeker && r.getIntValue("type") == 1
                    && r.getIntValue("company_job_id") == job.getIntValue("company_job_id")) {
                return true;
            }
        }
        return false;
    }

    /** The caller's job posts. */
    private static List<JSONObject> ownJobs(Store st, JSONObject me) {
        List<JSONObject> jobs = new ArrayList<>();
        for (JSONObject job : st.table("company_job")) {
            if (job.getIntValue("company_user_id") == me.getIntValue("id")) {
                jobs.add(job);
            }
        }
        return jobs;
    }

    private static JSONObject ownJob(Store st, JSONObject me, int jobId) {
        for (JSONObject job : ownJobs(st, me)) {
            if (job.getIntValue("job_id") == jobId) {
                return job;
            }
        }
        return null;
    }

    /** The job card sent to a seeker over IM (UserIntentionLikeBean.JobBean, CreateChatByCompanyBean's job). */
    static JSONObject jobSummary(Store st, JSONObject job) {
        JSONObject company = st.find("company", "company_id", job.getIntValue("company_id"));
        JSONObject out = new JSONObject();
        out.put("company_job_id", job.getIntValue("company_job_id"));
        out.put("company_user_id", company == null ? 0 : company.getIntValue("user_id"));
        out.put("job_name", job.getString("job_name"));
        out.put("type", job.getIntValue("type") == 0 ? "全职" : "兼职");
        out.put("job_year", job.getString("job_year"));
        out.put("salary_min", job.get("salary_min"));
        out.put("salary_max", job.get("salary_max"));
        out.put("address", company == null ? "" : company.getString("address"));
        out.put("content", job.getString("content"));
        out.put("head", company == null ? "" : company.getString("head"));
        out.put("title", company == null ? "" : company.getString("title"));
        out.put("scale", company == null ? "" : company.getString("scale"));
        out.put("company_id", job.getIntValue("company_id"));
        return out;
    }

    private static String jobName(Store st, int jobId) {
        return Store.name(st.list("jobs"), "job_id", jobId, "job");
    }

    private static String cityName(Store st, int cityId) {
        JSONObject city = city(st, cityId);
        return city == null ? "" : city.getString("city");
    }

    private static JSONObject city(Store st, int cityId) {
        for (Object o : st.list("cities")) {
            if (((JSONObject) o).getIntValue("city_id") == cityId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Where the caller is: the request's location, else its job address, else its company's city. */
    private static JSONObject place(Store st, JSONObject me, Backend.Req req) {
        double lat = Store.number(req.str("location_lat"));
        double lng = Store.number(req.str("location_lng"));
        if (lat != 0 || lng != 0) {
            JSONObject at = new JSONObject();
            at.put("lat", lat);
            at.put("lng", lng);
            return at;
        }
        JSONObject address = jobAddress(st, me);
        if (address != null) {
            return point(address);
        }
        JSONObject company = st.find("company", "user_id", me.getIntValue("id"));
        return company == null ? null : city(st, company.getIntValue("city_id"));
    }

    /** Where a seeker is: the selected address, else the city they want to work in. */
    private static JSONObject seekerPlace(Store st, JSONObject resume) {
        for (JSONObject a : st.table("user_address")) {
            if (a.getIntValue("user_id") == resume.getIntValue("user_id") && a.getIntValue("status") == 1) {
                return point(a);
            }
        }
        return city(st, resume.getIntValue("work_city_id"));
    }

    private static JSONObject jobAddress(Store st, JSONObject me) {
        for (JSONObject a : st.table("user_address")) {
            if (a.getIntValue("user_id") == me.getIntValue("id") && a.getIntValue("status") == 2) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject point(JSONObject address) {
        JSONObject at = new JSONObject();
        at.put("lat", Store.number(address.getString("location_lat")));
        at.put("lng", Store.number(address.getString("location_lng")));
        return at;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Tags kept as a list or as comma-joined text, as a list without blanks. */
    private static JSONArray tags(Object value) {
        JSONArray out = new JSONArray();
        if (value instanceof List) {
            out.addAll((List<?>) value);
        } else if (value != null) {
            for (String tag : value.toString().split(",")) {
                if (!tag.trim().isEmpty()) {
                    out.add(tag.trim());
                }
            }
        }
        return out;
    }

    private static Calendar date(String text) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM").parse(text));
            if (text.length() >= 10) {
                c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(text.substring(8, 10)));
            }
            return c;
        } catch (Exception e) {
            return null;
        }
    }

    /** Whole years from start to end (or now), both "yyyy-MM" or "yyyy-MM-dd". */
    private static String years(String start, String end) {
        Calendar s = date(start);
        Calendar e = empty(end) ? Calendar.getInstance() : date(end);
        if (s == null || e == null) {
            return "0";
        }
        int months = (e.get(Calendar.YEAR) - s.get(Calendar.YEAR)) * 12 + e.get(Calendar.MONTH) - s.get(Calendar.MONTH);
        return String.valueOf(Math.max(months, 0) / 12);
    }

}
