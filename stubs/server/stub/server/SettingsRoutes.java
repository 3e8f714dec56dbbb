package stub.server;

/**
 * The settings screens' APIs: the family's phone changed and the account closed, each after an SMS
 * code proved the phone (the sid of sms/client_verify_code), and the app releases' package files
 * (the version records are answered by MixerRoutes' app_ver/upgrade_check).
 */
final class SettingsRoutes {

    private SettingsRoutes() {
    }

    static void register(StubServer s) {
        // Account: the family's admin phone moved to the number the sid proved
        s.route("/zypd_user/v1/config/change_phone", req -> {
            State st = req.state;
            State.Session ses = req.session();
            State.User u = st.user(ses.uid);
            State.Family f = adminFamily(st, u);
            String phone = req.required("phone");
            if (!phone.matches("1[3-9][0-9]{9}")) throw SmsRoutes.error(400, "请输入正确的手机号");
            takeProof(st, req.required("sid"), phone);
            if (phone.equals(f.phone)) throw SmsRoutes.error(400, "新手机号不能与当前手机号相同");
            if (st.familyByPhone(phone) != null) throw SmsRoutes.error(400, "该手机号已绑定其他账号");
            f.phone = phone;
            u.phone = phone;
            return UserRoutes.accountJson(st, u, ses);
        });

        // closes the account: the family, its members and their sessions are forgotten, so the
        // phone's next login opens a new family
        s.route("/zypd_user/v1/config/logoff", req -> {
            State st = req.state;
            State.User u = req.user();
            State.Family f = adminFamily(st, u);
            takeProof(st, req.required("sid"), f.phone);
            for (State.User m : f.members) {
                final long uid = m.uid;
                st.users.remove(uid);
                st.pushIds.remove(uid);
                st.sessions.values().removeIf(x -> x.uid == uid);
            }
            st.families.remove(f.bid);
            return new com.google.gson.JsonObject();
        });

        // the package file of a published release
        s.routePrefix(SettingsStore.DOWNLOAD_PATH, req -> {
            byte[] apk = req.state.settings.packageAt(req.path);
            if (apk == null) {
                return new StubServer.Raw(404, "文件不存在".getBytes(java.nio.charset.StandardCharsets.UTF_8),
                        "text/plain;charset=UTF-8");
            }
            StubServer.Raw file = new StubServer.Raw(apk, "application/vnd.android.package-archive");
            file.chunked = req.query.containsKey("chunked");
            return file;
        });
    }

    /** The family u administers; only the admin may change its phone or close it. */
    private static State.Family adminFamily(State st, State.User u) throws StubServer.Biz {
        if (u.role != State.ROLE_ADMIN) throw SmsRoutes.error(400, "仅限管理员操作");
        return st.family(u.bid);
    }

    /** Uses up the phone proof sid, which must be a current one for phone. */
    static void takeProof(State st, String sid, String phone) throws StubServer.Biz {
        State.PhoneProof p = st.proofs.get(sid);
        if (p == null || p.expiresAt < System.currentTimeMillis() / 1000 || !p.phone.equals(phone)) {
            throw SmsRoutes.error(760216, "验证已过期，请重新获取验证码");
        }
        st.proofs.remove(sid);
    }
}
