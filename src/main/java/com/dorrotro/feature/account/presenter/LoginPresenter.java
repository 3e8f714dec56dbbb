/*
 * Adds nothing to AccountPresenter except keeping the view typed as a LoginView.
 */
package com.dorrotro.feature.account.presenter;

import com.dorrotro.feature.account.repository.AccountRepository;
import com.dorrotro.feature.account.view.LoginView;

/**
 * presenter实现类
 **/
public final class LoginPresenter extends AccountPresenter {




    /**
     * Kept for its narrower type; the superclass holds the same object.
     */
    private final LoginView view;



    public LoginPresenter(LoginView view, AccountRepository repository) {
        super(view, repository);
        this.view = view;

    }

}
