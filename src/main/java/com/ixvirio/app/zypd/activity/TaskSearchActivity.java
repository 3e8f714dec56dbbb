/*
 * Runs a paged keyword search over tasks and shows the results in a list. A search starts from the
 * keyboard's search action, the search button or a task-submitted event. Each of these resets the
 * offset to zero before calling request. Scrolling near the end calls request again with the
 * current offset to fetch the next page of 20. request tags each call with a sequence number, so
 * only the newest response updates the list, the empty label and the load-more state. Tapping a
 * row opens a details popup and, for a new task, clears its new flag and posts a click event.
 */
package com.ixvirio.app.zypd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.lxj.xpopup.XPopup;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.util.StatusBarUtil;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.input.util.KeyboardUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.KeyboardUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.adapter.TaskRvAdapter;
import com.ixvirio.app.zypd.dialog.TaskDetailsDialog;
import com.ixvirio.app.zypd.event.TaskSearchEvent;
import com.ixvirio.app.zypd.event.TaskSubmitSucEvent;
import com.ixvirio.app.zypd.repository.api.TaskApi;
import com.ixvirio.app.zypd.repository.entity.TaskListEntity;
import com.ixvirio.app.zypd.view.widget.TaskLoadMoreView;

import rx.Subscriber;

public class TaskSearchActivity extends BaseCompatActivity implements TaskSubmitSucEvent {

  private EditText mEditText;
  private TextView mTvSearch;
  private TextView tvEmpty;

  private RecyclerView rvSearch;

  private TaskRvAdapter taskRvAdapter;

  private TaskApi taskApi;

  private LinearLayoutManager layoutManager;

  /**
   * Index of the next row to request; zero means the next response replaces the list instead of
   * appending to it.
   */
  private int offset;

