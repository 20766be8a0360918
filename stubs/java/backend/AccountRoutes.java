/*
 * Backend replacement: accounts. /msg/send makes a fresh code that the SMS gateway stand-in (sms())
 * writes to the server log; /account/login checks it and creates the user on first login.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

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
