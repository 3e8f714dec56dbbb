package com.dorrotro.common.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dorrotro.lib.utils.Utils;

/**
 * 手机卡相关工具
 */
public final class PhoneTools {

    private PhoneTools() {
    }

    /**
     * 根据 SIM 卡的 MCC+MNC 判断运营商
     *
     * @return "CMCC" (中国移动), "CUCC" (中国联通), "CTCC" (中国电信), or "" without a SIM or for
     * any other operator
     */
    public static String getSimOperatorByMnc() {
        TelephonyManager manager = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        if (operator == null) {
            return "";
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "CMCC";
            case "46001":
            case "46006":
            case "46009":
                return "CUCC";
            case "46003":
            case "46005":
            case "46011":
                return "CTCC";
            default:
                return "";
        }
    }
}
