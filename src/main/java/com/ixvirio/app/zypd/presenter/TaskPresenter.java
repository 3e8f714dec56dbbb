/*
 * Runs task operations (count, list, details, publish, delete, edit, finish, approve) through
 * TaskRepository and passes results to whichever task view interface the given ILoadingView
 * implements. Most write calls show loading in onStart and hide it in onNext or onError.
 * finishTask and approveTask do not report success themselves. Instead they reload details through
 * getTaskDetails with action 2 or 3, which hides loading and passes the action to showTaskDetails
 * so the view can tell why the task was reloaded.
 */
package com.ixvirio.app.zypd.presenter;

import com.dorrotro.common.constant.ErrorCodeConstant;
import com.dorrotro.common.entity.RequestError;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.framwork.ILoadingView;
import com.dorrotro.common.util.HttpErrUtil;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.Utils;
import com.ixvirio.app.zypd.repository.TaskRepository;
import com.ixvirio.app.zypd.repository.api.TaskApi;
import com.ixvirio.app.zypd.repository.datasource.TaskDataSource;
import com.ixvirio.app.zypd.repository.entity.TaskCountEntity;
import com.ixvirio.app.zypd.repository.entity.TaskListEntity;
import com.ixvirio.app.zypd.view.TaskCountView;
import com.ixvirio.app.zypd.view.TaskDetailsView;
import com.ixvirio.app.zypd.view.TaskListView;
import com.ixvirio.app.zypd.view.TaskPublishView;
import com.ixvirio.app.zypd.view.TaskSubmitView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskPresenter {
    private TaskRepository mRepository;
    private ILoadingView mView;

    public TaskPresenter(ILoadingView mView) {
        mRepository = new TaskRepository(new TaskDataSource(new TaskApi()));
        this.mView = mView;
    }

    /**
     * Shows no loading, and errors get only the DefaultSubscriber base handling.
     */
    public void getTaskCount() {
        mRepository.getTaskCount(new DefaultSubscriber<TaskCountEntity>() {
            @Override
            public void onNext(TaskCountEntity taskCountEntity) {
                super.onNext(taskCountEntity);
                if (mView instanceof TaskCountView) {
                    ((TaskCountView) mView).showTaskCount(taskCountEntity);
                }
            }
        });
    }

    /**
     * logic and last_id go to the repository; isRefresh is not sent and only comes back through
     * showTaskList.
     */
    public void getTaskList(int logic, long last_id, final boolean isRefresh) {
        mRepository.getTaskList(logic, last_id, new DefaultSubscriber<TaskListEntity>() {
            @Override
            public void onNext(TaskListEntity taskListEntity) {
                super.onNext(taskListEntity);
                if (mView instanceof TaskListView) {
                    ((TaskListView) mView).showTaskList(isRefresh, taskListEntity);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView instanceof TaskListView) {
                    ((TaskListView) mView).getListError(e);
                }
            }
        });
    }

    /**
     * Never shows loading itself but always hides it, and approveTask depends on this to close the
     * spinner it opened. action is only logged and handed back to the view.
     */
    public void getTaskDetails(final int action, long tid) {
        LogUtil.d("getTaskDetails:{}", action);
        mRepository.getTaskDetails(tid, new DefaultSubscriber<TaskListEntity.TaskEntity>() {
            @Override
            public void onNext(TaskListEntity.TaskEntity taskEntity) {
                super.onNext(taskEntity);
                mView.hideLoading();
                if (mView instanceof TaskDetailsView) {
                    ((TaskDetailsView) mView).showTaskDetails(action, taskEntity);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideLoading();
                if (mView instanceof TaskDetailsView) {
                    ((TaskDetailsView) mView).taskError(e);
                }
            }
        });
    }

    /**
     * Shows loading from start until the response arrives.
     */
    public void publishTask(List<String> tokens, String desc, String score) {
        mRepository.publishTask(tokens, desc, score, new DefaultSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading();
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                mView.hideLoading();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    // optBoolean gives false when the key is missing or not a boolean:
                    // {"need_score":true} calls publishSuc(true), and {} calls publishSuc(false).
                    boolean need_score = jsonObject.optBoolean("need_score");
                    if (mView instanceof TaskPublishView) {
                        ((TaskPublishView) mView).publishSuc(need_score);
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object makes JSONObject throw, and that exception
                    // is rethrown unchecked.
                    throw new RuntimeException(e);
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
     * tid is also handed back to delTaskSuc so the view knows which task was removed.
     */
    public void delTask(long tid) {
        mRepository.delTask(tid, new DefaultSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading();
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                mView.hideLoading();
                if (mView instanceof TaskDetailsView) {
                    ((TaskDetailsView) mView).delTaskSuc(tid);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideLoading();
                if (mView instanceof TaskDetailsView) {
                    ((TaskDetailsView) mView).taskError(e);
                }
            }
        });
    }

    /**
     * Success is reported to TaskSubmitView rather than TaskDetailsView; errors only hide the
     * loading.
     */
    public void editTask(long tid, String desc, int score) {
        mRepository.editTask(tid, desc, score, new DefaultSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading();
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                mView.hideLoading();
                if (mView instanceof TaskSubmitView) {
                    ((TaskSubmitView) mView).taskSubmitSuc();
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
     * Has no onStart, so it shows no spinner of its own; success reloads the details with action
     * 2.
     */
    public void finishTask(long tid, String image) {
        mRepository.finishTask(tid, image, new DefaultSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                getTaskDetails(2, tid);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideLoading();
                if (mView instanceof TaskDetailsView) {
                    ((TaskDetailsView) mView).taskError(e);
                }
            }
        });
    }

    /**
     * Shows loading, and on success reloads with action 3, whose callbacks hide that loading.
     */
    public void approveTask(long tid) {
        mRepository.approveTask(tid, new DefaultSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading();
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                getTaskDetails(3, tid);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideLoading();
                // The error is parsed into a code and content so one case can be told apart from
                // the rest.
                RequestError requestError = HttpErrUtil.parseRequestErr(e);
                // A score-not-enough code goes to showScoreNotEnough on a details view; every
                // other error becomes a short toast.
                if (requestError.getCode() == ErrorCodeConstant.ERROR_SCORE_NOT_ENOUGH) {
                    if (mView instanceof TaskDetailsView) {
                        ((TaskDetailsView) mView).showScoreNotEnough();
                    }
                } else {
                    // The toast uses the application context from Utils.getApp, so it does not
                    // need the view.
                    TipsToastTools.showErrorToastShort(Utils.getApp(), requestError.getContent());
                }
            }
        });
    }
}
