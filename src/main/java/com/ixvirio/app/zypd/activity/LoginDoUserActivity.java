/*
 * Lets the user pick one of the users stored with the last login and signs in as that user.
 * onCreate parses the saved login JSON from app preferences into LoginNewEntity and gives its user
 * list to the adapter. A tap sends the entity's bid and the tapped user's token to
 * LoginRepository. On success the account goes to AccountManager and the home screen opens, and on
 * failure a common error handler runs.
 */
package com.ixvirio.app.zypd.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorrotro.common.account.Account;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.util.HttpErrUtil;
import com.dorrotro.common.util.StatusBarUtil;
import com.dorrotro.feature.account.repository.LoginRepository;
import com.dorrotro.feature.account.repository.api.LoginApi;
import com.dorrotro.feature.account.repository.datasoure.LoginDatasource;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.adapter.LoginDoUserRvAdapter;

import java.util.List;

public class LoginDoUserActivity extends BaseCompatActivity {

    private LoginRepository loginRepository;
    private LoginDoUserRvAdapter adapter;
    private List<LoginNewEntity.UserListDTO> userList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_account);
        StatusBarHelper.setStatusBarLightMode(this);
        initView();

        // The repository is built directly over its datasource and API.
        loginRepository = new LoginRepository(new LoginDatasource(new LoginApi()));

        // Expects the login response stored earlier under this key, since its bid and user list
        // drive the whole screen.
        String accountStr = SPTools.getAppSP().getString("sp_login_info");

        LoginNewEntity entity = AppTools.getGson().fromJson(accountStr, LoginNewEntity.class);
        userList = entity.getUserList();

        // The same list object backs the adapter and the click lookup, so a tapped position
        // indexes both.
        adapter.setNewInstance(userList);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                doLoginUser(entity.getBid(), userList.get(position).getToken());
            }
        });
    }

    private void initView() {
        View statusBar = findViewById(R.id.status_bar);
        ViewGroup.LayoutParams para = statusBar.getLayoutParams();
        // Sets the placeholder view to the real status bar height so the content starts below it.
        para.height = StatusBarUtil.getStatusBarHeight(this);
        statusBar.setLayoutParams(para);
        RecyclerView rvAccount = findViewById(R.id.rv_account);
        rvAccount.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new LoginDoUserRvAdapter();
        rvAccount.setAdapter(adapter);
        AppUtils.finishOtherActivities(this);

    }
    private void doLoginUser(String bid, String token) {
        // The loading dialog is dismissed in both onNext and onError, so it closes however the
        // request ends.
        LoadingDialogUtils.showDialog(getString(R.string.loading));
        loginRepository.loginDoUser(bid, token, new DefaultSubscriber<Account>() {
            @Override
            public void onNext(Account account) {
                super.onNext(account);
                LoadingDialogUtils.dismiss();
                // Stores the chosen account before the home screen opens.
                AccountManager.login(account);
                Router.Zypd.createHomeStation().start(LoginDoUserActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoadingDialogUtils.dismiss();
                HttpErrUtil.commonRequestErr(LoginDoUserActivity.this, true,0,e);
            }
        });
    }

}
