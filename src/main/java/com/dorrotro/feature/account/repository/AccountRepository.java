/*
 * Wraps a LocalDatasource so that each account call subscribes the given Subscriber to the
 * datasource's stream and hands the resulting Subscription to the base repository through
 * addSubscription. The calls are the automatic version-upgrade check, the manual version-upgrade
 * check and the third-platform login. On destroy it also clears the SMS SDK event handlers through
 * the SMSHelp singleton.
 */
package com.dorrotro.feature.account.repository;

import com.dorrotro.common.framwork.BaseRepository;
import com.dorrotro.feature.account.repository.datasoure.LocalDatasource;
import com.dorrotro.feature.account.repository.entity.ThirdAuthData;
import com.dorrotro.feature.account.repository.entity.VersionUpgradeEntity;

import rx.Subscriber;

public class AccountRepository extends BaseRepository {
    private final LocalDatasource localDatasource;
    public AccountRepository(LocalDatasource localDatasource) {
        super(localDatasource);
        this.localDatasource = localDatasource;
    }

    public void checkVersionUpgrade(Subscriber<VersionUpgradeEntity> subscriber){
        addSubscription(localDatasource.checkVersionUpgrade().subscribe(subscriber));
    }

    public void checkVersionUpgradeWithManual(Subscriber<VersionUpgradeEntity> subscriber){
        addSubscription(localDatasource.checkVersionUpgradeWithManual().subscribe(subscriber));
    }

    public void loginWithThirdPlatform(String platform, Subscriber<ThirdAuthData> subscriber){
        addSubscription(localDatasource.loginWithThirdPlatform(platform).subscribe(subscriber));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // SMSHelp is one shared instance, so this removes SDK handlers registered from any screen.
        // Like SMSHelp's other SDK calls, it only acts once the privacy_protocol_show preference
        // is false.
        SMSHelp.getInstance().unregisterAllEventHandler();
    }
}
