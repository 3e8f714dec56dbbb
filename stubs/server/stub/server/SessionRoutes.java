package stub.server;

import com.google.gson.JsonObject;

/** /zypd_session/v1/...: the AI chat service (whether its tab shows). */
final class SessionRoutes {

    private SessionRoutes() {
    }

    static void register(StubServer s) {
        // {"is_close":bool}: the app hides its AI chat tab while this is true
        s.route("/zypd_session/v1/hide_switch/session_tab", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("is_close", req.state.sessionTabClosed);
            return o;
        });
    }
}
