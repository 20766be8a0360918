/*
 * Backend replacement: accounts. /msg/send makes a fresh code that the SMS gateway stand-in (sms())
 * writes to the server log; /account/login checks it and creates the user on first login;
 * /account/bind ties a phone to a WeChat openid, /account/changePhone moves the account to a new
 * phone, /resume/hidden toggles the seeker's resume visibility on the users row. It also plays
 * WeChat's sign-in service (the access-token path), answering an openid derived from the code.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

class AccountRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend b) {
        Store st = b.store;
        b.route("/msg/send", req -> {
            String phone = req.str("phone");
            if (phone.length() != 11) {
                throw new Backend.Fail(201, "手机号码不正确");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            st.codes.put(phone, code);
            sms(phone, code);
            return "";
        });
        b.route("/account/login", req -> {
            checkCode(st.codes, req);
            JSONObject user = st.userByPhone(req.str("phone"));
            if (user == null) {
                user = st.newUser(req.str("phone"), req.num("user_type"));
            }
            return loginObject(user);
        });
        b.route("/account/bind", req -> {
            checkCode(st.codes, req);
            JSONObject user = st.userByPhone(req.str("phone"));
            if (user == null) {
                user = st.newUser(req.str("phone"), req.num("user_type"));
            }
            user.put(req.str("open_type") + "_openid", req.str("open_id"));
            return loginObject(user);
        });
        b.route("/O_Auth/wechat", req -> {
            for (JSONObject user : st.users.values()) {
                if (req.str("openId").equals(user.getString("wechat_openid"))) {
                    return loginObject(user);
                }
            }
            JSONObject unbound = new JSONObject();
            unbound.put("user_id", "0");
            unbound.put("user_passhex", "");
            unbound.put("user_type", "");
            return unbound;
        });
        b.route("/account/changePhone", req -> {
            JSONObject user = req.user();
            checkCode(st.codes, req);
            if (st.userByPhone(req.str("phone")) != null) {
                throw new Backend.Fail(201, "该手机号码已注册");
            }
            user.put("phone", req.str("phone"));
            return "";
        });
        b.route("/resume/hidden", req -> {
            JSONObject user = req.user();
            user.put("resume_hidden", !user.getBooleanValue("resume_hidden"));
            return "";
        });
        // WeChat's sign-in service: the openid is the same for the same code, as one WeChat
        // account gets one openid per app.
        b.route("/sns/oauth2/access_token", req -> {
            String openid = "o" + UUID.nameUUIDFromBytes(req.str("code").getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "");
            JSONObject out = new JSONObject();
            out.put("access_token", passhex());
            out.put("expires_in", 7200);
            out.put("refresh_token", passhex());
            out.put("openid", openid);
            out.put("scope", "snsapi_userinfo");
            return new Backend.Raw(out);
        });
    }

    /** The SMS gateway stand-in: the text that would go to the phone, in the server log. */
    static void sms(String phone, String code) {
        System.out.println("[sms] to " + phone + ": 验证码 " + code);
    }

    /** Checks and uses up the code sent to the request's phone, or Fail 201. */
    static void checkCode(Map<String, String> codes, Backend.Req req) {
        String sent = codes.get(req.str("phone"));
        if (sent == null || !sent.equals(req.str("verify_code"))) {
            throw new Backend.Fail(201, "验证码错误");
        }
        codes.remove(req.str("phone"));
    }

    /** What login and bind answer and later requests send back. */
    static JSONObject loginObject(JSONObject user) {
        JSONObject out = new JSONObject();
        out.put("user_id", String.valueOf(user.getIntValue("id")));
        out.put("user_passhex", user.getString("passhex"));
        out.put("user_type", String.valueOf(user.getIntValue("user_type")));
        return out;
    }

    static String passhex() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
