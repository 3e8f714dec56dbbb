/*
 * Lists the user's login accounts and logs in with the one that is tapped. This serves either as
 * the first pick after login or as a switch away from the signed-in account, chosen by the change
 * flag from the router station. UserPresenter delivers the list to showUserAccountList, which also
 * keeps it in the list field that item clicks read. For a non-admin switch, a password-check event
 * carrying the chosen token is posted first. onChange, the AccountChangeEvent callback made
 * available by the EventBus registration in onCreate, then calls the login presenter just as a
 * direct pick does.
 */
package com.ixvirio.app.zypd.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorrotro.common.account.Account;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.router.zypd.SecondAccountStation;
import com.dorrotro.common.util.StatusBarUtil;
import com.dorrotro.feature.account.presenter.LoginNewPresenter;
import com.dorrotro.feature.account.view.LoginNewView;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.adapter.AccountRvAdapter;
import com.ixvirio.app.zypd.event.AccountChangeEvent;
import com.ixvirio.app.zypd.event.VerifyPsdEvent;
import com.ixvirio.app.zypd.presenter.UserPresenter;
import com.ixvirio.app.zypd.repository.entity.LoginListEntity;
import com.ixvirio.app.zypd.view.UserAccountView;

import java.util.ArrayList;
import java.util.List;

public class SecondAccountActivity extends BaseCompatActivity implements LoginNewView, UserAccountView, AccountChangeEvent {


    private LoginNewPresenter presenter;
    private AccountRvAdapter adapter;
    /**
     * Replaced wholesale by showUserAccountList with the same list the adapter receives, so click
     * positions match the displayed rows.
     */
    List<LoginListEntity.LoginUser> list = new ArrayList<>();
    private SecondAccountStation station;
    private boolean isChange;
    private UserPresenter userPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_account);
        StatusBarHelper.setStatusBarLightMode(this);
        EventBus.register(this);
        station = Router.Zypd.getSecondAccountStation(getIntent());
        // Must be read before initView, which uses it for the close button visibility, the title
        // and whether other activities are finished.
        isChange=station.getChange();
        initView();

        presenter = new LoginNewPresenter();
        presenter.setView(this);
        userPresenter = new UserPresenter(this);


        // Results arrive in showUserAccountList; the adapter already exists at this point because
        // initView ran above.
        userPresenter.getUserLoginList();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Both branches use the token of the tapped row. The verification branch hands
                // that token to the event and leaves the actual switch to onChange.
                if (isChange&& !AccountManager.isAdmin()) {
                    //非管理员切换账号，需要验证密码
                    EventBus.postMain(VerifyPsdEvent.class).onVerifyPsd(1, list.get(position).getToken());
                } else {
                    //管理员切换账号，或者普通用户选择账号，跳过验证密码
                    presenter.selectUser(AccountManager.getAccount().getBid(), list.get(position).getToken());
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that the event bus stops delivering events to this destroyed activity.
        EventBus.unregister(this);
    }

    private void initView() {
        ImageView ivClose;
        RecyclerView rvAccount;

        View statusBar = findViewById(R.id.status_bar);
        // Sets the placeholder view's height to the status bar height reported for this activity.
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        params.height = StatusBarUtil.getStatusBarHeight(this);
        statusBar.setLayoutParams(params);

        ivClose = findViewById(R.id.iv_close);
        TextView tvTitle = findViewById(R.id.tv_title);
        rvAccount = findViewById(R.id.rv_account);

        //仅登陆用户切换账号时展示关闭按钮 & 修改标题
        ivClose.setVisibility(isChange  ? View.VISIBLE : View.GONE);
        tvTitle.setText(isChange ? "切换账号" : "选择登录账号");
        rvAccount.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new AccountRvAdapter();
        rvAccount.setAdapter(adapter);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // In the first-login case this becomes the only remaining activity, so backing out cannot
        // return to earlier screens.
        if (!isChange) {
            AppUtils.finishOtherActivities(this);
        }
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
    public void selectUser(Account account) {
        //登陆选择账号成功之后，清空之前所有的Activity
        AppUtils.finishOtherActivities(SecondAccountActivity.this);
        // Opens home and then finishes this screen; the earlier finishOtherActivities call leaves
        // home as the only activity left.
        Router.Zypd.createHomeStation().start(this);
        finish();
    }

    @Override
    public void showUserAccountList(List<LoginListEntity.LoginUser> list) {
        this.list = list;
        adapter.setNewInstance(list);
    }

    @Override
    public void setPsd(Account account) {

    }

    @Override
    public void onChange(String token) {
        // Completes a switch that was held back for password verification, using the current
        // account's bid in the same way as the direct path.
        presenter.selectUser(AccountManager.getAccount().getBid(), token);
    }

    @Override
    public void verifyCodePage(String phone, int verifyType, int platform, Bundle args) {

    }
}
