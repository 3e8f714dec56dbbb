// Stand-in for SecVerify's (com.mob.secverify) VerifyResult: the tokens one-tap sign-in gives
// the app to exchange for the phone number on its server.
package com.mob.secverify.datatype;

public class VerifyResult {
    private final String opToken;
    private final String token;
    private final String operator;

    public VerifyResult(String opToken, String token, String operator) {
        this.opToken = opToken;
        this.token = token;
        this.operator = operator;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getToken() {
        return token;
    }

    /**
     * "CMCC", "CUCC", "CTCC" or "UNKNOWN".
     */
    public String getOperator() {
        return operator;
    }

    @Override
    public String toString() {
        return "VerifyResult{operator=" + operator + "}";
    }
}
