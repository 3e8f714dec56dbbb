package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.smssdk.SMSSDK;

/**
 * The sign-in screens' APIs beyond the login itself (UserRoutes): the members a logged-in device
 * may switch to (user/login_list, picked through login/do_user), the family's admin password
 * checked (config/check_pwd: a gate before a switch or a password change) and set anew
 * (config/reset_pwd: with an SMS proof of the family's phone, or right after a check). Codes the
 * app's SMS SDK texts (get_verify_code answering platform 1) are taken into the server's code
 * store here, as the SDK's service would report them.
 */
final class SigninRoutes {

    /** Wrong admin passwords after which only a reset by SMS code helps. */
    static final int MAX_WRONG_PWD = 5;
    /** How long a right admin password lets the session switch member or set a new password, s. */
    private static final long GRANT_TTL = 300;

    private SigninRoutes() {
    }

    static void register(StubServer s) {
        final State state = s.state;
        SMSSDK.setCodeReceiver((country, phone, code) -> {
            synchronized (state) {
                Integer type = state.signin.sdkPending.remove(phone);
                if (type != null) state.settings.send(phone, type, code, SmsRoutes.CODE_TTL);
            }
        });

        // LoginListEntity: the caller's family's members, each named by its pick token
        s.route("/zypd_user/v1/user/login_list", req -> {
            State.Family f = req.state.family(req.user().bid);
            JsonArray list = new JsonArray();
            for (State.User u : f.members) {
                if (u.pickToken == null) u.pickToken = State.randomHex(16);
                JsonObject m = new JsonObject();
                m.addProperty("token", u.pickToken);
                m.addProperty("avatar", u.avatar);
                m.addProperty("name", u.name);
                m.addProperty("desc", u.desc);
                list.add(m);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });

        // the family's admin password, checked for the caller (wrong: 810219, which the app asks
        // again or offers the reset by SMS for)
        s.route("/zypd_user/v1/config/check_pwd", req -> {
            State st = req.state;
            State.Session ses = req.session();
            State.Family f = st.family(st.user(ses.uid).bid);
            String pwd = req.required("password");
            if (f.wrongPwdCount >= MAX_WRONG_PWD) {
                throw SmsRoutes.error(810219, "密码错误次数过多，请通过短信验证码找回密码");
            }
            if (!st.checkPassword(f, pwd)) {
                int left = MAX_WRONG_PWD - ++f.wrongPwdCount;
                throw SmsRoutes.error(810219, left > 0 ? "管理员密码错误，还可尝试" + left + "次"
                        : "密码错误次数过多，请通过短信验证码找回密码");
            }
            f.wrongPwdCount = 0;
            st.signin.pwdGrants.put(ses.accessToken, System.currentTimeMillis() / 1000 + GRANT_TTL);
            return new JsonObject();
        });

        // a new admin password: the sid of an SMS code sent to the family's phone proves the
        // caller may, else a right password just checked on this session
        s.route("/zypd_user/v1/config/reset_pwd", req -> {
            State st = req.state;
            State.Session ses = req.session();
            State.Family f = st.family(st.user(ses.uid).bid);
            String pwd = req.required("password");
            if (!pwd.matches("[0-9]{6}")) throw SmsRoutes.error(400, "请输入6位数字密码");
            String sid = req.param("sid", "");
            if (!sid.isEmpty()) {
                SettingsRoutes.takeProof(st, sid, f.phone);
            } else if (!takeGrant(st, ses)) {
                throw SmsRoutes.error(400, "请先验证管理员密码");
            }
            st.setPassword(f, pwd);
            return new JsonObject();
        });
    }

    /** Whether ses proved the admin password lately; the proof is used up. */
    static boolean takeGrant(State st, State.Session ses) {
        Long until = st.signin.pwdGrants.remove(ses.accessToken);
        return until != null && until >= System.currentTimeMillis() / 1000;
    }
}
