/*
 * AccountPresenter for a PhoneView that also unregisters every SMSHelp event handler when
 * destroyed.
 */
package com.dorrotro.feature.account.presenter;

import com.dorrotro.feature.account.repository.AccountRepository;
import com.dorrotro.feature.account.repository.SMSHelp;
import com.dorrotro.feature.account.view.PhoneView;

/**
 * presenter实现类
 **/
public class PhonePresenter extends AccountPresenter {

    private final PhoneView view;

    public PhonePresenter(PhoneView view, AccountRepository repository) {
        super(view, repository);
        this.view = view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base cleanup, and it clears all handlers on the shared SMSHelp instance.
        SMSHelp.getInstance().unregisterAllEventHandler();
    }
}
