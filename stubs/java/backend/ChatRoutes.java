/*
 * Backend replacement: chats between a seeker and a company user (table "user_chat", one row per
 * pair: user_chat_id, personal_user_id, company_user_id, personal_status/company_status 1 or 2 =
 * that side blocks the other, personal_top/company_top 0 or 1, personal_deleted/company_deleted),
 * system notices (table "system_notice"), a company user's quick phrases (/user_chat/*UsedMsg) and
 * automatic replies (/user_chat/*AutomaticMsg).
 * Names and heads come from the "resume" and "company" rows of either user when they exist.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Registers chat routes over shared Store tables. There is one user_chat row per seeker and
 * company pair, made on first use by either createChat route. top, blackListStatus and
 * deleteChatList each change only the caller's side, chosen by matching the caller's id against
 * personal_user_id. The automatic replies and the quick phrases share one set of list handlers
 * keyed by company_user_id. setAutomaticMsg leaves only the chosen automatic reply of that user at
 * status 1, and autoReply returns that reply. notice appends system notices, and getSystemNotice
 * reads them newest first. Every route checks the login through req.user() before changing
 * anything, so a bad login gives Fail 402.
 */
class ChatRoutes {
    static void register(Backend b) {
        Store st = b.store;
        List<JSONObject> auto = st.table("automatic_msg");
        replies(b, auto, "AutomaticMsg");
        b.route("/user_chat/setAutomaticMsg", req -> {
            JSONObject chosen = own(auto, req);
            for (JSONObject row : auto) {
                if (row.getIntValue("company_user_id") == chosen.getIntValue("company_user_id")) {
                    row.put("status", row == chosen ? 1 : 0);
                }
            }
            return "";
        });
        b.route("/user_chat/autoReply", req -> {
            req.user();
            JSONObject out = new JSONObject();
            out.put("message", "");
            for (JSONObject row : auto) {
                if (row.getIntValue("company_user_id") == req.num("company_user_id") && row.getIntValue("status") == 1) {
                    out.put("message", row.getString("msg"));
                }
            }
            return out;
        });
        replies(b, st.table("used_msg"), "UsedMsg");

        List<JSONObject> chats = st.table("user_chat");
        b.route("/user_chat/createChatByUser", req -> {
            JSONObject me = req.user();
            JSONObject chat = chat(st, me.getIntValue("id"), other(st, req.str("company_user_id"), 1));
            chat.put("personal_deleted", 0);
            JSONObject out = new JSONObject();
            out.put("user_chat_id", chat.get("user_chat_id"));
            out.put("notice", "");
            return out;
        });
        b.route("/user_chat/createChatByCompany", req -> {
            JSONObject me = req.user();
            int seeker = other(st, req.str("personal_user_id"), 0);
            boolean fresh = find(chats, seeker, me.getIntValue("id")) == null;
            JSONObject chat = chat(st, seeker, me.getIntValue("id"));
            chat.put("company_deleted", 0);
            JSONObject out = new JSONObject();
            out.put("user_chat_id", chat.get("user_chat_id"));
            out.put("notice", "");
            // A new chat opened by a company with a job post sends that job to the seeker as a card.
            JSONObject job = st.find("company_job", "company_user_id", me.getIntValue("id"));
            if (fresh && job != null) {
                out.put("notice", "已向对方发送职位信息");
                out.put("job", RecruiterRoutes.jobSummary(st, job));
            }
            return out;
        });
        b.route("/user_chat/getChatInfo", req -> {
            JSONObject chat = mine(chats, req);
            JSONObject resume = st.find("resume", "user_id", chat.getIntValue("personal_user_id"));
            JSONObject company = st.find("company", "user_id", chat.getIntValue("company_user_id"));
            JSONObject info = new JSONObject();
            for (String key : new String[]{"user_chat_id", "personal_user_id", "company_user_id", "personal_status",
                    "company_status", "personal_top", "company_top"}) {
                info.put(key, chat.get(key));
            }
            info.put("username", resume == null ? "" : resume.getString("username"));
            info.put("r_head", resume == null ? "" : resume.getString("head"));
            info.put("resume_id", resume == null ? 0 : resume.getIntValue("resume_id"));
            info.put("title", company == null ? "" : company.getString("title"));
            info.put("c_head", company == null ? "" : company.getString("head"));
            info.put("company_id", company == null ? 0 : company.getIntValue("company_id"));
            JSONObject out = new JSONObject();
            out.put("info", info);
            return out;
        });
        b.route("/user_chat/top", req -> {
            JSONObject chat = mine(chats, req, "id");
            String key = side(chat, req) + "_top";
            // Flips between 0 and 1, while blackListStatus flips its flag between 1 and 2.
            chat.put(key, chat.getIntValue(key) == 1 ? 0 : 1);
            return "";
        });
        b.route("/user_chat/blackListStatus", req -> {
            JSONObject chat = mine(chats, req);
            String key = side(chat, req) + "_status";
            chat.put(key, chat.getIntValue(key) == 2 ? 1 : 2);
            return "";
        });
        b.route("/user_chat/deleteChatList", req -> {
            JSONObject chat = mine(chats, req);
            chat.put(side(chat, req) + "_deleted", 1);
            return "";
        });
        List<JSONObject> notices = st.table("system_notice");
        b.route("/user_chat/getChatList", req -> {
            int me = req.user().getIntValue("id");
            JSONObject latest = new JSONObject();
            latest.put("content", "");
            latest.put("create_time", "");
            int unread = 0;
            for (JSONObject n : notices) {
                if (n.getIntValue("user_id") == me) {
                    latest.put("content", n.getString("content"));
                    latest.put("create_time", n.getString("create_time"));
                    // The last of the caller's notices in list order becomes the one shown; unread
                    // counts those not yet visited by getSystemNotice.
                    unread += n.getBooleanValue("read") ? 0 : 1;
                }
            }
            latest.put("unread", unread);
            JSONArray news = new JSONArray();
            for (JSONObject chat : chats) {
                boolean seeker = chat.getIntValue("personal_user_id") == me;
                if ((seeker || chat.getIntValue("company_user_id") == me)
                        && chat.getIntValue(seeker ? "personal_deleted" : "company_deleted") == 0) {
                    JSONObject row = seeker ? st.find("company", "user_id", chat.getIntValue("company_user_id"))
                            : st.find("resume", "user_id", chat.getIntValue("personal_user_id"));
                    JSONObject item = new JSONObject();
                    item.put("title", row == null ? "" : row.getString(seeker ? "title" : "username"));
                    item.put("head", row == null ? "" : row.getString("head"));
                    item.put("type", 1);
                    // In this stub, chat entries carry no message text: content is always empty
                    // and type is always 1.
                    item.put("content", "");
                    item.put("create_time", chat.getString("create_time"));
                    news.add(item);
                }
            }
            JSONObject out = new JSONObject();
            out.put("notices", latest);
            out.put("news", news);
            return out;
        });
        b.route("/user_chat/getSystemNotice", req -> {
            int me = req.user().getIntValue("id");
            JSONArray out = new JSONArray();
            int skip = (Math.max(req.num("page"), 1) - 1) * Store.PAGE_SIZE;
            // The loop walks notices newest first. skip counts down through the caller's notices
            // on earlier pages, so page 2 passes over the first PAGE_SIZE of them. Each notice
            // visited is marked read, including the skipped ones.
            for (int i = notices.size() - 1; i >= 0 && out.size() < Store.PAGE_SIZE; i--) {
                JSONObject n = notices.get(i);
                if (n.getIntValue("user_id") == me) {
                    n.put("read", true);
                    if (skip-- <= 0) {
                        JSONObject r = new JSONObject();
                        r.put("content", n.getString("content"));
                        r.put("msg_type", n.getIntValue("msg_type"));
                        r.put("create_time", n.getString("create_time"));
                        out.add(r);
                    }
                }
            }
            return out;
        });
    }

