package stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The server stand-in's data, in memory. */
public class State {

    /** A member of a family: the parent (admin) or a child. */
    public static class User {
        public long uid;
        public String token = UUID.randomUUID().toString().replace("-", "");
        public String signSecret = UUID.randomUUID().toString().replace("-", "");
        public String nickname;
        public int role;
        public long score;
    }

    public long nextId = 1000;
    public final Map<String, User> byToken = new HashMap<>();
    public final List<User> users = new ArrayList<>();
    /** The app version the server offers (app_ver/upgrade_check); 0: no newer version. */
    public int latestVersionCode;

    public synchronized void clear() {
        nextId = 1000;
        byToken.clear();
        users.clear();
        latestVersionCode = 0;
    }

    public long newId() {
        return ++nextId;
    }

    public User userByToken(String token) {
        return token == null ? null : byToken.get(token);
    }
}
