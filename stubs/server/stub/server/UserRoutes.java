package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * /zypd_user/v1/...: the login of the start path. A phone number is proved first (the carrier's
 * one-key check hands out a sid), login/do then finds or opens the phone's family and lists its
 * members; a new family sets its admin password (login/set_pwd), an existing one picks a member
 * (login/do_user). Both answer the Account with a fresh session: access_token + signature_secret.
 */
final class UserRoutes {

    /** How long a phone proof (sid) stays good, seconds. */
    private static final long PROOF_TTL = 600;

    private UserRoutes() {
    }

    static void register(StubServer s) {
        // MobEntity: the carrier turns the one-key tokens into the SIM's number
        s.route("/zypd_user/v1/sms/client_quick_verify", req -> {
            State st = req.state;
            String opToken = req.required("op_token");
            String token = req.required("token");
            String operator = req.required("operator");
            if (!"CMCC".equals(operator) && !"CUCC".equals(operator) && !"CTCC".equals(operator)) {
                throw new StubServer.Biz(400, "当前运营商不支持一键登录，请使用验证码登录");
            }
            if (!st.usedCarrierTokens.add(opToken + ":" + token)) {
                throw new StubServer.Biz(400, "一键登录已失效，请重试");
            }
            if (st.carrierPhone == null) {
                throw new StubServer.Biz(400, "无法获取本机号码，请使用验证码登录");
            }
            State.PhoneProof p = proof(st, st.carrierPhone);
            JsonObject o = new JsonObject();
            o.addProperty("phone", p.phone);
            o.addProperty("sid", p.sid);
            return o;
        });

        // LoginNewEntity: the proved phone's family (opened when the phone is new), its members
        s.route("/zypd_user/v1/login/do", req -> {
            State st = req.state;
            String phone = req.required("phone");
            String sid = req.required("sid");
            State.PhoneProof p = st.proofs.get(sid);
            long now = System.currentTimeMillis() / 1000;
            if (p == null || p.expiresAt < now || !p.phone.equals(phone)) {
                throw new StubServer.Biz(760216, "验证已过期，请重新获取验证码");
            }
            st.proofs.remove(sid);
            State.Family f = st.familyByPhone(phone);
            if (f == null) f = st.newFamily(phone);
            f.verifiedDevices.add(req.deviceId());
            for (State.User u : f.members) u.pickToken = State.randomHex(16);
            return loginInfo(f);
        });

        // LoginNewEntity again, for a device that proved the phone (or a member logged in)
        s.route("/zypd_user/v1/login/check", req -> loginInfo(provedFamily(req)));

        // Account: a new family's admin password (6 digits), then the admin is logged in
        s.route("/zypd_user/v1/login/set_pwd", req -> {
            State.Family f = provedFamily(req);
            String pwd = req.required("password");
            if (!pwd.matches("[0-9]{6}")) throw new StubServer.Biz(400, "请输入6位数字密码");
            if (!f.isNew()) throw new StubServer.Biz(400, "管理员密码已设置");
            req.state.setPassword(f, pwd);
            return account(req, f.admin());
        });

        // Account: the member the user picked from the login's list
        s.route("/zypd_user/v1/login/do_user", req -> {
            State.Family f = provedFamily(req);
            String token = req.required("token");
            if (f.isNew()) throw new StubServer.Biz(400, "请先设置管理员密码");
            // a logged-in child switches only after the admin password was checked (SigninRoutes)
            State.Session caller = req.optionalSession();
            State.User callerUser = caller == null ? null : req.state.user(caller.uid);
            if (callerUser != null && callerUser.role == State.ROLE_CHILD && !SigninRoutes.takeGrant(req.state, caller)) {
                throw SmsRoutes.error(400, "请先验证管理员密码");
            }
            for (State.User u : f.members) {
                if (token.equals(u.pickToken)) return account(req, u);
            }
            throw new StubServer.Biz(400, "该成员不存在，请重新登录");
        });

        // Account of the caller, with its current session
        s.route("/zypd_user/v1/config/get_profile", req -> {
            State.Session ses = req.session();
            return accountJson(req.state, req.state.user(ses.uid), ses);
        });

        // ends the caller's session
        s.route("/zypd_user/v1/config/logout", req -> {
            State.Session ses = req.session();
            req.state.sessions.remove(ses.accessToken);
            return new JsonObject();
        });
    }

    static State.PhoneProof proof(State st, String phone) {
        State.PhoneProof p = new State.PhoneProof();
        p.sid = State.randomHex(16);
        p.phone = phone;
        p.expiresAt = System.currentTimeMillis() / 1000 + PROOF_TTL;
        st.proofs.put(p.sid, p);
        return p;
    }

    /** The family of bid, if the caller's device proved its phone or a member of it is calling. */
    private static State.Family provedFamily(StubServer.Req req) throws StubServer.Biz {
        State.Family f = req.state.family(req.required("bid"));
        if (f == null) throw new StubServer.Biz(400, "家庭不存在");
        State.Session ses = req.optionalSession();
        boolean member = ses != null && f.bid.equals(req.state.user(ses.uid).bid);
        if (!member && !f.verifiedDevices.contains(req.deviceId())) {
            throw new StubServer.Biz(1409, "登录已失效，请重新登录");
        }
        return f;
    }

    private static JsonObject loginInfo(State.Family f) {
        JsonObject o = new JsonObject();
        o.addProperty("is_new_user", f.isNew());
        o.addProperty("bid", f.bid);
        JsonArray list = new JsonArray();
        if (!f.isNew()) {
            for (State.User u : f.members) {
                JsonObject m = new JsonObject();
                m.addProperty("uid", u.uid);
                m.addProperty("role", u.role);
                m.addProperty("name", u.name);
                m.addProperty("desc", u.desc);
                m.addProperty("avatar", u.avatar);
                m.addProperty("token", u.pickToken);
                list.add(m);
            }
        }
        o.add("user_list", list);
        return o;
    }

    private static JsonObject account(StubServer.Req req, State.User u) {
        return accountJson(req.state, u, req.state.openSession(u, req.deviceId()));
    }

    /** Account (com.dorrotro.common.account.Account's JSON names). */
    static JsonObject accountJson(State st, State.User u, State.Session ses) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", ses.accessToken);
        o.addProperty("signature_secret", ses.signSecret);
        o.addProperty("bid", u.bid);
        o.addProperty("uid", u.uid);
        o.addProperty("phone", u.role == State.ROLE_ADMIN ? st.family(u.bid).phone : u.phone);
        o.addProperty("role", u.role);
        o.addProperty("avatar", u.avatar);
        o.addProperty("name", u.name);
        o.addProperty("day_desc", u.desc);
        o.addProperty("is_vip", false);
        return o;
    }
}