    /** A system notice for a user; msg_type 1 opens the resume lists. */
    static void notice(Store st, int userId, String content, int msgType) {
        JSONObject n = new JSONObject();
        n.put("id", st.newId());
        n.put("user_id", userId);
        n.put("content", content);
        n.put("msg_type", msgType);
        n.put("create_time", Store.now());
        n.put("read", false);
        st.table("system_notice").add(n);
    }

    /** The user id named by a request field, who must be of the given user_type, or Fail 201. */
    private static int other(Store st, String id, int userType) {
        JSONObject u = null;
        try {
            u = st.users.get(Integer.parseInt(id));
        } catch (NumberFormatException ignored) {
            // "admin" and other names have no chat record
        }
        if (u == null || u.getIntValue("user_type") != userType) {
            throw new Backend.Fail(201, "没有这个用户");
        }
        return u.getIntValue("id");
    }

    private static JSONObject find(List<JSONObject> chats, int seeker, int company) {
        for (JSONObject chat : chats) {
            if (chat.getIntValue("personal_user_id") == seeker && chat.getIntValue("company_user_id") == company) {
                return chat;
            }
        }
        return null;
    }

    /** The one chat of a seeker and a company user, made on first use. */
    private static JSONObject chat(Store st, int seeker, int company) {
        List<JSONObject> chats = st.table("user_chat");
        JSONObject chat = find(chats, seeker, company);
        if (chat == null) {
            chat = new JSONObject();
            chat.put("user_chat_id", st.newId());
            chat.put("personal_user_id", seeker);
            chat.put("company_user_id", company);
            chat.put("personal_status", 1);
            chat.put("company_status", 1);
            chat.put("personal_top", 0);
            chat.put("company_top", 0);
            chat.put("personal_deleted", 0);
            chat.put("company_deleted", 0);
            chat.put("create_time", Store.now());
            chats.add(chat);
        }
        return chat;
    }

