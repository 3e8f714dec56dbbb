/*
 * Shows one paged task list whose filter value, logic, comes from the fragment arguments
 * (TaskFragment passes the tab index). onViewCreated builds the RecyclerView and adapter, then
 * initData creates the presenter and calls refresh. refresh resets the paging cursor last_id to 0
 * and requests the first page plus counts. showTaskList either replaces or appends the rows and
 * moves last_id to the last row's tid, and loadMore asks for the next page from that cursor.
 * Counts are forwarded to the host through the RefreshTaskCount event, and publish, submit and
 * push events each reload from the first page.
 */
package com.ixvirio.app.zypd.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.lxj.xpopup.XPopup;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.fragment.BaseFragment;
import com.ixvirio.app.zypd.adapter.TaskRvAdapter;
import com.ixvirio.app.zypd.dialog.TaskDetailsDialog;
import com.ixvirio.app.zypd.event.PublishSucEvent;
import com.ixvirio.app.zypd.event.RefreshTaskCount;
import com.ixvirio.app.zypd.event.TaskSearchEvent;
import com.ixvirio.app.zypd.event.TaskSubmitSucEvent;
import com.ixvirio.app.zypd.event.TaskTabClickEvent;
import com.ixvirio.app.zypd.event.push.PushTaskListEvent;
import com.ixvirio.app.zypd.presenter.TaskPresenter;
import com.ixvirio.app.zypd.repository.entity.TaskCountEntity;
import com.ixvirio.app.zypd.repository.entity.TaskListEntity;
import com.ixvirio.app.zypd.view.TaskCountView;
import com.ixvirio.app.zypd.view.TaskListView;
import com.ixvirio.app.zypd.view.widget.TaskLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class TaskListFragment extends BaseFragment implements TaskListView, TaskCountView, PublishSucEvent,
        TaskSubmitSucEvent, PushTaskListEvent,TaskSearchEvent {

    private TaskPresenter presenter;
    private RecyclerView rvTask;
    /**
     * Key under which setArguments stores logic and onAttach reads it back.
     */
    public final static String BUNDLE_KEY = "logic";
    private View emptyView;

    /**
     * Paging cursor: 0 requests the first page, and after every non-empty page it holds that
     * page's last tid.
     */
    private long last_id = 0;
    /**
     * Stays 0 when no arguments are set, and is passed unchanged to getTaskList.
     */
    private int logic;
    private TextView tvEmpty;
    private LinearLayoutManager layoutManager;
    private TaskRvAdapter taskRvAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * Replaces any arguments fr already has with a bundle holding only logic.
     */
    public static void setArguments(Fragment fr,int logic) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY, logic);
        fr.setArguments(args);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getArguments()!=null){
            // Read in onAttach so the value is ready before onViewCreated branches on it.
            logic = getArguments().getInt(BUNDLE_KEY);
            LogUtil.d("onAttach logic:{}",logic);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroy.
        EventBus.register(this);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        rvTask = view.findViewById(R.id.rv_task);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvTask.setLayoutManager(layoutManager);

        taskRvAdapter = new TaskRvAdapter();
        // Only the logic-0 list (TaskFragment's All tab) gets the empty-state view; the other
        // lists stay blank when empty.
        if (logic == 0) {
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_task, null);
            tvEmpty = emptyView.findViewById(R.id.tv_empty);
            dealEmptyDesc();
            taskRvAdapter.setEmptyView(emptyView);
        }
        taskRvAdapter.getLoadMoreModule().setLoadMoreView(new TaskLoadMoreView());
        rvTask.setAdapter(taskRvAdapter);
        taskRvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The entity is captured here so the delayed runnable below works on the same row
                // object.
                TaskListEntity.TaskEntity taskEntity = taskRvAdapter.getData().get(position);

                new XPopup.Builder(AppUtils.currentActivity())
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .hasStatusBarShadow(false)
                        .moveUpToKeyboard(false)
                        .asCustom(new TaskDetailsDialog(AppUtils.currentActivity(),taskEntity,-1))
                        .show();
                // 100 ms after opening the details dialog, a row marked new is unmarked, counts
                // are refetched so the badges drop, and the list is redrawn.
                rvTask.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (taskEntity.isNewTask()){
                            presenter.getTaskCount();
                            taskEntity.setNewTask(false);
                            taskRvAdapter.notifyDataSetChanged();
                        }
                    }
                },100);
            }
        });

        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void dealEmptyDesc() {
        // Only admins get the clickable text; other users keep the layout's default empty message.
        if (!AccountManager.isAdmin()) {
            return;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.task_tab_empty_admin));
        // The span starts where "AI建议" occurs and covers four characters, exactly that phrase.
        // Tapping it posts tabClick(3), so TaskFragment switches to the AI tab.
        int index = getString(R.string.task_tab_empty_admin).indexOf("AI建议");
        spannableStringBuilder.clearSpans();
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                EventBus.postMain(TaskTabClickEvent.class).tabClick(3);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#835501"));
            }

        },index, index+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvEmpty.setText(spannableStringBuilder);
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpan.
        tvEmpty.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private void initData() {
        // The presenter must exist before refresh, which calls it.
        presenter = new TaskPresenter(this);

        initRefreshLayout();
        initLoadMore();
        refresh();
    }

    /**
     * 下拉刷新
     */
    private void initRefreshLayout() {
        // Load-more starts fully off; isFullScreen turns it on only once the first page overflows
        // the screen.
        taskRvAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        taskRvAdapter.getLoadMoreModule().setAutoLoadMore(false);
        taskRvAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * 初始化加载更多
     */
    private void initLoadMore() {

        taskRvAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtil.d("karma 加载更多");
                loadMore();
            }
        });
        // With auto-load on, the next page is requested when the list is within 5 items of its
        // end.
        taskRvAdapter.getLoadMoreModule().setPreLoadNumber(5);
    }

    public void refresh() {
        // Load-more is disabled while the first page is in flight, so a scroll can't fire a
        // request with the old cursor.
        mSwipeRefreshLayout.setRefreshing(true);
        taskRvAdapter.getLoadMoreModule().setEnableLoadMore(false);
        last_id = 0;
        request(true);
        presenter.getTaskCount();
    }

    private void loadMore() {
        request(false);
    }

    private void request(boolean isRefresh) {
        presenter.getTaskList(logic, last_id, isRefresh);
    }

    private void isFullScreen() {
        // After a 50 ms layout delay, load-more is enabled only when the items don't all fit. For
        // 20 items with position 7 the last fully visible, 7+1 != 20, so it is enabled; for 5
        // items all visible, 4+1 == 5, so it stays off.
        rvTask.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 因为layoutManager.findLastCompletelyVisibleItemPosition()获取已经加载的条目的位置，所以这里要+1
                if (layoutManager.findLastCompletelyVisibleItemPosition() + 1
                        != taskRvAdapter.getItemCount()) {
                    taskRvAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    taskRvAdapter.getLoadMoreModule().setAutoLoadMore(true);
                }
            }
        }, 50);
    }

    @Override
    public void showTaskCount(TaskCountEntity entity) {
        // Counts are not shown here; they are posted on the main thread to RefreshTaskCount
        // receivers such as TaskFragment, which writes them into its tab labels.
        EventBus.postMain(RefreshTaskCount.class).showTaskCount(entity);
    }

    @Override
    public void showTaskList(boolean isRefresh, TaskListEntity entity) {
        // Re-enabled first so the loadMoreComplete or loadMoreEnd call below takes effect.
        taskRvAdapter.getLoadMoreModule().setEnableLoadMore(true);
        if (entity != null && entity.getList() != null && !entity.getList().isEmpty()) {
            if (isRefresh) {
                taskRvAdapter.setNewInstance(entity.getList());
                mSwipeRefreshLayout.setRefreshing(false);
                isFullScreen();
            } else {
                taskRvAdapter.addData(entity.getList());
                taskRvAdapter.getLoadMoreModule().loadMoreComplete();
            }
            // If a page ends with a task whose tid is 80, last_id becomes 80, and the next
            // loadMore calls getTaskList(logic, 80, false).
            last_id = entity.getList().get(entity.getList().size() - 1).getTid();
        } else {
            LogUtil.d("request 加载数据为空");
            // An empty refresh clears the rows and headers. In every empty case loadMoreEnd marks
            // that no further page exists.
            if (isRefresh) {
                taskRvAdapter.removeAllHeaderView();
                taskRvAdapter.setNewInstance(new ArrayList<>());
                taskRvAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            }
            taskRvAdapter.getLoadMoreModule().loadMoreEnd();
        }

    }

    @Override
    public void getListError(Throwable e) {
        // Stops the spinner and resets the load-more footer so the user can retry; last_id is left
        // unchanged.
        mSwipeRefreshLayout.setRefreshing(false);
        taskRvAdapter.getLoadMoreModule().loadMoreComplete();
    }



    @Override
    public void publishSuc(boolean needScore) {
        // Like taskSubmitSuc and onAllTaskListUpdate, this reloads from the first page and
        // refetches counts.
        refresh();
    }

    @Override
    public void taskSubmitSuc() {
        refresh();
    }

    @Override
    public void onAllTaskListUpdate() {
        refresh();
    }

    @Override
    public void clickTask(TaskListEntity.TaskEntity taskEntity) {
        List<TaskListEntity.TaskEntity> data = taskRvAdapter.getData();
        if (data.isEmpty()) return;
        for (int i = 0 ; i < data.size();i++){
            if (data.get(i).getTid() == taskEntity.getTid()){
                presenter.getTaskCount();
                data.get(i).setNewTask(false);
                taskRvAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onUpdateTaskInfo(long tid) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
