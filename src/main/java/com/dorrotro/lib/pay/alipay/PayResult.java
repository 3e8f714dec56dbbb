package com.dorrotro.lib.pay.alipay;

import java.util.Map;

/**
 * Result map of PayTask.payV2: resultStatus ("9000" paid, "8000" being confirmed, "6001"
 * cancelled, anything else failed), result (the text to verify on the server) and memo.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
