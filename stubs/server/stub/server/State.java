package stub.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server stand-in's data, in memory: families (a parent "admin" account with its children),
 * the sessions a login hands out, the carrier's view of the device, the config centre and the app
 * releases. Each API area adds what it keeps here.
 */
public class State {

    public static final int ROLE_ADMIN = 1;
    public static final int ROLE_CHILD = 2;

    /** A member of a family: the parent (admin) or a child. */
    public static class User {
        public long uid;
        public String bid;
        public int role;
        public String name;
        public String avatar = "";
        public String phone = "";
        /** The line under the name in the member list ("家长", "三年级" ...). */
        public String desc = "";
        public long createdAt = System.currentTimeMillis() / 1000;
        /** One-time token naming this member in the login's user_list (login/do_user). */
        public String pickToken;
        /** The member's score (points): earned by tasks, spent in the shop. */
        public long score;
        /** Names this member to the family's other members' requests (user/list, task/publish ...). */
        public String token = randomHex(8);
        /** A child's sex: 1 boy, 0 girl (user/add, user/edit). */
        public int sex = 1;
        /** A child's grade: 1 (小班) .. 15 (高三), BabyRoutes.GRADES; 7 (四年级) until set. */
        public int grade = 7;
    }

    /** A family: its admin's phone, the admin password (hash) and the members. */
    public static class Family {
        public String bid;
        public String phone;
        /** SHA-256 of salt + password; null until the admin sets it (a new user). */
        public String pwdHash;
        public String pwdSalt;
        public int wrongPwdCount;
        public final List<User> members = new ArrayList<>();
        /** The devices that proved this family's phone (carrier or SMS) and may pick a member. */
        public final Set<String> verifiedDevices = new HashSet<>();

        public User admin() {
            for (User u : members) {
                if (u.role == ROLE_ADMIN) return u;
            }
            return null;
        }

        public boolean isNew() {
            return pwdHash == null;
        }
    }

    /** A logged-in member on a device: access_token_ names it, sign_ is keyed by signSecret. */
    public static class Session {
        public String accessToken;
        public String signSecret;
        public long uid;
        public String deviceId;
    }

    /** A proof that a phone number was verified (carrier one-key or SMS), used once by login/do. */
    public static class PhoneProof {
        public String sid;
        public String phone;
        public long expiresAt;
    }

    /** An app release the server offers (app_ver/upgrade_check). */
    public static class Release {
        public int code;
        public String name;
        public String content;
        public String url;
        /** Offered by the automatic check too, not only when the user asks. */
        public boolean prompt = true;
    }

    /** An entry of the "me" page's service menu (conf/get_logic_setting_config). */
    public static class Service {
        public long id;
        public String title;
        public String subTitle = "";
        public String iconUrl = "";
        public String jumpUrl;
        public String module;
        public String moduleId;
        /** "service" (the grid) or "more" (the list below it) or "top". */
        public String place = "service";
        /** Shows a red dot until this time (seconds); 0: none. */
        public long redUntil;
        public int redValue;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    public long nextId;
    public final Map<String, Family> families = new LinkedHashMap<>();
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<String, PhoneProof> proofs = new HashMap<>();
    /** Carrier tokens already exchanged (each one-key token works once). */
    public final Set<String> usedCarrierTokens = new HashSet<>();
    /**
     * The number the carrier gateway knows for the device's SIM (what a one-key login proves);
     * null: the carrier can't tell the number.
     */
    public String carrierPhone;

