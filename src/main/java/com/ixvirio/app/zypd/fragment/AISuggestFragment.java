/*
 * Shows the list returned by AIPresenter.getEvaluateList in a vertical RecyclerView with
 * pull-to-refresh. The empty view has a link to the user list, and the footer holds an add button
 * and an evaluation tip. onViewCreated wires the views, registers on EventBus and loads once, and
 * the presenter answers through showSuggestList, which stops the spinner and swaps in the new
 * list. Later reloads come from a swipe, from becoming visible again, from an UpdateUserListEvent
 * and from a successful evaluation, which also pops a dialog.
 */
package com.ixvirio.app.zypd.fragment;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lxj.xpopup.XPopup;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.fragment.BaseFragment;
import com.ixvirio.app.zypd.adapter.AIChildAdapter;
import com.ixvirio.app.zypd.dialog.EvaluateSucDialog;
import com.ixvirio.app.zypd.event.EvaluateSucEvent;
import com.ixvirio.app.zypd.event.UpdateUserListEvent;
import com.ixvirio.app.zypd.presenter.AIPresenter;
import com.ixvirio.app.zypd.repository.entity.SuggestListEntity;
import com.ixvirio.app.zypd.view.AISuggestView;

public class AISuggestFragment extends BaseFragment implements UpdateUserListEvent, EvaluateSucEvent, AISuggestView {

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private AIChildAdapter adapter;
    private RecyclerView rvAIChild;
    private AIPresenter aiPresenter;
    private TextView tvEvaluateTip;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ai, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        rvAIChild = view.findViewById(R.id.rv_ai_child);
        // Unregistered only in onDestroy, so events can still reach this fragment between
        // onDestroyView and onDestroy.
        EventBus.register(this);
        // initView must run first because it creates the adapter and tvEvaluateTip, and the
        // refresh inside initData needs the swipe layout found above.
        initView();
        initData();
    }

    @Override
    protected void onVisibleToUserChanged(boolean visibleToUser) {
        super.onVisibleToUserChanged(visibleToUser);
        if (visibleToUser) {
            // VIP accounts get an empty tip and others get the "evaluate_tips" string from app
            // preferences. It is re-read on every show, so a change in VIP status or in the stored
            // text appears without reloading the list.
            tvEvaluateTip.setText(AccountManager.getAccount().isVip() ? "" : SPTools.getAppSP().getString("evaluate_tips"));
            // The first visible event is skipped because initData already started a load; each
            // later one refetches without turning the spinner on.
            if (isFirst) {
                isFirst = false;
                return;
            }
            aiPresenter.getEvaluateList();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    private void initView() {
        adapter = new AIChildAdapter();

        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_ai_child, null);
        View fottView = LayoutInflater.from(getActivity()).inflate(R.layout.view_foot_ai_child, null);

        adapter.setEmptyView(emptyView);
        adapter.addFooterView(fottView);

        rvAIChild.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvAIChild.setAdapter(adapter);

        TextView tvAIEmpty = emptyView.findViewById(R.id.tv_ai_empty);
        TextView tvAddBaby = fottView.findViewById(R.id.tv_add_baby);
        tvEvaluateTip = fottView.findViewById(R.id.tv_evaluate_tip);

        // setSpan below uses the fixed offsets 4 to 8, end exclusive, which cover the last four of
        // these eight characters. Changing the text means changing those offsets, since an end
        // beyond the length makes setSpan throw.
        String s = "你还没有添加宝贝";
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(s);
        spanBuilder.clearSpans();
        ClickableSpan delSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Router.Zypd.createUserListActivityStation().start(getActivity());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#835501"));
            }
        };
        spanBuilder.setSpan(delSpan, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAIEmpty.setText(spanBuilder);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        tvAIEmpty.setMovementMethod(LinkMovementMethod.getInstance());
        // The footer button and the empty-view link open the same user-list screen.
        tvAddBaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.Zypd.createUserListActivityStation().start(getActivity());
            }
        });
    }

    private void initData() {
        aiPresenter = new AIPresenter(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.d("getEvaluateList onRefresh");
                aiPresenter.getEvaluateList();
            }
        });
        refresh();
    }

    /**
     * Turns the spinner on explicitly for reloads not started by a swipe; only showSuggestList
     * turns it off again.
     */
    public void refresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        aiPresenter.getEvaluateList();
    }


    boolean isFirst = true;

    @Override
    public void updateUserList() {
        // A change to the user list reloads with the spinner showing.
        refresh();
    }

    @Override
    public void showEvaluateSucDialog() {
        //刷新列表
        aiPresenter.getEvaluateList();
        // The reload and the dialog are independent, so the dialog shows at once without waiting
        // for the new list.
        new XPopup.Builder(getActivity())
                .asCustom(new EvaluateSucDialog(getActivity()))
                .show();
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
    public void showSuggestList(SuggestListEntity suggestListEntity) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Replaces the whole data set; when the list holds nothing, the user sees the empty view
        // set in initView.
        adapter.setNewInstance(suggestListEntity.getList());
    }

    @Override
    public void showEvaluateSuc() {

    }

    @Override
    public void dealEvaluateError(Throwable throwable) {

    }
}
