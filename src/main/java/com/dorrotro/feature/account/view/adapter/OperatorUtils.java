/*
 * Maps the SIM operator code from PhoneTools to a small number.
 */
package com.dorrotro.feature.account.view.adapter;

import com.dorrotro.common.tools.PhoneTools;

/**
 * 运营商判断
 */
public final class OperatorUtils {

    private OperatorUtils() {
    }

    /**
     * SIM 卡的运营商：1 中国移动，2 中国联通，3 中国电信，0 无卡或其他。
     */
    public static int getCellularOperatorType() {
        // The literal is compared with equals, so a null operator falls through to 0.
        String operator = PhoneTools.getSimOperatorByMnc();
        if ("CMCC".equals(operator)) {
            return 1;
        } else if ("CUCC".equals(operator)) {
            return 2;
        } else if ("CTCC".equals(operator)) {
            return 3;
        }
        return 0;
    }
}
