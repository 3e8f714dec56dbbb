package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * /zypd_task/v1/...: tasks and AI evaluations. A parent publishes a task with a score to one or
 * more children; the child finishes it (with a proof photo or none), the parent approves it and
 * the score goes from the parent's balance to the child. Lists are paged by last_id (tids below
 * it, newest first), search by limit/offset. An evaluation turns the parent's answers about a
 * child into suggested tasks after a while; it costs score once the family's free one is used.
 * A refusal's message is the {"title","content"} the app shows (SmsRoutes.error).
 */
final class TaskRoutes {

    static final int ERROR_TASK_NOT_EXIST = 810701;
    static final int ERROR_SCORE_NOT_ENOUGH = 810708;
    static final int ERROR_EVALUATE_CONFIRM = 810709;

    static final int PAGE = 20;
    static final int MIN_SCORE = 1;
    static final int MAX_SCORE = 999;
    static final int MAX_DESC = 500;
    /** The family's publish after which the app asks once for a rating. */
    static final int RATE_AFTER = 3;
    static final int FREE_EVALUATIONS = 1;
    static final int EVALUATE_COST = 20;

    /** The four questions of the evaluation, in the order of its answers. */
    static final List<String> QUESTIONS = Arrays.asList("改正不良习惯", "培养好习惯", "兴趣加强", "发展新的兴趣");
    private static final String[] TEMPLATES = {
            "改掉“%s”，今天做到就打卡",
            "养成“%s”，今天坚持做到",
            "“%s”练习30分钟",
            "尝试新兴趣“%s”，今天体验一次"};

    private TaskRoutes() {
    }

