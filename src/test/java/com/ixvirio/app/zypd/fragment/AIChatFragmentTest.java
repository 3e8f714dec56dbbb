/*
 * Robolectric tests of the AI chat tab, driven through TaskPhone against the server state in
 * p.server. A test seeds tasks or chat history, logs a member in, opens the tab with cl_chat, then
 * taps, types and long-presses. It checks both the rows of rv_chat and what the server's aiChat
 * store and calls map recorded. chat() and lastRow() read the list. history() writes past messages
 * straight into the store before login, so the tab loads them when it opens.
 */
package com.ixvirio.app.zypd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.common.tools.SPTools;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.TaskPhone;
import com.ixvirio.app.zypd.shop.ShopPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.AIChatStore;

/** The AI chat tab: a question answered as a stream, the history, deleting a message or all of it. */
@RunWith(RobolectricTestRunner.class)
public class AIChatFragmentTest {

    /**
     * Key into p.server.calls; a missing entry means the app never requested the stream.
     */
    private static final String STREAM = "/zypd_stream/v1/chat/chat_stream";

    private TaskPhone p;

    @After
    public void tearDown() {
        // Sets the app-wide preference back before p.tearDown, so a value written during one test
        // does not carry into the next test of this JVM.
        SPTools.getAppSP().put("is_close_ai_chat", false);
        // p is still null when TaskPhone's constructor threw, and then there is nothing to tear
        // down.
        if (p != null) p.tearDown();
    }

    private RecyclerView chat() {
        return (RecyclerView) p.phone.view("rv_chat");
    }

    /** The text the chat's last row shows (the answer being printed), without white space. */
    private String lastRow() {
        RecyclerView chat = chat();
        // An empty list gives "" so waitFor's predicate stays false instead of calling
        // getChildAt(-1).
        if (chat.getChildCount() == 0) return "";
        View row = chat.getChildAt(chat.getChildCount() - 1);
        // Both sides are compared with white space removed (see the check against answer), so line
        // breaks in the printed text do not matter.
        return ((TextView) row.findViewById(R.id.tv_content)).getText().toString().replaceAll("\\s", "");
    }

    /** A question and its answer with assistant appId, as the server keeps them. */
    private void history(int appId, String question, String answer) {
        AIChatStore store = p.server.aiChat;
        // The question is stored with kind 1 under the parent's nick name. The answer follows with
        // kind 2 and carries its question.
        store.add(p.server, p.parent.uid, appId, 1, question).nickName = TaskPhone.PARENT;
        AIChatStore.Message m = store.add(p.server, p.parent.uid, appId, 2, answer);
        m.question = question;
        m.nickName = "成长助手";
    }

    @Test
    public void questionGetsAStreamedAnswerFromTheChildsData() {
        p = new TaskPhone(0);
        p.task("整理书包", 5);
        p.logIn(TaskPhone.PARENT);
        p.tap("cl_chat");

        p.type("et_input", "小明不愿意做任务怎么办？");
        p.tap("iv_ai_send");

        // Polls for up to 10000 ms until the store holds two messages, the question and the
        // server's answer.
        assertTrue(p.phone.waitFor(() -> p.server.aiChat.messages.size() == 2, 10000));
        String answer = p.server.aiChat.messages.get(1).content;
        // The answer quotes the child's one open task, "整理书包" from p.task above; passing answer as
        // the message shows it if the check fails.
        assertTrue(answer, answer.contains("小明（四年级）有1个待完成的任务：整理书包"));
        // printed as it arrives (a cursor at its end), then the whole answer
        assertTrue(p.phone.waitFor(() -> lastRow().length() > 1 && lastRow().endsWith("●"), 10000));
        // Waits longer (30000 ms) because the row grows piece by piece until it equals the whole
        // stored answer.
        assertTrue(p.phone.waitFor(() -> lastRow().equals(answer.replaceAll("\\s", "")), 30000));
        // Row 0 is the question, kept above the answer.
        assertTrue(ShopPhone.rowTexts(chat()).get(0).contains("小明不愿意做任务怎么办？"));
    }

    @Test
    public void emptyQuestionIsNotSent() {
        p = new TaskPhone(0);
        p.logIn(TaskPhone.PARENT);
        p.tap("cl_chat");

        p.tap("iv_ai_send");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // assertNull rather than 0: the stream path was never counted, so no request left the app.
        assertNull(p.server.calls.get(STREAM));
    }

    @Test
    public void longPressDeletesAMessage() {
        p = new TaskPhone(0);
        history(1, "怎样让孩子养成好习惯？", "每天固定时间完成一件小事");
        p.logIn(TaskPhone.PARENT);
        p.tap("cl_chat");
        // The two rows are the seeded question and answer.
        assertEquals(2, ShopPhone.rowTexts(chat()).size());

        // pressRow long-presses the row and picks the menu item; "复制" puts the answer on the
        // clipboard without changing the store.
        p.pressRow(chat(), "每天固定时间完成一件小事", "复制");
        ClipboardManager clip = (ClipboardManager) p.phone.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("每天固定时间完成一件小事", clip.getPrimaryClip().getItemAt(0).getText().toString());
        p.pressRow(chat(), "每天固定时间完成一件小事", "删除");

        // Only the answer is removed; its question stays in the store and on screen.
        assertEquals(1, p.server.aiChat.messages.size());
        assertEquals(1, ShopPhone.rowTexts(chat()).size());
    }

    @Test
    public void cleanDeletesTheHistory() {
        p = new TaskPhone(0);
        history(1, "怎样让孩子养成好习惯？", "每天固定时间完成一件小事");
        p.logIn(TaskPhone.PARENT);
        p.tap("cl_chat");

        p.tap("iv_ai_clean");
        p.tap("tv_confirm"); // 确定要清空与成长助手的所有对话吗？
        // Confirming empties both the server's store and the list.
        assertTrue(p.server.aiChat.messages.isEmpty());
        assertTrue(ShopPhone.rowTexts(chat()).isEmpty());
    }

    @Test
    public void configDialogSwitchesTheAssistant() {
        p = new TaskPhone(0);
        history(2, "怎样安排每天的学习时间？", "放学后先完成作业");
        p.logIn(TaskPhone.PARENT);
        p.tap("cl_chat");
        // The seeded history uses appId 2, so the default assistant shows no rows; after picking
        // "学习助手" its two rows appear.
        assertEquals("成长助手", p.text("tv_chat_answer"));
        assertTrue(ShopPhone.rowTexts(chat()).isEmpty());

        p.tap("tv_chat_answer");
        p.phone.tapText("学习助手");
        assertEquals("学习助手", p.text("tv_chat_answer"));
        assertEquals(2, ShopPhone.rowTexts(chat()).size());
    }

    @Test
    public void serverHidesTheTab() {
        p = new TaskPhone(0);
        // The tab's visibility is decided by the server's session data at login, not by anything
        // the test taps.
        p.server.sessionTabClosed = true;
        p.logIn(TaskPhone.PARENT);
        assertFalse(p.phone.shows("cl_chat"));
        assertTrue(p.phone.shows("cl_notify"));
    }
}
