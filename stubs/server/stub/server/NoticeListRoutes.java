package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * /zypd_notice/v1/notice/...: a member's notices (NoticeListEntity), newest first, paged by the
 * id of the last one the app holds (last_id) or newer than the first one (first_id); reading one
 * or all of them, deleting one. Nobody reaches another member's notices.
 */
final class NoticeListRoutes {

    static final int PAGE = 20;

    private NoticeListRoutes() {
    }

    static void register(StubServer s) {
        s.route("/zypd_notice/v1/notice/get", req -> {
            State.User u = req.user();
            long firstId = req.longParam("first_id", 0);
            long lastId = req.longParam("last_id", 0);
            JsonArray list = new JsonArray();
            for (NoticeStore.Notice n : mine(req.state, u)) {
                if (list.size() >= PAGE) break;
                if (lastId > 0 && n.id >= lastId) continue;
                if (firstId > 0 && n.id <= firstId) continue;
                list.add(json(n));
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });

        s.route("/zypd_notice/v1/notice/read", req -> {
            notice(req).read = true;
            return new JsonObject();
        });

        s.route("/zypd_notice/v1/notice/delete", req -> {
            req.state.notices.notices.remove(notice(req));
            return new JsonObject();
        });

        // every notice of the caller read
        s.route("/zypd_notice/v1/notice/update_unread", req -> {
            for (NoticeStore.Notice n : mine(req.state, req.user())) n.read = true;
            return new JsonObject();
        });
    }

    /** The caller's notices, newest first. */
    private static List<NoticeStore.Notice> mine(State st, State.User u) {
        List<NoticeStore.Notice> out = new ArrayList<>();
        for (NoticeStore.Notice n : st.notices.notices) {
            if (n.uid == u.uid) out.add(0, n);
        }
        return out;
    }

    /** The caller's notice the param id names; refused when there is none. */
    private static NoticeStore.Notice notice(StubServer.Req req) throws StubServer.Biz {
        State.User u = req.user();
        long id = req.longParam("id", 0);
        for (NoticeStore.Notice n : req.state.notices.notices) {
            if (n.id == id && n.uid == u.uid) return n;
        }
        throw SmsRoutes.error(400, "该通知不存在或已被删除");
    }

    private static JsonObject json(NoticeStore.Notice n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("title", n.title);
        o.addProperty("content", n.content);
        o.addProperty("ts", n.ts);
        o.addProperty("avatar", n.avatar);
        o.addProperty("is_read", n.read);
        o.addProperty("jump", n.jump);
        return o;
    }
}
