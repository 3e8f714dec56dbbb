// Stand-in for SecVerify's (com.mob.secverify) PageCallback: the sign-in page opened
// (SecVerify.CODE_PAGE_OPENED), closed (CODE_PAGE_CLOSED) or could not open (any other code).
package com.mob.secverify;

public interface PageCallback {

    void pageCallback(int code, String desc);
}
