// Stand-in for SecVerify's (com.mob.secverify) PreVerifyCallback: outcome of SecVerify.preVerify.
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;

public interface PreVerifyCallback {

    void onComplete(Void data);

    void onFailure(VerifyException e);
}
