/*
 * Backend replacement: the seeker's resume (table "resume", one row per user_id). The row keeps the
 * request's fields with the names of the chosen ids resolved from the data file, so that the owner
 * and later readers (cards, chats, profile) read it as it is.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class ResumeRoutes {
    /** Text fields of /resume/create and /resume/update stored as sent. */
    private static final String[] TEXTS = {"username", "birth_date", "resume_phone", "work_content", "last_job",
            "last_company", "last_company_head", "last_department", "experience", "assessment", "last_reason",
            "school_name", "school_major"};
    /** Dates the app sends as unix seconds and shows and re-parses as yyyy-MM-dd. */
    private static final String[] DATES = {"last_starttime", "last_endtime", "school_starttime", "school_endtime"};
    /** Comma-joined lists, kept as arrays. */
    private static final String[] LISTS = {"tags", "last_company_tags", "school_tags"};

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
        b.route("/resume/create", req -> {
            int userId = req.user().getIntValue("id");
            JSONObject row = st.find("resume", "user_id", userId);
            if (row == null) {
                row = new JSONObject();
                row.put("resume_id", st.newId());
                row.put("user_id", userId);
                row.put("create_time", Store.now());
                st.table("resume").add(row);
            }
            fill(st, row, req);
            JSONObject out = new JSONObject();
            out.put("resume_id", row.getIntValue("resume_id"));
            return out;
        });
        b.route("/resume/update", req -> {
            JSONObject row = st.find("resume", "user_id", req.user().getIntValue("id"));
            if (row == null || row.getIntValue("resume_id") != req.num("resume_id")) {
                throw new Backend.Fail(201, "简历不存在");
            }
            fill(st, row, req);
            return new JSONObject();
        });
        b.route("/resume/getExtra", req -> st.data.getJSONObject("resume_extra"));
    }

    /** Writes the fields the request holds into the row; head only when one was sent. */
    private static void fill(Store st, JSONObject row, Backend.Req req) {
        if (!req.str("head").isEmpty()) {
            row.put("head", req.str("head"));
        }
        for (String key : TEXTS) {
            if (req.params.containsKey(key)) {
                row.put(key, req.str(key));
            }
        }
        for (String key : DATES) {
            if (req.params.containsKey(key)) {
                row.put(key, date(req.str(key)));
            }
        }
        for (String key : LISTS) {
            if (req.params.containsKey(key)) {
                JSONArray list = new JSONArray();
                for (String item : req.str(key).split(",")) {
                    if (!item.trim().isEmpty()) {
                        list.add(item.trim());
                    }
                }
                row.put(key, list);
            }
        }
        row.put("gender", req.num("gender"));
        JSONObject select = st.data.getJSONObject("job_select");
        row.put("native_city_id", req.num("native_city_id"));
        row.put("native_city", Store.name(st.list("cities"), "city_id", req.num("native_city_id"), "city"));
        if (req.params.containsKey("work_city_id")) {
            row.put("work_city_id", req.num("work_city_id"));
            row.put("work_city", Store.name(st.list("cities"), "city_id", req.num("work_city_id"), "city"));
        }
        row.put("job_year_id", req.num("job_year_id"));
        row.put("job_year", Store.name(select.getJSONArray("job_year"), "job_year_id", req.num("job_year_id"), "job_year"));
        row.put("education_id", req.num("education_id"));
        row.put("education", Store.name(select.getJSONArray("education_id"), "education_id", req.num("education_id"), "education"));
        birth(row);
    }

    /** Unix seconds as yyyy-MM-dd; any other text as it came. */
    private static String date(String value) {
        if (!value.matches("-?\\d+")) {
            return value;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(value) * 1000));
    }

    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** First day of the sign that starts in each month (水瓶座 on 20 January ...). */
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** Age in whole years and constellation from birth_date (yyyy-MM-dd), as the resume readers show them. */
    private static void birth(JSONObject row) {
        Calendar born = Calendar.getInstance();
        try {
            born.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(row.getString("birth_date")));
        } catch (Exception e) {
            row.put("age", 0);
            row.put("constellation", "");
            return;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        row.put("age", age);
        int month = born.get(Calendar.MONTH);
        row.put("constellation", CONSTELLATIONS[born.get(Calendar.DAY_OF_MONTH) < SIGN_START[month] ? month : month + 1]);
    }
}
