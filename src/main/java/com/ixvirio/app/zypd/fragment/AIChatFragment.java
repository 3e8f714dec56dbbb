/*
 * Runs a chat screen where the user picks an assistant configuration, sees suggested questions or
 * chat history, asks questions and watches answers appear as typed text. AIPresenter loads
 * configurations, history and answers and calls back through the AIChatView methods. askQuestion
 * appends a question row and an empty answer row, waits for layout to capture the answer row's
 * text view, then asks the presenter. Streamed chunks are queued per character, and a Timer moves
 * one character every 50 ms into outStr before a trailing ● marker, re-rendering it as markdown.
 * isAnswering, isStopReceiving, chatMsgList and the per-app history cache tie these steps
 * together.
 */
package com.ixvirio.app.zypd.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.util.StatusBarUtil;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.input.util.KPSwitchConflictUtil;
import com.dorrotro.lib.ui.input.util.KeyboardUtil;
import com.dorrotro.lib.ui.input.widget.KPSwitchFSPanelFrameLayout;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.SizeUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.fragment.BaseFragment;
import com.ixvirio.app.ui.component.view.CircleImageView;
import com.ixvirio.app.zypd.adapter.AIChatAdapter;
import com.ixvirio.app.zypd.adapter.AIChatTipsItemDecoration;
import com.ixvirio.app.zypd.adapter.AITipsAdapter;
import com.ixvirio.app.zypd.adapter.FastScrollLinearLayoutManager;
import com.ixvirio.app.zypd.dialog.AIConfigDialog;
import com.ixvirio.app.zypd.presenter.AIPresenter;
import com.ixvirio.app.zypd.repository.entity.AIConfigEntity;
import com.ixvirio.app.zypd.repository.entity.ChatAnswerEntity;
import com.ixvirio.app.zypd.repository.entity.ChatListEntity;
import com.ixvirio.app.zypd.util.RouterHelper;
import com.ixvirio.app.zypd.view.AIChatView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

/**
 * description ： 与系统对话
 */
public class AIChatFragment extends BaseFragment implements AIChatView {

    public static final String TAG = AIChatFragment.class.getCanonicalName();
    private View mRootView;
    /**
     * True from askQuestion until stopPrint completes, an error arrives or the limit dialog path
     * runs; while true the input ignores touches, the send button acts as stop and the
     * back-to-bottom button is not updated.
     */
    private boolean isAnswering = false;
    private TextView tvChatAnswer;
    private RecyclerView rvTips, rvChat;
    private AITipsAdapter aiTipsAdapter;
    private AIChatTipsItemDecoration tipsItemDecoration;
    private CircleImageView ivEmptyAvatar;
    private TextView tvEmptyDesc;
    private AIChatAdapter aiChatAdapter;
    /**
     * Backs the chat adapter and is replaced wholesale in showAiChatList, which is why
     * setNewInstance is called again there; while an answer is pending its last two entries are
     * the question and the answer placeholder.
     */
    private List<ChatListEntity.ChatMsg> chatMsgList = new ArrayList<>();
    /**
     * Holds the seq of the bottom message after each history list is shown.
     */
    private int lastSeq = 0;

    private AIPresenter presenter;
    private AIConfigEntity aiConfigEntity;
    private AIConfigEntity.AIConfigBean currentConfig;
    /**
     * Keyed by app id so switching back to a configuration reuses its history instead of fetching
     * it; values are the same list object as chatMsgList at the time of the put.
     */
    private Map<Integer, List<ChatListEntity.ChatMsg>> cacheChatMap = new HashMap<>();

