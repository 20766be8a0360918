/*
 * Backend replacement's store: everything the server keeps, in memory, plus the fixed dictionaries
 * loaded from the one data file stubs/resources/backend/data.json.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    /** Rows a list page holds; the app takes fewer as the last page. */
    public static final int PAGE_SIZE = 10;

    /** Fixed dictionaries: provinces, cities, industries, select lists. */
    public final JSONObject data;
    /** Users by id: phone, user_type, passhex and what the routes add (openids, resume_hidden, registration, id card). */
    public final Map<Integer, JSONObject> users = new HashMap<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> codes = new HashMap<>();
    /** Uploaded files by stored name. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Rows of every other kind (resumes, jobs, chats ...) by table name. */
    public final Map<String, List<JSONObject>> tables = new HashMap<>();
    private int nextId = 1;

    public Store() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/data.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            data = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized int newId() {
        return nextId++;
    }

    /** A new user: id, phone, user_type (0 seeker, 1 recruiter), passhex. */
    public JSONObject newUser(String phone, int userType) {
        JSONObject u = new JSONObject();
        u.put("id", newId());
        u.put("phone", phone);
        u.put("user_type", userType);
        u.put("passhex", AccountRoutes.passhex());
        users.put(u.getIntValue("id"), u);
        return u;
    }

    public JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (phone.equals(u.getString("phone"))) {
                return u;
            }
        }
        return null;
    }

    /** The row of a table whose field equals value, or null. */
    public JSONObject find(String table, String field, Object value) {
        for (JSONObject row : table(table)) {
            if (String.valueOf(value).equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The dictionary list stored under key in the data file. */
    public JSONArray list(String key) {
        return data.getJSONArray(key);
    }

    /** The nameKey of the entry of a data list whose idKey is id; "" when none has it. */
    public static String name(JSONArray list, String idKey, int id, String nameKey) {
        for (Object o : list) {
            JSONObject entry = (JSONObject) o;
            if (entry.getIntValue(idKey) == id) {
                return entry.getString(nameKey);
            }
        }
        return "";
    }

    /** The given page (1-based) of rows. */
    public static JSONArray page(List<JSONObject> rows, int page) {
        int from = Math.max(page - 1, 0) * PAGE_SIZE;
        return new JSONArray(new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size()))));
    }

    /** A number sent as text; 0 when it is missing or no number. */
    public static double number(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
