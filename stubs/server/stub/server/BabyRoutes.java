package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * A family's children (/zypd_user/v1/user/add, edit, del; the list is MemberRoutes') and the
 * invite codes (/zypd_activity/v1/invite/submit, InviteStore). The parent (admin) adds, edits
 * and deletes children; a child may edit itself. The "me" page's service menu gets its
 * per-member lines here too (menuRoll).
 */
final class BabyRoutes {

    /** Grade names by grade value: 1 小班 .. 15 高三 (0: none). */
    static final String[] GRADES = {"", "小班", "中班", "大班", "一年级", "二年级", "三年级", "四年级", "五年级",
            "六年级", "初一", "初二", "初三", "高一", "高二", "高三"};
    /** The profile fields user/edit changes, one per call (update_filed). */
    private static final List<String> EDIT_FIELDS = Arrays.asList("avatar", "name", "sex", "class");
    /** The add refused because the family has as many children as it may (ErrorCodeConstant). */
    static final int ERROR_ADD_USER_MORE = 810221;

    private BabyRoutes() {
    }

    static void register(StubServer s) {
        // a new child of the caller's family: name, sex (1 boy, 0 girl), class (grade value)
        s.route("/zypd_user/v1/user/add", req -> {
            State st = req.state;
            State.User admin = admin(req);
            State.Family f = st.family(admin.bid);
            String name = name(req.param("name"));
            int sex = sex(req.param("sex"));
            int grade = grade(req.param("class"));
            int max = maxChildren(st);
            if (children(f) >= max) {
                throw SmsRoutes.error(ERROR_ADD_USER_MORE, "家庭成员已达上限，最多可添加" + max + "个宝贝");
            }
            State.User c = st.addChild(f, name);
            c.sex = sex;
            c.grade = grade;
            c.desc = GRADES[grade];
            JsonObject o = new JsonObject();
            o.addProperty("uid", c.uid);
            o.addProperty("token", c.token);
            return o;
        });

        // one field (update_filed) of a child: the parent edits any child, a child itself
        s.route("/zypd_user/v1/user/edit", req -> {
            State.User u = req.user();
            State.User c = child(req.state, u, req.required("token"));
            if (u.role != State.ROLE_ADMIN && u.uid != c.uid) throw SmsRoutes.error(400, "仅限管理员操作");
            String field = req.required("update_filed");
            if (!EDIT_FIELDS.contains(field)) throw SmsRoutes.error(400, "不支持修改该项");
            switch (field) {
                case "name":
                    c.name = name(req.param("name"));
                    break;
                case "sex":
                    c.sex = sex(req.param("sex"));
                    break;
                case "class":
                    c.grade = grade(req.param("class"));
                    c.desc = GRADES[c.grade];
                    break;
                default:
                    String avatar = req.param("avatar", "").trim();
                    if (avatar.isEmpty()) throw SmsRoutes.error(400, "头像上传失败");
                    c.avatar = avatar;
                    break;
            }
            return new JsonObject();
        });

        // the parent deletes a child: it leaves the family, its sessions end, its tasks go
        s.route("/zypd_user/v1/user/del", req -> {
            State st = req.state;
            State.User admin = admin(req);
            State.User c = child(st, admin, req.required("token"));
            st.family(admin.bid).members.remove(c);
            st.sessions.values().removeIf(ses -> ses.uid == c.uid);
            st.tasks.tasks.values().removeIf(t -> t.executorUid == c.uid);
            st.tasks.evaluations.remove(c.uid);
            return new JsonObject();
        });

        // the family enters a friend's invite code (the parent only)
        s.route("/zypd_activity/v1/invite/submit", req -> {
            State.User admin = admin(req);
            req.state.invites.enter(req.state, req.state.family(admin.bid), req.param("code"));
            return new JsonObject();
        });
    }

    /**
     * The lines the "me" page rolls under service v for member u (ServiceSetItem.RollTip: content,
     * icon, color); null when the menu leaves v out for u. The invite entry shows while u's family
     * may still enter a code, with its deadline (seconds) the app counts down to; the points
     * entry shows u's points.
     */
    static JsonArray menuRoll(State st, State.User u, State.Service v) {
        JsonArray roll = new JsonArray();
        if ("zypd.invite.submit".equals(v.module)) {
            State.Family f = st.family(u.bid);
            if (!st.invites.open(f)) return null;
            JsonObject tip = new JsonObject();
            tip.addProperty("content", String.valueOf(st.invites.deadline(f)));
            tip.addProperty("icon", "red_packet_icon");
            roll.add(tip);
        } else if ("zypd.pay.score".equals(v.module)) {
            JsonObject tip = new JsonObject();
            tip.addProperty("content", "当前积分 " + u.score);
            roll.add(tip);
        }
        return roll;
    }

    /** The caller, who must be the family's parent. */
    private static State.User admin(StubServer.Req req) throws StubServer.Biz {
        State.User u = req.user();
        if (u.role != State.ROLE_ADMIN) throw SmsRoutes.error(400, "仅限管理员操作");
        return u;
    }

    /** The child of u's family that token names. */
    private static State.User child(State st, State.User u, String token) throws StubServer.Biz {
        for (State.User c : st.family(u.bid).members) {
            if (c.role == State.ROLE_CHILD && token.equals(c.token)) return c;
        }
        throw SmsRoutes.error(400, "该宝贝不存在");
    }

    private static int children(State.Family f) {
        int n = 0;
        for (State.User m : f.members) {
            if (m.role == State.ROLE_CHILD) n++;
        }
        return n;
    }

    /** How many children a family may have (the config centre's add_member_max_number). */
    private static int maxChildren(State st) {
        Object v = st.config.get("add_member_max_number");
        return v instanceof Number ? ((Number) v).intValue() : 5;
    }

    private static String name(String name) throws StubServer.Biz {
        String n = name == null ? "" : name.trim();
        if (n.isEmpty()) throw SmsRoutes.error(400, "请输入孩子的昵称");
        return n;
    }

    private static int sex(String sex) throws StubServer.Biz {
        if (!"0".equals(sex) && !"1".equals(sex)) throw SmsRoutes.error(400, "请选择孩子的性别");
        return Integer.parseInt(sex);
    }

    private static int grade(String grade) throws StubServer.Biz {
        int g;
        try {
            g = Integer.parseInt(grade == null ? "" : grade.trim());
        } catch (NumberFormatException e) {
            g = 0;
        }
        if (g < 1 || g >= GRADES.length) throw SmsRoutes.error(400, "请选择孩子的年级");
        return g;
    }
}
