/*
 * Wraps the task service: counting tasks by status, listing, searching and fetching a task, then
 * publishing, editing, finishing, approving and deleting tasks. Each method joins the server
 * address and a fixed path via createUrl. Where there are arguments, it boxes them into a HashMap
 * body under snake_case keys and posts it. The count call is the only GET. Lists and searches come
 * back as TaskListEntity, a single task as its nested TaskEntity, and actions as plain Strings.
 * The class holds no mutable state, so calls are independent of each other here.
 */
package com.ixvirio.app.zypd.repository.api;

import com.dorrotro.common.framwork.BaseApi;
import com.ixvirio.app.zypd.repository.entity.TaskCountEntity;
import com.ixvirio.app.zypd.repository.entity.TaskListEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class TaskApi extends BaseApi {
    //Task 任务状态类型
    public static final int TASK_STATUS_ALL = 0;//获取所有任务
    public static final int TASK_STATUS_WAIT = 1;//获取待兑换的任务
    public static final int TASK_STATUS_FINISH = 2;//获取已兑换的任务
    public static final int TASK_STATUS_AI = 3;//获取陪伴AI设置的任务

    private static final String API_TASK_PUBLISH = "/zypd_task/v1/task/publish";//发布任务
    private static final String API_TASK_COUNT = "/zypd_task/v1/task/count";//任务总数
    private static final String API_TASK_LIST = "/zypd_task/v1/task/list";//任务列表
    private static final String API_TASK_EDIT = "/zypd_task/v1/task/edit";//编辑任务
    private static final String API_TASK_FINISH = "/zypd_task/v1/task/finish";//完成任务
    private static final String API_TASK_APPROVE = "/zypd_task/v1/task/approve";//审批任务
    private static final String API_TASK_DELETE = "/zypd_task/v1/task/delete";//删除任务
    private static final String API_TASK_DETAIL = "/zypd_task/v1/task/detail";//任务详情
    private static final String API_TASK_SEARCH = "/zypd_task/v1/search/do";//任务搜索


    @Override
    protected String createUrl(String api) {
        return httpExecutor.getServerAddress() + api;
    }

    //获取各状态任务总数
    public Observable<TaskCountEntity> getTaskCount() {
        String url = createUrl(API_TASK_COUNT);
        return httpExecutor.getWithObservable(url, null, TaskCountEntity.class, false, true);
    }//getTaskCount

    //获取任务列表
    public Observable<TaskListEntity> getTaskList(int logic, long last_id) {
        String url = createUrl(API_TASK_LIST);
        Map<String, Object> map = new HashMap<>();
        // Nothing limits logic to the TASK_STATUS_* values above; any int is forwarded unchanged.
        // last_id is boxed as a Long.
        map.put("logic", logic);
        map.put("last_id", last_id);
        return httpExecutor.postWithObservable(url, map, TaskListEntity.class, false, true);
    }//getTaskList

    //获取任务详情
    public Observable<TaskListEntity.TaskEntity> getTaskDetails(long tid) {
        String url = createUrl(API_TASK_DETAIL);
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        // The reply is parsed straight into the nested TaskListEntity.TaskEntity type rather than
        // the list wrapper.
        return httpExecutor.postWithObservable(url, map, TaskListEntity.TaskEntity.class, false, false);
    }//getTaskDetails

    //发布任务
    public Observable<String> publishTask(List<String> tokens, String desc, String score) {
        String url = createUrl(API_TASK_PUBLISH);
        Map<String, Object> map = new HashMap<>();
        // The whole token list goes under the singular key token, so all tokens travel in one
        // request.
        map.put("token", tokens);
        map.put("desc", desc);
        // Integer.parseInt runs before any Observable exists, so bad input throws
        // NumberFormatException directly to the caller. For example, "15" becomes 15, while null,
        // "", " 15" and "3000000000" (beyond the int range) all throw.
        map.put("score", Integer.parseInt(score));
        return httpExecutor.postWithObservable(url, map, String.class, false, true);
    }//publishTask

    //删除任务
    public Observable<String> delTask(long tid) {
        String url = createUrl(API_TASK_DELETE);
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        return httpExecutor.postWithObservable(url, map, String.class, false, false);
    }//delTask

    //编辑任务
    public Observable<String> editTask(long tid, String desc, int score) {
        String url = createUrl(API_TASK_EDIT);
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        map.put("desc", desc);
        // Unlike publishTask, score already arrives as an int, so no parsing or exception can
        // happen here.
        map.put("score", score);
        return httpExecutor.postWithObservable(url, map, String.class, false, true);
    }//editTask


    //完成任务
    public Observable<String> finishTask(long tid, String image) {
        String url = createUrl(API_TASK_FINISH);
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        // image is passed on as given; a null image becomes a null-valued entry in the body.
        map.put("image", image);
        return httpExecutor.postWithObservable(url, map, String.class, false, false);
    }//finishTask


    //审批任务
    public Observable<String> approveTask(long tid) {
        String url = createUrl(API_TASK_APPROVE);
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        return httpExecutor.postWithObservable(url, map, String.class, false, false);
    }

    //搜索任务
    public Observable<TaskListEntity> taskSearch(String key_word, int limit, int offset) {
        String url = createUrl(API_TASK_SEARCH);
        Map<String, Object> map = new HashMap<>();
        // limit and offset are sent with no bounds check, so negative values reach the server
        // unchanged.
        map.put("key_word", key_word);
        map.put("limit", limit);
        map.put("offset", offset);
        return httpExecutor.postWithObservable(url, map, TaskListEntity.class, false, false);
    }//taskSearch
}
