package com.dorrotro.lib.pay;

import com.dorrotro.lib.pay.alipay.AuthResult;

/**
 * Outcome of an Alipay authorisation.
 */
public interface AuthListener {

    void onAuthSuccess(AuthResult authResult);

    void onAuthFailure(AuthResult authResult);
}