    /** Config centre values (conf/get "datum"), by their JSON names. */
    public final Map<String, Object> config = new LinkedHashMap<>();
    /** Seconds the app waits before asking for the config again. */
    public int configTtl;
    public final List<Release> releases = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    /** The AI chat tab is hidden for everybody (hide_switch/session_tab). */
    public boolean sessionTabClosed;
    /** Push ids by uid: mid (MobPush), tid (vendor token), phone_type. */
    public final Map<Long, String[]> pushIds = new HashMap<>();
    /** Pages the server hosts (agreements): path -> {title, text}. */
    public final Map<String, String[]> pages = new LinkedHashMap<>();
    /** How many times each path was called (what the app asked for). */
    public final Map<String, Integer> calls = new LinkedHashMap<>();
    /** Paths the app asked for that no route answers (404). */
    public final Map<String, Integer> missing = new LinkedHashMap<>();
    /** The shop: goods, wishes, orders, shipping addresses (ShopRoutes). */
    public final ShopStore shop = new ShopStore();
    /** Tasks and AI evaluations (TaskRoutes). */
    public final TaskStore tasks = new TaskStore();
    /** The members' notices (NoticeRoutes). */
    public final NoticeStore notices = new NoticeStore();
    /** Upload tokens and uploaded files (UploadRoutes). */
    public final UploadStore uploads = new UploadStore();
    /** App release packages (SettingsRoutes). */
    public final SettingsStore settings = new SettingsStore();
    /** Who sends the login codes, admin password proofs (SigninRoutes). */
    public final SigninStore signin = new SigninStore();
    /** Score packages and pay orders (PayRoutes). */
    public final PayStore pay = new PayStore();
    /** Invite codes: each family's own, the one it entered (BabyRoutes). */
    public final InviteStore invites = new InviteStore();
    /** The AI chat's assistants and conversations (AIChatRoutes). */
    public final AIChatStore aiChat = new AIChatStore();

    public State() {
        clear();
    }

    /** Back to a freshly installed server: no accounts, the default config and service menu. */
    public synchronized void clear() {
        nextId = 1000;
        families.clear();
        users.clear();
        sessions.clear();
        proofs.clear();
        usedCarrierTokens.clear();
        carrierPhone = "13800000000";
        config.clear();
        configTtl = 3600;
        releases.clear();
        services.clear();
        sessionTabClosed = false;
        pushIds.clear();
        pages.clear();
        calls.clear();
        missing.clear();
        shop.clear();
        tasks.clear();
        notices.clear();
        uploads.clear();
        settings.clear();
        signin.clear();
        pay.clear();
        invites.clear();
        aiChat.clear();
        Defaults.fill(this);
    }

    public long newId() {
        return ++nextId;
    }

    public static String randomHex(int bytes) {
        byte[] raw = new byte[bytes];
        RANDOM.nextBytes(raw);
        StringBuilder sb = new StringBuilder();
        for (byte b : raw) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    public static String hash(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- accounts ----

    public Family familyByPhone(String phone) {
        for (Family f : families.values()) {
            if (f.phone.equals(phone)) return f;
        }
        return null;
    }

    /** A new family for phone: its admin member, no password yet. */
    public Family newFamily(String phone) {
        Family f = new Family();
        f.bid = "b" + newId();
        f.phone = phone;
        User admin = new User();
        admin.uid = newId();
        admin.bid = f.bid;
        admin.role = ROLE_ADMIN;
        admin.phone = phone;
        admin.name = "家长";
        admin.desc = "管理员";
        f.members.add(admin);
        families.put(f.bid, f);
        users.put(admin.uid, admin);
        return f;
    }

    /** A child member of family f. */
    public User addChild(Family f, String name) {
        User u = new User();
        u.uid = newId();
        u.bid = f.bid;
        u.role = ROLE_CHILD;
        u.name = name;
        f.members.add(u);
        users.put(u.uid, u);
        return u;
    }

    public void setPassword(Family f, String password) {
        f.pwdSalt = randomHex(8);
        f.pwdHash = hash("SHA-256", f.pwdSalt + password);
        f.wrongPwdCount = 0;
    }

    public boolean checkPassword(Family f, String password) {
        return f.pwdHash != null && f.pwdHash.equals(hash("SHA-256", f.pwdSalt + password));
    }

    /** Logs member u in on deviceId: a new session (any earlier one of u on that device ends). */
    public Session openSession(User u, String deviceId) {
        sessions.values().removeIf(s -> s.uid == u.uid && s.deviceId != null && s.deviceId.equals(deviceId));
        Session s = new Session();
        s.accessToken = randomHex(16);
        s.signSecret = randomHex(16);
        s.uid = u.uid;
        s.deviceId = deviceId;
        sessions.put(s.accessToken, s);
        return s;
    }

    public Session session(String accessToken) {
        return accessToken == null ? null : sessions.get(accessToken);
    }

    public User user(long uid) {
        return users.get(uid);
    }

    public Family family(String bid) {
        return bid == null ? null : families.get(bid);
    }
}
