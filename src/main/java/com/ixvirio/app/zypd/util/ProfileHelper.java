/*
 * Fetches the logged-in user's profile from the server and, when a non-null account arrives,
 * stores it through AccountManager.update. The call returns at once and nothing is reported to the
 * caller; errors only go through DefaultSubscriber's own handling.
 */
package com.ixvirio.app.zypd.util;

import com.dorrotro.common.account.Account;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.feature.account.repository.LoginRepository;
import com.dorrotro.feature.account.repository.api.LoginApi;
import com.dorrotro.feature.account.repository.datasoure.LoginDatasource;

public class ProfileHelper {
    /**
     * 刷新用户信息
     */
    public static void fetchRemoteUserProfile() {
        // A new data source and repository are built on each call, with nothing cached between
        // calls.
        LoginDatasource source = new LoginDatasource(new LoginApi());
        LoginRepository repository = new LoginRepository(source);
        repository.getUserInfo(new DefaultSubscriber<Account>() {
            @Override
            public void onNext(Account account) {
                super.onNext(account);
                if (account != null) {
                    AccountManager.update(account);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
