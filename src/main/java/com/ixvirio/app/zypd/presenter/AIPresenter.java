/*
 * Runs the AI features (evaluation questionnaire, AI config, chat history and streamed chat) for a
 * screen given as ILoadingView. Most calls go through AIRepository, using DefaultSubscriber
 * callbacks that toggle the loading view and pass results on only when the view also implements
 * AISuggestView or AIChatView. Chat does not use the repository: NetworkService posts the
 * question, readResponse reads the body line by line on the callback's thread, and every view
 * update is posted to the main-thread executor. Evaluation has two steps: checkEvaluate runs first
 * and calls doEvaluate when it succeeds.
 */
package com.ixvirio.app.zypd.presenter;

import android.text.TextUtils;

import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.framwork.ILoadingView;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.zypd.repository.AIRepository;
import com.ixvirio.app.zypd.repository.api.AIApi;
import com.ixvirio.app.zypd.repository.datasource.AIDataSource;
import com.ixvirio.app.zypd.repository.entity.AIConfigEntity;
import com.ixvirio.app.zypd.repository.entity.ChatAnswerEntity;
import com.ixvirio.app.zypd.repository.entity.ChatListEntity;
import com.ixvirio.app.zypd.repository.entity.SuggestListEntity;
import com.ixvirio.app.zypd.util.NetworkService;
import com.ixvirio.app.zypd.view.AIChatView;
import com.ixvirio.app.zypd.view.AISuggestView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AIPresenter {
    private AIRepository mRepository;
    private ILoadingView mView;
    /**
     * One instance is reused for every aiChat call this presenter makes.
     */
    private final NetworkService networkService;

    public AIPresenter(ILoadingView mView) {
        mRepository = new AIRepository(new AIDataSource(new AIApi()));
        this.mView = mView;
        networkService = new NetworkService();
    }

    /**
     * Shows no loading indicator, and errors get only the DefaultSubscriber base handling.
     */
    public void getEvaluateList() {
        mRepository.getEvaluateList(new DefaultSubscriber<SuggestListEntity>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(SuggestListEntity entity) {
                super.onNext(entity);

                if (mView instanceof AISuggestView) {
                    ((AISuggestView) mView).showSuggestList(entity);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Shows loading at start and keeps it up through the second request, because doEvaluate is
     * called with isShowloading false and its own callbacks hide it.
     */
    public void checkEvaluate(final String token, final String bad_habit, final String good_habit, final String hobby, final String future_hobby, final String problem) {
        mRepository.checkEvaluate(new DefaultSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading();
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                // Passing false stops a second showLoading while the one from onStart is still
                // visible.
                doEvaluate(token, bad_habit, good_habit, hobby, future_hobby, problem, false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideLoading();

                if (mView instanceof AISuggestView) {
                    ((AISuggestView) mView).dealEvaluateError(e);
                }
            }
        });
    }

    /**
     * isShowloading is true when a caller starts here directly and false when chained from
     * checkEvaluate; both success and error hide the loading.
     */
    public void doEvaluate(String token, String bad_habit, String good_habit, String hobby, String future_hobby, String problem, boolean isShowloading) {
        mRepository.doEvaluate(token, bad_habit, good_habit, hobby, future_hobby, problem, new DefaultSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (isShowloading) {
                    mView.showLoading();
                }
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                mView.hideLoading();
                if (mView instanceof AISuggestView) {
                    ((AISuggestView) mView).showEvaluateSuc();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideLoading();

                ((AISuggestView) mView).dealEvaluateError(e);
            }
        });

    }

    /**
     * isShowDialog decides whether a spinner appears, and it is handed back to showAIConfigResult
     * so the view can tell which kind of call produced the result.
     */
    public void getAIConfig(final boolean isShowDialog) {
        mRepository.getAIConfig(new DefaultSubscriber<AIConfigEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                if (isShowDialog) {
                    mView.showLoading();
                }
            }

            @Override
            public void onNext(AIConfigEntity entity) {
                super.onNext(entity);
                mView.hideLoading();
                if (mView instanceof AIChatView) {
                    ((AIChatView) mView).showAIConfigResult(isShowDialog, entity);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideLoading();
            }
        });
    }

    /**
     * Shows loading at once on the calling thread; it is hidden again in onFailure or onResponse,
     * each posted to the main thread.
     */
    public void aiChat(String question, final int app_id) {
        mView.showLoading();
        networkService.post(question, app_id, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reaches the view as error code 0.
                AppTools.getAppExecutors().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        ((AIChatView) mView).receiveError(0);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Loading is hidden as soon as a response arrives, before any streamed text is
                // read, so chunks appear without the spinner.
                AppTools.getAppExecutors().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                    }
                });

                // isSuccessful means an HTTP status from 200 to 299; any other status reports
                // error 0 and logs the code.
                if (response.isSuccessful()) {
                    // 请求成功，处理响应数据
                    readResponse(response, question);

                } else {
                    // 请求失败，处理错误
                    AppTools.getAppExecutors().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            ((AIChatView) mView).receiveError(0);
                        }
                    });
                    LogUtil.d("Request failed with code: " + response.code());
                }
            }
        });
    }

    /**
     * Reads the body as lines, each a JSON ChatAnswerEntity, and stops at the first line that
     * decides the outcome. A code above 0 reports that code, non-empty tips go to showAITips, and
     * a message containing "[ZYPD_DO]" calls receiveFinish with the text gathered before it. Any
     * other message is appended and sent as a chunk. Example: the lines "Hel", "lo", then a marker
     * line give receiveMsg("Hel"), receiveMsg("lo"), then receiveFinish(question, entity,
     * "Hello"). A stream that ends without the marker gets neither receiveFinish nor an error.
     */
    private void readResponse(Response response, String question) {

        BufferedReader reader = null;
        try {
            InputStream inputStream = response.body().byteStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                LogUtil.d("readResponse: line-> " + line);
                // Blank lines between events are skipped and are not parsed as JSON.
                if (!TextUtils.isEmpty(line)) {
                    ChatAnswerEntity chatAnswerEntity = AppTools.getGson().fromJson(line, ChatAnswerEntity.class);
                    if (chatAnswerEntity.getCode() > 0) {
                        AppTools.getAppExecutors().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                ((AIChatView) mView).receiveError(chatAnswerEntity.getCode());
                            }
                        });
                        // Leaves the read loop; the finally block still closes the body.
                        break;
                    }

                    if (chatAnswerEntity.getTips() != null && !TextUtils.isEmpty(chatAnswerEntity.getTips())) {
                        AppTools.getAppExecutors().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                ((AIChatView) mView).showAITips(chatAnswerEntity);
                            }
                        });
                        break;
                    }

                    String msg = chatAnswerEntity.getMessage();
                    if (msg.contains("[ZYPD_DO]")) {
                        // The text is copied before posting so the runnable gets the joined text
                        // at this point. The marker line's own message is not added to it.
                        final String answer = sb.toString();
                        AppTools.getAppExecutors().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                ((AIChatView) mView).receiveFinish(question, chatAnswerEntity, answer);
                            }
                        });
                        // Returning here still runs the finally block that closes the body.
                        inputStream.close();
                        return;
                    } else {
                        // sb builds the full answer for receiveFinish, and each piece also goes to
                        // the view at once through receiveMsg.
                        sb.append(msg);
                        AppTools.getAppExecutors().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                ((AIChatView) mView).receiveMsg(msg);
                            }
                        });
                    }
                }
            }
        } catch (IOException e) {
            // An I/O error in the middle of the stream reports error 0; chunks already delivered
            // stay with the view.
            AppTools.getAppExecutors().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    ((AIChatView) mView).receiveError(0);
                }
            });
            LogUtil.d("readResponse failed: " + e.getMessage());
        } finally {
            // Runs on every exit: break, return, exception, or end of stream.
            response.body().close();
        }
    }

    /**
     * last_id goes to the repository and is also handed back to showAiChatList; a null entity or a
     * null or empty list becomes a new empty list, so the view never gets null.
     */
    public void getAIChatList(int appId, final int last_id) {
        mRepository.getAIChatList(appId, last_id, new DefaultSubscriber<ChatListEntity>() {
            @Override
            public void onNext(ChatListEntity chatListEntity) {
                super.onNext(chatListEntity);
                LogUtil.d("message_list:{}", AppTools.getGson().toJson(chatListEntity));
                List list;
                if (chatListEntity == null || chatListEntity.getList() == null || chatListEntity.getList().isEmpty()) {
                    list = new ArrayList<>();
                } else {
                    list = chatListEntity.getList();
                }
                ((AIChatView) mView).showAiChatList(list, last_id);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * seq identifies the message for the repository, and position is used only to tell the view
     * which row was removed.
     */
    public void delChatMsg(int seq, final int position) {
        mRepository.delChatMsg(seq, new DefaultSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading();
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                mView.hideLoading();
                if (mView instanceof AIChatView) {
                    ((AIChatView) mView).delChatMsgSuc(position);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideLoading();
            }
        });
    }

    /**
     * Clears the chat history for appId, with loading shown from start until success or error.
     */
    public void delChatList(int appId) {
        mRepository.delChatList(appId, new DefaultSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading();
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                mView.hideLoading();
                if (mView instanceof AIChatView) {
                    ((AIChatView) mView).delChatListSuc();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideLoading();
            }
        });
    }
}
