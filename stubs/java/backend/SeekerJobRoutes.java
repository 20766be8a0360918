/*
 * Backend replacement: the seeker's side of job posts. Job cards (/company_job/getJobs) over the
 * recruiters' "company_job" and "company" rows, by city, filters and distance; the seeker's likes,
 * passes, favourites and deliveries (table "job_intention": job_intention_id, user_id,
 * company_job_id, job_id, company_user_id, type 1 like / 2 pass / 3 favourite, is_deliver,
 * create_time), a like meeting the company's like ("resume_intention") being a match; browse records
 * ("job_record": id, user_id, company_job_id, newest id last); who viewed my resume ("resume_record");
 * the seeker's applications and invites ("company_invite"); the seeker's blacklist over "user_chat";
 * the resume page and image (/resume/downLoadImage); the seeker's ID-card verification (id_front,
 * id_back, id_status, id_remarks kept on the user).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Serves the seeker's job routes over Store tables: each handler registered on Backend reads or
 * changes JSONObject rows and returns a JSONObject, a string or a page from Store.page. Job cards
 * pass one chain of filters, newest company_job_id first. They then take the shared view from
 * jobView, with ids resolved by entry and label against job_select or the city list. Like and pass
 * share one job_intention row per seeker and job, while favourites get their own row. A like
 * returns the job card when companyLikes finds a matching resume_intention. A revisited browse
 * record moves to the front because it gets a fresh id.
 */