    private KPSwitchFSPanelFrameLayout flKeyboard;
    private EditText etInput;
    private ImageView ivAISend, ivAiClean, ivBackBottom;
    /**
     * Set by the stop button and onDestroy; makes receiveText drop chunks, keeps receiveFinish
     * from restarting printing and lets stopPrint finish regardless of how much was printed.
     */
    private boolean isStopReceiving = false;
    /**
     * Full answer text from receiveFinish; stopPrint compares the printed length against it to
     * decide that printing is complete.
     */
    private String answerResult = "";
    /**
     * Milliseconds between printed characters, about 20 characters per second.
     */
    private final int DEFAULT_TIME_DELAY = 50;
    /**
     * At most one print timer exists; startPrintIfNeeded creates it only when null, and stopPrint
     * and onDestroy cancel and null it.
     */
    private Timer mTimer;
    /**
     * Text view inside the answer placeholder row, captured after layout in askQuestion; streamed
     * markdown is written straight into it rather than through the adapter.
     */
    private TextView lastTvContent;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.d("onAttach()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d("onDetach()");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d("onActivityCreated()");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("createView()");
        mRootView = inflater.inflate(R.layout.fragment_ai_chat, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(getActivity(), view.findViewById(R.id.status_bar));//状态栏透明和间距处理
        // initView must run first because the config callback started by initData writes to views;
        // listeners are bound last.
        initView();
        initData();
        bindListen();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.setStatusBarLightMode(getActivity());
    }

    @Override
    public void onDestroy() {
        // Setting the flag before cancelling the timer makes any chunk still arriving through
        // receiveMsg get dropped, and the cancel stops further posts to the chat list.
        isStopReceiving = true;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    private void initView() {
        tvChatAnswer = mRootView.findViewById(R.id.tv_chat_answer);
        ivAiClean = mRootView.findViewById(R.id.iv_ai_clean);
        ivBackBottom = mRootView.findViewById(R.id.iv_back_bottom);

        //建议提示词
        rvTips = mRootView.findViewById(R.id.rv_tips);
        rvTips.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        tipsItemDecoration = new AIChatTipsItemDecoration();
        rvTips.addItemDecoration(tipsItemDecoration);
        aiTipsAdapter = new AITipsAdapter();
        rvTips.setAdapter(aiTipsAdapter);
        //聊天列表
        rvChat = mRootView.findViewById(R.id.rv_chat);
        FastScrollLinearLayoutManager manager = new FastScrollLinearLayoutManager(getActivity());
        rvChat.setLayoutManager(manager);
        aiChatAdapter = new AIChatAdapter();
        // Inflated without a parent; its avatar and description are refreshed for each
        // configuration in dealConfigChangeUI.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty_ai_chat, null);
        ivEmptyAvatar = emptyView.findViewById(R.id.iv_avatar);
        tvEmptyDesc = emptyView.findViewById(R.id.tv_desc);
        aiChatAdapter.setEmptyView(emptyView);
        rvChat.setAdapter(aiChatAdapter);
        // The adapter keeps this list reference, so later in-place add and remove calls need
        // explicit notify calls.
        aiChatAdapter.setNewInstance(chatMsgList);

        //输入操作区域
        flKeyboard = mRootView.findViewById(R.id.fl_keyboard);
        etInput = mRootView.findViewById(R.id.et_input);
        ivAISend = mRootView.findViewById(R.id.iv_ai_send);
        // Returning true consumes the touch, so the input cannot take focus or the keyboard while
        // an answer is printing.
        etInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //正在回复不能打断
                if (isAnswering) {
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        presenter = new AIPresenter(this);
        // false means the configuration dialog is not opened once the load finishes; the first
        // configuration becomes current.
        presenter.getAIConfig(false);

    }

    private void bindListen() {
        aiChatAdapter.setListener(new AIChatAdapter.LongClickActionListener() {
            @Override
            public void resetAnswer(String question) {
                // Re-asks the same text as a brand-new exchange appended at the bottom.
                askQuestion(question);
            }

            @Override
            public void deleteMsg(int seq, int position) {
                // Passes the server seq for deletion and the adapter position, which delChatMsgSuc
                // uses to remove the row on success.
                presenter.delChatMsg(seq, position);
            }
        });
        ivAISend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("readResponse isAnswering:{}", isAnswering);
                //正在回复中，停止输出
                if (isAnswering) {
                    // With the flag set, stopPrint removes the marker, renders what was printed so
                    // far and clears isAnswering, even though fewer characters than the full
                    // answer were shown.
                    isStopReceiving = true;
                    ivAISend.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_ai_send));
                    stopPrint();
                } else {
                    if (TextUtils.isEmpty(etInput.getText().toString())) {
                        TipsToastTools.showToast("请输入内容");
                        return;
                    }
                    //动画打字效果
                    askQuestion(etInput.getText().toString());
                }
            }
        });
        ivAiClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatMsgList.isEmpty()) {
                    return;
                }
                showCleanChatDialog();
            }
        });
        ivBackBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Smooth-scrolls toward the end of the chat list.
                rvChat.smoothScrollToPosition(chatMsgList.size());
            }
        });

        aiTipsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //点击提示词，直接发送
                rvTips.setVisibility(View.GONE);
                // The position indexes currentConfig.getQuestions(), the same list handed to the
                // tips adapter in dealConfigChangeUI, so indexes line up.
                String question = currentConfig.getQuestions().get(position).getQuestion();
                askQuestion(question);
            }
        });
        tvChatAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without loaded configurations this refetches with true, so showAIConfigResult
                // opens the dialog once data arrives.
                if (aiConfigEntity == null || aiConfigEntity.getList().isEmpty()) {
                    presenter.getAIConfig(true);
                } else {
                    showAIConfigDialog();
                }
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                observerTipsShow();

                //控制输入框最大长度为10行
                if (etInput.getLineCount() > 10) {
                    String str = etInput.getText().toString();
                    String sub = str.substring(0, str.length() - 1);
                    etInput.setText(sub);
                    etInput.setSelection(etInput.getText().length());
                }
            }
        });
        rvChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only settled scrolls update the button, avoiding flicker during flings.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //回答过程中，不处理回到底部按钮
                    if (isAnswering) {
                        return;
                    }
                    // canScrollVertically(1) is false when the list cannot move further down,
                    // meaning the bottom row is showing.
                    if (!recyclerView.canScrollVertically(1)) {
                        // 已到底
                        ivBackBottom.setVisibility(View.GONE);
                    } else {
                        // 未到底
                        ivBackBottom.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 显示键盘，初始化键盘的高度
     */
    public void showKeyboard(int keyboardHeight) {
        // 设置键盘区域的高度
        ViewGroup.LayoutParams keyboardLayoutParams = flKeyboard.getLayoutParams();
        // The panel is 50dp shorter than the keyboard; for example an 800px keyboard at density 3
        // gives 800 - 150 = 650px, and INVISIBLE keeps that space reserved.
        keyboardLayoutParams.height = keyboardHeight - SizeUtils.dp2px(50);
        flKeyboard.setLayoutParams(keyboardLayoutParams);

        flKeyboard.setVisibility(View.INVISIBLE);
    }

    /**
     * 返回事件处理
     *
     * @return true 优先处理关闭 KPSwitchPanelLayout
     * false 立即关闭
     */
    public boolean onBack() {
        // Both branches hide the panel and keyboard; only a panel that was not GONE makes back
        // return true so the caller consumes the event.
        if (flKeyboard.getVisibility() != View.GONE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(flKeyboard);
            return true;
        } else {
            KPSwitchConflictUtil.hidePanelAndKeyboard(flKeyboard);
            return false;
        }
    }

    public void hidePanelAndKeyboard() {
        // Hides the soft keyboard first, then the panel that shares its space.
        KeyboardUtil.hideKeyboard(flKeyboard);
        KPSwitchConflictUtil.hidePanelAndKeyboard(flKeyboard);
    }

    @Override
    public void showLoading() {
        LoadingDialogUtils.showDialog(getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void showAIConfigResult(boolean isShowDialog, AIConfigEntity entity) {
        LogUtil.d("AIConfigEntity:{}", AppTools.getGson().toJson(entity));
        // Null or empty results are ignored, leaving any earlier configuration in place.
        if (entity != null && entity.getList() != null && !entity.getList().isEmpty()) {
            aiConfigEntity = entity;
            // Each successful load resets the selection to the first configuration.
            currentConfig = aiConfigEntity.getList().get(0);
            dealConfigChangeUI();
            if (!isShowDialog) {
                return;
            }
            showAIConfigDialog();
        }
    }

    @Override
    public void receiveMsg(String message) {
        //切换主线程更新UI
        AppTools.getAppExecutors().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                receiveText(message);
            }
        });
    }

    @Override
    public void receiveFinish(String question, ChatAnswerEntity chatAnswerEntity, String answer) {
        // The full answer is stored at once, while the row updates are posted because they touch
        // the adapter's list.
        answerResult = answer;
        rvChat.post(new Runnable() {
            @Override
            public void run() {
                // The last two rows are the question and placeholder from askQuestion; giving them
                // server seqs lets later deletes target them, and the full content lets a rebind
                // show the whole answer.
                chatMsgList.get(chatMsgList.size() - 2).setSeq(chatAnswerEntity.getQuestionSeq());

                chatMsgList.get(chatMsgList.size() - 1).setSeq(chatAnswerEntity.getAnswerSeq());
                chatMsgList.get(chatMsgList.size() - 1).setContent(answer);
                chatMsgList.get(chatMsgList.size() - 1).setQuestion(question);
                // Restarts the timer if the queue drained early, so remaining characters print;
                // skipped after a stop.
                if (!isStopReceiving) {
                    startPrintIfNeeded();
                }
            }
        });
        // Runs right away on the calling thread, outside the posted block.
        cacheChatMap.put(currentConfig.getAppId(), chatMsgList);
    }

    @Override
    public void showAITips(ChatAnswerEntity chatAnswerEntity) {
        AppTools.getAppExecutors().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                isAnswering = false;
                // After removing the question at size-2, the placeholder becomes the last element,
                // so the second call removes it as well.
                chatMsgList.remove(chatMsgList.size() - 2);
                chatMsgList.remove(chatMsgList.size() - 1);

                aiChatAdapter.notifyDataSetChanged();

                observerTipsShow();
                ivAISend.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_ai_send));

                // The dialog shows the server's tips text; confirming routes to the
                // server-provided jump url.
                showUserLimitDialog(chatAnswerEntity);

            }
        });
    }

    @Override
    public void receiveError(int code) {
        rvChat.post(new Runnable() {
            @Override
            public void run() {

                // Only positive codes show the network toast; other codes clean up silently.
                if (code > 0) {
                    TipsToastTools.showToast("网络不给力，请稍后再试");
                }
                isAnswering = false;
                // Removes only the answer placeholder; the question row stays visible.
                chatMsgList.remove(chatMsgList.size() - 1);
                aiChatAdapter.notifyDataSetChanged();
                ivAISend.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_ai_send));
            }
        });

    }

    @Override
    public void showAiChatList(List<ChatListEntity.ChatMsg> list, int last_id) {
        //聊天记录，新的在下面展示
        Collections.reverse(list);
        // A zero last_id replaces the whole list; otherwise the last two rows are removed and the
        // new page appended.
        if (last_id == 0) {
            chatMsgList = new ArrayList<>(list);
        } else {
            chatMsgList.remove(chatMsgList.size() - 2);
            chatMsgList.remove(chatMsgList.size() - 1);
            chatMsgList.addAll(list);
        }

        observerTipsShow();

        aiChatAdapter.setNewInstance(chatMsgList);

        // Scrolling by Integer.MAX_VALUE pins the list to its bottom row.
        rvChat.scrollBy(0, Integer.MAX_VALUE);

        cacheChatMap.put(currentConfig.getAppId(), chatMsgList);

        if (!chatMsgList.isEmpty()) {
            lastSeq = chatMsgList.get(chatMsgList.size() - 1).getSeq();
        }
    }

    @Override
    public void delChatMsgSuc(int position) {
        // The position must be the row's index in chatMsgList; notifyItemRemoved animates just
        // that row.
        chatMsgList.remove(position);
        aiChatAdapter.notifyItemRemoved(position);
        observerTipsShow();
        cacheChatMap.put(currentConfig.getAppId(), chatMsgList);
    }

    @Override
    public void delChatListSuc() {

        // Clearing in place keeps the same list object shared with the adapter and the cache.
        chatMsgList.clear();
        aiChatAdapter.notifyDataSetChanged();
        cacheChatMap.put(currentConfig.getAppId(), chatMsgList);
        observerTipsShow();
    }

    /**
     * 设置模型后，更新UI
     */
    private void dealConfigChangeUI() {

        ivBackBottom.setVisibility(View.GONE);

        if (currentConfig == null) {
            return;
        }
        tvChatAnswer.setText(currentConfig.getAppName());
        // The decoration receives the question count before the tips adapter gets its new data.
        tipsItemDecoration.updateListSize(currentConfig.getQuestions().size());
        aiTipsAdapter.setNewInstance(currentConfig.getQuestions());
        GlideApp.with(getContext()).load(currentConfig.getAvatar()).into(ivEmptyAvatar);
        tvEmptyDesc.setText(currentConfig.getAppDesc());

        // The cache stores oldest-first order, but showAiChatList reverses its input, so a
        // reversed copy is passed; cached [a,b,c] becomes [c,b,a] and is flipped back to [a,b,c],
        // and the copy leaves the cached list untouched.
        List<ChatListEntity.ChatMsg> cacheList = cacheChatMap.get(currentConfig.getAppId());
        if (cacheList != null && !cacheList.isEmpty()) {
            List<ChatListEntity.ChatMsg> cacheCopy = new ArrayList<>(cacheList);
            Collections.reverse(cacheCopy);
            showAiChatList(cacheCopy, 0);
        } else {
            // No cached history, so the first page is fetched from the server.
            presenter.getAIChatList(currentConfig.getAppId(), 0);
        }


    }

    /**
     * 询问问题
     *
     * @param question
     */
    private void askQuestion(String question) {
        LogUtil.d("readResponse question:{}", question);
        // Empty text or no selected configuration sends nothing and leaves the screen unchanged.
        if (TextUtils.isEmpty(question) || currentConfig == null) {
            return;
        }
        rvChat.scrollBy(0, Integer.MAX_VALUE);
        isAnswering = true;
        isStopReceiving = false;
        ivBackBottom.setVisibility(View.GONE);
        ivAISend.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_ai_stop));
        etInput.clearFocus();
        etInput.getText().clear();
        hidePanelAndKeyboard();
        answerResult = "";
        // Clears the previous answer's printed text and queued characters so they cannot leak into
        // the new answer.
        outStr.setLength(0);
        charQueue.clear();
        ChatListEntity.ChatMsg chatMsg = new ChatListEntity.ChatMsg(question,
                AccountManager.getAccount().getAvatar(),
                AccountManager.getAccount().getName(),
                1);
        //添加问题和一条空的回答，回答用于填充输出内容，然后刷新页面
        ChatListEntity.ChatMsg chatMsgFinal = new ChatListEntity.ChatMsg("",
                currentConfig.getAvatar(),
                currentConfig.getAppName(),
                2);
        chatMsgList.add(chatMsg);
        chatMsgList.add(chatMsgFinal);

        // One-shot listener: after notifyDataSetChanged lays out the two new rows, it scrolls to
        // the bottom, takes the last child's text view and only then sends the question, so
        // streamed text always has a target.
        rvChat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rvChat.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                rvChat.post(new Runnable() {
                    @Override
                    public void run() {
                        rvChat.scrollBy(0, Integer.MAX_VALUE);

                        View itemView = rvChat.getChildAt(rvChat.getChildCount() - 1); // 获取最后一个item的View
                        lastTvContent = itemView.findViewById(R.id.tv_content);
                        LogUtil.d("lastTvContent:{}", lastTvContent.getText().toString());

                        presenter.aiChat(question, currentConfig.getAppId());
                    }
                });
            }
        });
        // Notified after the listener is registered, so the listener sees the layout pass this
        // triggers.
        aiChatAdapter.notifyDataSetChanged();
    }

    /**
     * 展示配置信息
     */
    private void showAIConfigDialog() {
        new XPopup.Builder(getActivity())
                .isCenterHorizontal(true)
                .hasStatusBarShadow(false)
                .isLightStatusBar(true)
                .hasShadowBg(false)
                .offsetY(StatusBarUtil.getStatusBarHeight(getActivity()) + SizeUtils.dp2px(30))
                .asCustom(new AIConfigDialog(getActivity(), aiConfigEntity, currentConfig, new AIConfigDialog.OnSelectListener() {
                    @Override
                    public void selectConfig(AIConfigEntity.AIConfigBean def) {
                        // A new selection reloads the title, tips, empty view and history for that
                        // app.
                        currentConfig = def;
                        dealConfigChangeUI();
                    }
                }))
                .show();
    }

    /**
     * 监听输入，控制建议问题显示隐藏
     */
    private void observerTipsShow() {
        // Suggestions show only when the input is empty and there are no messages at all.
        if (etInput.getText().length() > 0 || (chatMsgList != null && !chatMsgList.isEmpty())) {
            rvTips.setVisibility(View.GONE);
        } else {
            rvTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清空对话，弹框确认
     */
    private void showCleanChatDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle("清空对话");
        dialog.setMessage("确定要清空与" + currentConfig.getAppName() + "的所有对话吗？");
        dialog.hasCancelButton();
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                // The list is cleared locally only when the server reports success through
                // delChatListSuc.
                presenter.delChatList(currentConfig.getAppId());
            }
        });
        dialog.show();
    }

    /**
     * 限制提示框
     */
    private void showUserLimitDialog(ChatAnswerEntity chatAnswerEntity) {

        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(chatAnswerEntity.getTips());
        dialog.hasCancelButton();
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmText(chatAnswerEntity.getConfirm());
        dialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                RouterHelper.jump(chatAnswerEntity.getConfirmJumpUrl());
            }
        });
        dialog.show();
    }

    /**
     * 以下流式输出方案
     */
    private StringBuilder outStr = new StringBuilder();
    // 打印的时间间隔
    private int intervalTime = DEFAULT_TIME_DELAY;
    // 接收到的字符，先保存到字符队列里
    private Queue<Character> charQueue = new LinkedList<>();

    /**
     * Each character is queued separately so the timer can release them at a fixed pace, whatever
     * the chunk size.
     */
    public void receiveText(String newText) {
        if (isStopReceiving) {
            return;
        }
        for (char c : newText.toCharArray()) {
            charQueue.offer(c);
        }
        startPrintIfNeeded();
    }

    private void startPrintIfNeeded() {
        // The ● marker is added once and kept at the end; characters are inserted before it,
        // giving "●", then "H●", then "Hi●".
        if (TextUtils.isEmpty(outStr.toString())) {
            //首次展示
            outStr.append("●");
        }

        // A zero initial delay prints the first character at once; an existing timer is reused
        // rather than duplicated.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new PrinterTimeTask(), 0, intervalTime);
        }
    }

    private class PrinterTimeTask extends TimerTask {
        @Override
        public void run() {

            // The task runs on a Timer thread, so the buffer and views are touched only inside a
            // post to the main thread.
            rvChat.post(() -> {
                if (!charQueue.isEmpty()) {
                    // Inserting at length - 1 keeps the marker last.
                    outStr.insert(outStr.length() - 1, charQueue.poll());


                    if (lastTvContent != null) {
                        aiChatAdapter.getMarkdownBuild().setMarkdown(lastTvContent, outStr.toString());

                        rvChat.scrollBy(0, Integer.MAX_VALUE);
                    }
                } else {
                    // An empty queue ends this timer; if the answer is not complete, the next
                    // chunk or receiveFinish starts a new one.
                    stopPrint();
                }
            });
        }
    }

    public void stopPrint() {
        //字符接收结束 && 字符输出结束
        LogUtil.d("stopPrint outStr:{} answerResult:{}", outStr.length(), answerResult.length());
        // Done when the printed characters, excluding the marker, equal the full answer, or after
        // a stop; for answer "Hello", "Hello●" has length 6 and 6 - 1 == 5.
        if ((!TextUtils.isEmpty(outStr.toString()) && ((outStr.length() - 1 == answerResult.length()))) || isStopReceiving) {
            // Removes the marker only if it is still the last character.
            if (outStr.toString().lastIndexOf("●") == outStr.length()-1) {
                outStr = outStr.delete(outStr.length() - 1, outStr.length());
            }
            aiChatAdapter.getMarkdownBuild().setMarkdown(lastTvContent, outStr.toString());
            ivAISend.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_ai_send));
            isAnswering = false;
        }
        // The timer is cancelled even when the answer is not finished, so an idle queue does not
        // keep posting.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

}