    static void register(StubServer s) {
        s.route("/zypd_task/v1/task/count", req -> {
            State.User u = req.user();
            int total = 0;
            int pending = 0;
            int finished = 0;
            int fresh = 0;
            for (TaskStore.Task t : req.state.tasks.visible(u)) {
                total++;
                if (t.status == TaskStore.ENDED) {
                    finished++;
                } else {
                    pending++;
                }
                if (isNew(t, u)) fresh++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", total);
            o.addProperty("pending", pending);
            o.addProperty("finished", finished);
            o.addProperty("new_cnt", fresh);
            return o;
        });

        // logic 0 all, 1 not yet paid, 2 paid, 3 published from AI suggestions
        s.route("/zypd_task/v1/task/list", req -> {
            State.User u = req.user();
            long logic = req.longParam("logic", 0);
            if (logic < 0 || logic > 3) throw SmsRoutes.error(400, "参数错误: logic");
            long lastId = req.longParam("last_id", 0);
            JsonArray list = new JsonArray();
            for (TaskStore.Task t : req.state.tasks.visible(u)) {
                if (list.size() >= PAGE) break;
                if (lastId > 0 && t.tid >= lastId) continue;
                boolean in = logic == 0
                        || logic == 1 && t.status != TaskStore.ENDED
                        || logic == 2 && t.status == TaskStore.ENDED
                        || logic == 3 && t.ai;
                if (in) list.add(taskJson(t, u, req.state));
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });

        // opening a task marks it seen by the one who opens it
        s.route("/zypd_task/v1/task/detail", req -> {
            State.User u = req.user();
            TaskStore.Task t = task(req, u);
            if (u.role == State.ROLE_ADMIN) {
                t.seenByAdmin = true;
            } else {
                t.seenByExecutor = true;
            }
            return taskJson(t, u, req.state);
        });

        s.route("/zypd_task/v1/task/publish", req -> {
            State.User u = admin(req);
            String desc = desc(req);
            int score = score(req);
            List<String> tokens = req.list("token");
            if (tokens.isEmpty()) throw SmsRoutes.error(400, "请选择执行任务的宝贝");
            List<State.User> children = new ArrayList<>();
            for (String token : tokens) {
                State.User c = child(req.state, u.bid, token);
                if (c == null) throw SmsRoutes.error(400, "宝贝不存在，请刷新后重试");
                if (!children.contains(c)) children.add(c);
            }
            TaskStore store = req.state.tasks;
            for (State.User c : children) {
                TaskStore.Task t = store.publish(req.state, c, desc, score);
                notice(req.state, c, "新任务", "你有一个新任务：" + desc + "，完成可得" + score + "积分", t);
            }
            int n = store.publishCount.merge(u.bid, 1, Integer::sum);
            boolean askRating = n >= RATE_AFTER && store.ratingAsked.add(u.bid);
            JsonObject o = new JsonObject();
            o.addProperty("need_score", askRating);
            return o;
        });

        s.route("/zypd_task/v1/task/edit", req -> {
            State.User u = admin(req);
            TaskStore.Task t = task(req, u);
            if (t.status != TaskStore.WAITING) throw SmsRoutes.error(400, "宝贝已完成该任务，不能再编辑");
            String desc = desc(req);
            int score = score(req);
            if (!desc.equals(t.desc) || score != t.score) t.seenByExecutor = false;
            t.desc = desc;
            t.score = score;
            return new JsonObject();
        });

        s.route("/zypd_task/v1/task/delete", req -> {
            State.User u = admin(req);
            TaskStore.Task t = task(req, u);
            req.state.tasks.tasks.remove(t.tid);
            return new JsonObject();
        });

        // the child marks its task done, with the proof photo's URL (or none)
        s.route("/zypd_task/v1/task/finish", req -> {
            State.User u = req.user();
            TaskStore.Task t = task(req, u);
            if (t.executorUid != u.uid) throw SmsRoutes.error(400, "只有宝贝账号可以操作");
            if (t.status != TaskStore.WAITING) throw SmsRoutes.error(400, "任务已标记完成，请等待家长审核");
            t.image = req.param("image", "").trim();
            t.status = TaskStore.SUBMITTED;
            t.seenByAdmin = false;
            State.User admin = req.state.family(u.bid).admin();
            notice(req.state, admin, "任务待审核", u.name + "完成了任务：" + t.desc + "，请审核", t);
            return new JsonObject();
        });

        // the parent approves a finished task: its score moves from the parent to the child
        s.route("/zypd_task/v1/task/approve", req -> {
            State.User u = admin(req);
            TaskStore.Task t = task(req, u);
            if (t.status == TaskStore.WAITING) throw SmsRoutes.error(400, "宝贝还没有完成该任务");
            if (t.status == TaskStore.ENDED) throw SmsRoutes.error(400, "该任务已审核，积分已派发");
            if (u.score < t.score) throw SmsRoutes.error(ERROR_SCORE_NOT_ENOUGH, "您的积分账户余额不足，请充值后再试");
            State.User child = req.state.user(t.executorUid);
            if (child == null) throw SmsRoutes.error(ERROR_TASK_NOT_EXIST, "该任务不存在");
            u.score -= t.score;
            child.score += t.score;
            t.status = TaskStore.ENDED;
            t.seenByAdmin = true;
            t.seenByExecutor = false;
            notice(req.state, child, "任务审核通过", "任务：" + t.desc + " 已通过审核，获得" + t.score + "积分", t);
            return new JsonObject();
        });

        s.route("/zypd_task/v1/search/do", req -> {
            State.User u = req.user();
            String word = req.required("key_word").trim().toLowerCase(Locale.ROOT);
            long limit = req.longParam("limit", PAGE);
            long offset = req.longParam("offset", 0);
            if (limit < 1 || limit > 50 || offset < 0) throw SmsRoutes.error(400, "参数错误");
            JsonArray list = new JsonArray();
            int skipped = 0;
            for (TaskStore.Task t : req.state.tasks.visible(u)) {
                if (!t.desc.toLowerCase(Locale.ROOT).contains(word)) continue;
                if (skipped++ < offset) continue;
                if (list.size() >= limit) break;
                list.add(taskJson(t, u, req.state));
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });

        registerEvaluate(s);
    }

    private static void registerEvaluate(StubServer s) {
        // each child of the family with its evaluation: 0 none, 1 evaluating, 2 suggestions ready
        s.route("/zypd_task/v1/evaluate/list", req -> {
            State.User u = admin(req);
            State.Family f = req.state.family(u.bid);
            JsonArray list = new JsonArray();
            for (State.User c : f.members) {
                if (c.role != State.ROLE_CHILD) continue;
                TaskStore.Evaluation e = req.state.tasks.evaluations.get(c.uid);
                JsonObject o = new JsonObject();
                o.addProperty("uid", c.uid);
                o.addProperty("token", c.token);
                o.addProperty("avatar", c.avatar);
                o.addProperty("name", c.name);
                o.addProperty("status", e == null ? 0 : e.ready() ? 2 : 1);
                boolean ready = e != null && e.ready();
                o.addProperty("suggest_cnt", ready ? e.recommend.size() + e.normal.size() : 0);
                o.add("recommend_tasks", strings(ready ? e.recommend : new ArrayList<>()));
                o.add("normal_tasks", strings(ready ? e.normal : new ArrayList<>()));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });

        // whether an evaluation can start as it is: free ones pass, a paid one asks first
        s.route("/zypd_task/v1/evaluate/check", req -> {
            State.User u = admin(req);
            if (!free(req.state, u)) {
                if (u.score < EVALUATE_COST) {
                    throw SmsRoutes.error(ERROR_SCORE_NOT_ENOUGH, "积分余额不足，完成一次AI评估需要" + EVALUATE_COST + "积分");
                }
                throw SmsRoutes.error(ERROR_EVALUATE_CONFIRM, "本次AI评估将消耗" + EVALUATE_COST + "积分，是否愿意？");
            }
            return new JsonObject();
        });

        s.route("/zypd_task/v1/evaluate/do", req -> {
            State.User u = admin(req);
            State.User c = child(req.state, u.bid, req.required("token"));
            if (c == null) throw SmsRoutes.error(400, "宝贝不存在，请刷新后重试");
            String[] answers = {req.required("bad_habit").trim(), req.required("good_habit").trim(),
                    req.required("hobby").trim(), req.required("future_hobby").trim()};
            int urgent = QUESTIONS.indexOf(req.required("problem"));
            if (urgent < 0) throw SmsRoutes.error(400, "请选择一项最迫切需要解决的问题");
            if (answers[urgent].length() < 10) throw SmsRoutes.error(400, "最迫切的问题描述不得少于10个字");
            TaskStore store = req.state.tasks;
            TaskStore.Evaluation old = store.evaluations.get(c.uid);
            if (old != null && !old.ready()) throw SmsRoutes.error(400, "正在评估中，请稍候！");
            if (!free(req.state, u)) {
                if (u.score < EVALUATE_COST) {
                    throw SmsRoutes.error(ERROR_SCORE_NOT_ENOUGH, "积分余额不足，完成一次AI评估需要" + EVALUATE_COST + "积分");
                }
                u.score -= EVALUATE_COST;
            }
            TaskStore.Evaluation e = new TaskStore.Evaluation();
            e.uid = c.uid;
            e.badHabit = answers[0];
            e.goodHabit = answers[1];
            e.hobby = answers[2];
            e.futureHobby = answers[3];
            e.problem = QUESTIONS.get(urgent);
            e.readyAt = System.currentTimeMillis() + store.evaluateMillis;
            suggest(e, answers, urgent);
            store.evaluations.put(c.uid, e);
            store.evaluationCount.merge(u.bid, 1, Integer::sum);
            return new JsonObject();
        });
    }

    /**
     * The AI's suggestions: each point of the most urgent answer becomes a recommended task, each
     * point of the others a normal one ("无" and the like count as none).
     */
    static void suggest(TaskStore.Evaluation e, String[] answers, int urgent) {
        for (int i = 0; i < answers.length; i++) {
            List<String> target = i == urgent ? e.recommend : e.normal;
            for (String point : answers[i].split("[，,、；;。.！!\\n]+")) {
                String p = point.trim();
                if (p.isEmpty() || p.equals("无") || p.equals("没有") || p.equals("暂无")) continue;
                String task = String.format(TEMPLATES[i], p);
                if (!target.contains(task) && target.size() < (i == urgent ? 5 : 3)) target.add(task);
            }
        }
    }

    /** A notice to member to about task t; tapping it opens the task. */
    private static void notice(State st, State.User to, String title, String content, TaskStore.Task t) {
        if (to != null) st.notices.add(st, to, title, content, "zypd://task.detail?id=" + t.tid);
    }

    private static boolean free(State st, State.User admin) {
        return st.tasks.evaluationCount.getOrDefault(admin.bid, 0) < FREE_EVALUATIONS;
    }

    private static JsonArray strings(List<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) a.add(s);
        return a;
    }

    /** The caller, who must be the family's parent. */
    private static State.User admin(StubServer.Req req) throws StubServer.Biz {
        State.User u = req.user();
        if (u.role != State.ROLE_ADMIN) throw SmsRoutes.error(400, "仅限管理员操作");
        return u;
    }

    /** The task tid names, if the caller may see it; else the app's "no such task" error. */
    private static TaskStore.Task task(StubServer.Req req, State.User u) throws StubServer.Biz {
        TaskStore.Task t = req.state.tasks.tasks.get(req.longParam("tid", 0));
        if (t == null || !t.bid.equals(u.bid) || u.role != State.ROLE_ADMIN && t.executorUid != u.uid) {
            throw SmsRoutes.error(ERROR_TASK_NOT_EXIST, "该任务不存在或已被删除");
        }
        return t;
    }

    /** A child of family bid by its member token, or null. */
    static State.User child(State st, String bid, String token) {
        State.Family f = st.family(bid);
        if (f == null || token == null) return null;
        for (State.User c : f.members) {
            if (c.role == State.ROLE_CHILD && token.equals(c.token)) return c;
        }
        return null;
    }

    private static String desc(StubServer.Req req) throws StubServer.Biz {
        String desc = req.param("desc", "").trim();
        if (desc.isEmpty()) throw SmsRoutes.error(400, "请输入任务描述");
        if (desc.length() > MAX_DESC) throw SmsRoutes.error(400, "任务描述不能超过" + MAX_DESC + "个字");
        return desc;
    }

    private static int score(StubServer.Req req) throws StubServer.Biz {
        long score;
        try {
            score = Long.parseLong(req.param("score", "").trim());
        } catch (NumberFormatException e) {
            throw SmsRoutes.error(400, "请设置任务的奖励积分");
        }
        if (score < MIN_SCORE || score > MAX_SCORE) {
            throw SmsRoutes.error(400, "积分设置范围从最低" + MIN_SCORE + "分到最高" + MAX_SCORE + "分");
        }
        return (int) score;
    }

    /** Unopened by the viewer: a child's new or changed task, a parent's task the child just finished. */
    private static boolean isNew(TaskStore.Task t, State.User viewer) {
        if (viewer.role == State.ROLE_ADMIN) return t.status == TaskStore.SUBMITTED && !t.seenByAdmin;
        return !t.seenByExecutor;
    }

    /** TaskListEntity.TaskEntity as the viewer sees it. */
    private static JsonObject taskJson(TaskStore.Task t, State.User viewer, State st) {
        int status = t.status;
        if (status == TaskStore.SUBMITTED && viewer.role == State.ROLE_ADMIN) status = 2;
        State.User executor = st.user(t.executorUid);
        JsonObject o = new JsonObject();
        o.addProperty("tid", t.tid);
        o.addProperty("desc", t.desc);
        o.addProperty("score", String.valueOf(t.score));
        o.addProperty("status", status);
        o.addProperty("executor", executor == null ? "" : executor.name);
        o.addProperty("image", t.image);
        o.addProperty("is_new", isNew(t, viewer));
        return o;
    }
}
