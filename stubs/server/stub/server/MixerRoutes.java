package stub.server;

import com.google.gson.JsonObject;

/** /zypd_mixer/v1/...: time sync, config, logic settings, version check. */
final class MixerRoutes {

    private MixerRoutes() {
    }

    static void register(StubServer s) {
        // the app stores "adjust" = server seconds - its own seconds
        s.route("/zypd_mixer/v1/conf/ts_sync", req -> {
            long client = req.longParam("timestamp", System.currentTimeMillis() / 1000);
            JsonObject o = new JsonObject();
            o.addProperty("adjust", System.currentTimeMillis() / 1000 - client);
            return o;
        });
    }
}
