package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The AI chat: the assistants on offer (/zypd_session/v1/config/get_config), a question answered
 * as a stream (/zypd_stream/v1/chat/chat_stream), the member's conversation with an assistant
 * (session/message_list, newest first, paged by seq) and deleting one message or all of them.
 * The stand-in for the model composes its answer from the question and what the server knows of
 * the family's children: their grade, their tasks and score, their AI evaluation.
 */
final class AIChatRoutes {

    static final int PAGE = 20;
    static final int MAX_QUESTION = 500;
    /** The message of the stream's last line (what the app's reader waits for, AIPresenter). */
    static final String END = "[ZYPD_DO]";
    /** Characters per streamed line. */
    static final int CHUNK = 8;

    private AIChatRoutes() {
    }

    static void register(StubServer s) {
        s.route("/zypd_session/v1/config/get_config", req -> {
            req.user();
            JsonArray list = new JsonArray();
            for (AIChatStore.Assistant a : req.state.aiChat.assistants) {
                JsonObject o = new JsonObject();
                o.addProperty("app_id", a.appId);
                o.addProperty("app_name", a.name);
                o.addProperty("app_desc", a.desc);
                o.addProperty("avatar", a.avatar);
                JsonArray qs = new JsonArray();
                for (String q : a.questions) {
                    JsonObject qo = new JsonObject();
                    qo.addProperty("question", q);
                    qs.add(qo);
                }
                o.add("questions", qs);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });

        // one JSON object (ChatAnswerEntity) a line: the answer in pieces, then the end line with
        // the seqs the question and the answer got; a refusal is a single line with its code
        s.route("/zypd_stream/v1/chat/chat_stream", req -> {
            State.User u = streamUser(req);
            AIChatStore.Assistant a = assistant(req);
            String question = req.param("content", "").trim();
            if (question.isEmpty()) throw SmsRoutes.error(400, "请输入内容");
            if (question.length() > MAX_QUESTION) throw SmsRoutes.error(400, "问题不能超过" + MAX_QUESTION + "个字");
            String answer = answer(req.state, u, a, question);
            AIChatStore store = req.state.aiChat;
            AIChatStore.Message q = store.add(req.state, u.uid, a.appId, 1, question);
            q.avatar = u.avatar;
            q.nickName = u.name;
            AIChatStore.Message m = store.add(req.state, u.uid, a.appId, 2, answer);
            m.question = question;
            m.avatar = a.avatar;
            m.nickName = a.name;
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < answer.length(); i += CHUNK) {
                JsonObject line = new JsonObject();
                line.addProperty("code", 0);
                line.addProperty("message", answer.substring(i, Math.min(answer.length(), i + CHUNK)));
                body.append(line).append('\n');
            }
            JsonObject end = new JsonObject();
            end.addProperty("code", 0);
            end.addProperty("message", END);
            end.addProperty("question_seq", q.seq);
            end.addProperty("answer_seq", m.seq);
            body.append(end).append('\n');
            return new StubServer.Raw(body.toString().getBytes(StandardCharsets.UTF_8), "application/x-ndjson;charset=UTF-8");
        });

        s.route("/zypd_session/v1/session/message_list", req -> {
            State.User u = req.user();
            AIChatStore.Assistant a = assistant(req);
            long lastId = req.longParam("last_id", 0);
            List<AIChatStore.Message> all = req.state.aiChat.messages;
            JsonArray list = new JsonArray();
            for (int i = all.size() - 1; i >= 0 && list.size() < PAGE; i--) {
                AIChatStore.Message m = all.get(i);
                if (m.uid != u.uid || m.appId != a.appId || lastId > 0 && m.seq >= lastId) continue;
                JsonObject o = new JsonObject();
                o.addProperty("seq", m.seq);
                o.addProperty("type", m.type);
                o.addProperty("content", m.content);
                o.addProperty("question", m.question);
                o.addProperty("avatar", m.avatar);
                o.addProperty("nick_name", m.nickName);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });

        s.route("/zypd_session/v1/session/del_message", req -> {
            State.User u = req.user();
            long seq = req.longParam("seq", 0);
            for (AIChatStore.Message m : req.state.aiChat.messages) {
                if (m.seq == seq && m.uid == u.uid) {
                    req.state.aiChat.messages.remove(m);
                    return new JsonObject();
                }
            }
            throw SmsRoutes.error(400, "该消息不存在或已被删除");
        });

        // the caller's whole conversation with one assistant
        s.route("/zypd_session/v1/group/deleted", req -> {
            State.User u = req.user();
            AIChatStore.Assistant a = assistant(req);
            req.state.aiChat.messages.removeIf(m -> m.uid == u.uid && m.appId == a.appId);
            return new JsonObject();
        });
    }

    /**
     * The caller of the stream: the app sends it with its own client (NetworkService), whose sign_
     * covers the query params only (the body is signed as empty).
     */
    private static State.User streamUser(StubServer.Req req) throws StubServer.Biz {
        List<String> token = req.query.get("access_token_");
        State.Session s = req.state.session(token == null || token.isEmpty() ? null : token.get(0));
        if (s == null || req.state.user(s.uid) == null) throw new StubServer.Biz(1409, "登录已失效，请重新登录");
        List<String> sign = req.query.get("sign_");
        if (sign == null || sign.isEmpty() || !sign.get(0).equals(StubServer.signature(req.query, s.signSecret, ""))) {
            throw new StubServer.Biz(1401, "签名校验失败");
        }
        return req.state.user(s.uid);
    }

    private static AIChatStore.Assistant assistant(StubServer.Req req) throws StubServer.Biz {
        AIChatStore.Assistant a = req.state.aiChat.assistant((int) req.longParam("app_id", 0));
        if (a == null) throw SmsRoutes.error(400, "该助手不存在");
        return a;
    }

    /**
     * The model's stand-in: the question restated, each child it is about (those the question
     * names, else all of the family's; a child asking is about itself) with its grade, tasks,
     * score and evaluation, then advice built from that data on the assistant's subject.
     */
    static String answer(State st, State.User u, AIChatStore.Assistant a, String question) {
        List<State.User> kids = new ArrayList<>();
        if (u.role == State.ROLE_CHILD) {
            kids.add(u);
        } else {
            List<State.User> all = new ArrayList<>();
            for (State.User m : st.family(u.bid).members) {
                if (m.role == State.ROLE_CHILD) all.add(m);
            }
            for (State.User c : all) {
                if (question.contains(c.name)) kids.add(c);
            }
            if (kids.isEmpty()) kids.addAll(all);
        }
        StringBuilder sb = new StringBuilder("关于“").append(question).append("”");
        if (kids.isEmpty()) {
            return sb.append("：家里还没有添加宝贝。添加宝贝并发布几个任务后，我可以结合宝贝的情况给出建议。").toString();
        }
        sb.append("，我结合宝贝的情况来看：");
        for (State.User c : kids) {
            List<TaskStore.Task> waiting = new ArrayList<>();
            int submitted = 0;
            int ended = 0;
            for (TaskStore.Task t : st.tasks.visible(c)) {
                if (t.status == TaskStore.WAITING) waiting.add(t);
                if (t.status == TaskStore.SUBMITTED) submitted++;
                if (t.status == TaskStore.ENDED) ended++;
            }
            sb.append("\n\n").append(c.name);
            if (c.grade > 0 && c.grade < BabyRoutes.GRADES.length) sb.append("（").append(BabyRoutes.GRADES[c.grade]).append("）");
            sb.append("有").append(waiting.size()).append("个待完成的任务");
            for (int i = 0; i < waiting.size() && i < 3; i++) sb.append(i == 0 ? "：" : "、").append(waiting.get(i).desc);
            sb.append("；").append(submitted).append("个等家长审核，已完成").append(ended).append("个，现有")
                    .append(c.score).append("积分。");
            TaskStore.Evaluation e = st.tasks.evaluations.get(c.uid);
            if (e != null && e.ready()) {
                sb.append("AI评估里最迫切的是“").append(e.problem).append("”");
                sb.append("study".equals(a.focus) ? "，兴趣是“" + e.hobby + "”。" : "，要改正的是“" + e.badHabit + "”。");
            }
            sb.append("\n建议：").append(advice(a, question, c, waiting, ended, e));
        }
        return sb.toString();
    }

    private static String advice(AIChatStore.Assistant a, String question, State.User c, List<TaskStore.Task> waiting,
                                 int ended, TaskStore.Evaluation e) {
        if (question.contains("积分") || question.contains("奖励")) {
            int sum = 0;
            for (TaskStore.Task t : waiting) sum += t.score;
            return waiting.isEmpty() ? "先发布一个小任务，奖励定在5到10积分，完成后当天审核发放。"
                    : "现在的任务平均每个" + (sum / waiting.size()) + "积分，难的任务可以多给一些，完成后当天审核发放。";
        }
        if ("study".equals(a.focus)) {
            int total = waiting.size() + ended;
            if (total == 0) return "每天安排一件固定时间的学习任务，比如" + c.name + "放学后先完成作业再玩。";
            return ended * 2 >= total ? "已完成" + ended + "/" + total + "个任务，完成得不错，可以适当增加一点难度。"
                    : "已完成" + ended + "/" + total + "个任务，完成率偏低，每次只安排一件事，完成后再加下一件。";
        }
        if (!waiting.isEmpty()) return "先从“" + waiting.get(0).desc + "”开始，每天固定时间完成，做到了就及时表扬。";
        if (e != null && e.ready() && !e.recommend.isEmpty()) return "可以把AI建议的“" + e.recommend.get(0) + "”发布成任务。";
        return "把目标拆成每天能做到的小任务发布给" + c.name + "，坚持一周再看变化。";
    }
}
