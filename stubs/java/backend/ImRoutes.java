/*
 * Backend replacement: the IM stand-in's own paths (accounts, conversations, messages, commands). Each
 * user's new messages, commands and read receipts wait as rows of im_events until that
 * user's app pulls them; /im/login hands over everything kept so far, but a conversation deleted
 * since its last message.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

class ImRoutes {
    /** A user whose app has not pulled for this long is offline for calls. */
    private static final long ONLINE_MS = 3000;

    static void register(Backend b) {
        Store st = b.store;
        b.route("/im/register", req -> {
            String name = req.str("username");
            if (name.isEmpty() || req.str("password").isEmpty()) {
                throw new Backend.Fail(898002, "invalid user name or password");
            }
            if (find(st, name) != null) {
                throw new Backend.Fail(898001, "user exist");
            }
            JSONObject u = new JSONObject();
            u.put("id", st.newId());
            u.put("username", name);
            u.put("password", req.str("password"));
            u.put("nickname", "");
            u.put("avatar", "");
            u.put("blacklist", new JSONArray());
            u.put("seen", 0L);
            st.table("im_users").add(u);
            return view(u);
        });
        b.route("/im/login", req -> {
            JSONObject u = find(st, req.str("username"));
            if (u == null) {
                throw new Backend.Fail(801003, "user not exist");
            }
            if (!u.getString("password").equals(req.str("password"))) {
                throw new Backend.Fail(801004, "invalid password");
            }
            String me = u.getString("username");
            Set<String> peers = new HashSet<>();
            JSONArray messages = new JSONArray();
            for (JSONObject m : st.table("im_messages")) {
                String peer = me.equals(m.getString("from")) ? m.getString("target")
                        : me.equals(m.getString("target")) ? m.getString("from") : null;
                if (peer != null && !m.getJSONArray("hidden").contains(me)
                        && m.getLongValue("id") > conv(st, me, peer).getLongValue("cleared")) {
                    messages.add(m);
                    peers.add(peer);
                }
            }
            JSONArray convs = new JSONArray();
            for (JSONObject c : st.table("im_convs")) {
                // a deleted conversation stays away until a new message arrives in it
                if (me.equals(c.getString("owner")) && (c.getLongValue("cleared") == 0 || peers.contains(c.getString("target")))) {
                    convs.add(c);
                    peers.add(c.getString("target"));
                }
            }
            JSONArray users = new JSONArray();
            for (String peer : peers) {
                if (find(st, peer) != null) {
                    users.add(view(find(st, peer)));
                }
            }
            long lastEvent = 0;
            for (JSONObject e : st.table("im_events")) {
                lastEvent = Math.max(lastEvent, e.getLongValue("id"));
            }
            JSONObject out = new JSONObject();
            out.put("user", view(u));
            out.put("users", users);
            out.put("messages", messages);
            out.put("convs", convs);
            out.put("last_event", lastEvent);
            return out;
        });
        b.route("/im/pull", req -> {
            JSONObject u = auth(st, req);
            u.put("seen", System.currentTimeMillis());
            long since = Long.parseLong(req.str("since"));
            JSONArray events = new JSONArray();
            for (JSONObject e : st.table("im_events")) {
                if (e.getString("owner").equals(u.getString("username")) && e.getLongValue("id") > since) {
                    events.add(e);
                }
            }
            JSONObject out = new JSONObject();
            out.put("events", events);
            return out;
        });
        b.route("/im/user", req -> view(target(st, req.str("target"))));
        b.route("/im/update", req -> {
            JSONObject u = auth(st, req);
            if (req.params.containsKey("nickname")) {
                u.put("nickname", req.str("nickname"));
            }
            if (!req.str("avatar").isEmpty()) {
                u.put("avatar", store(b, req.str("avatar"), req.str("ext")));
            }
            return view(u);
        });
        b.route("/im/blacklist", req -> {
            JSONArray list = auth(st, req).getJSONArray("blacklist");
            for (String name : req.str("targets").split(",")) {
                list.remove(name);
                if (req.str("add").equals("1") && !name.isEmpty()) {
                    list.add(name);
                }
            }
            return new JSONObject();
        });
        b.route("/im/send", req -> {
            JSONObject u = auth(st, req);
            String me = u.getString("username");
            JSONObject to = target(st, req.str("target"));
            if (to.getJSONArray("blacklist").contains(me)) {
                throw new Backend.Fail(803008, "you are in the target's blacklist");
            }
            JSONObject m = new JSONObject();
            m.put("id", st.newId());
            m.put("from", me);
            m.put("target", to.getString("username"));
            m.put("content", req.str("content"));
            m.put("media_url", req.str("file").isEmpty() ? "" : store(b, req.str("file"), req.str("ext")));
            m.put("create_time", System.currentTimeMillis());
            m.put("receipt", req.str("receipt").equals("1"));
            m.put("read", false);
            m.put("hidden", new JSONArray());
            st.table("im_messages").add(m);
            conv(st, me, to.getString("username"));
            JSONObject theirs = conv(st, to.getString("username"), me);
            theirs.put("unread", theirs.getIntValue("unread") + 1);
            event(st, to.getString("username"), "message", u).put("message", m);
            return m;
        });
        b.route("/im/read", req -> {
            JSONObject u = auth(st, req);
            String me = u.getString("username");
            String peer = req.str("target");
            conv(st, me, peer).put("unread", 0);
            for (JSONObject m : st.table("im_messages")) {
                if (m.getString("from").equals(peer) && m.getString("target").equals(me) && !m.getBooleanValue("read")) {
                    m.put("read", true);
                    if (m.getBooleanValue("receipt")) {
                        event(st, peer, "receipt", u).put("msg_id", m.getLongValue("id"));
                    }
                }
            }
            return new JSONObject();
        });
        b.route("/im/delete_msg", req -> {
            JSONObject u = auth(st, req);
            JSONObject m = message(st, req.str("msg_id"));
            if (m != null) {
                m.getJSONArray("hidden").add(u.getString("username"));
            }
            return new JSONObject();
        });
        b.route("/im/delete_conv", req -> {
            String me = auth(st, req).getString("username");
            long last = 0;
            for (JSONObject m : st.table("im_messages")) {
                last = Math.max(last, m.getLongValue("id"));
            }
            JSONObject c = conv(st, me, req.str("target"));
            c.put("cleared", last);
            c.put("unread", 0);
            return new JSONObject();
        });
        b.route("/im/command", req -> {
            JSONObject u = auth(st, req);
            JSONObject to = target(st, req.str("target"));
            if (req.str("online").equals("1") && System.currentTimeMillis() - to.getLongValue("seen") > ONLINE_MS) {
                throw new Backend.Fail(7100002, "对方不在线");
            }
            event(st, to.getString("username"), req.str("kind"), u).put("text", req.str("text"));
            return new JSONObject();
        });
    }

    private static JSONObject find(Store st, String name) {
        for (JSONObject u : st.table("im_users")) {
            if (u.getString("username").equals(name)) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject target(Store st, String name) {
        JSONObject u = find(st, name);
        if (u == null) {
            throw new Backend.Fail(898002, "user not exist");
        }
        return u;
    }

    /** The IM user the request's im_user / im_pass name. */
    private static JSONObject auth(Store st, Backend.Req req) {
        JSONObject u = find(st, req.str("im_user"));
        if (u == null || !u.getString("password").equals(req.str("im_pass"))) {
            throw new Backend.Fail(871300, "not logged in");
        }
        return u;
    }

    private static JSONObject view(JSONObject u) {
        JSONObject v = new JSONObject();
        v.put("id", u.get("id"));
        v.put("username", u.get("username"));
        v.put("nickname", u.get("nickname"));
        v.put("avatar", u.get("avatar"));
        return v;
    }

    /** The owner's conversation with target: unread count and the last message id deleted from it. */
    private static JSONObject conv(Store st, String owner, String target) {
        for (JSONObject c : st.table("im_convs")) {
            if (c.getString("owner").equals(owner) && c.getString("target").equals(target)) {
                return c;
            }
        }
        JSONObject c = new JSONObject();
        c.put("owner", owner);
        c.put("target", target);
        c.put("unread", 0);
        c.put("cleared", 0L);
        st.table("im_convs").add(c);
        return c;
    }

    private static JSONObject message(Store st, String id) {
        for (JSONObject m : st.table("im_messages")) {
            if (String.valueOf(m.getLongValue("id")).equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** A new event waiting for owner's next pull. */
    private static JSONObject event(Store st, String owner, String kind, JSONObject from) {
        JSONObject e = new JSONObject();
        e.put("id", st.newId());
        e.put("owner", owner);
        e.put("kind", kind);
        e.put("from", view(from));
        st.table("im_events").add(e);
        return e;
    }

    /** Keeps base64 file bytes as an upload and gives its URL. */
    private static String store(Backend b, String base64, String ext) {
        String name = "im-" + UUID.randomUUID() + ext;
        b.store.files.put(name, Base64.getDecoder().decode(base64));
        return b.fileUrl(name);
    }
}