class SeekerJobRoutes {
    static void register(Backend b) {
        Store st = b.store;
        List<JSONObject> intentions = st.table("job_intention");
        List<JSONObject> records = st.table("job_record");

        b.route("/company_job/getJobs", req -> {
            JSONObject me = optionalUser(req);
            double[] from = seekerPlace(st, req, me);
            JSONObject range = entry(st, "range", "range_id", req.num("range_id"));
            JSONObject salary = entry(st, "salary", "salary_id", req.num("salary_id"));
            List<JSONObject> cards = new ArrayList<>();
            for (JSONObject job : newestFirst(st.table("company_job"), "company_job_id")) {
                JSONObject company = company(st, job);
                if (company == null || job.getIntValue("status") == 2
                        || me != null && mine(intentions, me, job.getIntValue("company_job_id"), -1) != null
                        || !req.str("citycode").isEmpty() && !req.str("citycode").equals(company.getString("city_id"))
                        || !matches(req, "type", job.getIntValue("type"))
                        || !matches(req, "job_year_id", job.getIntValue("job_year_id"))
                        || !matches(req, "min_education_id", job.getIntValue("min_education_id"))
                        || !matches(req, "age_id", job.getIntValue("age_id"))
                        || !matches(req, "scale_id", company.getIntValue("scale_id"))
                        || salary != null && (job.getIntValue("salary_max") < salary.getIntValue("min")
                        || salary.getIntValue("max") > 0 && job.getIntValue("salary_min") >= salary.getIntValue("max"))) {
                    continue;
                }
                double km = distance(from, companyPlace(st, company));
                if (range != null && range.getDoubleValue("km") > 0 && km > range.getDoubleValue("km")) {
                    continue;
                }
                JSONObject card = jobView(st, job, company);
                card.put("distance", String.format("%.1f", km));
                cards.add(card);
            }
            return Store.page(cards, req.num("page"));
        });
        b.route("/company_job/getCompanyJobByUser", req -> {
            JSONObject me = req.user();
            JSONObject job = job(st, req.num("company_job_id"));
            JSONObject company = company(st, job);
            JSONObject out = jobView(st, job, company);
            out.put("type", typeName(st, job.getIntValue("type")));
            out.put("distance", String.format("%.1f", distance(seekerPlace(st, req, me), companyPlace(st, company))));
            out.put("is_identify", identified(st, company) ? 1 : 0);
            JSONObject favourite = mine(intentions, me, job.getIntValue("company_job_id"), 3);
            out.put("is_collect", favourite == null ? 0 : 1);
            out.put("job_intention_id", favourite == null ? 0 : favourite.getIntValue("job_intention_id"));
            JSONObject record = null;
            for (JSONObject r : records) {
                if (r.getIntValue("user_id") == me.getIntValue("id") && r.getIntValue("company_job_id") == job.getIntValue("company_job_id")) {
                    record = r;
                }
            }
            if (record == null) {
                record = new JSONObject();
                record.put("user_id", me.getIntValue("id"));
                record.put("company_job_id", job.getIntValue("company_job_id"));
                records.add(record);
            }
            record.put("id", st.newId());
            return out;
        });
        b.route("/company_job/intention", req -> {
            JSONObject me = req.user();
            int userId = me.getIntValue("id");
            if (st.find("intention", "user_id", userId) == null) {
                throw new Backend.Fail(206, "需要添加意向");
            }
            if (st.find("user_address", "user_id", userId) == null) {
                throw new Backend.Fail(207, "需要添加职位地址");
            }
            JSONObject job = job(st, req.num("company_job_id"));
            int type = req.num("type");
            if (type < 1 || type > 3) {
                throw new Backend.Fail(201, "参数异常");
            }
            JSONObject row = mine(intentions, me, job.getIntValue("company_job_id"), type == 3 ? 3 : -2);
            if (row == null) {
                row = new JSONObject();
                row.put("job_intention_id", st.newId());
                row.put("user_id", userId);
                row.put("company_job_id", job.getIntValue("company_job_id"));
                row.put("job_id", job.getIntValue("job_id"));
                row.put("company_user_id", job.getIntValue("company_user_id"));
                row.put("is_deliver", 0);
                intentions.add(row);
            }
            row.put("type", type);
            row.put("create_time", System.currentTimeMillis());
            if (req.num("is_deliver") == 1 && type == 1) {
                row.put("is_deliver", 1);
            }
            JSONObject out = new JSONObject();
            out.put("job_intention_id", row.getIntValue("job_intention_id"));
            if (type == 1 && companyLikes(st, job, userId)) {
                JSONObject card = jobView(st, job, company(st, job));
                card.put("type", typeName(st, job.getIntValue("type")));
                out.put("job", card);
            }
            return out;
        });
        b.route("/company_job/deleteDeliver", req -> {
            JSONObject me = req.user();
            for (JSONObject row : intentions) {
                if (row.getIntValue("job_intention_id") == req.num("id") && row.getIntValue("user_id") == me.getIntValue("id")) {
                    intentions.remove(row);
                    return "";
                }
            }
            throw new Backend.Fail(201, "没有这条记录");
        });
        b.route("/company_job/deliverList", req -> {
            JSONObject me = req.user();
            int type = req.num("type");
            List<JSONObject> out = new ArrayList<>();
            if (type == 3) {
                for (JSONObject row : newestFirst(intentions, "create_time")) {
                    JSONObject job = st.find("company_job", "company_job_id", row.getIntValue("company_job_id"));
                    if (row.getIntValue("user_id") == me.getIntValue("id") && row.getIntValue("type") == 3 && job != null) {
                        JSONObject view = jobView(st, job, company(st, job));
                        JSONObject favourite = new JSONObject();
                        for (String key : Arrays.asList("company_job_id", "company_user_id", "job_name", "job_type", "job_year",
                                "title", "address", "salary_min", "salary_max")) {
                            favourite.put(key, view.get(key));
                        }
                        favourite.put("id", row.getIntValue("job_intention_id"));
                        favourite.put("mode", 1);
                        out.add(favourite);
                    }
                }
                return Store.page(out, req.num("page"));
            }
            List<JSONObject> applied = applications(st, me, type);
            for (JSONObject view : applied) {
                view.put("distance", String.format("%.1f", distance(seekerPlace(st, req, me), companyPlace(st, company(st, view)))));
            }
            return Store.page(applied, req.num("page"));
        });
        b.route("/company_job/browseRecord", req -> {
            JSONObject me = req.user();
            JSONObject resume = st.find("resume", "user_id", me.getIntValue("id"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject r : newestFirst(records, "id")) {
                JSONObject job = st.find("company_job", "company_job_id", r.getIntValue("company_job_id"));
                if (r.getIntValue("user_id") == me.getIntValue("id") && job != null) {
                    JSONObject view = jobView(st, job, company(st, job));
                    view.put("type", job.getIntValue("type"));
                    view.put("resume_id", resume == null ? 0 : resume.getIntValue("resume_id"));
                    view.put("status", job.getIntValue("status"));
                    out.add(view);
                }
            }
            return Store.page(out, req.num("page"));
        });
        b.route("/company_job/readmeRecord", req -> {
            JSONObject resume = st.find("resume", "user_id", req.user().getIntValue("id"));
            List<JSONObject> out = new ArrayList<>();
            List<Integer> seen = new ArrayList<>();
            for (JSONObject r : newestFirst(st.table("resume_record"), "id")) {
                int companyUserId = r.getIntValue("company_user_id");
                JSONObject company = st.find("company", "user_id", companyUserId);
                if (resume == null || r.getIntValue("resume_id") != resume.getIntValue("resume_id") || company == null
                        || seen.contains(companyUserId)) {
                    continue;
                }
                seen.add(companyUserId);
                JSONObject view = new JSONObject();
                JSONObject job = null;
                for (JSONObject j : newestFirst(st.table("company_job"), "company_job_id")) {
                    if (job == null && j.getIntValue("company_user_id") == companyUserId) {
                        job = j;
                    }
                }
                view.put("company_job_id", job == null ? 0 : job.getIntValue("company_job_id"));
                view.put("company_user_id", companyUserId);
                view.put("title", company.getString("title"));
                view.put("name", industry(st, company));
                view.put("phone", company.getString("phone"));
                view.put("address", company.getString("address"));
                view.put("content", company.getString("content"));
                view.put("head", company.getString("head"));
                out.add(view);
            }
            return Store.page(out, req.num("page"));
        });
        b.route("/company_job/share", req -> {
            JSONObject job = job(st, req.num("company_job_id"));
            job.put("share_count", job.getIntValue("share_count") + 1);
            return "";
        });
        b.route("/company_job/report", req -> {
            JSONObject row = new JSONObject();
            row.put("id", st.newId());
            row.put("user_id", req.user().getIntValue("id"));
            row.put("company_job_id", job(st, req.num("company_job_id")).getIntValue("company_job_id"));
            row.put("title", req.str("title"));
            row.put("images", req.str("images"));
            row.put("content", req.str("content"));
            st.table("report").add(row);
            return "";
        });
        b.route("/users/getBlackListByUser", req -> {
            JSONObject me = req.user();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject chat : newestFirst(st.table("user_chat"), "user_chat_id")) {
                if (chat.getIntValue("personal_user_id") == me.getIntValue("id") && chat.getIntValue("personal_status") == 2) {
                    JSONObject company = st.find("company", "user_id", chat.getIntValue("company_user_id"));
                    JSONObject view = new JSONObject();
                    view.put("user_chat_id", chat.getIntValue("user_chat_id"));
                    view.put("title", company == null ? "" : company.getString("title"));
                    view.put("name", company == null ? "" : industry(st, company));
                    view.put("address", company == null ? "" : company.getString("address"));
                    out.add(view);
                }
            }
            return Store.page(out, req.num("page"));
        });
        b.route("/users/deleteBlackListByUser", req -> {
            JSONObject chat = st.find("user_chat", "user_chat_id", req.num("user_chat_id"));
            if (chat == null || chat.getIntValue("personal_user_id") != req.user().getIntValue("id")) {
                throw new Backend.Fail(201, "没有这个会话");
            }
            chat.put("personal_status", 1);
            return "";
        });
        b.route("/resume/downLoadImage", req -> {
            JSONObject me = req.user();
            JSONObject resume = st.find("resume", "user_id", me.getIntValue("id"));
            if (resume == null) {
                throw new Backend.Fail(205, "请完善简历信息");
            }
            List<String[]> lines = resumeLines(resume);
            String name = "resume-" + me.getIntValue("id");
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
            for (String[] line : lines) {
                html.append("<p><b>").append(escape(line[0])).append("</b> ").append(escape(line[1])).append("</p>");
            }
            st.files.put(name + ".html", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
            st.files.put(name + ".jpg", resumeImage(lines));
            JSONObject out = new JSONObject();
            out.put("create_url", b.fileUrl(name + ".html"));
            out.put("save_url", b.fileUrl(name + ".jpg"));
            return out;
        });
        b.route("/realname/getUserIdentity", req -> {
            JSONObject me = req.user();
            JSONObject out = new JSONObject();
            out.put("id_front", me.getString("id_front"));
            out.put("id_back", me.getString("id_back"));
            out.put("id_status", me.getIntValue("id_status"));
            out.put("id_remarks", me.getString("id_remarks") == null ? "" : me.getString("id_remarks"));
            return out;
        });
        b.route("/realname/userIdentity", req -> {
            JSONObject me = req.user();
            if (req.str("id_front").isEmpty() || req.str("id_back").isEmpty()) {
                throw new Backend.Fail(201, "请正确上传身份证照片");
            }
            me.put("id_front", req.str("id_front"));
            me.put("id_back", req.str("id_back"));
            me.put("id_status", 1);
            me.put("id_remarks", "");
            return "";
        });
    }

    /**
     * The seeker's counts on /users/getInfoByUser: intentions, addresses, browse records, all
     * applications and invites not yet answered.
     */
    static void counts(Store st, JSONObject me, JSONObject into) {
        int userId = me.getIntValue("id");
        into.put("user_job_count", rows(st, "intention", "user_id", userId).size());
        into.put("user_address_count", rows(st, "user_address", "user_id", userId).size());
        into.put("record_count", rows(st, "job_record", "user_id", userId).size());
        into.put("all_count", applications(st, me, 0).size());
        int invites = 0;
        for (JSONObject invite : rows(st, "company_invite", "personal_user_id", userId)) {
            if (!Arrays.asList(2, 3, 4, 5).contains(invite.getIntValue("status"))) {
                invites++;
            }
        }
        into.put("company_invite_count", invites);
    }

    /**
     * The seeker's applications by deliverList type: 0 all (likes, deliveries and invites), 1 liked
     * or delivered, 2 delivered, 5 invited, 6 completed (invite status 5).
     */
    private static List<JSONObject> applications(Store st, JSONObject me, int type) {
        int userId = me.getIntValue("id");
        List<JSONObject> out = new ArrayList<>();
        List<Integer> invitedJobs = new ArrayList<>();
        for (JSONObject invite : newestFirst(rows(st, "company_invite", "personal_user_id", userId), "company_invite_id")) {
            JSONObject job = st.find("company_job", "company_job_id", invite.getIntValue("company_job_id"));
            if (job == null || invitedJobs.contains(job.getIntValue("company_job_id"))) {
                continue;
            }
            invitedJobs.add(job.getIntValue("company_job_id"));
            if (type == 0 || type == 5 || type == 6 && invite.getIntValue("status") == 5) {
                JSONObject view = application(st, job);
                view.put("company_invite_id", invite.getIntValue("company_invite_id"));
                view.put("invite_type", invite.getIntValue("type"));
                view.put("invite_status", invite.getIntValue("status"));
                view.put("remarks", invite.getString("remark"));
                out.add(view);
            }
        }
        if (type == 0 || type == 1 || type == 2) {
            for (JSONObject row : newestFirst(rows(st, "job_intention", "user_id", userId), "create_time")) {
                JSONObject job = st.find("company_job", "company_job_id", row.getIntValue("company_job_id"));
                if (job != null && row.getIntValue("type") == 1 && (type != 2 || row.getIntValue("is_deliver") == 1)
                        && !(type == 0 && invitedJobs.contains(job.getIntValue("company_job_id")))) {
                    out.add(application(st, job));
                }
            }
        }
        return out;
    }

    private static JSONObject application(Store st, JSONObject job) {
        JSONObject company = company(st, job);
        JSONObject view = jobView(st, job, company);
        view.put("type", typeName(st, job.getIntValue("type")));
        view.put("company_tags", list(company == null ? null : company.get("company_tags"), ","));
        view.put("company_invite_id", 0);
        view.put("remarks", "");
        return view;
    }

    /** What every job list shows of a job and its company. */
    private static JSONObject jobView(Store st, JSONObject job, JSONObject company) {
        JSONObject v = new JSONObject();
        v.put("company_job_id", job.getIntValue("company_job_id"));
        v.put("job_id", job.getIntValue("job_id"));
        v.put("company_user_id", job.getIntValue("company_user_id"));
        v.put("company_id", job.getIntValue("company_id"));
        v.put("job_name", job.getString("job_name"));
        v.put("job_type", job.getIntValue("type"));
        v.put("job_year", label(st, "job_year", "job_year_id", job.getIntValue("job_year_id"), "job_year"));
        v.put("education", label(st, "education_id", "education_id", job.getIntValue("min_education_id"), "education"));
        v.put("age", label(st, "age", "age_id", job.getIntValue("age_id"), "age"));
        v.put("salary_min", job.getIntValue("salary_min"));
        v.put("salary_max", job.getIntValue("salary_max"));
        v.put("content", job.getString("content"));
        v.put("require", list(job.get("require"), ";"));
        v.put("tags", list(job.get("tags"), ","));
        v.put("distance", "0");
        v.put("title", company == null ? "" : company.getString("title"));
        v.put("head", company == null ? "" : company.getString("head"));
        v.put("address", company == null ? "" : company.getString("address"));
        v.put("phone", company == null ? "" : company.getString("phone"));
        v.put("company_industry", company == null ? "" : industry(st, company));
        v.put("scale", company == null ? "" : label(st, "scale", "scale_id", company.getIntValue("scale_id"), "scale"));
        v.put("city", company == null ? "" : label(st, null, "city_id", company.getIntValue("city_id"), "city"));
        return v;
    }

    /** A like meets the company's like of this seeker's resume for the same job: a match. */
    private static boolean companyLikes(Store st, JSONObject job, int userId) {
        JSONObject resume = st.find("resume", "user_id", userId);
        for (JSONObject row : st.table("resume_intention")) {
            if (resume != null && row.getIntValue("company_user_id") == job.getIntValue("company_user_id")
                    && row.getIntValue("resume_id") == resume.getIntValue("resume_id") && row.getIntValue("type") == 1
                    && (row.getIntValue("company_job_id") == job.getIntValue("company_job_id") || row.getIntValue("job_id") == job.getIntValue("job_id"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean identified(Store st, JSONObject company) {
        if (company == null) {
            return false;
        }
        JSONObject identity = st.find("company_identity", "company_id", company.getIntValue("company_id"));
        return identity != null && identity.getIntValue("status") == 2;
    }

    /**
     * The caller's row for a job: of the given type, or -2 for the like or pass, or -1 for any.
     */
    private static JSONObject mine(List<JSONObject> intentions, JSONObject me, int companyJobId, int type) {
        for (JSONObject row : intentions) {
            int t = row.getIntValue("type");
            if (row.getIntValue("user_id") == me.getIntValue("id") && row.getIntValue("company_job_id") == companyJobId
                    && (type == -1 || t == type || type == -2 && t != 3)) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject job(Store st, int companyJobId) {
        JSONObject job = st.find("company_job", "company_job_id", companyJobId);
        if (job == null) {
            throw new Backend.Fail(201, "职位不存在");
        }
        return job;
    }

    private static JSONObject company(Store st, JSONObject job) {
        JSONObject company = st.find("company", "company_id", job.getIntValue("company_id"));
        return company != null ? company : st.find("company", "user_id", job.getIntValue("company_user_id"));
    }

    private static String industry(Store st, JSONObject company) {
        String name = company.getString("industry");
        return name != null ? name : label(st, "industries", "industry_id", company.getIntValue("industry_id"), "name");
    }

    /** A filter that is absent, or "-1" or "0" (any), or equal to the value; a value of 0 is any. */
    private static boolean matches(Backend.Req req, String key, int value) {
        String want = req.str(key);
        return want.isEmpty() || want.equals("-1") || want.equals("0") && !key.equals("type")
                || value <= 0 && !key.equals("type") || String.valueOf(value).equals(want);
    }

    /** The logged-in user, or null for a tourist. */
    private static JSONObject optionalUser(Backend.Req req) {
        return req.str("user_id").isEmpty() ? null : req.user();
    }

    /** The seeker's latitude and longitude: the device's, else the selected address's. */
    private static double[] seekerPlace(Store st, Backend.Req req, JSONObject me) {
        double lat = Store.number(req.str("location_lat"));
        double lng = Store.number(req.str("location_lng"));
        if (lat == 0 && lng == 0 && me != null) {
            for (JSONObject address : rows(st, "user_address", "user_id", me.getIntValue("id"))) {
                if (lat == 0 || address.getIntValue("status") == 1) {
                    lat = Store.number(address.getString("location_lat"));
                    lng = Store.number(address.getString("location_lng"));
                }
            }
        }
        return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
    }

    /** The company's latitude and longitude: its own, else its city's centre. */
    private static double[] companyPlace(Store st, JSONObject company) {
        double lat = Store.number(company.getString("location_lat"));
        double lng = Store.number(company.getString("location_lng"));
        if (lat == 0 && lng == 0) {
            JSONObject city = entry(st, null, "city_id", company.getIntValue("city_id"));
            return city == null ? null : new double[]{city.getDoubleValue("lat"), city.getDoubleValue("lng")};
        }
        return new double[]{lat, lng};
    }

    /** Great-circle distance in km; 0 when either place is unknown. */
    private static double distance(double[] a, double[] b) {
        if (a == null || b == null) {
            return 0;
        }
        JSONObject at = new JSONObject();
        at.put("lat", b[0]);
        at.put("lng", b[1]);
        return PlaceRoutes.distance(a[0], a[1], at) / 1000;
    }

    /** The entry of a job_select list (or of the cities, list null) whose id field equals id. */
    private static JSONObject entry(Store st, String list, String idField, int id) {
        JSONArray entries = list == null ? st.list("cities")
                : st.data.getJSONObject("job_select").containsKey(list) ? st.data.getJSONObject("job_select").getJSONArray(list)
                : st.list(list);
        for (Object o : entries) {
            if (((JSONObject) o).getIntValue(idField) == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String label(Store st, String list, String idField, int id, String textField) {
        JSONObject e = entry(st, list, idField, id);
        return e == null ? "不限" : e.getString(textField);
    }

    private static String typeName(Store st, int type) {
        return label(st, "type", "type_id", type, "name");
    }

    /** A list kept as a JSON array, or as text with the separator (empty parts dropped). */
    private static List<String> list(Object value, String separator) {
        List<String> out = new ArrayList<>();
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                out.add(String.valueOf(o));
            }
        } else if (value != null) {
            for (String s : String.valueOf(value).split(separator)) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    private static List<JSONObject> rows(Store st, String table, String field, int value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : st.table(table)) {
            if (row.getIntValue(field) == value) {
                out.add(row);
            }
        }
        return out;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows, String key) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort((x, y) -> Long.compare(y.getLongValue(key), x.getLongValue(key)));
        return out;
    }

    /** The resume as labelled lines, for its page and its image. */
    private static List<String[]> resumeLines(JSONObject r) {
        List<String[]> lines = new ArrayList<>();
        String birth = r.getString("birth_date");
        String age = birth == null || birth.length() < 4 ? "" : String.valueOf(LocalDate.now().getYear() - Integer.parseInt(birth.substring(0, 4)));
        lines.add(new String[]{"姓名", r.getString("username")});
        lines.add(new String[]{"性别", r.getIntValue("gender") == 1 ? "男" : "女"});
        lines.add(new String[]{"年龄", age});
        lines.add(new String[]{"电话", r.getString("resume_phone")});
        lines.add(new String[]{"工作城市", r.getString("work_city")});
        lines.add(new String[]{"工作经验", r.getString("job_year")});
        lines.add(new String[]{"学历", r.getString("education")});
        lines.add(new String[]{"学校", r.getString("school_name")});
        lines.add(new String[]{"上一份工作", r.getString("last_job")});
        lines.add(new String[]{"上一家公司", r.getString("last_company")});
        lines.add(new String[]{"工作内容", r.getString("work_content")});
        lines.add(new String[]{"自我评价", r.getString("assessment")});
        for (String[] line : lines) {
            line[1] = line[1] == null ? "" : line[1];
        }
        return lines;
    }

    private static byte[] resumeImage(List<String[]> lines) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(720, 80 + 40 * lines.size(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 22));
        for (int i = 0; i < lines.size(); i++) {
            g.drawString(lines.get(i)[0] + ": " + lines.get(i)[1], 40, 60 + 40 * i);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
