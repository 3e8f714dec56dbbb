package stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The task service's data: the tasks parents publish to their children (to do, finished by the
 * child and waiting for approval, approved and paid), and the AI evaluations of the children with
 * the tasks they suggest.
 */
public class TaskStore {

    /** Published, the child has not finished it yet. */
    public static final int WAITING = 0;
    /** Finished by the child, waiting for the parent (the app shows it as 1 to the child, 2 to the parent). */
    public static final int SUBMITTED = 1;
    /** Approved by the parent: its score went from the parent's balance to the child. */
    public static final int ENDED = 3;

    /** A task of one child. */
    public static class Task {
        public long tid;
        public String bid;
        public long executorUid;
        public String desc;
        public int score;
        public int status = WAITING;
        /** The proof photo's URL the child sent with finish; "" when none. */
        public String image = "";
        /** Published from one of the child's AI suggestions. */
        public boolean ai;
        /** The child opened it since it was published or changed. */
        public boolean seenByExecutor;
        /** The parent opened it since the child finished it. */
        public boolean seenByAdmin = true;
        public long createdAt = System.currentTimeMillis() / 1000;
    }

    /** A child's AI evaluation: the parent's answers and what the AI suggests from them. */
    public static class Evaluation {
        public long uid;
        public String badHabit;
        public String goodHabit;
        public String hobby;
        public String futureHobby;
        public String problem;
        /** When the suggestions are ready (ms); until then the child is "being evaluated". */
        public long readyAt;
        public final List<String> recommend = new ArrayList<>();
        public final List<String> normal = new ArrayList<>();

        public boolean ready() {
            return System.currentTimeMillis() >= readyAt;
        }
    }

    public final Map<Long, Task> tasks = new LinkedHashMap<>();
    /** The latest evaluation of each child, by uid. */
    public final Map<Long, Evaluation> evaluations = new HashMap<>();
    /** How many evaluations each family (bid) has had. */
    public final Map<String, Integer> evaluationCount = new HashMap<>();
    /** How many tasks each family (bid) has published. */
    public final Map<String, Integer> publishCount = new HashMap<>();
    /** Families already asked to rate the app. */
    public final Set<String> ratingAsked = new HashSet<>();
    /** How long an evaluation takes, ms. */
    public long evaluateMillis = 2000;

    public void clear() {
        tasks.clear();
        evaluations.clear();
        evaluationCount.clear();
        publishCount.clear();
        ratingAsked.clear();
        evaluateMillis = 2000;
    }

    /**
     * A new waiting task of child, with tid from st; an AI task when its text is one of the
     * child's ready suggestions.
     */
    public Task publish(State st, State.User child, String desc, int score) {
        Task t = new Task();
        t.tid = st.newId();
        t.bid = child.bid;
        t.executorUid = child.uid;
        t.desc = desc;
        t.score = score;
        Evaluation e = evaluations.get(child.uid);
        t.ai = e != null && e.ready() && (e.recommend.contains(desc) || e.normal.contains(desc));
        tasks.put(t.tid, t);
        return t;
    }

    /** The tasks member viewer sees (a parent its family's, a child its own), newest first. */
    public List<Task> visible(State.User viewer) {
        List<Task> out = new ArrayList<>();
        for (Task t : tasks.values()) {
            if (t.bid.equals(viewer.bid) && (viewer.role == State.ROLE_ADMIN || t.executorUid == viewer.uid)) {
                out.add(0, t);
            }
        }
        return out;
    }
}
