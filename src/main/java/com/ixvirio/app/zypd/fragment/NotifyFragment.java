/*
 * Shows the user's notice list in a pull-to-refresh RecyclerView, paging with load-more and
 * copying the list into a user preference cache so it appears before the first network reply.
 * onViewCreated wires the views, the repository and the listeners in that order, then refresh()
 * reloads the first page. request() appends later pages, using the id of the last loaded notice as
 * a cursor. Read, delete and read-all actions edit mModelList, which the adapter shares, and then
 * rewrite the cache; unread counts live in InnerNotice. A pushed notice event triggers a full
 * refresh.
 */
package com.ixvirio.app.zypd.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.util.StatusBarUtil;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.fragment.BaseFragment;
import com.ixvirio.app.zypd.adapter.NoticeContentAdapter;
import com.ixvirio.app.zypd.constant.InnerNotice;
import com.ixvirio.app.zypd.event.NoticeUnReadCntUpdateEvent;
import com.ixvirio.app.zypd.event.push.PushNoticeAddEvent;
import com.ixvirio.app.zypd.repository.NoticeRepository;
import com.ixvirio.app.zypd.repository.api.NoticeApi;
import com.ixvirio.app.zypd.repository.datasource.NoticeRemoteDataSource;
import com.ixvirio.app.zypd.repository.entity.NoticeListEntity;
import com.ixvirio.app.zypd.util.RouterHelper;
import com.ixvirio.app.zypd.view.widget.NoticeLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class NotifyFragment extends BaseFragment implements PushNoticeAddEvent{


    public static final String TAG = NotifyFragment.class.getName();

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private NoticeContentAdapter mAdapter;
    /**
     * Backing list handed to the adapter by reference, so each change here is followed by a
     * notifyDataSetChanged call; it is also the exact list written to the cache.
     */
    private List<NoticeListEntity.ListDTO> mModelList = new ArrayList<>();


    private ImageView ivReadClean;
    private NoticeRepository noticeRepository;

    /**
     * Paging cursor: the id of the last notice received, or 0 for the first page. If a page ends
     * with id 812, the next load-more passes 812 to getNoticeList.
     */
    private long lastId;

    private View mRootView;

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
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("createView()");
        mRootView = inflater.inflate(R.layout.fragment_notify, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(getActivity(), view.findViewById(R.id.status_bar));
        // The order matters: initData and bindListen use the adapter and the views that initView
        // creates.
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
        super.onDestroy();
        // Balances the register call made in initView.
        EventBus.unregister(this);
    }


    private void initView() {
        ivReadClean = mRootView.findViewById(R.id.iv_read_clean);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = mRootView.findViewById(R.id.swipeLayout);

        // Seeds the list from the cache written by updateNoticeCache; a missing or empty cache
        // leaves the list empty until the first request returns.
        String cacheStr = SPTools.getUserSP().getString("notice_cache_data");
        NoticeListEntity entity = AppTools.getGson().fromJson(cacheStr, NoticeListEntity.class);
        if(entity != null && entity.getList() != null && !entity.getList().isEmpty()){
            mModelList.addAll(entity.getList());
        }

        mAdapter = new NoticeContentAdapter(mModelList, new NoticeContentAdapter.NoticeListener() {
            @Override
            public void noticeDelete(long id) {
                doNoticeDel(id);
            }
        });
        mAdapter.getLoadMoreModule().setLoadMoreView(new NoticeLoadMoreView());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // Registered here so pushed notices reach onNoticeAdd.
        EventBus.register(this);
    }

    private void initData() {
        noticeRepository = new NoticeRepository(new NoticeRemoteDataSource(new NoticeApi()));
        initRefreshLayout();
        // 初始化加载更多事件
        initLoadMore();
        // Initial load; it runs after the refresh and load-more listeners are set because it
        // toggles both.
        refresh();
    }

    private void bindListen() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The notice is marked read before the jump, so the list and the count are already
                // updated if the jump leaves this screen.
                doNoticeRead(position);
                RouterHelper.jump(mModelList.get(position).getJump());
            }
        });
        ivReadClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read-all is skipped with a toast when the locally tracked unread count is zero
                // or below, which saves a server call.
                if(InnerNotice.noticeCnt <= 0){
                    TipsToastTools.showToast("暂无未读通知");
                    return;
                }
                doNoticeReadAll();
            }
        });
    }

    private void initRefreshLayout(){
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void initLoadMore() {
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtil.d("initLoadMore 加载更多");
                request(false);
            }
        });
        // Load-more fires once the user scrolls within 5 items of the list's end, rather than only
        // at the very bottom.
        mAdapter.getLoadMoreModule().setPreLoadNumber(5);
    }

    public void refresh(){
        mSwipeRefreshLayout.setRefreshing(true);
        // Load-more stays off until a reply arrives, so a scroll cannot request a later page with
        // the cursor that is being reset below; onNext turns it back on.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        lastId = 0;
        request(true);
        InnerNotice.fetchNoticeUnreadCntRemote();
    }

    /**
     * 请求通知列表数据，refresh 为 true 时刷新，否则加载更多
     */
    private void request(boolean refresh) {
        noticeRepository.getNoticeList(0, lastId, new DefaultSubscriber<NoticeListEntity>() {
            @Override
            public void onNext(NoticeListEntity noticeListEntity) {
                super.onNext(noticeListEntity);
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                // A null or empty page means there is no more data. On refresh the list is cleared
                // but the cache is left as it was, and in both cases the footer is set to its end
                // state.
                if(noticeListEntity == null || noticeListEntity.getList() == null || noticeListEntity.getList().size() == 0){
                    LogUtil.d("request 加载数据为空");
                    if(refresh){
                        mAdapter.removeAllHeaderView();
                        mModelList.clear();
                        mAdapter.setNewData(mModelList);
                        mAdapter.notifyDataSetChanged();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                    return;
                }
                // The cursor advances to the last item of this page before the page is appended.
                lastId = noticeListEntity.getList().get(noticeListEntity.getList().size()-1).getId();
                if(refresh){
                    // A refresh replaces the list rather than appending to it, so entries from
                    // earlier pages drop out.
                    mModelList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                mModelList.addAll(noticeListEntity.getList());
                mAdapter.notifyDataSetChanged();
                // The cache now holds every loaded page, not only the first.
                updateNoticeCache();

                if(refresh){
                    mSwipeRefreshLayout.setRefreshing(false);
                } else{
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // The spinner is stopped, and a failed load-more is marked failed. After a failed
                // refresh, load-more stays off until a later success.
                mSwipeRefreshLayout.setRefreshing(false);
                if(!refresh){
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }


    private void doNoticeRead(int position) {
        NoticeListEntity.ListDTO entity = mModelList.get(position);
        // Null or already-read entries return early, so the unread count is not decremented twice
        // for one notice.
        if(entity == null || entity.isRead()) return;
        // The notice is updated locally before the server call, and that call's result is not
        // used, so the local state stays as set here.
        mModelList.get(position).setRead(true);
        mAdapter.notifyDataSetChanged();
        InnerNotice.subOneNotice();
        updateNoticeCache();
        noticeRepository.doNoticeRead(entity.getId(), new DefaultSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    private void doNoticeDel(long id) {
        // Unlike a read, the row is removed only after the server confirms the deletion.
        noticeRepository.doNoticeDel(id, new DefaultSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                delNoticeUpdate(id);
                updateNoticeCache();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    private void doNoticeReadAll() {
        noticeRepository.doNoticeReadAll(new DefaultSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog covers the call; onNext and onError each dismiss it.
                LoadingDialogUtils.showDialog(getString(R.string.loading));
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                LoadingDialogUtils.dismiss();
                TipsToastTools.showToast("操作成功");
                mAdapter.notifyDataSetChanged();
                // The count is zeroed and the change posted through postMain, so other
                // unread-count listeners update.
                InnerNotice.noticeCnt = 0;
                EventBus.postMain(NoticeUnReadCntUpdateEvent.class).noticeUnreadCntUpdate();
                // With no loaded notices there is nothing to flag or cache, so only the count is
                // reset.
                if(mModelList.isEmpty()) return;
                for(int i=0; i<mModelList.size(); i++){
                    mModelList.get(i).setRead(true);
                }
                updateNoticeCache();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                LoadingDialogUtils.dismiss();
            }
        });
    }

    private void delNoticeUpdate(long id){
        // Only the first entry with a matching id is removed; an id that is not in the list, for
        // example one dropped by a refresh, leaves the list untouched.
        int index = -1;
        for (int i=0; i<mModelList.size(); i++){
            if(id == mModelList.get(i).getId()){
                index = i;
                break;
            }
        }
        if(index < 0) return;
        mModelList.remove(index);
        mAdapter.notifyDataSetChanged();
    }

    private void updateNoticeCache(){
        NoticeListEntity entity = new NoticeListEntity();
        // The whole current list is serialized with Gson under the key that initView reads,
        // overwriting the previous cache.
        entity.setList(mModelList);
        SPTools.getUserSP().put("notice_cache_data", AppTools.getGson().toJson(entity));
    }

    @Override
    public void onNoticeAdd() {
        // A newly pushed notice is picked up by reloading from the first page.
        refresh();
    }

}
