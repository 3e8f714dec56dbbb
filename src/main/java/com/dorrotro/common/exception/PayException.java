/*
 * Checked exception for payment errors that carries an error type code, error text, channel and
 * charge id, and builds its message from all four when it is constructed.
 */
package com.dorrotro.common.exception;

/**
 * 支付处理的异常
 */
public class PayException extends Exception {

    public static final int TYPE_CANCEL = 1;//支付取消
    public static final int TYPE_FAIL = 2; //支付失败
    public static final int TYPE_INVALID = 3;//支付结果验证失败

    private final int errorType;//错误类型
    private final String errorInfo;//错误的信息
    private String chargeId;
    private String chanel;

    public PayException(int errorType, String errorInfo, String chanel, String chargeid) {
        // The message is fixed here, so later setChargeId or setChanel calls change the getters
        // but not getMessage; errorInfo must be non-null because the StringBuilder constructor
        // rejects null.
        super(buildMessage(errorType, errorInfo, chanel, chargeid));
        this.errorType = errorType;
        this.errorInfo = errorInfo;
        this.chargeId = chargeid;
        this.chanel = chanel;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getChargeId() {
        return chargeId;
    }

    public void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }

    public String getChanel() {
        return chanel;
    }

    public void setChanel(String chanel) {
        this.chanel = chanel;
    }

    private static String buildMessage(int errorType, String errorInfo, String chanel, String chargeid) {
        // The labels follow errorInfo with no separator: "timeout", type 2, channel "x" and charge
        // "c1" give "timeouterrorType:2 channel:x chargeId:c1", and a null channel or charge id
        // prints as "null".
        return new StringBuilder(errorInfo)
                .append("errorType:").append(errorType)
                .append(" channel:").append(chanel)
                .append(" chargeId:").append(chargeid).toString();
    }
}