  /**
   * Incremented by each request; a response is applied only while its captured value still equals
   * this field, so replies to superseded searches are dropped.
   */
  private int requestSeq;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_task_search);
    StatusBarUtil.setTransparentForImageViewInFragment(this, findViewById(R.id.status_bar));
    mEditText = findViewById(R.id.et_search_content);
    mTvSearch = findViewById(R.id.tv_search);
    tvEmpty = findViewById(R.id.tv_empty);
    rvSearch = findViewById(R.id.rv_search);
    // Registration lets taskSubmitSuc rerun the search; onDestroy unregisters.
    EventBus.register(this);

    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          KeyboardUtil.hideKeyboard(mEditText);
          // Empty text sends no request, but the method still returns true, so the search action
          // counts as handled.
          if (TextUtils.isEmpty(mEditText.getText().toString())) {
            return true;
          }
          // Going back to the first page makes the response replace the current results.
          offset = 0;
          request();
          return true;
        }
        return false;
      }
    });

    LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    rvSearch.setLayoutManager(manager);
    taskRvAdapter = new TaskRvAdapter();
    taskRvAdapter.getLoadMoreModule().setLoadMoreView(new TaskLoadMoreView());
    taskRvAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    taskRvAdapter.getLoadMoreModule().setAutoLoadMore(true);
    // Load more stays off until the first accepted response turns it on in onNext, so no page
    // fetch can start before a query.
    taskRvAdapter.getLoadMoreModule().setEnableLoadMore(false);
    rvSearch.setAdapter(taskRvAdapter);

    initLoadMore();

    AppTools.mainHandler().postDelayed(() -> {
      KeyboardUtils.showSoftInput(mEditText);
    }, 200);

    findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TaskSearchActivity.this.finish();
      }
    });

    mTvSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
          return;
        }
        offset = 0;
        request();
      }
    });

    taskRvAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // position indexes the adapter's current data, which setNewInstance replaces and addData
        // extends.
        TaskListEntity.TaskEntity taskEntity = taskRvAdapter.getData().get(position);
        new XPopup.Builder(AppUtils.currentActivity())
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .hasStatusBarShadow(false)
            .moveUpToKeyboard(false)
            .asCustom(new TaskDetailsDialog(AppUtils.currentActivity(), taskEntity, -1L))
            .show();

        // The flag is checked inside the delayed run, so a task already cleared posts no event;
        // otherwise the list is redrawn and a TaskSearchEvent is posted on the main thread.
        rvSearch.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (taskEntity.isNewTask()) {
              taskEntity.setNewTask(false);
              taskRvAdapter.notifyDataSetChanged();
              EventBus.postMain(TaskSearchEvent.class).clickTask(taskEntity);
            }
          }
        }, 100);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    StatusBarHelper.setStatusBarLightMode(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.unregister(this);
  }

  private void initLoadMore() {
    taskRvAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        LogUtil.d("tester 加载更多");
        // Uses the offset left by the previous page, so there is no reset here.
        request();
      }
    });
    // Load more fires once the list scrolls to within 5 items of its end.
    taskRvAdapter.getLoadMoreModule().setPreLoadNumber(5);
  }


  private void request() {
    if (taskApi == null) {
      taskApi = new TaskApi();
    }
    // If a first search (seq 1) is still pending when a second starts (seq 2), the first reply
    // sees 1 != 2 and is ignored.
    final int seq = ++requestSeq;
    // The page size of 20 matches the step that is added to offset after a non-empty page.
    taskApi.taskSearch(mEditText.getText().toString(), 20, offset)
        .subscribe(new Subscriber<TaskListEntity>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            if (seq != requestSeq) {
              return;
            }
            LogUtil.d("tester search failed: " + e);
            // The list and offset are left unchanged, so a retry from the footer requests the same
            // page again.
            taskRvAdapter.getLoadMoreModule().loadMoreFail();
          }

          @Override
          public void onNext(TaskListEntity taskListEntity) {
            if (seq != requestSeq) {
              return;
            }
            // Enabled on every accepted response, the first page included.
            taskRvAdapter.getLoadMoreModule().setEnableLoadMore(true);

            // A null body or list is handled like an empty page, but the list keeps its previous
            // rows because nothing is replaced in this branch.
            if (taskListEntity == null || taskListEntity.getList() == null) {
              if (offset == 0) {
                tvEmpty.setVisibility(View.VISIBLE);
              } else {
                taskRvAdapter.getLoadMoreModule().loadMoreEnd();
              }
              return;
            }
            if (offset == 0) {
              // At offset 0 the rows replace the list; later pages are appended.
              taskRvAdapter.setNewInstance(taskListEntity.getList());
            } else {
              taskRvAdapter.addData(taskListEntity.getList());
            }

            // An empty first page leaves an empty list and shows the empty label; an empty later
            // page ends load more and leaves offset unchanged.
            if (taskListEntity.getList().isEmpty()) {
              if (offset == 0) {
                tvEmpty.setVisibility(View.VISIBLE);
              } else {
                taskRvAdapter.getLoadMoreModule().loadMoreEnd();
              }
            } else {
              tvEmpty.setVisibility(View.GONE);
              // Each non-empty page moves the offset forward by the 20 rows requested, so after two
              // pages the next request starts at 40.
              offset += 20;
              taskRvAdapter.getLoadMoreModule().loadMoreComplete();
            }
          }
        });

  }

  private void isFullScreen() {
    rvSearch.postDelayed(new Runnable() {
      @Override
      public void run() {
        // 当前最后一条完全可见的item 的position
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        if (lastVisibleItemPosition + 1 != taskRvAdapter.getItemCount()) {
          taskRvAdapter.getLoadMoreModule().setEnableLoadMore(true);
          taskRvAdapter.getLoadMoreModule().setAutoLoadMore(true);
        }
      }
    }, 50);
  }


  @Override
  public void taskSubmitSuc() {
    if (TextUtils.isEmpty(mEditText.getText().toString())) {
      return;
    }
    // A task submission reruns the current query from the first page, unless the field is empty.
    offset = 0;
    request();
  }
}
