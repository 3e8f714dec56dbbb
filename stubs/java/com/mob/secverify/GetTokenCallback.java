// Stand-in for SecVerify's (com.mob.secverify) GetTokenCallback: the tokens from the sign-in
// page's login button.
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

public interface GetTokenCallback {

    void onComplete(VerifyResult result);

    void onFailure(VerifyException e);
}