    private static JSONObject mine(List<JSONObject> chats, Backend.Req req) {
        return mine(chats, req, "user_chat_id");
    }

    /** The chat whose id is in the given field, if the caller is in it, or Fail 201. */
    private static JSONObject mine(List<JSONObject> chats, Backend.Req req, String field) {
        int me = req.user().getIntValue("id");
        for (JSONObject chat : chats) {
            if (chat.getIntValue("user_chat_id") == req.num(field)
                    && (chat.getIntValue("personal_user_id") == me || chat.getIntValue("company_user_id") == me)) {
                return chat;
            }
        }
        throw new Backend.Fail(201, "没有这个聊天");
    }

    /** "personal" or "company": the caller's side of the chat. */
    private static String side(JSONObject chat, Backend.Req req) {
        return chat.getIntValue("personal_user_id") == req.user().getIntValue("id") ? "personal" : "company";
    }

    /**
     * A company user's reply list: /user_chat/get, add, edit and delete + name. A new reply has
     * status 0; setAutomaticMsg sets the one automatic reply to 1.
     */
    private static void replies(Backend b, List<JSONObject> rows, String name) {
        b.route("/user_chat/get" + name, req -> {
            int me = req.user().getIntValue("id");
            JSONArray out = new JSONArray();
            for (JSONObject row : rows) {
                if (row.getIntValue("company_user_id") == me) {
                    JSONObject r = new JSONObject();
                    r.put("id", row.get("id"));
                    r.put("msg", row.get("msg"));
                    r.put("status", row.get("status"));
                    out.add(r);
                }
            }
            return out;
        });
        b.route("/user_chat/add" + name, req -> {
            JSONObject row = new JSONObject();
            row.put("id", b.store.newId());
            row.put("company_user_id", req.user().getIntValue("id"));
            row.put("msg", req.str("msg"));
            row.put("status", 0);
            rows.add(row);
            return "";
        });
        b.route("/user_chat/edit" + name, req -> {
            own(rows, req).put("msg", req.str("msg"));
            return "";
        });
        b.route("/user_chat/delete" + name, req -> {
            rows.remove(own(rows, req));
            return "";
        });
    }

    /** The caller's row with the request's id, or Fail 201. */
    private static JSONObject own(List<JSONObject> rows, Backend.Req req) {
        int me = req.user().getIntValue("id");
        for (JSONObject row : rows) {
            if (row.getIntValue("id") == req.num("id") && row.getIntValue("company_user_id") == me) {
                return row;
            }
        }
        throw new Backend.Fail(201, "没有这条回复");
    }
}
