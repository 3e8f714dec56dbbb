package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/** /zypd_mixer/v1/...: time sync, config centre, logic settings (service menu), version check. */
final class MixerRoutes {

    private MixerRoutes() {
    }

    static void register(StubServer s) {
        // the app stores "adjust" = server seconds - its own seconds (LoginApi.syncTs)
        s.route("/zypd_mixer/v1/conf/ts_sync", req -> {
            req.required("timestamp");
            long client = req.longParam("timestamp", 0);
            JsonObject o = new JsonObject();
            o.addProperty("adjust", System.currentTimeMillis() / 1000 - client);
            return o;
        });

        // ConfigCenterEntity: the whole datum when the app's digest is not the current one,
        // {"changed":false} (and when to ask again) when it is
        s.route("/zypd_mixer/v1/conf/get", req -> {
            State st = req.state;
            JsonObject datum = new JsonObject();
            for (Map.Entry<String, Object> e : st.config.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Number) {
                    datum.addProperty(e.getKey(), (Number) v);
                } else if (v instanceof Boolean) {
                    datum.addProperty(e.getKey(), (Boolean) v);
                } else {
                    datum.addProperty(e.getKey(), req.resolve(String.valueOf(v)));
                }
            }
            String digest = State.hash("MD5", datum.toString());
            JsonObject o = new JsonObject();
            boolean changed = !digest.equals(req.param("digest", ""));
            o.addProperty("changed", changed);
            o.addProperty("next_update_ts", System.currentTimeMillis() / 1000 + st.configTtl);
            if (changed) {
                JsonObject conf = new JsonObject();
                conf.add("datum", datum);
                conf.addProperty("digest", digest);
                o.add("conf", conf);
            }
            return o;
        });

        // GetLogicSettingConfigEntity: the "me" page's service menu, with the red dots still due
        s.route("/zypd_mixer/v1/conf/get_logic_setting_config", req -> {
            State.User u = req.user();
            State st = req.state;
            long now = System.currentTimeMillis() / 1000;
            JsonObject o = new JsonObject();
            JsonArray top = new JsonArray();
            JsonArray service = new JsonArray();
            JsonArray more = new JsonArray();
            JsonArray red = new JsonArray();
            for (State.Service v : st.services) {
                JsonArray roll = BabyRoutes.menuRoll(st, u, v);
                if (roll == null) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", v.id);
                item.addProperty("title", v.title);
                item.addProperty("sub_title", v.subTitle);
                item.addProperty("icon_url", req.resolve(v.iconUrl));
                item.addProperty("jump_url", req.resolve(v.jumpUrl));
                item.addProperty("module", v.module);
                item.addProperty("module_id", v.moduleId);
                item.add("roll", roll);
                ("top".equals(v.place) ? top : "more".equals(v.place) ? more : service).add(item);
                if (v.redUntil > now) {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", v.id);
                    r.addProperty("module_id", v.moduleId);
                    r.addProperty("value", String.valueOf(v.redValue));
                    r.addProperty("style", v.redValue > 0 ? 2 : 1);
                    red.add(r);
                }
            }
            o.addProperty("next_update_ts", now + st.configTtl);
            o.add("top_service_list", top);
            o.add("service_list", service);
            o.add("more_service_list", more);
            o.add("red_hit_list", red);
            return o;
        });

        // VersionUpgradeEntity: the newest release above the app's version (app_ver_); the
        // automatic check only offers releases marked to prompt, the manual one any newer release
        s.route("/zypd_mixer/v1/app_ver/upgrade_check", req -> upgrade(req, false));
        s.route("/zypd_mixer/v1/app_ver/upgrade_check_setting", req -> upgrade(req, true));
    }

    private static JsonObject upgrade(StubServer.Req req, boolean manual) {
        String current = req.param("app_ver_", "0");
        State.Release best = null;
        for (State.Release r : req.state.releases) {
            if (!manual && !r.prompt) continue;
            if (compareVersions(r.name, current) > 0 && (best == null || r.code > best.code)) best = r;
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_update", best != null);
        if (best != null) {
            o.addProperty("code", best.code);
            o.addProperty("new_ver", best.name);
            o.addProperty("content", best.content);
            o.addProperty("url", req.resolve(best.url));
        }
        return o;
    }

    /** "1.2.10" vs "1.2.9" by number; a missing or non-numeric part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long part(String[] p, int i) {
        if (i >= p.length) return 0;
        String digits = p[i].replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
