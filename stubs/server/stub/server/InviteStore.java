package stub.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The invite codes: each family has its own code to hand to friends; a new family may enter one
 * friend's code, once, within its first days, and both families' admins are then rewarded with
 * points.
 */
public class InviteStore {

    /** Letters and digits that can't be mistaken for one another (no I/1, O/0). */
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** How long after its family was opened a family may enter a code, seconds. */
    public long windowSeconds;
    /** Points each of the two families' admins gets when a code is accepted. */
    public long reward;
    /** Each family's own code, by bid, and the family of each code. */
    final Map<String, String> codeOfFamily = new HashMap<>();
    final Map<String, String> familyOfCode = new HashMap<>();
    /** The code each family entered, by bid. */
    final Map<String, String> entered = new HashMap<>();

    void clear() {
        windowSeconds = 7 * 24 * 3600;
        reward = 100;
        codeOfFamily.clear();
        familyOfCode.clear();
        entered.clear();
    }

    /** Family f's own code (made the first time it is asked for). */
    public synchronized String codeOf(State.Family f) {
        String code = codeOfFamily.get(f.bid);
        if (code != null) return code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
            code = sb.toString();
        } while (familyOfCode.containsKey(code));
        codeOfFamily.put(f.bid, code);
        familyOfCode.put(code, f.bid);
        return code;
    }

    /** The code family f entered, or null. */
    public synchronized String enteredBy(State.Family f) {
        return entered.get(f.bid);
    }

    /** Until when (seconds) family f may enter a code: its admin's sign-up plus the window. */
    public long deadline(State.Family f) {
        return f.admin().createdAt + windowSeconds;
    }

    /** Whether family f may still enter a code (none entered yet, within its window). */
    public synchronized boolean open(State.Family f) {
        return !entered.containsKey(f.bid) && System.currentTimeMillis() / 1000 < deadline(f);
    }

    /**
     * Family f enters code (any case, spaces around it ignored): accepted once, within the
     * window, when it is another family's code; both admins then get the reward.
     */
    public synchronized void enter(State st, State.Family f, String code) throws StubServer.Biz {
        String c = code == null ? "" : code.trim().toUpperCase(java.util.Locale.ROOT);
        if (c.isEmpty()) throw SmsRoutes.error(400, "请输入邀请码");
        if (entered.containsKey(f.bid)) throw SmsRoutes.error(400, "你已经填写过邀请码了");
        if (System.currentTimeMillis() / 1000 >= deadline(f)) throw SmsRoutes.error(400, "邀请码填写已过期");
        String owner = familyOfCode.get(c);
        if (owner == null || st.family(owner) == null) throw SmsRoutes.error(400, "邀请码不存在，请核对后重新输入");
        if (owner.equals(f.bid)) throw SmsRoutes.error(400, "不能填写自己家庭的邀请码");
        entered.put(f.bid, c);
        f.admin().score += reward;
        st.family(owner).admin().score += reward;
    }
}
