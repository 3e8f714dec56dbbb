package stub.server;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices the server sends members (NoticeListEntity's items): what happened to their tasks
 * and orders, each unread until the member reads it.
 */
public class NoticeStore {

    /** One notice of one member. */
    public static class Notice {
        public long id;
        public long uid;
        public String title;
        public String content;
        /** Seconds. */
        public long ts = System.currentTimeMillis() / 1000;
        public String avatar = "";
        /** Where a tap leads (a router link). */
        public String jump = "";
        public boolean read;
    }

    public final List<Notice> notices = new ArrayList<>();

    public void clear() {
        notices.clear();
    }

    /** A new unread notice for member to, with its id from st. */
    public Notice add(State st, State.User to, String title, String content, String jump) {
        Notice n = new Notice();
        n.id = st.newId();
        n.uid = to.uid;
        n.title = title;
        n.content = content;
        n.jump = jump;
        notices.add(n);
        return n;
    }

    /** How many notices of uid are unread. */
    public int unread(long uid) {
        int n = 0;
        for (Notice x : notices) {
            if (x.uid == uid && !x.read) n++;
        }
        return n;
    }
}
