package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The AI chat service's data: the assistants a member may talk to (config/get_config) and each
 * member's conversation with each of them (the questions and the answers, numbered by seq).
 */
public class AIChatStore {

    /** An assistant: what the app shows of it and the sample questions it offers. */
    public static class Assistant {
        public int appId;
        public String name;
        public String desc;
        public String avatar = "";
        /** What its answers look at first: "habit" (habits and tasks) or "study". */
        public String focus;
        public final List<String> questions = new ArrayList<>();
    }

    /** One message of a conversation: 1 the member's question, 2 the assistant's answer. */
    public static class Message {
        public int seq;
        public long uid;
        public int appId;
        public int type;
        public String content;
        /** For an answer, the question it answers. */
        public String question = "";
        public String avatar = "";
        public String nickName = "";
    }

    public final List<Assistant> assistants = new ArrayList<>();
    /** Every member's messages, oldest first. */
    public final List<Message> messages = new ArrayList<>();

    public void clear() {
        assistants.clear();
        messages.clear();
        assistant(1, "成长助手", "我是成长助手，可以结合宝贝的任务和评估，聊聊习惯养成与奖励。", "habit",
                "怎样让孩子养成好习惯？", "孩子不愿意做任务怎么办？", "积分奖励怎么设置合适？");
        assistant(2, "学习助手", "我是学习助手，可以帮你安排孩子的学习计划和兴趣培养。", "study",
                "怎样安排每天的学习时间？", "孩子写作业拖拉怎么办？");
    }

    private void assistant(int appId, String name, String desc, String focus, String... questions) {
        Assistant a = new Assistant();
        a.appId = appId;
        a.name = name;
        a.desc = desc;
        a.focus = focus;
        a.questions.addAll(Arrays.asList(questions));
        assistants.add(a);
    }

    public Assistant assistant(int appId) {
        for (Assistant a : assistants) {
            if (a.appId == appId) return a;
        }
        return null;
    }

    /** A new message of member uid with assistant appId, its seq from st. */
    public Message add(State st, long uid, int appId, int type, String content) {
        Message m = new Message();
        m.seq = (int) st.newId();
        m.uid = uid;
        m.appId = appId;
        m.type = type;
        m.content = content;
        messages.add(m);
        return m;
    }
}
