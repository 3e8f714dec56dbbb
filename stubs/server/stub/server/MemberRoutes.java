package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * /zypd_user/v1/user/list: the caller's family's children (UserListEntity), whom the home's
 * publish dialog and the task details offer as a task's executor, each named by its member token.
 */
final class MemberRoutes {

    private MemberRoutes() {
    }

    static void register(StubServer s) {
        s.route("/zypd_user/v1/user/list", req -> {
            State.User u = req.user();
            JsonArray list = new JsonArray();
            for (State.User c : req.state.family(u.bid).members) {
                if (c.role != State.ROLE_CHILD) continue;
                JsonObject o = new JsonObject();
                o.addProperty("uid", c.uid);
                o.addProperty("token", c.token);
                o.addProperty("name", c.name);
                o.addProperty("avatar", c.avatar);
                o.addProperty("sex", c.sex == 0 ? "女孩" : "男孩");
                o.addProperty("sex_value", c.sex);
                o.addProperty("class", BabyRoutes.GRADES[c.grade]);
                o.addProperty("class_value", c.grade);
                o.addProperty("scope", "积分 " + c.score);
                o.addProperty("score_value", String.valueOf(c.score));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
    }
}
