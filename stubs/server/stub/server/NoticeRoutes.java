package stub.server;

import com.google.gson.JsonObject;

/**
 * /zypd_notice/v1/...: where the server sends a member's pushes (push/set); how many of the
 * member's notices are unread (notice/unread_cnt).
 */
final class NoticeRoutes {

    private NoticeRoutes() {
    }

    static void register(StubServer s) {
        // the MobPush id (mid) and the vendor token (tid) of the caller's phone; a later call
        // replaces them, an empty mid clears them
        s.route("/zypd_notice/v1/push/set", req -> {
            State.User u = req.user();
            String mid = req.param("mid", "");
            if (mid.isEmpty()) {
                req.state.pushIds.remove(u.uid);
            } else {
                req.state.pushIds.put(u.uid, new String[]{mid, req.param("tid", ""), req.param("phone_type", "")});
            }
            return new JsonObject();
        });

        // NoticeUnreadCntEntity: the caller's unread notices
        s.route("/zypd_notice/v1/notice/unread_cnt", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("cnt", req.state.notices.unread(req.user().uid));
            return o;
        });
    }
}
