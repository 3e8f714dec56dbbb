package stub.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * /zypd_user/v1/sms/...: a 4-digit code sent by SMS to a phone (the app's verify_type says what
 * for: 0 login, 1 binding WeChat, 3 admin password, 4 closing the account, 5 changing the phone),
 * then checked: the right code proves the phone once and answers a sid (what login/do,
 * config/change_phone and config/logoff take). The codes and the SMS sent are in State.settings.
 */
final class SmsRoutes {

    /** How long a code stays good, seconds. */
    static final long CODE_TTL = 300;
    /** No second code for the same phone and purpose within this many seconds. */
    private static final long RESEND_INTERVAL = 60;
    /** Wrong entries after which the code stops working. */
    private static final int MAX_WRONG_TRIES = 5;
    /** The error codes the verify page shows as a message (PhoneVerifyFragment.checkError). */
    static final int ERROR_CODE_WRONG = 602030;
    static final int ERROR_CODE_EXPIRED = 602024;

    private static final SecureRandom RANDOM = new SecureRandom();

    private SmsRoutes() {
    }

    static void register(StubServer s) {
        // {"platform":0}: the server sent the code itself; 1 hands sending to the app's SMS SDK
        s.route("/zypd_user/v1/sms/get_verify_code", req -> {
            State st = req.state;
            String phone = req.required("phone");
            int type = (int) req.longParam("verify_type", 0);
            if (!phone.matches("1[3-9][0-9]{9}")) throw error(400, "请输入正确的手机号");
            if (type == 4) {
                // closing the account: only to the phone the caller's family is bound to
                if (!phone.equals(st.family(req.user().bid).phone)) throw error(400, "请使用当前账号绑定的手机号");
            } else if (type == 5) {
                // changing the phone: to a number no family uses yet
                req.session();
                if (st.familyByPhone(phone) != null) throw error(400, "该手机号已绑定其他账号");
            }
            SettingsStore.SentCode last = st.settings.sent(phone, type);
            if (last != null && System.currentTimeMillis() / 1000 - last.sentAt < RESEND_INTERVAL) {
                throw error(400, "验证码发送过于频繁，请稍后再试");
            }
            JsonObject o = new JsonObject();
            if (st.signin.smsPlatform == 1) {
                // the app's SMS SDK texts this one; its code comes back through SigninRoutes
                st.signin.sdkPending.put(phone, type);
                o.addProperty("platform", 1);
                return o;
            }
            st.settings.send(phone, type, String.format("%04d", RANDOM.nextInt(10000)), CODE_TTL);
            o.addProperty("platform", 0);
            return o;
        });

        // CheckVerifyCodeEntity: the sid proving the phone
        s.route("/zypd_user/v1/sms/client_verify_code", req -> {
            State st = req.state;
            String phone = req.required("phone");
            int type = (int) req.longParam("verify_type", 0);
            String code = req.required("verify_code");
            SettingsStore.SentCode sent = st.settings.sent(phone, type);
            if (sent == null || sent.expiresAt < System.currentTimeMillis() / 1000) {
                throw error(ERROR_CODE_EXPIRED, "验证码已失效，请重新获取");
            }
            if (!sent.code.equals(code)) {
                if (++sent.wrongTries >= MAX_WRONG_TRIES) {
                    st.settings.used(sent);
                    throw error(ERROR_CODE_EXPIRED, "验证码错误次数过多，请重新获取");
                }
                throw error(ERROR_CODE_WRONG, "验证码错误，请重新输入");
            }
            st.settings.used(sent);
            JsonObject o = new JsonObject();
            o.addProperty("sid", UserRoutes.proof(st, phone).sid);
            return o;
        });
    }

    /** A business error whose message is the {"title","content"} the app shows. */
    static StubServer.Biz error(int code, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("title", "提示");
        m.addProperty("content", content);
        return new StubServer.Biz(code, m.toString());
    }
}
